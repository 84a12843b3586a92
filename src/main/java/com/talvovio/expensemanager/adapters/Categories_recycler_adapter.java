/*
 * Lists category names with a delete button on each row, backed by a list the caller supplies and
 * this adapter changes on delete. One confirmation dialog is built in the constructor and shared
 * by all rows. Each tap on a row's delete button rebinds the dialog's yes and no handlers to that
 * row, then shows the dialog. Confirming removes the category through Database_helper, then from
 * the list, then redraws every row; the two built-in unknown categories get no delete button.
 */
package com.talvovio.expensemanager.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.model.Category_model;

import java.util.List;

public class Categories_recycler_adapter extends RecyclerView.Adapter<Categories_recycler_adapter.ViewHolder> {
    /**
     * Shared with the caller: a confirmed delete removes the entry from this same list object.
     */
    List<Category_model> categoryModelList;
    Context context;
    Dialog dialog;
    LinearLayout yesDeleteCategory;
    LinearLayout noDeleteCategory;
    TextView warningText;
    Database_helper databaseHelper;


    /**
     * setupDeleteDialog must run here, before any bind, because the delete click handlers read the
     * dialog and its two button fields.
     */
    public Categories_recycler_adapter(Context context, List<Category_model> categoryModelList) {
        this.context = context;
        this.categoryModelList = categoryModelList;
        setupDeleteDialog(context);
        databaseHelper = new Database_helper(this.context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView category;
        LinearLayout deleteCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.category_text);
            deleteCategory = itemView.findViewById(R.id.delete_category);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.category.setText(categoryModelList.get(position).getCategory());

        // Recycled holders may have the delete button hidden from a previous bind
        holder.deleteCategory.setVisibility(View.VISIBLE);

        // Exact, case-sensitive name matches: only these two category names have their delete
        // button hidden, so they can't be removed from this screen.
        if (categoryModelList.get(position).getCategory().equals("Unknown Expense")){
            holder.deleteCategory.setVisibility(View.GONE);
        }

        if (categoryModelList.get(position).getCategory().equals("Unknown Income")){
            holder.deleteCategory.setVisibility(View.GONE);
        }


        holder.deleteCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers are replaced on every tap, so the shared dialog always acts on the
                // row tapped last.
                yesDeleteCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The database delete runs first, while the model is still in the list.
                        // The entry at the same position is then dropped, and notifyDataSetChanged
                        // rebinds all rows so each handler captures its new position.
                        databaseHelper.deleteCategory(categoryModelList.get(position));
                        categoryModelList.remove(position);
                        notifyDataSetChanged();
                    }
                });

                noDeleteCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    /**
     * Builds the dialog once: no title bar, full width and wrapped height, centred, with a
     * transparent window background. It also caches the warning text and the yes/no buttons that
     * the click handlers rebind.
     */
    public void setupDeleteDialog(Context context){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        warningText = dialog.findViewById(R.id.warning_text);
        warningText.setText("Are you sure, you want to delete this Category?");

        yesDeleteCategory = dialog.findViewById(R.id.y_delete_category);
        noDeleteCategory = dialog.findViewById(R.id.n_delete_category);
    }


}
