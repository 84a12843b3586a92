/*
 * Screen for entering a new transaction, split into two swipeable pages: page 0 holds an
 * expense-entry fragment and page 1 an income-entry fragment. A two-tab header mirrors the pager.
 * Tapping a tab restyles both tabs and moves the pager, and swiping the pager restyles the tabs
 * through the page-change listener. The back arrow triggers the normal back navigation.
 */
package com.talvovio.expensemanager.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvovio.expensemanager.Glob;
import com.talvovio.expensemanager.R;
import com.talvovio.expensemanager.adapters.Viewpager_fragment_adapter;
import com.talvovio.expensemanager.fragments.Add_transaction_fragment;
import com.talvovio.expensemanager.support.Googlead_tool;

import java.util.ArrayList;
import java.util.List;

public class Add_transaction_activity extends AppCompatActivity {

    /**
     * Page order matters: index 0 must stay the expense fragment and index 1 the income fragment,
     * because both the tab clicks and onPageSelected hard-code those positions.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    TextView expTabTxt,inTabTxt;
    LinearLayout expTab,inTab;
    ImageView imgBack;
    ViewPager vpTransaction;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_transaction);
        // The launching intent is handed to Googlead_tool.showFull before any views are looked up.
        Googlead_tool.showFull(getIntent());
        expTab = findViewById(R.id.exp_tab);
        inTab = findViewById(R.id.in_tab);
        expTabTxt = findViewById(R.id.exp_tab_txt);
        inTabTxt = findViewById(R.id.in_tab_txt);

        imgBack = findViewById(R.id.iv_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        vpTransaction = findViewById(R.id.transaction_pager);
        // Each fragment gets its type tag and this activity; a third page would need matching tab
        // code, since the listener only handles positions 0 and 1.
        fragmentList.add(new Add_transaction_fragment(Glob.TYPEEXPENSE,this));
        fragmentList.add(new Add_transaction_fragment(Glob.TYPEINCOME,this));
        vpTransaction.setAdapter(new Viewpager_fragment_adapter(getSupportFragmentManager(),fragmentList));

        vpTransaction.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The selected tab gets the filled drawable with white text and the other tab the
                // bordered drawable with blue text; the two branches are mirror images of each
                // other.
                if(position==0){
                    //expense selected
                    expTab.setBackground(getResources().getDrawable(R.drawable.tab_box_left));
                    expTabTxt.setTextColor(getResources().getColor(R.color.white));
                    inTab.setBackground(getResources().getDrawable(R.drawable.tab_border_box_right));
                    inTabTxt.setTextColor(getResources().getColor(R.color.blue));
                }
                if(position==1){
                    //income selected
                    inTab.setBackground(getResources().getDrawable(R.drawable.tab_box_right));
                    inTabTxt.setTextColor(getResources().getColor(R.color.white));

                    expTab.setBackground(getResources().getDrawable(R.drawable.tab_border_box_left));
                    expTabTxt.setTextColor(getResources().getColor(R.color.blue));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpTransaction.setCurrentItem(0);


        // A tab click restyles the tabs itself and then moves the pager, while the swipe listener
        // applies the same styling, so either path leaves the header consistent with the page.
        inTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inTab.setBackground(getResources().getDrawable(R.drawable.tab_box_right));
                inTabTxt.setTextColor(getResources().getColor(R.color.white));

                expTab.setBackground(getResources().getDrawable(R.drawable.tab_border_box_left));
                expTabTxt.setTextColor(getResources().getColor(R.color.blue));
                vpTransaction.setCurrentItem(1);
            }
        });

        expTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expTab.setBackground(getResources().getDrawable(R.drawable.tab_box_left));
                expTabTxt.setTextColor(getResources().getColor(R.color.white));
                inTab.setBackground(getResources().getDrawable(R.drawable.tab_border_box_right));
                inTabTxt.setTextColor(getResources().getColor(R.color.blue));
                vpTransaction.setCurrentItem(0);

            }
        });


    }



}
