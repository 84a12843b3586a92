/*
 * Tests for Splash_screen, the launcher activity. With storage granted, it copies the bundled
 * database into the app's database path during setup and fills its progress bar over about four
 * seconds. It then starts the dashboard and finishes. Without permission it only shows a toast,
 * and a failed copy stops the start. A database that already exists is kept as it is.
 */
package com.talvovio.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ProgressBar;

import com.talvovio.expensemanager.activities.Dashboard_activity;
import com.talvovio.expensemanager.activities.Splash_screen;
import com.talvovio.expensemanager.database.Database_helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherCopiesDatabaseAnimatesAndOpensDashboard() throws Exception {
        // No wait, so the splash can be checked before its timer ends.
        Activity splash = Records.launch(false);
        assertTrue(splash instanceof Splash_screen);
        ProgressBar bar = splash.findViewById(R.id.splash_progress_bar);
        assertTrue(bar.isShown());
        // The database already exists right after setup, before the delay, and its first expense
        // and income categories are "Unknown Expense" and "Unknown Income".
        assertTrue(app.getDatabasePath(Glob.DB_NAME).exists());
        assertEquals("Unknown Expense", new Database_helper(app).getExpenseCategories().get(0).getCategory());
        assertEquals("Unknown Income", new Database_helper(app).getIncomeCategories().get(0).getCategory());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(100, bar.getProgress());
        assertEquals(Dashboard_activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionOnlyToasts() throws Exception {
        // Built directly, without the permission grant Records.launch adds. Idling five seconds,
        // past the four-second run, shows that nothing further happens.
        Activity splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getDatabasePath(Glob.DB_NAME).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void failedDatabaseCopyStopsTheStart() throws Exception {
        // A plain file named "databases" takes the place of the database directory, so the copy
        // cannot write and the splash reports "Database setup failed".
        assertTrue(new File(app.getApplicationInfo().dataDir, "databases").createNewFile());
        Activity splash = Records.launch(true);
        assertEquals("Database setup failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void existingDatabaseIsNotOverwritten() throws Exception {
        // Adding a record through Database_helper creates the database before any splash runs. The
        // install that follows must leave it in place, and the "Rent" record still reads back.
        Records.add(app, "2024-01-05", "Rent", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "500");
        File database = app.getDatabasePath(Glob.DB_NAME);
        assertTrue(database.exists());

        Records.install();
        assertEquals("Rent", new Database_helper(app).getAllRecords().get(0).getTitle());
    }
}
