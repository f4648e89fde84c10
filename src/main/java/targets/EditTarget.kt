/*
 * Pairs an input target type with a numeric id.
 */
package targets

class EditTarget(val type: io.flutter.plugin.editing.InputTargetType, val id: Int)
