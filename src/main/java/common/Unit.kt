/*
 * Declares a singleton named Unit that is distinct from kotlin.Unit despite sharing the name.
 */
package common

object Unit
