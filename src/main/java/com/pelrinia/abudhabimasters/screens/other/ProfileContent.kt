/*
 * Builds a profile screen with a header (photo and name), an "at a glance" pair of metric cards,
 * and an active-energy bar chart that switches between week, month and year. ProfileContent gets a
 * DashboardViewModel from Hilt and collects two flows from it: uiState feeds the header and metric
 * cards, and uiStateGraph feeds the chart. On first composition it requests the dashboard and the
 * current week's graph. Each period tab click works out a date range and calls getGraph. A
 * status-keyed effect then copies any successful graph result into the series of whichever period
 * is selected when that result arrives.
 */
package com.pelrinia.abudhabimasters.screens.other

import android.content.Intent
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.metersToKm
import com.pelrinia.abudhabimasters.common.utils.metersToMiles
import com.pelrinia.abudhabimasters.dashboard.fitnesshistory.FitnessHistoryNewActivity
import com.pelrinia.abudhabimasters.datamodels.AtAGlance
import com.pelrinia.abudhabimasters.datamodels.UserDetails
import com.pelrinia.abudhabimasters.screens.BarChartWrapper
import com.pelrinia.abudhabimasters.screens.DayEnergyData
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGreen
import com.pelrinia.abudhabimasters.ui.theme.primaryRed
import com.pelrinia.abudhabimasters.viewmodel.DashboardViewModel
import io.sentry.android.core.SentryLogcatAdapter
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Calendar
import java.util.TimeZone

/**
 * Hosts the whole scrollable screen. The top block depends only on uiState, while the chart card
 * is always drawn and is fed by three remembered series that start as all-zero placeholders until
 * graph data replaces them.
 */
