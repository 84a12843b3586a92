/*
 * Holds the records returned for a date range and derives income, expense and balance from them as
 * strings. Each total loops over the list again on every call.
 */
package com.talvovio.expensemanager.method_extension;

import com.talvovio.expensemanager.model.Record_model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Records_from_date_response implements Serializable {
    /**
     * The initial empty list makes every total "0" until setRecordModelList is called.
     */
    List<Record_model> recordModelList = new ArrayList<>();


    public List<Record_model> getRecordModelList() {
        return recordModelList;
    }

    public void setRecordModelList(List<Record_model> recordModelList) {
        this.recordModelList = recordModelList;
    }

    public String getTotalIncome(){
        int total  = 0;

        for(Record_model recordModel  : recordModelList){
            // Only an exact "INCOME" type counts here and only "EXPENSE" below. Records of any
            // other type are left out of both totals.
            if(recordModel.getType().equals("INCOME"))
                total+= Integer.parseInt(recordModel.getAmt());
        }
        return String.valueOf(total);
    }

    public String getTotalExpense(){
        int total  = 0;

        for(Record_model recordModel  : recordModelList){
            if(recordModel.getType().equals("EXPENSE"))
                total+= Integer.parseInt(recordModel.getAmt());
        }
        return String.valueOf(total);
    }

    public String getBalance(){
        // Recomputes both totals and subtracts them. For example, income "500" and expense "320"
        // give "180", and the result is negative when expenses are larger.
        return String.valueOf(Integer.parseInt(getTotalIncome()) - Integer.parseInt(getTotalExpense()));
    }
}
