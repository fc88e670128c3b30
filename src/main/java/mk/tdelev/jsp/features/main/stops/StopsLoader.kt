/*
 * Loads either the favorite stops or all stops from the shared database off the main thread, pairs
 * each with the given location and returns them sorted by distance.
 */
package mk.tdelev.jsp.features.main.stops

import android.content.Context
import android.location.Location

import androidx.loader.content.AsyncTaskLoader

import mk.tdelev.jsp.data.Db

class StopsLoader(context: Context, val location: Location?, val isFavorites: Boolean = false) :
    AsyncTaskLoader<List<StopDistance>>(context) {

    override fun onStartLoading() {
        super.onStartLoading()
        // Forces a fresh read every time the loader starts, instead of reusing an earlier result.
        forceLoad()
    }

    override fun loadInBackground(): List<StopDistance> {
        val key = when (isFavorites) {
            true -> Db.FAVORITES_KEY
            false -> Db.STOPS_KEY
        }
        // Locks on the database so the existence check and the read happen together.
        val stops = synchronized(Db.database) {
            if (Db.database.exists(key)) {
                Db.database.getObjectArray(key, Stop::class.java)
            } else {
                emptyArray()
            }
        }

        return stops.map { StopDistance(it, location) }.sortedBy { it.distance }
    }
}
