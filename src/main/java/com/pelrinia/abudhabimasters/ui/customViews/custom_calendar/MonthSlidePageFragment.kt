/*
 * Renders one month of a calendar as a RecyclerView page, either as a horizontal strip of days
 * when collapsed or as a seven-column grid when expanded. newInstance puts the day, month and year
 * into the fragment arguments, and stores the callbacks, the collapse flag and the month status
 * list in companion fields that every instance shares. onCreateView reads the arguments, falling
 * back to today's values, and subscribes to Constants.mutableListOfMonth. Each emission replaces
 * the shared list and posts initRv, which turns per-day completion entries into CalendarDateModel
 * items and attaches the adapter for the current mode. A scroll listener reports edge and drag
 * events to the RecyclerViewLastScrolledListener.
 */
package com.pelrinia.abudhabimasters.ui.customViews.custom_calendar

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelrinia.abudhabimasters.common.callback.CalendarHistoryClickedListener
import com.pelrinia.abudhabimasters.common.utils.CalendarUtils
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.databinding.FragmentMonthSlideBinding
import com.pelrinia.abudhabimasters.datamodels.CalendarFullMonthData

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One page of the month pager; what it shows depends on its own arguments plus the companion state
 * that is current when initRv runs.
 */
class MonthSlidePageFragment : Fragment() {

    /**
     * Day of month (1-31), 1-based month and full year of the page; 0 means not yet read, and
     * onCreateView replaces 0 with today's value.
     */
    private var mCurrentDate = 0
    private var currentMonth = 0
    private var currentYear = 0
    /**
     * Assigned in onCreateView and read later by initRv, so initRv must not run before the view is
     * created.
     */
    private lateinit var binding: FragmentMonthSlideBinding

