/*
 * Saves one production record, picked by the shared MAIN_CLICK key, and shows whether the save
 * worked. With a network it uploads through apiService; without one it writes to the local
 * database and an in-memory list. onCreate binds the views, then requestPermission asks for
 * storage and camera access and, once both are granted, starts the save. Each upload is an
 * asynchronous Retrofit call whose callback ends in onSuccess or onFail. For purchase, separation,
 * receiving and packaging, a successful upload also fills GENERATE_TEXT, encodes it as a QR bitmap
 * and stores the image.
 */
package com.evmeza;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeza.Database.DatabaseHelper;
import com.evmeza.Model.Count;
import com.evmeza.Model.ProcessCleaning;
import com.evmeza.Model.ProcessDrying;
import com.evmeza.Model.ProcessMaterialReceive;
import com.evmeza.Model.ProcessPackaging;
import com.evmeza.Model.ProcessShaping;
import com.evmeza.Model.RawMaterialPurchase;
import com.evmeza.Model.RawMaterialSeperate;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.ezdialoglib.EZDialog;
import spencerstudios.com.ezdialoglib.EZDialogListener;

import static com.evmeza.Utils.BaseActivity.*;

/**
 * Reads and writes shared state that it does not declare, such as MAIN_CLICK, the current record
 * objects, GENERATE_TEXT, the lists and apiService. Every save path depends on the views that
 * onView binds.
 */
public class GeneratorActivity extends BlpActivity {

    /**
     * Values for the sync_status argument: the local-storage helpers always receive 0, and the
     * server uploads always send 1.
     */
    public static final int NOT_SYNCED_WITH_SERVER = 0;
    public static final int SYNCED_WITH_SERVER = 1;
    /**
     * Side length in pixels of the square QR code that the encoder is asked for. TextToImageEncode
     * also uses it as the row stride when it fills the bitmap.
     */
    private static final int QRcodeWidth = 500 ;
    /**
     * Holds the most recent QR bitmap that textToImage produced.
     */
    private Bitmap bitmap ;

