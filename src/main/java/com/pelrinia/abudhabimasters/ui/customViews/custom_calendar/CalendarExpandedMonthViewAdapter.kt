/*
 * Binds a month grid of CalendarDateModel days to expanded day cells, showing the day number, a
 * marker for today, a history icon and gray text for out dates. Weekday labels appear on the first
 * seven cells only. Tapping a day no later than the end of today moves the single selection to it
 * in the shared list, notifies the optional listener with position 0 and rebinds the whole grid.
 * Unlike the collapsed adapter it keeps no RecyclerView reference and does no scrolling.
 */
package com.pelrinia.abudhabimasters.ui.customViews.custom_calendar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.callback.CalendarHistoryClickedListener
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.databinding.ExpandedCalendarDayViewBinding
import com.pelrinia.abudhabimasters.ui.customViews.custom_calendar.MonthSlidePageFragment.CalendarDateModel

import java.text.SimpleDateFormat
import java.util.Locale

class CalendarExpandedMonthViewAdapter(
    private var calendarDateList: ArrayList<CalendarDateModel>,
    val calendarHistoryClickedListener: CalendarHistoryClickedListener?
) : RecyclerView.Adapter<CalendarExpandedMonthViewAdapter.CalendarItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarItemHolder =
        CalendarItemHolder(
            ExpandedCalendarDayViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun getItemCount(): Int {
        return calendarDateList.size
    }

    override fun onBindViewHolder(holder: CalendarItemHolder, position: Int) {
        val model = calendarDateList[position]
        holder.binding.apply {

            // Day number is the text after the last hyphen of dateString.
            tvDate.text = model.dateString.split("-").last()
            ivSelectedDay.visibility =
                (if (model.isCurrentDay) View.VISIBLE else View.INVISIBLE)
            tvDate.setTextColor(if (model.isOutDate) Color.GRAY else Color.WHITE)

            when (model.hasHistory) {
                HistoryEnum.TRUE -> {
                    ivHistoryCheck.visibility = View.VISIBLE
                    ivHistoryCheck.setImageResource(R.drawable.ic_checked_red)
                }
                HistoryEnum.FALSE -> {
                    ivHistoryCheck.visibility = View.VISIBLE
                    ivHistoryCheck.setImageResource(R.drawable.baseline_horizontal_rule_24)
                }
                else -> {
                    ivHistoryCheck.visibility = View.INVISIBLE
                }
            }

            if (model.isSelected) {
                tvDate.setTextColor(holder.itemView.context.getColor(R.color.primaryRed))
            } else {
                tvDate.setTextColor(holder.itemView.context.getColor(R.color.black))
            }

            // Week day labels are shown only on the first row
            if (position > 6) {
                // GONE is never undone here; this holds because each position has its own view
                // type, so a holder from the first row is never rebound to a later cell.
                tvWeekDay.visibility = View.GONE
            }
            // Matches the position against WeekDays ordinals, so cells 0 to 6 take their labels in
            // the enum's declared order and later cells get an empty string.
            tvWeekDay.text = when (position) {
                WeekDays.MON.ordinal -> holder.itemView.context.getString(R.string.mon)
                WeekDays.TUE.ordinal -> holder.itemView.context.getString(R.string.tue)
                WeekDays.WED.ordinal -> holder.itemView.context.getString(R.string.wed)
                WeekDays.THU.ordinal -> holder.itemView.context.getString(R.string.thu)
                WeekDays.FRI.ordinal -> holder.itemView.context.getString(R.string.fri)
                WeekDays.SAT.ordinal -> holder.itemView.context.getString(R.string.sat)
                WeekDays.SUN.ordinal -> holder.itemView.context.getString(R.string.sun)
                else -> { "" }
            }
        }

        holder.binding.root.setOnClickListener {
            val formatter = SimpleDateFormat(
                "yyyyy-MM-dd",
                Locale.ENGLISH
            )
            val selectedDate = formatter.parse(model.dateString)
            // Only days up to the end of today can be selected
            if ((selectedDate?.time ?: 0L) < Utils.dayEndCalendarInstance.timeInMillis) {
                // Clears every model before selecting the tapped one, keeping a single selected
                // day across the list.
                calendarDateList.forEach { it.isSelected = false }
                model.isSelected = true
                // The listener always receives position 0 from this grid, not the tapped cell's
                // position.
                calendarHistoryClickedListener?.onClickDate(model, 0)
                // Full rebind so the previously selected cell loses its red text and the new one
                // gains it.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemId(position: Int) = position.toLong()

    /**
     * One view type per position ties each holder to a single cell index, which the weekday-row
     * visibility relies on.
     */
    override fun getItemViewType(position: Int) = position

    inner class CalendarItemHolder(val binding: ExpandedCalendarDayViewBinding) : RecyclerView.ViewHolder(binding.root)
}
