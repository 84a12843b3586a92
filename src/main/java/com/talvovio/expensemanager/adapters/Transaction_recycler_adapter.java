/*
 * Shows transaction records in a RecyclerView, one row per record with its date, title and amount,
 * and lets the user inspect, delete and edit them. Tapping a row's details area, or long-pressing
 * the row, fills a single details dialog with that record and rebinds its delete and edit buttons.
 * Edit opens a second dialog that setDataInEdit prefills, where the user steps through categories,
 * switches between income and expense, and picks a date through onDateSet before saving to
 * Database_helper. Both dialogs are built once in the constructor and shared by every row, so each
 * open must rebind their listeners, and catPos, typeCat and categoryModelList carry the edit state
 * between those listeners. After a delete from the details button, or after a save, the adapter
 * resets the fragment's counters and reloads the list for the fragment's startdate to enddate
 * range.
 */
package com.talvovio.expensemanager.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.fragments.View_transaction_fragment;
import com.talvovio.expensemanager.model.Category_model;
import com.talvovio.expensemanager.model.Record_model;

import java.util.ArrayList;
import java.util.List;

public class Transaction_recycler_adapter extends RecyclerView.Adapter<Transaction_recycler_adapter.ViewHolder> implements DatePickerDialog.OnDateSetListener {
    Context context;
    List<Record_model> recordModelList;
    String type;
    Database_helper databaseHelper;
    /**
     * Supplies the date range and counters used after a delete from the details button or a save;
     * only the second constructor sets it.
     */
    View_transaction_fragment viewTransactionFragment;
    /**
     * One details dialog shared by all rows; the views below are refilled and its buttons rebound
     * each time a row opens it.
     */
    Dialog deleteDialog;
    TextView tvDate, tvTitle, tvNote, tvCategory, tvType, tvAmt, tvDelete, tvEdit;

    Dialog editTransactionDialog;
    LinearLayout eDone;
    EditText eAmount, eTitle, eNote;
    TextView eDate, eCategory;
    /**
     * Index into categoryModelList of the category shown in the edit dialog; the previous and next
     * buttons keep it within 0 to size minus 1 once it is in range.
     */
    int catPos = 0;
    LinearLayout ePreviousCategory, eNextCategory;
    LinearLayout eOpExpense, eOpIncome;
    TextView eOpExpenseText, eOpIncomeText;

    //Which transactions should be displayed like clickable or not
    boolean showOptions;


    /**
     * Type chosen in the edit dialog, "INCOME" or "EXPENSE"; it starts as the record's type and is
     * written back on Done.
     */
    String typeCat;
    /**
     * Categories of typeCat for the edit dialog, replaced by a fresh database query whenever the
     * type is set or switched.
     */
    List<Category_model> categoryModelList = new ArrayList<>();

    /**
     * Read-only use: rows hide the details area, and the long-press dialog's edit button gets no
     * listener because showOptions is false.
     */
    public Transaction_recycler_adapter(Context context, String type, List<Record_model> recordModelList) {
        this.context = context;
        this.type = type;
        this.recordModelList = recordModelList;
        this.databaseHelper = new Database_helper(this.context);
        setupDeleteDialog(this.context);
        setupEditDialog(this.context);
        showOptions = false;
    }

