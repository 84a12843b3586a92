/*
 * Main screen: it shows the current month and year, that month's income, expense and balance
 * totals, and a per-category list, and it hosts a navigation drawer that opens the other screens.
 * The month's date range is worked out once in onCreate. onResume queries the database with that
 * range each time the screen returns, so totals added on other screens show up on return. Every
 * clickable view shares one onClick that dispatches by identity; some launches go through
 * Googlead_tool.startMyActivity and others through startActivity. Back closes an open drawer
 * first, and otherwise needs a second press within two seconds to leave.
 */
package com.talvovio.expensemanager.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.Glob;
import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.adapters.Category_details_recycle_adapter;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.method_extension.Records_from_date_response;
import com.talvovio.expensemanager.support.Custom_utils;
import com.talvovio.expensemanager.support.Googlead_tool;
import com.google.android.material.snackbar.Snackbar;

import java.util.Random;

public class Dashboard_activity extends AppCompatActivity implements View.OnClickListener {

    ImageView menuIcon;
    TextView dbYear,dbMonth,dbIncome,dbExpense,dbBalance;
    LinearLayout dbIncomeClick,dbExpenseClick,dbBalanceClick;
    String currentMonth,currentYear;
    String[] monthRange;
    Records_from_date_response recordsFromDateResponse;
    Database_helper databaseHelper;
    LinearLayout llCategories, viewTransaction,savedStatements,financialStatement,secureManager;
    DrawerLayout drawerLayout;
    ImageView closeDrawer;
    RecyclerView rvCategory;
    Handler handler;
    Runnable runnable;
    LinearLayout dbAdd;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; while it is true,
     * the next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    Dialog dialog;
    /**
     * Either 0 or 1; it decides whether the income or the expense summary click is routed through
     * Googlead_tool, and it is redrawn after each such routed launch.
     */
    int randomtop;
    LinearLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        randomtop = new Random().nextInt(2);
        mainLayout = findViewById(R.id.main_layout);



        currentMonth = Custom_utils.getCurrentMonth();
        currentYear = Custom_utils.getCurrentYear();

        // The month string from Custom_utils is parsed and lowered by one before being passed with
        // the year, e.g. month "5" gives 4; entries [0] and [1] of the result are later used as
        // the start and end bounds of the query.
        monthRange = Custom_utils.getMonthRange(Integer.parseInt(currentMonth)-1,Integer.parseInt(currentYear));
        // This only builds the dialog; nothing displays it.
        setupMenuDialog(this);
        databaseHelper = new Database_helper(Dashboard_activity.this);
        handler = new Handler();
        drawerLayout = findViewById(R.id.drawer_layout);
        llCategories = findViewById(R.id.categories);
        viewTransaction = findViewById(R.id.view_all_statements);
        savedStatements = findViewById(R.id.saved_statement);
        secureManager = findViewById(R.id.setting_lock);
        financialStatement = findViewById(R.id.financial_statement);
        rvCategory = findViewById(R.id.category_details);
        rvCategory.setLayoutManager(new LinearLayoutManager(Dashboard_activity.this));
        menuIcon = findViewById(R.id.menu_icon);
        dbYear = findViewById(R.id.dashboard_year);
        dbMonth = findViewById(R.id.dashboard_month);
        dbIncome = findViewById(R.id.dashboard_income);
        dbExpense = findViewById(R.id.dashboard_expense);
        dbBalance = findViewById(R.id.dashboard_balance);
        dbAdd = findViewById(R.id.dashboard_add);

        dbIncomeClick = findViewById(R.id.dashboard_income_click);
        dbExpenseClick = findViewById(R.id.dashboard_expense_click);
        dbBalanceClick = findViewById(R.id.dashboard_balance_click);
        closeDrawer = findViewById(R.id.close_drawer);

