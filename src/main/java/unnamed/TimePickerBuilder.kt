/*
 * The builder only stores settings until build is called. build inflates the layout, lets the
 * custom listener wire up its buttons, and wraps the view in a Dialog. It then hands
 * TimePickerView a copy of the start date. The view fills the year, month and day pickers from
 * that copy and keeps the copy in step as they turn; returnData writes the picker values into it
 * once more and calls the listener with the result.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import com.dalritro.pipi.wallpaper.R
import java.util.Calendar
import java.util.Date

/**
 * A date picker built like a picker-view builder: [setLayoutRes] gives the picker's layout, which holds NumberPickers
 * with the ids npYear, npMonth and npDay; [setType] shows or hides those columns (year, month, day; the rest of the
 * flags are for columns the layout does not have). [TimePickerView.returnData] hands the picked date to the listener.
 */
class TimePickerBuilder(private val context: Context, private val listener: (Date, View?) -> Unit) {
    private var layoutRes = R.layout.dialog_widget_custom_memorial_day_setting
    private var customListener: ((View) -> Unit)? = null
    /**
     * Six flags in picker-view order; only the first three are read, and a missing flag counts as
     * shown.
     */
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var date: Calendar = Calendar.getInstance()
    private var outSideCancelable = true
    private var cancelable = true

    fun setLayoutRes(res: Int, listener: (View) -> Unit) = apply { layoutRes = res; customListener = listener }
    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setDate(date: Calendar) = apply { this.date = date }
    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
    /**
     * Accepted for chaining and otherwise ignored.
     */
    fun setDialog(@Suppress("UNUSED_PARAMETER") isDialog: Boolean) = this
    fun setDrawDivider(@Suppress("UNUSED_PARAMETER") draw: Boolean) = this

    fun build(): TimePickerView {
        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        customListener?.invoke(view)
        val dialog = Dialog(context).apply {
            setContentView(view)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(outSideCancelable)
        }
        // A clone, so turning the pickers never changes the Calendar passed to setDate.
        return TimePickerView(view, dialog, type, date.clone() as Calendar, listener)
    }
}

class TimePickerView internal constructor(
    private val root: View,
    val dialog: Dialog,
    type: BooleanArray,
    private val date: Calendar,
    private val listener: (Date, View?) -> Unit
) {
    /**
     * Null when the layout lacks the id; each step below then skips that column.
     */
    private val year: NumberPicker? = root.findViewById(R.id.npYear)
    private val month: NumberPicker? = root.findViewById(R.id.npMonth)
    private val day: NumberPicker? = root.findViewById(R.id.npDay)

    init {
        year?.apply {
            minValue = 1900; maxValue = 2100; value = date.get(Calendar.YEAR)
            visibility = if (type.getOrElse(0) { true }) View.VISIBLE else View.GONE
            setOnValueChangedListener { _, _, v -> date.set(Calendar.YEAR, v); updateDays() }
        }
        month?.apply {
            // The picker shows months 1 to 12 while Calendar counts from 0, hence the +1 here and
            // the -1 on the way back.
            minValue = 1; maxValue = 12; value = date.get(Calendar.MONTH) + 1
            visibility = if (type.getOrElse(1) { true }) View.VISIBLE else View.GONE
            // Day 1 is set first; without it, 31 January moved to February would roll over into
            // March in a lenient Calendar.
            setOnValueChangedListener { _, _, v -> date.set(Calendar.DAY_OF_MONTH, 1); date.set(Calendar.MONTH, v - 1); updateDays() }
        }
        day?.apply {
            minValue = 1; maxValue = date.getActualMaximum(Calendar.DAY_OF_MONTH); value = date.get(Calendar.DAY_OF_MONTH)
            visibility = if (type.getOrElse(2) { true }) View.VISIBLE else View.GONE
        }
    }

    /**
     * Keeps the chosen day but clamps it to the new month's length; for example, 31 becomes 30 on
     * switching to April.
     */
    private fun updateDays() {
        val picker = day ?: return
        val wanted = picker.value
        picker.maxValue = date.getActualMaximum(Calendar.DAY_OF_MONTH)
        picker.value = wanted.coerceIn(1, picker.maxValue)
    }

    fun <T : View> findViewById(id: Int): T = root.findViewById(id)

    /** Hands the picked date to the builder's listener. */
    fun returnData() {
        year?.let { date.set(Calendar.YEAR, it.value) }
        month?.let { date.set(Calendar.DAY_OF_MONTH, 1); date.set(Calendar.MONTH, it.value - 1) }
        // Clamped again in case the day does not fit the month just set.
        day?.let { date.set(Calendar.DAY_OF_MONTH, it.value.coerceAtMost(date.getActualMaximum(Calendar.DAY_OF_MONTH))) }
        listener(date.time, root)
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
