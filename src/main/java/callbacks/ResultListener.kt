/*
 * A callback pair: onSuccess gets a result, which may be null, and onFailure gets the error
 * thrown.
 */
package callbacks

interface ResultListener {
    fun onSuccess(result: Any?)
    fun onFailure(t: Throwable)
}
