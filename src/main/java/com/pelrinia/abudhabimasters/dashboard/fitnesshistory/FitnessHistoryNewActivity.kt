/*
 * Shows one day's watch metrics and gives month availability to an embedded calendar fragment.
 * onCreate builds the layout, adds the calendar, creates the view model, attaches the single
 * observer and then requests today's data. Date taps and month scrolls from the calendar request
 * other dates through the same view model. Every response goes through the observer, which updates
 * the month marks and switches between the sfHistory loading view, the not-found panel and the
 * history panel before filling the metric views. apiCallDate and isCalendarDateClicked are shared
 * by the callbacks and the observer, so repeat requests are skipped and a date tap does not repost
 * month marks.
 */
package com.pelrinia.abudhabimasters.dashboard.fitnesshistory

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.base.BaseActivity
import com.pelrinia.abudhabimasters.common.callback.CalendarHistoryClickedListener
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.kmToMiles
import com.pelrinia.abudhabimasters.common.utils.metersToKm
import com.pelrinia.abudhabimasters.databinding.ActivityFitnessHistoryNewBinding
import com.pelrinia.abudhabimasters.datamodels.CalendarFullMonthData
import com.pelrinia.abudhabimasters.ui.customViews.custom_calendar.CalendarViewFragment
import com.pelrinia.abudhabimasters.ui.customViews.custom_calendar.MonthSlidePageFragment
import io.sentry.android.core.SentryLogcatAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as the calendar's listener, so the calendar's date and month events come back
 * here as new view model requests.
 */
