/*
 * A single sentinel object; as a plain Any it equals only itself, so no stored value can match it.
 */
package symbols

object Markers {
    // Stored in place of null.
    val NULL: Any = Any()
}
