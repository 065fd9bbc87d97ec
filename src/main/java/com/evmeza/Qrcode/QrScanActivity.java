/*
 * Asks for a weight before scanning. A quantity dialog opens over the scanner when the screen is
 * created, and decoding begins only once the user confirms a non-empty value; that value is stored
 * in the static BaseActivity.quantity and shown in gramText. Cancelling, or confirming an empty
 * field, plays a voice clip and closes the screen, and btnGram reopens the same dialog. onPause
 * finishes the activity, so leaving the screen in any way ends it.
 */
package com.evmeza.Qrcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeza.BlpActivity;
import com.evmeza.R;
import com.evmeza.Utils.BaseActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import spencerstudios.com.ezdialoglib.EZDialog;
import spencerstudios.com.ezdialoglib.EZDialogListener;

public class QrScanActivity extends BlpActivity {
    private TextView detailText, statusText, gramText;
    private DecoratedBarcodeView barcodeScannerView;
    private ViewfinderView viewfinderView;
    private CaptureManager capture;
    /**
     * The dialog pieces are built once in onCreate and kept, so onAlert reshows the same dialog
     * and the entered text stays in userInput between showings.
     */
    private LayoutInflater li;
    private View promptsView;
    private EditText userInput;
    private AlertDialog alertDialog;
    private AlertDialog.Builder alertDialogBuilder;
    private Button cancelButton, okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        onToolbar();
        onView();
        // decode is not called here; scanning waits for the positive button in the quantity
        // dialog.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // Dialog asking for the quantity before scanning starts
        li = LayoutInflater.from(QrScanActivity.this);
        // Inflated with a null parent because the dialog, set through setView, becomes its
        // container.
        promptsView = li.inflate(R.layout.item_dialog_input, null);
        userInput = promptsView.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilder = new AlertDialog.Builder(QrScanActivity.this, R.style.AlertDialogTheme);
        alertDialogBuilder.setView(promptsView);

        // setCancelable(false) means the back key or an outside touch cannot dismiss the dialog;
        // the user must pick one of the two buttons.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("    ទៅមុខបន្ត    ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // An empty field counts as a refusal: a toast shows, the
                                // please_input_qty clip plays and the screen finishes without
                                // scanning.
                                if (TextUtils.isEmpty(userInput.getText().toString())) {
                                    Toast.makeText(QrScanActivity.this, "សូមបញ្ចូលបរិមាណ", Toast.LENGTH_SHORT).show();
                                    BaseActivity.mediaPlayer = MediaPlayer.create(QrScanActivity.this, R.raw.please_input_qty);
                                    BaseActivity.mediaPlayer.start();
                                    finish();
                                } else {
                                    // The text is parsed as a double and concatenated as a Double,
                                    // so entering 250 stores 250.0 and gramText shows 250.0 before
                                    // the unit label. decode runs on every confirmation, including
                                    // ones from a reopened dialog.
                                    BaseActivity.quantity = Double.parseDouble(userInput.getText().toString());
                                    gramText.setText("ទម្ងន់: " + BaseActivity.quantity + " ក្រាម");
                                    capture.decode();
                                    BaseActivity.mediaPlayer = MediaPlayer.create(QrScanActivity.this, R.raw.go_next);
                                    BaseActivity.mediaPlayer.start();
                                }
                            }
                        })
                .setNegativeButton("    បកក្រោយ    ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Toast.makeText(QrScanActivity.this, "បកក្រោយ", Toast.LENGTH_SHORT).show();
                                BaseActivity.mediaPlayer = MediaPlayer.create(QrScanActivity.this, R.raw.back);
                                BaseActivity.mediaPlayer.start();
                                finish();
                            }
                        });
        // create builds the dialog without showing it; onAlert both shows and styles it.
        alertDialog = alertDialogBuilder.create();
        onAlert();
    }

    /**
     * Runs the network check on every start. With no connection it shows a dialog that an outside
     * touch cannot dismiss and plays the no_internet clip. Since onCreate has already shown the
     * quantity dialog, both dialogs can be on screen together.
     */
    @Override
    protected void onStart() {
        super.onStart();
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
     * The detail text is set to the process name at size 30 before the orientation step, so in
     * landscape its size ends up as 20.
     */
    protected void onView() {
        detailText = findViewById(R.id.detailText);
        statusText = findViewById(R.id.zxing_status_view);
        gramText = findViewById(R.id.gramText);
        detailText.setText(BaseActivity.PROCESS_NAME);
        detailText.setTextSize(30);
        barcodeScannerView = findViewById(R.id.customScanner);
        viewfinderView = findViewById(R.id.zxing_viewfinder_view);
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

    protected void onToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("ផ្ទះត្រចៀកកាំ");
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * show must come before getButton, because an AlertDialog's buttons exist only once it has
     * been shown; before that getButton returns null. Each call reshows the same dialog and
     * applies the styling again.
     */
    private void onAlert() {
        alertDialog.show();
        cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setAllCaps(false);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(20);
        okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setBackgroundColor(Color.TRANSPARENT);
        okButton.setAllCaps(false);
        okButton.setTextColor(Color.WHITE);
        okButton.setTextSize(20);
        // Give both buttons the theme's ripple background
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        // These resource backgrounds replace the transparent colour set above.
        cancelButton.setBackgroundResource(outValue.resourceId);
        okButton.setBackgroundResource(outValue.resourceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    /**
     * Finishing here means the home button or another screen on top closes this scanner instead of
     * leaving it paused; a new instance asks for the quantity again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
        finish();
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

    /**
     * Reopens the quantity dialog; confirming again overwrites BaseActivity.quantity and calls
     * decode once more.
     */
    public void btnGram(View view) {
        onAlert();
    }

    public void btnSkip(View view) {
    }
}
