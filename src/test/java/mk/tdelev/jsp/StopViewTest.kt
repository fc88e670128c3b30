/*
 * Robolectric tests of the stop screen on the synced sample data: live arrivals in order, a
 * loading error from a server with no data, the favourite star, and the map button. Stops are
 * opened through open with a stop_id extra. Tests that need a loaded stop wait on stopLoaded
 * through loaded.
 */
package mk.tdelev.jsp

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mk.tdelev.jsp.data.Db
import mk.tdelev.jsp.features.stops.StopViewActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StopViewTest {

    @Before
    fun syncSample() = Host.sync()

    private fun open(stopId: Int) =
            Host.start(StopViewActivity::class.java, Intent(Host.app, StopViewActivity::class.java).putExtra("stop_id", stopId))

    private fun loaded(activity: StopViewActivity) = Host.settle { activity.stopLoaded }

    @Test
    fun showsTheLiveArrivalsSortedByTheFirstTime() {
        val activity = open(1)
        val list = activity.findViewById<RecyclerView>(R.id.rvStops)
        // Stop 1 has three arrivals in the sample data.
        Host.settle { list.childCount == 3 }

        // The title is the stop's four-digit number, and the name goes in the info line.
        assertEquals("0012", activity.title)
        assertEquals("Центар", activity.findViewById<TextView>(R.id.tvInfo).text)
        val rows = (0 until 3).map { row ->
            listOf(R.id.tvNumber, R.id.tvRouteInfo, R.id.tvTimeFirst, R.id.tvTimes)
                    .map { list.getChildAt(row).findViewById<TextView>(it).text.toString() }
        }
        // Rows are ordered by first arrival: 1 minute, 7 minutes, then 1 hour 5 minutes. Later
        // times use the short h:mm form, and a line with no further times shows an empty string.
        assertEquals(listOf(
                listOf("5", "Карпош - Кисела Вода", "1 минута", ""),
                listOf("2", "Карпош - Аеродром", "7 минути", "0:22, 0:37"),
                listOf("57", "Бардовци - Центар", "1 час 5 минути", "2:05")), rows)
    }

    @Test
    fun aServerFailureToastsTheLoadingError() {
        // Loading stop 1 fails against the empty server, so the error toast appears.
        Host.withEmptyServer {
            val activity = open(1)
            Host.settle { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.loading_error) }
        }
    }

    @Test
    fun theStarTogglesTheFavourite() {
        // Starts with stop 2 not a favourite, so the first click adds it.
        Db.removeFromFavorites(Db.getStop(2))
        val activity = open(2)
        loaded(activity)
        // The item is read once, and its icon is checked after each toggle.
        val star = activity.menu.findItem(R.id.action_favorite)

        shadowOf(activity).clickMenuItem(R.id.action_favorite)
        assertTrue(Db.isFavorite(2))
        assertEquals(activity.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_favorite_checked_32dp, shadowOf(star.icon).createdFromResId)

        shadowOf(activity).clickMenuItem(R.id.action_favorite)
        assertFalse(Db.isFavorite(2))
        assertEquals(activity.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_favorite_32dp, shadowOf(star.icon).createdFromResId)
    }

    @Test
    fun theStarWaitsForALoadedStop() {
        val screen = Robolectric.buildActivity(StopViewActivity::class.java,
                Intent(Host.app, StopViewActivity::class.java).putExtra("stop_id", 2)).create()
        val activity = screen.get()
        // Clicked right after create, before anything has loaded.
        shadowOf(activity).clickMenuItem(R.id.action_favorite)
        assertEquals(activity.getString(R.string.stop_not_loaded), ShadowToast.getTextOfLatestToast())

        screen.start().resume().visible()
        loaded(activity)
        // A loading error after the load makes the stop count as not loaded again.
        activity.onLoadingError.onError(500, "")
        shadowOf(activity).clickMenuItem(R.id.action_favorite)
        assertEquals(activity.getString(R.string.stop_not_loaded), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theMapButtonSendsTheStopToAMapsApp() {
        // A fake maps app with a geo intent filter, so the button's intent resolves to that
        // package.
        val maps = ComponentName("com.google.android.apps.maps", "Maps")
        shadowOf(Host.app.packageManager).addActivityIfNotPresent(maps)
        shadowOf(Host.app.packageManager).addIntentFilterForActivity(maps,
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
        val screen = Robolectric.buildActivity(StopViewActivity::class.java,
                Intent(Host.app, StopViewActivity::class.java).putExtra("stop_id", 1)).create()
        val activity = screen.get()
        val button = activity.findViewById<View>(R.id.fabShowOnMap)

        // Before the stop loads, the map button shows the not-loaded toast.
        button.performClick()
        assertEquals(activity.getString(R.string.stop_not_loaded), ShadowToast.getTextOfLatestToast())

        screen.start().resume().visible()
        loaded(activity)
        button.performClick()
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(maps.packageName, sent.`package`)
        // A geo URI with the stop's coordinates, a label made of number and name, and zoom 16.
        assertEquals("geo:0,0?q=41.9961,21.4317(0012 Центар)&z=16", sent.data.toString())
    }
}
