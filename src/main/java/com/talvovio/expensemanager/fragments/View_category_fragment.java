/*
 * Lists the categories of one type, INCOME or EXPENSE, and adds new ones through a dialog. The
 * type comes from the constructor or, after the system recreates the fragment, from its arguments.
 * onCreateView fills the list through Database_helper. The dialog's button inserts a category of
 * selectedType and then rebuilds the adapter from a fresh query. The dialog is built once per
 * instance, but its listener uses databaseHelper and categoryRecycle, which only onCreateView
 * sets, so adding works only once the view exists.
 */
package com.talvovio.expensemanager.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.activities.Categories_activity;
import com.talvovio.expensemanager.adapters.Categories_recycler_adapter;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.model.Category_model;

public class View_category_fragment extends Fragment {
    Database_helper databaseHelper;
    Activity activity;
    RecyclerView categoryRecycle;
    ImageView addCategory;
    Dialog addCategoryDialog;
    EditText categoryName;
    LinearLayout addCategoryButton;
    TextView title;
    /**
     * Empty means no type chosen, which the add button refuses.
     */
    String selectedType = "";
    String type;
    public View_category_fragment(){

    }
    /**
     * Builds the dialog right away with the passed activity, before the fragment is attached,
     * which is why onCreateView skips building it again.
     */
    public View_category_fragment(Categories_activity activity, String type) {
        this.activity = activity;
        // type must be assigned before setupMenuDialog, which copies it into selectedType.
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
        setupMenuDialog(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_view_category, container, false);
        // Recreated by the system through the empty constructor, the fragment takes its type from
        // the arguments, its host from the activity, and builds its dialog here.
        if (addCategoryDialog == null) {
            activity = getActivity();
            type = getArguments().getString("type");
            setupMenuDialog(activity);
        }
        // A new helper is made on each view creation; the dialog listener reads this field at
        // click time, so it uses the latest one.
        databaseHelper = new Database_helper(activity);
        title = rootView.findViewById(R.id.title);
        if (type.equals("INCOME")){
            title.setText("Income");

        }if (type.equals("EXPENSE")){
            title.setText("Expense");
        }
        addCategory = rootView.findViewById(R.id.add_category);
        categoryRecycle = rootView.findViewById(R.id.category_recycle);
        categoryRecycle.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets a freshly queried list of this type's categories.
        if (type.equals("INCOME")){
            Categories_recycler_adapter adapter = new Categories_recycler_adapter(activity,databaseHelper.getIncomeCategories());
            categoryRecycle.setAdapter(adapter);
        }if (type.equals("EXPENSE")){
            Categories_recycler_adapter adapter = new Categories_recycler_adapter(activity,databaseHelper.getExpenseCategories());
            categoryRecycle.setAdapter(adapter);
        }

        addCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The same dialog is reused on every open; a successful add clears the name field
               // before dismissing it.
               addCategoryDialog.show();
            }
        });
        return rootView;
    }
    /**
     * requestWindowFeature has to come before setContentView, since Android rejects window feature
     * requests after content is set.
     */
    public void setupMenuDialog(Activity activity) {
        addCategoryDialog = new Dialog(activity);
        addCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCategoryDialog.setContentView(R.layout.add_category_dialog);
        addCategoryDialog.setCancelable(true);
        addCategoryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        addCategoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addCategoryDialog.getWindow().setGravity(Gravity.CENTER);
        // A transparent background removes the default dialog backing, so only the inflated layout
        // is drawn.
        addCategoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        categoryName = addCategoryDialog.findViewById(R.id.category_name);
        addCategoryButton = addCategoryDialog.findViewById(R.id.add_category_button);
        // Copied once when the dialog is built; changing type later does not update it.
        selectedType = type;
        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the trimmed text, so a name made only of spaces is refused too.
                if (categoryName.getText().toString().trim().equals("")){
                    Toast.makeText(activity, "Enter Category name first.", Toast.LENGTH_SHORT).show();
                }else if (selectedType.equals("")){
                    Toast.makeText(activity, "Select Category type first", Toast.LENGTH_SHORT).show();
                }else {
                    Category_model model = new Category_model();
                    model.setCategory(categoryName.getText().toString().trim());
                    model.setType(selectedType);
                    databaseHelper.insertCategory(model);
                    categoryName.setText("");
                    addCategoryDialog.dismiss();
                    // Re-querying shows the new row with its database-assigned id instead of
                    // patching the old list.
                    if (type.equals("INCOME")){
                        Categories_recycler_adapter adapter = new Categories_recycler_adapter(activity,databaseHelper.getIncomeCategories());
                        categoryRecycle.setAdapter(adapter);
                    }if (type.equals("EXPENSE")){
                        Categories_recycler_adapter adapter = new Categories_recycler_adapter(activity,databaseHelper.getExpenseCategories());
                        categoryRecycle.setAdapter(adapter);
                    }
                    Toast.makeText(activity, "Category Added", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}