    /**
     * Companion vars are shared by every page, so each newInstance call replaces the listeners,
     * collapse flag and status list for pages already created too.
     */
    companion object {
        /**
         * One entry per day with a date string and is_completed; expanded mode appends blank
         * entries to this same list as leading grid padding.
         */
        var calendarFullMonthDataList: ArrayList<CalendarFullMonthData> = ArrayList()
        const val CURR_DATE = "CurrentDate"
        const val CURR_MONTH = "CurrentMonth"
        const val CURR_YEAR = "CurrentYear"
        var calendarHistoryClickedListener: CalendarHistoryClickedListener? = null
        var recyclerViewLastScrolledListener: RecyclerViewLastScrolledListener? = null
        var isCollapsedCalendar: Boolean = false
        var scrollingPosition = 0
        /**
         * Only the date goes into the Bundle; the other parameters go to the shared companion
         * fields, which the Bundle does not preserve.
         */
        fun newInstance(
            currentTimeStamp: Date,
            callback: CalendarHistoryClickedListener?,
            isCollapsed: Boolean,
            recyclerViewListener: RecyclerViewLastScrolledListener?,
            calendarStatusList: ArrayList<CalendarFullMonthData>
        ): MonthSlidePageFragment {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = currentTimeStamp.time
            val myFragment = MonthSlidePageFragment()

            val args = Bundle()
            args.putInt(CURR_DATE, calendar.get(Calendar.DAY_OF_MONTH))
            // Calendar.MONTH is 0-based, so one is added to store a 1-based month, e.g. 2 becomes
            // 3, matching LocalDate.of and getTotalDaysInMonth.
            args.putInt(CURR_MONTH, calendar.get(Calendar.MONTH) + 1)
            args.putInt(CURR_YEAR, calendar.get(Calendar.YEAR))

            myFragment.arguments = args
            calendarHistoryClickedListener = callback
            recyclerViewLastScrolledListener = recyclerViewListener
            isCollapsedCalendar = isCollapsed
            calendarFullMonthDataList = calendarStatusList
            return myFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMonthSlideBinding.inflate(inflater, container, false)

        // initRv is posted to the main looper and so runs after this method returns, by which
        // point the date fields below are filled.
        setupObserver()

        val args = arguments
        // getInt returns 0 for an absent key, and 0 is then treated as not set.
        mCurrentDate = args?.getInt(CURR_DATE) ?: 0
        currentMonth = args?.getInt(CURR_MONTH) ?: 0
        currentYear = args?.getInt(CURR_YEAR) ?: 0

        // Each field falls back independently, so a missing month alone takes the current month
        // while keeping the stored day.
        mCurrentDate = if (mCurrentDate != 0) mCurrentDate else Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        currentMonth = if (currentMonth != 0) currentMonth else Calendar.getInstance().get(Calendar.MONTH) + 1
        currentYear = if (currentYear != 0) currentYear else Calendar.getInstance().get(Calendar.YEAR)

        return binding.root
    }

    private fun setupObserver() {
        // Every emission rebuilds the page, replacing the shared list for all pages with the
        // emitted one.
        Constants.mutableListOfMonth.observe(viewLifecycleOwner) {
            calendarFullMonthDataList = it as ArrayList<CalendarFullMonthData>
            // Posting defers the rebuild to a later main-thread message instead of running it
            // inside the observer callback.
            Handler(Looper.getMainLooper()).post {
                initRv()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Builds the item list from calendarFullMonthDataList and installs a layout manager and
     * adapter; runs on the main dispatcher because it touches views directly.
     */
    private fun initRv()
    {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                binding.rvCalendarPage.apply {
                    // Collapsed mode shows one item per day of the month in a horizontal list,
                    // with no padding cells.
                    if (isCollapsedCalendar) {
                        val mutableList = ArrayList<CalendarDateModel>()
                        val c = CalendarUtils.setCalendar(currentYear, currentMonth, mCurrentDate)
                        val dayOfWeek = LocalDate.of(
                            currentYear,
                            currentMonth,
                            1
                        ).dayOfWeek
                        val noOfDaysInCurrentMonth =
                            CalendarUtils.getTotalDaysInMonth(currentYear, currentMonth)

                        // One CalendarHistory per list entry, kept in list order; a blank date
                        // becomes day 0 with status NA.
                        val mHasHistory = ArrayList<CalendarHistory>()
                        calendarFullMonthDataList.forEach {
                            if (it.date.isNotBlank()) {
                                // SimpleDateFormat.parse throws ParseException on text it cannot
                                // parse; a null result falls back to time 0, which is never
                                // counted as future.
                                val ipDate = SimpleDateFormat("yyyyy-MM-dd",
                                    Locale.ENGLISH
                                ).parse(it.date)
                                // A date is future when it lies after the end of today as given by
                                // Utils.getDayEndCalendarInstance.
                                val isFutureDate: Boolean = (ipDate?.time
                                    ?: 0) > Utils.getDayEndCalendarInstance().timeInMillis

                                var tempDate = SimpleDateFormat("yyyy-MM-dd",
                                    Locale.ENGLISH
                                ).parse(it.date)
                                val inputDate = Calendar.getInstance().time
                                // The day number is the third dash-separated part of the date,
                                // e.g. a part of 07 gives 7; status is TRUE if completed,
                                // otherwise FUTURE after today, otherwise FALSE.
                                mHasHistory.add(
                                    CalendarHistory(
                                        it.date.split("-")[2].toInt(),
                                        if (it.is_completed) HistoryEnum.TRUE else if (isFutureDate) HistoryEnum.FUTURE else HistoryEnum.FALSE
                                    )
                                )
                            } else {
                                mHasHistory.add(
                                    CalendarHistory(
                                        0,
                                        HistoryEnum.NA
                                    )
                                )
                            }
                        }

                        // The day comes from the index, not from the parsed date, so the list must
                        // be in day order; entries past the month length are dropped, e.g. a 31st
                        // entry in a 30-day month.
                        mHasHistory.forEachIndexed { index, calendarHistory ->
                            if (noOfDaysInCurrentMonth > index) {
                                // Day of month is taken from the position in the list
                                val dayOfMonth = index + 1
                                // Zero-pads day and month, e.g. day 5 becomes 05, so the date
                                // string is always year-MM-dd.
                                val dateText = if (dayOfMonth < 10) "0${dayOfMonth}" else dayOfMonth.toString()
                                val month = if (currentMonth < 10) "0${currentMonth}" else currentMonth.toString()
                                mutableList.add(
                                    CalendarDateModel(
                                        "$currentYear-$month-$dateText",
                                        false,
                                        CalendarUtils.isFirstWeek,
                                        getCurrentDay(
                                            LocalDate.of(currentYear, currentMonth, dayOfMonth)
                                                .dayOfWeek.name.lowercase()
                                        ),
                                        dayOfMonth == mCurrentDate && currentMonth == Calendar.getInstance()
                                            .get(Calendar.MONTH) + 1 && currentYear == Calendar.getInstance()
                                            .get(Calendar.YEAR),
                                        calendarHistory.isHistory,
                                        dayOfMonth == mCurrentDate && currentMonth == Calendar.getInstance()
                                            .get(Calendar.MONTH) + 1 && currentYear == Calendar.getInstance()
                                            .get(Calendar.YEAR)
                                    )
                                )
                            }
                        }

                        // The page scrolls horizontally through the days of one month.
                        val linearLayoutManager = LinearLayoutManager(
                            context ?: requireContext(),
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        layoutManager = linearLayoutManager
                        adapter = CalendarCollapseMonthViewAdapter(
                            mutableList,
                            calendarHistoryClickedListener
                        )

                        // Only the month number is compared with today's month. For that month,
                        // scrolls to index mCurrentDate - 4, e.g. day 10 targets index 6, which is
                        // day 7, so a few earlier days stay visible; otherwise scrolls to the last
                        // day.
                        if (currentMonth == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                            scrollToPosition(
                                mCurrentDate - 4
                            )
                        } else {
                            val recyclerViewAdapter = adapter
                            recyclerViewAdapter?.let {
                                scrollToPosition(
                                    it.itemCount - 1
                                )
                            }
                        }
                    } else {

                        // Expanded mode builds a grid of cellDay leading padding cells followed by
                        // one cell per day of the month.
                        val calendar = CalendarUtils.setCalendar(
                            currentYear,
                            currentMonth, mCurrentDate
                        )

                        val currentMonthFirstCell =
                            LocalDate.of(currentYear, currentMonth, 1)

                        val totalDaysPreviousMonth =
                            CalendarUtils.getTotalDaysInMonth(
                                currentYear,
                                if (currentMonth == 1) 12 else currentMonth - 1
                            )
                        val daysInCurrentMonth =
                            CalendarUtils.getTotalDaysInMonth(currentYear, currentMonth)

                        val mutableList = ArrayList<CalendarDateModel>()

                        // DayOfWeek ordinals run from MONDAY = 0 to SUNDAY = 6, so cellDay is 1 to
                        // 7; a month starting on Wednesday gives 3.
                        val cellDay = currentMonthFirstCell.dayOfWeek.ordinal + 1
                        val mHasHistory = ArrayList<CalendarHistory>()
                        // The blank entries go to the end of the shared list, which gives
                        // mHasHistory cellDay extra indices beyond the dated entries so the grid
                        // can hold padding plus every day.
                        for (cell in 1..cellDay) {
                            calendarFullMonthDataList.add(CalendarFullMonthData("", false))
                        }
                        calendarFullMonthDataList.forEach {
                            if (it.date.isNotBlank()) {
                                val ipDate = SimpleDateFormat("yyyyy-MM-dd",
                                    Locale.ENGLISH
                                ).parse(it.date)
                                val isFutureDate: Boolean = (ipDate?.time
                                    ?: 0) > Utils.getDayEndCalendarInstance().timeInMillis

                                // Unlike collapsed mode, a future uncompleted day is marked NA
                                // rather than FUTURE.
                                mHasHistory.add(
                                    CalendarHistory(
                                        it.date.split("-")[2].toInt(),
                                        if (it.is_completed) HistoryEnum.TRUE else if (isFutureDate) HistoryEnum.NA else HistoryEnum.FALSE
                                    )
                                )
                            } else {
                                // When the month starts on a Sunday (cellDay 7) blank entries add
                                // nothing, so the grid gets no padding cells.
                                if (cellDay < 7) {
                                    mHasHistory.add(
                                        CalendarHistory(
                                            0,
                                            HistoryEnum.FALSE
                                        )
                                    )
                                }
                            }
                        }

                        // Index i becomes grid cell i + 1; weekNumber is that cell's day of month
                        // after skipping cellDay padding cells, and cells with weekNumber above
                        // the month length are skipped.
                        mHasHistory.forEachIndexed { index, calendarHistory ->
                            val startDay = index + 1
                            val weekNumber = startDay - cellDay
                            if (daysInCurrentMonth >= weekNumber) {
                                val weekNum: Int
                                val preDay: HistoryEnum
                                val outsideMonth: Boolean
                                // With no padding the cell number is the day itself, and the
                                // status is read from the same index.
                                if (cellDay >= 7) {
                                    weekNum = startDay
                                    preDay = mHasHistory[startDay - 1].isHistory
                                    outsideMonth = false
                                } else if (cellDay >= startDay) {
                                    weekNum = 0
                                    preDay = HistoryEnum.NA
                                    outsideMonth = true
                                } else {
                                    // Day cells read status from index minus cellDay, e.g. cellDay
                                    // 3 and index 3 give day 1, reading mHasHistory[0].
                                    weekNum = weekNumber
                                    preDay = mHasHistory[startDay - cellDay - 1].isHistory
                                    outsideMonth = false
                                }
                                // Padding cells have an empty day part, so their date string ends
                                // with a dash.
                                val weekDate = if (weekNum == 0) "" else if (weekNum < 10) "0${weekNum}" else weekNum.toString()
                                val month = if (currentMonth < 10) "0${currentMonth}" else currentMonth.toString()

                                if (calendarHistory.isHistory == HistoryEnum.TRUE)
                                    Log.d("HISTORY_DATE", "$currentYear-$month-$weekDate")

                                // Every cell gets the weekday of the month's first day, not its
                                // own weekday.
                                mutableList.add(
                                    CalendarDateModel(
                                        "$currentYear-$month-$weekDate",
                                        outsideMonth,
                                        CalendarUtils.isFirstWeek,
                                        getCurrentDay(currentMonthFirstCell.dayOfWeek.name.lowercase()),
                                        weekNum == mCurrentDate && currentMonth == Calendar.getInstance()
                                            .get(Calendar.MONTH) + 1 && currentYear == Calendar.getInstance()
                                            .get(Calendar.YEAR),
                                        preDay,
                                        weekNum == mCurrentDate && currentMonth == Calendar.getInstance()
                                            .get(Calendar.MONTH) + 1 && currentYear == Calendar.getInstance()
                                            .get(Calendar.YEAR)
                                    )
                                )
                            }
                            // These lines run inside the per-index loop, so the grid manager and
                            // adapter are replaced on every pass, and the ones set on the last
                            // pass hold the completed list.
                            ViewCompat.setNestedScrollingEnabled(binding.rvCalendarPage, true)

                            // Seven columns, one per weekday, so the padding cells push day 1 into
                            // column cellDay + 1.
                            layoutManager = GridLayoutManager(
                                context ?: requireContext(),
                                7
                            )
                            adapter =
                                CalendarExpandedMonthViewAdapter(mutableList,
                                    calendarHistoryClickedListener)
                        }
                    }

                    // Reports list edges and drags to recyclerViewLastScrolledListener in both
                    // modes.
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)

                            // GridLayoutManager extends LinearLayoutManager, so this cast also
                            // works in expanded mode.
                            val visibleItemCount = (binding.rvCalendarPage.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                            val totalItemCount = (binding.rvCalendarPage.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

                        }

                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)

                            // canScrollHorizontally(1) is false at the right end and (-1) is false
                            // at the left end; both report true, but only in collapsed mode.
                            if (!recyclerView.canScrollHorizontally(1)) {
                                if (isCollapsedCalendar)
                                    recyclerViewLastScrolledListener?.onFirstAndLastIndexScrolled(
                                        true
                                    )
                            }
                            if (!recyclerView.canScrollHorizontally(-1)) {
                                if (isCollapsedCalendar)
                                    recyclerViewLastScrolledListener?.onFirstAndLastIndexScrolled(
                                        true
                                    )
                            }
                            // On the start of a drag, collapsed mode reports false and expanded
                            // mode reports true.
                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                                if (isCollapsedCalendar)
                                    recyclerViewLastScrolledListener?.onFirstAndLastIndexScrolled(
                                        false
                                    )
                                else recyclerViewLastScrolledListener?.onFirstAndLastIndexScrolled(
                                    true
                                )
                            }
                        }
                    })

                }
            }
        }
    }

    /**
     * One calendar cell: date string in year-MM-dd form (day part empty for padding), padding
     * flag, first-week flag, weekday, today flag, history status, and selection, which is set only
     * for today.
     */
    data class CalendarDateModel @RequiresApi(Build.VERSION_CODES.O) constructor(
        var dateString: String = "0",
        var isOutDate: Boolean = false,
        var isFirstWeek: Boolean = false,
        var currentDayOfWeek: WeekDays = WeekDays.TUE,
        var isCurrentDay: Boolean = false,
        var hasHistory: HistoryEnum = HistoryEnum.NA,
        var isSelected: Boolean = false
    )

    /**
     * Maps a lowercased weekday name to WeekDays by substring, e.g. friday contains fri and gives
     * FRI; the branches are checked in order, and a string matching none of them gives MON.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getCurrentDay(day :String): WeekDays{
        return when {
            day.contains("MON".lowercase()) -> {
                WeekDays.MON
            }
            day.contains("TUE".lowercase()) -> {
                WeekDays.TUE
            }
            day.contains("WED".lowercase()) -> {
                WeekDays.WED
            }
            day.contains("THU".lowercase()) -> {
                WeekDays.THU
            }
            day.contains("FRI".lowercase()) -> {
                WeekDays.FRI
            }
            day.contains("SAT".lowercase()) -> {
                WeekDays.SAT
            }
            day.contains("SUN".lowercase()) -> {
                WeekDays.SUN
            }
            else -> {
                WeekDays.MON
            }
        }
    }
}
