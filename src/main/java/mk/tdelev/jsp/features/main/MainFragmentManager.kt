/*
 * Supplies the three main tabs to the ViewPager: stops, lines, and a stops list opened with a
 * favorites flag. All fragments are created once in init, and the same instance is returned for a
 * position on every request. Titles come from an array indexed in parallel with those positions.
 */
package mk.tdelev.jsp.features.main

import android.content.Context
import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import mk.tdelev.jsp.R
import mk.tdelev.jsp.features.main.lines.LinesFragment
import mk.tdelev.jsp.features.main.stops.StopsFragment

class MainFragmentManager(fm: FragmentManager, val context: Context) : FragmentPagerAdapter(fm) {
    private val fragments = SparseArray<Fragment>()
    private val fragmentTitles = arrayOf(R.string.stops, R.string.lines, R.string.favorites)

    init {
        fragments.put(0, StopsFragment())
        fragments.put(1, LinesFragment())
        // Tab 2 is a second StopsFragment whose arguments set favorites to true.
        StopsFragment().let {
            val bundle = Bundle()
            bundle.putBoolean("favorites", true)
            fragments.put(2, it.apply {
                arguments = bundle
            })
        }
    }

    override fun getItem(pos: Int): Fragment {
        return fragments.get(pos)
    }

    override fun getCount(): Int {
        return fragments.size()
    }

    override fun getPageTitle(position: Int): String {
        return context.getString(fragmentTitles[position])
    }
}
