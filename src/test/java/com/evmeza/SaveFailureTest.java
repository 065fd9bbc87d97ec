/*
 * Checks how GeneratorActivity ends a save that cannot complete: a server that is unreachable or
 * answers POSTs with 503, no network connection, or a refused camera permission. The first test
 * swaps BaseActivity.apiService for Retrofit clients built by client and restores the original in
 * finally. awaitEnd and pressAction wait until the loading layout hides and the action button
 * shows, and assertEndState checks that end screen and that calling onFail or onSuccess again
 * leaves its text and label as they were. The offline test also reads DatabaseHelper's unsynced
 * rows and the log output that NetworkStateChecker produces.
 */
package com.evmeza;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.evmeza.API.ApiInterface;
import com.evmeza.Database.DatabaseHelper;
import com.evmeza.Model.RawMaterialPurchase;
import com.evmeza.Service.NetworkStateChecker;
import com.evmeza.Utils.BaseActivity;
import com.google.gson.JsonElement;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An offline or refused save ends in "not yet saved" with a retry button. */
public class SaveFailureTest extends AppTestCase {
    /**
     * The staff id used for every save and query in the separation test.
     */
    private static final int STAFF = 3;

    @Test
    public void failedSeparationSaveShowsRetryAndRetryStoresTheNameOnce() throws Exception {
        // In the app's own date format, used both for saving rows and as the range for the final
        // query.
        String today = BaseActivity.convertDate(BaseActivity.getCurrentDate());
        ApiInterface api = BaseActivity.apiService;
        // The purchase is saved directly through the API, so it exists before the UI runs;
        // countBefore is the count the new separation name is built from.
        RawMaterialPurchase raw = api.saveRawMaterial(1, STAFF, 1, 2, "Fleece", 40.0, 0.0, today, 1).execute().body();
        int countBefore = api.getCount(raw.getRm_id()).execute().body().getCount();

        // MainActivity loads the grades and reads the purchase's QR for separation, as on the phone.
        signOn(STAFF, "Sok Mean");
        // gradeList is emptied so the wait below only ends after MainActivity loads the grades
        // afresh.
        BaseActivity.quantity = 12.5;
        BaseActivity.gradeList = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("the grades", () -> !BaseActivity.gradeList.isEmpty());
        tap(main, R.id.imgRMS);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // The scanned text repeats the purchase's own values, with the work type last, so the
        // screen treats it as this purchase.
        scanned(main, scan.intent, raw.getRm_id() + ":" + STAFF + ":1:2:Fleece:40.0:" + today + ":Raw_Material_Purchasing");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneratorActivity.class.getName(), started.getComponent().getClassName());
        String gradeName = BaseActivity.gradeList.stream().filter(g -> g.getGrade_id() == 2).findFirst().get().getGrade_name();
        // The expected name joins the raw name, grade 2's name and the count plus one; with
        // countBefore 4 the name ends in 5.
        String expected = "Fleece" + gradeName + (countBefore + 1);

        GeneratorActivity generator;
        String retryLabel;
        try {
            // Down: nothing listens on the port, so the count request fails.
            BaseActivity.apiService = client("http://127.0.0.1:" + closedPort() + "/api/", false);
            generator = Robolectric.buildActivity(GeneratorActivity.class, started).setup().get();
            awaitEnd(generator);
            retryLabel = assertFailState(generator);

            // Refusing: the count arrives and the name is built, but the server answers the POST with 503.
            BaseActivity.apiService = client(System.getProperty("evmeza.api.url"), true);
            pressAction(generator);
            assertFailState(generator);
            // After the refused POST the separation still holds the raw name, not the name built
            // from the count.
            assertEquals("Fleece", BaseActivity.rawMaterialSeperate.getRp_name());
        } finally {
            // Restored in finally so later tests reach the stub server even when an assertion
            // above fails.
            BaseActivity.apiService = api;
        }

