/*
 * Keeps application-wide state in public static fields, so every activity that extends this class,
 * and any other code, reads and writes the same values. These include work-type codes, the two API
 * service proxies, one record object and one list per process step, supplier and grade lists,
 * per-screen date ranges, and date formats. The static block seeds each date range from the first
 * of the current month to today. The three converters move text between picker, display, database
 * and timestamp layouts, and each returns its input unchanged when parsing fails.
 */
package com.evmeza.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.evmeza.API.ApiClient;
import com.evmeza.API.ApiInterface;
import com.evmeza.API.ApiTest;
import com.evmeza.Database.DatabaseHelper;
import com.evmeza.Model.CheckUpdate;
import com.evmeza.Model.Grade;
import com.evmeza.Model.ProcessCleaning;
import com.evmeza.Model.ProcessDrying;
import com.evmeza.Model.ProcessMaterialReceive;
import com.evmeza.Model.ProcessPackaging;
import com.evmeza.Model.ProcessShaping;
import com.evmeza.Model.Progress;
import com.evmeza.Model.RawMaterialPurchase;
import com.evmeza.Model.RawMaterialSeperate;
import com.evmeza.Model.Supplier;
import com.evmeza.Model.WorkDataDetail;
import com.evmeza.Model.WorkSalaryDetail;
import com.evmeza.Model.WorkedRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BaseActivity extends Activity {
    public static Boolean FIRST = false;
    public static int ID_STAFF = 0;
    public static int ID_USER = 1;
    public static int ID_CAMERA = 0;
    public static MediaPlayer mediaPlayer;
    //Work Type
    public static int wt_rawSeperate = 2;
    public static int wt_processMaterial = 3;
    public static int wt_processClean = 4;
    public static int wt_processShape = 5;
    public static int wt_processDry = 6;
    public static int wt_processPackage = 7;
    public static int wt_rawMaterial = 1;
    public static String GENERATE_TEXT = "";
    public static String PROCESS_NAME = "";
    public static String TOOLBAR_NAME = "\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6";
    public static String SEX = "";
    public static String MAIN_CLICK = "Scan ID";
    public static int RAW_PRODUCT_COUNT;
    public static double quantity;
    /**
     * Both proxies are built when the class is first loaded, so ApiClient.getClient and
     * ApiTest.getTest run at that moment.
     */
    public static ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    public static ApiInterface apiTest = ApiTest.getTest().create(ApiInterface.class);
    /**
     * Starts null and is never assigned in this class, so it must be set before anything reads it.
     */
    public static SharedPreferences sharedPreferences = null;
    public static SharedPreferences.Editor editor;
    /**
     * Each record object is created once and shared, so any change made through one screen is seen
     * by all others until it is replaced.
     */
    public static RawMaterialPurchase rawMaterialPurchase = new RawMaterialPurchase();
    public static RawMaterialSeperate rawMaterialSeperate = new RawMaterialSeperate();
    public static ProcessMaterialReceive processMaterialReceive = new ProcessMaterialReceive();
    public static ProcessCleaning processCleaning = new ProcessCleaning();
    public static ProcessShaping processShaping = new ProcessShaping();
    public static ProcessDrying processDrying = new ProcessDrying();
    public static ProcessPackaging processPackaging = new ProcessPackaging();
    public static List<RawMaterialPurchase> rawMaterials = new ArrayList<>();
    public static List<RawMaterialSeperate> rawProducts = new ArrayList<>();
    public static List<ProcessMaterialReceive> processMaterials = new ArrayList<>();
    public static List<ProcessCleaning> processCleanings = new ArrayList<>();
    public static List<ProcessShaping> processShapings = new ArrayList<>();
    public static List<ProcessDrying> processDryings = new ArrayList<>();
    public static List<ProcessPackaging> processPackagings = new ArrayList<>();
    public static List<Supplier> supplierList = new ArrayList<>();
    public static List<Grade> gradeList = new ArrayList<>();
    public static List<Progress> progressesList = new ArrayList<>();
    public static List<CheckUpdate> checkUpdateList = new ArrayList<>();
    public static List<WorkedRecord> rawMaterialPurchaseList = new ArrayList<>();
    public static List<WorkedRecord> rawMaterialSeperateList = new ArrayList<>();
    public static List<WorkedRecord> processMaterialReceiveList = new ArrayList<>();
    public static List<WorkedRecord> processCleaningList = new ArrayList<>();
    public static List<WorkedRecord> processShapingList = new ArrayList<>();
    public static List<WorkedRecord> processDryingList = new ArrayList<>();
    public static List<WorkedRecord> processPackagingList = new ArrayList<>();
    public static List<WorkSalaryDetail> workSalaryDetailList = new ArrayList<>();
    public static List<WorkDataDetail> workDataDetailList = new ArrayList<>();
    /**
     * All start and end values are day-month-year text in the same layout as formatShow.
     */
    public static String startDateProcessCleaning, endDateProcessCleaning, startDateProcessDrying, endDateProcessDrying, startDateProcessPackaging, endDateProcessPackaging, startDateProcessMaterial, endDateProcessMaterial, startDateRawMaterialPurchase, endDateRawMaterialPurchase, startDateRawMaterialSeperate, endDateRawMaterialSeperate, startDateProcessShaping, endDateProcessShaping, startDateWorkRecord, endDateWorkRecord, startDateSalary, endDateSalary;

    static {

        // Static initializers run in textual order, so this block runs before dbFormat and the
        // other formatter fields below are assigned. The helpers create their own
        // SimpleDateFormat; using formatShow here would hit a null field.
        startDateProcessCleaning = getStartMonthDate();
        startDateProcessDrying = getStartMonthDate();
        startDateProcessPackaging = getStartMonthDate();
        startDateProcessMaterial = getStartMonthDate();
        startDateProcessShaping = getStartMonthDate();
        startDateRawMaterialPurchase = getStartMonthDate();
        startDateRawMaterialSeperate = getStartMonthDate();
        startDateWorkRecord = getStartMonthDate();
        startDateSalary = getStartMonthDate();

        // The values are computed once at class load and do not move forward while the process
        // stays alive past midnight.
        endDateProcessCleaning = getCurrentDate();
        endDateProcessDrying = getCurrentDate();
        endDateProcessPackaging = getCurrentDate();
        endDateProcessMaterial = getCurrentDate();
        endDateRawMaterialPurchase = getCurrentDate();
        endDateRawMaterialSeperate = getCurrentDate();
        endDateProcessShaping = getCurrentDate();
        endDateWorkRecord = getCurrentDate();
        endDateSalary = getCurrentDate();

    }

    public static List<String> supplierItems = new ArrayList<>();
    public static List<String> gradesItems = new ArrayList<>();

    public static SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * A single M means months are not zero-padded when formatting, and parsing accepts one or two
     * digits. The year pattern of three y's still prints a four-digit year in full.
     */
    public static SimpleDateFormat pickerFormat = new SimpleDateFormat("dd-M-yyy");
    public static SimpleDateFormat formatShow = new SimpleDateFormat("dd-MM-yyy");
    public static SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat longFormatShow = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * Formats today with the same pattern as formatShow, using a new formatter on each call.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance(); // creates calendar
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy"); // your format
        String convertedDate = sdf.format(calendar.getTime());
        return convertedDate;
    }

    /**
     * Only the day is reset to 1; month, year and time of day stay as now, giving a day field of
     * 01.
     */
    public static String getStartMonthDate() {
        Calendar calendar = Calendar.getInstance(); // creates calendar
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy"); // your format
        String convertedDate = sdf.format(calendar.getTime());
        return convertedDate;
    }

    public static BroadcastReceiver broadcastReceiver;
    public static final String DATA_SAVED_BROADCAST = "com.evmeza.datasaved";
    /**
     * Shared by all users of the class; nothing here assigns it.
     */
    public static DatabaseHelper db;

    /**
     * Parses day-month-year display text with formatShow and rewrites it as yyyy-MM-dd for the
     * database. SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls
     * into the next month instead of failing.
     */
    public static String convertDate(String date) {
        try {
            // Create date from original format of string
            Date originalDate = formatShow.parse(date);
            // Create date from new string format
            date = dbFormat.format(originalDate);
        } catch (ParseException parseException) {
            // On failure the stack trace is printed and the original string falls through to the
            // return unchanged.
            parseException.printStackTrace();
        }
        return date;
    }

    /**
     * Turns picker text into display text; a one-digit month such as 3 comes back padded as 03.
     */
    public static String convertDateToShow(String date) {
        try {
            // Create date from original format of string
            Date originalDate = pickerFormat.parse(date);
            // Create date from new string format
            date = formatShow.format(originalDate);
        } catch (ParseException parseException) {
            // Unparseable input is returned as given, so callers may receive text still in picker
            // layout.
            parseException.printStackTrace();
        }
        return date;
    }

    /**
     * Reorders a yyyy-MM-dd HH:mm:ss timestamp into day-first order and keeps the time part as it
     * is.
     */
    public static String convertLongDateToShow(String date) {
        try {
            // Create date from original format of string
            Date originalDate = longFormat.parse(date);
            // Create date from new string format
            date = longFormatShow.format(originalDate);
        } catch (ParseException parseException) {
            // If parsing fails, the string is returned untouched in its original layout.
            parseException.printStackTrace();
        }
        return date;
    }
}
