/*
 * Lists a month's transactions in a fragment, filtered by one of three tabs: ALL, EXPENSE or
 * INCOME. currentDate holds the shown month as a year-month-day string. currentPagerpos remembers
 * the chosen tab, so the month buttons reload the same filter. A tab click highlights that tab and
 * loads a fresh View_transaction_fragment for currentDate. A month click runs a fixed order of
 * steps: step currentDate, re-pad it, retitle, then reload the fragment for the remembered tab.
 * onCreate ends by clicking the starting tab, which loads the first list.
 */
package com.talvovio.expensemanager.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.database.Database_helper;
import com.talvovio.expensemanager.fragments.View_transaction_fragment;
import com.talvovio.expensemanager.support.Custom_utils;
import com.talvovio.expensemanager.support.Googlead_tool;

public class View_transaction_activity extends AppCompatActivity {
    /**
     * currentmonth is the current month number as a string; currentDate is the shown month, which
     * every handler parses by splitting on "-".
     */
    String currentmonth, currentDate;
    TextView monthTitle;
    LinearLayout previousMonth;
    LinearLayout nextMonth;
    ImageView ivBack;
    TextView allTabTxt, expTabTxt, inTabTxt;
    LinearLayout allTab, expTab, inTab;
    /**
     * Index of the tab to open first; it must be 0, 1 or 2, because onCreate uses it to index a
     * three-element array.
     */
    int showPage = 0;
    /**
     * Tracks the selected tab (0 ALL, 1 EXPENSE, 2 INCOME), so the month buttons reload with the
     * same transaction type.
     */
    int currentPagerpos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_transaction);
        Googlead_tool.showFull(getIntent());
        currentmonth = Custom_utils.getCurrentMonth();
        // getMonthStart is given the month minus one. Its result must split on "-" into year,
        // month and day, because setTitleMonth, nextMonth, previousMonth and formatCurrentDate all
        // parse it that way.
        currentDate = Custom_utils.getMonthStart(Integer.parseInt(currentmonth) - 1);
        if (getIntent().hasExtra("showPage")) {
            showPage = getIntent().getIntExtra("showPage", 0);
        }
        monthTitle = findViewById(R.id.month_title);
        previousMonth = findViewById(R.id.previous_month);
        nextMonth = findViewById(R.id.next_month);
        allTab = findViewById(R.id.all_tab);
        expTab = findViewById(R.id.exp_tab);
        inTab = findViewById(R.id.in_tab);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        allTabTxt = findViewById(R.id.all_tab_txt);
        expTabTxt = findViewById(R.id.exp_tab_txt);
        inTabTxt = findViewById(R.id.in_tab_txt);

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tab before loading, so a later month change reloads ALL.
                currentPagerpos = 0;
                // Only backgrounds distinguish the selected tab; every text color is set to white
                // either way.
                allTab.setBackground(getResources().getDrawable(R.drawable.box_blue));
                allTabTxt.setTextColor(getResources().getColor(R.color.white));
                expTab.setBackground(getResources().getDrawable(R.drawable.box_dark_gray));
                expTabTxt.setTextColor(getResources().getColor(R.color.white));
                inTab.setBackground(getResources().getDrawable(R.drawable.box_dark_gray));
                inTabTxt.setTextColor(getResources().getColor(R.color.white));
                // The fragment is built with currentDate as it stands now; clicking a tab does not
                // change the month.
                View_transaction_fragment fragment = new View_transaction_fragment(currentDate, "ALL", true);
                Custom_utils.loadFragment(View_transaction_activity.this,
                        fragment, R.id.transaction_frag_container, true);
            }
        });
        expTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records EXPENSE as the tab for later month changes.
                currentPagerpos = 1;
                expTab.setBackground(getResources().getDrawable(R.drawable.box_blue));
                expTabTxt.setTextColor(getResources().getColor(R.color.white));
                allTab.setBackground(getResources().getDrawable(R.drawable.box_dark_gray));
                allTabTxt.setTextColor(getResources().getColor(R.color.white));
                inTab.setBackground(getResources().getDrawable(R.drawable.box_dark_gray));
                inTabTxt.setTextColor(getResources().getColor(R.color.white));
                View_transaction_fragment fragment = new View_transaction_fragment(currentDate, "EXPENSE", true);
                Custom_utils.loadFragment(View_transaction_activity.this,
                        fragment, R.id.transaction_frag_container, true);
            }
        });
        inTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records INCOME as the tab for later month changes.
                currentPagerpos = 2;
                inTab.setBackground(getResources().getDrawable(R.drawable.box_blue));
                inTabTxt.setTextColor(getResources().getColor(R.color.white));
                expTab.setBackground(getResources().getDrawable(R.drawable.box_dark_gray));
                expTabTxt.setTextColor(getResources().getColor(R.color.white));
                allTab.setBackground(getResources().getDrawable(R.drawable.box_dark_gray));
                allTabTxt.setTextColor(getResources().getColor(R.color.white));
                View_transaction_fragment fragment = new View_transaction_fragment(currentDate, "INCOME", true);
                Custom_utils.loadFragment(View_transaction_activity.this,
                        fragment, R.id.transaction_frag_container, true);
            }
        });
        // Sets the title from the starting currentDate before any month button is pressed.
        setTitleMonth();
        previousMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stepping must come before formatCurrentDate. Stepping rebuilds currentDate
                // without padding (month 3 becomes "3"), and formatCurrentDate restores the
                // two-digit form before the fragment receives it.
                previousMonth();
                formatCurrentDate();
                setTitleMonth();
                // Reloads the fragment for the tab recorded in currentPagerpos, so the type filter
                // survives the month change.
                if (currentPagerpos == 0) {
                    View_transaction_fragment fragment = new View_transaction_fragment(currentDate, "ALL", true);
                    Custom_utils.loadFragment(View_transaction_activity.this,
                            fragment, R.id.transaction_frag_container, true);
                } else if (currentPagerpos == 1) {
                    View_transaction_fragment fragment = new View_transaction_fragment(currentDate, "EXPENSE", true);
                    Custom_utils.loadFragment(View_transaction_activity.this,
                            fragment, R.id.transaction_frag_container, true);
                } else if (currentPagerpos == 2) {
                    View_transaction_fragment fragment = new View_transaction_fragment(currentDate, "INCOME", true);
                    Custom_utils.loadFragment(View_transaction_activity.this,
                            fragment, R.id.transaction_frag_container, true);
                }
            }
        });
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same order as the previous button: step, pad, retitle, then reload the
                // current tab.
                nextMonth();
                formatCurrentDate();
                setTitleMonth();
                if (currentPagerpos == 0) {
                    View_transaction_fragment fragment = new View_transaction_fragment(currentDate, "ALL", true);
                    Custom_utils.loadFragment(View_transaction_activity.this,
                            fragment, R.id.transaction_frag_container, true);
                } else if (currentPagerpos == 1) {
                    View_transaction_fragment fragment = new View_transaction_fragment(currentDate, "EXPENSE", true);
                    Custom_utils.loadFragment(View_transaction_activity.this,
                            fragment, R.id.transaction_frag_container, true);
                } else if (currentPagerpos == 2) {
                    View_transaction_fragment fragment = new View_transaction_fragment(currentDate, "INCOME", true);
                    Custom_utils.loadFragment(View_transaction_activity.this,
                            fragment, R.id.transaction_frag_container, true);
                }
            }
        });
        // Starts on the tab that showPage names: 0 ALL (the default), 1 EXPENSE, 2 INCOME.
        new LinearLayout[]{allTab, expTab, inTab}[showPage].performClick();
    }

    public void setTitleMonth() {
        Database_helper helper = new Database_helper(View_transaction_activity.this);
        // The month part is parsed to an int, so "03" and "3" both give 3, and helper.months is
        // looked up by that 1-based number.
        int year = Integer.parseInt(currentDate.split("-")[0]);
        int month = Integer.parseInt(currentDate.split("-")[1]);
        monthTitle.setText(helper.months.get(month) + " " + year);
    }

    /**
     * Moves currentDate forward one month: month 12 becomes month 1 of the following year, and any
     * other month just adds one. The day part is carried over unchanged. The result is not
     * zero-padded, so callers run formatCurrentDate next.
     */
    public void nextMonth() {
        int year = Integer.parseInt(currentDate.split("-")[0]);
        int month = Integer.parseInt(currentDate.split("-")[1]);
        int day = Integer.parseInt(currentDate.split("-")[2]);
        if ((month + 1) == 13) {
            year = year + 1;
            month = 1;
        } else {
            month = month + 1;
        }
        currentDate = year + "-" + month + "-" + day;
    }

    /**
     * Moves currentDate back one month: month 1 becomes month 12 of the previous year, and any
     * other month subtracts one. The day part is carried over unchanged, and the result is left
     * unpadded for formatCurrentDate.
     */
    public void previousMonth() {
        int year = Integer.parseInt(currentDate.split("-")[0]);
        int month = Integer.parseInt(currentDate.split("-")[1]);
        int day = Integer.parseInt(currentDate.split("-")[2]);
        if ((month - 1) == 0) {
            year = year - 1;
            month = 12;
        } else {
            month = month - 1;
        }
        currentDate = year + "-" + month + "-" + day;
    }

    // pads month and day to two digits (yyyy-MM-dd)
    public void formatCurrentDate() {
        StringBuilder date = new StringBuilder();
        int year = Integer.parseInt(currentDate.split("-")[0]);
        int month = Integer.parseInt(currentDate.split("-")[1]);
        int day = Integer.parseInt(currentDate.split("-")[2]);
        date.append(year + "-");
        // Integer division by 10 is 0 only for values 0 to 9, so only single-digit months get a
        // leading "0"; month 3 becomes "03" and month 11 stays "11".
        if ((month / 10) == 0) {
            date.append("0" + month + "-");
        } else {
            date.append(month + "-");
        }
        // The same test pads the day, so day 7 becomes "07".
        if ((day / 10) == 0) {
            date.append("0" + day);
        } else {
            date.append(day);
        }
        currentDate = date.toString();
    }
}
