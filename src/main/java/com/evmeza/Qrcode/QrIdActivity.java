/*
 * Runs a full-screen barcode scanner for the ID step and also lets the user switch camera or skip
 * the scan. onCreate inflates the layout and sets up the toolbar. onView then finds the views and
 * builds the CaptureManager, which must exist before initializeFromIntent and decode run; each
 * lifecycle override forwards to that manager. The screen reads and writes static fields on
 * BaseActivity (toolbar name, camera id, staff id, sex, the shared MediaPlayer and the API
 * service), so its effects reach other screens through that shared state.
 */
package com.evmeza.Qrcode;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeza.BlpActivity;
import com.evmeza.Model.Staff;
import com.evmeza.R;
import com.evmeza.Utils.BaseActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.ezdialoglib.EZDialog;
import spencerstudios.com.ezdialoglib.EZDialogListener;

public class QrIdActivity extends BlpActivity implements DecoratedBarcodeView.TorchListener {
    private TextView detailText, statusText;
    private Button switchFlashlightButton;
    private DecoratedBarcodeView barcodeScannerView;
    private ViewfinderView viewfinderView;
    private CaptureManager capture;

    /**
     * setContentView has to come before onToolbar and onView, since both look up views with
     * findViewById. onToolbar also runs before onView, so the title shown is whatever TOOLBAR_NAME
     * held on entry; onView's reset to the default title only affects screens built later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_id);
        onToolbar();
        onView();
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void onToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(BaseActivity.TOOLBAR_NAME);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
    }

    /**
     * When isNetworkAvailable reports no connection, shows a dialog that a touch outside cannot
     * dismiss and whose button listener does nothing further. It then plays the no_internet clip
     * through the shared static player, replacing the player that field held.
     */
    @Override
    protected void onCheck() {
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

    /**
     * Resets the shared flags first: FIRST becomes true, MAIN_CLICK gets the scan-ID label and
     * TOOLBAR_NAME the default title. The CaptureManager is built last, after the torch listener
     * is attached, and onCreate relies on it being non-null as soon as this returns.
     */
    private void onView() {
        BaseActivity.FIRST = true;
        BaseActivity.MAIN_CLICK = "Scan ID";
        BaseActivity.TOOLBAR_NAME = "ផ្ទះត្រចៀកកាំ";
        barcodeScannerView = findViewById(R.id.scannerId);
        viewfinderView = findViewById(R.id.zxing_viewfinder_view);
        detailText = findViewById(R.id.detailText);
        statusText = findViewById(R.id.zxing_status_view);

        barcodeScannerView.setTorchListener(this);
        // Move the status and detail texts to suit the screen orientation
        if (getRotation(this) == "portrait") {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) statusText.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            statusText.setLayoutParams(layoutParams);
            setMargins(statusText, 0, 0, 0, 20);
        } else if (getRotation(this) == "landscape") {
            FrameLayout.LayoutParams detailLayoutParams = (FrameLayout.LayoutParams) detailText.getLayoutParams();
            FrameLayout.LayoutParams statusLayoutParams = (FrameLayout.LayoutParams) statusText.getLayoutParams();
            detailLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            statusLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            detailText.setLayoutParams(detailLayoutParams);
            detailText.setTextSize(20);
            statusText.setLayoutParams(statusLayoutParams);
            setMargins(detailText, 40, 0, 0, 0);
            setMargins(statusText, 0, 0, 40, 0);
        }
        capture = new CaptureManager(this, barcodeScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    /**
     * The scanner view gets each key first; thanks to the short-circuit ||, only a key it does not
     * consume reaches the default activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }

    /**
     * Asks the package manager whether the device declares the FEATURE_CAMERA_FLASH hardware
     * feature.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    // Toggles the camera id and closes this screen
    @SuppressWarnings("unused")
    public void btnRotate(View view) {
        // Any value other than 0 becomes 0, so the id alternates 0 to 1 to 0; an id of 2, for
        // example, also goes to 0.
        if (BaseActivity.ID_CAMERA == 0) {
            BaseActivity.ID_CAMERA = 1;
        } else {
            BaseActivity.ID_CAMERA = 0;
        }
        finish();
    }

    /**
     * Skips the scan by asking the API, asynchronously, for the staff record with id 1. Only a
     * successful response with a body updates the shared staff id, toolbar name and sex and closes
     * the screen. A failed call, an error response or an exception while enqueuing leaves
     * everything unchanged and keeps the scanner open.
     */
    @SuppressWarnings("unused")
    public void btnSkip(View view) {
        try {
            BaseActivity.apiService.getStaffbyId(1).enqueue(new Callback<Staff>() {
                @Override
                public void onResponse(Call<Staff> call, Response<Staff> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        BaseActivity.ID_STAFF = response.body().getStaff_id();
                        BaseActivity.TOOLBAR_NAME = response.body().getFirst_name() + " " + response.body().getLast_name();
                        BaseActivity.SEX = response.body().getSex();

                        finish();
                        // Java turns a null name into the text null, so a record with both names
                        // null yields "null null", which is swapped for the default title. finish
                        // does not end this method, so the reset still runs after it.
                        if (BaseActivity.TOOLBAR_NAME.equals("null null")) {
                            BaseActivity.TOOLBAR_NAME = "ផ្ទះត្រចៀកកាំ";
                        }
                    }
                }

                @Override
                public void onFailure(Call<Staff> call, Throwable t) {

                }
            });
        } catch (Exception e) {

        }
    }
}
