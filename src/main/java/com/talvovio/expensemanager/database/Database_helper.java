/*
 * Keeps income and expense records and their categories in a local SQLite database with two
 * tables, and reads them back as model lists. SQLiteOpenHelper runs onCreate to build both tables
 * the first time the file is created. After that, each public method opens the database itself
 * through getReadableDatabase or getWritableDatabase, so callers only need the constructor.
 * Readers map columns by position into Record_model or Category_model and sort records by their
 * date text. Deleting a category relabels that type's records to a placeholder name instead of
 * removing them. The constructor also fills two month-name lists for callers to index by month
 * number.
 */
package com.talvovio.expensemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvovio.expensemanager.method_extension.Records_from_date_response;
import com.talvovio.expensemanager.model.Category_model;
import com.talvovio.expensemanager.model.Record_model;

import java.util.ArrayList;
import java.util.List;

public class Database_helper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "expmanager.db";
    private static final String TABLE_NAME = "exprecords";
    private static final String TABLE_NAME2 = "categories";
    private static final String ID = "id";
    /**
     * Dates are TEXT, so ORDER BY and the range query compare them character by character. That
     * matches calendar order only for zero-padded year-month-day strings such as onDateSet builds;
     * an unpadded month 9 would sort after 10 because '9' is greater than '1'.
     */
    private static final String DATE = "rdate";
    private static final String TITLE= "title";
    private static final String NOTE = "note";
    private static final String CATEGORY = "category";
    private static final String TYPE = "type"; //INCOME or EXPENSE
    /**
     * Amounts are stored as TEXT, so the database compares them as strings; any arithmetic must
     * parse them first.
     */
    private static final String AMT = "amt";

    /**
     * The column order here fixes the cursor positions the record readers use: id 0, rdate 1,
     * title 2, note 3, category 4, type 5, amt 6. Reordering or inserting columns shifts every
     * getString index below.
     */
    String create_Table_Main = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + ID + " Integer PRIMARY KEY AUTOINCREMENT,"
            + DATE + " TEXT,"
            + TITLE + " TEXT, "
            + NOTE + " TEXT, "
            + CATEGORY + " TEXT, "
            + TYPE + " TEXT, "
            + AMT + " TEXT"
            + ")";
    /**
     * Column positions id 0, category 1, type 2 are what the category readers index into.
     */
    String create_Table_Category = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME2
            + "("
            + ID + " Integer PRIMARY KEY AUTOINCREMENT, "
            + CATEGORY + " TEXT, "
            + TYPE + " TEXT"
            + ")";
    /**
     * Index 0 holds an empty string, so a month number 1 to 12 indexes its name directly;
     * shortMonths follows the same layout.
     */
    public List<String> months = new ArrayList<>();
    public List<String> shortMonths = new ArrayList<>();

    public Database_helper(Context context ) {
        // Version 2: an existing file with a lower version is handed to onUpgrade rather than
        // onCreate.
        super(context, DATABASE_NAME, null, 2);
        // Filled here so both lists are ready as soon as the helper exists.
        setupMonths();
        setupShortMonths();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. IF NOT EXISTS makes each statement
        // a no-op if its table is already there.
        db.execSQL(create_Table_Main);
        db.execSQL(create_Table_Category);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

   }

    /**
     * The id is not put into the values, so AUTOINCREMENT assigns a new one and any id in the
     * model is ignored.
     */
    public void insertRecord(Record_model recordModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(DATE, recordModel.getRdate());
        cv.put(TITLE, recordModel.getTitle());
        cv.put(NOTE, recordModel.getNote());
        cv.put(CATEGORY, recordModel.getCategory());
        cv.put(TYPE, recordModel.getType());
        cv.put(AMT, recordModel.getAmt());
        db.insert(TABLE_NAME, null, cv);
    }

    /**
     * Names are not unique: adding the same name and type twice gives two rows with different ids.
     */
    public void insertCategory(Category_model categoryModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(CATEGORY, categoryModel.getCategory());
        cv.put(TYPE, categoryModel.getType());
        db.insert(TABLE_NAME2, null, cv);
    }
/**
 * SELECT * relies on the table's column order (id, category, type) for the positional reads below.
 */
