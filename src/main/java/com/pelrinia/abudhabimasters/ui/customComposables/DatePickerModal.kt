/*
 * Shows a modal calendar dialog that only lets the user pick days up to local midnight eighteen
 * years before today. Callers pass and receive millis at local midnight, but the picker works on
 * UTC days. The incoming value is shifted forward by the zone offset, and the confirmed value is
 * shifted back before it reaches onDateSelected. If there is no current value, the picker starts
 * on the cutoff day.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.Calendar
import java.util.TimeZone

@Composable
fun DatePickerModal(
    currentSelectedDateMillis: Long?,
    onDateSelected: (Long?) -> Unit,
    onDismiss: () -> Unit
) {
    // Latest selectable date: midnight of the same day eighteen years ago
    val eighteenYearsAgoCalendar = Calendar.getInstance().apply {
        timeZone = TimeZone.getDefault()
        add(Calendar.YEAR, -18)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    // Adding the offset keeps the same calendar date in UTC. In UTC+4, local midnight is 20:00 UTC
    // on the previous day, and adding 4 h gives 00:00 UTC on the intended day.
    val eighteenYearsAgoMillis = eighteenYearsAgoCalendar.timeInMillis +
        eighteenYearsAgoCalendar.timeZone.getOffset(eighteenYearsAgoCalendar.timeInMillis)

    // The picker works in UTC, so shift the local time by the zone offset
    val effectiveInitialUtcMillis: Long? = currentSelectedDateMillis?.let { localMillis ->
        val cal = Calendar.getInstance().apply { timeInMillis = localMillis }
        // The offset is taken at localMillis itself, so daylight saving in effect on that date is
        // applied.
        localMillis + cal.timeZone.getOffset(localMillis)
    }

    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = effectiveInitialUtcMillis ?: eighteenYearsAgoMillis,
        selectableDates = object : SelectableDates {

            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                // The test is inclusive, so the cutoff day itself can be picked and every later
                // UTC day is disabled.
                return utcTimeMillis <= eighteenYearsAgoMillis
            }
        }
    )

    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            val onConfirm: () -> Unit = remember(datePickerState, onDateSelected, onDismiss) {
                {
                    val utcMillis = datePickerState.selectedDateMillis
                    // Convert the picker's UTC value back to local time
                    val localMillis = utcMillis?.let {
                        val cal = Calendar.getInstance()
                        // This reverses the earlier shift. In UTC+4, 00:00 UTC minus 4 h gives
                        // local midnight.
                        it - cal.timeZone.getOffset(it)
                    }
                    // The caller gets the date before the dialog is asked to close.
                    onDateSelected(localMillis)
                    onDismiss()
                }
            }
            TextButton(
                onClick = onConfirm,
                enabled = datePickerState.selectedDateMillis != null
            ) {
                Text("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        }
    ) {
        // With the mode toggle hidden, only the calendar is shown, so typed dates never enter the
        // flow.
        DatePicker(state = datePickerState, showModeToggle = false)
    }
}