    /**
     * Editable use: the details area is shown, edit is bound on long press too, and deletes and
     * saves reload rows from this fragment's range.
     */
    public Transaction_recycler_adapter(Context context, String type, List<Record_model> recordModelList, View_transaction_fragment viewTransactionFragment) {
        this.context = context;
        this.type = type;
        this.recordModelList = recordModelList;
        this.databaseHelper = new Database_helper(this.context);
        setupDeleteDialog(this.context);
        this.viewTransactionFragment = viewTransactionFragment;
        setupEditDialog(this.context);
        showOptions = true;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.transaction_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // position and recordModel are captured by the listeners below, so each listener acts on
        // the row as it was when bound.
        final Record_model recordModel = recordModelList.get(position);

        holder.date.setText(recordModel.getRdate());
        holder.title.setText(recordModel.getTitle());
        holder.amt.setText(recordModel.getAmt());

        // showOptions alone decides whether the details area can be tapped.
        if (showOptions)
        {
            holder.extraDetails.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.extraDetails.setVisibility(View.GONE);
        }

        // Edit in the shared dialog opens the edit dialog on this row's record; the details button
        // and the long press (where the list can edit) both bind it.
        final View.OnClickListener editThisRecord = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details dialog is closed first so only the edit dialog is visible, and
                // setDataInEdit runs before show so the fields already hold this record.
                deleteDialog.dismiss();
                setDataInEdit(recordModel);
                editTransactionDialog.show();
            }
        };

        holder.extraDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies this record into the shared dialog; an empty note is shown as "No notes"
                // instead of a blank line.
                tvDate.setText(recordModel.getRdate());
                tvTitle.setText(recordModel.getTitle());
                if (recordModel.getNote().equals(""))
                    tvNote.setText("No notes");
                else
                    tvNote.setText(recordModel.getNote());
                tvCategory.setText(recordModel.getCategory());
                tvType.setText(recordModel.getType());
                tvAmt.setText(recordModel.getAmt());
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes from the database and drops the row, then replaces
                        // recordModelList with a fresh query for the fragment's range;
                        // notifyDataSetChanged redraws every row because positions after the
                        // removed one shift.
                        databaseHelper.deleteRecord(recordModel.getId());
                        recordModelList.remove(position);

                        viewTransactionFragment.resetCounters();
                        recordModelList = databaseHelper.getRecordsFromDate(viewTransactionFragment.startdate, viewTransactionFragment.enddate).getRecordModelList();
                        notifyDataSetChanged();
                        deleteDialog.dismiss();
                    }
                });

                // Rebound on every open so the shared edit button targets the record of the row
                // that opened the dialog.
                tvEdit.setOnClickListener(editThisRecord);

                deleteDialog.show();
            }
        });

        // Long press opens the same dialog. Here delete only removes the row from the local list,
        // with no reload from the database. Edit is bound to this row too where the list can edit.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tvDate.setText(recordModel.getRdate());
                tvTitle.setText(recordModel.getTitle());
                if (recordModel.getNote().equals(""))
                    tvNote.setText("No notes");
                else
                    tvNote.setText(recordModel.getNote());
                tvCategory.setText(recordModel.getCategory());
                tvType.setText(recordModel.getType());
                tvAmt.setText(recordModel.getAmt());
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        databaseHelper.deleteRecord(recordModel.getId());
                        recordModelList.remove(position);

                        notifyDataSetChanged();
                        deleteDialog.dismiss();
                    }
                });
                if (showOptions) {
                    tvEdit.setOnClickListener(editThisRecord);
                }
                deleteDialog.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return recordModelList.size();
    }

    /**
     * Holds the four row views, looked up once when a row layout is inflated and reused on every
     * rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, title, amt;
        LinearLayout extraDetails;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.t_date);
            title = itemView.findViewById(R.id.t_title);
            amt = itemView.findViewById(R.id.t_amt);
            extraDetails = itemView.findViewById(R.id.extra_details);
        }

    }

    /**
     * Builds the details dialog: no title bar, full width, height wrapping its content, centered,
     * with a transparent window background so only the layout's own drawing shows.
     */
    public void setupDeleteDialog(Context context) {
        deleteDialog = new Dialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.view_transaction_dialog);
        deleteDialog.setCancelable(true);
        deleteDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setGravity(Gravity.CENTER);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //initialize views
        tvDate = deleteDialog.findViewById(R.id.dialog_date);
        tvTitle = deleteDialog.findViewById(R.id.dialog_title);
        tvNote = deleteDialog.findViewById(R.id.dialog_notes);
        tvCategory = deleteDialog.findViewById(R.id.dialog_category);
        tvType = deleteDialog.findViewById(R.id.dialog_type);
        tvAmt = deleteDialog.findViewById(R.id.dialog_amt);
        tvDelete = deleteDialog.findViewById(R.id.dialog_dlt);
        tvEdit = deleteDialog.findViewById(R.id.dialog_edit);
    }

    /**
     * Builds the edit dialog the same way, except that it fills the screen in both directions.
     */
    public void setupEditDialog(Context context) {
        editTransactionDialog = new Dialog(context);
        editTransactionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editTransactionDialog.setContentView(R.layout.edit_transaction_dialog);
        editTransactionDialog.setCancelable(true);
        editTransactionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        editTransactionDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        editTransactionDialog.getWindow().setGravity(Gravity.CENTER);
        editTransactionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //initializing views
        eDate = editTransactionDialog.findViewById(R.id.op_date);
        eTitle = editTransactionDialog.findViewById(R.id.op_title);
        eNote = editTransactionDialog.findViewById(R.id.op_note);
        ePreviousCategory = editTransactionDialog.findViewById(R.id.op_previous_category);
        eCategory = editTransactionDialog.findViewById(R.id.op_category);
        eNextCategory = editTransactionDialog.findViewById(R.id.op_next_category);
        eOpExpense = editTransactionDialog.findViewById(R.id.op_expense);
        eOpExpenseText = editTransactionDialog.findViewById(R.id.op_expense_text);
        eOpIncome = editTransactionDialog.findViewById(R.id.op_income);
        eOpIncomeText = editTransactionDialog.findViewById(R.id.op_income_text);
        eAmount = editTransactionDialog.findViewById(R.id.op_amt);
        eDone = editTransactionDialog.findViewById(R.id.op_done);

    }

    /**
     * Writes the picked date into eDate as year-month-day with two-digit month and day; the record
     * itself changes only on Done.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker counts months from 0, so month index 8 becomes 9, and since 9 / 10 == 0 it is
        // written as "09"; a day of 12 gives 12 / 10 == 1 and stays "12".
        monthOfYear = monthOfYear + 1;
        StringBuilder builder = new StringBuilder();
        builder.append(year + "-");
        if (monthOfYear / 10 == 0)
            builder.append("0" + monthOfYear + "-");
        else
            builder.append(monthOfYear + "-");

        if (dayOfMonth / 10 == 0)
            builder.append("0" + dayOfMonth);
        else
            builder.append(dayOfMonth);

        eDate.setText(builder.toString());
    }

    //To set data into edit layout
    public void setDataInEdit(final Record_model recordModel) {
        // Edits start from the record's own type; the type buttons change typeCat without touching
        // the record until Done.
        typeCat = recordModel.getType();


        eDate.setText(recordModel.getRdate());
        // The stored date is split on "-" into year, month and day; a date without three numeric
        // parts makes the index or parseInt throw here.
        String[] strDate = recordModel.getRdate().split("-");
        final int year = Integer.parseInt(strDate[0]);
        final int month = Integer.parseInt(recordModel.getRdate().split("-")[1]);
        final int date = Integer.parseInt(recordModel.getRdate().split("-")[2]);
        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // month - 1 turns the stored 1-based month into the picker's 0-based one; the
                // chosen date comes back through onDateSet on this adapter.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, Transaction_recycler_adapter.this,
                        year, month - 1,
                        date);
                Toast.makeText(context, year + "-" + month + "-" + date, Toast.LENGTH_SHORT).show();
                datePickerDialog.show();
            }
        });

        eTitle.setText(recordModel.getTitle());
        eNote.setText(recordModel.getNote());

        // Loads the categories for the record's type and marks that type's box blue and the other
        // gray; a type that is neither string leaves the list and boxes as the last edit left
        // them.
        if (recordModel.getType().equals("INCOME")) {
            categoryModelList.clear();
            categoryModelList = databaseHelper.getIncomeCategories();

            eOpIncome.setBackground(context.getResources().getDrawable(R.drawable.box_blue));
            eOpIncomeText.setTextColor(context.getResources().getColor(R.color.white));

            eOpExpense.setBackground(context.getResources().getDrawable(R.drawable.box_dark_gray));
            eOpExpenseText.setTextColor(context.getResources().getColor(R.color.white));
        } if (recordModel.getType().equals("EXPENSE")) {
            categoryModelList.clear();
            categoryModelList = databaseHelper.getExpenseCategories();

            eOpExpense.setBackground(context.getResources().getDrawable(R.drawable.box_blue));
            eOpExpenseText.setTextColor(context.getResources().getColor(R.color.white));

            eOpIncome.setBackground(context.getResources().getDrawable(R.drawable.box_dark_gray));
            eOpIncomeText.setTextColor(context.getResources().getColor(R.color.white));

        }




        // catPos becomes the index of the record's category, and the last match wins. If nothing
        // matches, the record's own category stays shown and next steps to the first one.
        catPos = -1;
        eCategory.setText(recordModel.getCategory());
        // For categories [Food, Rent] and a record in Rent, the loop ends with catPos 1 and shows
        // "Rent".
        for (int i = 0; i < categoryModelList.size(); i++) {
            if (categoryModelList.get(i).getCategory().equals(recordModel.getCategory())) {
                catPos = i;
                eCategory.setText(categoryModelList.get(i).getCategory());
            }
        }

        ePreviousCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0; while catPos is still -1 after no match, previous does
                // nothing.
                if (catPos - 1 >= 0) {
                    catPos -= 1;
                    eCategory.setText(categoryModelList.get(catPos).getCategory());
                }
            }
        });
        eNextCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 categories and catPos 2, 3 != 3 is false, so next stays on the last one;
                // from -1 it moves to index 0, and on an empty list it stays at -1.
                if (catPos + 1 != categoryModelList.size()) {
                    catPos += 1;
                    eCategory.setText(categoryModelList.get(catPos).getCategory());
                }
            }
        });

        eOpExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching type reloads that type's categories and shows the first one, so get(0)
                // needs at least one category of the new type; pressing the already chosen type
                // does nothing.
                if (!typeCat.equals("EXPENSE")) {
                    typeCat = "EXPENSE";
                    categoryModelList.clear();
                    categoryModelList = databaseHelper.getExpenseCategories();
                    catPos = 0;
                    eCategory.setText(categoryModelList.get(catPos).getCategory());

                    eOpExpense.setBackground(context.getResources().getDrawable(R.drawable.box_blue));
                    eOpExpenseText.setTextColor(context.getResources().getColor(R.color.white));

                    eOpIncome.setBackground(context.getResources().getDrawable(R.drawable.box_dark_gray));
                    eOpIncomeText.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        });

        eOpIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!typeCat.equals("INCOME")) {
                    typeCat = "INCOME";
                    categoryModelList.clear();
                    categoryModelList = databaseHelper.getIncomeCategories();
                    catPos = 0;
                    eCategory.setText(categoryModelList.get(catPos).getCategory());

                    eOpIncome.setBackground(context.getResources().getDrawable(R.drawable.box_blue));
                    eOpIncomeText.setTextColor(context.getResources().getColor(R.color.white));

                    eOpExpense.setBackground(context.getResources().getDrawable(R.drawable.box_dark_gray));
                    eOpExpenseText.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        });
        eAmount.setText(recordModel.getAmt());


        eDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, title, then amount, then the decimal rule, and only the
                // first failing field shows an error and blocks the save.
                if (TextUtils.isEmpty(eTitle.getText().toString().trim())) {
                    eTitle.setError("Enter title");
                } else if (TextUtils.isEmpty(eAmount.getText().toString().trim())) {
                    eAmount.setError("Enter amount");
                } else if (eAmount.getText().toString().contains(".") || eAmount.getText().toString().contains(",")) {
                    // Totals parse amounts as whole numbers, as on the add screen.
                    eAmount.setError("Decimal Value not supported");
                } else {
                    // Writes the edits into the same Record_model the row holds before updating
                    // the database; the category saved is whatever eCategory shows, including an
                    // unmatched original.
                    recordModel.setRdate(eDate.getText().toString().trim());
                    recordModel.setTitle(eTitle.getText().toString().trim());
                    recordModel.setNote(eNote.getText().toString().trim());
                    recordModel.setCategory(eCategory.getText().toString());
                    recordModel.setType(typeCat);
                    recordModel.setAmt(eAmount.getText().toString().trim());

                    databaseHelper.updateRecord(recordModel);

                    // As after a delete, counters are reset and rows are reloaded for the
                    // fragment's range, so an edited date outside that range drops the row from
                    // the list.
                    viewTransactionFragment.resetCounters();
                    recordModelList = databaseHelper.getRecordsFromDate(viewTransactionFragment.startdate, viewTransactionFragment.enddate).getRecordModelList();
                    notifyDataSetChanged();
                    editTransactionDialog.dismiss();
                }
            }
        });

    }
}
