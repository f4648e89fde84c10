/*
 * Robolectric tests of smaller service bridges: barcode field mapping, binder calls, shared
 * preferences, reflective window-layout listeners, fragment result delivery and several one-method
 * roles. The test class itself serves as the window-layout component, with add and remove methods
 * that record the Consumer proxy in c. deliver builds a fragment registry and returns the
 * delivered request codes followed by FragmentManager log prefixes.
 */
package app

import android.app.Activity
import android.graphics.*
import android.os.*
import app.firebase.bridge.*
import app.platform.PlatformBridge
import barcodes.*
import com.google.android.gms.internal.mlkit_vision_barcode.*
import java.util.function.Consumer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import transport.*
import ui.*
import values.DetailRecord

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    @Test fun barcodeGetters() {
        val q = zzvi(1, 2, 3, 4)
        val f = FlutterAdapter(zzvj(7, 8, zzvh(null, zzuy(1, 2, 3, 4, 5, 6, "t", 0), 3, 4, 5, 6, 7), zzvg(zzvi(1, 2, 3, 4, 5, 6, 7), 8, 9,
            arrayOf(q, null), arrayOf(q), arrayOf(q), arrayOf("u")), zzvi(*Array(14) { it + 1 }), q, q, zzvi(3, 4), zzvi(5, 6),
            zzvi(7, 8), q, "r", "d", byteArrayOf(9), arrayOf(Point(1, 5), Point(4, 2))), 0)
        // Each getter maps parts of the zzvj value to entry types, often reordering fields; for
        // example, zzvi(1, 2, 3, 4) reads as CodeEntry(1, 2, 4, 3). The last value adds one raw
        // byte to two corner points, giving 3.
        assertEquals(listOf(CodeEntry(1, 2, 4, 3), 7, 8, TypedTextEntry(4, 3), ValuePair(1, 2), TextPairEntry(7, 8),
            DetailsEntry(6, 8, 14, 12, 9, 3, 1, 2, 4, 13, 10, 7, 5, 11), TextPairEntry(5, 6), "r", TripleEntry(3, 2, 1),
            DetailRecord(DetailRecord(2, 6, 5, 1, 4, 3, 7), 8, 9, listOf(TypedTextEntry(2, 1)), listOf(CodeEntry(1, 2, 4, 3)), listOf("u"),
                listOf(LinesEntry(1, 2))), Rect(1, 2, 4, 5), "d", DetailRecord(7, 3, 4, 5, 6, TextEntry("t", 0), null), 3),
            listOf(f.getEmail(), f.getFormat(), f.getValueType(), f.getPhone(), f.getGeoPoint(), f.getUrl(), f.getDriverLicense(), f.getSms(),
                f.getRawValue(), f.getWifi(), f.getContactInfo(), f.getBoundingBox(), f.getDisplayValue(), f.getCalendarEvent(),
                f.getRawBytes()!!.size + f.getCornerPoints()!!.size))
    }
    /**
     * Without that part, getGeoPoint returns null.
     */
    @Test fun barcodeMissingPart() = assertNull(FlutterAdapter(zzvj(1, 2), 0).getGeoPoint())
    @Test fun acceptSendsCallOne() {
        var got: Any? = null
        val service = object : Binder() {
            // Records the transaction code and the binder read after checking the interface token
            // s.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) =
                true.also { got = code to data.apply { enforceInterface("s") }.readStrongBinder() }
        }
        val done = com.google.android.gms.tasks.TaskCompletionSource<Void?>()
        FlutterAdapter(object : android.os.IInterface { override fun asBinder() = service }, 0)
            .accept(gmsclient.ApiClient(service, "s"), done)
        // accept must send transaction 1 carrying the service binder and then complete done
        // successfully.
        assertEquals(listOf(1 to service, true), listOf(got, done.task.isSuccessful))
    }
    @Test fun sharedPreferenceBridge() {
        val bridge = PlatformBridge.obtainInstance(ctx)
        val prefs = ctx.getSharedPreferences(ctx.packageName + "_preferences", 0)
        prefs.edit().putInt("k", 1).commit()
        bridge.clearPreferences()
        // obtainInstance and getInstance share one instance, and clearPreferences empties the
        // default preferences file.
        assertEquals(listOf(bridge, 0), listOf(PlatformBridge.getInstance(ctx), prefs.all.size))
    }
    var c: Consumer<Any>? = null
    fun addWindowLayoutInfoListener(a: Activity, c: Consumer<Any>) { this.c = c }
    fun removeWindowLayoutInfoListener(c: Consumer<Any>) { if (c == this.c) this.c = null }
    @Test fun windowLayoutListener() {
        var got: Any? = null
        // Accepting i reaches the callback. remove must then find the same proxy, so c is cleared.
        PlatformBridge(javaClass.classLoader, 0).addWindowLayoutListener(this, String::class,
            Activity(), layoutinfo.LayoutCallback { got = it }).apply { c!!.accept("i") }.remove()
        assertEquals(listOf("i", null), listOf(got, c))
    }
    private fun deliver(vararg who: String): List<Any?> {
        val got = ArrayList<Any>()
        val r = FragmentRegistry()
        r.store.active["f"] = ResultFragment { code, _, _ -> got += code }
        r.pendingLaunches += who.map { LaunchRecord(it, 5) }
        PlatformBridge(r, 0).onResult(result.ResultData(-1, null))
        // Only the first 9 characters of each FragmentManager log are kept, so the expected
        // warnings are prefixes.
        return got + org.robolectric.shadows.ShadowLog.getLogsForTag("FragmentManager").map { it.msg.take(9) }
    }
    /**
     * The oldest launch, by f, receives request code 5, and nothing is logged.
     */
    @Test fun resultToOldestLaunch() = assertEquals(listOf(5), deliver("f", "x"))
    @Test fun emptyLaunchQueueWarns() = assertEquals(listOf("No Intent"), deliver())
    /**
     * A launch whose who matches no active fragment is logged instead of delivered.
     */
    @Test fun unknownFragmentWarns() = assertEquals(listOf("Intent Se"), deliver("x"))
    @Test fun smallRoles() {
        val flags = jobs.FlagController()
        PlatformBridge(jobs.StateNode(flags, 3), 0).setEnabled(true)
        val input = "s".byteInputStream()
        var closed = 0
        FlutterAdapter(ManagedResource { closed++ }, 0).close(null)
        val stream = ClientStream(rpc.MethodDescriptor("s/M"), StreamState())
        FlutterAdapter(stream, 0).sendRequest(rpc.Headers(), byteArrayOf(1, 2, 3))
        // Expected in order: flag 3 set; the counter at 1 after one increment; the stream given
        // once, then null; one close; the request path and GET flag; check keeping 5#* but not A;
        // and toString giving n.
        assertEquals(listOf(true, "1", listOf(input, null), 1, "/s/M?AQID", true, "5#*", "n"), listOf(flags.flags[3],
            "${FlutterAdapter(19).also { it.increment() }.get()}", FlutterAdapter(input, 1).run { listOf(takeStream(), takeStream()) },
            closed, stream.state.path, stream.useGet, "5#*A".filter { PlatformBridge.check(it.code) }, PlatformBridge("n", 0x18).toString()))
        app.context.ContextAction.instance(ctx)
    }
}
