/*
 * Keeps app data in one SnappyDB store that opens lazily from the context set by init. It holds
 * object arrays under fixed keys, plus one record per stop and per route info under id-based keys.
 * Every read and write locks on the database instance. Favorites are kept as a whole Stop array
 * that each change reads, edits and writes back.
 */
package mk.tdelev.jsp.data

import android.content.Context
import com.snappydb.DB
import com.snappydb.DBFactory
import java.io.Serializable
import mk.tdelev.jsp.features.main.stops.Stop
import mk.tdelev.jsp.features.route.RouteInfo

object Db {


    /**
     * Must be set through init before database is first touched, or the lazy open fails on an
     * uninitialized property.
     */
    lateinit var context: Context
    val DB_NAME = "jsp"

    val LINES_KEY = "lines"
    val ROUTES_KEY = "routes"
    val STOPS_KEY = "stops"
    val FAVORITES_KEY = "favorite_stops"


    val database : DB by lazy {
         openDb(context)
    }

    fun init(context: Context) {
        this.context = context
    }

    inline fun <reified T: Serializable> saveList(key: String, list: Array<T>) {
        synchronized(database) {
            database.put(key, list)
        }
    }

    inline fun <reified T: Serializable> readList(key: String) : List<T> {
        return synchronized(database) {
            // A key that was never saved yields an empty list instead of a lookup error.
            if (database.exists(key)) {
                database.getObjectArray(key, T::class.java).toList()

            } else {
                emptyArray<T>().toList()
            }
        }
    }


    fun addToFavorites(stop: Stop) {
        val favorites : List<Stop> = readList(FAVORITES_KEY)
        // distinct drops repeats by Stop equality, while removal below matches by id alone.
        val newFavorites = favorites.plus(stop).distinct()
        synchronized(database) {
            database.put(FAVORITES_KEY, newFavorites.toTypedArray())
        }
    }

    fun removeFromFavorites(stop: Stop) {
        val favorites : List<Stop> = readList(FAVORITES_KEY)
        val newFavorites = favorites.filter { it.id != stop.id }
        synchronized(database) {
            database.put(FAVORITES_KEY, newFavorites.toTypedArray())
        }
    }

    fun isFavorite(stopId: Int) : Boolean {
        val favorites: List<Stop> = readList(FAVORITES_KEY)
        return favorites.any { it.id == stopId}
    }

        /* STOPS */
    fun saveStops(stops: Array<Stop>) {
        synchronized(database) {
            stops.forEach { stop ->
                database.put(stopKey(stop.id), stop)
            }
        }
    }

    /**
     * Stop 12 is stored under "stop:12"; route info uses the "route-info:" prefix the same way.
     */
    fun stopKey(id: Int) = "stop:${id}"

    fun getStop(id: Int) : Stop {
        return synchronized(database) {
            // Unlike readList, a missing stop is an error rather than an empty result.
            if (database.exists(stopKey(id)))
                database.getObject(stopKey(id), Stop::class.java)
            else
                throw RuntimeException("Stop with id '$id' not found")
        }
    }

    /* ROUTES */
    fun saveRoutes(routesInfo: List<RouteInfo>) {
        synchronized(database) {
            routesInfo.forEach { routeInfo ->
                database.put(routeInfoKey(routeInfo.id), routeInfo)
            }
        }
    }

    fun routeInfoKey(id: Int) = "route-info:${id}"

    fun getRouteInfo(id: Int) : RouteInfo {
        return synchronized(database) {
            database.getObject(routeInfoKey(id), RouteInfo::class.java)
        }
    }

    fun openDb(context: Context) = DBFactory.open(context, DB_NAME)
}
