/*
 * Robolectric tests follow the financial statement flow: Financial_statement_activity loads
 * records between two picked dates and shows their totals, then hands them to
 * Pdf_print_preview_activity, which shows signed, colored rows and writes a PDF under external
 * storage. The preview intent is taken from the application's started-activity queue and used to
 * build the preview screen. Other tests check that the statement bitmap covers the header, every
 * row and the totals, and that nothing is exported when no records are loaded.
 */
package com.talvovio.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.activities.Financial_statement_activity;
import com.talvovio.expensemanager.activities.Pdf_print_preview_activity;
import com.talvovio.expensemanager.support.Custom_utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FinancialStatementTest {
    Application app = RuntimeEnvironment.getApplication();

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsARangeAndExportsItsPdf() throws Exception {
        Records.install();
        String today = Custom_utils.currentDate();
        // Only the record dated today falls in the default range; the other two lie before it.
        Records.add(app, "2000-01-02", "Salary", Glob.UNKNOWNINCOME, Glob.TYPEINCOME, "1000");
        Records.add(app, today, "Food", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "250");
        Records.add(app, "1999-12-31", "Old", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "40");
        Financial_statement_activity a = Robolectric.buildActivity(Financial_statement_activity.class).setup().get();
        View screen = a.getWindow().getDecorView();
        assertEquals(today, text(screen, R.id.from_date));
        assertEquals(today, text(screen, R.id.to_date));
        // Loading today's range lists only Food and hides the load control's background.
        click(a.findViewById(R.id.load_records));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.statement_recycle)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.load_records_bg).getVisibility());

        // Picking a new from date shows the load background again, and the list changes only on
        // the next load.
        click(a.findViewById(R.id.from_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 0, 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2000-01-01", text(screen, R.id.from_date));
        assertEquals(View.VISIBLE, a.findViewById(R.id.load_records_bg).getVisibility());
        click(a.findViewById(R.id.load_records));
        // The widened range takes in Salary and Food but not the older expense record, so the
        // balance is 1000 - 250 = 750.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.statement_recycle)).getAdapter().getItemCount());
        assertEquals("1000", text(screen, R.id.fs_income));
        assertEquals("250", text(screen, R.id.fs_expense));
        assertEquals("750", text(screen, R.id.fs_balance));
        // The to date is changed but not loaded, and the preview header still ends at today, so
        // export follows the last load, not the pickers.
        click(a.findViewById(R.id.to_date));
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 5, 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        click(a.findViewById(R.id.create_pdf));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(Pdf_print_preview_activity.class.getName(), preview.getComponent().getClassName());
        // The preview is built from the started intent, so it receives whatever the statement
        // screen put in it.
        Pdf_print_preview_activity p = Robolectric.buildActivity(Pdf_print_preview_activity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = p.getWindow().getDecorView();
        assertEquals("From 2000-01-01 to " + today, text(page, R.id.date));
        assertEquals("750", text(page, R.id.fs_balance));
        RecyclerView rows = p.findViewById(R.id.pdf_recycle);
        TextView income = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.t_amt);
        TextView expense = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.t_amt);
        // Income rows show a plus sign in green, and expense rows a minus sign in red.
        assertEquals("+ 1000", income.getText().toString());
        assertEquals(ContextCompat.getColor(p, R.color.green), income.getCurrentTextColor());
        assertEquals("- 250", expense.getText().toString());
        assertEquals(ContextCompat.getColor(p, R.color.red), expense.getCurrentTextColor());

        click(p.findViewById(R.id.generatepdf));
        Dialog name = ShadowDialog.getLatestDialog();
        EditText fileName = name.findViewById(R.id.filename);
        // The file-name dialog proposes a 13-digit number, and Cancel dismisses it.
        assertTrue(fileName.getText().toString().matches("\\d{13}"));
        click(name.findViewById(R.id.dialog_cancel));
        assertTrue(!name.isShowing());
        click(p.findViewById(R.id.generatepdf));
        // The same dialog's field is filled with a name; confirming writes the file under
        // ExpenseManager in external storage.
        fileName.setText("statement");
        click(name.findViewById(R.id.dialog_confirm));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        File pdf = new File(Environment.getExternalStorageDirectory(), "ExpenseManager/statement.pdf");
        String written = new String(Files.readAllBytes(pdf.toPath()), "US-ASCII");
        // The bytes start with the PDF header and hold a page tree of one page.
        assertTrue(written.startsWith("%PDF-"));
        assertTrue(written.contains("/Count 1"));
        click(p.findViewById(R.id.generatepdf));
        // A further export from the same preview gives the Pdf Already Created toast.
        assertEquals("Pdf Already Created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statementImageFitsWrappedRowsAndIsMadeAgainOnARetry() throws Exception {
        Records.install();
        String today = Custom_utils.currentDate();
        // This long title is meant to wrap in its row; the expected height uses each row's
        // measured height rather than a fixed row size.
        Records.add(app, today, String.join(" ", Collections.nCopies(6, "groceries")), Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "250");
        Records.add(app, today, "Bus", Glob.UNKNOWNEXPENSE, Glob.TYPEEXPENSE, "5");
        Financial_statement_activity a = Robolectric.buildActivity(Financial_statement_activity.class).setup().get();
        click(a.findViewById(R.id.load_records));
        click(a.findViewById(R.id.create_pdf));
        Pdf_print_preview_activity p = Robolectric.buildActivity(Pdf_print_preview_activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = p.findViewById(R.id.pdf_recycle);
        // Expected image height is the header plus the totals plus both measured rows.
        int height = p.findViewById(R.id.title_layout).getHeight() + p.findViewById(R.id.total).getHeight();
        for (int i = 0; i < 2; i++) {
            height += rows.findViewHolderForAdapterPosition(i).itemView.getHeight();
        }

        Bitmap image = p.getScreenshotFromRecyclerView(rows);
        assertEquals(height, image.getHeight());
        assertEquals(rows.getWidth(), image.getWidth());
        // A second capture must have the same height, so nothing carries over from the first.
        assertEquals(height, p.getScreenshotFromRecyclerView(rows).getHeight());
    }

    @Test
    public void noRecordsShowsEmptyViewAndNoPdf() throws Exception {
        Records.install();
        Financial_statement_activity a = Robolectric.buildActivity(Financial_statement_activity.class).setup().get();
        // Before any load there is nothing to export.
        click(a.findViewById(R.id.create_pdf));
        assertEquals("No data..!", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.load_records));
        // An empty range shows the no-records view, hides the list, and still blocks export
        // without starting the preview.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_records).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.statement_recycle).getVisibility());
        click(a.findViewById(R.id.create_pdf));
        assertEquals("No data..!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
