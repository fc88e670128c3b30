/*
 * Robolectric tests of the main screen's data sync, judged by the latest toast, the item counts of
 * the stop and line lists, and what Db holds afterwards. They cover a first start with empty
 * stored stops and lines, a refresh against a server address under /refused, a refresh inside
 * Host.withEmptyServer, and a second main screen that is destroyed. Each test waits through
 * Host.settle for its condition before asserting.
 */
package mk.tdelev.jsp

import android.os.Looper

import androidx.recyclerview.widget.RecyclerView

import mk.tdelev.jsp.data.Db
import mk.tdelev.jsp.features.main.MainActivity
import mk.tdelev.jsp.features.main.lines.Line
import mk.tdelev.jsp.features.main.stops.Stop
import mk.tdelev.jsp.features.route.Route

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SyncTest {

    @Test
    fun firstStartSyncsAndReloadsTheTabs() {
        Host.useServer()
        Db.database.put(Db.STOPS_KEY, arrayOf<Stop>())
        Db.database.put(Db.LINES_KEY, arrayOf<Line>())
        val activity = Host.main(lastUpdate = 0)
        val stops = activity.findViewById<RecyclerView>(R.id.rvStops)
        val lines = activity.findViewById<RecyclerView>(R.id.rvLines)
        // The first start counts as done only when the finished toast shows and both lists hold
        // the sample counts, 6 stops and 3 lines, the same counts TabsTest expects.
        Host.settle {
            ShadowToast.getTextOfLatestToast() == activity.getString(R.string.sync_finished) &&
                    stops.adapter!!.itemCount == 6 && lines.adapter!!.itemCount == 3
        }

        assertEquals(5, Db.readList<Route>(Db.ROUTES_KEY).size)
        val line = Db.database.getObjectArray(Db.LINES_KEY, Line::class.java).first { it.id == 1 }
        assertEquals(listOf(11, 12), line.routes.map { it.id })
        val routeInfo = Db.getRouteInfo(12)
        assertEquals("Карпош - Аеродром", routeInfo.lineName)
        // Route 12 must give its stops in route order, 4, 2, 1, 3, 5, not sorted by id.
        assertEquals(listOf(4, 2, 1, 3, 5), routeInfo.stops.map { it.id })
    }

    @Test
    fun refreshWithTheTokenRefusedToastsTheError() {
        val activity = Host.main()
        // The address is switched only after the screen is open, so only the refresh meets the
        // refused address.
        Host.useServer(Host.server.url + "/refused")

        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        Host.settle { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.sync_error) }
    }

    @Test
    fun aFailedFetchKeepsTheStoredData() {
        // Stores the sample data first, so the failed refresh has stops and lines it must keep.
        Host.sync()
        val activity = Host.main()
        Host.withEmptyServer {
            shadowOf(activity).clickMenuItem(R.id.action_refresh)
            Host.settle { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.sync_error) }
        }
        assertEquals(6, Db.readList<Stop>(Db.STOPS_KEY).size)
        assertEquals(3, Db.database.getObjectArray(Db.LINES_KEY, Line::class.java).size)
    }

    @Test
    fun aClosedMainScreenNoLongerAnswersTheSync() {
        val activity = Host.main()
        // Each call resets the toast count, syncs once and drains the main looper, so a toast
        // posted after the finished one is still counted.
        val answers = {
            ShadowToast.reset()
            Host.sync()
            Host.settle { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.sync_finished) }
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.shownToastCount()
        }
        val before = answers()

        // A second main screen is built and destroyed; if it still answered the sync, the second
        // count would exceed the first.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        assertEquals(before, answers())
    }
}
