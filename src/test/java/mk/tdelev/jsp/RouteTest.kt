/*
 * Robolectric tests of the route screen and the route map on the synced sample data. They cover
 * stop lists with distances from a fix, taps that open stop screens, map markers, the polyline and
 * the camera bounds. They also cover work that arrives before the map is ready, and a route with
 * no stops. Screens are opened with intents carrying route_id, and assertOpened checks the next
 * started activity.
 */
package mk.tdelev.jsp

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng

import mk.tdelev.jsp.data.Db
import mk.tdelev.jsp.features.route.RouteInfo
import mk.tdelev.jsp.features.route.RouteActivity
import mk.tdelev.jsp.features.routemap.RouteMapActivity
import mk.tdelev.jsp.features.routemap.RouteMapFragment
import mk.tdelev.jsp.features.stops.StopViewActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteTest {

    /**
     * Every test starts from the sample data stored by the app's own sync.
     */
    @Before
    fun syncSample() = Host.sync()

    /**
     * Takes the next activity started from this one and checks its class and its int extra; a
     * missing extra reads as 0.
     */
    private fun assertOpened(activity: android.app.Activity, type: Class<*>, key: String, id: Int): Intent {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        assertEquals(id, next.getIntExtra(key, 0))
        return next
    }

    private fun routeMap(routeId: Int) = Intent(Host.app, RouteMapActivity::class.java).putExtra("route_id", routeId)

    @Test
    fun routeScreenListsItsStopsWithDistances() {
        val activity = Host.start(RouteActivity::class.java, Intent(Host.app, RouteActivity::class.java)
                .putExtra("route_id", 11).putExtra("location", Host.location(41.9935, 21.4385)))
        val list = activity.findViewById<RecyclerView>(R.id.rvStops)
        // Route 11 has five stops, so five rows means the list is filled.
        Host.settle { list.childCount == 5 }
        val card = { row: Int, id: Int -> list.getChildAt(row).findViewById<TextView>(id).text.toString() }

        assertEquals("Карпош - Аеродром", activity.title)
        assertEquals(listOf("Карпош", "Градски парк", "Центар", "Железничка станица", "Аеродром"), (0 until 5).map { card(it, R.id.tvName) })
        // From 41.9935, 21.4385 the first stop, Карпош, is 4.0 km away. Центар, the third stop, is
        // about 630 m away, hence the 6xx m pattern.
        assertTrue(card(0, R.id.tvDistance), card(0, R.id.tvDistance).matches(Regex("4\\.0 km")))
        assertTrue(card(2, R.id.tvDistance), card(2, R.id.tvDistance).matches(Regex("6\\d\\d m")))

        list.getChildAt(2).performClick()
        // Stop 0012 Центар has id 1 in the sample data.
        assertOpened(activity, StopViewActivity::class.java, "stop_id", 1)
        activity.findViewById<View>(R.id.fabShowOnMap).performClick()
        assertOpened(activity, RouteMapActivity::class.java, "route_id", 11)
    }

    @Test
    fun routeMapDrawsTheStopsAndTheKnownLocation() {
        Host.locate(41.9935, 21.4385)
        val activity = Host.start(RouteMapActivity::class.java, routeMap(11))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.map) as RouteMapFragment
        Host.settle { fragment.stops != null && fragment.currentLocation != null }
        val map = fragment.map
        // Map titles put the four-digit stop number before the name, and the my-location marker
        // comes last.
        assertEquals(listOf("0230 Карпош", "0105 Градски парк", "0012 Центар", "0007 Железничка станица", "1024 Аеродром", Host.app.getString(R.string.my_location)),
                map.markers.map { it.options.titleText })
        // One polyline, with a point per stop.
        assertEquals(5, map.polylines.single().points.size)
        // The fix at 41.9935, 21.4385 falls inside these bounds.
        assertEquals(LatLng(41.9862, 21.3920), map.camera!!.bounds.southwest)
        assertEquals(LatLng(42.0047, 21.4680), map.camera!!.bounds.northeast)
        assertTrue(map.markers[2].options.snippetText!!.matches(Regex("6\\d\\d m")))

        // Clicking the my-location marker starts nothing, so the next started activity comes from
        // the Центар marker.
        map.infoWindowClickListener!!.onInfoWindowClick(map.markers[5])
        map.infoWindowClickListener!!.onInfoWindowClick(map.markers[2])
        assertOpened(activity, StopViewActivity::class.java, "stop_id", 1)
    }

    @Test
    fun routeMapDrawsWhatCameBeforeTheMapWasReady() {
        val screen = Robolectric.buildActivity(RouteMapActivity::class.java, routeMap(11)).create()
        // The fix arrives after create and before the map is ready, so it has to be kept and drawn
        // later.
        screen.get().locationUpdate(Host.location(41.9935, 21.4385))
        screen.start().resume().visible()
        // Looks the fragment up on every call, because recreate replaces the activity and its
        // fragment.
        val map = { (screen.get().supportFragmentManager.findFragmentById(R.id.map) as RouteMapFragment).map }
        Host.settle { map().markers.size == 6 }

        screen.recreate()
        Host.settle { map().polylines.size == 1 }
        assertEquals(5, map().polylines.single().points.size)
    }

    @Test
    fun aRouteWithNoStopsLeavesTheCamera() {
        // Route 99 has no stop ids, so the map has nothing to frame.
        Db.saveRoutes(listOf(RouteInfo(id = 99, name = "Празна")))
        val activity = Host.start(RouteMapActivity::class.java, routeMap(99))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.map) as RouteMapFragment
        Host.settle { fragment.stops != null }
        assertNull(fragment.map.camera)
    }
}
