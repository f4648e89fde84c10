// Stand-in for CameraX's internal use-case config and session config types (not served as a package here).
package androidx.camera.core.impl

interface Config
interface UseCaseConfig {
    interface Builder {
        fun getMutableConfig(): Config
        fun getUseCaseConfig(): UseCaseConfig
    }
}
// Mutable option config; retrieveOption throws IllegalArgumentException for an option that is not set.
class MutableOptionsBundle(val options: HashMap<String, Any?> = HashMap()) : Config {
    fun retrieveOption(key: String): Any? {
        if (!options.containsKey(key)) throw IllegalArgumentException("Option does not exist: $key")
        return options[key]
    }
    fun insertOption(key: String, value: Any?) {
        options[key] = value
    }
    companion object {
        fun create() = MutableOptionsBundle()
    }
}
// Builds a use-case config: a snapshot of the options, unaffected by later changes.
object OptionsBundle {
    /**
     * CameraX's OptionsBundle.from returns a read-only OptionsBundle, but this stub returns a
     * MutableOptionsBundle copy that insertOption can still change.
     */
    fun from(config: MutableOptionsBundle) = MutableOptionsBundle(HashMap(config.options))
}
class TargetUseCaseConfig(val config: MutableOptionsBundle) : UseCaseConfig
interface Quirk
// Session config: its surfaces, and its error listeners, told that a surface of the config was closed.
class SessionConfig(val surfaces: List<Any?>, val errorListeners: List<ErrorListener>) {
    fun interface ErrorListener {
        fun onError(config: SessionConfig)
    }
}
// Thrown when deferrableSurface was closed.
class SurfaceClosedException(val deferrableSurface: Any?) : Exception()
