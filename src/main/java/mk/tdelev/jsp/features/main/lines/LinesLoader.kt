/*
 * Loads the saved lines off the main thread and forces a new load each time the loader starts.
 * With nothing stored under the lines key, it returns an empty list.
 */
package mk.tdelev.jsp.features.main.lines

import android.content.Context

import androidx.loader.content.AsyncTaskLoader

import mk.tdelev.jsp.data.Db

class LinesLoader internal constructor(context: Context) : AsyncTaskLoader<List<Line>>(context) {

    override fun onStartLoading() {
        super.onStartLoading()
        forceLoad()
    }

    override fun loadInBackground(): List<Line> {
        synchronized(Db.database) {
            var lines = arrayOf<Line>()
            if (Db.database.exists(Db.LINES_KEY)) {
                lines = Db.database.getObjectArray(Db.LINES_KEY, Line::class.java)
            }
            return lines.toList()
        }
    }

}
