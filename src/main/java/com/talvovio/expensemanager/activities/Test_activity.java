/*
 * Builds a Database_helper, runs a records query over two fixed date strings and fills a text view
 * with the text printOutputCategory makes from the expense categories.
 */
package com.talvovio.expensemanager.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.method_extension.Records_from_date_response;

public class Test_activity extends AppCompatActivity {

    TextView tvOutput;
    Database_helper databaseHelper;
    Records_from_date_response recordsFromDateResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);


        tvOutput = findViewById(R.id.output);
        databaseHelper = new Database_helper(Test_activity.this);

        // Dates are passed as day/month/year strings, the form this query receives them in.
        recordsFromDateResponse = databaseHelper.getRecordsFromDate("1/12/2019","23/12/2019");
        tvOutput.setText(databaseHelper.printOutputCategory(databaseHelper.getExpenseCategories()));
    }
}
