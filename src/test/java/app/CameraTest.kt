/*
 * Robolectric tests of the camera-facing bridges. Each test builds a PlatformBridge or
 * FlutterAdapter around a fake camera, session config, tracker or use-case list, then checks the
 * state, logs or callbacks that result. The shared cam is camera 7 in phase OPENED. JUnit makes a
 * fresh test instance per test, so changes to cam do not leak into other tests. Posted main-looper
 * work runs only when the shadow looper is idled.
 */
package app

import android.graphics.Rect
import android.os.Looper
import android.util.Size
import androidx.camera.core.impl.*
import app.firebase.bridge.FlutterAdapter
import app.firebase.bridge.TextureRequest
import app.firestore.FirestoreBridge
import app.platform.PlatformBridge
import cameraimpl.*
import cameraimpl.CameraPhase.*
import core.TargetUseCase
import options.TargetOptions.TARGET_CLASS
import options.TargetOptions.TARGET_NAME
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import registry.Tracker
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    private val cam = CameraUnit(CameraInfo("7"), 2, OPENED)
    private val bridge = PlatformBridge(cam, 0x1C)
    /**
     * Matches a whole log message exactly, not a substring.
     */
    private fun logged(m: String) = ShadowLog.getLogs().any { it.msg == m }

    private fun name(b: PlatformBridge) = (b.getMutableConfig() as MutableOptionsBundle).retrieveOption(TARGET_NAME)

    /**
     * An explicit TARGET_NAME must be kept. A default config gets TARGET_CLASS TargetUseCase and a
     * name starting with the class name and a dash. That name differs between two bridges and
     * reappears in the built use-case config.
     */
    @Test fun useCaseConfig() {
        assertEquals("kept", name(PlatformBridge(MutableOptionsBundle.create().apply { insertOption(TARGET_NAME, "kept") })))
        val a = PlatformBridge(3)
        assertEquals(TargetUseCase::class.java, (a.getMutableConfig() as MutableOptionsBundle).retrieveOption(TARGET_CLASS))
        assertTrue((name(a) as String).startsWith("core.TargetUseCase-"))
        assertNotEquals(name(a), name(PlatformBridge(MutableOptionsBundle.create())))
        assertEquals(name(a), (a.getUseCaseConfig() as TargetUseCaseConfig).config.retrieveOption(TARGET_NAME))
    }

    /**
     * Any TARGET_CLASS other than TargetUseCase is refused.
     */
    @Test(expected = IllegalArgumentException::class) fun otherTargetClass() {
        PlatformBridge(MutableOptionsBundle.create().apply { insertOption(TARGET_CLASS, String::class.java) })
    }

    /**
     * The same size, crop and rotation must give equal objects and hashes. Changing only the
     * rotation, 90 to 0, breaks equality. toString shows the size as 4x3.
     */
    @Test fun frameGeometry() {
        val g = { r: Int -> PlatformBridge(Size(4, 3), Rect(0, 0, 4, 3), r) }
        assertEquals(g(90), g(90))
        assertEquals(g(90).hashCode(), g(90).hashCode())
        assertNotEquals(g(90), g(0))
        assertTrue(g(90).toString().contains("4x3"))
    }

    /**
     * Only sessionMode 2 lets a successful configure move the camera from OPENED to CONFIGURED;
     * with 1 the phase stays OPENED.
     */
    @Test fun configured() {
        cam.sessionMode.value = 1
        bridge.onSuccess(null)
        assertEquals(OPENED, cam.phase)
        cam.sessionMode.value = 2
        bridge.onSuccess(null)
        assertEquals(CONFIGURED, cam.phase)
    }

    @Test fun closedSurface() {
        val told = ArrayList<SessionConfig>()
        val config = SessionConfig(listOf("s"), listOf(SessionConfig.ErrorListener { told.add(it) }))
        // The first config holds surface t and a listener that fails the test if it is ever
        // called.
        cam.attachState.configs += listOf(SessionConfig(listOf("t"), listOf(SessionConfig.ErrorListener { fail() })), config)
        bridge.onFailure(SurfaceClosedException("s"))
        // The listener call is posted to the main looper, so nothing is told until the looper
        // idles.
        assertTrue(told.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(config), told)
    }

    @Test fun cancelledConfigure() {
        bridge.onFailure(CancellationException())
        // A cancellation is only logged, with the camera id in braces.
        assertTrue(logged("{7} Unable to configure camera cancelled"))
    }

    @Test fun failedConfigure() {
        val t = TimeoutException()
        bridge.onFailure(t)
        val e = cam.error!!
        // A timeout must store error code 4 with the original exception as its cause.
        assertEquals(4, e.code)
        assertSame(t, e.cause)
        assertTrue(logged("Unable to configure camera 7, timeout!"))
    }

    @Test fun sessionRelease() {
        val t = Tracker().apply { lock = Any() }
        val s = List(3) { SessionHandle(t) }
        t.members = LinkedHashSet<Any?>(s)
        PlatformBridge(s[1], 0).onFailure(Exception())
        // A failure on s[1] must release s[0] and s[1] but not s[2], and drop only s[1] from the
        // tracker's members.
        assertEquals(listOf(true, true, false), s.map { it.released })
        assertEquals(setOf(s[0], s[2]), t.members)
    }

    @Test fun surface() {
        val r = TextureRequest(Size(640, 480))
        FirestoreBridge(0).createSurface(r)
        assertTrue(r.surface.isValid)
        // Running the request's callback on its own executor must invalidate the surface.
        r.executor.execute(r.callback)
        assertFalse(r.surface.isValid)
    }

    class Sub : Quirk

    @Test fun useCaseLookup() {
        val a = FlutterAdapter(arrayListOf(Sub()))
        assertTrue(a.findByClass(Sub::class.java) is Sub)
        // findByClass needs an exact class match, while containsType accepts a supertype. So the
        // Quirk lookup is null, yet containsType(Quirk) is true.
        assertNull(a.findByClass(Quirk::class.java))
        assertTrue(a.containsType(Quirk::class.java))
        assertFalse(a.containsType(String::class.java))
    }
}
