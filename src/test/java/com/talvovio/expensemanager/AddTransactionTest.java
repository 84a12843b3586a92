/*
 * Robolectric tests drive the add-transaction screen through its views: an expense page and an
 * income page held in a pager, category stepping, the date picker, tab styling and input checks.
 * Each test first calls Records.install, then reads results back through toasts, Database_helper
 * and a freshly built Dashboard_activity. Helpers idle the main looper after building or clicking,
 * so posted work such as pager fragment creation and toasts has run before anything is asserted.
 */
package com.talvovio.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.talvovio.expensemanager.activities.Add_transaction_activity;
import com.talvovio.expensemanager.activities.Dashboard_activity;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.model.Record_model;
import com.talvovio.expensemanager.support.Custom_utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddTransactionTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Seeds a Food expense category next to what Records.install leaves, then idles so the pager's
     * fragments exist and have views before page() reads them.
     */
    private Add_transaction_activity open() throws Exception {
        Records.install();
        Records.category(app, "Food", Glob.TYPEEXPENSE);
        Add_transaction_activity a = Robolectric.buildActivity(Add_transaction_activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Indexes into the fragment manager's list; the tests rely on 0 being the expense page and 1
     * the income page, which the button labels confirm.
     */
    private View page(Add_transaction_activity a, int position) {
        return a.getSupportFragmentManager().getFragments().get(position).getView();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    private void click(View v, int id) {
        v.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsAnExpenseAndAnIncome() throws Exception {
        Add_transaction_activity a = open();
        View expense = page(a, 0);
        assertEquals("Add to Expense", text(expense, R.id.add_btn_txt));
        assertEquals(Custom_utils.currentDate(), text(expense, R.id.at_date));
        assertEquals(Glob.UNKNOWNEXPENSE, text(expense, R.id.at_category));
        // Previous on the first category leaves it in place rather than wrapping to the last.
        click(expense, R.id.at_previous_category);
        assertEquals(Glob.UNKNOWNEXPENSE, text(expense, R.id.at_category));
        // With Unknown Expense and Food as the two categories, the first Next reaches Food and the
        // second stays there, so stepping also stops at the end.
        click(expense, R.id.at_next_category);
        click(expense, R.id.at_next_category);
        assertEquals("Food", text(expense, R.id.at_category));
        type(expense, R.id.at_title, "Lunch");
        type(expense, R.id.at_note, "with Sam");
        type(expense, R.id.at_amt, "250");
        click(expense, R.id.add_transaction);
        assertEquals("Expense Added.", ShadowToast.getTextOfLatestToast());
        // After a save the title and amount are cleared, while the chosen category is kept for the
        // next entry.
        assertEquals("", text(expense, R.id.at_title));
        assertEquals("", text(expense, R.id.at_amt));
        assertEquals("Food", text(expense, R.id.at_category));

        // The tab bar lives in the activity, not the page, so the decor view is searched; choosing
        // income turns its label white and the expense label blue.
        click(a.getWindow().getDecorView(), R.id.in_tab);
        ViewPager pager = a.findViewById(R.id.transaction_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ContextCompat.getColor(a, R.color.white), ((TextView) a.findViewById(R.id.in_tab_txt)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.blue), ((TextView) a.findViewById(R.id.exp_tab_txt)).getCurrentTextColor());
        assertEquals(R.drawable.tab_box_right, shadowOf(a.findViewById(R.id.in_tab).getBackground()).getCreatedFromResId());
        View income = page(a, 1);
        assertEquals("Add to Income", text(income, R.id.add_btn_txt));
        click(income, R.id.at_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] monthStart = Custom_utils.getMonthRange()[0].split("-");
        // DatePickerDialog months are zero-based, so a month part of 03 becomes 2; day 1 then
        // gives the first of the current month.
        picker.updateDate(Integer.parseInt(monthStart[0]), Integer.parseInt(monthStart[1]) - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Custom_utils.getMonthRange()[0], text(income, R.id.at_date));
        type(income, R.id.at_title, "Salary");
        type(income, R.id.at_amt, "1000");
        click(income, R.id.add_transaction);
        assertEquals("Income Added.", ShadowToast.getTextOfLatestToast());

        // Switching page from code, without a tab click, still restyles the tabs back to expense.
        pager.setCurrentItem(0);
        assertEquals(R.drawable.tab_box_left, shadowOf(a.findViewById(R.id.exp_tab).getBackground()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(a, R.color.blue), ((TextView) a.findViewById(R.id.in_tab_txt)).getCurrentTextColor());

        List<Record_model> records = new Database_helper(app).getAllRecords();
        // Picks the Lunch row by title so the check does not depend on the order the two records
        // come back in.
        Record_model lunch = records.get(records.get(0).getTitle().equals("Lunch") ? 0 : 1);
        assertEquals(Custom_utils.currentDate(), lunch.getRdate());
        assertEquals("with Sam", lunch.getNote());
        assertEquals("Food", lunch.getCategory());
        assertEquals(Glob.TYPEEXPENSE, lunch.getType());
        assertEquals("250", lunch.getAmt());
        // Both records fall inside the current month, the income dated on its first day, so the
        // dashboard totals include them.
        Dashboard_activity d = Robolectric.buildActivity(Dashboard_activity.class).setup().get();
        assertEquals("1000", ((TextView) d.findViewById(R.id.dashboard_income)).getText().toString());
        assertEquals("250", ((TextView) d.findViewById(R.id.dashboard_expense)).getText().toString());
    }

    @Test
    public void recreatedPagesStillAdd() throws Exception {
        Records.install();
        // Recreating rebuilds the activity with restored page fragments, and saving from them must
        // still work.
        Add_transaction_activity a = Robolectric.buildActivity(Add_transaction_activity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View income = page(a, 1);
        assertEquals("Add to Income", text(income, R.id.add_btn_txt));
        type(income, R.id.at_title, "Salary");
        type(income, R.id.at_amt, "1000");
        click(income, R.id.add_transaction);
        assertEquals("Income Added.", ShadowToast.getTextOfLatestToast());
        // The income is the only stored record, so index 0 is it.
        assertEquals(Glob.TYPEINCOME, new Database_helper(app).getAllRecords().get(0).getType());
    }

    @Test
    public void emptyTitleOrAmountSavesNothing() throws Exception {
        // A decimal amount is rejected as soon as it is typed, before any click.
        View expense = page(open(), 0);
        type(expense, R.id.at_amt, "12.5");
        assertEquals("Decimal Value not supported", ((EditText) expense.findViewById(R.id.at_amt)).getError().toString());
        // The title is checked first: with it empty, the save stops at the title error.
        click(expense, R.id.add_transaction);
        assertEquals("Enter title", ((EditText) expense.findViewById(R.id.at_title)).getError().toString());
        type(expense, R.id.at_title, "Lunch");
        // An amount of a single space counts as empty.
        type(expense, R.id.at_amt, " ");
        click(expense, R.id.add_transaction);
        assertEquals("Enter amount", ((EditText) expense.findViewById(R.id.at_amt)).getError().toString());
        // Neither failed attempt stored a row or showed a toast.
        assertTrue(new Database_helper(app).getAllRecords().isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }
}
