/*
 * An Android View in the PointerHost role; View's own setPointerIcon satisfies the interface.
 */
package embedding

class HostView(context: android.content.Context) : android.view.View(context), pointer.PointerHost