public List<Category_model> getAllCategories(){
    SQLiteDatabase db = this.getReadableDatabase();
    List<Category_model> categoryModelList = new ArrayList<>();

    Cursor cursor = db.rawQuery("SELECT * FROM " +TABLE_NAME2,null);
    while (cursor.moveToNext()){
        Category_model category_model = new Category_model();
        category_model.setId(cursor.getInt(0));
        category_model.setCategory(cursor.getString(1));
        category_model.setType(cursor.getString(2));
        categoryModelList.add(category_model);
    }
    cursor.close();
    return  categoryModelList;
}
    public List<Category_model> getIncomeCategories(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<Category_model> categoryModelList = new ArrayList<>();

        // The type literal must match exactly, so only rows whose type is spelled 'INCOME' in
        // capitals are returned.
        Cursor cursor = db.rawQuery("SELECT * FROM " +TABLE_NAME2 + " WHERE type='INCOME'",null);
        while (cursor.moveToNext()){
            Category_model category_model = new Category_model();
            category_model.setId(cursor.getInt(0));
            category_model.setCategory(cursor.getString(1));
            category_model.setType(cursor.getString(2));
            categoryModelList.add(category_model);
        }
        cursor.close();
        return  categoryModelList;
    }
    public List<Category_model> getExpenseCategories(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<Category_model> categoryModelList = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM " +TABLE_NAME2 + " WHERE type='EXPENSE'",null);
        while (cursor.moveToNext()){
            Category_model category_model = new Category_model();
            category_model.setId(cursor.getInt(0));
            category_model.setCategory(cursor.getString(1));
            category_model.setType(cursor.getString(2));
            categoryModelList.add(category_model);
        }
        cursor.close();
        return  categoryModelList;
    }

    /**
     * Sorted ascending by the date text; records sharing a date come back in no defined order.
     */
    public List<Record_model> getAllRecords(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<Record_model> recordList = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM " +TABLE_NAME + " ORDER BY rdate ASC",null);
        while (cursor.moveToNext()){
            Record_model recordModel = new Record_model();
            recordModel.setId(cursor.getInt(0));
            recordModel.setRdate(cursor.getString(1));
            recordModel.setTitle(cursor.getString(2));
            recordModel.setNote(cursor.getString(3));
            recordModel.setCategory(cursor.getString(4));
            recordModel.setType(cursor.getString(5));
            recordModel.setAmt(cursor.getString(6));
            recordList.add(recordModel);
        }
        cursor.close();
        return  recordList;
    }
    public List<Record_model> getAllIncomeRecords(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<Record_model> recordList = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM " +TABLE_NAME + " WHERE type='INCOME' ORDER BY rdate ASC",null);
        while (cursor.moveToNext()){
            Record_model recordModel = new Record_model();
            recordModel.setId(cursor.getInt(0));
            recordModel.setRdate(cursor.getString(1));
            recordModel.setTitle(cursor.getString(2));
            recordModel.setNote(cursor.getString(3));
            recordModel.setCategory(cursor.getString(4));
            recordModel.setType(cursor.getString(5));
            recordModel.setAmt(cursor.getString(6));
            recordList.add(recordModel);
        }
        cursor.close();
        return  recordList;
    }
    public List<Record_model> getAllExpenseRecords(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<Record_model> recordList = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM " +TABLE_NAME + " WHERE type='EXPENSE' ORDER BY rdate ASC",null);
        while (cursor.moveToNext()){
            Record_model recordModel = new Record_model();
            recordModel.setId(cursor.getInt(0));
            recordModel.setRdate(cursor.getString(1));
            recordModel.setTitle(cursor.getString(2));
            recordModel.setNote(cursor.getString(3));
            recordModel.setCategory(cursor.getString(4));
            recordModel.setType(cursor.getString(5));
            recordModel.setAmt(cursor.getString(6));
            recordList.add(recordModel);
        }
        cursor.close();
        return  recordList;
    }
    public List<Record_model> getCategoryRecords(String category){
        SQLiteDatabase db = this.getReadableDatabase();
        List<Record_model> recordList = new ArrayList<>();

        // The name is bound as a parameter rather than spliced into the SQL. String.valueOf turns
        // a null name into the text "null", which then matches only a category literally named
        // that.
        Cursor cursor = db.rawQuery("SELECT * FROM " +TABLE_NAME + " WHERE category=? ORDER BY rdate ASC",new String[]{String.valueOf(category)});
        while (cursor.moveToNext()){
            Record_model recordModel = new Record_model();
            recordModel.setId(cursor.getInt(0));
            recordModel.setRdate(cursor.getString(1));
            recordModel.setTitle(cursor.getString(2));
            recordModel.setNote(cursor.getString(3));
            recordModel.setCategory(cursor.getString(4));
            recordModel.setType(cursor.getString(5));
            recordModel.setAmt(cursor.getString(6));
            recordList.add(recordModel);
        }
        cursor.close();
        return  recordList;
    }
    /**
     * Both bounds are inclusive string comparisons, so equal fromDate and toDate return that
     * single day's records. The list is wrapped in a Records_from_date_response instead of being
     * returned directly.
     */
    public Records_from_date_response getRecordsFromDate(String fromDate,String toDate ){
        Records_from_date_response response = new Records_from_date_response();
        SQLiteDatabase db = this.getReadableDatabase();
        List<Record_model> recordList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " +TABLE_NAME + " WHERE rdate >= ? AND rdate <= ? ORDER BY rdate ASC" ,new String[]{String.valueOf(fromDate), String.valueOf(toDate)});
        while (cursor.moveToNext()){
            Record_model recordModel = new Record_model();
            recordModel.setId(cursor.getInt(0));
            recordModel.setRdate(cursor.getString(1));
            recordModel.setTitle(cursor.getString(2));
            recordModel.setNote(cursor.getString(3));
            recordModel.setCategory(cursor.getString(4));
            recordModel.setType(cursor.getString(5));
            recordModel.setAmt(cursor.getString(6));
            recordList.add(recordModel);
        }
        cursor.close();
        response.setRecordModelList(recordList);
        return response;
    }
    public void deleteRecord(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        // An id with no matching row deletes nothing and raises no error.
        db.execSQL("DELETE FROM "+ TABLE_NAME +" WHERE id="+id);
    }
    /**
     * Removes the category row by id, then relabels records of the same name and type. Records
     * store the category name, not its id, so they are matched on name plus type. A type other
     * than EXPENSE or INCOME only removes the row.
     */
    public void deleteCategory(Category_model category_model){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ TABLE_NAME2 +" WHERE id="+category_model.getId());
        if (category_model.getType().equals("EXPENSE")){
            db.execSQL("UPDATE " + TABLE_NAME + " SET category='Unknown Expense' WHERE category=? AND type='EXPENSE'", new Object[]{String.valueOf(category_model.getCategory())});
        }
        if (category_model.getType().equals("INCOME")){
            db.execSQL("UPDATE " + TABLE_NAME + " SET category='Unknown Income' WHERE category=? AND type='INCOME'", new Object[]{String.valueOf(category_model.getCategory())});
        }

    }
    /**
     * Overwrites all six data columns of the row whose id equals the model's id; if no row has
     * that id, nothing changes.
     */
    public void updateRecord(Record_model recordModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DATE, recordModel.getRdate());
        cv.put(TITLE, recordModel.getTitle());
        cv.put(NOTE, recordModel.getNote());
        cv.put(CATEGORY, recordModel.getCategory());
        cv.put(TYPE, recordModel.getType());
        cv.put(AMT, recordModel.getAmt());
        db.update(TABLE_NAME,cv,"id="+recordModel.getId(),null);
    }

    /**
     * Builds a readable dump with seven labelled lines per record followed by two blank lines; an
     * empty list gives an empty string.
     */
    public String printOutput(List<Record_model> recordList){
    StringBuilder output = new StringBuilder();
        for (Record_model recordModel:recordList){
            output.append("ID : "+ recordModel.getId() +"\n");
            output.append("DATE : "+ recordModel.getRdate() +"\n");
            output.append("TITLE : "+ recordModel.getTitle() +"\n");
            output.append("NOTE : "+ recordModel.getNote() +"\n");
            output.append("CATEGORY : "+ recordModel.getCategory() +"\n");
            output.append("TYPE : "+ recordModel.getType() +"\n");
            output.append("AMT : "+ recordModel.getAmt() +" "+"\n");
            output.append("\n");
            output.append("\n");
        }
        return output.toString();
    }
    /**
     * Same format for categories with three labelled lines each; an empty list gives an empty
     * string.
     */
    public String printOutputCategory(List<Category_model> category_modelList){
        StringBuilder output = new StringBuilder();
        for (Category_model category_model:category_modelList){
            output.append("ID : "+ category_model.getId() +"\n");
            output.append("CATEGORY : "+ category_model.getCategory() +"\n");
            output.append("TYPE : "+ category_model.getType() +"\n");
            output.append("\n");
            output.append("\n");
        }
        return output.toString();
    }
    private void setupMonths(){
        // Clearing first keeps a repeated call from appending a second set of names.
        months.clear();
        months.add("");
        months.add("January");
        months.add("February");
        months.add("March");
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");

    }
    /**
     * Abbreviations are not a fixed length: June, July and Sept have four letters, so callers
     * should not assume three characters.
     */
    private void setupShortMonths(){
        shortMonths.clear();
        shortMonths.add("");
        shortMonths.add("Jan");
        shortMonths.add("Feb");
        shortMonths.add("Mar");
        shortMonths.add("Apr");
        shortMonths.add("May");
        shortMonths.add("June");
        shortMonths.add("July");
        shortMonths.add("Aug");
        shortMonths.add("Sept");
        shortMonths.add("Oct");
        shortMonths.add("Nov");
        shortMonths.add("Dec");

    }
}
