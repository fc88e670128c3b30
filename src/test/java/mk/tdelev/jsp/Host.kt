package mk.tdelev.jsp

import android.app.IntentService
import android.os.Looper

import java.io.File

import mk.tdelev.jsp.data.JspApplication

import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.BusDataServer

/**
 * Does the host's part for the tests: runs the services the app starts, as Android runs them, and
 * the main looper, while background work finishes.
 */
object Host {
    val app: JspApplication
        get() = RuntimeEnvironment.getApplication() as JspApplication

    /** The server stand-in on the sample data, started once for the whole run. */
    val server by lazy { BusDataServer(0, File("stubs/server/data")) }

    fun useServer(url: String = server.url) {
        System.setProperty("jsp.server", url)
    }

    @Suppress("UNCHECKED_CAST")
    fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val type = Class.forName(intent.component!!.className) as Class<IntentService>
            Robolectric.buildIntentService(type, intent).create().handleIntent().destroy()
        }
    }

    /** Runs services and the main looper until the condition holds. */
    fun settle(seconds: Int = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            runServices()
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** Stores the sample data through the app's own sync. */
    fun sync() {
        useServer()
        app.startService(android.content.Intent(app, mk.tdelev.jsp.services.SyncIntentService::class.java))
        runServices()
    }
}
