/*
 * Robolectric tests check the dashboard: month totals and the per-category list, the navigation
 * drawer and its menu, the screens each control opens, refreshing after a restart, and the double
 * back press to leave. Drawer moves are animated, so the click helper steps simulated frames and
 * returns the next started activity intent, or null when nothing started. A last test checks
 * Custom_utils.getMonthRange on leap, common and December months.
 */
package com.talvovio.expensemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.activities.Add_transaction_activity;
import com.talvovio.expensemanager.activities.Categories_activity;
import com.talvovio.expensemanager.activities.Dashboard_activity;
import com.talvovio.expensemanager.activities.Financial_statement_activity;
import com.talvovio.expensemanager.activities.Saved_statements;
import com.talvovio.expensemanager.activities.Secure_manager;
import com.talvovio.expensemanager.activities.View_by_category;
import com.talvovio.expensemanager.activities.View_transaction_activity;
import com.talvovio.expensemanager.support.Custom_utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    Application app = RuntimeEnvironment.getApplication();

    private String text(Dashboard_activity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then lets the drawer slide as frames are drawn: the host draws none by itself.
     */
    private Intent click(Dashboard_activity d, int id) {
        d.findViewById(id).performClick();
        frames(d);
        // Takes the intent from the application's started-activity queue, so each call consumes
        // one start.
        return shadowOf(app).getNextStartedActivity();
    }

    private void frames(Dashboard_activity d) {
        // Sixty steps of 16 ms give about a second of roughly 60 fps frames, and computeScroll
        // advances the drawer's settle animation once per step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            d.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    @Test
    public void showsThisMonthAndOpensEveryScreen() throws Exception {
        Records.install();
        String today = Custom_utils.currentDate();
        Records.add(app, today, "Salary", Glob.UNKNOWNINCOME, Glob.TYPEINCOME, "1000");
        Records.add(app, today, "Food", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "250");
        // This record lies outside the current month's range and is left out of every total.
        Records.add(app, "2000-01-15", "Old", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "999");
        ActivityController<Dashboard_activity> controller = Robolectric.buildActivity(Dashboard_activity.class).setup();
        Dashboard_activity d = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar now = Calendar.getInstance();
        assertEquals(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH), text(d, R.id.dashboard_month));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(d, R.id.dashboard_year));
        assertEquals("1000", text(d, R.id.dashboard_income));
        assertEquals("250", text(d, R.id.dashboard_expense));
        // Balance is income minus expense: 1000 - 250 = 750.
        assertEquals("750", text(d, R.id.dashboard_balance));
        RecyclerView rows = d.findViewById(R.id.category_details);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Glob.UNKNOWNEXPENSE, ((TextView) row.findViewById(R.id.category_name)).getText().toString());
        // The percentage is taken against income: 250 of 1000 is 25%.
        assertEquals("25%", ((TextView) row.findViewById(R.id.percentage)).getText().toString());

        row.performClick();
        // Read straight from the queue: a row click starts View_by_category with the row position
        // and the month's income as extras.
        Intent byCategory = shadowOf(app).getNextStartedActivity();
        assertEquals(View_by_category.class.getName(), byCategory.getComponent().getClassName());
        assertTrue(byCategory.hasExtra("Custom"));
        assertEquals(0, byCategory.getIntExtra("catposition", -1));
        assertEquals("1000", byCategory.getStringExtra("totalincome"));

        DrawerLayout drawer = d.findViewById(R.id.drawer_layout);
        // The menu icon opens the drawer from the start edge, and close_drawer shuts it.
        click(d, R.id.menu_icon);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(d, R.id.close_drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Each menu entry starts one screen; frames are run after each click so any drawer
        // movement finishes before the next.
        assertEquals(Categories_activity.class.getName(), click(d, R.id.categories).getComponent().getClassName());
        assertEquals(View_transaction_activity.class.getName(), click(d, R.id.view_all_statements).getComponent().getClassName());
        assertEquals(Saved_statements.class.getName(), click(d, R.id.saved_statement).getComponent().getClassName());
        assertEquals(Secure_manager.class.getName(), click(d, R.id.setting_lock).getComponent().getClassName());
        assertEquals(Financial_statement_activity.class.getName(), click(d, R.id.financial_statement).getComponent().getClassName());
        assertEquals(Add_transaction_activity.class.getName(), click(d, R.id.dashboard_add).getComponent().getClassName());
        // The income, expense and balance totals pass showPage 2, 1 and 0 respectively.
        assertEquals(2, click(d, R.id.dashboard_income_click).getIntExtra("showPage", -1));
        assertEquals(1, click(d, R.id.dashboard_expense_click).getIntExtra("showPage", -1));
        assertEquals(0, click(d, R.id.dashboard_balance_click).getIntExtra("showPage", -1));

        // Stopping and restarting the same activity must reload the month: expense 250 + 50 = 300
        // and balance 1000 - 300 = 700.
        controller.pause().stop();
        Records.add(app, today, "Bus", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "50");
        controller.restart().start().resume();
        assertEquals("300", text(d, R.id.dashboard_expense));
        assertEquals("700", text(d, R.id.dashboard_balance));
    }

    @Test
    public void backClosesDrawerThenNeedsTwoPressesWithinTwoSeconds() throws Exception {
        Records.install();
        Dashboard_activity d = Robolectric.buildActivity(Dashboard_activity.class).setup().get();
        DrawerLayout drawer = d.findViewById(R.id.drawer_layout);
        click(d, R.id.menu_icon);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and the activity stays.
        d.onBackPressed();
        frames(d);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(d.isFinishing());

        // A press followed by 2100 ms of waiting outlasts the two-second window, so the next press
        // starts a new count instead of finishing; only the press right after it finishes.
        d.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        d.onBackPressed();
        assertFalse(d.isFinishing());
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    @Test
    public void monthRangeEndsOnTheMonthsLastDay() {
        // Month indexes are zero-based: 1 is February, which ends on the 29th in a leap year and
        // the 28th otherwise, and 11 is December.
        assertArrayEquals(new String[]{"2024-02-01", "2024-02-29"}, Custom_utils.getMonthRange(1, 2024));
        assertArrayEquals(new String[]{"2023-02-01", "2023-02-28"}, Custom_utils.getMonthRange(1, 2023));
        assertArrayEquals(new String[]{"2023-12-01", "2023-12-31"}, Custom_utils.getMonthRange(11, 2023));
    }
}