        llCategories.setOnClickListener(this);
        viewTransaction.setOnClickListener(this);
        savedStatements.setOnClickListener(this);
        secureManager.setOnClickListener(this);
        financialStatement.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        dbAdd.setOnClickListener(this);
        dbIncomeClick.setOnClickListener(this);
        dbExpenseClick.setOnClickListener(this);
        dbBalanceClick.setOnClickListener(this);
        // Both labels come from the same string split on spaces: part 0 is shown as the month and
        // part 1 as the year, so the string needs at least two space-separated parts.
        dbYear.setText(Custom_utils.currentDateWithMonth().split(" ")[1]);
        dbMonth.setText(Custom_utils.currentDateWithMonth().split(" ")[0]);
        closeDrawer.setOnClickListener(this);



    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so the totals and list reflect
        // transactions saved while another screen was in front; the range itself is the one fixed
        // in onCreate.
        recordsFromDateResponse = databaseHelper.getRecordsFromDate(monthRange[0],monthRange[1]);

        dbIncome.setText(recordsFromDateResponse.getTotalIncome());
        dbExpense.setText(recordsFromDateResponse.getTotalExpense());
        dbBalance.setText(recordsFromDateResponse.getBalance());


        // The category list is built from the month's records, with the expense type tag and the
        // month's total income passed alongside.
        rvCategory.setAdapter(new Category_details_recycle_adapter(this,recordsFromDateResponse.getRecordModelList(),Glob.TYPEEXPENSE,recordsFromDateResponse.getTotalIncome()));


        runnable = new Runnable() {
            @Override
            public void run() {
                dbAdd.setVisibility(View.GONE);
            }
        };

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            rvCategory.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs, not else-ifs, but each click matches at most one of them
        // because the compared views are distinct.
        if(v == closeDrawer){
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        if(v== dbAdd){
            Intent intent = new Intent(Dashboard_activity.this,Add_transaction_activity.class);
            Googlead_tool.startMyActivity(Dashboard_activity.this,intent);
        }

        if(v==menuIcon) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        // Drawer entries close the drawer before launching, so it is already shut when the user
        // comes back.
        if(v == llCategories){
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent= new Intent(Dashboard_activity.this,Categories_activity.class);
            startActivity(intent);
        }
        if(v == viewTransaction){
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(Dashboard_activity.this,View_transaction_activity.class);
            Googlead_tool.startMyActivity(Dashboard_activity.this,intent);
        }
        if(v== savedStatements){
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(Dashboard_activity.this,Saved_statements.class);
            Googlead_tool.startMyActivity(Dashboard_activity.this,intent);
        }
        if(v== secureManager){

            drawerLayout.closeDrawer(GravityCompat.START);

            Intent intent = new Intent(Dashboard_activity.this,Secure_manager.class);
            startActivity(intent);
        }
        if(v==financialStatement){
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(Dashboard_activity.this,Financial_statement_activity.class);
            startActivity(intent);
        }
        if(v==dbIncomeClick) {
            Intent intent = new Intent(Dashboard_activity.this, View_transaction_activity.class);
            // showPage picks the opening page of View_transaction_activity: 2 for income, 1 for
            // expense and 0 for balance.
            intent.putExtra("showPage", 2);
            // Example: with randomtop 0, an income tap goes through Googlead_tool and redraws
            // randomtop to 0 or 1, while an expense tap starts directly; with randomtop 1 the two
            // roles swap.
            if(randomtop==0){
                randomtop = new Random().nextInt(2);
                Googlead_tool.startMyActivity(Dashboard_activity.this, intent);
            }else{
                startActivity(intent);
            }
        }
        if(v==dbExpenseClick){

            Intent intent = new Intent(Dashboard_activity.this,View_transaction_activity.class);
            intent.putExtra("showPage",1);

            if(randomtop==1){
                randomtop = new Random().nextInt(2);
                Googlead_tool.startMyActivity(Dashboard_activity.this,intent);
            }else{
                startActivity(intent);
            }
        }

        if(v == dbBalanceClick){
            Intent intent = new Intent(Dashboard_activity.this,View_transaction_activity.class);
            intent.putExtra("showPage",0);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press without arming the exit flag.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Snackbar.make(mainLayout,"Please click BACK again to exit",Snackbar.LENGTH_SHORT).show();
            // Example: a press at 0 ms shows the snackbar and arms the flag; a second press before
            // 2000 ms exits, while one after the reset starts the cycle again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }
    }

    /**
     * Creates a title-less, cancelable dialog from the delete_dialog layout that fills the screen,
     * anchored to the top, with a transparent window background and the DialogAnimation style; the
     * result is only stored in the dialog field.
     */
    public void setupMenuDialog(Activity activity){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
