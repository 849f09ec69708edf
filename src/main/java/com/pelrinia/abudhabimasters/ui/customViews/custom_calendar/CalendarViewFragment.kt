/*
 * Shows a 24-page month pager whose last page is the current month, each page being a
 * MonthSlidePageFragment built by the inner adapter. When the adapter creates a page it also
 * records that position's month name and first-of-month date in two maps, and the page-change
 * callback reads those maps to set the month label and report the shown month to the listener. Any
 * call to initMonthHistoryCalendar, from view creation, from new status data or from the month
 * header click, replaces the adapter with one carrying the current collapsed flag and status list.
 * Swiping is turned off after each rebuild and changed only through onFirstAndLastIndexScrolled,
 * which the adapter hands to every page.
 */
package com.pelrinia.abudhabimasters.ui.customViews.custom_calendar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.callback.CalendarHistoryClickedListener
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.databinding.FragmentCalendarViewBinding
import com.pelrinia.abudhabimasters.datamodels.CalendarFullMonthData

import io.sentry.android.core.SentryLogcatAdapter

import java.time.LocalDate
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalendarViewFragment : Fragment(), RecyclerViewLastScrolledListener {
lateinit var binding: FragmentCalendarViewBinding
private var param1: String? = null
private var param2: String? = null
private var viewPager: ViewPager2? = null
private var isUserInputEnabled = false
private var currentVisibleMonth = ""
var currentMidPos = 23
/**
 * Collapsed flag of the last rebuild; the header click rebuilds with its opposite.
 */
private var isCalendarCollapsed = false
/**
 * Kept so each rebuild can unregister the previous callback before adding a new one; otherwise
 * callbacks would pile up and each page change would run all of them.
 */
private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
var calendarHistoryClickedListener: CalendarHistoryClickedListener? = null
/**
 * Keyed by page position and filled only in createFragment, so a position whose page has not been
 * created yet has no entry and lookups return null.
 */
private val monthNameList = HashMap<Int, String>()
private val monthYearList = HashMap<Int, String>()
var calendarStatusList: ArrayList<CalendarFullMonthData> = ArrayList()

/**
 * A host that implements the listener becomes the default; setCalendarListener can replace it
 * later.
 */
override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is CalendarHistoryClickedListener) {
        calendarHistoryClickedListener = context
    }
}

fun setCalendarListener(listener: CalendarHistoryClickedListener) {
    calendarHistoryClickedListener = listener
}

/**
 * Stores the list and rebuilds the pager collapsed; binding is lateinit, so calling this before
 * onCreateView throws UninitializedPropertyAccessException.
 */
fun setCalendarDateCompleteStatus(calendarFullMonthData: ArrayList<CalendarFullMonthData>) {
    this.calendarStatusList = calendarFullMonthData
    SentryLogcatAdapter.e("FullMonthData","setCalendarDateCompleteStatus: ${calendarFullMonthData}")
    initMonthHistoryCalendar(true)
}

/**
 * Does nothing until the view exists. A blank string hides both labels; otherwise the count label
 * reads, for example, "5 " followed by the string, with a calendar icon set at its start when the
 * string matches the mood check-ins text.
 */
fun setCalenderHistoryCount(
    count: Int,
    string: String,
) {
    if (this::binding.isInitialized) {
        if (string.isBlank()) {
            binding.tvChooseDate.visibility = View.INVISIBLE
            binding.tvTotalCount.visibility = View.INVISIBLE
            return
        }
        if (string == getString(R.string.mood_check_ins_count)) {
            binding.tvTotalCount.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_calender
                ), null, null, null
            )
        }
        binding.tvChooseDate.visibility = View.INVISIBLE
        binding.tvTotalCount.visibility = View.VISIBLE
        binding.tvTotalCount.text = "${count} $string"
    }
}

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
        param1 = it.getString(ARG_PARAM1)
        param2 = it.getString(ARG_PARAM2)
    }
}

override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
): View {
    binding = FragmentCalendarViewBinding.inflate(inflater, container, false)
    // Shows the shimmer, sets the arrow to 180 when about to expand and 360 when about to
    // collapse, rebuilds with the toggled state, then hides the shimmer after the delay in
    // setShimmer.
    binding.llMonth.setOnClickListener {
        setShimmer(true)
        if (isCalendarCollapsed) {
            binding.ivArrowExpand.rotation = 180F
        } else {
                binding.ivArrowExpand.rotation = 360F
        }
        initMonthHistoryCalendar(!isCalendarCollapsed)
        setShimmer(false)
    }


    return binding.root
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The first build is always collapsed.
    initMonthHistoryCalendar(true)
    setShimmer(false)
}

