/*
 * Tests for Saved_statements, which lists the ".pdf" files in the ExpenseManager folder on
 * external storage, opens one with an ACTION_VIEW intent and deletes one after a confirmation
 * dialog. When the folder is missing the screen creates it, and when no PDF is found it shows the
 * no_documents view instead of the list. Files without the ".pdf" suffix are neither listed nor
 * touched.
 */
package com.talvovio.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovio.expensemanager.activities.Saved_statements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedStatementsTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the screen reads; the tests create files in it before opening the screen.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "ExpenseManager");

    /**
     * Idles after setup so that work posted while the screen is created has run before its views
     * are read.
     */
    private Saved_statements open() {
        Saved_statements a = Robolectric.buildActivity(Saved_statements.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOpensAndDeletesSavedPdfs() throws Exception {
        Records.install();
        folder.mkdirs();
        // Two PDFs plus two other files: a list count of 2 shows the filter keeps only the ".pdf"
        // names.
        for (String name : new String[]{"march.pdf", "may.pdf", "notes", "april.txt"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        Saved_statements a = open();
        RecyclerView list = a.findViewById(R.id.saved_pdf);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.no_documents).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row order is not assumed, so the file is rebuilt from the name the first row
        // displays.
        File first = new File(folder, ((TextView) row.findViewById(R.id.pdf_text)).getText().toString());
        assertTrue(first.getName().endsWith(".pdf"));

        click(row);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The view intent carries the PDF's own file path with the "application/pdf" type.
        assertEquals(first.getPath(), view.getData().getPath());

        click(row.findViewById(R.id.delete_pdf));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to delete this Pdf file?", ((TextView) confirm.findViewById(R.id.warning_text)).getText().toString());
        // The "no" button closes the dialog and leaves the file in place. The confirm buttons
        // reuse the ids of the category delete dialog.
        click(confirm.findViewById(R.id.n_delete_category));
        assertTrue(first.exists());
        click(row.findViewById(R.id.delete_pdf));
        click(confirm.findViewById(R.id.y_delete_category));
        assertFalse(first.exists());
        // The list change is posted, so the looper is idled before the count is checked: one PDF
        // is left.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        TextView left = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pdf_text);
        assertTrue(new File(folder, left.getText().toString()).exists());
        assertTrue(new File(folder, "notes").exists());
    }

    @Test
    public void makesTheFolderAndShowsNoDocumentsWithoutPdfs() throws Exception {
        Records.install();
        assertFalse(folder.exists());
        Saved_statements a = open();
        assertTrue(folder.isDirectory());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_documents).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.saved_pdf).getVisibility());
        // The folder is replaced with a plain file of the same name. The screen still opens and
        // shows no documents.
        assertTrue(folder.delete() && folder.createNewFile());
        assertEquals(View.VISIBLE, open().findViewById(R.id.no_documents).getVisibility());
    }
}
