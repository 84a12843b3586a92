/*
 * Tests for View_by_category, which shows one expense category's records for a month and that
 * category's spending as a share of the income it was given. The Intent extras "Custom",
 * "catposition" and "totalincome" choose the starting category and the income base. Without them
 * the screen starts at Unknown Expense and still shows 250 out of a 1000 income as 25%. Next and
 * previous buttons step between categories, and a month picker dialog reloads the list and the
 * share for another month.
 */
package com.talvovio.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.activities.View_by_category;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.support.Custom_utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ViewByCategoryTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling one second lets the delayed loading finish before the views are read.
     */
    private View_by_category open(int position, String totalIncome) {
        Intent intent = new Intent(app, View_by_category.class)
                .putExtra("Custom", "Custom").putExtra("catposition", position).putExtra("totalincome", totalIncome);
        View_by_category a = Robolectric.buildActivity(View_by_category.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    private void click(View_by_category a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(View_by_category a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int rows(View_by_category a) {
        return ((RecyclerView) a.findViewById(R.id.expbycatrecycle)).getAdapter().getItemCount();
    }

    /**
     * Collects NumberPickers in tree order; the month picker comes before the year picker.
     */
    private void pickers(View v, List<NumberPicker> found) {
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    @Test
    public void showsOneCategorysMonthAndShare() throws Exception {
        Records.install();
        Records.category(app, "Food", Glob.TYPEEXPENSE);
        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        String today = Custom_utils.currentDate();
        Records.add(app, today, "Salary", Glob.UNKNOWNINCOME, Glob.TYPEINCOME, "1000");
        Records.add(app, today, "Lunch", "Food", Glob.TYPEEXPENSE, "250");
        Records.add(app, today, "Fee", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "100");
        // Dinner is dated the first day of the previous month, so it must stay out of this month's
        // list.
        Records.add(app, Custom_utils.getMonthRange(previous.get(Calendar.MONTH), previous.get(Calendar.YEAR))[0], "Dinner", "Food", Glob.TYPEEXPENSE, "40");

        // Position 1 is Food; position 0 is Unknown Expense. The income base is 1000.
        View_by_category a = open(1, "1000");
        Calendar now = Calendar.getInstance();
        assertEquals(new Database_helper(app).shortMonths.get(now.get(Calendar.MONTH) + 1) + " " + now.get(Calendar.YEAR), text(a, R.id.change_date_month));
        assertEquals("Food", text(a, R.id.category_title));
        assertEquals("Food", text(a, R.id.category_name));
        // 250 spent on Food out of 1000 income gives 25%, in the text and on the progress bar.
        assertEquals("25%", text(a, R.id.percentage));
        assertEquals(25, ((ProgressBar) a.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(1, rows(a));
        // Food is the last category, so next stays on Food; from the first category, previous
        // stays on Unknown Expense.
        click(a, R.id.next_category);
        assertEquals("Food", text(a, R.id.category_name));
        click(a, R.id.previous_category);
        assertEquals(Glob.UNKNOWNEXPENSE, text(a, R.id.category_name));
        // Unknown Expense holds the 100 Fee: 100 of 1000 gives 10%.
        assertEquals("10%", text(a, R.id.percentage));
        click(a, R.id.previous_category);
        assertEquals(Glob.UNKNOWNEXPENSE, text(a, R.id.category_title));
        click(a, R.id.next_category);

        click(a, R.id.change_date_month);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> found = new ArrayList<>();
        pickers(picker.getWindow().getDecorView(), found);
        // Sets the month picker and the year picker to the previous month.
        found.get(0).setValue(previous.get(Calendar.MONTH));
        found.get(1).setValue(previous.get(Calendar.YEAR));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Compares only the first three letters of the month and then the year after the space, so
        // the check does not depend on how the month name is spelled out.
        assertEquals(previous.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH).substring(0, 3),
                text(a, R.id.change_date_month).substring(0, 3));
        assertEquals(String.valueOf(previous.get(Calendar.YEAR)), text(a, R.id.change_date_month).split(" ")[1]);
        assertEquals(1, rows(a));
        // The previous month has no income records, yet Dinner's 40 shows as 4% of 1000: the base
        // stays the "totalincome" extra.
        assertEquals("4%", text(a, R.id.percentage));
    }

    @Test
    public void opensWithoutTheDashboardsIncome() throws Exception {
        Records.install();
        Records.add(app, Custom_utils.currentDate(), "Salary", Glob.UNKNOWNINCOME, Glob.TYPEINCOME, "1000");
        Records.add(app, Custom_utils.currentDate(), "Fee", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "250");
        View_by_category a = Robolectric.buildActivity(View_by_category.class).setup().get();
        assertEquals(Glob.UNKNOWNEXPENSE, text(a, R.id.category_name));
        assertEquals("25%", text(a, R.id.percentage));
    }

    @Test
    public void percentageTruncatesAndIsZeroWithoutIncome() throws Exception {
        Records.install();
        // 1 of 3 gives 33.33, truncated to 33. An income of 0 gives 0 instead of a division error.
        assertEquals(33, open(0, "3").getPercentage("1"));
        assertEquals(0, open(0, "0").getPercentage("250"));
    }
}
