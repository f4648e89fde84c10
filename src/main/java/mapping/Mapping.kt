/*
 * A marker Disposable interface and a Mapper that turns one nullable object into another.
 */
package mapping

interface Disposable

interface Mapper {
    fun apply(obj: Any?): Any?
}
