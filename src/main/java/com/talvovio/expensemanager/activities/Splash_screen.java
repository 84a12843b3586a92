/*
 * Starts the app: shows a full-screen ad, asks for storage read and write permission, and on grant
 * prepares the bundled database before routing onward. The granted path sets the shared
 * Glob.DB_PATH and copies the database asset there when no file exists yet. It then runs a
 * four-second progress animation and opens Dashboard_activity when the stored "Password" is the
 * text "null", or Enter_pin_activity otherwise. On denial it only shows a toast and stays on this
 * screen.
 */
package com.talvovio.expensemanager.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvovio.expensemanager.Glob;
import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.support.Googlead_tool;
import com.talvovio.expensemanager.support.Secured_pref;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Splash_screen extends AppCompatActivity {
    RoundedHorizontalProgressBar splashProgressBar;
    String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Googlead_tool.showGoogleFull(Splash_screen.this);
        // Read once here; Secure_manager restarts the app through this screen after any PIN
        // change, so this value is current after such a change.
        password = Secured_pref.getStringPref(Splash_screen.this, "Password");
        splashProgressBar = findViewById(R.id.splash_progress_bar);

        TedPermission.with(Splash_screen.this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Newer platform levels give the data directory through ApplicationInfo,
                        // while older ones build the usual path by hand. For example, a dataDir of
                        // "/data/user/0/app" gives "/data/user/0/app/databases/".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Glob.DB_PATH = getApplicationInfo().dataDir + "/databases/";
                        } else {
                            Glob.DB_PATH = "/data/data/" + getPackageName() + "/databases/";
                        }

                        File dbhFile = new File(Glob.DB_PATH);
                        if (!dbhFile.exists()) {
                            // mkdir creates only the final "databases" level; its parent is the
                            // app data directory.
                            dbhFile.mkdir();
                        }
                        File databaseFile = new File(Glob.DB_PATH, Glob.DB_NAME);
                        if (!databaseFile.exists()) {
                            try {
                                copydatabase();
                            } catch (IOException e) {
                                // A partial copy is removed so that the next start copies again;
                                // the app does not go on without its database.
                                e.printStackTrace();
                                databaseFile.delete();
                                Toast.makeText(Splash_screen.this, "Database setup failed", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }


                        // The bar animates from 0 to 100 over the same 4000 ms as the delay below,
                        // so it fills just as navigation happens.
                        splashProgressBar.animateProgress(4 * 1000, 0, 100);
                        new Handler().postDelayed(new Runnable() {
                            @Override

                            public void run() {
                                if (password.equals("null")) {
                                    startActivity(new Intent(Splash_screen.this, Dashboard_activity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(Splash_screen.this, Enter_pin_activity.class));
                                    finish();

                                }
                            }
                        }, 4 * 1000);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(Splash_screen.this, "Permission denied", Toast.LENGTH_SHORT).show();
                    }
                })
                .setDeniedMessage("Application need storage permission to access app data...")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE)
                .check();


    }

    /**
     * Copies the asset named Glob.DB_NAME to Glob.DB_PATH + Glob.DB_NAME in 1024-byte chunks.
     * DB_PATH must already be set, which the grant handler does first. read returns -1 at the end
     * of the stream, which ends the loop.
     */
    public void copydatabase() throws IOException {

        InputStream myInput = getAssets().open(Glob.DB_NAME);

        String outFileName = Glob.DB_PATH + Glob.DB_NAME;


        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.close();
        myInput.close();
    }
}
