/*
 * Shows one row per category of the given type, with that category's share of a passed-in total as
 * a percentage label and an animated progress bar. Rows follow the category list loaded from
 * Database_helper, not the record list. Category_details pairs each category name with the records
 * to produce that category's total. Tapping a row opens View_by_category with the row position and
 * the same total string.
 */
package com.talvovio.expensemanager.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.activities.View_by_category;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.method_extension.Category_details;
import com.talvovio.expensemanager.model.Category_model;
import com.talvovio.expensemanager.model.Record_model;
import com.talvovio.expensemanager.support.Googlead_tool;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.util.List;

public class Category_details_recycle_adapter extends RecyclerView.Adapter<Category_details_recycle_adapter.MyViewHolder> {
    Context context;
    List<Record_model> recordModelList;
    String type;
    Database_helper databaseHelper;
    List<Category_model> categoryModelList;
    /**
     * An integer string used as the 100% base for every row; it is also forwarded to
     * View_by_category.
     */
    String totalIncome;

    public Category_details_recycle_adapter(Context context, List<Record_model> recordModelList,String type, String totalIncome) {
        this.context = context;
        this.recordModelList = recordModelList;
        this.type = type;
        this.totalIncome = totalIncome;


        databaseHelper = new Database_helper(context);
        // Only "EXPENSE" and "INCOME" load a category list, and both the item count and each bind
        // read that list.
        if (this.type.equals("EXPENSE")){
            categoryModelList = databaseHelper.getExpenseCategories();
        }

        if (this.type.equals("INCOME")){
            categoryModelList = databaseHelper.getIncomeCategories();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvCategory;
        TextView tvPercentage;
        RoundedHorizontalProgressBar roundedHorizontalProgressBar;
        public MyViewHolder (View itemView){
            super(itemView);
            tvCategory = itemView.findViewById(R.id.category_name);
            tvPercentage = itemView.findViewById(R.id.percentage);
            roundedHorizontalProgressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.category_details_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A fresh Category_details is built on every bind from the category name and the full
        // record list.
        Category_details category_details = new Category_details(categoryModelList.get(position).getCategory(),recordModelList);
        holder.tvCategory.setText(category_details.getName());
        int percentage = getPercentage(category_details.getTotal());
        holder.tvPercentage.setText(percentage+"%");
        // The bar is animated to the same percentage the label shows, again on every rebind.
        holder.roundedHorizontalProgressBar.animateProgress(1000, 0, getPercentage(category_details.getTotal()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, View_by_category.class);
                intent.putExtra("Custom","Custom");
                intent.putExtra("catposition",position);
                intent.putExtra("totalincome",totalIncome);

                // Even positions (0, 2, 4, ...) start the activity through
                // Googlead_tool.startMyActivity; odd positions start it directly.
                if (position%2 == 0){
                    Googlead_tool.startMyActivity(context, intent);

                }
                else {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    /**
     * Both strings must parse as plain integers, or Integer.parseInt throws NumberFormatException.
     * A zero base returns 0 instead of dividing by zero. Integer division truncates: "250" of
     * "1000" gives 25000 / 1000 = 25, and "1" of "3" gives 100 / 3 = 33.
     */
    public  int getPercentage(String total) {
        int amount = Integer.parseInt(total);
        if (Integer.parseInt(totalIncome) == 0){
            return 0;
        }
        return (amount * 100 / Integer.parseInt(totalIncome));
    }
}
