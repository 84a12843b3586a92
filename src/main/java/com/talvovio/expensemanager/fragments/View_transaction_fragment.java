/*
 * Shows the income, expense and balance totals for a date range and lists that range's records,
 * filtered by a type of "ALL", "EXPENSE" or "INCOME". The three-argument constructor takes a
 * "year-month-day" start date and sets the end date to that month's last day. It zero-pads both
 * dates and saves them, with the type and showOptions, in the arguments bundle. onCreateView reads
 * them back, queries Database_helper once, colours the tile that matches the type, filters the
 * records and hands them to Transaction_recycler_adapter. resetCounters later re-queries and
 * rewrites only the three totals, so it needs onCreateView to have run first.
 */
package com.talvovio.expensemanager.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.adapters.Transaction_recycler_adapter;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.method_extension.Records_from_date_response;
import com.talvovio.expensemanager.model.Record_model;

import java.util.ArrayList;
import java.util.List;

public class View_transaction_fragment extends Fragment {

    RecyclerView transactionRecycler;
    Database_helper databaseHelper;
    TextView tvIncome, tvExpense, tvBalance, tvIncomeHead, tvExpenseHead, tvBalanceHead;
    LinearLayout llIncome, llExpense, llBalance;
    /**
     * Compared exactly against "ALL", "EXPENSE" and "INCOME" in onCreateView and against each
     * record's getType, so case matters; it must not be null when the view is created.
     */
    String type;
    /**
     * Holds the latest query result; onCreateView and resetCounters each replace it.
     */
    public Records_from_date_response recordsFromDateResponse;
    /**
     * The records handed to the adapter after the type filter; it is rebuilt on every
     * onCreateView.
     */
    List<Record_model> recordModelList;
    public String startdate, enddate;
    /**
     * Chooses which adapter constructor is used; when true the adapter also receives this
     * fragment.
     */
    boolean showOptions;

    /**
     * Leaves type, startdate and enddate null for a caller to set before the view is created. When
     * the system recreates the fragment through this one, onCreateView takes them, and
     * showOptions, from the arguments.
     */
    public View_transaction_fragment(){

    }

    /**
     * startdate needs three dash-separated integers, or the parsing below throws. setEndOfMonth
     * must run before formatCurrentDates because the latter parses enddate. The bundle keeps these
     * values when the system recreates the fragment.
     */
    public View_transaction_fragment( String startdate, String type ,boolean showOptions){

        this.startdate=startdate;
        this.type = type;
        setEndOfMonth();
        formatCurrentDates();
        this.showOptions = showOptions;
        Bundle args = new Bundle();
        args.putString("startdate", this.startdate);
        args.putString("enddate", enddate);
        args.putString("type", type);
        args.putBoolean("showOptions", showOptions);
        setArguments(args);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_transaction,container,false);
        // Arguments take precedence over the fields, so values set directly on an instance made
        // without arguments are used only when the bundle is absent.
        if (getArguments() != null) {
            startdate = getArguments().getString("startdate");
            enddate = getArguments().getString("enddate");
            type = getArguments().getString("type");
            showOptions = getArguments().getBoolean("showOptions");
        }
        recordModelList = new ArrayList<>();
        recordModelList.clear();
        databaseHelper = new Database_helper(getActivity());
        // One query feeds both the totals and the list, so they describe the same records.
        recordsFromDateResponse = databaseHelper.getRecordsFromDate(startdate,enddate);

        tvIncome = v.findViewById(R.id.tf_income);
        tvIncomeHead = v.findViewById(R.id.tf_income_txt);
        tvExpense = v.findViewById(R.id.tf_expense);
        tvExpenseHead = v.findViewById(R.id.tf_expense_txt);
        tvBalance = v.findViewById(R.id.tf_balance);
        tvBalanceHead = v.findViewById(R.id.tf_balance_txt);
        llIncome = v.findViewById(R.id.income_click);
        llExpense = v.findViewById(R.id.expense_click);
        llBalance = v.findViewById(R.id.balance_click);

