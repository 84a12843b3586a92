/*
 * Groups records under one category name. The list may hold records of many categories, and both
 * filtering and summing keep only those whose getCategory equals name.
 */
package com.talvovio.expensemanager.method_extension;

import com.talvovio.expensemanager.model.Record_model;

import java.util.ArrayList;
import java.util.List;

public class Category_details {
    String name;
    /**
     * This initial list is always replaced by the constructor's argument.
     */
    List<Record_model> recordModels = new ArrayList<>();
    public Category_details(String name, List<Record_model> recordModels){
        this.name=name;
        this.recordModels=recordModels;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a new list on each call, keeping the source order.
     */
    public List<Record_model> getFilteredRecords(){
        List<Record_model> records = new ArrayList<>();
        for(Record_model recordModel: recordModels){
            if(recordModel.getCategory().equals(name)){
                records.add(recordModel);
            }
        }
        return records;
    }

    public String getTotal(){
        int total = 0;
        for (Record_model recordModel : recordModels){
            if(recordModel.getCategory().equals(name)) {
                // Each amount must parse as an int, so a value like "12.50" throws
                // NumberFormatException. For example, amounts "120" and "30" give "150", and no
                // match gives "0".
                int amt = Integer.parseInt(recordModel.getAmt());
                total += amt;
            }
        }

        return String.valueOf(total);
    }
}
