/*
 * Sets up shared singletons when the process starts: the Db context and the localized unit words
 * that TimeStrings uses.
 */
package mk.tdelev.jsp.data

import android.app.Application
import mk.tdelev.jsp.R
import mk.tdelev.jsp.utils.TimeStrings

class JspApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Runs before any Db access, because the database opens lazily from this context.
        Db.init(this)
        TimeStrings.hour = getString(R.string.hour)
        TimeStrings.hours = getString(R.string.hours)
        TimeStrings.minute = getString(R.string.minute)
        TimeStrings.minutes = getString(R.string.minutes)
        TimeStrings.second = getString(R.string.second)
        TimeStrings.seconds = getString(R.string.seconds)
    }
}
