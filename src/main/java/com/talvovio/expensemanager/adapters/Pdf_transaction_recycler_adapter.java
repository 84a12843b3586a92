/*
 * Renders a read-only list of records, one row each, showing the date, the title and an amount
 * whose sign and colour come from the record type.
 */
package com.talvovio.expensemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.model.Record_model;

import java.util.List;

public class Pdf_transaction_recycler_adapter extends RecyclerView.Adapter<Pdf_transaction_recycler_adapter.ViewHolder> {

    List<Record_model> recordModelList;
    Context context;
    String type;

    /**
     * The list is kept as given and is only read, never changed.
     */
    public Pdf_transaction_recycler_adapter(Context context,String type,List<Record_model> recordModelList ) {
        this.context = context;
        this.type = type;
        this.recordModelList = recordModelList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView date, title, amt;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.t_date);
            title = itemView.findViewById(R.id.t_title);
            amt = itemView.findViewById(R.id.t_amt);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdf_transaction_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Record_model record_model = recordModelList.get(position);

        holder.date.setText("Date : "+record_model.getRdate());
        holder.title.setText(record_model.getTitle());

        // The type checks are exact and case-sensitive. "EXPENSE" shows "- " plus the amount in
        // red, and "INCOME" shows "+ " plus the amount in green, so an expense whose amount is 50
        // reads "- 50".
        if (record_model.getType().equals("EXPENSE")) {
            holder.amt.setTextColor(context.getResources().getColor(R.color.red));
            holder.amt.setText("- " + record_model.getAmt());
        }

        if (record_model.getType().equals("INCOME")) {
            holder.amt.setTextColor(context.getResources().getColor(R.color.green));
            holder.amt.setText("+ " + record_model.getAmt());
        }
    }

    @Override
    public int getItemCount() {
        return recordModelList.size();
    }
}
