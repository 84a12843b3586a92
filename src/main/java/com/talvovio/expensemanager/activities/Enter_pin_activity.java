/*
 * Gates entry to the app behind a four-digit PIN read through Secured_pref, with a forgot-PIN path
 * that resets the PIN once the stored security question and answer match. onCreate wires
 * everything up. Each edit of the pin field is checked, and a full four digits either opens
 * Dashboard_activity or clears the field. The forgot link swaps mainLayout for forgotLayout, and
 * the question field opens the shared dialog built by setupDialog. A correct answer overwrites the
 * three stored values and restarts at Splash_screen after a two-second progress dialog.
 * onBackPressed first leaves the forgot view, and otherwise needs a second press within one second
 * to exit.
 */
package com.talvovio.expensemanager.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.support.Secured_pref;
import com.google.android.material.snackbar.Snackbar;

public class Enter_pin_activity extends AppCompatActivity {
    /**
     * pin is the PIN entry on the main view; the other two are the question and answer inputs on
     * the forgot view.
     */
    EditText pin, selectSecurityQuestion, answerSecurityQuestion;

    String[] questionSuggestions;

    Dialog dialog;

    LinearLayout mainScreen, mainLayout, forgotLayout;

    TextView forgotPin, removePinBtn;

    /**
     * Read once in onCreate, so a change to the stored value after that is not seen by the pin
     * watcher.
     */
    String systemPassword;

    ProgressDialog progressDialog;

    /**
     * Stays true for one second after a first back press on the main view; a second press inside
     * that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin_actvitity);
        // Must be assigned before setupDialog, whose adapter and item handler both index this
        // array.
        questionSuggestions = new  String[] {"Date of Birth","Where were you born?","What's your best friend name?","What's your pet name","Birth Place"};
        setupDialog();
        // Not cancelable, so the user cannot dismiss it during the two-second wait before the
        // restart.
        progressDialog  = new ProgressDialog(this);
        progressDialog.setMessage("Removed Pin.\nRestarting App...");
        progressDialog.setCancelable(false);
        mainScreen = findViewById(R.id.main_layout);
        mainLayout = findViewById(R.id.mainlayout);
        forgotLayout = findViewById(R.id.forgotlayout);
        selectSecurityQuestion = findViewById(R.id.select_security_question);
        answerSecurityQuestion = findViewById(R.id.ans_security_question);
        forgotPin = findViewById(R.id.forgotpin);
        removePinBtn = findViewById(R.id.removepin);

        // Starts on the PIN view; the forgot view is shown only through forgotPin.
        mainLayout.setVisibility(View.VISIBLE);
        forgotLayout.setVisibility(View.GONE);
        selectSecurityQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog lists questionSuggestions; picking one copies its text into this
                // field and closes the dialog.
                dialog.show();
            }
        });
        forgotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard opened for the pin field before the forgot view replaces the
                // PIN view.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                mainLayout.setVisibility(View.GONE);
                forgotLayout.setVisibility(View.VISIBLE);
            }
        });
        removePinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.setVisibility(View.VISIBLE);
                forgotLayout.setVisibility(View.GONE);
            }
        });
       removePinBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Checks run in order (empty question, empty answer, question mismatch, answer
               // mismatch), and only the first failing one shows a toast. Inputs are trimmed but
               // compared case-sensitively with the stored values as they are.
               String securityQuestion = Secured_pref.getStringPref(Enter_pin_activity.this,"SecurityQuestion");
               String securityAnswer = Secured_pref.getStringPref(Enter_pin_activity.this,"AnswerSecurityQuestion");
               String selectedQuestion = selectSecurityQuestion.getText().toString().trim();
               String answer = answerSecurityQuestion.getText().toString().trim();

               if (selectedQuestion.equals(""))
               {
                   Toast.makeText(Enter_pin_activity.this,"Security Question Empty",Toast.LENGTH_SHORT).show();
               }
               else if (answer.equals(""))
               {
                   Toast.makeText(Enter_pin_activity.this,"Security Question Answer Empty",Toast.LENGTH_SHORT).show();
               }
               else if (!selectedQuestion.equals(securityQuestion))
               {
                   Toast.makeText(Enter_pin_activity.this,"Security Question does not match!",Toast.LENGTH_SHORT).show();
               }
               else if (!answer.equals(securityAnswer))
               {
                   Toast.makeText(Enter_pin_activity.this,"Security Question Answer does not match!",Toast.LENGTH_SHORT).show();
               }
               else
                   {
                   // Stores the literal text "null", not a Java null, under all three keys before
                   // restarting.
                   Secured_pref.setStringPref(Enter_pin_activity.this,"Password","null");
                   Secured_pref.setStringPref(Enter_pin_activity.this,"SecurityQuestion","null");
                   Secured_pref.setStringPref(Enter_pin_activity.this,"AnswerSecurityQuestion","null");
                   final Intent intent = new Intent(Enter_pin_activity.this, Splash_screen.class);
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   progressDialog.show();
                   // The 2000 ms delay keeps the progress dialog on screen; the runnable then
                   // dismisses it, starts the splash screen and finishes this activity.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           progressDialog.dismiss();
                           startActivity(intent);
                           finish();
                       }
                   },2000);
               }
           }
       });

        // Loaded after the listeners are set; the pin watcher compares against this value.
        systemPassword = Secured_pref.getStringPref(this,"Password");

        pin = findViewById(R.id.pin);
        int maxLength = 4;
        // The length filter caps input at four characters, so the length check below fires exactly
        // when the fourth character is entered.
        pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and trims it, so surrounding spaces do not count
                // toward the four characters.
                String pinText = pin.getText().toString().trim();
                if (pinText.length() == 4)
                {
                    // Exact string equality with the stored value; if the stored value is null,
                    // equals returns false and the PIN is rejected.
                    if (pinText.equals(systemPassword))
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pin.getWindowToken(), 0);
                        startActivity(new Intent(Enter_pin_activity.this,Dashboard_activity.class));
                        // Finishing removes this screen, so back from the dashboard does not
                        // return to PIN entry.
                        finish();
                    }
                    else
                    {
                        // Clearing the field fires onTextChanged again with length 0, which the
                        // length check ignores.
                        pin.setText("");
                        Snackbar.make(mainScreen,"Wrong Pin",Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Builds the question picker once: a title-less dialog, full width and wrapped height,
     * centred, with a transparent window so only the layout's own background shows. Rows come from
     * questionSuggestions, so the clicked position i indexes the same array.
     */
    private void setupDialog()
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_security_question_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView listView = dialog.findViewById(R.id.question_listview);
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,questionSuggestions);
        listView.setAdapter(stringArrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectSecurityQuestion.setText(questionSuggestions[i]);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the forgot view, back clears both inputs and returns to the PIN view instead of
        // leaving the activity.
        if (forgotLayout.getVisibility() == View.VISIBLE)
        {
            selectSecurityQuestion.setText("");
            answerSecurityQuestion.setText("");
            forgotLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        else
            {
                if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // The first press arms the flag and shows the hint, and the posted runnable disarms it
        // after 1000 ms. Only a press before then reaches super.onBackPressed.
        doubleBackToExitPressedOnce = true;
        Snackbar.make(mainScreen,"Please click BACK again to exit",Snackbar.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 1000);
    }
    }
}
