/*
 * Text input value types: editing text with a range, an optional autofill payload, a
 * configuration, and a three-way method result callback.
 */
package input

class EditingState(val text: String, val rangeStart: Int, val rangeEnd: Int)
class Autofill(val payload: EditingState?)
class InputConfiguration(val autofill: Autofill?)
interface MethodResult {
    fun success(result: Any?)
    fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?)
    fun notImplemented()
}
