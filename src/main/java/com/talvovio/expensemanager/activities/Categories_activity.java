/*
 * Category browser with two swipeable pages: expense categories at position 0 and income
 * categories at position 1, each a View_category_fragment built with this activity and a type tag.
 * A two-tab header and the ViewPager are kept in step. Tab clicks restyle the header and set the
 * page, while swipes restyle it through onPageSelected. A banner ad from the layout is loaded with
 * a default request when the screen is created, and the back arrow is routed through the
 * activity's own onClick.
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
import com.talvovio.expensemanager.fragments.View_category_fragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Categories_activity extends AppCompatActivity implements View.OnClickListener {

    AdView adView;
    /**
     * Holds the pager's pages in order; positions here must match the hard-coded 0 and 1 in the
     * tab listeners and in onPageSelected.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    TextView expTabTxt,inTabTxt;
    LinearLayout expTab,inTab;
    ViewPager vpCategory;
    Viewpager_fragment_adapter vpFragmentAdapter;
    ImageView imgBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        // The banner that receives the ad request is the one found in the layout under
        // banner_category.
        adView = findViewById(R.id.banner_category);
        adView.loadAd(adRequest);

        expTab = findViewById(R.id.exp_tab);
        inTab = findViewById(R.id.in_tab);
        expTabTxt = findViewById(R.id.exp_tab_txt);
        inTabTxt = findViewById(R.id.in_tab_txt);
        vpCategory = findViewById(R.id.category_pager);
        imgBack = findViewById(R.id.iv_back);
        // The back arrow is the only view wired to the activity-level onClick; the tabs use their
        // own anonymous listeners.
        imgBack.setOnClickListener(this);

        expTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expTab.setBackground(getResources().getDrawable(R.drawable.tab_box_left));
                expTabTxt.setTextColor(getResources().getColor(R.color.white));
                inTab.setBackground(getResources().getDrawable(R.drawable.tab_border_box_right));
                inTabTxt.setTextColor(getResources().getColor(R.color.blue));
                vpCategory.setCurrentItem(0);

            }
        });

        // Income tab: the filled right-hand drawable and white text for itself, the bordered
        // left-hand drawable and blue text for the expense tab, then page 1.
        inTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inTab.setBackground(getResources().getDrawable(R.drawable.tab_box_right));
                inTabTxt.setTextColor(getResources().getColor(R.color.white));

                expTab.setBackground(getResources().getDrawable(R.drawable.tab_border_box_left));
                expTabTxt.setTextColor(getResources().getColor(R.color.blue));
                vpCategory.setCurrentItem(1);
            }
        });

        fragmentList.add(new View_category_fragment(this,Glob.TYPEEXPENSE));
        fragmentList.add(new View_category_fragment(this,Glob.TYPEINCOME));

        // The adapter is kept in a field, but here only the pager uses it.
        vpFragmentAdapter = new Viewpager_fragment_adapter(getSupportFragmentManager(),fragmentList);
        vpCategory.setAdapter(vpFragmentAdapter);

        vpCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions other than 0 or 1 change nothing, which holds as long as only two
                // fragments are added.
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
    }

    @Override
    public void onClick(View v) {
        // Compares by identity, so only clicks from the back arrow view act.
        if(v==imgBack){
            onBackPressed();
        }
    }
}
