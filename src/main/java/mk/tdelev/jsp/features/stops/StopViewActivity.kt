/*
 * Shows one stop's arrival info in a swipe-to-refresh list, fed by a StopViewLoader with loader id
 * 0 that is started with the stop id from the launching intent. Each finished load fills the
 * adapter, sets the stop, title and favorite flag, and reveals the map button. Until then
 * stopLoaded stays false, and the favorite and map actions only show a toast. The favorite flag
 * drives the menu icon through onPrepareOptionsMenu, and toggling it adds the stop to or removes
 * it from Db favorites. A loading error logs an event and resets stop to an empty, unloaded one.
 */
package mk.tdelev.jsp.features.stops

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.appodeal.ads.Appodeal
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.activity_stop.*

import mk.tdelev.jsp.R
import mk.tdelev.jsp.data.Db
import mk.tdelev.jsp.features.main.stops.Stop
import mk.tdelev.jsp.utils.FontChanger
import mk.tdelev.jsp.utils.longToast
import mk.tdelev.jsp.utils.showBanner

class StopViewActivity : AppCompatActivity(), LoaderManager.LoaderCallbacks<StopView> {
    /**
     * Read from the "stop_id" intent extra, 0 when absent, and passed into every loader start.
     */
    var stopId: Int = 0
    lateinit var stop: Stop
    /**
     * Guards each use of stop, since reading the lateinit stop before the first load would throw.
     */
    var stopLoaded = false
    lateinit var adapter: StopInfoAdapter
    var isFavorite: Boolean = false
    /**
     * Set in onCreateOptionsMenu, so the favorite toggle can hand it to onPrepareOptionsMenu and
     * swap the icon at once.
     */
    lateinit var menu: Menu
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stop)

        val fabShowOnMap = findViewById<FloatingActionButton>(R.id.fabShowOnMap)

        // Stays hidden until onLoadFinished receives a stop.
        fabShowOnMap.visibility = View.INVISIBLE

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        stopId = intent.getIntExtra("stop_id", 0)
        adapter = StopInfoAdapter()

        swipeLayout.setOnRefreshListener(onRefresh)
        val layoutManager = LinearLayoutManager(this)
        rvStops.layoutManager = layoutManager
        rvStops.adapter = adapter
        // Posted so the spinner is switched on after the view has been laid out.
        swipeLayout.post {
            swipeLayout.isRefreshing = true
        }
        tvInfo.typeface = FontChanger.getMedium(this)

        fabShowOnMap.setOnClickListener(onShowOnMap)
        // initLoader reuses an existing loader with id 0, for example after a rotation, instead of
        // starting a second load.
        loadStopView()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        showBanner(this, R.id.banner)
    }

    /**
     * restart is true only from the swipe refresh, where restartLoader drops the current loader
     * and builds a new one for the same stop id.
     */
    fun loadStopView(restart: Boolean = false) {
        val args = Bundle()
        args.putInt("stop_id", stopId)
        if (restart) {
            LoaderManager.getInstance(this).restartLoader(0, args, this)
        } else {
            LoaderManager.getInstance(this).initLoader(0, args, this)
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<StopView> {
        // args is never null here, because loadStopView always passes a bundle.
        val stopId = args!!.getInt("stop_id", 0)
        return StopViewLoader(this, stopId, onLoadingError)
    }

    override fun onLoadFinished(loader: Loader<StopView>, data: StopView?) {
        // A null result changes nothing, but the refresh spinner is still stopped below.
        data?.let {
            adapter.setData(it.stopInfo)
            stop = it.stop
            stopLoaded = true
            tvInfo.text = it.stop.name
            isFavorite = it.isFavorite
            title = it.stop.numberWithZeros()
            // Redraws the favorite icon for the loaded favorite state; the menu may not exist yet.
            invalidateOptionsMenu()
            fabShowOnMap.visibility = View.VISIBLE

            val params = Bundle()
            params.putString("stop_number", stop.numberWithZeros())
            params.putString("stop_name", stop.name)
            firebaseAnalytics.logEvent("stop_loaded", params)
        }
        swipeLayout.isRefreshing = false
    }

    override fun onLoaderReset(loader: Loader<StopView>) {
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            val favoriteActionItem: MenuItem? = it.findItem(R.id.action_favorite)
            // Checked icon when the stop is a favorite, outline icon otherwise; a missing favorite
            // item is skipped.
            val iconResId = when (isFavorite) {
                true -> {
                    R.drawable.ic_favorite_checked_32dp
                }
                else -> {
                    R.drawable.ic_favorite_32dp
                }
            }
            favoriteActionItem?.setIcon(iconResId)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.stop_menu, menu)
        menu?.let {
            this.menu = it
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_favorite) {
            // There is no stop to store until one has loaded.
            if (!stopLoaded) {
                longToast(R.string.stop_not_loaded)
                return true
            }
            // The flag flips before the Db write and the icon refresh, so both follow the new
            // state.
            isFavorite = !isFavorite
            val messageResId: Int
            if (isFavorite) {
                Db.addToFavorites(stop)
                messageResId = R.string.added_to_favorites
            } else {
                Db.removeFromFavorites(stop)
                messageResId = R.string.removed_from_favorites
            }
            longToast(messageResId)
            onPrepareOptionsMenu(menu)
            return true
        }
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        Appodeal.destroy(Appodeal.BANNER_VIEW)
        super.onDestroy()
    }

    override fun onResume() {
        Appodeal.show(this, Appodeal.BANNER_VIEW)
        super.onResume()
    }

    val onShowOnMap = View.OnClickListener {
        if (stopLoaded) {
            // Centers a geo URI on the stop's coordinates, with its title as the label and zoom
            // 16, and aims it only at the Google Maps package; when no activity resolves, the
            // click does nothing.
            val gmmIntentUri = Uri.parse(
                "geo:0,0?q=${stop.latitude},${stop.longitude}(${stop.title()})&z=16")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.`package` = "com.google.android.apps.maps"
            if (mapIntent.resolveActivity(packageManager) != null) {
                val params = Bundle()
                firebaseAnalytics.logEvent("stop_open_map", params)
                startActivity(mapIntent)
            }
        } else {
            longToast(R.string.stop_not_loaded)
        }
    }

    val onRefresh = SwipeRefreshLayout.OnRefreshListener {
        loadStopView(true)
    }

    /**
     * Called by StopViewLoader when the token or stop-line request fails. The loader still returns
     * a result afterward, so onLoadFinished can set stopLoaded back to true.
     */
    val onLoadingError: StopViewLoader.LoadingError = object: StopViewLoader.LoadingError {
        override fun onError(statusCode: Int, response: String) {
            val params = Bundle()
            params.putInt("stop_id", stopId)
            firebaseAnalytics.logEvent("stop_loading_error", params)
            // Replaces the stop with an empty one, not loaded until the loader's result comes. This
            // runs on the loader's thread, so the toast goes to the UI thread.
            stop = Stop()
            stopLoaded = false
            runOnUiThread { longToast(R.string.loading_error) }
        }
    }
}
