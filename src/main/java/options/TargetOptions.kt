/*
 * Constant option keys for a target's class and name; being const, they can be used in
 * annotations.
 */
package options

object TargetOptions {
    const val TARGET_CLASS = "target.class"
    const val TARGET_NAME = "target.name"
}
