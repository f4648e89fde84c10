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

enum class InputTargetType { FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW }

/** Editable state of the view, with its listeners. */
class ListenableEditingState(var state: EditingState?, val view: View) {
    val listeners = ArrayList<TextInputPlugin>()
    fun addEditingStateListener(listener: TextInputPlugin) { listeners.add(listener) }
    fun removeEditingStateListener(listener: TextInputPlugin) { listeners.remove(listener) }
    fun setEditingState(state: EditingState) { this.state = state }
}

/** Text input plugin: the view, its input method manager and the current client's state. */
class TextInputPlugin(val view: View) {
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    lateinit var inputTarget: EditTarget
    var configuration: InputConfiguration? = null
    var editable = ListenableEditingState(null, view)
    var restartInputPending = false
    var lastInputConnection: Any? = null
    var lastClientRect: Rect? = null
    var lastKnownEditingState: EditingState? = null
    var inputConnectionLocked = false
    /** Drops the previous client's input connection. */
    fun clearTextInputClient() { lastInputConnection = null }
    /** The new client's autofill value is its last known value. */
    fun updateAutofillConfiguration(config: InputConfiguration) { lastKnownEditingState = config.autofill?.payload }
}

/** Spell checker over a word list per locale: answers the spans of unknown words, one request at a time. */
class SpellCheckPlugin(val executor: Executor, val words: Map<String, Set<String>>) {
    @Volatile private var pending: MethodResult? = null
    fun initiateSpellCheck(locale: String, text: String, result: MethodResult) {
        // A second request made while one is pending throws here, while Flutter's plugin answers
        // it with result.error and keeps the first request.
        check(pending == null) { "Previous request pending" }
        pending = result
        executor.execute {
            // Flutter's plugin asks the Android spell checker service, while here a word is
            // unknown when its lowercased form is missing from the locale's set.
            val known = words[locale].orEmpty()
            val spans = Regex("\\p{L}+").findAll(text).filter { it.value.lowercase() !in known }
                .mapTo(ArrayList()) { hashMapOf("startIndex" to it.range.first, "endIndex" to it.range.last + 1) }
            pending = null
            result.success(spans)
        }
    }
}
