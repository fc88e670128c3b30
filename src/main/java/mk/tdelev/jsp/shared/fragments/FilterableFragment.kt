/*
 * Adds a toolbar search box to a list fragment. Each change of the query text is logged to
 * Firebase Analytics, then lower-cased, converted by SearchUtil and passed to the adapter's
 * filter. onViewCreated must run before any query arrives, because it sets firebaseAnalytics and
 * enables the options menu that onCreateOptionsMenu fills.
 */
package mk.tdelev.jsp.shared.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.SearchView

import com.google.firebase.analytics.FirebaseAnalytics

import mk.tdelev.jsp.R
import mk.tdelev.jsp.shared.adapters.GenericCardsAdapter
import mk.tdelev.jsp.shared.model.Filterable
import mk.tdelev.jsp.utils.SearchUtil

abstract class FilterableFragment<T : Filterable, Adapter : GenericCardsAdapter<T>>(adapter: Adapter) : ListLoaderFragment<T, Adapter>(adapter) {

    protected lateinit var firebaseAnalytics: FirebaseAnalytics

    val onQueryText: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            // Submitting does nothing extra, since filtering already follows each keystroke;
            // returning true marks the event as handled.
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            if (newText != null) {
                val bundle = Bundle()
                bundle.putString("query", newText)
                firebaseAnalytics.logEvent("action_search", bundle)

                val filter = listAdapter.filter
                // with brings SearchUtil's toCyrillic extension into scope. The filter runs over
                // the full item list and publishes its result through the adapter's onResults.
                filter.filter(with(SearchUtil) { newText.toLowerCase().toCyrillic() })
            }
            return true
        }
    }

    val onActionExpand: MenuItem.OnActionExpandListener = object : MenuItem.OnActionExpandListener {
        override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
            return true
        }

        override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
            return true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu, menu)
        val searchMenuItem = menu.findItem(R.id.action_search)
        // The cast throws if the menu has no action_search item or if its action view is not a
        // SearchView.
        val searchView = searchMenuItem?.actionView as SearchView
        searchView.queryHint = getString(R.string.search_help)
        searchView.setOnQueryTextListener(onQueryText)
        searchMenuItem.setOnActionExpandListener(onActionExpand)
    }
}
