/*
 * Robolectric tests of the main screen: its tabs and saved page, the no-connection dialog, the
 * about screen's share and rate actions, the rate prompt's launch threshold, and the empty ad
 * slots. Most tests start through Host.main, which first stores the page and the last sync time.
 */
package mk.tdelev.jsp

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.viewpager.widget.ViewPager

import com.google.android.material.navigation.NavigationView

import hotchemi.android.rate.AppRate

import mk.tdelev.jsp.data.Preferences
import mk.tdelev.jsp.features.main.MainActivity
import mk.tdelev.jsp.features.main.stops.StopsFragment
import mk.tdelev.jsp.features.settings.SettingsActivity
import mk.tdelev.jsp.features.settings.SettingsFragment
import mk.tdelev.jsp.tabs.SlidingTabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launchShowsThreeTabsAndRestoresThePage() {
        val activity = Host.main(2)

        // The SlidingTabLayout's only child is its tab strip, and the strip's children are the
        // title TextViews.
        val strip = activity.findViewById<SlidingTabLayout>(R.id.slidingTabs).getChildAt(0) as ViewGroup
        val titles = (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf(R.string.stops, R.string.lines, R.string.favorites).map { activity.getString(it) }, titles)
        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)

        // Clicking a tab sets the pager's current item, and the page change then ends up in
        // Preferences.
        strip.getChildAt(1).performClick()
        assertEquals(1, Preferences.getInstance(activity).getCurrentPage())
    }

    @Test
    fun withNoConnectionOnlyCloseLeaves() {
        shadowOf(Host.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Preferences.getInstance(Host.app).setLastUpdate(0)
        // Built directly rather than through Host.main, which would overwrite the zero last-update
        // time with the current time.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()

        assertEquals(activity.getString(R.string.no_active_connection), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertFalse(shadowOf(dialog).isCancelable)
        // No service was started, so no sync runs without a connection.
        assertNull(shadowOf(Host.app).peekNextStartedService()?.component?.className)
        // The dialog cannot be cancelled, so the positive button is the way out, and clicking it
        // finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle { activity.isFinishing }
    }

    @Test
    fun aboutShowsTheVersionAndSharesAndRates() {
        val main = Host.main()
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.about, 0)
        // The drawer's about item starts the settings screen, and the captured intent is started
        // by hand.
        val activity = Host.start(SettingsActivity::class.java, shadowOf(main).nextStartedActivity)
        val settings = activity.supportFragmentManager.findFragmentById(android.R.id.content) as SettingsFragment

        assertEquals("1.0", settings.findPreference<Preference>("version")!!.summary)
        settings.findPreference<Preference>("share")!!.performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(activity.getString(R.string.send_subject) + ". " + activity.getString(R.string.send_text), share.getStringExtra(Intent.EXTRA_TEXT))
        settings.findPreference<Preference>("rate")!!.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=mk.tdelev.jsp", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theRatePromptShowsAfterFiveLaunchesAndFiveDays() {
        // AppRate keeps its context in a private field. Reading it by reflection reaches the same
        // preferences file the library reads.
        val field = AppRate::class.java.getDeclaredField("context").apply { isAccessible = true }
        val rateContext = field.get(AppRate.with(Host.app)) as Context
        // The install date is set six days back (6 × 86,400,000 ms) with three launches counted,
        // so the next launch is the fourth and the one after it the fifth.
        rateContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 6 * 86_400_000L)
                .putInt("android_rate_launch_times", 3).putBoolean("android_rate_is_agree_show_dialog", true).commit()

        Host.main()
        val fourth = ShadowDialog.getLatestDialog()
        Host.main()
        val fifth = ShadowDialog.getLatestDialog()
        // The fourth launch shows no prompt, or none that is still showing, while the fifth shows
        // it.
        assertTrue(fourth == null || !fourth.isShowing)
        assertTrue(fifth is Dialog && fifth.isShowing)
    }

    @Test
    fun adsStayEmptyAndBackStillLeaves() {
        val activity = Host.main(2)
        // The favourites page is the StopsFragment with isFavorites set, and exactly one must
        // exist.
        val favorites = activity.supportFragmentManager.fragments.filterIsInstance<StopsFragment>().single { it.isFavorites }
        val ad = favorites.view!!.findViewById<ViewGroup>(R.id.nativeAdView)

        assertEquals(View.VISIBLE, ad.visibility)
        // The native ad slot is visible yet empty, and so is the banner container.
        assertEquals(0, ad.childCount)
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.banner).childCount)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
