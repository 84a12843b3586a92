/*
 * Shows one expense category's share of income for a chosen month, as an animated percentage bar
 * above a list of that category's transactions. onCreate loads the expense categories and an
 * income total, either from intent extras or from the current month's records, then calls
 * setUpData. Every later change goes back through setUpData. The month picker rewrites
 * currentMonth, currentYear and monthRange, and the previous and next buttons move
 * currentcategoryindex. Each then calls setUpData(false) so the other selection is kept.
 */
package com.talvovio.expensemanager.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.adapters.Transaction_recycler_adapter;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.method_extension.Category_details;
import com.talvovio.expensemanager.method_extension.Records_from_date_response;
import com.talvovio.expensemanager.model.Category_model;
import com.talvovio.expensemanager.support.Custom_utils;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class View_by_category extends AppCompatActivity implements View.OnClickListener{
    TextView changeDateMonth;
    TextView dateYear;
    /**
     * currentMonth is 1-based, because it indexes shortMonths; the picker stores selectedMonth+1
     * here.
     */
    int currentYear,currentMonth,currentPercent;
    RoundedHorizontalProgressBar customProgressBar;
    String currentCategory,totalIncome;
    TextView categoryTitle;
    TextView categoryName;
    TextView percentage;
    Records_from_date_response recordsFromDateResponse;
    /**
     * Holds two strings, the start and end of the shown month, passed straight to
     * getRecordsFromDate.
     */
    String[] monthRange;
    Database_helper databaseHelper;
    List<Category_model> categoryModelList=new ArrayList<>();
    ImageView ivBack;
    RecyclerView viewByCategoryRecycle;
    LinearLayout previousCategory,nextCategory;
    /**
     * Position in categoryModelList; onClick keeps it between 0 and size-1, and setUpData reads
     * the category name from it.
     */
    int currentcategoryindex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_by_category);
        databaseHelper=new Database_helper(this);
        // The order of this list is the order that the previous and next buttons step through.
        categoryModelList=databaseHelper.getExpenseCategories();
        if(getIntent().hasExtra("Custom")){
            // currentCategory is not set in this branch; setUpData derives it from this index,
            // which defaults to 0 when "catposition" is absent.
            currentcategoryindex=getIntent().getIntExtra("catposition",0);
            // getPercentage parses totalIncome, so callers must supply "totalincome" as a
            // whole-number string.
            totalIncome=getIntent().getStringExtra("totalincome");
        }else{
            // Needs at least one expense category, or get(0) throws; with the index left at 0,
            // setUpData then picks this same category.
            currentCategory=categoryModelList.get(0).getCategory();
            // Opened without the Dashboard's figure, it takes this month's income as the Dashboard
            // does.
            totalIncome=databaseHelper.getRecordsFromDate(Custom_utils.getMonthRange()[0],Custom_utils.getMonthRange()[1]).getTotalIncome();
        }
        changeDateMonth=findViewById(R.id.change_date_month);
        // Uses the same id as changeDateMonth, so both fields refer to one view, and the month
        // text written in setUpData appears on the picker button.
        dateYear=findViewById(R.id.change_date_month);
        categoryTitle=findViewById(R.id.category_title);
        previousCategory=findViewById(R.id.previous_category);
        nextCategory=findViewById(R.id.next_category);
        categoryName=findViewById(R.id.category_name);
        percentage=findViewById(R.id.percentage);
        customProgressBar=findViewById(R.id.progress_bar);
        ivBack=findViewById(R.id.iv_back);
        viewByCategoryRecycle=findViewById(R.id.expbycatrecycle);
        viewByCategoryRecycle.setLayoutManager(new LinearLayoutManager(this));
        changeDateMonth.setOnClickListener(this);
        previousCategory.setOnClickListener(this);
        nextCategory.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        setUpData(true);

    }
    /**
     * Pass true only from onCreate, to reset to the current month; false keeps the month already
     * chosen, so a category change stays in that month.
     */
    public void setUpData(boolean fromOnCreate){
        if(fromOnCreate){
            currentMonth=Integer.parseInt(Custom_utils.getCurrentMonth());
            currentYear=Integer.parseInt(Custom_utils.getCurrentYear());
            monthRange=Custom_utils.getMonthRange();
        }
        currentCategory=categoryModelList.get(currentcategoryindex).getCategory();
        dateYear.setText(databaseHelper.shortMonths.get(currentMonth)+" "+currentYear);
        categoryTitle.setText(currentCategory);
        categoryName.setText(currentCategory);
        // Reloads the whole month's records on each call; Category_details then keeps only
        // currentCategory's records and sums them.
        recordsFromDateResponse=databaseHelper.getRecordsFromDate(monthRange[0],monthRange[1]);
        Category_details categoryDetails = new Category_details(currentCategory, recordsFromDateResponse.getRecordModelList());
        currentPercent=getPercentage(categoryDetails.getTotal());
        // Restarts the bar from 0 on every call, animating for 1000 ms up to the new percentage.
        customProgressBar.animateProgress(1000,0,currentPercent);
        percentage.setText(currentPercent+"%");
        viewByCategoryRecycle.setAdapter(new Transaction_recycler_adapter(View_by_category.this,"EXPENSE",categoryDetails.getFilteredRecords()));
    }
    /**
     * Integer percentage of totalIncome, truncated: spending 250 against income 1000 gives 25, and
     * 1 against 3 gives 33. A category above income gives more than 100. totalIncome is set once
     * in onCreate, so every month and category is measured against that same figure.
     */
    public int getPercentage(String amount){
        int amt=Integer.parseInt(amount);
        int totalInc= Integer.parseInt(totalIncome);
        // Zero income returns 0 rather than dividing by zero.
        if(totalInc==0)
        {
            return 0;
        }
        return (amt*100)/totalInc;
    }

    @Override
    public void onClick(View view) {
        // There is no return here; the later checks still run, but each compares against a
        // different view, so only one branch acts.
        if(view==ivBack){
            onBackPressed();
        }
        Calendar today = Calendar.getInstance();
        if(view==changeDateMonth){
            // The picker always opens on today's month and year, not on the month currently shown.
            new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int selectedMonth, int selectedYear) {
                    // picker months are zero-based, shortMonths is indexed from 1
                    changeDateMonth.setText(databaseHelper.shortMonths.get(selectedMonth+1)+" "+ selectedYear);
                    currentMonth=selectedMonth+1;
                    currentYear=selectedYear;
                    monthRange=Custom_utils.getMonthRange(selectedMonth,currentYear);
                    setUpData(false);
                }
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH)).build().show();
        }
        if(view==previousCategory){
            // Stops at the first category instead of wrapping round.
            if((currentcategoryindex-1)!=-1){
                currentcategoryindex=currentcategoryindex-1;
                setUpData(false);
            }
        }
        if(view==nextCategory){
            // Stops at the last category instead of wrapping round.
            if((currentcategoryindex+1)<categoryModelList.size()){
                currentcategoryindex=currentcategoryindex+1;
                setUpData(false);
            }
        }

    }
}
