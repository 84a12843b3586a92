/*
 * Renders a preview of a statement passed from Financial_statement_activity and exports it as a
 * one-page PDF. onCreate reads the date range and the Records_from_date_response extra, then fills
 * the totals and a RecyclerView through Pdf_transaction_recycler_adapter. The button opens a
 * filename dialog, and confirming calls genratepdfstatement. That method asks
 * getScreenshotFromRecyclerView for one bitmap stacking title, every row and totals, draws it on a
 * single page, and writes it under ExpenseManager in external storage. After one success the
 * created flag turns further button presses into a toast.
 */
package com.talvovio.expensemanager.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.adapters.Pdf_transaction_recycler_adapter;
import com.talvovio.expensemanager.method_extension.Records_from_date_response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Pdf_print_preview_activity extends AppCompatActivity {
    LinearLayout llMain,llTitle,llTotal,llIncome,llExpense,llBalance;
    ImageView ivPdfBtn;
    TextView tvDate,tvConfirm,tvCancel,tvIncome,tvExpense,tvBalance;
    String startdate,enddate;
    Records_from_date_response recordsFromDateResponse;
    RecyclerView rvPdf;

    Dialog dialog;
    EditText etFilename;

    /**
     * False until a write succeeds; a failed export leaves it false, so the user can try again.
     */
    boolean created;
    ProgressDialog progressDialog;

    /**
     * Set as a side effect of getScreenshotFromRecyclerView, which is why the screenshot is taken
     * before the page is built.
     */
    int pageWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_print_preview);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Generating PDF...");
        progressDialog.setCancelable(false);

        setupDialog();

        startdate = getIntent().getStringExtra("startdate");
        enddate = getIntent().getStringExtra("enddate");
        // The cast matches the Serializable response that Financial_statement_activity puts under
        // "data".
        recordsFromDateResponse = (Records_from_date_response) getIntent().getSerializableExtra("data");
        llMain = findViewById(R.id.main_pdf_layout);
        ivPdfBtn = findViewById(R.id.generatepdf);
        llTitle = findViewById(R.id.title_layout);
        llTotal = findViewById(R.id.total);
        tvIncome = findViewById(R.id.fs_income);
        tvExpense = findViewById(R.id.fs_expense);
        tvBalance = findViewById(R.id.fs_balance);
        llIncome = findViewById(R.id.linear_income);
        llExpense = findViewById(R.id.linear_expense);
        llBalance = findViewById(R.id.linear_balance);
        tvIncome.setText(recordsFromDateResponse.getTotalIncome());
        tvExpense.setText(recordsFromDateResponse.getTotalExpense());
        tvBalance.setText(recordsFromDateResponse.getBalance());


        tvDate = findViewById(R.id.date);
        // Shows the range of the load that produced these records, as sent under "startdate" and
        // "enddate".
        tvDate.setText("From " + startdate + " to " + enddate);
        rvPdf = findViewById(R.id.pdf_recycle);
        rvPdf.setLayoutManager(new LinearLayoutManager(this));
        rvPdf.setAdapter(new Pdf_transaction_recycler_adapter(this, "ALL", recordsFromDateResponse.getRecordModelList()));
        ivPdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (created)
                {
                    Toast.makeText(Pdf_print_preview_activity.this,"Pdf Already Created",Toast.LENGTH_SHORT).show();
                }
                else
                    {
                        dialog.show();
                    }
            }
        });

    }

    private void setupDialog()
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.file_name_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // This later call wins over the earlier setCancelable(true), so the dialog closes only
        // through its two buttons.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        etFilename = dialog.findViewById(R.id.filename);
        // The default name is the current time in milliseconds, set once when the dialog is built;
        // reopening the dialog keeps whatever text was last left in the field.
        etFilename.setText(String.valueOf(System.currentTimeMillis()));
        tvConfirm = dialog.findViewById(R.id.dialog_confirm);
        tvCancel = dialog.findViewById(R.id.dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text becomes the file name, with ".pdf" appended in
                // genratepdfstatement.
                genratepdfstatement(etFilename.getText().toString().trim());
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows progress, builds the full bitmap, then writes one page sized to it. All the work runs
     * in this call before the progress dialog is dismissed.
     */
    public void genratepdfstatement(String filename)
    {
        progressDialog.show();
        // Must run before the PageInfo below, because it assigns pageWidth.
        Bitmap bm = getScreenshotFromRecyclerView(rvPdf);
        try {
            File dir = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/ExpenseManager");
            dir.mkdirs();
            // If a file with this name already exists, createNewFile leaves it and
            // FileOutputStream truncates it, so it is overwritten.
            File f = new File(Environment.getExternalStorageDirectory() + "/ExpenseManager/" + filename+".pdf");
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            PdfDocument document = new PdfDocument();

            // The page is pageWidth by the bitmap's height in PDF units, and the bitmap is drawn
            // at the origin without scaling.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, bm.getHeight(), 1).create();

            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            bm.prepareToDraw();
            canvas.drawBitmap(bm, 0, 0, null);

            // finish the page
            document.finishPage(page);
            // The document is written to the stream and closed before the stream itself is closed.
            document.writeTo(fOut);
            document.close();
            fOut.close();
            progressDialog.dismiss();
            Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
            created = true;
        } catch (IOException e) {
            progressDialog.dismiss();
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stacks title, each adapter row and totals into one white ARGB_8888 bitmap, returning null
     * when the RecyclerView has no adapter. Rows are bound into fresh view holders, so rows
     * scrolled off screen are included too.
     */
    public Bitmap getScreenshotFromRecyclerView(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;

            int width = 0;
            Paint paint = new Paint();

            // Cache bitmaps as they are created in order to recycle them later
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;
            // Create our Cache from the maxMemory
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);

            int topSpacing = 0;

            // The title image goes under key "0", rows under "1" to "size", and totals under
            // size+1, which is the order the drawing loop reads them back.
            llTitle.setDrawingCacheEnabled(true);
            llTitle.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            llTitle.buildDrawingCache();
            Bitmap drawingCache = llTitle.getDrawingCache();
            bitmapCache.put(String.valueOf(0), drawingCache);
            height += llTitle.getMeasuredHeight() + topSpacing;
            width += llTitle.getMeasuredWidth();

            for (int i = 0; i < size; i++) {
                // Each row is bound off-screen, measured at the RecyclerView's exact width with
                // unconstrained height, and laid out so its drawing cache has real dimensions.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                // Overwritten on every row, so it ends as the width of the last row.
                pageWidth = holder.itemView.getMeasuredWidth();
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                holder.itemView.buildDrawingCache();
                Bitmap rowDrawingCache = holder.itemView.getDrawingCache();

                if (rowDrawingCache != null) {

                    bitmapCache.put(String.valueOf(i + 1), rowDrawingCache);
                }
                // Re-measured unconstrained; the accumulated height is the sum of the heights laid
                // out above, which the cached images have, and the width is the widest piece.
                holder.itemView.measure(0,0);
                height += holder.itemView.getHeight();
                width  = Math.max(width, holder.itemView.getWidth());

            }

            llTotal.setDrawingCacheEnabled(true);
            llTotal.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            llTotal.buildDrawingCache();
            Bitmap totalDrawingCache = llTotal.getDrawingCache();
            bitmapCache.put(String.valueOf(size+1), totalDrawingCache);

            // Adds the totals to the accumulated size. For example, a 100 px title, three 50 px
            // rows and an 80 px totals view give a 330 px tall bitmap.
            bigBitmap = Bitmap.createBitmap(Math.max(width, llTotal.getMeasuredWidth()), height+llTotal.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);
            int yOffset = 0;
            // Walks keys 0 to size+1 in order, advancing yOffset by each piece's height; the
            // example above draws at 0, 100, 150, 200 and 250.
            for (int j = 0; j <= size+1; j++) {
                Bitmap bitmap = bitmapCache.get(String.valueOf(j));
                bigCanvas.drawBitmap(bitmap, 0f, yOffset, paint);
                yOffset += bitmap.getHeight();
                // Each piece is recycled right after it is drawn onto the big bitmap.
                bitmap.recycle();
            }
            // The title and totals views are kept; dropping their recycled caches lets a later
            // export build them again.
            llTitle.destroyDrawingCache();
            llTotal.destroyDrawingCache();
        }
        return bigBitmap;
    }
}
