// Stand-in for the Flutter embedding's text input and spell-check plugins (not served as a package here).
package io.flutter.plugin.editing

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import input.EditingState
import input.InputConfiguration
import input.MethodResult
import java.util.concurrent.Executor
import targets.EditTarget

enum class h_2 { FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW }

/** Editable state of the view, with its listeners. */
class e_2(var state: EditingState?, val view: View) {
    val listeners = ArrayList<i_2>()
    fun a(listener: i_2) { listeners.add(listener) }
    fun e(listener: i_2) { listeners.remove(listener) }
    fun f(state: EditingState) { this.state = state }
}

/**
 * Text input plugin: the view, its input method manager and the current client's state. i: a restart is
 * pending; j: the last input connection; m: the client's rect; o: the last value; p: the connection is locked.
 */
class i_2(val a: View) {
    val b = a.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    lateinit var e: EditTarget
    var f: InputConfiguration? = null
    var h = e_2(null, a)
    var i = false
    var j: Any? = null
    var m: Rect? = null
    var o: EditingState? = null
    var p = false
    /** Drops the previous client's input connection. */
    fun c() { j = null }
    /** The new client's autofill value is its last known value. */
    fun d(config: InputConfiguration) { o = config.autofill?.payload }
}

/** Spell checker over a word list per locale: answers the spans of unknown words, one request at a time. */
class f_2(val executor: Executor, val words: Map<String, Set<String>>) {
    @Volatile private var pending: MethodResult? = null
    fun a(locale: String, text: String, result: MethodResult) {
        check(pending == null) { "Previous request pending" }
        pending = result
        executor.execute {
            val known = words[locale].orEmpty()
            val spans = Regex("\\p{L}+").findAll(text).filter { it.value.lowercase() !in known }
                .mapTo(ArrayList()) { hashMapOf("startIndex" to it.range.first, "endIndex" to it.range.last + 1) }
            pending = null
            result.success(spans)
        }
    }
}
