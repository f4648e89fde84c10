// Stand-in for the Flutter embedding's mouse cursor plugin (not served as a package here).
package io.flutter.plugin.mouse

/** view is the host view; systemCursorConstants is the cursor table that all plugins share. */
class MouseCursorPlugin(@JvmField val view: Any?) {
    companion object {
        @JvmField var systemCursorConstants: Any? = null
    }
}
