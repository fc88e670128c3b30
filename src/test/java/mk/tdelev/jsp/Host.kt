package mk.tdelev.jsp

import android.Manifest
import android.app.Activity
import android.app.IntentService
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import java.io.File
import java.nio.file.Files
import java.time.Duration

import mk.tdelev.jsp.data.JspApplication
import mk.tdelev.jsp.data.Preferences
import mk.tdelev.jsp.features.main.MainActivity
import mk.tdelev.jsp.services.SyncIntentService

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

    /** Runs the block against a server with no data, where every fetch but the token's fails. */
    fun withEmptyServer(block: () -> Unit) {
        val empty = BusDataServer(0, Files.createTempDirectory("empty").toFile())
        try {
            useServer(empty.url)
            block()
        } finally {
            empty.stop()
        }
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
    }

    val locationManager
        get() = shadowOf(app.getSystemService(LocationManager::class.java))

    /** Grants the location permission and gives the device its last known fix, if any. */
    fun locate(latitude: Double? = null, longitude: Double = 0.0) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        if (latitude != null) locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(latitude, longitude))
    }

    /** Starts the app on a tab, with the data synced lately unless told otherwise. */
    fun main(page: Int = 0, lastUpdate: Long = System.currentTimeMillis()): MainActivity {
        Preferences.getInstance(app).setCurrentPage(page)
        Preferences.getInstance(app).setLastUpdate(lastUpdate)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    /** Stores the sample data through the app's own sync. */
    fun sync() {
        useServer()
        app.startService(Intent(app, SyncIntentService::class.java))
        runServices()
    }
}
