/*
 * Runs the app's main screen: a navigation drawer, a tab strip over a three-page ViewPager, a
 * toolbar refresh action and ad banners. onCreate wires the drawer, pager and tabs, registers a
 * local broadcast receiver for sync results, and then starts a background sync if the network is
 * up and more than a day has passed since the last one. The selected tab page is saved to
 * Preferences on each page change and restored at startup. Sync success is passed on to each
 * location-aware fragment through onSyncListener, and the receiver is unregistered in onDestroy.
 */
package mk.tdelev.jsp.features.main

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.appodeal.ads.Appodeal
import com.google.android.material.navigation.NavigationView

import hotchemi.android.rate.AppRate

import java.util.Date

import kotlinx.android.synthetic.main.activity_main.*

import mk.tdelev.jsp.R
import mk.tdelev.jsp.data.Preferences
import mk.tdelev.jsp.features.main.lines.LinesFragment
import mk.tdelev.jsp.features.settings.SettingsActivity
import mk.tdelev.jsp.features.stops.map.StopsMapActivity
import mk.tdelev.jsp.services.Constants
import mk.tdelev.jsp.services.SyncIntentService
import mk.tdelev.jsp.shared.activities.BaseLocationAwareActivity
import mk.tdelev.jsp.tabs.SlidingTabLayout
import mk.tdelev.jsp.utils.initSdk
import mk.tdelev.jsp.utils.Network
import mk.tdelev.jsp.utils.longToast
import mk.tdelev.jsp.utils.showBanner

class MainActivity : BaseLocationAwareActivity() {
    /**
     * Minimum gap between automatic syncs, in seconds, compared against the elapsed seconds
     * computed in checkForUpdate.
     */
    val UPDATE_INTERVAL = 86400 //24 hours

    /**
     * Assigned in onCreate, before setupTabs, checkForUpdate or the page listener read it.
     */
    lateinit var preferences: Preferences
    /**
     * Resolved lazily so resources are read on first use, not while the activity is being
     * constructed.
     */
    val COLOR_TAB_FROM by lazy { resources.getColor(R.color.from) }
    val COLOR_TAB_TO by lazy { resources.getColor(R.color.to) }
    val COLOR_GREEN by lazy { resources.getColor(R.color.green) }

