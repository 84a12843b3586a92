/*
 * Lists the PDF files kept in an ExpenseManager folder at the root of external storage and shows
 * them in a vertical list. onCreate loads the banner ad and wires the back button. It then scans
 * the folder once through an extension filter and shows either the empty-state text or the list.
 * The same file list is handed to the adapter either way.
 */
package com.talvovio.expensemanager.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.adapters.Saved_pdf_recycler_adapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Saved_statements extends AppCompatActivity {

    ImageView ivBack;
    RecyclerView rvSavedPdf;
    /**
     * Replaced in onCreate by the filtered folder contents; the empty list only holds until then.
     */
    List<File> fileList = new ArrayList<>();
    File folderLocation;
    Saved_pdf_recycler_adapter savedPdfRecyclerAdapter;
    TextView tvNoDocuments ;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_statements);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView = findViewById(R.id.banner_saved);
        adView.loadAd(adRequest);

        tvNoDocuments = findViewById(R.id.no_documents);
        rvSavedPdf = findViewById(R.id.saved_pdf);
        ivBack = findViewById(R.id.iv_back);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rvSavedPdf.setLayoutManager(new LinearLayoutManager(this));

        // mkdirs creates the folder on first use, so a new install lists an empty folder as zero
        // files.
        folderLocation = new File(Environment.getExternalStorageDirectory() + "/ExpenseManager");
        folderLocation.mkdirs();
        File[] pdfFiles = folderLocation.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {

                // files without an extension are not PDFs
                int dotIndex = file.getAbsolutePath().lastIndexOf(".");
                if (dotIndex < 0) {
                    return false;
                }
                // The extension is taken from the last dot of the full path and compared
                // case-sensitively: "a.b.pdf" gives ".pdf" and is kept, while "report.PDF" gives
                // ".PDF" and is dropped.
                String extension = file.getAbsolutePath().substring(dotIndex);

                if (extension.equals(".pdf")) {
                    return true;
                } else {

                    return false;
                }
            }
        });
        // An unreadable or missing folder lists as null, which shows as no documents.
        fileList = pdfFiles == null ? new ArrayList<File>() : Arrays.asList(pdfFiles);

        // Exactly one of the empty-state text and the list is visible; the adapter is still
        // attached when the list is empty.
        if (fileList.size() == 0){
            tvNoDocuments.setVisibility(View.VISIBLE);
            rvSavedPdf.setVisibility(View.GONE);
        }else {
            tvNoDocuments.setVisibility(View.GONE);
            rvSavedPdf.setVisibility(View.VISIBLE);
        }
        savedPdfRecyclerAdapter = new Saved_pdf_recycler_adapter(this ,fileList);
        rvSavedPdf.setAdapter(savedPdfRecyclerAdapter);
    }
}
