/*
 * Report menu screen. It sets the toolbar title from BaseActivity.PROCESS_NAME with an up arrow,
 * shows or hides two images by screen orientation, and its two buttons open ProgressActivity and
 * WorkRecordActivity. onCheck closes the screen for one fixed toolbar name or a staff id of 0.
 */
package com.evmeza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.evmeza.Utils.BaseActivity;

public class ReportActivity extends BlpActivity {

    private ImageView imgProgress, imgWorkRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // onToolbar must follow setContentView, since it looks the toolbar up in the inflated
        // layout.
        onToolbar();

        onView();
    }

    public void btnProgress(View view) {
        Intent intent = new Intent(this,ProgressActivity.class);
        startActivity(intent);
    }

    public void btnWorkRecord(View view) {
        Intent intent = new Intent(this,WorkRecordActivity.class);
        startActivity(intent);
    }
    protected void onToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(BaseActivity.PROCESS_NAME);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void onView() {
        imgProgress = findViewById(R.id.imgProgress);
        imgWorkRecord = findViewById(R.id.imgWorkRecord);
        // Portrait shows both images and landscape hides them; a value matching neither branch
        // leaves them as the layout set them.
        if(getRotation(this) == "portrait"){
            imgProgress.setVisibility(View.VISIBLE);
            imgWorkRecord.setVisibility(View.VISIBLE);
        }
        else if(getRotation(this) == "landscape"){
            imgProgress.setVisibility(View.GONE);
            imgWorkRecord.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCheck() {
        // Either condition alone closes the screen, so with ID_STAFF at 0 it closes whatever the
        // toolbar name is.
        if(BaseActivity.TOOLBAR_NAME.equals("ផ្ទះត្រចៀកកាំ")||BaseActivity.ID_STAFF == 0)
            finish();
    }
}
