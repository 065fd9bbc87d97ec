/*
 * Shows one staff member's work records in two tabs for the wt_id and date range passed in the
 * starting Intent. onCreate reads the Intent into static fields, then titles the toolbar from
 * them, then wires the tabs to the ViewPager. The statics hold the most recently opened detail's
 * values and are reachable from other classes. onCheck reloads them when an id is empty, may close
 * the screen, and warns when no network is available.
 */
package com.evmeza;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeza.Adapter.ViewPagerAdapter;
import com.evmeza.Fragment.WorkDetailDataFragment;
import com.evmeza.Fragment.WorkDetailSalaryFragment;
import com.evmeza.Utils.BaseActivity;

import spencerstudios.com.ezdialoglib.EZDialog;
import spencerstudios.com.ezdialoglib.EZDialogListener;

public class WorkRecordDetailActivity extends BlpActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private ImageView imgSearch;
    private EditText editSearch;
    private LinearLayout linearLayout;

    /**
     * These are static, so their values outlive this instance; extras missing from the Intent
     * leave the ids at 0 and the strings at null.
     */
    public static int wt_id, staffId;
    public static String staffName, startDate, endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_record_detail);
        // Must run before onToolbar, which builds the title from staffName and staffId; a missing
        // staff_name makes the title start with null.
        onIntentData();
        onToolbar();
        onView();
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab order follows add order: page 0 is WorkDetailDataFragment and page 1 is
        // WorkDetailSalaryFragment.
        adapter.addFragment(new WorkDetailDataFragment(), "របាយការណ៍ការងារ");
        adapter.addFragment(new WorkDetailSalaryFragment(), "ថ្លៃឈ្នួលពលកម្ម");
        viewPager.setAdapter(adapter);
    }

    private void onIntentData(){
        Intent intent = getIntent();
        staffId = intent.getIntExtra("ID_STAFF", 0);
        wt_id = intent.getIntExtra("wt_id", 0);
        staffName = intent.getStringExtra("staff_name");
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
    }

    protected void onView(){
        linearLayout = findViewById(R.id.linearLayout);

        imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setVisibility(View.GONE);
        editSearch = findViewById(R.id.search);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        if(getRotation(this) == "portrait") tabLayout.setTabMode(TabLayout.MODE_FIXED);
        else if(getRotation(this) == "landscape") tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        setupViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
            }

            @Override public void onPageScrollStateChanged(int i) {}

        });

    }

    /**
     * Toggles the search bar container, and when showing it moves focus to the search field so
     * typing can begin at once.
     */
    public void btnSearch(View view){
        if(linearLayout.getVisibility() == View.GONE){
            linearLayout.setVisibility(View.VISIBLE);
            editSearch.requestFocus();
        }
        else linearLayout.setVisibility(View.GONE);
    }

    protected void onToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(staffName + " (" + staffId +")");
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCheck() {
        // Keeps the screen only when the TOOLBAR_NAME test passes and BaseActivity.ID_STAFF is
        // nonzero, reloading the Intent data if either id is still 0. Otherwise it calls finish,
        // but the network check below still runs because finish does not return early.
        if(BaseActivity.TOOLBAR_NAME != "ផ្ទះត្រចៀកកាំ" && BaseActivity.ID_STAFF != 0) {
            if (staffId == 0 || wt_id==0) onIntentData();
        } else finish();

        // With no network, it builds a dialog that cannot be dismissed by touching outside, whose
        // positive listener is empty, and plays the no_internet sound through the shared
        // BaseActivity.mediaPlayer.
        if (!isNetworkAvailable()) {
            new EZDialog.Builder(this)
                    .setTitle("គ្មានការភ្ជាប់អ៊ីនធឺណិត")
                    .setMessage("សូមពិនិត្យការភ្ជាប់អ៊ីនធឺណិត")
                    .setPositiveBtnText("បិទ")
                    .setCancelableOnTouchOutside(false)
                    .setTitleTextColor(Color.BLACK)
                    .setMessageTextColor(Color.BLACK)
                    .setButtonTextColor(Color.BLACK)
                    .setBackgroundColor(Color.WHITE)
                    .setHeaderColor(Color.TRANSPARENT)
                    .OnPositiveClicked(new EZDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    })
                    .build();
            BaseActivity.mediaPlayer = MediaPlayer.create(this, R.raw.no_internet);
            BaseActivity.mediaPlayer.start();
        }
    }
}
