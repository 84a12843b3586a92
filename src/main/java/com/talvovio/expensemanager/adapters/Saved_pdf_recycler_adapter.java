package com.talvovio.expensemanager.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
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

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Saved_pdf_recycler_adapter extends RecyclerView.Adapter<Saved_pdf_recycler_adapter.ViewHolder> {

    /**
     * Starts as the caller's list, but refreshList swaps in a new fixed-size list from
     * Arrays.asList. After a delete, the rows no longer come from the caller's list.
     */
    List<File> fileList;
    Context context;
    Dialog dialog;
    LinearLayout yesDeletePdf;
    LinearLayout noDeletePdf;
    TextView warningText;
    Database_helper databaseHelper;

    public Saved_pdf_recycler_adapter(Context context, List<File> fileList) {
        this.context = context;
        this.fileList = fileList;
        // Dialog setup must come before any bind, because the delete handlers read dialog,
        // yesDeletePdf and noDeletePdf.
        setupDeleteDialog(context);
        databaseHelper = new Database_helper(this.context);

        // Empty VM policy so file:// URIs can be passed to the PDF viewer
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // setVmPolicy replaces the VM policy for the whole process, not just for this adapter.
        StrictMode.setVmPolicy(builder.build());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pdfName;
        LinearLayout deletePdf;

        public ViewHolder(View itemView) {
            super(itemView);
            pdfName = itemView.findViewById(R.id.pdf_text);
            deletePdf = itemView.findViewById(R.id.delete_pdf);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.saved_pdf_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final File file = fileList.get(position);

        holder.pdfName.setText(file.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user
                // leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
            }
        });

        holder.deletePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers are replaced on each tap, so the shared dialog deletes the file
                // captured by the row tapped last.
                yesDeletePdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Whatever delete returns, the rows shown come from the rescan below, so a
                        // file still on disk stays listed.
                        file.delete();
                        refreshList();
                        notifyDataSetChanged();
                    }
                });

                noDeletePdf.setOnClickListener(new View.OnClickListener() {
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
        return fileList.size();
    }

    public void setupDeleteDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        warningText = dialog.findViewById(R.id.warning_text);
        warningText.setText("Are you sure, you want to delete this Pdf file?");

        // Uses the same button ids as the category adapter, since both inflate the delete_dialog
        // layout.
        yesDeletePdf = dialog.findViewById(R.id.y_delete_category);
        noDeletePdf = dialog.findViewById(R.id.n_delete_category);
    }

    public void refreshList() {

        // Always rescans this one fixed folder under the external storage root, whatever folder
        // the first list came from.
        File dir = new File(Environment.getExternalStorageDirectory() + "/ExpenseManager");
        fileList = new ArrayList<>();
        fileList = Arrays.asList(dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {

                // Checks the extension of the absolute path, case-sensitively. "/x/report.pdf"
                // ends in ".pdf" and passes, while "report.PDF" and "notes" (no dot) are rejected.
                // A dot only in a folder name yields a tail like ".b/notes", which also fails.
                String s = pathname.getAbsolutePath();
                int dotIndex = s.lastIndexOf(".");
                if (dotIndex < 0) {
                    return false;
                }
                String nameExtension = s.substring(dotIndex);

                if (nameExtension.equals(".pdf")) {
                    return true;
                }
                return false;

            }
        }));

        // Redraws the rows from the new list; the delete handler also notifies after calling this.
        notifyDataSetChanged();

    }
}
