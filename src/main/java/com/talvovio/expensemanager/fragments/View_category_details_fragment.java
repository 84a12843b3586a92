/*
 * Shows a list of records in a vertical RecyclerView through Category_details_recycle_adapter.
 * Whatever recordModelList, type and totalIncome hold when onCreateView runs is what the adapter
 * receives; within this class they stay an empty list and two nulls.
 */
package com.talvovio.expensemanager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.adapters.Category_details_recycle_adapter;
import com.talvovio.expensemanager.model.Record_model;

import java.util.ArrayList;
import java.util.List;

public class View_category_details_fragment extends Fragment {
    List<Record_model> recordModelList = new ArrayList<>();
    RecyclerView recyclerView;
    String type,totalIncome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_category_details, container, false);

        recyclerView = rootView.findViewById(R.id.category_detail_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is built on every view creation from the fields' current values.
        Category_details_recycle_adapter adapter = new Category_details_recycle_adapter(getContext(), recordModelList,type,totalIncome);
        recyclerView.setAdapter(adapter);

        return rootView;
    }
}
