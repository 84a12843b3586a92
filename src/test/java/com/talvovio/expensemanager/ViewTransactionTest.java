/*
 * Tests for View_transaction_activity. Its "showPage" extra picks the tab: 0 all, 1 expense, 2
 * income. Each tab or month change puts a new View_transaction_fragment in the container. The
 * fragment lists the records between its startdate and enddate and shows the month's income,
 * expense and balance totals. Each row opens a details dialog, by its button or by a long press,
 * from which the record can be deleted or edited in a form that validates the title and the
 * amount. The tests also check the month titles and the padded date ranges across year ends.
 */
package com.talvovio.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.activities.View_transaction_activity;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.fragments.View_transaction_fragment;
import com.talvovio.expensemanager.model.Record_model;
import com.talvovio.expensemanager.support.Custom_utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ViewTransactionTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles so the fragment transaction has run and the list is filled before it is read.
     */
    private View_transaction_activity open(int showPage) {
        Intent intent = new Intent(app, View_transaction_activity.class).putExtra("showPage", showPage);
        View_transaction_activity a = Robolectric.buildActivity(View_transaction_activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looked up on every call because the fragment in the container is replaced on each tab or
     * month change.
     */
    private View_transaction_fragment shown(View_transaction_activity a) {
        return (View_transaction_fragment) a.getSupportFragmentManager().findFragmentById(R.id.transaction_frag_container);
    }

    private RecyclerView list(View_transaction_activity a) {
        return shown(a).getView().findViewById(R.id.transaction_recycle);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds the expected month title: the full English month name, a space, then the year.
     */
    private String title(Calendar month) {
        return month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + month.get(Calendar.YEAR);
    }

    @Test
    public void listsTheMonthByTabAndDeletesAndEditsRecords() throws Exception {
        Records.install();
        String[] thisMonth = Custom_utils.getMonthRange();
        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        // Salary falls on this month's first day, Food on its last day, and Old on the previous
        // month's first day, so each bound of the range is tested.
        Records.add(app, thisMonth[0], "Salary", Glob.UNKNOWNINCOME, Glob.TYPEINCOME, "1000");
        Records.add(app, thisMonth[1], "Food", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "250");
        Records.add(app, Custom_utils.getMonthRange(previous.get(Calendar.MONTH), previous.get(Calendar.YEAR))[0], "Old", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "40");
        View_transaction_activity a = open(1);
        assertEquals(title(Calendar.getInstance()), text(a.getWindow().getDecorView(), R.id.month_title));
        // The selected tab is marked with the box_blue background.
        assertEquals(R.drawable.box_blue, shadowOf(a.findViewById(R.id.exp_tab).getBackground()).getCreatedFromResId());
        assertEquals(1, list(a).getAdapter().getItemCount());
        View page = shown(a).getView();
        // The totals cover the whole month whatever the tab: 1000 income minus 250 expense gives a
        // balance of 750.
        assertEquals("1000", text(page, R.id.tf_income));
        assertEquals("250", text(page, R.id.tf_expense));
        assertEquals("750", text(page, R.id.tf_balance));

        click(a.findViewById(R.id.all_tab));
        assertEquals(2, list(a).getAdapter().getItemCount());
        click(a.findViewById(R.id.previous_month));
        assertEquals(title(previous), text(a.getWindow().getDecorView(), R.id.month_title));
        assertEquals(1, list(a).getAdapter().getItemCount());
        // The previous month lists only Old; next then returns to the current month's two rows.
        assertEquals("Old", text(list(a).findViewHolderForAdapterPosition(0).itemView, R.id.t_title));
        click(a.findViewById(R.id.next_month));
        assertEquals(2, list(a).getAdapter().getItemCount());

        // Row 1 is Food, which has an empty note, so the dialog shows "No notes".
        click(list(a).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.extra_details));
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Food", text(details.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals("No notes", text(details.getWindow().getDecorView(), R.id.dialog_notes));
        click(details.findViewById(R.id.dialog_edit));
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText editTitle = edit.findViewById(R.id.op_title);
        assertEquals("Food", editTitle.getText().toString());
        editTitle.setText("");
        // An empty title sets the "Enter title" error on the field and nothing is saved.
        click(edit.findViewById(R.id.op_done));
        assertEquals("Enter title", editTitle.getError().toString());
        editTitle.setText("Groceries");
        // Switching the type resets the category to that type's unknown category.
        click(edit.findViewById(R.id.op_income));
        assertEquals(Glob.UNKNOWNINCOME, text(edit.getWindow().getDecorView(), R.id.op_category));
        click(edit.findViewById(R.id.op_expense));
        assertEquals(Glob.UNKNOWNEXPENSE, text(edit.getWindow().getDecorView(), R.id.op_category));
        ((EditText) edit.findViewById(R.id.op_amt)).setText("12.5");
        click(edit.findViewById(R.id.op_done));
        // "12.5" is rejected on the amount field; only whole numbers are accepted.
        assertEquals("Decimal Value not supported", ((EditText) edit.findViewById(R.id.op_amt)).getError().toString());
        ((EditText) edit.findViewById(R.id.op_amt)).setText("300");
        click(edit.findViewById(R.id.op_done));
        List<Record_model> records = new Database_helper(app).getAllRecords();
        // The edited record sits at index 2 of getAllRecords, with its new title and amount, and
        // the expense total now reads 300.
        assertEquals("Groceries", records.get(2).getTitle());
        assertEquals("300", records.get(2).getAmt());
        assertEquals("300", text(shown(a).getView(), R.id.tf_expense));

        click(list(a).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.extra_details));
        // The details dialog captured earlier is clicked again after reopening, so the fragment
        // reuses the same dialog instance. Deleting Salary drops the income to 0.
        click(details.findViewById(R.id.dialog_dlt));
        assertEquals("0", text(shown(a).getView(), R.id.tf_income));
        assertEquals(1, list(a).getAdapter().getItemCount());

        // A long press opens the same details dialog; deleting the last row empties the list,
        // while Old in the previous month stays in the database.
        list(a).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        click(details.findViewById(R.id.dialog_dlt));
        assertEquals(0, list(a).getAdapter().getItemCount());
        assertEquals(1, new Database_helper(app).getAllRecords().size());
    }

    @Test
    public void longPressEditsItsOwnRowAndKeepsAnUnlistedCategory() throws Exception {
        Records.install();
        Records.category(app, "Bonus", Glob.TYPEINCOME);
        Records.category(app, "Gift", Glob.TYPEINCOME);
        String[] thisMonth = Custom_utils.getMonthRange();
        Records.add(app, thisMonth[0], "Salary", "Gift", Glob.TYPEINCOME, "1000");
        Records.add(app, thisMonth[1], "Taxi", "Travel", Glob.TYPEEXPENSE, "30");
        View_transaction_activity a = open(0);
        click(list(a).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.extra_details));
        Dialog details = ShadowDialog.getLatestDialog();
        click(details.findViewById(R.id.dialog_edit));
        Dialog edit = ShadowDialog.getLatestDialog();
        // An income record shows its own category, Gift, not the first income category.
        assertEquals("Gift", text(edit.getWindow().getDecorView(), R.id.op_category));
        edit.dismiss();

        // The long press edits the row it was made on, Taxi, not the row opened before.
        list(a).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        click(details.findViewById(R.id.dialog_edit));
        assertEquals("Taxi", ((EditText) edit.findViewById(R.id.op_title)).getText().toString());
        // Travel was never added as a category, yet it still shows. Stepping to the next category
        // from it goes to Unknown Expense.
        assertEquals("Travel", text(edit.getWindow().getDecorView(), R.id.op_category));
        click(edit.findViewById(R.id.op_next_category));
        assertEquals(Glob.UNKNOWNEXPENSE, text(edit.getWindow().getDecorView(), R.id.op_category));
    }

    @Test
    public void recreatedScreenListsTheMonth() throws Exception {
        Records.install();
        Records.add(app, Custom_utils.getMonthRange()[0], "Salary", Glob.UNKNOWNINCOME, Glob.TYPEINCOME, "1000");
        Intent intent = new Intent(app, View_transaction_activity.class).putExtra("showPage", 2);
        // After recreate the restored screen still lists the month on the income tab.
        View_transaction_activity a = Robolectric.buildActivity(View_transaction_activity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("1000", text(shown(a).getView(), R.id.tf_income));
    }

    @Test
    public void monthStepsCrossYearEndsWithPaddedRanges() throws Exception {
        Records.install();
        View_transaction_activity a = open(2);
        assertEquals(R.drawable.box_blue, shadowOf(a.findViewById(R.id.in_tab).getBackground()).getCreatedFromResId());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Twelve steps back, then thirteen forward, crossing the year end in both directions.
        for (int step : new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}) {
            click(a.findViewById(step < 0 ? R.id.previous_month : R.id.next_month));
            month.add(Calendar.MONTH, step);
            assertEquals(title(month), text(a.getWindow().getDecorView(), R.id.month_title));
            // startdate is the month's first day and enddate its last day, both zero-padded as
            // yyyy-MM-dd.
            assertEquals(day.format(month.getTime()), shown(a).startdate);
            Calendar last = (Calendar) month.clone();
            last.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
            assertEquals(day.format(last.getTime()), shown(a).enddate);
        }
        // An unpadded start date still gives a padded end date, and February ends on day 29 in a
        // leap year and on day 28 otherwise.
        assertEquals("2024-02-29", new View_transaction_fragment("2024-2-1", Glob.TYPEALL, true).enddate);
        assertEquals("2023-02-28", new View_transaction_fragment("2023-2-1", Glob.TYPEALL, true).enddate);
    }
}
