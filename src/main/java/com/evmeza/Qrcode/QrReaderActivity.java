/*
 * Runs a barcode scanner screen titled with the current process name, with an up arrow in the
 * toolbar. onCreate inflates the layout and builds the toolbar. onView then finds the views,
 * places the status and detail texts for the current orientation and creates the CaptureManager,
 * which initializeFromIntent and decode need straight afterwards. Each lifecycle override and
 * onSaveInstanceState forwards to that manager after the superclass call, and keys go to the
 * scanner view first.
 */
package com.evmeza.Qrcode;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeza.BlpActivity;
import com.evmeza.R;
import com.evmeza.Utils.BaseActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

public class QrReaderActivity extends BlpActivity {

    private TextView detailText, statusText;
    private DecoratedBarcodeView barcodeScannerView;
    private ViewfinderView viewfinderView;
    private CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_reader);
        onToolbar();
        onView();
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    /**
     * The title is taken from the static BaseActivity.PROCESS_NAME as it stands when the screen is
     * created; a later change to that field does not retitle this toolbar.
     */
    protected void onToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(BaseActivity.PROCESS_NAME);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * In portrait only the status text moves, to bottom centre with a bottom margin of 20. In
     * landscape the detail text goes left and the status text right, each with a margin of 40 on
     * its outer side, and the detail text shrinks to size 20. Any other value from getRotation
     * keeps the placement from the layout file.
     */
    protected void onView() {
        barcodeScannerView = findViewById(R.id.customScanner);
        viewfinderView = findViewById(R.id.zxing_viewfinder_view);
        detailText = findViewById(R.id.detailText);
        statusText = findViewById(R.id.zxing_status_view);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public void btnSkip(View view) {

    }
}