    /**
     * Closes the drawer and refreshes the options menu for any item; only the stops-map and about
     * items open another screen, each logging an analytics event first; the item is always
     * reported as handled.
     */
    private val navigationItemSelected = object : NavigationView.OnNavigationItemSelectedListener  {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            drawerLayout.closeDrawer(GravityCompat.START)
            invalidateOptionsMenu()
            when {
                item.itemId == R.id.stops_map -> {
                    firebaseAnalytics.logEvent("open_stops_map", Bundle())
                    val intent = Intent(this@MainActivity, StopsMapActivity::class.java)
                    startActivity(intent)
                }
                item.itemId == R.id.about -> {
                    firebaseAnalytics.logEvent("open_about", Bundle())
                    val intent = Intent(this@MainActivity, SettingsActivity::class.java)
                    startActivity(intent)
                }
            }
            return true
        }
    }

    /**
     * Colors the indicator by tab position: page 0 uses the from color, page 1 the to color, and
     * any other page green; the divider color is the same for every tab.
     */
    val tabColorizer = object : SlidingTabLayout.TabColorizer {
            override fun getDividerColor(position: Int): Int {
                return Color.rgb(97, 0, 39)
            }

            override fun getIndicatorColor(position: Int): Int {
                return when(position) {
                    0 -> COLOR_TAB_FROM
                    1 -> COLOR_TAB_TO
                    else -> COLOR_GREEN
                }
            }

        }

    /**
     * Persists the selected page so that setupTabs can reopen the same tab on the next launch.
     */
    val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(page: Int) {
            preferences.setCurrentPage(page)
        }
        override fun onPageScrolled(page: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * On success it shows a toast and tells each fragment in locationAwareFragments that sync
     * finished; on error only a toast is shown.
     */
    val onSyncListener = object : LinesFragment.OnSyncListener {
        override fun onSuccess() {
            this@MainActivity.longToast(R.string.sync_finished)
            for (fragment in locationAwareFragments.values) {
                fragment.onSyncFinished()
            }
        }

        override fun onError() {
            this@MainActivity.longToast(R.string.sync_error)
        }
    }

    /**
     * Registered for Constants.BROADCAST_ACTION in onCreate and unregistered in onDestroy, so it
     * receives only while this activity exists.
     */
    val syncReceiver = LinesFragment.SyncReceiver(onSyncListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        preferences = Preferences.getInstance(this)

        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close)

        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        navigationView.setNavigationItemSelectedListener(navigationItemSelected)

        // Runs the drawer listener for the first menu item and then marks that item checked, so
        // the drawer starts with a selection.
        selectMenuItem(0)

        viewPager.adapter = MainFragmentManager(supportFragmentManager, this)
        setupTabs()

        val filter = IntentFilter(Constants.BROADCAST_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, filter)

        // Without a connection the update check is skipped and a blocking dialog is shown instead.
        if (checkNetwork()) {
            checkForUpdate()
        }

        setupRateMonitor()
        initSdk(this)
        showBanner(this, R.id.banner)
    }

    /**
     * The rate dialog is requested only once the launch-count and install-day thresholds set here
     * are met.
     */
    fun setupRateMonitor() {
        AppRate.with(this)
                .setLaunchTimes(5)
                .setInstallDays(5)
                .monitor()

        AppRate.showRateDialogIfMeetsConditions(this)
    }

    fun checkNetwork(): Boolean {
        // apply returns the connectivity Boolean unchanged; the dialog is only a side effect when
        // it is false.
        return Network.isNetworkConnected(this).apply {
            if (!this) {
                showDisabledNetworkDialog()
            }
        }
    }

    fun showDisabledNetworkDialog() {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.no_active_connection)
            setMessage(R.string.network_info)
            // Not cancelable, so the only way out is the close button, which finishes the
            // activity.
            setCancelable(false)
            setPositiveButton(getString(R.string.close)) { _, _ ->
                finish()
            }
        }
        builder.create().show()
    }

    private fun setupTabs() {
        slidingTabs.setViewPager(viewPager)
        slidingTabs.setCustomTabColorizer(tabColorizer)
        slidingTabs.setOnPageChangeListener(onPageChangeListener)
        val currentPage = preferences.getCurrentPage()
        // Restores the page last saved by onPageChangeListener.
        viewPager.setCurrentItem(currentPage, true)
    }

    private fun selectMenuItem(menuItemIndex: Int) {
        val menuItem = navigationView.menu.getItem(menuItemIndex)
        navigationItemSelected.onNavigationItemSelected(menuItem)
        menuItem.isChecked = true
    }

    private fun checkForUpdate() {
        val lastUpdateTime = preferences.getLastUpdate()
        val now = Date()
        // Elapsed seconds since the stored sync time; for example, a sync 25 hours ago gives
        // 90,000 seconds, which exceeds 86,400 and starts an update, while exactly 24 hours does
        // not because the comparison is strict.
        val seconds = (now.time - lastUpdateTime) / 1000

        if (seconds > UPDATE_INTERVAL) {
            startUpdate(now.time)
        }
    }

    private fun startUpdate(now: Long) {
        longToast(R.string.starting_update)
        val intent = Intent(this, SyncIntentService::class.java)
        // The time is stored before the service starts, so automatic syncs pause for the next 24
        // hours even if this sync fails.
        preferences.setLastUpdate(now)
        startService(intent)
    }

    override fun getSnackbarView(): View = coordinatorLayout

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh) {
            firebaseAnalytics.logEvent("action_refresh", Bundle())
            // A manual refresh skips the interval check and also resets the stored sync time.
            startUpdate(Date().time)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        Log.d("MainActivity", "Destroying activity")
        Appodeal.destroy(Appodeal.BANNER_VIEW)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // An interstitial is shown only if one is loaded and the placement allows it; the back
        // action goes ahead either way.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL) && Appodeal.canShow(Appodeal.INTERSTITIAL, "fullscreen_limit")) {
            Appodeal.show(this, Appodeal.INTERSTITIAL, "fullscreen_limit")
        }

        super.onBackPressed()
    }


    override fun onResume() {
        super.onResume()
        // Shows the banner again each time the activity returns to the foreground.
        Appodeal.show(this, Appodeal.BANNER_VIEW)
    }
}
