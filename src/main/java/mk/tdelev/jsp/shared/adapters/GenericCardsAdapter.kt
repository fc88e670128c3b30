/*
 * Shows a list of Filterable items in a RecyclerView, with one inflated layout per row and row
 * holders built by subclasses. setData replaces both the full list and the visible list. getFilter
 * runs a SearchFilter over the full list and sends the results back through onResults, which
 * replaces only the visible list. Rows bind from filtered, so positions refer to the filtered
 * list.
 */
package mk.tdelev.jsp.shared.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import mk.tdelev.jsp.shared.model.Filterable
import mk.tdelev.jsp.utils.SearchFilter

abstract class GenericCardsAdapter<T : Filterable>(val layoutId: Int) : RecyclerView.Adapter<GenericViewHolder<T>>(), android.widget.Filterable {

    var onItemClick: GenericViewHolder.OnItemClick<T>? = null

    var items: List<T> = emptyList()
    var filtered: List<T> = emptyList()

    /**
     * Filtering never changes items, so each new query starts from the full data set.
     */
    val onResults: SearchFilter.OnResults<T> = object : SearchFilter.OnResults<T> {
        override fun onFiltered(list: List<T>) {
            filtered = list
            notifyDataSetChanged()
        }
    }

    internal abstract fun getViewHolder(view: View): GenericViewHolder<T>

    fun setData(data: List<T>) {
        items = data
        filtered = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericViewHolder<T> {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val holder = getViewHolder(view)
        // The click handler is copied when the holder is created, so assigning onItemClick later
        // does not reach holders that already exist.
        holder.onItemClick = onItemClick
        return holder
    }

    override fun getItemCount(): Int {
        return filtered.size
    }

    override fun onBindViewHolder(holder: GenericViewHolder<T>, position: Int) {
        holder.setItem(filtered[position])
        holder.position = position
    }

    override fun getFilter(): SearchFilter<T> {
        return SearchFilter(items, onResults)
    }
}
