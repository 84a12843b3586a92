// Stand-in for MonthPickerDialog (no registry here serves that library): an AlertDialog with a
// month and a year picker; OK reports the zero-based month and the year.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(Builder builder) {
        final OnDateSetListener listener = builder.listener;
        final NumberPicker monthPicker = new NumberPicker(builder.context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(Locale.ENGLISH).getShortMonths(), 12));
        monthPicker.setValue(builder.month);
        final NumberPicker yearPicker = new NumberPicker(builder.context);
        // The year range is fixed and the Builder here has no setter for it, unlike the library's
        // Builder, which can set a minimum and maximum year; NumberPicker clamps a starting year
        // outside 1900 to 2100 to the nearer end.
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(builder.year);
        LinearLayout pickers = new LinearLayout(builder.context);
        pickers.addView(monthPicker);
        pickers.addView(yearPicker);
        dialog = new AlertDialog.Builder(builder.context)
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private final int year, month;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
