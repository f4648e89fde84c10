/*
 * FlagController keeps the latest flag per integer handle, so a repeated setFlag overwrites it.
 * StateNode pairs a controller with one handle.
 */
package jobs

interface FlagListener
/** Keeps one flag per handle. */
class FlagController {
    val flags = HashMap<Int, Boolean>()
    fun setFlag(handle: Int, enabled: Boolean) {
        flags[handle] = enabled
    }
}
class StateNode(val controller: FlagController, val handle: Int)
