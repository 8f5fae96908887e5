/* Stand-in for the time picker widget the app bundles (com.taobao.shoppingstreets.ui.view.pickerview): written from its callers; hands on to the platform's date picker. */
package com.taobao.shoppingstreets.ui.view.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Lets the user pick a date (the fields of its {@link Type}) and tells the listener. Shown as the
 * platform's date picker.
 */
public class TimePickerView {
    /** Which fields are picked. */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, MONTH_DAY, YEAR_MONTH
    }

    /** Told the picked date; hasToday is true when it is today's date. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, boolean hasToday);
    }

    private final Context context;
    private final Type type;
    private final Calendar time = Calendar.getInstance();
    private boolean cyclic;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.setTime(time.getTime());
                picked.set(year, month, dayOfMonth);
                time.setTime(picked.getTime());
                Calendar now = Calendar.getInstance();
                boolean today = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month
                        && now.get(Calendar.DAY_OF_MONTH) == dayOfMonth;
                if (listener != null) {
                    listener.onTimeSelect(picked.getTime(), today);
                }
            }
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
