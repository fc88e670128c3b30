/*
 * Builds a scrollable row of tappable titles from a ViewPager's adapter and keeps the highlighted
 * tab in step with the pager. setViewPager fills the inner TabStrip and attaches a pager listener.
 * That listener moves the selection and forwards each event to whatever listener
 * setOnPageChangeListener stored. TabStrip paints the dividers and the underline on each draw, and
 * paints nothing until a colorizer is set.
 */
package mk.tdelev.jsp.tabs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

/**
 * A strip of tabs, one for each page of a ViewPager, titled with the pager adapter's page titles.
 * The selected tab is underlined with the colorizer's indicator colour.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        HorizontalScrollView(context, attrs) {

    /**
     * Colours are given per position: a divider colour for each tab after the first, and the
     * indicator colour for the selected tab.
     */
    interface TabColorizer {
        fun getIndicatorColor(position: Int): Int
        fun getDividerColor(position: Int): Int
    }

    private val strip = TabStrip(context)
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        isFillViewport = true
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCustomTabColorizer(tabColorizer: TabColorizer) {
        strip.colorizer = tabColorizer
        strip.invalidate()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pageChangeListener = listener
    }

    fun setViewPager(pager: ViewPager) {
        // Drops the tabs of any earlier pager before rebuilding.
        strip.removeAllViews()
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                strip.selected = position
                strip.invalidate()
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
        // Without an adapter the strip stays empty, though the listener above is already attached.
        val adapter = pager.adapter ?: return
        val padding = (16 * resources.displayMetrics.density).toInt()
        for (position in 0 until adapter.count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(position)
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                // Tapping a tab moves the pager, and the pager's listener then moves the
                // underline.
                setOnClickListener { pager.currentItem = position }
            }
            // Zero width with weight 1 splits the strip evenly, so three tabs on 1080 px get 360
            // px each.
            strip.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Marks the pager's current page at setup, because onPageSelected reports only later
        // changes.
        strip.selected = pager.currentItem
    }

    private class TabStrip(context: Context) : LinearLayout(context) {
        var colorizer: TabColorizer? = null
        var selected = 0
        private val paint = Paint()
        private val density = resources.displayMetrics.density

        init {
            // LinearLayout skips onDraw by default, so without this no divider or underline would
            // appear.
            setWillNotDraw(false)
        }

        override fun onDraw(canvas: Canvas) {
            val colors = colorizer ?: return
            for (position in 0 until childCount) {
                val tab = getChildAt(position)
                if (position > 0) {
                    paint.color = colors.getDividerColor(position)
                    // The divider is 1 dp wide at the tab's left edge and covers the middle half
                    // of the height, from 12 to 36 px on a 48 px strip.
                    canvas.drawRect(tab.left.toFloat(), height / 4f, tab.left + density, height * 3 / 4f, paint)
                }
                if (position == selected) {
                    paint.color = colors.getIndicatorColor(position)
                    canvas.drawRect(tab.left.toFloat(), height - 3 * density, tab.right.toFloat(), height.toFloat(), paint)
                }
            }
        }
    }
}
