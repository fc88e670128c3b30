/*
 * Filters a list of Filterable items on the filter's worker thread and passes the matches to a
 * callback when results are published.
 */
package mk.tdelev.jsp.utils

import android.widget.Filter
import mk.tdelev.jsp.shared.model.Filterable

class SearchFilter<T : Filterable>(
  var list: List<T>,
  val onResults: SearchFilter.OnResults<T>
) : Filter() {

  interface OnResults<in T : Filterable> {
    fun onFiltered(list: List<T>)
  }

  override fun performFiltering(constraint: CharSequence): FilterResults {
    // A blank constraint returns the whole list; item text is lowercased but the constraint is
    // used as given, so callers pass it lowercased.
    val filtered: List<T> = if (constraint.isBlank()) list
    else list.filter { t -> t.text.toLowerCase().contains(constraint) }

    val results = Filter.FilterResults()
    results.count = filtered.size
    results.values = filtered
    return results
  }

  override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
    // The cast holds because performFiltering always stores a List<T> in values.
    val filtered = results.values as List<T>
    onResults.onFiltered(filtered)
  }
}
