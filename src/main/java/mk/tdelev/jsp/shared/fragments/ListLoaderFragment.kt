/*
 * Loads a list through a single LoaderManager loader with id 0 and feeds the result into a
 * GenericCardsAdapter. Once the activity is created, it calls onStartLoading and then initLoader.
 * Results reach onLoadFinished, which fills the adapter and passes the same data to onLoaded.
 * Subclasses supply the layout, the loader and the loader's arguments.
 */
package mk.tdelev.jsp.shared.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import mk.tdelev.jsp.shared.adapters.GenericCardsAdapter
import mk.tdelev.jsp.shared.model.Filterable

abstract class ListLoaderFragment<T : Filterable, Adapter : GenericCardsAdapter<T>>(val adapter: Adapter) : Fragment(), LoaderManager.LoaderCallbacks<List<T>>, ActivityAwareFragment {

    var loadAttempt: Boolean = false

    protected val listAdapter: Adapter
        get() = adapter

    abstract fun getLayout(): Int

    abstract fun onStartLoading()

    abstract fun getLoaderBundle(): Bundle?

    abstract fun onLoaded(data: List<T>?)

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<T>> {
        return getLoader(args)
    }

    abstract fun getLoader(args: Bundle?): Loader<List<T>>

    override fun onLoadFinished(loader: Loader<List<T>>, data: List<T>?) {
        // A null result leaves the adapter's previous data in place, but onLoaded still receives
        // the null.
        if (data != null) {
            listAdapter.setData(data)
        }
        onLoaded(data)
    }

    override fun onLoaderReset(loader: Loader<List<T>>) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d("ListLoaderFragment", "onActivityCreated")
        onStartLoading()
        loadData()
    }

    fun loadData(isReload: Boolean = false) {
        // initLoader reuses an existing loader and its data for id 0, while restartLoader discards
        // it and loads again with fresh arguments from getLoaderBundle.
        if (isReload) {
            loaderManager.restartLoader(0, getLoaderBundle(), this)
        } else {
            loaderManager.initLoader(0, getLoaderBundle(), this)
        }
    }
}
