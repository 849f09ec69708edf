/*
 * Binds a list of CalendarDateModel days to collapsed day cells, each showing the day number, a
 * localized weekday name, a marker for today and a history icon chosen from hasHistory. The
 * adapter keeps the RecyclerView it is attached to, so the first bind of today's cell can post a
 * scroll to it after layout. Tapping a day no later than the end of today moves the single
 * selection to it in the shared list, reports it to the optional listener and rebinds every cell.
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
import com.pelrinia.abudhabimasters.databinding.CollapsedCalendarDayViewBinding
import com.pelrinia.abudhabimasters.ui.customViews.custom_calendar.MonthSlidePageFragment.CalendarDateModel

import java.text.SimpleDateFormat
import java.util.Locale

class CalendarCollapseMonthViewAdapter(
    private var calendarDateList: ArrayList<CalendarDateModel>,
    val calendarHistoryClickedListener: CalendarHistoryClickedListener?
) : RecyclerView.Adapter<CalendarCollapseMonthViewAdapter.CalendarItemHolder>() {

    /**
     * Set in onAttachedToRecyclerView, which runs before any bind, so it is ready when
     * onBindViewHolder posts the scroll.
     */
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Never reset, so the scroll to today happens at most once per adapter instance, even when
     * today's holder is bound again.
     */
    private var scrolledToToday = false

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarItemHolder =
        CalendarItemHolder(
            CollapsedCalendarDayViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun getItemCount(): Int {
        return calendarDateList.size
    }

    override fun onBindViewHolder(holder: CalendarItemHolder, position: Int) {
        val model = calendarDateList[position]
        holder.binding.apply {
            // Keeps the text after the last hyphen, so a dateString ending in "-07" shows "07".
            tvDate.text = model.dateString.split("-").last().toString()
            if(model.isCurrentDay) {
                // Scrolls today into view the first time its holder is bound, after layout.
                if (!scrolledToToday) {
                    scrolledToToday = true
                    mRecyclerView.post { mRecyclerView.scrollToPosition(position) }
                }
                ivSelectedDay.visibility = View.VISIBLE
            } else {
                ivSelectedDay.visibility = View.INVISIBLE
            }

            when (model.hasHistory) {
                HistoryEnum.TRUE -> {
                    tvDate.setTextColor(Color.WHITE)
                    ivHistoryCheck.visibility = View.VISIBLE
                    ivHistoryCheck.setImageResource(R.drawable.ic_checked_red)
                }
                HistoryEnum.FALSE -> {
                    tvDate.setTextColor(Color.WHITE)
                    ivHistoryCheck.visibility = View.VISIBLE
                    ivHistoryCheck.setImageResource(R.drawable.baseline_horizontal_rule_24)
                }
                HistoryEnum.FUTURE -> {
                    tvDate.setTextColor(Color.LTGRAY)
                    ivHistoryCheck.visibility = View.INVISIBLE
                }
                else -> {
                    tvDate.setTextColor(Color.WHITE)
                    ivHistoryCheck.visibility = View.INVISIBLE
                }
            }

            if (model.isSelected) {
                tvDate.setTextColor(holder.itemView.context.getColor(R.color.primaryRed))
            } else {
                tvDate.setTextColor(holder.itemView.context.getColor(R.color.black))
            }
            // Looks up a display string from the lowercased enum name of currentDayOfWeek; a null
            // result gives an empty label.
            tvWeekDay.text = Utils.getDayString(root.context, model.currentDayOfWeek.name.lowercase()) ?: ""
        }

        holder.binding.root.setOnClickListener {
            val formatter = SimpleDateFormat(
                "yyyyy-MM-dd",
                Locale.ENGLISH
            )
            val selectedDate = formatter.parse(model.dateString)
            // Only days up to the end of today can be selected
            if ((selectedDate?.time ?: 0L) < Utils.dayEndCalendarInstance.timeInMillis) {
                // Every model is cleared before the tapped one is set, so only the tapped day
                // stays selected.
                calendarDateList.forEach { it.isSelected = false }
                model.isSelected = true
                // Reports the holder's current absolute position rather than the captured
                // position, which may be stale if items moved since binding.
                calendarHistoryClickedListener?.onClickDate(model, holder.absoluteAdapterPosition)
                // Rebinds all cells because the previous selection may be anywhere in the list,
                // and each bind recomputes the text color from isSelected.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Each position is its own view type, so holders are created per position and never reused for
     * another index.
     */
    override fun getItemViewType(position: Int) = position

    inner class CalendarItemHolder(val binding: CollapsedCalendarDayViewBinding) : RecyclerView.ViewHolder(binding.root)
}
