/*
 * Robolectric tests drive the PIN lock screens through their views and check the PIN data kept by
 * Secured_pref under "Password", "SecurityQuestion" and "AnswerSecurityQuestion". Secure_manager
 * sets, resets or removes a PIN. Enter_pin_activity unlocks with the PIN or clears it through the
 * security question. The click and type helpers idle the main looper after each action, so
 * dialogs, toasts and delayed restarts have run before a test asserts on them. pinSet writes the
 * three prefs directly, so a test can start from a locked state without going through the set-PIN
 * form.
 */
package com.talvovio.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovio.expensemanager.activities.Dashboard_activity;
import com.talvovio.expensemanager.activities.Enter_pin_activity;
import com.talvovio.expensemanager.activities.Secure_manager;
import com.talvovio.expensemanager.activities.Splash_screen;
import com.talvovio.expensemanager.support.Secured_pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    /**
     * The current test's application; prefs are written through it and started activities are read
     * from its shadow.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * performClick runs the listener at once; idling then drains anything it posted, such as a
     * dialog being shown or a toast.
     */
    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Enter_pin_activity reacts to the text itself, with no button press: typing a wrong PIN
     * clears the field, and typing the right one opens the dashboard.
     */
    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the question chooser by clicking the field, then clicks the list row at that position
     * in the latest dialog. Position 4 fills in "Birth Place"; position 0 fills in a different
     * question.
     */
    private void pickQuestion(Activity a, int position) {
        click(a, R.id.select_security_question);
        ListView questions = ShadowDialog.getLatestDialog().findViewById(R.id.question_listview);
        questions.performItemClick(null, position, position);
    }

    /**
     * Pops the next started intent; it fails with a NullPointerException if nothing was started.
     */
    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A save or removal waits up to two seconds before relaunching the splash. The flags must
     * equal exactly NEW_TASK|CLEAR_TASK, so any extra flag fails the check.
     */
    private void restartsCleared() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(Splash_screen.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    /**
     * Depth-first search of the view tree for a TextView, EditText included, whose text equals the
     * given string. It is used for "Wrong Pin", which is checked in the window rather than as a
     * toast.
     */
    private boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Because all three prefs are set before the activity is built, the screen opens in its
     * has-PIN state: setnew is hidden and reset and remove are offered.
     */
    private Secure_manager pinSet(String pin) {
        Secured_pref.setStringPref(app, "Password", pin);
        Secured_pref.setStringPref(app, "SecurityQuestion", "Birth Place");
        Secured_pref.setStringPref(app, "AnswerSecurityQuestion", "Paris");
        return Robolectric.buildActivity(Secure_manager.class).setup().get();
    }

    @Test
    public void setPinThenUnlockThroughTheSplash() throws Exception {
        // The splash runs first so the database exists; a later relaunch then depends only on the
        // PIN prefs.
        Records.install();
        Secure_manager s = Robolectric.buildActivity(Secure_manager.class).setup().get();
        // With no PIN stored, reset and remove are hidden.
        assertEquals(View.GONE, s.findViewById(R.id.resetold).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.removepassword).getVisibility());
        click(s, R.id.setnew);
        assertEquals(View.VISIBLE, s.findViewById(R.id.setnewpinlayout).getVisibility());
        type(s, R.id.enter_new_pin, "1234");
        type(s, R.id.confirm_new_pin, "1234");
        pickQuestion(s, 4);
        assertEquals("Birth Place", ((EditText) s.findViewById(R.id.select_security_question)).getText().toString());
        type(s, R.id.ans_security_question, "Paris");
        click(s, R.id.confirm_new_btn);
        restartsCleared();
        assertTrue(s.isFinishing());
        assertEquals("1234", Secured_pref.getStringPref(app, "Password"));
        assertEquals("Paris", Secured_pref.getStringPref(app, "AnswerSecurityQuestion"));

        // With a PIN saved, the launcher routes to the PIN entry screen instead of the dashboard.
        Records.launch(true);
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(Enter_pin_activity.class.getName(), unlock.getComponent().getClassName());
        Enter_pin_activity e = Robolectric.buildActivity(Enter_pin_activity.class, unlock).setup().get();
        type(e, R.id.pin, "9999");
        // "9999" is rejected and the field is emptied, so the next typed PIN starts clean.
        assertEquals("", ((EditText) e.findViewById(R.id.pin)).getText().toString());
        assertTrue(shows(e.getWindow().getDecorView(), "Wrong Pin"));
        type(e, R.id.pin, "1234");
        assertEquals(Dashboard_activity.class.getName(), started());
        assertTrue(e.isFinishing());
    }

    @Test
    public void forgottenPinNeedsTheQuestionAndAnswer() throws Exception {
        Records.install();
        pinSet("1234");
        Enter_pin_activity e = Robolectric.buildActivity(Enter_pin_activity.class).setup().get();
        click(e, R.id.forgotpin);
        assertEquals(View.VISIBLE, e.findViewById(R.id.forgotlayout).getVisibility());
        // Back from the forgot-PIN layout returns to the main layout instead of closing the
        // screen.
        e.onBackPressed();
        assertEquals(View.VISIBLE, e.findViewById(R.id.mainlayout).getVisibility());
        assertFalse(e.isFinishing());
        click(e, R.id.forgotpin);
        // The checks run in a fixed order: empty question, empty answer, wrong question, wrong
        // answer. Question 0 with "Rome" reports the question mismatch, so the question is
        // compared before the answer.
        click(e, R.id.removepin);
        assertEquals("Security Question Empty", ShadowToast.getTextOfLatestToast());
        pickQuestion(e, 0);
        click(e, R.id.removepin);
        assertEquals("Security Question Answer Empty", ShadowToast.getTextOfLatestToast());
        type(e, R.id.ans_security_question, "Rome");
        click(e, R.id.removepin);
        assertEquals("Security Question does not match!", ShadowToast.getTextOfLatestToast());
        pickQuestion(e, 4);
        click(e, R.id.removepin);
        assertEquals("Security Question Answer does not match!", ShadowToast.getTextOfLatestToast());
        type(e, R.id.ans_security_question, "Paris");
        click(e, R.id.removepin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Splash_screen.class.getName(), started());
        // Cleared prefs read back as the string "null", not as a Java null.
        assertEquals("null", Secured_pref.getStringPref(app, "Password"));
        assertEquals("null", Secured_pref.getStringPref(app, "SecurityQuestion"));
        // With the PIN removed, a relaunch goes straight to the dashboard.
        Records.launch(true);
        assertEquals(Dashboard_activity.class.getName(), started());
    }

    @Test
    public void setPinChecksRunInOrder() throws Exception {
        // No install here: the prefs start empty, so the screen is in its no-PIN state.
        Secure_manager s = Robolectric.buildActivity(Secure_manager.class).setup().get();
        click(s, R.id.setnew);
        click(s, R.id.confirm_new_btn);
        assertEquals("New Pin Empty", ShadowToast.getTextOfLatestToast());
        // "12" passes the empty, match, question and answer checks. Only the last check fails with
        // "4 Digits Mininum", so the length rule runs after all the others.
        type(s, R.id.enter_new_pin, "12");
        click(s, R.id.confirm_new_btn);
        assertEquals("Confirm Pin Empty", ShadowToast.getTextOfLatestToast());
        type(s, R.id.confirm_new_pin, "13");
        click(s, R.id.confirm_new_btn);
        assertEquals("Confirm Pin", ShadowToast.getTextOfLatestToast());
        type(s, R.id.confirm_new_pin, "12");
        click(s, R.id.confirm_new_btn);
        assertEquals("Select Security Question!", ShadowToast.getTextOfLatestToast());
        pickQuestion(s, 0);
        click(s, R.id.confirm_new_btn);
        assertEquals("Answer to Security Question can not be empty!", ShadowToast.getTextOfLatestToast());
        type(s, R.id.ans_security_question, "May");
        click(s, R.id.confirm_new_btn);
        assertEquals("4 Digits Mininum", ShadowToast.getTextOfLatestToast());
        // No rule passed in full, so nothing was saved.
        assertEquals("null", Secured_pref.getStringPref(app, "Password"));
    }

    @Test
    public void resetChangesOnlyThePinAndRemoveClearsAll() throws Exception {
        Secure_manager s = pinSet("1234");
        assertEquals(View.GONE, s.findViewById(R.id.setnew).getVisibility());
        click(s, R.id.resetold);
        // A wrong old PIN blocks the reset even when the new PIN and its confirmation match.
        type(s, R.id.enter_old_pin, "1111");
        type(s, R.id.enter_reset_pin, "5678");
        type(s, R.id.confirm_reset_pin, "5678");
        click(s, R.id.confirm_reset_btn);
        assertEquals("Old Pin Incorrect", ShadowToast.getTextOfLatestToast());
        type(s, R.id.enter_old_pin, "1234");
        click(s, R.id.confirm_reset_btn);
        assertEquals("5678", Secured_pref.getStringPref(app, "Password"));
        // A reset replaces only the PIN; the security question is kept.
        assertEquals("Birth Place", Secured_pref.getStringPref(app, "SecurityQuestion"));
        restartsCleared();

        Secure_manager r = Robolectric.buildActivity(Secure_manager.class).setup().get();
        click(r, R.id.removepassword);
        // Back from the remove form returns to the option layout.
        r.onBackPressed();
        assertEquals(View.VISIBLE, r.findViewById(R.id.optionlayout).getVisibility());
        click(r, R.id.removepassword);
        // Removal reuses the enter_new_pin field and the confirm_new_btn button for checking the
        // current PIN.
        type(r, R.id.enter_new_pin, "1234");
        click(r, R.id.confirm_new_btn);
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        type(r, R.id.enter_new_pin, "5678");
        click(r, R.id.confirm_new_btn);
        // Removal clears both the PIN and the answer to "null", then restarts like a save.
        assertEquals("null", Secured_pref.getStringPref(app, "Password"));
        assertEquals("null", Secured_pref.getStringPref(app, "AnswerSecurityQuestion"));
        restartsCleared();
    }
}
