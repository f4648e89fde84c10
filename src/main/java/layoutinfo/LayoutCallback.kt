/*
 * A functional interface, so a lambda can receive each layout info value.
 */
package layoutinfo

fun interface LayoutCallback { fun onLayoutInfoChanged(info: Any) }