@Composable
fun ProfileContent(modifier: Modifier) {
    val model: DashboardViewModel = hiltViewModel()
    val context = LocalContext.current
    // collectAsState re-reads this on every emission. Its status picks which of loader, error
    // text, data or nothing is shown above the chart.
    val state by model.uiState.collectAsState()
    // This flag lives in remember, so it resets whenever the composable leaves and re-enters
    // composition. When that happens the initial requests are sent again.
    var isfirstTime by remember { mutableStateOf(true) }
    var selectedPeriod by remember { mutableStateOf<EnergyTimePeriod>(EnergyTimePeriod.Week) }

    val state_graph by model.uiStateGraph.collectAsStateWithLifecycle()
    // The order of this list is the left-to-right order of the period tabs under the chart.
    val periods = remember { listOf(EnergyTimePeriod.Week, EnergyTimePeriod.Month, EnergyTimePeriod.Year) }
    // Each period gets a placeholder series of zero-height bars so the chart has something to draw
    // before any response arrives: 31 bars for a month, 7 for a week and 12 for a year.
    val data_month = remember { (1..31).map { DayEnergyData(it, 0.0F) } }
    val data_week = remember { (1..7).map { DayEnergyData(it, 0.0F) } }
    val data_year = remember { (1..12).map { DayEnergyData(it, 0.0F) } }
    // The three periods are kept as separate states, so switching tabs shows each period's last
    // loaded data until a new response overwrites it.
    var dataPoints by remember { mutableStateOf(data_week) }
    var dataPoints_month by remember { mutableStateOf(data_month) }
    var dataPoints_year by remember { mutableStateOf(data_year) }
    // A Unit key makes this effect start only once per entry into composition. Recompositions do
    // not restart it.
    LaunchedEffect(key1 = Unit) {
        if (isfirstTime) {
            model.dashboard()
            // Calendar.MONTH is zero-based, so one is added to get the 1 to 12 value that
            // LocalDate.of requires. The date is taken in the device's default time zone.
            val currentCal = Calendar.getInstance(TimeZone.getDefault())
            val year = currentCal.get(java.util.Calendar.YEAR)
            val month = currentCal.get(java.util.Calendar.MONTH) + 1
            val day = currentCal.get(java.util.Calendar.DAY_OF_MONTH)

            // The week runs Sunday to Saturday around today. On a Wednesday, start steps back 3
            // days and end steps forward 3 days. On a Sunday, start stays put and end moves 6 days
            // forward. Both loops end within 6 steps.
            var startWeek = LocalDate.of(year, month, day)
            var endWeek = LocalDate.of(year, month, day)

            // Move to Sunday of the week (start)
            while (startWeek.dayOfWeek != DayOfWeek.SUNDAY) {
                startWeek = startWeek.minusDays(1)
            }

            // Move to Saturday of the week (end)
            while (endWeek.dayOfWeek != DayOfWeek.SATURDAY) {
                endWeek = endWeek.plusDays(1)
            }

            // This logs the computed range through Sentry's logcat adapter at error level.
            SentryLogcatAdapter.e("TAG", "setOnClickListner: startDay = " + startWeek + " & endDay = " + endWeek)
            // LocalDate.toString yields ISO yyyy-MM-dd text, which is the same shape the month and
            // year branches build by hand.
            var startDay: String = startWeek.toString()
            var endDay: String = endWeek.toString()
            // The third argument is the localized Week label lowercased, so the text sent depends
            // on the device language.
            model.getGraph(startDay, endDay, context.getString(EnergyTimePeriod.Week.label).lowercase())
            isfirstTime = false
        }
    }

    // Copy the loaded graph data into the chart state of the selected period
    LaunchedEffect(state_graph.status) {
        when (state_graph.status) {
            Status.LOADING -> {
            }

            Status.ERROR -> {
            }
            Status.SUCCESS -> {
                Log.d("TAG", "ActiveEnergyCard: success called")
                // A null list is logged and leaves the current series untouched. An empty list
                // replaces the series with no bars.
                val apiDataList = state_graph.data
                if (apiDataList != null) {
                    Log.d("ActiveEnergyCard", "Updating chart data for ${selectedPeriod.label} with ${apiDataList.size} items.")
                    // The branch follows selectedPeriod as it is when SUCCESS is seen, not the
                    // period the request was made for. A tab switched mid-request therefore
                    // receives the earlier response.
                    when (selectedPeriod) {
                        EnergyTimePeriod.Week -> {
                            val newData = ArrayList<DayEnergyData>()
                            for (item in apiDataList) {
                                // Each returned item becomes one bar, with day as its x position
                                // and energy_burned as its height. The number of bars then equals
                                // the item count, not the placeholder size.
                                newData.add(DayEnergyData(item.day.toInt(), item.energy_burned.toFloat()))
                            }
                            dataPoints = newData
                        }

                        EnergyTimePeriod.Month -> {
                            val newData = ArrayList<DayEnergyData>()
                            for (item in apiDataList) {
                                newData.add(DayEnergyData(item.day.toInt(), item.energy_burned.toFloat()))
                            }
                            dataPoints_month = newData
                        }

                        EnergyTimePeriod.Year -> {
                            val newData = ArrayList<DayEnergyData>()
                            for (item in apiDataList) {
                                newData.add(DayEnergyData(item.day.toInt(), item.energy_burned.toFloat()))
                            }
                            dataPoints_year = newData
                        }
                    }
                } else {
                    SentryLogcatAdapter.e("ActiveEnergyCard", "API returned success but chart data is null or empty.")
                }
            }

            Status.IDEAL -> {}
        }
    }

    // The column scrolls as one unit: the dashboard block first, then the chart section below it.
    Column(
        modifier =modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(grayBackground)
        ,
    ) {
        when (state.status) {
            Status.LOADING -> {
                Loader()
            }
            // This shows the message carried in uiState next to a fixed English prefix, centered
            // with 24dp padding.
            Status.ERROR -> {
                Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                    Text(text = "Error loading dashboard data: ${state.message}", color = Color.Red)
                }
            }
            Status.SUCCESS -> {
                // A SUCCESS status with null data falls through to the run block and shows the
                // fallback text instead of the header.
                state.data?.let { dashboardData ->
                    ProfileHeader(userDetails = dashboardData.userDetails)
                    AtAGlanceSection(atAGlance = dashboardData.atAGlance)

                } ?: run {
                    Text(text = "No data available.")
                }
            }
            // In the IDEAL state nothing is drawn above the chart section.
            Status.IDEAL -> {

            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 6.dp)
        ) {
            // Total active energy section
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.profile_total_active_energy), // Use stringResource for localization
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = graphikFamily
                )
                // The whole "see all" row is the tap target. It starts FitnessHistoryNewActivity
                // with an explicit Intent built from the composition's context.
                Row(
                    modifier = Modifier
                        .clickable {
                            context.startActivity(
                                Intent(
                                    context,
                                    FitnessHistoryNewActivity::class.java
                                )
                            )
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.see_all), // Use stringResource for localization
                        color = Color.Black,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_left_arrow),
                        contentDescription = "See All",
                        modifier = Modifier
                            .size(9.dp), // Size of the arrow icon
                        tint = Color.Black.copy(alpha = 0.6f)
                    )
                }
            }

            // The first padding adds 5dp above the card. The second insets it by 16dp on each side
            // and 10dp vertically, so the card sits 15dp below the title row.
            Card(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                shape = RoundedCornerShape(13.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White, contentColor = Color.Black),
                elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 8.dp)
                ) {
                    // The chart is given a fixed 180dp height and centered. Every period's bars
                    // must therefore fit that box, whatever their count.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {

                        // Dynamically choose which BarChart to display
                        BarChartWrapper(
                            selectedPeriod = selectedPeriod,
                            barColor = primaryRed,
                            highlightColor = primaryRed,
                            weekData = dataPoints,
                            monthData = dataPoints_month,
                            yearData = dataPoints_year
                        )
                    }

                    // The tab row is 30dp high with 40dp side insets and 5dp top padding.
                    // SpaceBetween spreads the three labels evenly across it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(30.dp)
                            .padding(horizontal = 40.dp)
                            .padding(top = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        periods.forEach { periodOption ->
                            stringResource(id = periodOption.label)
                            // The click sets the selection first and then sends the request. The
                            // success effect reads selectedPeriod, so that order is what routes
                            // the response into the new tab's series.
                            PeriodTextView(
                                period = periodOption,
                                isSelected = periodOption == selectedPeriod,
                                onClick = {
                                    selectedPeriod = periodOption
                                    if (selectedPeriod == EnergyTimePeriod.Week) {

                                        // This repeats the first-load Sunday-to-Saturday
                                        // calculation, so choosing Week again always refetches the
                                        // current week.
                                        val currentCal = Calendar.getInstance(TimeZone.getDefault())
                                        val year = currentCal.get(java.util.Calendar.YEAR)
                                        val month = currentCal.get(java.util.Calendar.MONTH) + 1
                                        val day = currentCal.get(java.util.Calendar.DAY_OF_MONTH)

                                        var startWeek = LocalDate.of(year, month, day)
                                        var endWeek = LocalDate.of(year, month, day)
                                        // Move to Sunday of the week (start)
                                        while (startWeek.dayOfWeek != DayOfWeek.SUNDAY) {
                                            startWeek = startWeek.minusDays(1)
                                        }
                                        // Move to Saturday of the week (end)
                                        while (endWeek.dayOfWeek != DayOfWeek.SATURDAY) {
                                            endWeek = endWeek.plusDays(1)
                                        }

                                        SentryLogcatAdapter.e("TAG", "setOnClickListner: startDay = $startWeek & endDay = $endWeek")
                                        model.getGraph(
                                            startWeek.toString(),
                                            endWeek.toString(),
                                            context.getString(EnergyTimePeriod.Week.label).lowercase()
                                        )

                                    } else if (selectedPeriod == EnergyTimePeriod.Month) {
                                        // Get current calendar instance in local time
                                        val currentCal = Calendar.getInstance()

                                        // Get current month (Calendar.MONTH is 0-indexed)
                                        val currentApiMonth = currentCal.get(Calendar.MONTH) + 1 // +1 for 1-12 range

                                        // Get current year
                                        val year = currentCal.get(Calendar.YEAR)

                                        // Get the actual number of days in the current month
                                        val lastDayOfMonth = currentCal.getActualMaximum(Calendar.DAY_OF_MONTH)
                                        // The range runs from the first to the last day of the
                                        // current month. getActualMaximum covers short months, so
                                        // a leap-year February ends on day 29 and a non-leap one
                                        // on day 28.
                                        val newMonth = currentApiMonth
                                        val newDay = lastDayOfMonth
                                        // Provide leading zeros for single-digit months (e.g., "01", "09")
                                        val monthString = if (newMonth < 10) "0$newMonth" else newMonth.toString()
                                        SentryLogcatAdapter.e("TAG", "setOnClickListner: startDay = " + year + "-" + monthString + "-01"+ " & endDay = " + year + "-" + monthString + "-" + newDay)
                                        model.getGraph(
                                            year.toString() + "-" + monthString + "-01",
                                            year.toString() + "-" + monthString + "-" + newDay,
                                            context.getString(EnergyTimePeriod.Month.label).lowercase()
                                        )

                                    } else if (selectedPeriod == EnergyTimePeriod.Year) {

                                        // Get current calendar instance in local time
                                        val currentCal = Calendar.getInstance()

                                        // Get current year
                                        val year = currentCal.get(Calendar.YEAR)

                                        // For report generation starting from January 1st:
                                        // The starting month is always 1 (January)
                                        val newMonth = 1

                                        // For the daily report (yyyy-mm-dd), format with leading zeros if needed
                                        val monthString = if (newMonth < 10) "0$newMonth" else newMonth.toString()
                                        SentryLogcatAdapter.e("TAG", "setOnClickListner: startDay = " + year + "-" + monthString + "-" + "01" + " & endDay = " + year + "-" + "12" + "-" + "31")
                                        // The year range is fixed at January 1 to December 31 of
                                        // the current year. Since newMonth is always 1,
                                        // monthString is always "01".
                                        model.getGraph(
                                            year.toString() + "-" + monthString + "-" + "01",
                                            year.toString() + "-" + "12" + "-" + "31",
                                            context.getString(EnergyTimePeriod.Year.label).lowercase()
                                        )
                                    }

                                }
                            )
                        }
                    }
                }
            }
        }

    }
}

