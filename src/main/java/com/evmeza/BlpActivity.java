/*
 * Base screen that the app's activities extend. On creation it requests suppliers, grades and
 * worked records from the API, then runs onCheck, which subclasses may override. The responses
 * fill shared lists from BaseActivity rather than fields, so every screen reads the same data. The
 * requests are asynchronous, so onCheck runs before they answer and sees only what earlier
 * responses stored. Around this it offers helpers for subclasses: three QR scan launchers, saving
 * a bitmap to the public pictures folder, an orientation label, margins, keyboard and network
 * checks, and back navigation that plays a sound.
 */
package com.evmeza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evmeza.Model.Grade;
import com.evmeza.Model.Supplier;
import com.evmeza.Model.WorkedRecord;
import com.evmeza.Qrcode.QrIdActivity;
import com.evmeza.Qrcode.QrReaderActivity;
import com.evmeza.Qrcode.QrScanActivity;
import com.google.gson.JsonElement;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.evmeza.Utils.BaseActivity.*;

public class BlpActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    protected InputMethodManager inputMethodManager;
    protected NetworkInfo activeNetworkInfo;
    protected ConnectivityManager connectivityManager;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RelativeLayout loadingLayout;
    /**
     * Each integrator is bound to this activity and later given its own capture screen; the ID
     * scan uses the ID_CAMERA camera, the other two use camera 0.
     */
    protected IntentIntegrator integratorCustom, integratorScanId, integratorReader;

    public BlpActivity() {
        // ID_CAMERA is read here and again in onScanCard, so a value changed after construction
        // still takes effect when the scan starts.
        integratorCustom = new IntentIntegrator(BlpActivity.this).setCameraId(0);
        integratorScanId = new IntentIntegrator(BlpActivity.this).setCameraId(ID_CAMERA);
        integratorReader = new IntentIntegrator(BlpActivity.this).setCameraId(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCheck is called from here, so a subclass override runs before the subclass's own
        // onCreate body, for example before setContentView, and must not rely on views.
        onExecuteApi();
        onWorkRecordsApi();
        onCheck();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //close keyboard if opened
        if (detectKeyboard()) {
            closeKeyboard();
        }
    }

    protected void onCheck() {
        // Asks for an ID card scan when the shared toolbar name equals this fixed text or no staff
        // member is set, ID_STAFF being 0.
        if (TOOLBAR_NAME.equals("ផ្ទះត្រចៀកកាំ") || ID_STAFF == 0) {
            Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
            onScanCard();
        }
    }

    protected void clearLogin() {
        // Setting firstRun back to true and restarting at SplashActivity sends the user through
        // the start flow again; commit writes synchronously, so the flag is stored before the new
        // activity starts.
        editor = sharedPreferences.edit();
        editor.putBoolean("firstRun", true);
        editor.commit();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    protected void onScanCard() {
        // Each scan launcher reapplies its camera and capture activity before initiateScan; the
        // result comes back through onActivityResult of the activity that started the scan.
        integratorScanId.setCameraId(ID_CAMERA).setOrientationLocked(false).setCaptureActivity(QrIdActivity.class).initiateScan();
    }

    protected void onReadQR() {
        integratorReader.setCameraId(0).setOrientationLocked(false).setCaptureActivity(QrReaderActivity.class).initiateScan();
    }

    protected void onActivityQRCode() {
        integratorCustom.setCameraId(0).setOrientationLocked(false).setCaptureActivity(QrScanActivity.class).initiateScan();
    }

    protected void saveImageToExternalStorage(Bitmap image, String folder, String name) {
        // Writes the bitmap as JPEG at quality 90 to Pictures/<folder>/<name>.jpg in public
        // external storage, e.g. folder "cards" and name "A1" give .../Pictures/cards/A1.jpg;
        // mkdirs creates the folder when missing, and an existing file of that name is deleted
        // first so the new image replaces it.
        String fullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        OutputStream fOutputStream = null;
        File file = new File(fullPath + "/" + folder);
        file.mkdirs();
        File imageFile = new File(file, name + ".jpg"); // the File to save to
        if (imageFile.exists())
            imageFile.delete();

        // A write error is only printed; the media scan below still runs on the path, asking the
        // media index to pick up the file.
        try {
            fOutputStream = new FileOutputStream(imageFile);

            image.compress(Bitmap.CompressFormat.JPEG, 90, fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // add MediaStore
        MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

    }

    /**
     * Maps the display's rotation from its natural orientation to a label: 0 and 180 degrees give
     * "portrait", while 90, 270 and any other value give "landscape".
     */
    protected String getRotation(Context context) {
        String rotation = "";
        final int orientation = ((WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        switch (orientation) {
            case Surface.ROTATION_0:
                rotation = "portrait";
                break;
            case Surface.ROTATION_90:
                rotation = "landscape";
                break;
            case Surface.ROTATION_180:
                rotation = "portrait";
                break;
            case Surface.ROTATION_270:
                rotation = "landscape";
                break;
            default:
                rotation = "landscape";
                break;
        }
        return rotation;
    }

    protected void setMargins(View v, int left, int top, int right, int bottom) {
        // Has no effect on a view whose layout params carry no margins; otherwise the params are
        // changed in place, and requestLayout makes the new margins apply on the next layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    protected void showKeyboard(boolean show) {
        // Each keyboard helper fetches the input method service into the shared field before use,
        // so none depends on an earlier call having set it; both branches toggle, so the outcome
        // depends on whether the keyboard is showing at that moment.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (show) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    protected void closeKeyboard() {
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hides only: a toggle would open the keyboard when an editor is bound but it is hidden.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected boolean detectKeyboard() {
        boolean isOpen = false;
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Reports true whenever a text editor is bound and accepting input, which can be the case
        // while the keyboard itself is hidden; onStart then only calls closeKeyboard, which has
        // nothing to hide in that case.
        if (inputMethodManager.isAcceptingText()) {
            isOpen = true;
            return isOpen;
        } else return isOpen;
    }

    protected boolean isNetworkAvailable() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that case counts
        // as offline before isConnected is asked.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow finishes the screen; the item is still passed to the superclass
        // so its own handling runs.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer selections go straight to AppCompatActivity's options handling, skipping this
        // class's up-arrow check.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation always plays the back sound before finishing, while onBackPressed plays it
        // only when a staff member is set.
        mediaPlayer = MediaPlayer.create(this, R.raw.back);
        mediaPlayer.start();
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (ID_STAFF != 0) {
            mediaPlayer = MediaPlayer.create(this, R.raw.back);
            mediaPlayer.start();
        }
        // finish is called without super.onBackPressed, so back closes this screen directly.
        finish();
    }

    public void onExecuteApi() {
        // Each list is replaced only on a successful response with a body; on failure, an error
        // code or an empty body, the previous shared data stays. supplierList receives the whole
        // response but supplierItems only names whose status is 1, so an index in supplierItems
        // need not match the same index in supplierList, and screens look suppliers up by name.
        apiService.getAllSupplier().enqueue(new Callback<List<Supplier>>() {
            @Override
            public void onResponse(Call<List<Supplier>> call, Response<List<Supplier>> response) {
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        // Cleared before refilling so repeated calls don't append duplicate names.
                        supplierItems.clear();
                        supplierList = response.body();
                        for (Supplier supplier : supplierList) {
                            if (supplier.getStatus()==1) {
                                String name = supplier.getCompany_name();
                                supplierItems.add(name);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Supplier>> call, Throwable t) {

            }
        });

        // Grades follow the same pattern: gradeList holds every grade, gradesItems only the names
        // of grades with status 1.
        apiService.getAllGrade().enqueue(new Callback<List<Grade>>() {
            @Override
            public void onResponse(Call<List<Grade>> call, Response<List<Grade>> response) {
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        gradesItems.clear();
                        gradeList = response.body();
                        for (Grade grade : gradeList) {
                            if (1==grade.getStatus()) {
                                String name = grade.getGrade_name();
                                gradesItems.add(name);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Grade>> call, Throwable t) {

            }
        });
    }

    public void onWorkRecordsApi() {
        // Start and end dates pass through convertDate before the request. The response's data
        // object must hold seven arrays, each copied into its own shared list: rawMaterials into
        // rawMaterialPurchaseList, rawProducts into rawMaterialSeperateList, then
        // processMaterials, cleanProducts, shapedProducts, driedProducts and packageProducts into
        // the receive, cleaning, shaping, drying and packaging lists.
        apiService.getWorkedRecords(convertDate(startDateWorkRecord), convertDate(endDateWorkRecord)).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        try {
                            // All seven lists are cleared first, and every getter runs before any
                            // loop, so a missing data object or array throws and leaves all seven
                            // lists empty rather than holding older records.
                            rawMaterialPurchaseList.clear();
                            rawMaterialSeperateList.clear();
                            processMaterialReceiveList.clear();
                            processCleaningList.clear();
                            processShapingList.clear();
                            processDryingList.clear();
                            processPackagingList.clear();

                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            JSONArray jsonRawMaterialList = jsonData.getJSONArray("rawMaterials");
                            JSONArray jsonRawProductList = jsonData.getJSONArray("rawProducts");
                            JSONArray jsonProcessMaterialList = jsonData.getJSONArray("processMaterials");
                            JSONArray jsonCleanProductList = jsonData.getJSONArray("cleanProducts");
                            JSONArray jsonShapedProductList = jsonData.getJSONArray("shapedProducts");
                            JSONArray jsonDriedProductList = jsonData.getJSONArray("driedProducts");
                            JSONArray jsonPackageProductList = jsonData.getJSONArray("packageProducts");
                            // Each array element is turned back into JSON text and handed to the
                            // WorkedRecord constructor, one record per element, in array order.
                            for (int choose = 0; choose < jsonRawMaterialList.length(); choose++) {
                                rawMaterialPurchaseList.add(new WorkedRecord(jsonRawMaterialList.get(choose).toString()));
                            }
                            for (int choose = 0; choose < jsonRawProductList.length(); choose++) {
                                rawMaterialSeperateList.add(new WorkedRecord(jsonRawProductList.get(choose).toString()));
                            }
                            for (int choose = 0; choose < jsonProcessMaterialList.length(); choose++) {
                                processMaterialReceiveList.add(new WorkedRecord(jsonProcessMaterialList.get(choose).toString()));
                            }
                            for (int choose = 0; choose < jsonCleanProductList.length(); choose++) {
                                processCleaningList.add(new WorkedRecord(jsonCleanProductList.get(choose).toString()));
                            }
                            for (int choose = 0; choose < jsonShapedProductList.length(); choose++) {
                                processShapingList.add(new WorkedRecord(jsonShapedProductList.get(choose).toString()));
                            }
                            for (int choose = 0; choose < jsonDriedProductList.length(); choose++) {
                                processDryingList.add(new WorkedRecord(jsonDriedProductList.get(choose).toString()));
                            }
                            for (int choose = 0; choose < jsonPackageProductList.length(); choose++) {
                                processPackagingList.add(new WorkedRecord(jsonPackageProductList.get(choose).toString()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }

}
