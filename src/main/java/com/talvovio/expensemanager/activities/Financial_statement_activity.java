/*
 * Shows the income, expense, balance and transaction list for a date range set in two date fields,
 * and hands a loaded result to the PDF preview. Both fields start at Custom_utils.currentDate()
 * and open a DatePickerDialog. onDateSet writes the picked date into the field that selectdate
 * marks, and shows the load prompt again when the fields differ from the last loaded range.
 * Tapping loadRecords runs loadData, which queries Database_helper.getRecordsFromDate, fills the
 * totals and list, and remembers the range. The PDF button works only after a load that returned
 * records, and passes that range and response as extras.
 */
package com.talvovio.expensemanager.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.adapters.Transaction_recycler_adapter;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.method_extension.Records_from_date_response;
import com.talvovio.expensemanager.model.Record_model;
import com.talvovio.expensemanager.support.Custom_utils;
import com.talvovio.expensemanager.support.Googlead_tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Financial_statement_activity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    ImageView createPdf,ivBack;
    TextView fromDate,toDate,noRecords,tvIncome,tvExpense,tvBalance;
    LinearLayout loadRecords,loadRecordsBg,llIncome,llExpense,llBalance;

    /**
     * Range of the most recent load; empty until loadData first runs.
     */
    String lastFromDate = "",lastToDate = "";

    /**
     * 1 means the from field and 2 the to field; it is set just before a picker opens and read in
     * onDateSet.
     */
    int selectdate;
    RecyclerView statementRecycle;
    Database_helper databaseHelper;

    Records_from_date_response recordsFromDateResponse;

    /**
     * Starts empty, so the PDF button shows "No data..!" until a load returns rows.
     */
    List<Record_model> recordModelList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_statement);
        databaseHelper = new Database_helper(this);
        createPdf = findViewById(R.id.create_pdf);
        fromDate = findViewById(R.id.from_date);
        toDate = findViewById(R.id.to_date);
        statementRecycle = findViewById(R.id.statement_recycle);
        loadRecords = findViewById(R.id.load_records);
        loadRecordsBg = findViewById(R.id.load_records_bg);
        noRecords = findViewById(R.id.no_records);
        tvIncome = findViewById(R.id.fs_income);
        tvExpense = findViewById(R.id.fs_expense);
        tvBalance = findViewById(R.id.fs_balance);
        llIncome = findViewById(R.id.linear_income);
        llExpense = findViewById(R.id.linear_expense);
        llBalance = findViewById(R.id.linear_balance);
        ivBack = findViewById(R.id.iv_back);
        statementRecycle.setLayoutManager(new LinearLayoutManager(this));
        // Initial state shows the load prompt and hides both the list and the empty message until
        // the first load.
        loadRecordsBg.setVisibility(View.VISIBLE);
        statementRecycle.setVisibility(View.GONE);
        noRecords.setVisibility(View.GONE);

        fromDate.setText(Custom_utils.currentDate());
        toDate.setText(Custom_utils.currentDate());
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        loadRecords.setOnClickListener(this);
        createPdf.setOnClickListener(this);
        ivBack.setOnClickListener(this);


    }
    /**
     * Queries the range in the two fields and shows the result. The totals come back as strings
     * from the response and are set as they are.
     */
    private void loadData()
    {
        String from = fromDate.getText().toString().trim();
        String to = toDate.getText().toString().trim();
        // Remembered before the query so onDateSet can tell whether the fields still match what is
        // shown.
        lastFromDate = from;
        lastToDate = to;
        recordsFromDateResponse = databaseHelper.getRecordsFromDate(from,to);
        recordModelList = recordsFromDateResponse.getRecordModelList();
        tvIncome.setText(recordsFromDateResponse.getTotalIncome());
        tvExpense.setText(recordsFromDateResponse.getTotalExpense());
        tvBalance.setText(recordsFromDateResponse.getBalance());
        // Both branches set a fresh adapter, so an empty result also replaces rows left from an
        // earlier load; the two branches differ only in which of list and empty message is
        // visible.
        if (recordsFromDateResponse.getRecordModelList().size() == 0)
        {
            noRecords.setVisibility(View.VISIBLE);
            statementRecycle.setVisibility(View.GONE);
            loadRecordsBg.setVisibility(View.GONE);
            Transaction_recycler_adapter transaction_recycler_adapter = new Transaction_recycler_adapter(this,"ALL",recordModelList);
            statementRecycle.setAdapter(transaction_recycler_adapter);
        }
        else
            {
                statementRecycle.setVisibility(View.VISIBLE);
                noRecords.setVisibility(View.GONE);
                loadRecordsBg.setVisibility(View.GONE);
                Transaction_recycler_adapter transaction_recycler_adapter = new Transaction_recycler_adapter(this,"ALL",recordModelList);
                statementRecycle.setAdapter(transaction_recycler_adapter);
            }
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs, but v is a single view, so at most one branch runs per
        // click.
        if (v == ivBack)
        {
            onBackPressed();
        }
        if (v == loadRecords)
        {
            loadData();
        }
        if (v == fromDate)
        {
            selectdate = 1;
            final Calendar myCalendar = Calendar.getInstance();
            // The picker opens at today's date rather than the field's current value, with this
            // activity as the listener.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, Financial_statement_activity.this, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
        if (v == toDate)
        {
            selectdate = 2;
            final Calendar myCalendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, Financial_statement_activity.this, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
        if (v == createPdf)
        {
            // Uses the list from the last load, not the dates now in the fields.
            if (recordModelList.size() == 0)
            {
                Toast.makeText(this,"No data..!",Toast.LENGTH_SHORT).show();
            }
            else
                {
                    // The dates of the last load, which are the range of these records even when
                    // other dates have been picked since.
                    Intent intent = new Intent(this,Pdf_print_preview_activity.class);
                    intent.putExtra("startdate",lastFromDate);
                    intent.putExtra("enddate",lastToDate);
                    // Passed as a Serializable extra; the preview reads it back with
                    // getSerializableExtra and a cast to Records_from_date_response.
                    intent.putExtra("data",recordsFromDateResponse);
                    Googlead_tool.startMyActivity(this,intent);
                }
        }
    }



    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

        // DatePicker months are zero-based, so one is added before formatting as year-month-day.
        monthOfYear = monthOfYear + 1;
        StringBuilder sDate = new StringBuilder();
        sDate.append(year+"-");
        // For these positive values, division by 10 is zero only for 1 to 9, which get a leading
        // zero. For example, month index 8 becomes 9 and is written "09-", and day 21 is written
        // "21".
        if((monthOfYear / 10) == 0)
            sDate.append("0"+monthOfYear+"-");
        if((monthOfYear / 10) != 0)
            sDate.append(monthOfYear+"-");
        if((dayOfMonth / 10) == 0)
            sDate.append("0"+dayOfMonth);
        if((dayOfMonth / 10) != 0)
            sDate.append(dayOfMonth);
        if(selectdate==1){
            fromDate.setText(sDate.toString());
        }
        if(selectdate==2){
            toDate.setText(sDate.toString());
        }
        // Shows the load prompt when either field differs from the last loaded range; picking the
        // date that was already loaded leaves it hidden.
        if (!lastFromDate.equals(fromDate.getText().toString().trim()) || !lastToDate.equals(toDate.getText().toString().trim()))
        {
            loadRecordsBg.setVisibility(View.VISIBLE);
        }
    }
}
