package mk.tdelev.jsp

import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import mk.tdelev.jsp.data.Preferences
import mk.tdelev.jsp.features.main.MainActivity
import mk.tdelev.jsp.tabs.SlidingTabLayout

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launchShowsThreeTabsAndRestoresThePage() {
        Preferences.getInstance(Host.app).setCurrentPage(2)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val strip = (activity.findViewById<SlidingTabLayout>(R.id.slidingTabs).getChildAt(0) as android.view.ViewGroup)
        val titles = (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf(R.string.stops, R.string.lines, R.string.favorites).map { activity.getString(it) }, titles)
        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}
