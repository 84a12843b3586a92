package com.talvovio.expensemanager.support;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers and fragment loading. Every date string is "yyyy-MM-dd", the format the
 * records' rdate column is stored and text-sorted in; months passed in are zero-based.
 */
public class Custom_utils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String getCurrentMonth() {
        return format("MM", new Date());
    }

    public static String getCurrentYear() {
        return format("yyyy", new Date());
    }

    public static String currentDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * Month name and year separated by one space, for example "March 2024".
     */
    public static String currentDateWithMonth() {
        return format("MMMM yyyy", new Date());
    }

    /**
     * First and last day of the given zero-based month of the given year.
     */
    public static String[] getMonthRange(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        String first = format("yyyy-MM-dd", calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[]{first, format("yyyy-MM-dd", calendar.getTime())};
    }

    public static String[] getMonthRange() {
        Calendar calendar = Calendar.getInstance();
        return getMonthRange(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
    }

    /**
     * First day of the given zero-based month of the current year.
     */
    public static String getMonthStart(int month) {
        return getMonthRange(month, Calendar.getInstance().get(Calendar.YEAR))[0];
    }

    /**
     * Shows the fragment in the container, replacing the one there.
     */
    public static void loadFragment(Activity activity, Fragment fragment, int containerId, boolean isCoordinator) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }
}