/**
 * Shows a 105dp circular avatar loaded by Coil from profileImage, using the guest icon both while
 * loading and on failure. Below it is the first and last name joined by a single space, so an
 * empty last name leaves a trailing space.
 */
@Composable
fun ProfileHeader(userDetails: UserDetails) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 34.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // User Profile Picture
        AsyncImage(
            model = userDetails.profileImage,
            contentDescription = "User Profile Picture",
            modifier = Modifier
                .size(105.dp)
                .clip(CircleShape), // Make it circular
            placeholder = painterResource(id = R.drawable.ic_menu_guest_user), // Placeholder while loading
            error = painterResource(id = R.drawable.ic_menu_guest_user)
        )

        Spacer(modifier = Modifier.height(15.dp)) // Space between image and name
        // User Name
        Text(
            text = userDetails.firstName + " " + userDetails.lastName,
            modifier = Modifier
                .padding(bottom = 10.dp),
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = graphikFamily
        )
    }
}

/**
 * Shows the average daily steps and distance from AtAGlance in two MetricCards. The distance unit
 * is chosen from the user's stored measurement preference.
 */
@Composable
fun AtAGlanceSection(atAGlance: AtAGlance) {

    // The preference is read on each composition. Metric is used if the stored text equals
    // "metric" or the localized metric string, ignoring case. Any other value, including text that
    // matches neither, shows miles.
    val unitPreference = PrefManager.getString("user_unit_of_measurement")

    Column(modifier = Modifier.padding(horizontal = 20.dp)) {
        Text(
            text = stringResource(R.string.at_a_glance), // Use stringResource for localization
            modifier = Modifier
                .padding(top = 20.dp),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )

        // Average Daily Steps Card
        MetricCard(
            label = stringResource(R.string.average_daily_steps), // Use stringResource for localization
            value = Utils.getFormattedToDecimalStringWithoutDecimal(atAGlance.avgDailySteps.toDouble()),
            unit = ""
        )

        // Average Daily Distance Card
        MetricCard(
            label = stringResource(R.string.average_daily_distance), // Use stringResource for localization
            value = (if (unitPreference.equals("metric", ignoreCase = true) || unitPreference.equals(stringResource(R.string.metric), ignoreCase = true)) metersToKm(atAGlance.avgDailyDistance) else metersToMiles(atAGlance.avgDailyDistance)).toString(),
            unit = if (unitPreference.equals("metric", ignoreCase = true) || unitPreference.equals(stringResource(R.string.metric), ignoreCase = true)) stringResource(R.string.kms) else stringResource(R.string.miles, true)
        )
    }
}