class FitnessHistoryNewActivity :  BaseActivity(),
    CalendarHistoryClickedListener {


    companion object {
        private const val TAG = "FitnessHistoryNewActivi"
    }


    /**
     * Assigned inside a coroutine in callCalendarFragment, so the observer checks isInitialized
     * before it touches it.
     */
    lateinit var calendarViewFragment: CalendarViewFragment

    /**
     * Set to true by a date tap so that later responses do not repost month marks, and set back to
     * false whenever a month scroll triggers a fetch.
     */
    private var isCalendarDateClicked = false
    lateinit var viewModel: FitnessHistoryViewModel
    /**
     * Only the first successful response with month data pushes the completion status into the
     * fragment directly; later month lists reach it only through Constants.mutableListOfMonth.
     */
    private var runOnce = true
    var currentDate = ""
    /**
     * Last date requested, compared in onMonthScrolled to skip fetching the same date twice.
     */
    var apiCallDate: String = ""
    lateinit var binding: ActivityFitnessHistoryNewBinding
    /**
     * Falls back to "metric" when the stored preference is empty; any value other than metric or
     * imperial leaves the distance text as it is.
     */
    var userUnitOfMeasurement = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            withContext(Dispatchers.Main){
                setupUI(R.layout.activity_fitness_history_new)

                WindowCompat.setDecorFitsSystemWindows(window, false)

                // With edge-to-edge drawing on, the root is padded by the system bar insets, and
                // the insets are consumed so child views do not pad a second time.
                ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                    WindowInsetsCompat.CONSUMED
                }

                // Read before any data arrives because initUIChanges picks the distance unit from
                // it.
                userUnitOfMeasurement = PrefManager.getString("user_unit_of_measurement").ifEmpty { "metric" }
                callCalendarFragment()

                // The view model must exist before the observer is attached and before the first
                // request is made.
                setupViewModel()
                setupObserver()
                setupClickListeners()
                currentDate = Utils.currentDateIn_yyyy_MM_dd_Format
                // Matching apiCallDate to today stops onMonthScrolled from fetching today again
                // when the current month is shown.
                apiCallDate = currentDate
                viewModel.getWatchDataByDate(currentDate)
            }
        }
    }



    fun callCalendarFragment(){
        lifecycleScope.launch {
            withContext(Dispatchers.Main){
                calendarViewFragment = CalendarViewFragment();
                // The listener is set on the fragment object right away, without waiting for the
                // transaction to run.
                supportFragmentManager.beginTransaction().add(R.id.flCalendarLayout, calendarViewFragment).commit();
                calendarViewFragment.setCalendarListener(this@FitnessHistoryNewActivity)
            }
        }
    }

    fun setupUI(layout: Int) {
        // The lateinit binding is set here, so any view access before setupUI would throw.
        binding = DataBindingUtil.setContentView(this, layout)
        binding.toolbar.tvToolbarTitle.visibility = View.VISIBLE
        binding.toolbar.tvToolbarTitle.text = getString(R.string.fitness_history)
    }

    fun setupViewModel() {
        viewModel = ViewModelProvider(this)[FitnessHistoryViewModel::class.java]
    }

    fun setupObserver() {
        viewModel.watchDataResource().observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    // A success whose nested data is null changes no views, so the loading view
                    // stays visible.
                    if (it?.data?.data != null) {
                        // Send Data to Calendar
                        if (::calendarViewFragment.isInitialized) {
                            // Month marks are only handled when the month list is non-empty.
                            if (it.data.data?.full_month_data!!.isNotEmpty()) {
                                if (!isCalendarDateClicked) {
                                    // Each month item is copied into CalendarFullMonthData, and a
                                    // null date becomes an empty string.
                                    val mutableList = arrayListOf<CalendarFullMonthData>()
                                    it.data.data?.full_month_data?.forEach { item ->
                                        mutableList.add(
                                            CalendarFullMonthData(
                                                item.date ?: "",
                                                item.is_available
                                            )
                                        )
                                    }
                                    Constants.mutableListOfMonth.postValue(mutableList)
                                    if (runOnce) {
                                        calendarViewFragment.setCalendarDateCompleteStatus(
                                            mutableList
                                        )
                                        runOnce = false
                                    }
                                }
                                // Called for every response that has month data, date taps
                                // included.
                                calendarViewFragment.setCalenderHistoryCount(
                                    -1, ""
                                )
                            }
                        }
                        // A record with no _id counts as no data for that date, so the not-found
                        // panel is shown.
                        if (it.data.data?.watch_data?._id == null) {
                            binding.llHistory.visibility = View.INVISIBLE
                            binding.clNotFound.visibility = View.VISIBLE
                            binding.sfHistory.visibility = View.INVISIBLE
                        } else {
                            binding.llHistory.visibility = View.VISIBLE
                            binding.clNotFound.visibility = View.INVISIBLE
                            binding.sfHistory.visibility = View.INVISIBLE
                            initUIChanges(data = it.data.data)
                        }
                    }
                }


                Status.LOADING -> {
                    binding.clNotFound.visibility = View.INVISIBLE
                    binding.llHistory.visibility = View.INVISIBLE
                    binding.sfHistory.visibility = View.VISIBLE
                }

                // Any error hides the history panel and shows the not-found panel.
                Status.ERROR -> {
                    // Handling of a 401 response is not implemented
                    if (it?.message?.contains("401") == true) {
                        TODO()
                    }
                    binding.llHistory.visibility = View.INVISIBLE
                    binding.clNotFound.visibility = View.VISIBLE
                    binding.sfHistory.visibility = View.INVISIBLE
                }

                Status.IDEAL -> {}
            }
        }
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    private fun initUIChanges(data: GetWatchDataResponseModel?) {
        data?.let {
            try {
                data.watch_data?.apply {

                    binding.tvStepsValue.text = steps_in_count.toString()

                    var distance = "0"
                    try {
                        // A null distance counts as "0" meters.
                        distance = this.distance ?: "0"
                    } catch (_: Exception) {
                    }

                    if (userUnitOfMeasurement.isNotEmpty()) {
                        if (userUnitOfMeasurement.equals("metric", true)) {
                            // Locale.ENGLISH keeps the decimal point as '.' in the two-decimal
                            // text.
                            binding.tvDistanceValue.text =
                                String.format(Locale.ENGLISH, "%.2f", distance.toFloat().metersToKm())
                            binding.tvDistanceLabel.text = getString(R.string.km)
                        } else if (userUnitOfMeasurement.equals("imperial", true)) {
                            // Imperial converts with metersToKm and then kmToMiles before
                            // formatting.
                            binding.tvDistanceValue.text = String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                distance.toFloat().metersToKm().toFloat().kmToMiles().toFloat(),
                                Locale.ENGLISH
                            )
                            binding.tvDistanceLabel.text = getString(R.string.mi)
                        }
                    }

                    var heartRateValue = ""
                    // The heart rate may have text after a space. Only the first token is parsed
                    // and rounded, so "72.6 bpm" becomes "73", and a blank value shows NA.
                    if (!heart_rate.isNullOrBlank()) {
                        if (heart_rate.contains(" ")) {
                            heartRateValue =
                                heart_rate.split(" ")[0].toDouble()
                                    .roundToInt()
                                    .toString()
                        } else {
                            heartRateValue = heart_rate.toDouble().roundToInt().toString()
                        }
                    } else {
                        heartRateValue = "NA"
                    }

                    // A reading that rounds to zero, such as "0.4", is shown as NA.
                    binding.tvHeartRateValue.text = if (heartRateValue == "0") {
                        "NA"
                    } else {
                        heartRateValue
                    }


                    binding.tvActiveEnergyValue.text =
                        if (!energy_burned.isNullOrBlank()) {
                            // Energy is rounded to a whole number, and a blank value shows NA.
                            energy_burned.toDouble().roundToInt().toString()
                        } else {
                            "NA"
                        }


                    if (!sleep_time.isNullOrBlank()) {
                        manageSleepUI(View.VISIBLE)
                        // sleep_time is in seconds: "27000" gives 27000/3600 = 7 hours and
                        // (27000%3600)/60 = 30 minutes.
                        val hours = sleep_time.toLong() / 3600
                        val minutes = sleep_time.toLong() % 3600 / 60
                        binding.tvHoursValue.text = hours.toString()
                        binding.tvMinuteValue.text = minutes.toString()
                    } else {
                        binding.tvHoursValue.text = "0"
                        binding.tvMinuteValue.text = "0"
                        // The "0" written to the hours view just before is then replaced with NA
                        // by manageSleepUI.
                        manageSleepUI(View.INVISIBLE)
                    }

                    // Breathing is shown as trimmed text without parsing, and only the exact
                    // strings "0" and "0.0" are treated as missing.
                    binding.tvBreathingValue.text =
                        if (!breathing.isNullOrBlank() &&
                            breathing.trim().toString() != "0" &&
                            breathing.trim().toString() != "0.0"
                        ) {
                            breathing.trim().toString()
                        } else {
                            "NA"
                        }
                }
            } catch (e: Exception) {
                SentryLogcatAdapter.e(TAG, "initUIChanges: ${e.message}")
            }
        }
    }

    /**
     * Hides the hours label and the minutes views, but keeps the hours value visible so it can
     * show NA.
     */
    private fun manageSleepUI(visibleStatus: Int) {
        binding.tvHrLabel.visibility = visibleStatus
        binding.tvMinuteValue.visibility = visibleStatus
        binding.tvMinuteLabel.visibility = visibleStatus
        if (visibleStatus == View.INVISIBLE) {
            binding.tvHoursValue.text = "NA"
        }
    }

    fun setupClickListeners() {
        binding.toolbar.tvBack.setOnClickListener {
            finish()
        }
    }

    /**
     * A tap always fetches, even for the date already shown, and sets the flag so its response
     * does not repost month marks.
     */
    override fun onClickDate(date: MonthSlidePageFragment.CalendarDateModel, position: Int) {
        apiCallDate = date.dateString
        isCalendarDateClicked = true
        viewModel.getWatchDataByDate(date.dateString)
    }


    /**
     * Compares the year-month prefix of the scrolled date with the device's current month. On the
     * current month it fetches today, and on any other month it fetches dateString itself. Either
     * way it skips the fetch when that date was the last one requested, and it clears the tap flag
     * so the new month's marks get posted.
     */
    override fun onMonthScrolled(dateString: String, position: Int) {
        if (dateString.isNotEmpty()) {
            val data = dateString.split("-")
            // Strings with fewer than two dash-separated parts are ignored.
            if (data.isNotEmpty() && data.size > 1) {
                val currentSelectedMonth = "${data[0]}-${data[1]}"
                val currentMonth = SimpleDateFormat(
                    "yyyy-MM",
                    Locale.ENGLISH
                ).format(Date())
                if (currentSelectedMonth == currentMonth) {
                    if (apiCallDate != currentDate) {
                        apiCallDate = currentDate
                        isCalendarDateClicked = false
                        viewModel.getWatchDataByDate(currentDate)
                    }
                } else {
                    if (apiCallDate != dateString) {
                        apiCallDate = dateString
                        isCalendarDateClicked = false
                        viewModel.getWatchDataByDate(dateString)
                    }
                }
            }
        }
    }
}
