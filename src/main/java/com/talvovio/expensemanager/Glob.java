/*
 * Shared constants: the transaction type tags EXPENSE, INCOME and ALL, fallback category names and
 * the database file name; DB_PATH stays null until some code assigns it.
 */
package com.talvovio.expensemanager;

public class Glob {

    public static final String TYPEEXPENSE="EXPENSE";
    public static final String TYPEINCOME = "INCOME";
    public static final String TYPEALL = "ALL";
    public static final String UNKNOWNEXPENSE = "Unknown Expense";
    public static final String UNKNOWNINCOME = "Unknown Income";
    public static String DB_NAME = "expmanager.db";
    public static String DB_PATH;
}