        //if the type is all, fill all the fields and highlight the balance
        if(type.equals("ALL")) {
            tvIncome.setText(recordsFromDateResponse.getTotalIncome());
            tvExpense.setText(recordsFromDateResponse.getTotalExpense());
            tvBalance.setText(recordsFromDateResponse.getBalance());

            tvBalance.setTextColor(getActivity().getResources().getColor(R.color.yellow));
            tvBalanceHead.setTextColor(getActivity().getResources().getColor(R.color.yellow));
            tvBalance.setTypeface(tvBalance.getTypeface(),Typeface.BOLD);
            tvBalanceHead.setTypeface(tvBalanceHead.getTypeface(),Typeface.BOLD);

            tvExpense.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvExpenseHead.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvExpense.setTypeface(tvExpense.getTypeface(),Typeface.NORMAL);
            tvExpenseHead.setTypeface(tvExpenseHead.getTypeface(),Typeface.NORMAL);

            tvIncome.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvIncomeHead.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvIncome.setTypeface(tvIncome.getTypeface(),Typeface.NORMAL);
            tvIncomeHead.setTypeface(tvIncome.getTypeface(),Typeface.NORMAL);
         }

        // if the type is expense, fill all the fields and highlight the expense
        if(type.equals("EXPENSE")) {
            tvIncome.setText(recordsFromDateResponse.getTotalIncome());
            tvExpense.setText(recordsFromDateResponse.getTotalExpense());
            tvBalance.setText(recordsFromDateResponse.getBalance());

            tvExpense.setTextColor(getActivity().getResources().getColor(R.color.red));
            tvExpenseHead.setTextColor(getActivity().getResources().getColor(R.color.red));
            tvExpense.setTypeface(tvExpense.getTypeface(),Typeface.BOLD);
            tvExpenseHead.setTypeface(tvExpenseHead.getTypeface(),Typeface.BOLD);

            tvBalance.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvBalanceHead.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvBalance.setTypeface(tvBalance.getTypeface(),Typeface.NORMAL);
            tvBalanceHead.setTypeface(tvBalanceHead.getTypeface(),Typeface.NORMAL);

            tvIncome.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvIncomeHead.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvIncome.setTypeface(tvIncome.getTypeface(),Typeface.NORMAL);
            tvIncomeHead.setTypeface(tvIncome.getTypeface(),Typeface.NORMAL);
        }

        //if the type is income, fill all the fields and highlight the income
        if(type.equals("INCOME")) {
            tvIncome.setText(recordsFromDateResponse.getTotalIncome());
            tvExpense.setText(recordsFromDateResponse.getTotalExpense());
            tvBalance.setText(recordsFromDateResponse.getBalance());

            tvIncome.setTextColor(getActivity().getResources().getColor(R.color.green));
            tvIncomeHead.setTextColor(getActivity().getResources().getColor(R.color.green));
            tvIncome.setTypeface(tvIncome.getTypeface(),Typeface.BOLD);
            tvIncomeHead.setTypeface(tvIncome.getTypeface(),Typeface.BOLD);

            tvExpense.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvExpenseHead.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvExpense.setTypeface(tvExpense.getTypeface(),Typeface.NORMAL);
            tvExpenseHead.setTypeface(tvExpenseHead.getTypeface(),Typeface.NORMAL);

            tvBalance.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvBalanceHead.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvBalance.setTypeface(tvBalance.getTypeface(),Typeface.NORMAL);
            tvBalanceHead.setTypeface(tvBalanceHead.getTypeface(),Typeface.NORMAL);
        }


