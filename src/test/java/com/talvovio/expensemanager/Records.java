package com.talvovio.expensemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.model.Category_model;
import com.talvovio.expensemanager.model.Record_model;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app and puts records into its database the way the add screen stores them.
 */
public class Records {
    /**
     * Starts the app through its launcher with storage granted, as a user's first start: the
     * splash installs the bundled database. Returns the splash, its 4 s run when wait is set.
     */
    public static Activity launch(boolean wait) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        if (wait) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        return splash;
    }

    /**
     * The app after its first start, with the screen the splash opened taken off the list of
     * started activities.
     */
    public static void install() throws Exception {
        launch(true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    public static void category(Context context, String name, String type) {
        Category_model category = new Category_model();
        category.setCategory(name);
        category.setType(type);
        new Database_helper(context).insertCategory(category);
    }

    public static Record_model add(Context context, String date, String title, String category, String type, String amt) {
        Record_model record = new Record_model();
        record.setRdate(date);
        record.setTitle(title);
        record.setNote("");
        record.setCategory(category);
        record.setType(type);
        record.setAmt(amt);
        new Database_helper(context).insertRecord(record);
        return record;
    }
}
