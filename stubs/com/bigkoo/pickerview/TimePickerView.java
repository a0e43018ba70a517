// Stand-in for the Android-PickerView library: picks a date and time on year/month/day/hour/minute/second wheels within a range.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar date;

    private TimePickerView(Context context, Builder builder) {
        super(context, builder);
        listener = builder.listener;
        start = builder.start != null ? (Calendar) builder.start.clone() : year(1900);
        end = builder.end != null ? (Calendar) builder.end.clone() : year(2100);
        date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        clamp(date);
        for (int i = 0; i < columns.length; i++) {
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            final boolean month = i == 1;
            NumberPicker column = addWheel();
            column.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, month || value < 100 ? "%02d" : "%d", value) + label;
                }
            });
            column.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            columns[i] = column;
        }
        columns[0].setMinValue(start.get(Calendar.YEAR));
        columns[0].setMaxValue(Math.max(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        setRange(1, 1, 12);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        columns[0].setOnValueChangedListener(dayRange);
        columns[1].setOnValueChangedListener(dayRange);
        setDate(date);
    }

    /** Shows the given date on the wheels, kept within the range. */
    public void setDate(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        clamp(c);
        columns[0].setValue(c.get(Calendar.YEAR));
        columns[1].setValue(c.get(Calendar.MONTH) + 1);
        updateDays();
        for (int i = 2; i < columns.length; i++) {
            columns[i].setValue(c.get(FIELDS[i]));
        }
    }

    /** The date on the wheels; hidden columns keep the initial date's values. */
    public Date getDate() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.MILLISECOND, 0);
        c.set(columns[0].getValue(), columns[1].getValue() - 1, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(columns[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < columns.length; i++) {
            c.set(FIELDS[i], columns[i].getValue());
        }
        clamp(c);
        return c.getTime();
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(getDate(), getSubmitView());
        }
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(columns[0].getValue(), columns[1].getValue() - 1, 1);
        int day = columns[2].getValue();
        setRange(2, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        columns[2].setValue(Math.max(1, Math.min(day, columns[2].getMaxValue())));
    }

    private void setRange(int column, int min, int max) {
        columns[column].setMinValue(min);
        columns[column].setMaxValue(max);
    }

    private void clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private static Calendar year(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second show; null shows all. */
        public Builder setType(boolean[] type) {
            if (type != null && type.length == 6) {
                this.type = type;
            }
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** The labels always follow each value on its wheel. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** Android's wheels draw their own dividers, spacing and mask; these looks are not applied. */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setBackgroundId(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        /** The picker always shows as a dialog at the bottom of the window. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(context, this);
        }
    }
}
