/*
 * Shows the route map screen on top of a location-aware base activity: it inflates the route map
 * layout, shows an up arrow that simply finishes the activity, and gives the base class the
 * coordinator layout to anchor snackbars.
 */
package mk.tdelev.jsp.features.routemap

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import mk.tdelev.jsp.R
import mk.tdelev.jsp.shared.activities.BaseLocationAwareActivity

class RouteMapActivity : BaseLocationAwareActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_map)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun getSnackbarView(): View {
        return findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishing returns to whatever screen launched this one.
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
