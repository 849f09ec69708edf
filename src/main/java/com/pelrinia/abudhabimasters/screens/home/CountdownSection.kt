/*
 * Shows a live countdown to a target date-time as four boxes for days, hours, minutes and seconds,
 * separated by colons. CountdownSection keeps the current CountdownTime in state keyed by endDate.
 * A coroutine recomputes it with calculateRemainingTime once a second until the result reports
 * finished. Each new value redraws the row of TimeBox and TimeSeparator, and once finished the row
 * stays empty. Setting isSizeSmall shrinks every font.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.datamodels.CountdownTime
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import kotlinx.coroutines.delay
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId

// Default countdown target, used when no end date is given
private val TARGET_DATE_TIME = LocalDateTime.of(2026, 2, 6, 10, 0, 0)

@Composable
fun CountdownSection(
    isSizeSmall: Boolean = false,
    endDate: LocalDateTime? = null
) {
    // Keying remember on endDate recomputes the starting value as soon as a new end date is
    // passed, instead of showing the old countdown until the next tick.
    var countdownTime by remember(endDate) { mutableStateOf(calculateRemainingTime(endDate)) }

    // Update countdown every second
    LaunchedEffect(endDate) {
        // LaunchedEffect(endDate) cancels and restarts this loop when endDate changes. The state
        // is checked before each wait, so no tick runs if the first value is already finished, and
        // the loop ends after the first finished value.
        while (!countdownTime.isFinished) {
            delay(1000) // Update every second
            countdownTime = calculateRemainingTime(endDate)
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // A finished countdown draws nothing, leaving an empty full-width row.
        if (!countdownTime.isFinished) {
            TimeBox(value = countdownTime.days.toString(), label = stringResource(R.string.days), isSizeSmall = isSizeSmall)
            TimeSeparator(isSizeSmall = isSizeSmall)
            TimeBox(value = countdownTime.hours.toString(), label = stringResource(R.string.hours), isSizeSmall = isSizeSmall)
            TimeSeparator(isSizeSmall = isSizeSmall)
            TimeBox(value = countdownTime.minutes.toString(), label = stringResource(R.string.minutes), isSizeSmall = isSizeSmall)
            TimeSeparator(isSizeSmall = isSizeSmall)
            TimeBox(value = countdownTime.seconds.toString(), label = stringResource(R.string.seconds), isSizeSmall = isSizeSmall)

        }
    }
}

@Composable
fun TimeBox(value: String, label: String, isSizeSmall : Boolean) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = value.padStart(2, '0'),
            color = Color.Black,
            fontSize = if(isSizeSmall) 14.sp  else 32.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = graphikFamily,
            lineHeight =  if(isSizeSmall) 14.sp else 40.sp
        )

        Text(
            text = label,
            color = Color.Black,
            fontSize = if(isSizeSmall) 8.sp else 13.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = graphikFamily,
            lineHeight =  if(isSizeSmall) 5.sp else 18.sp
        )
    }
}

@Composable
fun TimeSeparator(isSizeSmall : Boolean=false) {
    Text(
        text = ":",
        modifier = Modifier.padding(start =8.dp, top = 2.dp, end=8.dp)
            .offset(y = (-4).dp),
        color = Color.Black,
        fontSize = if(isSizeSmall) 12.sp else 30.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = graphikFamily
    )
}

/**
 * Measures from the device's local time in the system zone to endDate, or to TARGET_DATE_TIME when
 * endDate is null.
 */
fun calculateRemainingTime(endDate: LocalDateTime? = null): CountdownTime {
    val now = LocalDateTime.now(ZoneId.systemDefault())
    val target = endDate ?: TARGET_DATE_TIME

    // Exactly at the target, now is not after it, so the zero duration gives an unfinished result
    // of all zeros. Only a later tick returns isFinished.
    if (now.isAfter(target)) {
        return CountdownTime(
            isFinished = true
        )
    }

    val duration = Duration.between(now, target)
    val days = duration.toDays()
    // Each unit subtracts the larger ones already taken, so hours stay under 24 and minutes and
    // seconds under 60. For example, 1 day 3 h 25 min 9.6 s yields 1, 3, 25 and 9, with the
    // fraction of a second dropped.
    val hours = duration.minusDays(days).toHours().toInt()
    val minutes = duration.minusDays(days).minusHours(hours.toLong()).toMinutes().toInt()
    // Duration.toSeconds is only called from Android S up. Older devices read the seconds
    // property, which gives the same whole seconds for this remainder.
    val seconds = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
        duration.minusDays(days).minusHours(hours.toLong()).minusMinutes(minutes.toLong()).toSeconds().toInt()
    } else {
        duration.minusDays(days).minusHours(hours.toLong()).minusMinutes(minutes.toLong()).seconds.toInt()  // For older devices
    }

    return CountdownTime(
        days = days,
        hours = hours,
        minutes = minutes,
        seconds = seconds
    )
}
