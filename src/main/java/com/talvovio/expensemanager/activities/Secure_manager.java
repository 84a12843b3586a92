/*
 * Lets the user set, change or remove the four-digit app PIN, stored with a security question and
 * answer through Secured_pref. onCreate reads the stored "Password" once to pick the menu options.
 * The text "null" means no PIN, so only setting one is offered; otherwise change and remove are
 * offered. Setting and removing share one form, and each option re-binds that form's confirm
 * button to its own handler, while changing uses a separate form. Every successful change shows a
 * progress dialog and, after two seconds, restarts at Splash_screen in a fresh task.
 */
package com.talvovio.expensemanager.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.support.Secured_pref;

public class Secure_manager extends AppCompatActivity {

    ImageView ivBack;
    TextView confirmNewPinBtnText;
    /**
     * Three panels share the screen: the option menu, the shared set/remove form and the change
     * form; only one is made visible at a time.
     */
    LinearLayout mainLayout, setNewPinLayout, resetPinLayout, setNewBtn, resetBtn, removePin, confirmNewPinBtn,
            confirmResetBtn;
    EditText enterNewPin, confirmNewPin,
            selectSecurityQuestion,answerSecurityQuestion;
    Dialog dialog;
    /**
     * systemPassword is read once in onCreate and only decides which options appear; the confirm
     * handlers read the stored PIN again when clicked.
     */
    String systemPassword, progressText;
    String[] questionSuggestions;
    EditText enterOldPin, enterResetPin, confirmResetPin;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_manager);
        systemPassword = Secured_pref.getStringPref(Secure_manager.this, "Password");
        // Must be assigned before setupDialog, which builds the question list adapter from this
        // array.
        questionSuggestions = new String[]{"Date of Birth","Where were you born?","What's your best friend name?","What's your pet name","Birth Place"};

        setupDialog();
        progressDialog = new ProgressDialog(Secure_manager.this);

        // progressText is still unset here; each handler sets the real message just before showing
        // the dialog.
        progressDialog.setMessage(progressText);
        // Not cancelable, so the user cannot dismiss it during the two-second wait before the
        // restart.
        progressDialog.setCancelable(false);

        ivBack = findViewById(R.id.iv_back);
        confirmNewPinBtnText = findViewById(R.id.confirm_new_btn_text);

        mainLayout = findViewById(R.id.optionlayout);
        setNewPinLayout = findViewById(R.id.setnewpinlayout);
        resetPinLayout = findViewById(R.id.resetpinlayout);

        setNewBtn = findViewById(R.id.setnew);
        resetBtn = findViewById(R.id.resetold);
        removePin = findViewById(R.id.removepassword);

        confirmNewPinBtn = findViewById(R.id.confirm_new_btn);
        confirmResetBtn = findViewById(R.id.confirm_reset_btn);
        enterNewPin = findViewById(R.id.enter_new_pin);
        confirmNewPin = findViewById(R.id.confirm_new_pin);
        selectSecurityQuestion = findViewById(R.id.select_security_question);
        answerSecurityQuestion = findViewById(R.id.ans_security_question);
        // Tapping the question field opens the picker dialog; the chosen item is written back into
        // this field by the listener in setupDialog.
        selectSecurityQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });

        enterOldPin = findViewById(R.id.enter_old_pin);
        enterResetPin = findViewById(R.id.enter_reset_pin);
        confirmResetPin = findViewById(R.id.confirm_reset_pin);

        // LengthFilter(4) caps every PIN field at four characters, so the later length checks only
        // reject shorter entries, e.g. "123" ends at the "4 Digits Mininum" toast.
        enterNewPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        confirmNewPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        enterOldPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        enterResetPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        confirmResetPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});


        mainLayout.setVisibility(View.VISIBLE);
        resetPinLayout.setVisibility(View.GONE);
        setNewPinLayout.setVisibility(View.GONE);

        // The stored text "null" marks that no PIN is set; removal writes the same text back, so
        // the two stay in step.
        if (systemPassword.equals("null")) {
            resetBtn.setVisibility(View.GONE);
            removePin.setVisibility(View.GONE);
            setNewBtn.setVisibility(View.VISIBLE);
        } else {
            setNewBtn.setVisibility(View.GONE);
            resetBtn.setVisibility(View.VISIBLE);
            removePin.setVisibility(View.VISIBLE);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                resetPinLayout.setVisibility(View.GONE);
                setNewPinLayout.setVisibility(View.VISIBLE);

                // The button text and listener are set on each tap of this option, because the
                // remove option replaces both on the same form.
                confirmNewPinBtnText.setText("Set Pin");

                confirmNewPinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pin = enterNewPin.getText().toString().trim();
                        String confirmPin = confirmNewPin.getText().toString().trim();
                        String securityQuestion = selectSecurityQuestion.getText().toString().trim();
                        String answerSecutiryQuestion = answerSecurityQuestion.getText().toString().trim();

                        // Checks run in order and stop at the first failure with a toast: empty
                        // PIN, empty confirmation, mismatch, no question, no answer, then length.
                        // So "12" typed in both fields with a question and an answer passes the
                        // first five checks and fails on length.
                        if (pin.equals("")) {
                            Toast.makeText(Secure_manager.this, "New Pin Empty", Toast.LENGTH_SHORT).show();
                        } else if (confirmPin.equals("")) {
                            Toast.makeText(Secure_manager.this, "Confirm Pin Empty", Toast.LENGTH_SHORT).show();
                        } else if (!confirmPin.equals(pin)) {
                            Toast.makeText(Secure_manager.this, "Confirm Pin", Toast.LENGTH_SHORT).show();
                        } else if (securityQuestion.equals("")){
                            Toast.makeText(Secure_manager.this, "Select Security Question!", Toast.LENGTH_SHORT).show();
                        } else if (answerSecutiryQuestion.equals("")){
                            Toast.makeText(Secure_manager.this, "Answer to Security Question can not be empty!", Toast.LENGTH_SHORT).show();
                        } else if (pin.length() != 4) {
                            Toast.makeText(Secure_manager.this, "4 Digits Mininum", Toast.LENGTH_SHORT).show();
                        } else {
                            // The PIN, question and answer are stored only after every check
                            // passes.
                            Secured_pref.setStringPref(Secure_manager.this, "Password", pin);
                            Secured_pref.setStringPref(Secure_manager.this,"SecurityQuestion",securityQuestion);
                            Secured_pref.setStringPref(Secure_manager.this,"AnswerSecurityQuestion",answerSecutiryQuestion);


                            // Restarting through Splash_screen makes it read "Password" again and
                            // route to PIN entry. The task is cleared, so no earlier screen stays
                            // behind the PIN.
                            final Intent intent = new Intent(Secure_manager.this, Splash_screen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            progressText = "Secured app with pin.\nRestarting app...";
                            progressDialog.setMessage(progressText);
                            progressDialog.show();

                            // After two seconds the dialog is dismissed before Splash_screen
                            // starts and this screen finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                        }

                    }
                });

            }
        });

        removePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                resetPinLayout.setVisibility(View.GONE);
                setNewPinLayout.setVisibility(View.VISIBLE);
                confirmNewPinBtnText.setText("Remove Pin");
                enterNewPin.setHint("Enter PIN");
                // Removal reuses the set form with only the first field shown, which asks for the
                // current PIN.
                confirmNewPin.setVisibility(View.GONE);
                selectSecurityQuestion.setVisibility(View.GONE);
                answerSecurityQuestion.setVisibility(View.GONE);

                confirmNewPinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored PIN is read at click time and compared exactly with the
                        // trimmed entry.
                        String pin = Secured_pref.getStringPref(Secure_manager.this, "Password");
                        String enteredPin = enterNewPin.getText().toString().trim();

                        if (enteredPin.equals("")) {
                            Toast.makeText(Secure_manager.this, "Pin Empty", Toast.LENGTH_SHORT).show();
                        } else if (!enteredPin.equals(pin)) {
                            Toast.makeText(Secure_manager.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                        } else {
                            // Writing "null" to all three keys returns the app to the no-PIN state
                            // that onCreate here and Splash_screen test for.
                            Secured_pref.setStringPref(Secure_manager.this, "Password", "null");
                            Secured_pref.setStringPref(Secure_manager.this,"SecurityQuestion","null");
                            Secured_pref.setStringPref(Secure_manager.this,"AnswerSecurityQuestion","null");
                            final Intent intent = new Intent(Secure_manager.this, Splash_screen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            progressText = "Removed pin.\nRestarting app...";
                            progressDialog.setMessage(progressText);
                            progressDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                        }

                    }
                });

            }
        });

        // Opens the change form; its confirm button is bound once in onCreate, unlike the shared
        // form's button.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                setNewPinLayout.setVisibility(View.GONE);
                resetPinLayout.setVisibility(View.VISIBLE);
            }
        });

        confirmResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks empty fields first, then the old PIN against the stored one, then that
                // the new PIN matches its confirmation, then length. Only "Password" is rewritten,
                // so the security question and answer stay as they were.
                String pin = Secured_pref.getStringPref(Secure_manager.this, "Password");
                String oldPin = enterOldPin.getText().toString().trim();
                String resetPin = enterResetPin.getText().toString().trim();
                String confirmResetPin1 = confirmResetPin.getText().toString().trim();

                if (oldPin.equals("")) {
                    Toast.makeText(Secure_manager.this, "Old Pin Empty", Toast.LENGTH_SHORT).show();
                } else if (resetPin.equals("")) {
                    Toast.makeText(Secure_manager.this, "New Pin Empty", Toast.LENGTH_SHORT).show();
                } else if (confirmResetPin1.equals("")) {
                    Toast.makeText(Secure_manager.this, "Confirm New Pin Empty", Toast.LENGTH_SHORT).show();
                } else if (!oldPin.equals(pin)) {
                    Toast.makeText(Secure_manager.this, "Old Pin Incorrect", Toast.LENGTH_SHORT).show();
                } else if (!confirmResetPin1.equals(resetPin)) {
                    Toast.makeText(Secure_manager.this, "Confirm Pin", Toast.LENGTH_SHORT).show();
                } else if (resetPin.length() != 4) {
                    Toast.makeText(Secure_manager.this, "4 Digits Mininum", Toast.LENGTH_SHORT).show();
                } else {
                    Secured_pref.setStringPref(Secure_manager.this, "Password", resetPin);
                    final Intent intent = new Intent(Secure_manager.this, Splash_screen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    progressText = "Secured app with new pin.\nRestarting app...";
                    progressDialog.setMessage(progressText);
                    progressDialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back from the set/remove form restores the confirmation field that the remove option
        // hides, then shows the menu. Only back from the menu leaves the screen.
        if (setNewPinLayout.getVisibility() == View.VISIBLE) {
            confirmNewPin.setVisibility(View.VISIBLE);
            setNewPinLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else if (resetPinLayout.getVisibility() == View.VISIBLE) {
            resetPinLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Builds the security question picker once: a title-less, full-width, centered dialog on a
     * transparent background that lists questionSuggestions. Picking an item copies its text into
     * the question field and closes the dialog.
     */
    private void setupDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_security_question_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView questionListview = dialog.findViewById(R.id.question_listview);
        final ArrayAdapter<String> questionAdapter = new ArrayAdapter<>(Secure_manager.this, android.R.layout.simple_list_item_1, questionSuggestions);
        questionListview.setAdapter(questionAdapter);
        questionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The click position indexes the same array given to the adapter, so the text
                // shown and the text copied match.
                selectSecurityQuestion.setText(questionSuggestions[i]);
                dialog.dismiss();
            }
        });
    }

}
