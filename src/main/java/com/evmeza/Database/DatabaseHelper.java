/*
 * Keeps a local SQLite store of seven record tables: raw material, raw product and five processing
 * stages. Each table has its own autoincrement id, a quantity, a cost, a date string and a status
 * flag. Callers insert rows through the add methods, read them back as cursors, and later change
 * status through the update methods. Rows whose status is 0 are what the unsynced queries return.
 * SQLiteOpenHelper opens the database on first use, runs onCreate once for a new file and runs
 * onUpgrade when DATABASE_VERSION rises. The add methods close the connection after each insert,
 * while the read methods leave it open because the returned cursor still reads from it.
 */
package com.evmeza.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * All methods share the one connection that SQLiteOpenHelper caches for this instance. A close in
 * one method ends that connection, and the next getWritableDatabase or getReadableDatabase call
 * opens a new one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name under the app's database directory; changing it opens a new empty database instead
     * of the existing one.
     */
    public static final String DB_NAME = "BLPDATABASE";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which here drops
     * every table and its rows. Lowering it makes opening fail, because the default onDowngrade
     * throws.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {

        // Passing null selects the default cursor factory. Nothing is opened here: the file, and
        // onCreate on a fresh install, wait for the first getWritableDatabase or
        // getReadableDatabase call.
        super(context, DB_NAME, null, DATABASE_VERSION);
        Log.d("db","Database created");
    }

    /**
     * These names feed the CREATE and DROP statements and every query below. A renamed constant
     * also needs a version bump, because an existing file keeps the old table until onUpgrade
     * recreates it.
     */
    public static final String TABLE_RAW_MATERIAL = "raw_material";
    public static final String TABLE_RAW_PRODUCT = "raw_product";
    public static final String TABLE_PROCESS_CLEANING = "process_cleaning";
    public static final String TABLE_PROCESS_DRYING = "process_drying";
    public static final String TABLE_PROCESS_MATERIAL = "process_material";
    public static final String TABLE_PROCESS_PACKAGING = "process_packaging";
    public static final String TABLE_PROCESS_SHAPING = "process_shaping";

    /**
     * Several column names appear in more than one table, and the id columns rm_id, rp_id and
     * pm_id also appear as plain INTEGER columns in other tables. No FOREIGN KEY clause ties them,
     * so nothing checks that a referenced row exists.
     */
    public static final String COLUMN_RM_ID = "rm_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_STAFF_ID = "staff_id";
    public static final String COLUMN_SUPPLIER_ID = "supplier_id";
    public static final String COLUMN_GRADE_ID = "grade_id";
    public static final String COLUMN_RM_NAME = "rm_name";
    public static final String COLUMN_QTY = "qty";
    public static final String COLUMN_COST = "cost";
    public static final String COLUMN_IMPORT_DATE = "import_date";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_RP_ID = "rp_id";
    public static final String COLUMN_RP_NAME = "rp_name";
    public static final String COLUMN_BALANCE = "balance";
    public static final String COLUMN_CP_ID = "cp_id";
    public static final String COLUMN_PM_ID = "pm_id";
    public static final String COLUMN_CP_NAME = "cp_name";
    public static final String COLUMN_DP_ID = "dp_id";
    public static final String COLUMN_DP_NAME = "dp_name";
    public static final String COLUMN_PM_NAME = "pm_name";
    public static final String COLUMN_PP_ID = "pp_id";
    public static final String COLUMN_PP_NAME = "pp_name";
    public static final String COLUMN_SP_ID = "sp_id";
    public static final String COLUMN_SP_NAME = "sp_name";

    /**
     * SQLite gives DECIMAL(8,2) and DATE NUMERIC affinity and does not enforce the precision, so a
     * date string that does not look like a number is stored as text. TINYINT holds the flag that
     * the unsynced queries compare with 0. AUTOINCREMENT keeps ids rising and never reuses one,
     * even after deletes.
     */
    private static final String CREATE_TABLE_RAW_MATERIAL =
            "CREATE TABLE " + TABLE_RAW_MATERIAL +
                    "(" + COLUMN_RM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_USER_ID + " INTEGER, " +
                    COLUMN_STAFF_ID + " INTEGER, " +
                    COLUMN_SUPPLIER_ID + " INTEGER, " +
                    COLUMN_GRADE_ID + " INTEGER, " +
                    COLUMN_RM_NAME + " VARCHAR, " +
                    COLUMN_QTY + " DECIMAL(8,2), " +
                    COLUMN_COST + " DECIMAL(8,2), " +
                    COLUMN_IMPORT_DATE + " DATE, " +
                    COLUMN_STATUS + " TINYINT);";

    /**
     * Same shape as raw_material, minus supplier_id, plus an rm_id and a balance column.
     * addRawProduct does not set balance, so rows it inserts hold NULL there.
     */
    private static final String CREATE_TABLE_RAW_PRODUCT =
            "CREATE TABLE " + TABLE_RAW_PRODUCT +
                    "(" + COLUMN_RP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_RM_ID + " INTEGER, " +
                    COLUMN_GRADE_ID + " INTEGER, " +
                    COLUMN_USER_ID + " INTEGER, " +
                    COLUMN_STAFF_ID + " INTEGER, " +
                    COLUMN_RP_NAME + " VARCHAR, " +
                    COLUMN_QTY + " DECIMAL(8,2), " +
                    COLUMN_BALANCE + " DECIMAL(8,2), " +
                    COLUMN_COST + " DECIMAL(8,2), " +
                    COLUMN_IMPORT_DATE + " DATE, " +
                    COLUMN_STATUS + " TINYINT);";

    /**
     * Cleaning, drying and shaping share one layout: their own id, a pm_id, staff, grade and user
     * ids, a name, and the common qty, cost, date and status columns.
     */
    private static final String CREATE_TABLE_PROCESS_CLEANING =
            "CREATE TABLE " + TABLE_PROCESS_CLEANING +
                    "(" + COLUMN_CP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_PM_ID + " INTEGER, " +
                    COLUMN_STAFF_ID + " INTEGER, " +
                    COLUMN_GRADE_ID + " INTEGER, " +
                    COLUMN_USER_ID + " INTEGER, " +
                    COLUMN_CP_NAME + " VARCHAR, " +
                    COLUMN_QTY + " DECIMAL(8,2), " +
                    COLUMN_COST + " DECIMAL(8,2), " +
                    COLUMN_IMPORT_DATE + " DATE, " +
                    COLUMN_STATUS + " TINYINT);";

    private static final String CREATE_TABLE_PROCESS_DRYING =
            "CREATE TABLE " + TABLE_PROCESS_DRYING +
                    "(" + COLUMN_DP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_PM_ID + " INTEGER, " +
                    COLUMN_STAFF_ID + " INTEGER, " +
                    COLUMN_GRADE_ID + " INTEGER, " +
                    COLUMN_USER_ID + " INTEGER, " +
                    COLUMN_DP_NAME + " VARCHAR, " +
                    COLUMN_QTY + " DECIMAL(8,2), " +
                    COLUMN_COST + " DECIMAL(8,2), " +
                    COLUMN_IMPORT_DATE + " DATE, " +
                    COLUMN_STATUS + " TINYINT);";

    /**
     * Holds rp_id where the stage tables hold pm_id, and has no grade_id column, so
     * addProcessMaterial takes no grade argument.
     */
    private static final String CREATE_TABLE_PROCESS_MATERIAL =
            "CREATE TABLE " + TABLE_PROCESS_MATERIAL +
                    "(" + COLUMN_PM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_RP_ID + " INTEGER, " +
                    COLUMN_USER_ID + " INTEGER, " +
                    COLUMN_STAFF_ID + " INTEGER, " +
                    COLUMN_PM_NAME + " VARCHAR, " +
                    COLUMN_QTY + " DECIMAL(8,2), " +
                    COLUMN_COST + " DECIMAL(8,2), " +
                    COLUMN_IMPORT_DATE + " DATE, " +
                    COLUMN_STATUS + " TINYINT);";

    /**
     * Packaging has no user_id column, unlike the other stage tables, so addProcessPackaging takes
     * no user argument.
     */
    private static final String CREATE_TABLE_PROCESS_PACKAGING =
            "CREATE TABLE " + TABLE_PROCESS_PACKAGING +
                    "(" + COLUMN_PP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_PM_ID + " INTEGER, " +
                    COLUMN_STAFF_ID + " INTEGER, " +
                    COLUMN_GRADE_ID + " INTEGER, " +
                    COLUMN_PP_NAME + " VARCHAR, " +
                    COLUMN_QTY + " DECIMAL(8,2), " +
                    COLUMN_COST + " DECIMAL(8,2), " +
                    COLUMN_IMPORT_DATE + " DATE, " +
                    COLUMN_STATUS + " TINYINT);";

    /**
     * Column order here (user_id before pm_id) matches the parameter order of addProcessShaping,
     * which differs from the cleaning and drying methods.
     */
    private static final String CREATE_TABLE_PROCESS_SHAPING =
            "CREATE TABLE " + TABLE_PROCESS_SHAPING +
                    "(" + COLUMN_SP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_USER_ID + " INTEGER, " +
                    COLUMN_PM_ID + " INTEGER, " +
                    COLUMN_STAFF_ID + " INTEGER, " +
                    COLUMN_GRADE_ID + " INTEGER, " +
                    COLUMN_SP_NAME + " VARCHAR, " +
                    COLUMN_QTY + " DECIMAL(8,2), " +
                    COLUMN_COST + " DECIMAL(8,2), " +
                    COLUMN_IMPORT_DATE + " DATE, " +
                    COLUMN_STATUS + " TINYINT);";

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLiteOpenHelper calls onCreate only when the file has no schema version yet, inside a
        // transaction it manages. If any statement throws, creation rolls back and is retried on
        // the next open. No table references another, so the order of these statements carries no
        // dependency.
        db.execSQL(CREATE_TABLE_RAW_MATERIAL);
        db.execSQL(CREATE_TABLE_RAW_PRODUCT);
        db.execSQL(CREATE_TABLE_PROCESS_CLEANING);
        db.execSQL(CREATE_TABLE_PROCESS_DRYING);
        db.execSQL(CREATE_TABLE_PROCESS_MATERIAL);
        db.execSQL(CREATE_TABLE_PROCESS_PACKAGING);
        db.execSQL(CREATE_TABLE_PROCESS_SHAPING);
        Log.d("db","Table created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS lets each drop succeed even when that table is absent. Every stored row,
        // including those whose status is still 0, is lost on any upward version change.
        String DROP_TABLE_RAW_MATERIAL = "DROP TABLE IF EXISTS " + TABLE_RAW_MATERIAL;
        String DROP_TABLE_RAW_PRODUCT = "DROP TABLE IF EXISTS " + TABLE_RAW_PRODUCT;
        String DROP_TABLE_PROCESS_CLEANING = "DROP TABLE IF EXISTS " + TABLE_PROCESS_CLEANING;
        String DROP_TABLE_PROCESS_DRYING = "DROP TABLE IF EXISTS " + TABLE_PROCESS_DRYING;
        String DROP_TABLE_PROCESS_MATERIAL = "DROP TABLE IF EXISTS " + TABLE_PROCESS_MATERIAL;
        String DROP_TABLE_PROCESS_PACKAGING = "DROP TABLE IF EXISTS " + TABLE_PROCESS_PACKAGING;
        String DROP_TABLE_PROCESS_SHAPING = "DROP TABLE IF EXISTS " + TABLE_PROCESS_SHAPING;

        db.execSQL(DROP_TABLE_RAW_MATERIAL);
        db.execSQL(DROP_TABLE_RAW_PRODUCT);
        db.execSQL(DROP_TABLE_PROCESS_CLEANING);
        db.execSQL(DROP_TABLE_PROCESS_DRYING);
        db.execSQL(DROP_TABLE_PROCESS_MATERIAL);
        db.execSQL(DROP_TABLE_PROCESS_PACKAGING);
        db.execSQL(DROP_TABLE_PROCESS_SHAPING);
        // Reusing onCreate makes the rebuilt schema match a fresh install exactly.
        onCreate(db);
        Log.d("db", "Table upgraded");
    }

    /**
     * Inserts one raw_material row and returns true on every path. The row id that insert returns,
     * or -1 on failure, is not passed back to callers. The date string is stored exactly as given,
     * so its format is whatever callers send.
     */
    public boolean addRawMaterial(int userID, int staffID, int supplierID, int gradeID, String name, double qty,
                                  double cost, String date, int status) {

        // Opens the file, first running onCreate or onUpgrade if needed, and throws if the storage
        // cannot be opened.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, userID);
        values.put(COLUMN_STAFF_ID, staffID);
        values.put(COLUMN_SUPPLIER_ID, supplierID);
        values.put(COLUMN_GRADE_ID, gradeID);
        values.put(COLUMN_RM_NAME, name);
        // qty and cost arrive as double and are stored under NUMERIC affinity, so 12.50 is kept as
        // the real 12.5; no rounding to two places happens here.
        values.put(COLUMN_QTY, qty);
        values.put(COLUMN_COST, cost);
        values.put(COLUMN_IMPORT_DATE, date);
        // Callers choose the initial flag; passing 0 makes the row appear in
        // getUnsyncedRawMaterials until a status update changes it.
        values.put(COLUMN_STATUS, status);

        // The null second argument needs no fallback column because values is never empty here.
        db.insert(TABLE_RAW_MATERIAL, null, values);
        // After this close, the next helper call reopens the connection.
        db.close();
        Log.d("db", "Raw Material added");
        return true;
    }

    /**
     * Parameter order (rmID, gradeID, userID, staffID) differs from addRawMaterial and follows the
     * raw_product column order, so callers must match it by position.
     */
    public boolean addRawProduct(int rmID, int gradeID, int userID, int staffID, String name, double qty,
                                  double cost, String date, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_RM_ID, rmID);
        values.put(COLUMN_GRADE_ID, gradeID);
        values.put(COLUMN_USER_ID, userID);
        values.put(COLUMN_STAFF_ID, staffID);
        values.put(COLUMN_RP_NAME, name);
        values.put(COLUMN_QTY, qty);
        values.put(COLUMN_COST, cost);
        values.put(COLUMN_IMPORT_DATE, date);
        values.put(COLUMN_STATUS, status);

        db.insert(TABLE_RAW_PRODUCT, null, values);
        db.close();
        Log.d("db", "Raw Product added");
        return true;
    }

    /**
     * Cleaning and drying take pmID, staffID, gradeID, userID in that order. Swapping two int
     * arguments still compiles and stores the values in the wrong columns.
     */
    public boolean addProcessCleaning(int pmID, int staffID, int gradeID, int userID, String name, double qty,
                                 double cost, String date, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_PM_ID, pmID);
        values.put(COLUMN_STAFF_ID, staffID);
        values.put(COLUMN_GRADE_ID, gradeID);
        values.put(COLUMN_USER_ID, userID);
        values.put(COLUMN_CP_NAME, name);
        values.put(COLUMN_QTY, qty);
        values.put(COLUMN_COST, cost);
        values.put(COLUMN_IMPORT_DATE, date);
        values.put(COLUMN_STATUS, status);

        db.insert(TABLE_PROCESS_CLEANING, null, values);
        db.close();
        Log.d("db", "Process Cleaning added");
        return true;
    }

    /**
     * Same steps as addProcessCleaning; only the target table and the name column differ.
     */
    public boolean addProcessDrying(int pmID, int staffID, int gradeID, int userID, String name, double qty,
                                 double cost, String date, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_PM_ID, pmID);
        values.put(COLUMN_STAFF_ID, staffID);
        values.put(COLUMN_GRADE_ID, gradeID);
        values.put(COLUMN_USER_ID, userID);
        values.put(COLUMN_DP_NAME, name);
        values.put(COLUMN_QTY, qty);
        values.put(COLUMN_COST, cost);
        values.put(COLUMN_IMPORT_DATE, date);
        values.put(COLUMN_STATUS, status);

        db.insert(TABLE_PROCESS_DRYING, null, values);
        db.close();
        Log.d("db", "Process Drying added");
        return true;
    }

    /**
     * rpID is stored as a plain number; no check confirms that a raw_product row with that id
     * exists.
     */
    public boolean addProcessMaterial(int rpID, int userID, int staffID, String name, double qty,
                                    double cost, String date, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_RP_ID, rpID);
        values.put(COLUMN_USER_ID, userID);
        values.put(COLUMN_STAFF_ID, staffID);
        values.put(COLUMN_PM_NAME, name);
        values.put(COLUMN_QTY, qty);
        values.put(COLUMN_COST, cost);
        values.put(COLUMN_IMPORT_DATE, date);
        values.put(COLUMN_STATUS, status);

        db.insert(TABLE_PROCESS_MATERIAL, null, values);
        db.close();
        Log.d("db", "Process Material added");
        return true;
    }

    /**
     * The argument list lacks a user id because the packaging table has no such column.
     */
    public boolean addProcessPackaging(int pmID, int staffID, int gradeID, String name, double qty,
                                    double cost, String date, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_PM_ID, pmID);
        values.put(COLUMN_STAFF_ID, staffID);
        values.put(COLUMN_GRADE_ID, gradeID);
        values.put(COLUMN_PP_NAME, name);
        values.put(COLUMN_QTY, qty);
        values.put(COLUMN_COST, cost);
        values.put(COLUMN_IMPORT_DATE, date);
        values.put(COLUMN_STATUS, status);

        db.insert(TABLE_PROCESS_PACKAGING, null, values);
        db.close();
        Log.d("db", "Process Packaging added");
        return true;
    }

    /**
     * userID comes first here, unlike the other stage methods, which put pmID first.
     */
    public boolean addProcessShaping(int userID, int pmID, int staffID, int gradeID, String name, double qty,
                                    double cost, String date, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, userID);
        values.put(COLUMN_PM_ID, pmID);
        values.put(COLUMN_STAFF_ID, staffID);
        values.put(COLUMN_GRADE_ID, gradeID);
        values.put(COLUMN_SP_NAME, name);
        values.put(COLUMN_QTY, qty);
        values.put(COLUMN_COST, cost);
        values.put(COLUMN_IMPORT_DATE, date);
        values.put(COLUMN_STATUS, status);

        db.insert(TABLE_PROCESS_SHAPING, null, values);
        db.close();
        Log.d("db", "Process Shaping added");
        return true;
    }

    /**
     * Sets status on the row whose rm_id equals rmID. It returns true even when no row matches,
     * because the affected-row count from update is dropped. rmID is an int, so the concatenated
     * where clause holds only a number. A nonzero status removes the row from
     * getUnsyncedRawMaterials.
     */
    public boolean updateRawMaterialStatus(int rmID, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS,status);

        db.update(TABLE_RAW_MATERIAL, values, COLUMN_RM_ID + "=" + rmID, null);
        Log.d("db", "Raw Material synced");
        db.close();
        return true;
    }

    /**
     * Same pattern keyed on rp_id; an unknown id updates nothing and still returns true.
     */
    public boolean updateRawProductStatus(int rpID, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS,status);

        db.update(TABLE_RAW_PRODUCT, values, COLUMN_RP_ID + "=" + rpID, null);
        Log.d("db", "Raw Product synced");
        db.close();
        return true;
    }

    /**
     * Keyed on cp_id; the returned true does not confirm that a row changed.
     */
    public boolean updateProcessCleaningStatus(int cpID, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS,status);

        db.update(TABLE_PROCESS_CLEANING, values, COLUMN_CP_ID + "=" + cpID, null);
        Log.d("db", "Process Cleaning");
        db.close();
        return true;
    }

    /**
     * Keyed on dp_id; it closes the connection afterwards like the raw material and raw product
     * updates.
     */
    public boolean updateProcessDryingStatus(int dpID, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS,status);

        db.update(TABLE_PROCESS_DRYING, values, COLUMN_DP_ID + "=" + dpID, null);
        Log.d("db", "Process Drying");
        db.close();
        return true;
    }

    /**
     * This update, and the packaging and shaping updates after it, leave the connection open after
     * writing, unlike the four updates above.
     */
    public boolean updateProcessMaterialStatus(int pmID, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS,status);

        db.update(TABLE_PROCESS_MATERIAL, values, COLUMN_PM_ID + "=" + pmID, null);
        Log.d("db", "Process Material");
        return true;
    }

    /**
     * Keyed on pp_id; only the status column changes, and the other fields stay as inserted.
     */
    public boolean updateProcessPackagingStatus(int ppID, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS,status);

        db.update(TABLE_PROCESS_PACKAGING, values, COLUMN_PP_ID + "=" + ppID, null);
        Log.d("db", "Process Packaging");
        return true;
    }

    /**
     * Keyed on sp_id; passing 0 puts the row back into getUnsyncedProcessShaping.
     */
    public boolean updateProcessShapingStatus(int spID, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS,status);

        db.update(TABLE_PROCESS_SHAPING, values, COLUMN_SP_ID + "=" + spID, null);
        Log.d("db", "Process Shaping");
        return true;
    }

    /**
     * Returns every raw_material row in ascending id order. The caller owns the cursor and must
     * close it. The database stays open because closing it would invalidate the cursor. An empty
     * table yields a cursor with no rows, not null.
     */
    public Cursor getRawMaterials() {

        // When the database can be opened for writing, getReadableDatabase returns that same
        // writable connection.
        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_RAW_MATERIAL + " ORDER BY " + COLUMN_RM_ID + " ASC;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        Log.d("db", "Raw Material selected");
        return cursor;
    }

    /**
     * Same full-table read for raw_product, ordered by rp_id; the caller closes the cursor.
     */
    public Cursor getRawProducts() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_RAW_PRODUCT + " ORDER BY " + COLUMN_RP_ID + " ASC;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        Log.d("db", "Raw Product selected");
        return cursor;
    }

    /**
     * Full read of process_cleaning in cp_id order, left open for the caller to iterate and close.
     */
    public Cursor getProcessCleanings() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_CLEANING + " ORDER BY " + COLUMN_CP_ID + " ASC;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        Log.d("db", "Process Cleaning");
        return cursor;
    }

    /**
     * Full read of process_drying in dp_id order; an empty table gives a zero-row cursor.
     */
    public Cursor getProcessDrying() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_DRYING + " ORDER BY " + COLUMN_DP_ID + " ASC;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        Log.d("db", "Process Drying");
        return cursor;
    }

    /**
     * Full read of process_material ordered by its own pm_id, the value the stage tables store in
     * their pm_id column.
     */
    public Cursor getProcessMaterial() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_MATERIAL + " ORDER BY " + COLUMN_PM_ID + " ASC;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        Log.d("db", "Process Material");
        return cursor;
    }

    /**
     * Full read of process_packaging in pp_id order.
     */
    public Cursor getProcessPackaging() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_PACKAGING + " ORDER BY " + COLUMN_PP_ID + " ASC;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        Log.d("db", "Process Packaging");
        return cursor;
    }

    /**
     * Full read of process_shaping in sp_id order.
     */
    public Cursor getProcessShaping() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_SHAPING + " ORDER BY " + COLUMN_SP_ID + " ASC;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        Log.d("db", "Process Shaping");
        return cursor;
    }

    /**
     * Selects rows whose status is exactly 0, in no guaranteed order because there is no ORDER BY.
     * Rows with NULL status are not returned, because NULL = 0 is not true in SQL.
     */
    public Cursor getUnsyncedRawMaterials() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_RAW_MATERIAL + " WHERE " + COLUMN_STATUS + " = 0;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);

        Log.d("db", "Raw Material unsynced");
        return cursor;
    }

    /**
     * Same status-0 filter on raw_product; a row set to 1 by updateRawProductStatus drops out of
     * this result.
     */
    public Cursor getUnsyncedRawProducts() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_RAW_PRODUCT + " WHERE " + COLUMN_STATUS + " = 0;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);

        Log.d("db", "Raw Product unsynced");
        return cursor;
    }

    /**
     * Status-0 rows of process_cleaning; the caller must close the cursor.
     */
    public Cursor getUnsyncedProcessCleanings() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_CLEANING + " WHERE " + COLUMN_STATUS + " = 0;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);

        Log.d("db", "Process Cleaning unsynced");
        return cursor;
    }

    /**
     * Status-0 rows of process_drying, unordered.
     */
    public Cursor getUnsyncedProcessDryings() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_DRYING + " WHERE " + COLUMN_STATUS + " = 0;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);

        Log.d("db", "Process Drying unsynced");
        return cursor;
    }

    /**
     * Status-0 rows of process_material, unordered.
     */
    public Cursor getUnsyncedProcessMaterial(){

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_MATERIAL + " WHERE " + COLUMN_STATUS + " = 0;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);

        Log.d("db", "Process Material unsynced");
        return cursor;
    }

    /**
     * Status-0 rows of process_packaging, unordered.
     */
    public Cursor getUnsyncedProcessPackaging() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_PACKAGING + " WHERE " + COLUMN_STATUS + " = 0;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);

        Log.d("db", "Process Packaging unsynced");
        return cursor;
    }

    /**
     * Status-0 rows of process_shaping, unordered.
     */
    public Cursor getUnsyncedProcessShaping(){

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_SHAPING + " WHERE " + COLUMN_STATUS + " = 0;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);

        Log.d("db", "Process Shaping unsynced");
        return cursor;
    }

    /**
     * Returns at most one row, the one with the highest rm_id, which under AUTOINCREMENT is the
     * most recently inserted row still present. The cursor starts before that row, so the caller
     * must call moveToFirst and check its result, which is false on an empty table.
     */
    public Cursor getLastRawMaterial() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_RAW_MATERIAL + " ORDER BY " + COLUMN_RM_ID + " DESC LIMIT 1;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        return cursor;
    }

    /**
     * Single newest raw_product row by rp_id, or zero rows when the table is empty.
     */
    public Cursor getLastRawProduct() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_RAW_PRODUCT + " ORDER BY " + COLUMN_RP_ID + " DESC LIMIT 1;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        return cursor;
    }

    /**
     * Newest process_cleaning row by cp_id.
     */
    public Cursor getLastProcessCleaning() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_CLEANING + " ORDER BY " + COLUMN_CP_ID + " DESC LIMIT 1;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        return cursor;
    }

    /**
     * Newest process_drying row by dp_id.
     */
    public Cursor getLastProcessDrying() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_DRYING + " ORDER BY " + COLUMN_DP_ID + " DESC LIMIT 1;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        return cursor;
    }

    /**
     * Newest process_material row by pm_id.
     */
    public Cursor getLastProcessMaterial() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_MATERIAL + " ORDER BY " + COLUMN_PM_ID + " DESC LIMIT 1;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        return cursor;
    }

    /**
     * Newest process_packaging row by pp_id.
     */
    public Cursor getLastProcessPackaging() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_PACKAGING + " ORDER BY " + COLUMN_PP_ID + " DESC LIMIT 1;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        return cursor;
    }

    /**
     * Newest process_shaping row by sp_id; like the other getLast methods, it leaves the
     * connection open for the cursor.
     */
    public Cursor getLastProcessShaping() {

        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT_ALL = "SELECT * FROM " + TABLE_PROCESS_SHAPING + " ORDER BY " + COLUMN_SP_ID + " DESC LIMIT 1;";
        Cursor cursor = db.rawQuery(SELECT_ALL, null);
        return cursor;
    }
}
