/*
 * Robolectric tests of how the app obtains and passes on location: a refused permission, the
 * detour through location settings, fixes reaching the fragments, the geocoded address in a
 * snackbar, and the nearby-stops map. Each test sets the permission and the last known fix through
 * Host before starting the main screen. It then waits on asynchronous work with Host.settle.
 */
package mk.tdelev.jsp

import android.app.Activity
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.provider.Settings
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView

import java.util.Locale

import mk.tdelev.jsp.features.main.lines.LinesFragment
import mk.tdelev.jsp.features.main.stops.StopsFragment
import mk.tdelev.jsp.features.stops.StopViewActivity
import mk.tdelev.jsp.features.stops.map.StopsMapActivity
import mk.tdelev.jsp.features.stops.map.StopsMapFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LocationTest {

    /** A geocoder that knows one address. */
    @Implements(Geocoder::class)
    class KnownAddress {
        /**
         * Stands in for Geocoder's method, so every lookup returns this one two-line address.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) =
                listOf(Address(Locale.ROOT).apply { setAddressLine(0, "Македонија 1"); setAddressLine(1, "Скопје") })

        companion object {
            // Geocoder.isPresent is static, so its shadow needs a JVM static; this one reports a
            // geocoder as present.
            @JvmStatic
            @Implementation
            fun isPresent() = true
        }
    }

    /**
     * Waits until the snackbar text view shows exactly this text, and fails when Host.settle times
     * out.
     */
    private fun snackbar(activity: android.app.Activity, text: String) = Host.settle {
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == text
    }

    @Test
    fun eachFixReachesTheRegisteredFragments() {
        // The permission is granted but there is no last known fix, so the only location is the
        // simulated one below.
        Host.locate()
        val activity = Host.main()
        Host.settle { Host.locationManager.getRequestLocationUpdateListeners().isNotEmpty() }
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = 2
        // Page 2 is the favourites page. Together with the stops page it makes two StopsFragment
        // instances, so all three pages exist before the fix arrives.
        Host.settle { activity.supportFragmentManager.fragments.filterIsInstance<StopsFragment>().size == 2 }
        pager.currentItem = 1
        val fix = Host.location(41.9961, 21.4317)

        Host.locationManager.simulateLocation(fix)
        Host.settle { activity.currentLocation == fix }
        val fragments = activity.supportFragmentManager.fragments
        assertEquals(listOf(fix, fix), fragments.filterIsInstance<StopsFragment>().map { it.currentLocation })
        assertEquals(fix, fragments.filterIsInstance<LinesFragment>().single().currentLocation)
    }

    @Test
    fun aRefusedPermissionToastsNoLocation() {
        val activity = Host.main()
        // Without Host.locate the permission is missing, so the activity asks for it.
        Host.settle { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.no_location), ShadowToast.getTextOfLatestToast())
        assertNull(activity.currentLocation)
    }

    @Test
    fun turningLocationOnFromTheSettingsRequestsUpdates() {
        Host.locate()
        Host.locationManager.setLocationEnabled(false)
        val activity = Host.main()
        Host.settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.action)

        // Location is turned back on before the settings result is delivered, so it is enabled
        // when the activity handles that result.
        Host.locationManager.setLocationEnabled(true)
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null)
        assertTrue(Host.locationManager.getRequestLocationUpdateListeners().isNotEmpty())
    }

    @Test
    @Config(shadows = [KnownAddress::class])
    fun theAddressOfTheFixShowsInASnackbar() {
        // With KnownAddress the snackbar shows the two address lines joined by a newline.
        Host.locate(41.9961, 21.4317)
        snackbar(Host.main(), "Македонија 1\nСкопје")
    }

    @Test
    fun withNoAddressTheSnackbarSaysSo() {
        Host.locate(41.9961, 21.4317)
        val activity = Host.main()
        snackbar(activity, activity.getString(R.string.no_address_found))
    }

    /**
     * Syncs the sample data, places the device, then opens the stops map from the navigation
     * drawer. Robolectric only records the intent, so it is started by hand.
     */
    private fun nearbyMap(latitude: Double, longitude: Double): StopsMapFragment {
        Host.sync()
        Host.locate(latitude, longitude)
        val main = Host.main()
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.stops_map, 0)
        val activity = Host.start(StopsMapActivity::class.java, shadowOf(main).nextStartedActivity)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.map) as StopsMapFragment
        Host.settle { fragment.currentLocationMarker != null }
        return fragment
    }

    @Test
    fun nearbyMapMarksTheStopsWithin1000mAndFramesThoseWithin500m() {
        // The fix is about 50 m from stop 0012 at 41.9961, 21.4317. The gap is 0.0004° of
        // latitude, about 44 m, and 0.0003° of longitude, about 25 m, and √(44² + 25²) ≈ 50. The
        // stop lies south-west of the fix, so it gives the camera's south-west corner.
        val fragment = nearbyMap(41.9965, 21.4320)
        val map = fragment.map

        assertEquals(listOf("0012. Центар", Host.app.getString(R.string.my_location)), map.markers.map { it.options.titleText })
        assertEquals("50 m", map.markers[0].options.snippetText)
        assertEquals(LatLng(41.9961, 21.4317), map.camera!!.bounds.southwest)
        assertEquals("Вкупно 1 постојки на оддалеченост до 500 метри", ShadowToast.getTextOfLatestToast())

        // The my-location marker is clicked first. The next started activity is the stop screen,
        // so that first click started nothing.
        map.infoWindowClickListener!!.onInfoWindowClick(map.markers[1])
        map.infoWindowClickListener!!.onInfoWindowClick(map.markers[0])
        val next = shadowOf(fragment.activity).nextStartedActivity
        assertEquals(StopViewActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("stop_id", 0))
    }

    @Test
    fun nearbyMapWithNoStopWithin500mLeavesTheCamera() {
        // Stop 0012 is now about 630 m away: 0.0026° north, about 290 m, and 0.0068° west, about
        // 560 m. It gets a marker because it is within 1000 m, but it is beyond 500 m, so the
        // camera is not framed.
        val map = nearbyMap(41.9935, 21.4385).map

        assertEquals(listOf("0012. Центар", "0007. Железничка станица"), map.markers.take(2).map { it.options.titleText })
        assertNull(map.camera)
        assertEquals("Нема постојки на оддалеченост до 500 метри", ShadowToast.getTextOfLatestToast())
    }
}