        // Back up: retry saves under the name a first successful save would have used.
        pressAction(generator);
        // Success must show a different button label from the retry label seen after the failure.
        assertNotEquals(retryLabel, assertSuccessState(generator));
        int rpId = BaseActivity.rawMaterialSeperate.getRp_id();
        assertTrue(text(generator, R.id.resultText).contains("(" + rpId + ")"));
        assertEquals(expected, BaseActivity.rawMaterialSeperate.getRp_name());
        // The QR text starts with the new separation id, the purchase id, grade 2, the staff and
        // the name.
        assertTrue(BaseActivity.GENERATE_TEXT.startsWith(rpId + ":" + raw.getRm_id() + ":2:" + STAFF + ":" + expected + ":"));
        // The final assertion requires exactly one separation row for this staff today, named as a
        // first successful save would name it.
        JsonElement stored = api.getWorkedData(BaseActivity.wt_rawSeperate, STAFF, today, today).execute().body();
        List<String> names = new ArrayList<>();
        for (JsonElement row : stored.getAsJsonObject().getAsJsonArray("data")) {
            names.add(row.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(Collections.singletonList(expected), names);

        // The done label closes the screen.
        generator.findViewById(R.id.btnAction).performClick();
        // Finishing here shows the done label closes the screen rather than retrying.
        assertTrue(generator.isFinishing());
    }

    @Test
    public void offlinePurchaseIsKeptLocallyAndNetworkStateCheckerReadsItBack() {
        // Every player created during the test is recorded, since the sound may come from any new
        // MediaPlayer.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, which sends the save down the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BaseActivity.ID_STAFF = 2;
        BaseActivity.MAIN_CLICK = "Raw_Material_Purchasing";
        // The shared purchase object is filled in place; with MAIN_CLICK set to purchasing,
        // GeneratorActivity saves it without an intent.
        RawMaterialPurchase purchase = BaseActivity.rawMaterialPurchase;
        purchase.setUser_id(1);
        purchase.setStaff_id(2);
        purchase.setSupplier_id(1);
        purchase.setGrade_id(3);
        purchase.setRm_name("Offline wool");
        purchase.setQty(7.5);
        purchase.setImport_date("06-05-2024");

        GeneratorActivity generator = Robolectric.buildActivity(GeneratorActivity.class).setup().get();
        idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // Either state is accepted because the sound may have finished during the idle time.
        assertTrue(players.stream().anyMatch(p -> p.getSourceResId() == R.raw.no_internet
                && EnumSet.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(p.getState())));
        assertFailState(generator);
        // try-with-resources closes the cursor; exactly one unsynced row must exist, holding the
        // values set above and status 0.
        try (Cursor row = new DatabaseHelper(app).getUnsyncedRawMaterials()) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("Offline wool", row.getString(row.getColumnIndexOrThrow("rm_name")));
            assertEquals(7.5, row.getDouble(row.getColumnIndexOrThrow("qty")), 0);
            assertEquals("06-05-2024", row.getString(row.getColumnIndexOrThrow("import_date")));
            assertEquals(2, row.getInt(row.getColumnIndexOrThrow("staff_id")));
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow("supplier_id")));
            assertEquals(3, row.getInt(row.getColumnIndexOrThrow("grade_id")));
            assertEquals(0, row.getInt(row.getColumnIndexOrThrow("status")));
        }

        // NetworkStateChecker is registered for connectivity changes and reads the unsynced rows
        // once Wi-Fi or mobile data is connected.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver must be declared for CONNECTIVITY_ACTION, or the broadcasts below would
        // never reach it.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(change, 0).stream()
                .anyMatch(r -> NetworkStateChecker.class.getName().equals(r.activityInfo.name)));
        // Cleared so only logs from the broadcasts below are counted.
        ShadowLog.clear();
        app.sendBroadcast(change);
        idleFor(100);
        // Still offline, so the broadcast must not lead to reading unsynced rows.
        assertFalse(readUnsyncedLogged());
        // Now a connected Wi-Fi network, which should make the same broadcast read the unsynced
        // rows.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(change);
        idleFor(100);
        assertTrue(readUnsyncedLogged());
    }

    @Test
    public void deniedPermissionEndsInTheFailedStateAndOffersSettings() {
        // Only the camera is denied, so any other permission Dexter asks for can be granted below.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        BaseActivity.MAIN_CLICK = "Raw_Material_Purchasing";
        GeneratorActivity generator = Robolectric.buildActivity(GeneratorActivity.class).setup().get();

        // Dexter asks through its own screen; the user refuses the camera.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // One result per requested permission: denied for the camera, granted for every other one.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.CAMERA.equals(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idleFor(100);
        assertFailState(generator);

        // Refused without a rationale counts as permanent: the settings dialog leads to the app's page.
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings != null && settings.isShowing());
        // Cleared so the next started activity can only come from the settings button.
        shadowOf(generator).clearNextStartedActivities();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Intent opened = shadowOf(generator).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // The intent opens this app's details page through a package: URI.
        assertEquals("package:com.evmeza", opened.getDataString());
    }

    /** A Retrofit client for the app's API; refusePosts answers every POST with 503 itself. */
    private static ApiInterface client(String url, boolean refusePosts) {
        OkHttpClient.Builder http = new OkHttpClient.Builder();
        if (refusePosts) {
            // Non-POST requests go on to the server; a POST gets a 503 built locally, so it never
            // reaches the network.
            http.addInterceptor(chain -> !chain.request().method().equals("POST") ? chain.proceed(chain.request())
                    : new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(503).message("Unavailable").body(ResponseBody.create(MediaType.get("text/plain"), "")).build());
        }
        return new Retrofit.Builder().baseUrl(url).client(http.build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
    }

    private static int closedPort() throws Exception {
        // Port 0 lets the system choose a free port; closing the socket on return leaves nothing
        // listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Presses btnAction on the retry label: the save starts again at once. */
    private static void pressAction(GeneratorActivity generator) {
        assertTrue(generator.findViewById(R.id.btnAction).performClick());
        // The loading layout shows right after the press, which means the save restarted at once.
        assertEquals(View.VISIBLE, generator.findViewById(R.id.loadingLayout).getVisibility());
        awaitEnd(generator);
    }

    private static void awaitEnd(GeneratorActivity generator) {
        // Both conditions are needed: the loading layout hidden and the action button visible
        // again.
        idleUntil("the save to end", () -> generator.findViewById(R.id.loadingLayout).getVisibility() == View.GONE
                && generator.findViewById(R.id.btnAction).getVisibility() == View.VISIBLE);
    }

    /** The screen shows what onFail shows: calling it again changes nothing. Returns the button's label. */
    private static String assertFailState(GeneratorActivity generator) {
        return assertEndState(generator, true);
    }

    private static String assertSuccessState(GeneratorActivity generator) {
        return assertEndState(generator, false);
    }

    /**
     * The visible text and label are read first, then onFail or onSuccess runs again, and both
     * must match what was shown.
     */
    private static String assertEndState(GeneratorActivity generator, boolean failed) {
        assertEquals(View.GONE, generator.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.VISIBLE, generator.findViewById(R.id.btnAction).getVisibility());
        String result = text(generator, R.id.resultText), label = text(generator, R.id.btnAction);
        assertFalse(result.isEmpty());
        if (failed) {
            generator.onFail();
        } else {
            generator.onSuccess();
        }
        assertEquals(result, text(generator, R.id.resultText));
        assertEquals(label, text(generator, R.id.btnAction));
        return label;
    }

    private static boolean readUnsyncedLogged() {
        // The "db" tag message that marks a read of the unsynced raw materials.
        return ShadowLog.getLogsForTag("db").stream().anyMatch(log -> log.msg.equals("Raw Material unsynced"));
    }
}
