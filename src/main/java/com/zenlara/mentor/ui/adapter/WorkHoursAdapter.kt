/*
 * Shows seven day rows, each with a checkbox and a range slider for start and end time, and keeps
 * the chosen times in two parallel lists that mirror a WorkHoursSetting. extractDays splits the
 * setting into per-day start and end WorkDay entries at construction and on updateData. Binding
 * reads those entries to set each row's checkbox and slider, and slider moves or checkbox clicks
 * write back into them. After every such write, updateWorkHours copies all seven days back into
 * the setting and hands it to the listener. A day counts as selected only when both its start and
 * end hours are non-null.
 */
package com.zenlara.mentor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.model.WorkDay
import com.zenlara.mentor.network.model.WorkHoursSetting
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.jaygoo.widget.SeekBar
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.apache.log4j.Logger

class WorkHoursAdapter(
    private var workHours: WorkHoursSetting?,
    private var callback: OnDaySelectionListener
) :
    RecyclerView.Adapter<WorkHoursAdapter.DayHolder>() {
    private val logger = Logger.getLogger("WorkHoursAdapter")
    /**
     * Start entries indexed by row position 0..6; endHoursList holds the matching end entries at
     * the same index, and both always have the same size after extractDays.
     */
    private val startHoursList: MutableList<WorkDay?> = ArrayList()
    private val endHoursList: MutableList<WorkDay?> = ArrayList()
    /**
     * Slider positions used when a day has no stored hour, and the range an unchecked row is reset
     * to.
     */
    private val normalStartHour: Float = 8f
    private val normalEndHour = 18f


    init {
        extractDays()
    }

    /**
     * Replaces the setting and rebuilds both lists from it, so the whole list is redrawn rather
     * than single rows.
     */
    fun updateData(workHours: WorkHoursSetting?) {
        this.workHours = workHours
        extractDays()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder {
        val rootView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.work_hours_item, parent, false)

        return DayHolder(rootView)
    }

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        holder.dayName.text = getDayName(position)
        // Both ends must be set, so a day with a start hour of 9 but a null end hour binds as
        // unchecked.
        holder.daySelection.isChecked =
            startHoursList[position]?.workHour != null && endHoursList[position]?.workHour != null
        if (holder.daySelection.isChecked) {
            holder.timeSlider.setProgressDrawableId(R.drawable.progress_selected)
            holder.timeSlider.isEnabled = true
        } else {
            holder.timeSlider.setProgressDrawableId(R.drawable.gray_rule)
            holder.timeSlider.isEnabled = false
        }
        holder.timeSlider.setEnableThumbOverlap(false)
        // The listener is set again on every bind because holders are recycled; it reads
        // bindingAdapterPosition when an event fires instead of the position captured at bind
        // time.
        holder.timeSlider.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                updateTimeSliderText(view.leftSeekBar, leftValue)
                updateTimeSliderText(view.rightSeekBar, rightValue)
                // Only a checked row stores the slider values; an unchecked row keeps its hours
                // and minutes cleared whatever the slider shows.
                if (holder.daySelection.isChecked) {
                    startHoursList[holder.bindingAdapterPosition]?.workHour =
                        DateUtil.convertFloatToHour(leftValue)
                    startHoursList[holder.bindingAdapterPosition]?.workMinute =
                        DateUtil.convertFloatToMin(leftValue)
                    endHoursList[holder.bindingAdapterPosition]?.workHour =
                        DateUtil.convertFloatToHour(rightValue)
                    endHoursList[holder.bindingAdapterPosition]?.workMinute =
                        DateUtil.convertFloatToMin(rightValue)
                } else {
                    startHoursList[holder.bindingAdapterPosition]?.workHour = null
                    startHoursList[holder.bindingAdapterPosition]?.workMinute = null
                    endHoursList[holder.bindingAdapterPosition]?.workHour = null
                    endHoursList[holder.bindingAdapterPosition]?.workMinute = null
                }
                // Every slider change, including one while unchecked, pushes the full seven-day
                // setting to the listener.
                updateWorkHours()

            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }
        })
        // A non-zero minute value is shown as the half hour on the slider
        var startTime = normalStartHour
        if (startHoursList[position]?.workHour != null) {
            // Converts the Int hour to Float, so a stored 9:15 becomes 9.5 once the minute check
            // below adds the half hour.
            startTime = startHoursList[position]?.workHour?.times(1f)!!
            if (startHoursList[position]?.workMinute != null && startHoursList[position]?.workMinute != 0) {
                startTime = startTime.plus(0.5f)
            }
        }
        // With no stored end hour the slider falls back to 18.
        var endTime = normalEndHour
        if (endHoursList[position]?.workHour != null) {
            endTime = endHoursList[position]?.workHour?.times(1f)!!
            if (endHoursList[position]?.workMinute != null && endHoursList[position]?.workMinute != 0) {
                endTime = endTime.plus(0.5f)
            }
        }
        holder.timeSlider.setProgress(startTime, endTime)

        // This closure captures the bind-time position and the mutable startTime and endTime, so a
        // later check of the same row reuses whatever those variables last held.
        holder.daySelection.setOnClickListener {
            if (holder.daySelection.isChecked) {
                holder.timeSlider.setProgressDrawableId(R.drawable.progress_selected)
                holder.timeSlider.isEnabled = true
                // Uses the values computed when this row was bound, or the defaults after an
                // uncheck, and drops any half hour, so a bound start of 8.5 is stored as 8:00.
                startHoursList[position]?.workHour = startTime.toInt()
                startHoursList[position]?.workMinute = 0
                endHoursList[position]?.workHour = endTime.toInt()
                endHoursList[position]?.workMinute = 0
            } else {
                holder.timeSlider.setProgressDrawableId(R.drawable.gray_rule)
                holder.timeSlider.isEnabled = false
                startHoursList[position]?.workHour = null
                startHoursList[position]?.workMinute = null
                endHoursList[position]?.workHour = null
                endHoursList[position]?.workMinute = null
                // Resetting both the slider and the captured variables means re-checking this row
                // stores 8:00 to 18:00.
                holder.timeSlider.setProgress(normalStartHour, normalEndHour)
                startTime = normalStartHour
                endTime = normalEndHour
            }
            updateWorkHours()
        }
    }

    /**
     * Creates a setting when none exists, then copies list index i into the fields numbered i + 1.
     * The non-null assertions hold because extractDays always fills seven WorkDay entries per
     * list.
     */
    private fun updateWorkHours() {
        if (workHours == null) {
            workHours = WorkHoursSetting()
        }
        workHours!!.startHour1 = startHoursList[0]!!.workHour
        workHours!!.startMin1 = startHoursList[0]!!.workMinute
        workHours!!.startHour2 = startHoursList[1]!!.workHour
        workHours!!.startMin2 = startHoursList[1]!!.workMinute
        workHours!!.startHour3 = startHoursList[2]!!.workHour
        workHours!!.startMin3 = startHoursList[2]!!.workMinute
        workHours!!.startHour4 = startHoursList[3]!!.workHour
        workHours!!.startMin4 = startHoursList[3]!!.workMinute
        workHours!!.startHour5 = startHoursList[4]!!.workHour
        workHours!!.startMin5 = startHoursList[4]!!.workMinute
        workHours!!.startHour6 = startHoursList[5]!!.workHour
        workHours!!.startMin6 = startHoursList[5]!!.workMinute
        workHours!!.startHour7 = startHoursList[6]!!.workHour
        workHours!!.startMin7 = startHoursList[6]!!.workMinute
        workHours!!.endHour1 = endHoursList[0]!!.workHour
        workHours!!.endMin1 = endHoursList[0]!!.workMinute
        workHours!!.endHour2 = endHoursList[1]!!.workHour
        workHours!!.endMin2 = endHoursList[1]!!.workMinute
        workHours!!.endHour3 = endHoursList[2]!!.workHour
        workHours!!.endMin3 = endHoursList[2]!!.workMinute
        workHours!!.endHour4 = endHoursList[3]!!.workHour
        workHours!!.endMin4 = endHoursList[3]!!.workMinute
        workHours!!.endHour5 = endHoursList[4]!!.workHour
        workHours!!.endMin5 = endHoursList[4]!!.workMinute
        workHours!!.endHour6 = endHoursList[5]!!.workHour
        workHours!!.endMin6 = endHoursList[5]!!.workMinute
        workHours!!.endHour7 = endHoursList[6]!!.workHour
        workHours!!.endMin7 = endHoursList[6]!!.workMinute
        // The listener receives the adapter's own setting object, so it sees later changes made to
        // it here.
        callback?.updateData(workHours!!)
    }

    /**
     * Builds the label for one slider thumb from its float value. Locale.ROOT fixes the decimal
     * separator as a dot, which the final replace turns into a colon. For example, 14f in 12-hour
     * mode formats 2f as "2.00", which becomes "2:00 pm", and 9.3f becomes "9:30 am". The 0.3 and
     * 12.3 cases compare floats exactly, and 0 and 24 both read as "12:00 am".
     */
    private fun updateTimeSliderText(seekBar: SeekBar, value: Float) {
        val decimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))
        val time = DateUtil.convertFloatToHours(value)
        val text = if (DateUtil.is24HoursFormat()) {
            decimalFormat.format(time)
        } else {
            if (time == 0f || time == 24f) {
                "12:00 am"
            } else if (time == 0.3f) {
                "12:30 am"
            } else if (time == 12f) {
                "12:00 pm"
            } else if (time == 12.3f) {
                "12:30 pm"

            } else if (time < 12f) {
                "${decimalFormat.format(time)} am"
            } else {
                "${decimalFormat.format(time - 12f)} pm"
            }
        }.replace(".", ":")

        seekBar.setIndicatorText(
            text
        )
    }

    /**
     * Maps row position to a weekday label starting with Monday; any position outside 0..6 falls
     * back to Monday.
     */
    private fun getDayName(position: Int): String? {
        return when (position) {
            0 -> MentorValues.getString(R.string.mon)
            1 -> MentorValues.getString(R.string.tue)
            2 -> MentorValues.getString(R.string.wed)
            3 -> MentorValues.getString(R.string.thu)
            4 -> MentorValues.getString(R.string.fri)
            5 -> MentorValues.getString(R.string.sat)
            6 -> MentorValues.getString(R.string.sun)
            else -> MentorValues.getString(R.string.mon)
        }
    }

    override fun getItemCount(): Int {
        // Seven after extractDays, whether or not a setting was supplied.
        return startHoursList.size
    }

    /**
     * Looks the three views up once per holder so binding only updates them.
     */
    inner class DayHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dayName: TextView
        var daySelection: CheckBox
        var timeSlider: RangeSeekBar


        init {
            dayName = itemView.findViewById<TextView>(R.id.day_of_week_text)
            daySelection = itemView.findViewById<CheckBox>(R.id.day_of_week_selection)
            timeSlider = itemView.findViewById<RangeSeekBar>(R.id.time_selection)
        }
    }

    /**
     * Clears before refilling so that repeated calls from updateData never append beyond seven
     * entries. A null setting yields seven default-constructed WorkDay pairs, and the rows then
     * bind at the default hours.
     */
    private fun extractDays() {
        startHoursList.clear()
        endHoursList.clear()
        if (workHours == null) {
            for (i in 0 until 7) {
                startHoursList.add(i, WorkDay())
                endHoursList.add(i, WorkDay())
            }
        } else {
            // Day fields numbered 1..7 go to positions 0..6, start and end added in step so both
            // lists line up by index.
            startHoursList.add(0, WorkDay(workHours?.startHour1, workHours?.startMin1))
            endHoursList.add(0, WorkDay(workHours?.endHour1, workHours?.endMin1))
            startHoursList.add(1, WorkDay(workHours?.startHour2, workHours?.startMin2))
            endHoursList.add(1, WorkDay(workHours?.endHour2, workHours?.endMin2))
            startHoursList.add(2, WorkDay(workHours?.startHour3, workHours?.startMin3))
            endHoursList.add(2, WorkDay(workHours?.endHour3, workHours?.endMin3))
            startHoursList.add(3, WorkDay(workHours?.startHour4, workHours?.startMin4))
            endHoursList.add(3, WorkDay(workHours?.endHour4, workHours?.endMin4))
            startHoursList.add(4, WorkDay(workHours?.startHour5, workHours?.startMin5))
            endHoursList.add(4, WorkDay(workHours?.endHour5, workHours?.endMin5))
            startHoursList.add(5, WorkDay(workHours?.startHour6, workHours?.startMin6))
            endHoursList.add(5, WorkDay(workHours?.endHour6, workHours?.endMin6))
            startHoursList.add(6, WorkDay(workHours?.startHour7, workHours?.startMin7))
            endHoursList.add(6, WorkDay(workHours?.endHour7, workHours?.endMin7))
        }
    }

    /**
     * Called with the whole updated setting after each slider change or checkbox click.
     */
    interface OnDaySelectionListener {
        fun updateData(workHours: WorkHoursSetting)
    }
}