        transactionRecycler = v.findViewById(R.id.transaction_recycle);
        transactionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));


        // With "ALL" every record is kept. Otherwise a record is kept only when its getType equals
        // type exactly. For example, type "INCOME" keeps an "INCOME" record and drops an "EXPENSE"
        // one.
        for(Record_model recordModel: recordsFromDateResponse.getRecordModelList() ){
            if(type.equals("ALL")) {
                recordModelList.add(recordModel);
            }else if(recordModel.getType().equals(type)){
                recordModelList.add(recordModel);
            }
        }

        if(showOptions) {
            transactionRecycler.setAdapter(new Transaction_recycler_adapter(getContext(), type, recordModelList,this));
        }else{
            transactionRecycler.setAdapter(new Transaction_recycler_adapter(getContext(), type, recordModelList));
        }


        return v;
    }


    // set end-date to the last day of the start-date's month
    public void setEndOfMonth(){
        // The start date's own day is parsed but then replaced. The range therefore runs from the
        // given day to the end of that month, not from the first of the month.
        int year = Integer.parseInt(startdate.split("-")[0]);
        int month = Integer.parseInt(startdate.split("-")[1]);
        int day = Integer.parseInt(startdate.split("-")[2]);

        if( month == 2){
            // February gets 29 days only when the year divides by 4 and 28 otherwise. The other
            // months take 31 or 30 from the list below.
            if(year % 4 == 0)
                day=29;
            else
                day=28;
        }else if(month == 1 || month== 3 || month == 5 || month == 7 || month ==8 || month == 10|| month ==12){
            day=31;
        }else{
            day=30;
        }

        // No padding is added here. For month 3 the result reads "...-3-31" until
        // formatCurrentDates turns it into "...-03-31".
        enddate = year+"-"+month+"-"+day;
    }

    // zero-pad month and day of both dates
    public void formatCurrentDates(){

        StringBuilder s = new StringBuilder();
        int startYear = Integer.parseInt(startdate.split("-")[0]);
        int startMonth = Integer.parseInt(startdate.split("-")[1]);
        int startDay = Integer.parseInt(startdate.split("-")[2]);

        s.append(startYear + "-");
        // Integer division by 10 gives 0 for 0 to 9, so only one-digit values get a leading zero:
        // 3 becomes "03", while 12 stays "12".
        if(startMonth / 10 ==  0){
            s.append("0"+ startMonth + "-");
        }else{
            s.append(startMonth + "-");
        }

        if(startDay / 10 ==  0){
            s.append("0"+ startDay);
        }else{
            s.append(startDay);
        }
        // Padded values parse back to the same numbers, so running this again leaves both dates
        // unchanged.
        startdate = s.toString();

        s = new StringBuilder();
        int endYear = Integer.parseInt(enddate.split("-")[0]);
        int endMonth = Integer.parseInt(enddate.split("-")[1]);
        int endDay = Integer.parseInt(enddate.split("-")[2]);

        s.append(endYear + "-");
        if(endMonth / 10 ==  0){
            s.append("0"+ endMonth + "-");
        }else{
            s.append(endMonth + "-");
        }

        if(endDay / 10 ==  0){
            s.append("0"+ endDay);
        }else{
            s.append(endDay);
        }

        enddate = s.toString();
    }

    /**
     * No arguments bundle is built and no dates are derived or padded, so every field onCreateView
     * reads must be set before the view is created.
     */
    public static View_transaction_fragment newInstance(){
        return new View_transaction_fragment();
    }

    /**
     * Re-queries with the current startdate and enddate and rewrites only the three total texts;
     * the list and the highlight stay as they were. databaseHelper and the text views are assigned
     * in onCreateView, so this must be called after it.
     */
    public void resetCounters(){
        recordsFromDateResponse = databaseHelper.getRecordsFromDate(startdate,enddate);
        tvIncome.setText(recordsFromDateResponse.getTotalIncome());
        tvExpense.setText(recordsFromDateResponse.getTotalExpense());
        tvBalance.setText(recordsFromDateResponse.getBalance());
    }
}
