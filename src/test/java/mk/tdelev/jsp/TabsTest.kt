/*
 * Robolectric tests of the main screen's three lists over the sample data that Host.sync stores
 * before each test. The stops list must be sorted by distance from a given fix and open
 * StopViewActivity, and the lines list must show each line's routes and open RouteActivity. The
 * favourites page must switch between its empty texts and its cards, and the search box must
 * filter the stop cards. The cards helper waits until a list shows exactly the expected number of
 * views before any of them is read.
 */
package mk.tdelev.jsp

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import mk.tdelev.jsp.data.Db
import mk.tdelev.jsp.features.main.stops.Stop
import mk.tdelev.jsp.features.main.stops.StopsAdapter
import mk.tdelev.jsp.features.main.stops.StopsFragment
import mk.tdelev.jsp.features.route.RouteActivity
import mk.tdelev.jsp.features.stops.StopViewActivity
import mk.tdelev.jsp.utils.FontChanger

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabsTest {

    @Before
    fun syncSample() = Host.sync()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun cards(list: RecyclerView, count: Int): List<View> {
        // Both counts must match because the adapter can hold the items before the RecyclerView
        // has laid out their views, and getChildAt reads only laid-out children.
        Host.settle { list.adapter!!.itemCount == count && list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }
    }

    @Test
    fun stopsTabSortsByDistanceAndOpensAStop() {
        // The fix is placed so that stops "0012" and then "0007" come first; the nearest is
        // expected at 600 to 699 metres.
        Host.locate(41.9935, 21.4385)
        val activity = Host.main()
        val list = activity.findViewById<RecyclerView>(R.id.rvStops)
        // Waits for a location as well as the items, so the cards are read only after sorting by
        // distance.
        Host.settle { activity.currentLocation != null && list.adapter!!.itemCount == 6 }
        val cards = cards(list, 6)

        // tvNumber shows the stop's own number in four digits, not its id: the second card,
        // "0007", opens stop id 2.
        assertEquals(listOf("0012", "0007"), cards.take(2).map { text(it, R.id.tvNumber) })
        assertEquals(listOf("Центар", "Железничка станица"), cards.take(2).map { text(it, R.id.tvName) })
        assertTrue(text(cards[0], R.id.tvDistance).matches(Regex("6\\d\\d m")))
        assertNotSame(cards[0].findViewById<TextView>(R.id.tvNumber).typeface, cards[0].findViewById<TextView>(R.id.tvDistance).typeface)
        // Backs up the check above: assertNotSame on the views means different fonts only if the
        // medium and light typefaces are distinct objects.
        assertNotSame(FontChanger.getMedium(activity), FontChanger.getLight(activity))
        // Checks the whole filtered list, not only the cards on screen.
        val distances = (list.adapter as StopsAdapter).filtered.map { it.distance }
        assertEquals(distances.sorted(), distances)

        cards[1].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StopViewActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("stop_id", 0))
    }

    @Test
    fun linesTabShowsLinesWithRoutesAndOpensARoute() {
        val activity = Host.main(1)
        val cards = cards(activity.findViewById(R.id.rvLines), 3)

        assertEquals(listOf("2", "5", "57"), cards.map { text(it, R.id.tvNumber) })
        val numbers = cards.map { shadowOf(it.findViewById<TextView>(R.id.tvNumber).background).createdFromResId }
        // Only the third line, "57", is expected with the private number background.
        assertEquals(listOf(R.drawable.rounded_corner, R.drawable.rounded_corner, R.drawable.rounded_corner_private), numbers)
        val routes = cards[0].findViewById<LinearLayout>(R.id.llRoutes)
        assertEquals(listOf("Карпош - Аеродром", "Аеродром - Карпош"), (0 until routes.childCount).map { text(routes.getChildAt(it), R.id.txt_name) })

        routes.getChildAt(1).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RouteActivity::class.java.name, next.component!!.className)
        assertEquals(12, next.getIntExtra("route_id", 0))
    }

    @Test
    fun favoritesTabShowsTheFavouritesOrTheNoStopsTexts() {
        // Clears every stored favourite so the page starts empty.
        Db.readList<Stop>(Db.FAVORITES_KEY).forEach { Db.removeFromFavorites(it) }
        val activity = Host.main(2)
        val favorites = activity.supportFragmentManager.fragments.filterIsInstance<StopsFragment>().single { it.isFavorites }
        val page = favorites.view!!
        Host.settle { page.findViewById<View>(R.id.tvNoStops).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvNoStopsDescription).visibility)

        Db.addToFavorites(Db.getStop(4))
        // Calls the refresh listener directly, so the page reloads after stop 4 is added.
        favorites.onRefresh.onRefresh()
        // Stop 4 is shown as "1024", and the empty text must then be hidden.
        assertEquals("1024", text(cards(page.findViewById(R.id.rvStops), 1)[0], R.id.tvNumber))
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvNoStops).visibility)
    }

    @Test
    fun searchMapsLatinKeysToCyrillicAndFiltersTheCards() {
        val activity = Host.main()
        val list = activity.findViewById<RecyclerView>(R.id.rvStops)
        cards(list, 6)
        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        search.expandActionView()

        (search.actionView as SearchView).setQuery("KARPO[", false)
        // The query set just above, KARPO[, is expected to read key by key as Карпош, with [
        // giving ш, and to leave one card.
        assertEquals("Карпош", text(cards(list, 1)[0], R.id.tvName))
    }
}