/**
 * Draws a white rounded card with the label on one line and "value unit" beneath it in green. With
 * an empty unit, as for steps, the second line ends in a trailing space.
 */
@Composable
fun MetricCard(label: String, value: String, unit: String) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        shape = RoundedCornerShape(24.dp), // Highly rounded corners
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        Column(modifier = Modifier.padding(start = 20.dp,top = 25.dp, bottom = 25.dp)) {
            Text(
                text = label,
                color = Color.Black,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = graphikFamily
            )
            // Value and Unit
            Text(
                text = "$value $unit",
                color = lightGreen,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold, // Make value bold
                fontFamily = graphikFamily
            )
        }
    }
}

@Composable
fun PeriodTextView(period: EnergyTimePeriod, isSelected: Boolean, onClick: () -> Unit) {
    // The label is resolved here from the period's string resource, so the tab text follows the
    // device language just like the text sent to getGraph.
    val labelText = stringResource(id = period.label)
    // Selected and unselected tabs differ only in alpha and underline. Size, weight and font stay
    // the same, so the row layout does not shift when the selection changes.
    val textColor = if (isSelected) {
        Color.Black // Selected text color
    } else {
        Color.Black.copy(alpha = 0.7f) // Dimmed unselected text color
    }
    val decoration = if (isSelected) {
        TextDecoration.Underline // Underline for selected period
    } else {
        TextDecoration.None
    }

    // fillMaxHeight stretches each label's tap target to the full height of the 30dp tab row
    // rather than just the text.
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .fillMaxHeight()
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = labelText,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = graphikFamily,
            textDecoration = decoration
        )

    }
}

/**
 * Draws only the header and the at-a-glance section with fixed sample values. No ViewModel is
 * created and no chart is drawn in the preview.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 740)
@Composable
fun PreviewDashboardScreen() {
    // Dummy UserDetails with a placeholder image URL
    val dummyUserDetails = UserDetails(
        firstName = "Sample",
        lastName = "User",
        profileImage = "https://placehold.co/100x100/168FCC/FFFFFF?text=SU", // Placeholder image for preview
        bannerImage = "",
        promotionalNotificationStatus = false,
        showOnLeaderboardStatus = false,
        createdAt = "",
        mySportList = listOf()
    )

    // Dummy AtAGlance data
    val dummyAtAGlance = AtAGlance(
        avgDailySteps = 3324,
        challengeCompleted = 0,
        avgDailyDistance = 2210
    )

    Column(modifier = Modifier
        .fillMaxSize()
        .background(grayBackground)) {
        ProfileHeader(userDetails = dummyUserDetails)
        AtAGlanceSection(atAGlance = dummyAtAGlance)
    }
}
