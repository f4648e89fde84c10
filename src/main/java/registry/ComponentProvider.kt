/*
 * getComponents returns an untyped list for the given Firebase ComponentRegistrar.
 */
package registry

import com.google.firebase.components.ComponentRegistrar

interface ComponentProvider {
    fun getComponents(registrar: ComponentRegistrar): List<*>
}
