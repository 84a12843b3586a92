/*
 * Robolectric tests cover category management: the expense and income pages of
 * Categories_activity, the add and delete dialogs, the rows in each page's list, and how
 * Database_helper.deleteCategory relabels records. Each test starts from Records.install. UI steps
 * idle the main looper after every click so that dialogs, toasts and list updates have settled,
 * and results are checked both on screen and in the database.
 */
package com.talvovio.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.talvovio.expensemanager.activities.Categories_activity;
import com.talvovio.expensemanager.activities.Test_activity;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.model.Record_model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test, so each test gets its own helper on the same
     * application context.
     */
    Database_helper db = new Database_helper(app);

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(View page, int position) {
        RecyclerView list = page.findViewById(R.id.category_recycle);
        // Returns null for a position that has not been laid out, so callers idle the looper
        // before asking for a row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(View row) {
        return ((TextView) row.findViewById(R.id.category_text)).getText().toString();
    }

    @Test
    public void listsAddsAndDeletesCategories() throws Exception {
        Records.install();
        Categories_activity a = Robolectric.buildActivity(Categories_activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.banner_category) instanceof AdView);
        View expense = a.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Expense", ((TextView) expense.findViewById(R.id.title)).getText().toString());
        // Right after install the expense list holds only Unknown Expense, and its delete control
        // is hidden.
        assertEquals(Glob.UNKNOWNEXPENSE, name(row(expense, 0)));
        assertEquals(View.GONE, row(expense, 0).findViewById(R.id.delete_category).getVisibility());

        click(expense.findViewById(R.id.add_category));
        Dialog add = ShadowDialog.getLatestDialog();
        // Confirming with an empty name only shows a toast; the dialog's input is then filled and
        // confirmed again.
        click(add.findViewById(R.id.add_category_button));
        assertEquals("Enter Category name first.", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.category_name)).setText("Food");
        click(add.findViewById(R.id.add_category_button));
        assertEquals("Category Added", ShadowToast.getTextOfLatestToast());
        // The new category comes after Unknown Expense, at index 1 in both the table and the list.
        assertEquals("Food", db.getExpenseCategories().get(1).getCategory());
        View food = row(expense, 1);
        assertEquals("Food", name(food));

        click(food.findViewById(R.id.delete_category));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to delete this Category?", ((TextView) confirm.findViewById(R.id.warning_text)).getText().toString());
        // Declining keeps both categories; the second delete is confirmed with Yes and removes
        // Food from the table and from the adapter.
        click(confirm.findViewById(R.id.n_delete_category));
        assertEquals(2, db.getExpenseCategories().size());
        click(food.findViewById(R.id.delete_category));
        click(confirm.findViewById(R.id.y_delete_category));
        assertEquals(1, db.getExpenseCategories().size());
        assertEquals(1, ((RecyclerView) expense.findViewById(R.id.category_recycle)).getAdapter().getItemCount());

        // The income tab moves the pager to page 1 and gives the tab its right-hand box
        // background.
        click(a.findViewById(R.id.in_tab));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.category_pager)).getCurrentItem());
        assertEquals(R.drawable.tab_box_right, shadowOf(a.findViewById(R.id.in_tab).getBackground()).getCreatedFromResId());
        View income = a.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("Income", ((TextView) income.findViewById(R.id.title)).getText().toString());
        click(income.findViewById(R.id.add_category));
        Dialog addIncome = ShadowDialog.getLatestDialog();
        ((EditText) addIncome.findViewById(R.id.category_name)).setText("Salary");
        click(addIncome.findViewById(R.id.add_category_button));
        // Adding from the income page stores the category with the income type.
        assertEquals(Glob.TYPEINCOME, db.getIncomeCategories().get(1).getType());
        assertEquals("Salary", name(row(income, 1)));
    }

    @Test
    public void recreatedPageStillAdds() throws Exception {
        Records.install();
        // Recreation restores the pages from saved state, and the restored income page must still
        // open the dialog and refresh its list.
        Categories_activity a = Robolectric.buildActivity(Categories_activity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View income = a.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("Income", ((TextView) income.findViewById(R.id.title)).getText().toString());
        click(income.findViewById(R.id.add_category));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.category_name)).setText("Salary");
        click(add.findViewById(R.id.add_category_button));
        assertEquals("Salary", name(row(income, 1)));
    }

    @Test
    public void deletingACategoryRelabelsOnlyThatTypesRecordsOfThatName() throws Exception {
        Records.install();
        Records.category(app, "Food", Glob.TYPEEXPENSE);
        Records.category(app, "Food", Glob.TYPEINCOME);
        // Food exists as both an expense and an income category, while Travel has no category row
        // at all.
        Records.add(app, "2024-01-01", "Lunch", "Food", Glob.TYPEEXPENSE, "10");
        Records.add(app, "2024-01-02", "Sold food", "Food", Glob.TYPEINCOME, "20");
        Records.add(app, "2024-01-03", "Taxi", "Travel", Glob.TYPEEXPENSE, "30");

        // Index 0 is Unknown Expense, so 1 is the Food expense category; only the expense-typed
        // Food record is moved to Unknown Expense, and the income Food and Travel records keep
        // their names.
        db.deleteCategory(db.getExpenseCategories().get(1));
        List<Record_model> records = db.getAllRecords();
        // These checks rely on records coming back in the order they were added here.
        assertEquals(Glob.UNKNOWNEXPENSE, records.get(0).getCategory());
        assertEquals("Food", records.get(1).getCategory());
        assertEquals("Travel", records.get(2).getCategory());
        assertEquals(1, db.getExpenseCategories().size());

        db.deleteCategory(db.getIncomeCategories().get(1));
        // Deleting the income Food then relabels the income record to Unknown Income.
        assertEquals(Glob.UNKNOWNINCOME, db.getAllRecords().get(1).getCategory());
    }

    @Test
    public void testScreenShowsExpenseCategories() throws Exception {
        Records.install();
        Test_activity a = Robolectric.buildActivity(Test_activity.class).setup().get();
        String output = ((TextView) a.findViewById(R.id.output)).getText().toString();
        // Each category prints as ID, CATEGORY and TYPE lines followed by blank lines; after
        // install, only Unknown Expense with id 1 is listed.
        assertEquals("ID : 1\nCATEGORY : Unknown Expense\nTYPE : EXPENSE\n\n\n", output);
    }
}