    private TextView resultText;
    private ImageView imageView;
    private Button btnAction;
    /**
     * Only the offline path in saveToLocal writes through this helper.
     */
    private DatabaseHelper db;

    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generator);
        // Created before any save can start, so that saveToLocal has a database to write to.
        db = new DatabaseHelper(this);

        onToolbar();
        // Must run before requestPermission, because the save paths and onSuccess/onFail use
        // loadingLayout, resultText and btnAction, which are bound here.
        onView();

        // Each MediaPlayer.create here and below creates a new player for one sound and replaces
        // the shared mediaPlayer reference.
        mediaPlayer = MediaPlayer.create(this, R.raw.saving);
        mediaPlayer.start();

        // Starts the whole save. The permission listener then chooses between the server path and
        // the local path.
        requestPermission();
    }


    /**
     * Stamps today's date on the record that MAIN_CLICK selects and starts its upload; the result
     * arrives later in a Retrofit callback. If MAIN_CLICK matches none of the seven keys, nothing
     * is sent and no callback hides the loading layout.
     */
    private void saveToServer() {
        loadingLayout.setVisibility(View.VISIBLE);
        switch (MAIN_CLICK) {
            case "Raw_Material_Purchasing":
                // The date is set just before sending, so a retry through btnAction stamps it
                // again with the date of that attempt.
                rawMaterialPurchase.setImport_date(convertDate(getCurrentDate()));
                saveRawMaterialPurchaseToServer();
                break;
            case "Raw_Material_Separation":
                rawMaterialSeperate.setImport_date(convertDate(getCurrentDate()));
                saveRawMaterialSeperateToServer();
                break;
            case "Process_Material_Receiving":
                processMaterialReceive.setDate(convertDate(getCurrentDate()));
                saveProcessMaterialReceiveToServer();
                break;
            case "Process_Cleaning":
                processCleaning.setDate(convertDate(getCurrentDate()));
                // Unlike the other cases, cleaning passes each field as an argument instead of
                // letting the save method read processCleaning itself.
                saveProcessCleaningToServer(
                        processCleaning.getPm_id(),
                        processCleaning.getStaff_id(),
                        processCleaning.getGrade_id(),
                        processCleaning.getUser_id(),
                        processCleaning.getCp_name(),
                        processCleaning.getQty(),
                        processCleaning.getCost(),
                        processCleaning.getDate(),
                        SYNCED_WITH_SERVER);
                break;
            case "Process_Shaping":
                processShaping.setDate(convertDate(getCurrentDate()));
                saveProcessShapingToServer();
                break;
            case "Process_Drying":
                processDrying.setDate(convertDate(getCurrentDate()));
                saveProcessDryingToServer();
                break;
            case "Process_Packaging":
                processPackaging.setDate(convertDate(getCurrentDate()));
                saveProcessPackagingToServer();

                break;
        }
    }

    /**
     * Writes the selected record to SQLite and to its in-memory list with sync_status 0,
     * synchronously and with no callback. No date is stamped on this path, so the record keeps
     * whatever date it already carries.
     */
    private void saveToLocal() {
        loadingLayout.setVisibility(View.VISIBLE);
        switch (MAIN_CLICK) {
            case "Raw_Material_Purchasing":
                saveRawMaterialToLocalStorage(
                        rawMaterialPurchase.getUser_id(),
                        rawMaterialPurchase.getStaff_id(),
                        rawMaterialPurchase.getSupplier_id(),
                        rawMaterialPurchase.getGrade_id(),
                        rawMaterialPurchase.getRm_name(),
                        rawMaterialPurchase.getQty(),
                        rawMaterialPurchase.getCost(),
                        rawMaterialPurchase.getImport_date(),
                        NOT_SYNCED_WITH_SERVER);
                break;
            case "Raw_Material_Separation":
                saveRawProductToLocalStorage(
                        rawMaterialSeperate.getRm_id(),
                        rawMaterialSeperate.getGrade_id(),
                        rawMaterialSeperate.getUser_id(),
                        rawMaterialSeperate.getStaff_id(),
                        rawMaterialSeperate.getRp_name(),
                        rawMaterialSeperate.getQty(),
                        rawMaterialSeperate.getCost(),
                        rawMaterialSeperate.getImport_date(),
                        NOT_SYNCED_WITH_SERVER);
                break;
            case "Process_Material_Receiving":
                saveProcessMaterialToLocalStorage(
                        processMaterialReceive.getRp_id(),
                        processMaterialReceive.getUser_id(),
                        processMaterialReceive.getStaff_id(),
                        processMaterialReceive.getPm_name(),
                        processMaterialReceive.getQty(),
                        processMaterialReceive.getCost(),
                        processMaterialReceive.getDate(),
                        NOT_SYNCED_WITH_SERVER);
                break;
            case "Process_Cleaning":
                saveProcessCleaningToLocalStorage(
                        processCleaning.getPm_id(),
                        processCleaning.getStaff_id(),
                        processCleaning.getGrade_id(),
                        processCleaning.getUser_id(),
                        processCleaning.getCp_name(),
                        processCleaning.getQty(),
                        processCleaning.getCost(),
                        processCleaning.getDate(),
                        NOT_SYNCED_WITH_SERVER);
                break;
            case "Process_Shaping":
                // The arguments follow the helper's own order, which starts with user_id for
                // shaping, unlike cleaning and drying.
                saveProcessShapingToLocalStorage(
                        processShaping.getUser_id(),
                        processShaping.getPm_id(),
                        processShaping.getStaff_id(),
                        processShaping.getGrade_id(),
                        processShaping.getSp_name(),
                        processShaping.getQty(),
                        processShaping.getCost(),
                        processShaping.getDate(),
                        NOT_SYNCED_WITH_SERVER);
                break;
            case "Process_Drying":
                saveProcessDryingToLocalStorage(
                        processDrying.getPm_id(),
                        processDrying.getStaff_id(),
                        processDrying.getGrade_id(),
                        processDrying.getUser_id(),
                        processDrying.getDp_name(),
                        processDrying.getQty(),
                        processDrying.getCost(),
                        processDrying.getDate(),
                        NOT_SYNCED_WITH_SERVER);
                break;
            case "Process_Packaging":
                // Packaging passes no user_id, so the helper receives eight values instead of
                // nine.
                saveProcessPackagingToLocalStorage(
                        processPackaging.getPm_id(),
                        processPackaging.getStaff_id(),
                        processPackaging.getGrade_id(),
                        processPackaging.getPp_name(),
                        processPackaging.getQty(),
                        processPackaging.getCost(),
                        processPackaging.getDate(),
                        NOT_SYNCED_WITH_SERVER);
                break;
        }
    }

    /**
     * Encodes GENERATE_TEXT as a QR bitmap, shows it in imageView and saves it under PROCESS_NAME.
     * The file name is built as PROCESS_NAME-id-name; for example, PROCESS_NAME P, id 12 and name
     * N give P-12-N. Only purchase, separation, receiving and packaging have cases here, and these
     * match the upload callbacks that call this method. A WriterException is printed and the rest
     * of the image step is skipped.
     */
    private void textToImage(){

        try {
            // GENERATE_TEXT must already hold the new record's text; each caller assigns it just
            // before calling here.
            bitmap = TextToImageEncode(GENERATE_TEXT);
            imageView.setImageBitmap(bitmap);
            switch (MAIN_CLICK) {
                case "Raw_Material_Purchasing":

                    saveImageToExternalStorage(bitmap, PROCESS_NAME,
                            PROCESS_NAME + "-" + rawMaterialPurchase.getRm_id() + "-" + rawMaterialPurchase.getRm_name());
                    break;
                case "Raw_Material_Separation":


                    saveImageToExternalStorage(bitmap, PROCESS_NAME,
                            PROCESS_NAME + "-" + rawMaterialSeperate.getRm_id() + "-" + rawMaterialSeperate.getRp_name());
                    break;
                case "Process_Material_Receiving":

                    saveImageToExternalStorage(bitmap, PROCESS_NAME,
                            PROCESS_NAME + "-" + processMaterialReceive.getPm_id() + "-" + processMaterialReceive.getPm_name());
                    break;
                case "Process_Packaging":

                    saveImageToExternalStorage(bitmap, PROCESS_NAME,
                            PROCESS_NAME + "-" + processPackaging.getPp_id() + "-" + processPackaging.getPp_name());
                    break;

            }

        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views used by the save and result handlers. loadingLayout is a shared field and
     * gets its value here.
     */
    protected void onView() {

        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        resultText = (TextView)findViewById(R.id.resultText);
        imageView = (ImageView)findViewById(R.id.imageView);
        btnAction = (Button) findViewById(R.id.btnAction);
    }

    protected void onToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("\u179a\u1780\u17d2\u179f\u17b6\u1791\u17b7\u1793\u17d2\u1793\u1793\u17d0\u1799");
        setSupportActionBar(toolbar);
        // Enables the up arrow, so its clicks reach the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Uploads the purchase with sync_status 1. The reply carries the new rm_id, which both the QR
     * text and the result message need.
     */
    private void saveRawMaterialPurchaseToServer() {

        apiService.saveRawMaterial(
                rawMaterialPurchase.getUser_id(),
                rawMaterialPurchase.getStaff_id(),
                rawMaterialPurchase.getSupplier_id(),
                rawMaterialPurchase.getGrade_id(),
                rawMaterialPurchase.getRm_name(),
                rawMaterialPurchase.getQty(),
                rawMaterialPurchase.getCost(),
                rawMaterialPurchase.getImport_date(),
                SYNCED_WITH_SERVER)
                .enqueue(new Callback<RawMaterialPurchase>() {
                    @Override
                    public void onResponse(Call<RawMaterialPurchase> call, Response<RawMaterialPurchase> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Copies the id that the server assigned into the shared record, so
                            // textToImage can use it in the image file name.
                            rawMaterialPurchase.setRm_id(response.body().getRm_id());
                            // user_id is reset to ID_USER after a successful save; it is not one
                            // of the QR fields below.
                            rawMaterialPurchase.setUser_id(ID_USER);
                            // The QR payload is colon-separated fields ending in MAIN_CLICK. For
                            // example, rm_id 12, staff 3, supplier 5 and grade 2 give
                            // 12:3:5:2:<name>:<qty>:<date>:Raw_Material_Purchasing.
                            GENERATE_TEXT = rawMaterialPurchase.getRm_id() + ":"
                                    + rawMaterialPurchase.getStaff_id() + ":"
                                    + rawMaterialPurchase.getSupplier_id() + ":"
                                    + rawMaterialPurchase.getGrade_id() + ":"
                                    + rawMaterialPurchase.getRm_name() + ":"
                                    + rawMaterialPurchase.getQty() + ":"
                                    + rawMaterialPurchase.getImport_date() + ":"
                                    + MAIN_CLICK;
                            // The order matters here: textToImage reads the GENERATE_TEXT and the
                            // id that were set just above.
                            textToImage();
                            resultText.setText("ទិន្នន័យលេខ (" + rawMaterialPurchase.getRm_id() + ") បានរក្សាទុក");
                            onSuccess();
                        } else {
                            // A non-success status or an empty body counts as a failure, the same
                            // way a transport error does in onFailure.
                            onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<RawMaterialPurchase> call, Throwable t) {
                        onFail();
                    }
                });
    }


    /**
     * Makes two chained calls: getCount for the source rm_id, then saveRawProduct with a name
     * derived from that count. The second call is made only when the first one succeeds with a
     * body, and a failure at either step ends in onFail.
     */
    private void saveRawMaterialSeperateToServer() {

        apiService.getCount(rawMaterialSeperate.getRm_id())
                .enqueue(new Callback<Count>() {
                    @Override
                    public void onResponse(Call<Count> call, Response<Count> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // RAW_PRODUCT_COUNT is shared state and keeps the server's count after
                            // this call returns.
                            RAW_PRODUCT_COUNT = response.body().getCount();
                            // The name is rp_name, then the grade's name, then count + 1. grade_id
                            // is used as a one-based index into gradeList: rp_name A with grade_id
                            // 2 picks gradeList.get(1), and if that grade is named B and the count
                            // is 4, the name is AB5.
                            String name = rawMaterialSeperate.getRp_name() + gradeList.get(rawMaterialSeperate.getGrade_id() - 1).getGrade_name() + String.valueOf(RAW_PRODUCT_COUNT + 1);

                            apiService.saveRawProduct(
                                    rawMaterialSeperate.getRm_id(),
                                    rawMaterialSeperate.getGrade_id(),
                                    rawMaterialSeperate.getUser_id(),
                                    rawMaterialSeperate.getStaff_id(),
                                    name,
                                    rawMaterialSeperate.getQty(),
                                    rawMaterialSeperate.getCost(),
                                    rawMaterialSeperate.getImport_date(),
                                    SYNCED_WITH_SERVER).enqueue(new Callback<RawMaterialSeperate>() {
                                @Override
                                public void onResponse(Call<RawMaterialSeperate> call, Response<RawMaterialSeperate> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        rawMaterialSeperate.setRp_id(response.body().getRp_id());
                                        // rp_name takes the built name only once it is stored,
                                        // so a retry builds it again from the scanned name.
                                        rawMaterialSeperate.setRp_name(name);
                                        // The payload is
                                        // rp_id:rm_id:grade_id:staff_id:name:qty:date:MAIN_CLICK,
                                        // with the built name in the fifth field.
                                        GENERATE_TEXT = rawMaterialSeperate.getRp_id() + ":"
                                                + rawMaterialSeperate.getRm_id() + ":"
                                                + rawMaterialSeperate.getGrade_id() + ":"
                                                + rawMaterialSeperate.getStaff_id() + ":"
                                                + rawMaterialSeperate.getRp_name() + ":"
                                                + rawMaterialSeperate.getQty() + ":"
                                                + rawMaterialSeperate.getImport_date() + ":"
                                                + MAIN_CLICK;
                                        textToImage();
                                        resultText.setText("ទិន្នន័យលេខ (" + rawMaterialSeperate.getRp_id() + ") បានរក្សាទុក");
                                        onSuccess();
                                    } else {
                                        onFail();
                                    }
                                }

                                @Override
                                public void onFailure(Call<RawMaterialSeperate> call, Throwable t) {
                                    onFail();
                                }
                            });
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<Count> call, Throwable t) {
                        onFail();
                    }
                });

    }


    /**
     * Uploads the received material. The pm_id in the reply goes into the shared record, the QR
     * text and the message.
     */
    private void saveProcessMaterialReceiveToServer() {

        apiService.saveProcessMaterial(
                processMaterialReceive.getRp_id(),
                processMaterialReceive.getUser_id(),
                processMaterialReceive.getStaff_id(),
                processMaterialReceive.getPm_name(),
                processMaterialReceive.getQty(),
                processMaterialReceive.getCost(),
                processMaterialReceive.getDate(),
                SYNCED_WITH_SERVER)
                .enqueue(new Callback<ProcessMaterialReceive>() {
                    @Override
                    public void onResponse(Call<ProcessMaterialReceive> call, Response<ProcessMaterialReceive> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            processMaterialReceive.setPm_id(response.body().getPm_id());
                            // grade_id is taken from the shared record as it stands; it is not one
                            // of the uploaded fields.
                            GENERATE_TEXT = processMaterialReceive.getPm_id() + ":"
                                    + processMaterialReceive.getRp_id() + ":"
                                    + processMaterialReceive.getGrade_id() + ":"
                                    + processMaterialReceive.getStaff_id() + ":"
                                    + processMaterialReceive.getPm_name() + ":"
                                    + processMaterialReceive.getQty() + ":"
                                    + processMaterialReceive.getDate() + ":"
                                    + MAIN_CLICK;
                            textToImage();
                            resultText.setText("ទិន្នន័យលេខ (" + processMaterialReceive.getPm_id() + ") បានរក្សាទុក");
                            onSuccess();
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProcessMaterialReceive> call, Throwable t) {
                        onFail();
                    }
                });
    }


    /**
     * Takes every value as a parameter, and the caller supplies sync_status. Success only sets
     * resultText and calls onSuccess, so cleaning produces no QR image.
     */
    private void saveProcessCleaningToServer(
            int pm_id,
            int staff_id,
            int grade_id,
            int user_id,
            String cp_name,
            double qty,
            double cost,
            String date,
            int sync_status
    ) {

        apiService.saveProcessCleaning(pm_id, staff_id, grade_id, user_id, cp_name, qty, cost, date, sync_status)
                .enqueue(new Callback<ProcessCleaning>() {
                    @Override
                    public void onResponse(Call<ProcessCleaning> call, Response<ProcessCleaning> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            resultText.setText("ទិន្នន័យបានរក្សាទុក");
                            onSuccess();
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProcessCleaning> call, Throwable t) {
                        onFail();
                    }
                });
    }

    /**
     * Shaping, like drying and cleaning, produces no QR image: a successful reply only shows the
     * saved message.
     */
    private void saveProcessShapingToServer() {

        apiService.saveProcessShaping(
                processShaping.getPm_id(),
                processShaping.getStaff_id(),
                processShaping.getGrade_id(),
                processShaping.getUser_id(),
                processShaping.getSp_name(),
                processShaping.getQty(),
                processShaping.getCost(),
                processShaping.getDate(),
                SYNCED_WITH_SERVER)
                .enqueue(new Callback<ProcessShaping>() {
                    @Override
                    public void onResponse(Call<ProcessShaping> call, Response<ProcessShaping> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            resultText.setText("ទិន្នន័យបានរក្សាទុក");
                            onSuccess();
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProcessShaping> call, Throwable t) {
                        onFail();
                    }
                });
    }

    /**
     * Works like saveProcessShapingToServer, but with processDrying's fields and dp_name.
     */
    private void saveProcessDryingToServer() {
        apiService.saveProcessDrying(
                processDrying.getPm_id(), processDrying.getStaff_id(),
                processDrying.getGrade_id(),
                processDrying.getUser_id(),
                processDrying.getDp_name(),
                processDrying.getQty(),
                processDrying.getCost(),
                processDrying.getDate(),
                SYNCED_WITH_SERVER)
                .enqueue(new Callback<ProcessDrying>() {
                    @Override
                    public void onResponse(Call<ProcessDrying> call, Response<ProcessDrying> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            resultText.setText("ទិន្នន័យបានរក្សាទុក");
                            onSuccess();
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProcessDrying> call, Throwable t) {
                        onFail();
                    }
                });
    }

    /**
     * The packaging upload carries no user_id. The pp_id in the reply is used in the QR text and
     * the image file name.
     */
    private void saveProcessPackagingToServer() {
        apiService.saveProcessPackaging(
                processPackaging.getPm_id(),
                processPackaging.getStaff_id(),
                processPackaging.getGrade_id(),
                processPackaging.getPp_name(),
                processPackaging.getQty(),
                processPackaging.getCost(),
                processPackaging.getDate(),
                SYNCED_WITH_SERVER)
                .enqueue(new Callback<ProcessPackaging>() {
                    @Override
                    public void onResponse(Call<ProcessPackaging> call, Response<ProcessPackaging> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            processPackaging.setPp_id(response.body().getPp_id());
                            // The payload is pp_id:staff_id:grade_id:pp_name:qty:date:MAIN_CLICK,
                            // which is one field shorter than the purchase payload because
                            // packaging has no supplier.
                            GENERATE_TEXT = processPackaging.getPp_id() + ":"
                                    + processPackaging.getStaff_id() + ":"
                                    + processPackaging.getGrade_id() + ":"
                                    + processPackaging.getPp_name() + ":"
                                    + processPackaging.getQty() + ":"
                                    + processPackaging.getDate() + ":"
                                    + MAIN_CLICK;
                            textToImage();
                            resultText.setText("ទិន្នន័យលេខ (" + processPackaging.getPp_id() + ") បានរក្សាទុក");
                            onSuccess();
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProcessPackaging> call, Throwable t) {
                        onFail();
                    }
                });
    }

    /**
     * Inserts the row through DatabaseHelper, then appends an equal model object to rawMaterials,
     * so the in-memory list matches the database without a reload. No rm_id is passed on this
     * path, so neither the row nor the model receives one from here.
     */
    private void saveRawMaterialToLocalStorage(int user_id, int staff_id, int supplier_id, int grade_id, String rm_name, double qty, double cost, String date, int sync_status) {


        db.addRawMaterial(
                user_id,
                staff_id,
                supplier_id,
                grade_id,
                rm_name,
                qty,
                cost,
                date,
                sync_status
        );
        // This local variable shadows the shared rawMaterialPurchase, so the shared record stays
        // unchanged.
        RawMaterialPurchase rawMaterialPurchase = new RawMaterialPurchase(
                user_id,
                staff_id,
                supplier_id,
                grade_id,
                rm_name,
                qty,
                cost,
                date,
                sync_status
        );
        rawMaterials.add(rawMaterialPurchase);

    }

    /**
     * Same pattern for raw products. The name is stored as given, without the grade and count
     * suffix that the server path adds.
     */
    private void saveRawProductToLocalStorage(int rm_id, int grade_id, int user_id, int staff_id, String rp_name, double qty, double cost, String date, int sync_status) {
        db.addRawProduct(
                rm_id,
                grade_id,
                user_id,
                staff_id,
                rp_name,
                qty,
                cost,
                date,
                sync_status
        );
        RawMaterialSeperate rawMaterialSeperate = new RawMaterialSeperate(
                rm_id,
                grade_id,
                user_id,
                staff_id,
                rp_name,
                qty,
                cost,
                date,
                sync_status
        );
        rawProducts.add(rawMaterialSeperate);

    }

    /**
     * Receiving takes no grade_id argument, so neither the row nor the model gets one from here.
     */
    private void saveProcessMaterialToLocalStorage(int rp_id, int user_id, int staff_id, String pm_name, double qty, double cost, String date, int sync_status) {

        db.addProcessMaterial(
                rp_id,
                user_id,
                staff_id,
                pm_name,
                qty,
                cost,
                date,
                sync_status
        );
        ProcessMaterialReceive processMaterialReceive = new ProcessMaterialReceive(
                rp_id,
                user_id,
                staff_id,
                pm_name,
                qty,
                cost,
                date,
                sync_status
        );
        processMaterials.add(processMaterialReceive);

    }

    private void saveProcessCleaningToLocalStorage(
            int pm_id,
            int staff_id,
            int grade_id,
            int user_id,
            String cp_name,
            double qty,
            double cost,
            String date,
            int sync_status
    ) {

        // The row and the list entry receive the same nine values in the same order, so both
        // describe the same record.
        db.addProcessCleaning(
                pm_id,
                staff_id,
                grade_id,
                user_id,
                cp_name,
                qty,
                cost,
                date,
                sync_status
        );
        ProcessCleaning processCleaning = new ProcessCleaning(
                pm_id,
                staff_id,
                grade_id,
                user_id,
                cp_name,
                qty,
                cost,
                date,
                sync_status
        );
        // processCleanings is the shared list that is kept in step with the database.
        processCleanings.add(processCleaning);
    }

    /**
     * The parameters start with user_id, unlike the drying and cleaning helpers, and the caller in
     * saveToLocal uses the same order.
     */
    private void saveProcessShapingToLocalStorage(int user_id, int pm_id, int staff_id, int grade_id, String sp_name, double qty, double cost, String date, int sync_status) {

        db.addProcessShaping(
                user_id,
                pm_id,
                staff_id,
                grade_id,
                sp_name,
                qty,
                cost,
                date,
                sync_status
        );
        ProcessShaping processShaping = new ProcessShaping(
                user_id,
                pm_id,
                staff_id,
                grade_id,
                sp_name,
                qty,
                cost,
                date,
                sync_status
        );
        processShapings.add(processShaping);

    }

    /**
     * Like the cleaning helper: pm_id comes first, and user_id comes after grade_id.
     */
    private void saveProcessDryingToLocalStorage(int pm_id, int staff_id, int grade_id, int user_id, String dp_name, double qty, double cost, String date, int sync_status) {

        db.addProcessDrying(
                pm_id,
                staff_id,
                grade_id,
                user_id,
                dp_name,
                qty,
                cost,
                date,
                sync_status
        );
        ProcessDrying processDrying = new ProcessDrying(
                pm_id,
                staff_id,
                grade_id,
                user_id,
                dp_name,
                qty,
                cost,
                date,
                sync_status
        );
        processDryings.add(processDrying);

    }

    /**
     * Packaging has no user_id, so eight values are stored.
     */
    private void saveProcessPackagingToLocalStorage(int pm_id, int staff_id, int grade_id, String pp_name, double qty, double cost, String date, int sync_status) {

        db.addProcessPackaging(
                pm_id,
                staff_id,
                grade_id,
                pp_name,
                qty,
                cost,
                date,
                sync_status
        );
        ProcessPackaging processPackaging = new ProcessPackaging(
                pm_id,
                staff_id,
                grade_id,
                pp_name,
                qty,
                cost,
                date,
                sync_status
        );
        processPackagings.add(processPackaging);

    }

    /**
     * Returns a square QR bitmap of QRcodeWidth pixels. It returns null when the encoder rejects
     * the input with IllegalArgumentException, and a WriterException propagates to the caller.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Passing null as the hints map leaves the encoder on its default settings.
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE, QRcodeWidth, QRcodeWidth, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Holds one color int per pixel, row by row: pixel (x, y) sits at y * width + x, so with
        // width 500 the pixel (3, 2) is index 1003.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Set modules take the black color resource and clear modules take the white one.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black):getResources().getColor(R.color.white);
            }
        }
        // ARGB_4444 stores each pixel in 16 bits, so the colors are reduced when the pixels are
        // written.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        // The stride is the length of one row in pixels, so it must equal bitMatrixWidth, which
        // it does because encode was asked for QRcodeWidth.
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Ends the loading state and shows btnAction. btnAction, onBackPressed and the home item
     * compare against the label set here.
     */
    public void onSuccess() {
        loadingLayout.setVisibility(View.GONE);
        mediaPlayer = MediaPlayer.create(this, R.raw.save_success);
        mediaPlayer.start();
        btnAction.setText("រួចរាល់");
        btnAction.setVisibility(View.VISIBLE);
    }

    /**
     * Also reached right after an offline local save, so the retry label appears even though the
     * record was written locally.
     */
    public void onFail() {

        loadingLayout.setVisibility(View.GONE);
        mediaPlayer = MediaPlayer.create(this, R.raw.save_fail);
        mediaPlayer.start();
        resultText.setText("ទិន្នន័យមិនទាន់បានរក្សាទុក");
        btnAction.setText("ព្យាយាមម្តងទៀត");
        btnAction.setVisibility(View.VISIBLE);

    }

    /**
     * Asks for storage and camera access through Dexter. The save itself runs only inside the
     * listener, after the user has answered.
     */
    private void requestPermission() {
        // onSameThread delivers the listener calls on the thread that called check. Here that
        // thread is the one running onCreate or btnAction.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    // With no network the record is kept in the local database instead.
                    if (isNetworkAvailable()) {
                        saveToServer();
                    } else {
                        saveToLocal();
                        onFail();
                    }
                } else {
                    // If any permission is denied, no save runs, and the fail state makes
                    // btnAction offer a retry.
                    Toast.makeText(getApplicationContext(), "សូមចុចការអនុញ្ញាត", Toast.LENGTH_SHORT).show();
                    onFail();
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // No explanation is shown; the request just goes on to the system prompt.
                token.continuePermissionRequest();
            }
        }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // The dialog has only a positive button. Dismissing it any other way leaves the fail state
        // in place.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // 101 is the only request code this class uses.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onCheck() {
        // Only warns and does not stop any save: it shows a dialog whose button listener is empty
        // and plays the no-internet sound.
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
            mediaPlayer = MediaPlayer.create(this, R.raw.no_internet);
            mediaPlayer.start();
        }
    }

    /**
     * Finishes when the button carries the label set by onSuccess. Otherwise it runs
     * requestPermission again, which repeats the permission check, the network check and the whole
     * save.
     */
    public void btnAction(View v) {
        if (btnAction.getText() == "រួចរាល់")
            finish();
        else
            requestPermission();
    }

    /**
     * super.onBackPressed is never called, so the default back action never runs. Back can close
     * the screen only through the two label checks below, and each plays the back sound before
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (btnAction.getText() == "រួចរាល់") {
            mediaPlayer = MediaPlayer.create(this, R.raw.back);
            mediaPlayer.start();
            finish();
        } else if (btnAction.getText() == "ព្យាយាមម្តងទៀត") {
            mediaPlayer = MediaPlayer.create(this, R.raw.back);
            mediaPlayer.start();
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow that onToolbar enables follows the same label rules as onBackPressed.
            // The method returns true below, so the event is consumed.
            case android.R.id.home:
                if (btnAction.getText() == "រួចរាល់") {
                    mediaPlayer = MediaPlayer.create(this, R.raw.back);
                    mediaPlayer.start();
                    finish();
                } else if (btnAction.getText() == "ព្យាយាមម្តងទៀត") {
                    mediaPlayer = MediaPlayer.create(this, R.raw.back);
                    mediaPlayer.start();
                    finish();
                }
                break;
            default:
                // Any other menu item goes to the parent activity's handler.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
