/*
 * A single-method callback that receives an enabled flag; a lambda can implement it.
 */
package query

fun interface StateListener { fun onStateChanged(enabled: Boolean) }
