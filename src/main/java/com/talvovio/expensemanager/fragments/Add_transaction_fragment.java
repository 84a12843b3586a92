/*
 * Shows a form that adds one income or expense record, whose type comes from the fragment
 * arguments. onCreateView loads the categories of that type, shows the first one with today's
 * date, and routes every click to onClick. There, the arrow buttons step selectedCategory through
 * the loaded list, the date label opens a picker whose result onDateSet writes back, and the add
 * button validates and inserts a record. The saved record takes its date and category from the
 * labels' text rather than from separate fields.
 */
package com.talvovio.expensemanager.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.model.Category_model;
import com.talvovio.expensemanager.model.Record_model;
import com.talvovio.expensemanager.support.Custom_utils;

import java.util.Calendar;
import java.util.List;

public class Add_transaction_fragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    TextView tvCategory;
    LinearLayout at_add, at_previous_category, at_next_category;
    Activity activity;
    EditText at_title, at_note, etAmt;
    TextView at_date;
    String type, date;
    /**
     * Index into categoryModels of the category on screen. Starts at 0 to match the label set in
     * onCreateView and changes only through the arrow buttons.
     */
    int selectedCategory = 0;
    List<Category_model> categoryModels;
    Database_helper databaseHelper;
    /**
     * One model is reused for every insert, with all six fields overwritten just before each
     * insertRecord call.
     */
    Record_model recordModel;
    TextView addBtnTxt;


    /**
     * The type also goes into the arguments so onCreateView finds it when the system rebuilds the
     * fragment without this constructor.
     */
    public Add_transaction_fragment(String type, Activity activity) {
        this.type = type;
        this.activity = activity;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    /**
     * The system recreates the fragment through this one; onCreateView then takes type from the
     * arguments and activity from the host.
     */
    public Add_transaction_fragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_add_transaction, container, false);
        // Type is always taken from the arguments, so both construction paths behave the same from
        // here on.
        type = getArguments().getString("type");
        activity = getActivity();
        databaseHelper = new Database_helper(activity);
        recordModel = new Record_model();
        at_date = rootView.findViewById(R.id.at_date);
        date = Custom_utils.currentDate();
        at_date.setText(date);
        addBtnTxt = rootView.findViewById(R.id.add_btn_txt);


        // Only INCOME and EXPENSE load a category list and set the button label.
        if (type.equals("INCOME")) {
            categoryModels = databaseHelper.getIncomeCategories();
            addBtnTxt.setText("Add to Income");
        }
        if (type.equals("EXPENSE")) {
            categoryModels = databaseHelper.getExpenseCategories();
            addBtnTxt.setText("Add to Expense");
        }
        at_title = rootView.findViewById(R.id.at_title);
        at_note = rootView.findViewById(R.id.at_note);
        etAmt = rootView.findViewById(R.id.at_amt);
        at_previous_category = rootView.findViewById(R.id.at_previous_category);
        tvCategory = rootView.findViewById(R.id.at_category);
        at_next_category = rootView.findViewById(R.id.at_next_category);
        at_add = rootView.findViewById(R.id.add_transaction);
        // Reads entry 0, so at least one category of this type must exist when the form opens.
        tvCategory.setText(categoryModels.get(0).getCategory());


        at_date.setOnClickListener(this);
        at_add.setOnClickListener(this);
        at_previous_category.setOnClickListener(this);
        at_next_category.setOnClickListener(this);

        etAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows an error on a dot or comma; the typed text is left as is, and add
                // refuses it.
                if (etAmt.getText().toString().contains(".")||etAmt.getText().toString().contains(",")){
                    etAmt.setError("Decimal Value not supported");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Each branch compares v against one view, so a click runs exactly one of them.
        if (v == at_date) {

            // The picker opens at today's date, not at the date currently shown in the label.
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, this, year, month, day);
            datePickerDialog.show();
        }

        // Checks run in order (title, then empty amount, then decimal separator), and only the
        // first failure is reported.
        if (v == at_add) {
            if (TextUtils.isEmpty(at_title.getText().toString().trim())) {
                at_title.setError("Enter title");
            } else if (TextUtils.isEmpty(etAmt.getText().toString().trim())) {
                etAmt.setError("Enter amount");
            } else if (etAmt.getText().toString().contains(".") || etAmt.getText().toString().contains(",")) {
                etAmt.setError("Decimal Value not supported");
            } else {
                recordModel.setRdate(at_date.getText().toString().trim());
                recordModel.setTitle(at_title.getText().toString().trim());
                recordModel.setNote(at_note.getText().toString().trim());
                // The label text equals the selected list entry's name, because only that entry is
                // ever written into it.
                recordModel.setCategory(tvCategory.getText().toString());
                recordModel.setType(type);
                recordModel.setAmt(etAmt.getText().toString().trim());
                databaseHelper.insertRecord(recordModel);
                if (type.equals("INCOME")) {
                    Toast.makeText(activity, "Income Added.", Toast.LENGTH_SHORT).show();
                }
                if (type.equals("EXPENSE")) {
                    Toast.makeText(activity, "Expense Added.", Toast.LENGTH_SHORT).show();
                }
                // Date and category are kept so several entries can be added in a row.
                at_title.setText("");
                at_note.setText("");
                etAmt.setText("");
            }
        }
        if (v == at_previous_category) {
            int previousCategory = selectedCategory -1;
            // Stops at the first entry instead of wrapping around.
            if (previousCategory>=0){
                selectedCategory = previousCategory;
                tvCategory.setText(categoryModels.get(previousCategory).getCategory());
            }
        }

        if (v == at_next_category){
            int nextCategory = selectedCategory+1;
            // Stops at the last entry instead of wrapping around.
            if (nextCategory < categoryModels.size()){
                selectedCategory = nextCategory;
                tvCategory.setText(categoryModels.get(nextCategory).getCategory());
            }
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's months count from 0, so adding 1 gives the calendar month; for example, a
        // picked September arrives as 8 and becomes 9.
        month = month + 1;
        StringBuilder date = new StringBuilder();
        date.append(year + "-");
        // Integer division by 10 is 0 only for 1 to 9, which then get a leading zero: month 9
        // becomes "09" and day 15 stays "15". This yields the year-month-day form whose text order
        // matches calendar order.
        if (month / 10 == 0) {
            date.append("0" + month + "-");
        } else {
            date.append(month + "-");
        }
        if (dayOfMonth / 10 == 0) {
            date.append("0" + dayOfMonth);
        } else {
            date.append(dayOfMonth);
        }
        at_date.setText(date.toString());
    }
}
