// Stand-in for CameraX's internal use-case config and session config types (not served as a package here).
package androidx.camera.core.impl

interface O_2
interface l0
interface k0_2 {
    fun g(): O_2
    fun o(): l0
}
// Mutable option config; d throws IllegalArgumentException for an option that is not set.
class P_2(val options: HashMap<String, Any?> = HashMap()) : O_2 {
    fun d(key: String): Any? {
        if (!options.containsKey(key)) throw IllegalArgumentException("Option does not exist: $key")
        return options[key]
    }
    fun q(key: String, value: Any?) {
        options[key] = value
    }
    companion object {
        fun c() = P_2()
    }
}
// Builds a use-case config: a snapshot of the options, unaffected by later changes.
object S_2 {
    fun a(config: P_2) = P_2(HashMap(config.options))
}
class G_2(val config: P_2) : l0
open class U_2
// Error listener of a session config, told that a surface of the config was closed.
fun interface a0_2 {
    fun a(config: c0_2)
}
// Session config: b() gives its surfaces, e its error listeners.
class c0_2(private val surfaces: List<Any?>, val e: List<a0_2>) {
    fun b() = surfaces
}
// Thrown when a surface (a) was closed.
class C_2(val a: Any?) : Exception()