// Shows the shimmer at once; hides it again after a short delay
private fun setShimmer(isShimmer: Boolean) {
    // Runs in the fragment's lifecycleScope, so a pending one-second hide is cancelled if the
    // fragment is destroyed.
    lifecycleScope.launch {
        if (isShimmer) {
            binding.clInnerCalendarView.visibility = View.INVISIBLE
            binding.sfCalendar.visibility = View.VISIBLE
        }
        else
        {
            delay(1000)
            binding.clInnerCalendarView.visibility = View.VISIBLE
            binding.sfCalendar.visibility = View.INVISIBLE
        }
    }
}

/**
 * A new adapter recreates every page, so pages pick up the new collapsed flag and status list; the
 * pager then jumps to the current month and locks swiping.
 */
private fun initMonthHistoryCalendar(isCollapsed: Boolean = false) {
    isCalendarCollapsed = isCollapsed
    val mAdapter = MonthSlidePagerAdapter(
        fa = this,
        calendarHistoryClickedListener = calendarHistoryClickedListener,
        isCollapsed = isCollapsed,
        recyclerViewLastScrolledListener = this,
        calendarFullMonthDataList = calendarStatusList
    )
    binding.vpNutritionHistory.adapter = mAdapter
    // NUM_PAGES - 1 is 23, the current month's page.
    binding.vpNutritionHistory.currentItem = NUM_PAGES - 1
    binding.vpNutritionHistory.isUserInputEnabled = false
    pageChangeCallback?.let { binding.vpNutritionHistory.unregisterOnPageChangeCallback(it) }
    binding.vpNutritionHistory.registerOnPageChangeCallback(object :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            SentryLogcatAdapter.e("Selected_Page", position.toString())
            // For example "MARCH" becomes "mar"; with no map entry this is null and the call below
            // receives the text "null".
            val displayMonth =
                monthNameList[position]?.lowercase()?.subSequence(0, 3)

            binding.tvMonth.text = Utils.getMonthString(requireContext(), displayMonth.toString())
            // monthYearList holds LocalDate.toString output, so the listener gets the month's
            // first day as yyyy-MM-dd along with the page position.
            calendarHistoryClickedListener?.onMonthScrolled(
                monthYearList[position].toString(), position
            )
        }

        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            // Copied before any change below, so the shared selectedMonth holds the label as it
            // stood when this scroll event arrived.
            selectedMonth = binding.tvMonth.text.toString()
            // On the current month's page the label is set directly, for example "MARCH" to "Mar",
            // rather than through Utils.getMonthString.
            if (position == NUM_PAGES - 1) {
                binding.tvMonth.text =
                    monthNameList[position]?.lowercase()?.replaceFirstChar { it.uppercase() }?.subSequence(0, 3)
            }
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }
    }.also { pageChangeCallback = it })
}

/**
 * Pages call this through the adapter; true lets the user swipe between months, false locks the
 * pager.
 */
override fun onFirstAndLastIndexScrolled(isScrolled: Boolean) {
    binding.vpNutritionHistory.isUserInputEnabled = isScrolled
}

companion object {
    /**
     * The values go into the arguments bundle and are read back in onCreate.
     */
    @JvmStatic
    fun newInstance(param1: String, param2: String) = CalendarViewFragment().apply {
        arguments = Bundle().apply {
            putString(ARG_PARAM1, param1)
            putString(ARG_PARAM2, param2)
        }
    }
}

/**
 * Each instance fixes the collapsed flag and status list it was built with, which is why a new
 * adapter is created to apply changes.
 */
private inner class MonthSlidePagerAdapter(
    fa: Fragment,
    val calendarHistoryClickedListener: CalendarHistoryClickedListener?,
    val isCollapsed: Boolean,
    val recyclerViewLastScrolledListener: RecyclerViewLastScrolledListener?,
    val calendarFullMonthDataList: ArrayList<CalendarFullMonthData>
) :
    FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = NUM_PAGES

    override fun createFragment(position: Int): Fragment {
        // The last page is the current month; earlier pages go back one month each
        val monthYear = Calendar.getInstance()
        // Position 23 goes back 0 months and position 0 goes back 23; Calendar.add clamps the day,
        // so 31 March minus one month gives February's last day.
        monthYear.add(Calendar.MONTH, -(NUM_PAGES - 1 - position))
        try {
            // Calendar.MONTH counts from 0 while LocalDate counts from 1, hence the + 1.
            monthNameList[position] =
                LocalDate.of(
                    monthYear.get(Calendar.YEAR), monthYear.get(Calendar.MONTH) + 1, 1
                ).month.name
            monthYearList[position] =
                LocalDate.of(
                    monthYear.get(Calendar.YEAR), monthYear.get(Calendar.MONTH) + 1, 1
                ).toString()
        } catch (e: Exception) {
            // On failure this position keeps no map entry, but its page is still created.
            e.printStackTrace()
        }
        // The page gets today's time shifted back by the month offset, not the first day of that
        // month.
        return MonthSlidePageFragment.newInstance(
            monthYear.time,
            calendarHistoryClickedListener,
            isCollapsed,
            recyclerViewLastScrolledListener,
            calendarFullMonthDataList
        )
    }
}
}
