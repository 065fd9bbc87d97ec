/*
 * Work-record screen that shows seven fragment pages in a ViewPager under scrollable tabs, plus a
 * search row toggled by a button. onView hides the search image, wires the tabs to the pager and
 * builds the pages through setupViewPager; onToolbar sets a fixed title and the up arrow. Back and
 * up both just finish the screen. onCheck closes the screen for a fixed toolbar name or a staff id
 * of 0. It also calls onWorkRecordsApi and closes when every shared record list is empty, and it
 * warns with a dialog and a sound when no network is available.
 */
package com.evmeza;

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
import com.evmeza.Fragment.ProcessCleanFragment;
import com.evmeza.Fragment.ProcessDryFragment;
import com.evmeza.Fragment.ProcessMaterialFragment;
import com.evmeza.Fragment.ProcessPackageFragment;
import com.evmeza.Fragment.ProcessShapeFragment;
import com.evmeza.Fragment.RawMaterialPurchaseFragment;
import com.evmeza.Fragment.RawMaterialSeperateFragment;
import com.evmeza.Utils.BaseActivity;

import spencerstudios.com.ezdialoglib.EZDialog;
import spencerstudios.com.ezdialoglib.EZDialogListener;

public class WorkRecordActivity extends BlpActivity {

    /**
     * Created anew on each setupViewPager call and held only in this field.
     */
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout linearLayout;
    private ImageView imgSearch;
    private EditText editSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_record);

        onToolbar();

        onView();
    }

    /**
     * Adds the seven fragments in a fixed order, each with its own tab title, and sets the adapter
     * only after all of them are added.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new RawMaterialPurchaseFragment(), "ផ្នែកទិញ");
        adapter.addFragment(new RawMaterialSeperateFragment(), "ផ្នែកបែងចែក");
        adapter.addFragment(new ProcessMaterialFragment(), "ផ្នែកទទួល");
        adapter.addFragment(new ProcessCleanFragment(), "ផ្នែកសម្អាត");
        adapter.addFragment(new ProcessShapeFragment(), "ផ្នែកធ្វើពុម្ព");
        adapter.addFragment(new ProcessDryFragment(),  "ផ្នែកសម្ងួត");
        adapter.addFragment(new ProcessPackageFragment(),"ផ្នែកវេចខ្ចប់");
        viewPager.setAdapter(adapter);
    }

    /**
     * Toggles the search row: from GONE it becomes visible and the field takes focus, and from any
     * other state, INVISIBLE included, it becomes GONE.
     */
    public void btnSearch(View view) {
        if(linearLayout.getVisibility() == View.GONE){
            linearLayout.setVisibility(View.VISIBLE);
            editSearch.requestFocus();
        }
        else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    protected void onView() {
        linearLayout = findViewById(R.id.linearLayout);
        imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setVisibility(View.GONE);
        editSearch = findViewById(R.id.search);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Both orientations choose MODE_SCROLLABLE, so the seven tabs can run past the screen
        // width and scroll.
        if(getRotation(this) == "portrait"){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        else if(getRotation(this) == "landscape"){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        setupViewPager(viewPager);

        // All three page callbacks are empty, so page changes trigger nothing here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    protected void onToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("កំណត់ត្រាការងារ");
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Up finishes the screen just as back does, returning to whatever launched it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Back only finishes, the same as the up arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCheck() {
        // Neither branch returns, so the network check below runs even after finish has been
        // called.
        if(BaseActivity.TOOLBAR_NAME.equals("ផ្ទះត្រចៀកកាំ")||BaseActivity.ID_STAFF == 0)
            finish();
        else if(BaseActivity.rawMaterialPurchaseList.isEmpty()
                && BaseActivity.rawMaterialSeperateList.isEmpty()
                && BaseActivity.processMaterialReceiveList.isEmpty()
                && BaseActivity.processCleaningList.isEmpty()
                && BaseActivity.processDryingList.isEmpty()
                && BaseActivity.processShapingList.isEmpty()
                && BaseActivity.processPackagingList.isEmpty()){
            // Reached only when all seven shared lists are empty; onWorkRecordsApi is called and
            // the screen closes right after, while a single non-empty list keeps it open.
            onWorkRecordsApi();
            finish();
        }
        // The warning dialog has one button with an empty click handler and does not close on
        // outside taps.
        if(!isNetworkAvailable()){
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
            // Replaces the shared BaseActivity.mediaPlayer reference with a new player for the
            // no-internet sound.
            BaseActivity.mediaPlayer = MediaPlayer.create(this,R.raw.no_internet);
            BaseActivity.mediaPlayer.start();
        }
    }
}
