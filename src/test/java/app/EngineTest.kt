/*
 * Robolectric tests of channel wiring between an EngineMessenger and platform plugins. Calls are
 * encoded with the shared MethodCodec and sent on named channels, and replies are decoded into got
 * for the assertions. Plugins are reached through FlutterAdapter or PlatformBridge. Spell-check
 * work is queued in tasks and run by hand, so a still-pending request can be observed. The Imm
 * shadow counts input restarts.
 */
package app

import android.graphics.*
import android.view.*
import android.view.inputmethod.*
import app.firebase.bridge.*
import app.platform.*
import embedding.*
import engine.*
import input.*
import io.flutter.plugin.common.*
import io.flutter.plugin.editing.*
import io.flutter.plugin.mouse.*
import java.util.concurrent.*
import messaging.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import query.*
import spellcheck.*

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EngineTest.Imm::class])
class EngineTest {
    @Implements(InputMethodManager::class)
    class Imm : ShadowInputMethodManager() {
        @Implementation override fun restartInput(view: View?) { restarts++ }
    }
    // restarts lives in the companion, so it is not reset when JUnit builds a new test instance.
    companion object { var restarts = 0 }
    val em = EngineMessenger()
    val got = ArrayList<Any?>()
    val codec = MethodCodec.INSTANCE
    val ctx = RuntimeEnvironment.getApplication()
    val tasks = ArrayList<Runnable>()
    fun call(m: String, a: Any? = null) = codec.encodeMethodCall(MethodCall(m, a))
    // Null replies are recorded as "none" and error envelopes as their details, so both fit in got
    // beside plain results.
    fun send(ch: String, m: String, a: Any?) = em.send(ch, call(m, a)) {
        got.add(if (it == null) "none" else try { codec.decodeEnvelope(it) } catch (e: CallException) { e.details })
    }
    // The defaults give an English dictionary that knows only hi, and a runner that queues tasks
    // instead of running them.
    fun spell(handler: SpellCheckPlugin? = SpellCheckPlugin(tasks::add, mapOf("en" to setOf("hi"))), n: Int = 1, m: String = "SpellCheck.initiateSpellCheck") {
        FlutterAdapter(EngineExecutor(em), 10).target = SpellCheckChannel(handler)
        repeat(n) { send("flutter/platform_views", m, listOf("en", "Hi yo")) }
    }
    @Test fun messenger() = with(FlutterAdapter(em, 0)) {
        val ran = CompletableFuture<Thread>()
        setMessageHandler("c", { m, r -> r!!.reply(m); ran.complete(Thread.currentThread()) }, makeBackgroundTaskQueue())
        send("c", call("a")) { got.add(it) }
        // The background task queue must run the handler on a thread other than the test's.
        assertNotSame(Thread.currentThread(), ran.get(5, TimeUnit.SECONDS))
        setMessageHandler("c") { m, _ -> got.add(m) }
        send("c", null)
        setMessageHandler("c", null)
        send("c", null) { got.add(it) }
        // The entries are the echoed call, the null message seen by the second handler, and the
        // null reply once no handler is set.
        assertEquals(listOf(call("a"), null, null), got)
    }
    @Test fun channels() = with(FlutterAdapter(em, 0)) {
        for (k in 0x10..0x12) PlatformBridge(this, k)
        "platform_views_2 scribe mousecursor".split(" ").forEach { send("flutter/$it", "m", listOf(1)) }
        setMessageHandler("m", PlatformBridge(this, 0))
        send("m", call("m")) { got.add(it) }
        assertEquals(0, got.size)
        // Corrupting the first byte of an encoded call must be rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { send("m", call("m").put(0, 99)) }
        assertEquals("flutter/keyevent", (FlutterAdapter(this).target as channels.MessageChannel).name)
    }
    @Test fun navigation() = with(FlutterAdapter(EngineExecutor(em), 0)) {
        (target as Channel).listener = StateListener { got.add(it) }
        em.setMessageHandler("flutter/navigation", null, null)
        signalEnabled()
        signalDisabled()
        assertEquals(listOf(true, false), got)
        val done = CompletableFuture<Any?>()
        em.send("flutter/navigation", call("x")) { done.complete(codec.decodeEnvelope(it)) }
        // A navigation call must still get a null success within five seconds.
        assertNull(done.get(5, TimeUnit.SECONDS))
    }
    @Test fun cursor() {
        val v = HostView(ctx)
        PlatformBridge(MouseCursorPlugin(v), 0).setCursorType("click")
        assertEquals(PointerIcon.getSystemIcon(ctx, 1002), v.pointerIcon)
    }
    @Test(expected = NoSuchElementException::class) fun unknownCursor() = PlatformBridge(MouseCursorPlugin(HostView(ctx)), 0).setCursorType("x")
    @Test @Config(qualifiers = "xhdpi") fun textInput() = with(FlutterAdapter(TextInputPlugin(View(ctx)), 0)) {
        val p = target as TextInputPlugin
        startInput(3, InputConfiguration(Autofill(EditingState("ab", 0, 0))))
        assertEquals("ab", p.editable.state!!.text)
        updateEditingValue(EditingState("abcdef", 2, 5))
        updateEditingValue(EditingState("xxabcdef", 4, 7))
        updateEditingValue(EditingState("xxabcdef", 4, 6))
        assertEquals(2, restarts)
        setFocus(4, true)
        assertEquals(3, restarts)
        assertEquals(InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW, p.inputTarget.type)
        // At xhdpi density 2, the identity transform shifted by (5.3, 2.0) maps the 20x10 box to
        // (5.3, 2)–(25.3, 12). Scaling gives (10.6, 4)–(50.6, 24). The expected Rect(10, 4, 51,
        // 24) rounds the left edge down and the right edge up.
        updateEditableTransform(20.0, 10.0, DoubleArray(16) { if (it % 5 == 0) 1.0 else 0.0 }.also { it[12] = 5.3; it[13] = 2.0 })
        assertEquals(Rect(10, 4, 51, 24), p.lastClientRect)
    }
    @Test fun spellCheck() {
        spell()
        tasks.single().run()
        // Hi matches the dictionary word hi, so only yo, at indices 3 to 5, is flagged.
        assertEquals(listOf(listOf(mapOf("startIndex" to 3, "endIndex" to 5))), got)
    }
    @Test fun otherSpellMethod() = spell(m = "SpellCheck.other").also { assertEquals(listOf("none"), got) }
    @Test fun noSpellHandler() = spell(null).also { assertEquals(0, got.size) }
    // The second call arrives while the first task is still queued, so its error is the first
    // reply recorded.
    @Test fun pendingSpellCheck() = spell(n = 2).also { assertEquals("Previous request pending", got[0]) }
    @Test fun disposeView() {
        PlatformBridge(io.flutter.plugin.platform.PlatformViewsController2(), 0).disposeView(5)
        // An unknown id is only logged; a known view is removed from the map.
        assertEquals("Disposing unknown platform view with id: 5", ShadowLog.getLogs().last().msg)
        val platform = io.flutter.plugin.platform.PlatformViewsController2().apply { platformViews.put(5, View(ctx)) }
        PlatformBridge(platform, 0).disposeView(5)
        assertEquals(null, platform.platformViews.get(5))
    }
}
