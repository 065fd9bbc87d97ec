/*
 * Drives MainActivity and the screens it starts through Robolectric against the server at the
 * evmeza.api.url property, taking expected values from stubs/seed.json and from the server's
 * report endpoints. Scanner activities never scan. nextScan checks the intent started for a
 * result, and the inherited scanned hands a code back to MainActivity. stage builds QrScanActivity
 * only to type grams into its dialog. Each save ends in a GeneratorActivity whose QR bitmap is
 * decoded with ZXing and split on ':' to compare with the stored rows. The steps read and rely on
 * BaseActivity statics (ID_STAFF, quantity, mediaPlayer, gradeList, MAIN_CLICK), which carry state
 * from one call to the next.
 */
package com.evmeza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.evmeza.Qrcode.QrIdActivity;
import com.evmeza.Qrcode.QrReaderActivity;
import com.evmeza.Qrcode.QrScanActivity;
import com.evmeza.Utils.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff card, the purchase, the six stages and the QR reader, driven through MainActivity. */
public class WorkflowTest extends AppTestCase {
    /**
     * The six stage tiles in stage order; the invalid-code test relies on imgPP coming last when
     * it checks MAIN_CLICK after the loop.
     */
    private static final int[] STAGE_TILES = {R.id.imgRMS, R.id.imgPMR, R.id.imgPC, R.id.imgPS, R.id.imgPD, R.id.imgPP};

    // ---- the server and its seed ----

    private static JSONObject seed() throws Exception {
        // The relative path resolves against the working directory, so these tests must run from
        // the project root.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
    }

    private static String get(String path) throws Exception {
        // Paths here have no leading slash and are appended as they are, so the property value has
        // to end with one.
        try (InputStream in = new URL(System.getProperty("evmeza.api.url") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- screens ----

    /** Clicks the one button of the screen that shows this text (the layouts bind them by onClick). */
    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any shown text containing the string regardless of case, so
        // the count check guards against a second view such as one reading "Saved".
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        assertTrue(found.get(0).performClick());
    }

    /** The scanner the app started for a result, checked and taken off both queues of started activities. */
    private static Intent nextScan(Activity activity, Class<? extends Activity> scanner) {
        // This takes the intent off the for-result queue, and the filterEquals line takes the same
        // start off the plain queue, so later getNextStartedActivity checks see only newer starts.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(scanner.getName(), started.intent.getComponent().getClassName());
        // ZXing's integration request code is checked so the result handed back by scanned reaches
        // the handler keyed on it.
        assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);
        // filterEquals compares action, data, type, component and categories but not extras.
        assertTrue(started.intent.filterEquals(shadowOf(activity).getNextStartedActivity()));
        return started.intent;
    }

    private static Intent nextStarted(Activity activity, Class<? extends Activity> screen) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Starts MainActivity and signs on staff 1 with a card scan. */
    private MainActivity signedOnMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        scanned(main, nextScan(main, QrIdActivity.class), "1");
        // The sign-on runs asynchronously; ID_STAFF changing to 1 is the sign that the card was
        // accepted.
        idleUntil("staff 1", () -> BaseActivity.ID_STAFF == 1);
        return main;
    }

    private InputBuyActivity openPurchaseForm(MainActivity main) {
        // Waits for both static lists because the purchase form's spinners are built from them
        // when it is created.
        idleUntil("the suppliers and grades", () -> !BaseActivity.supplierItems.isEmpty() && !BaseActivity.gradesItems.isEmpty());
        tap(main, R.id.imgRMP);
        // Passing the intent MainActivity started gives the form the same extras it would get when
        // really launched.
        return Robolectric.buildActivity(InputBuyActivity.class, nextStarted(main, InputBuyActivity.class)).setup().get();
    }

    private static void fillAndSave(InputBuyActivity buy, String name, String grams) {
        ((EditText) buy.findViewById(R.id.rawMaterialEditText)).setText(name);
        ((EditText) buy.findViewById(R.id.qtyEditText)).setText(grams);
        click(buy, "Save");
    }

    /** Builds the GeneratorActivity the screen started and waits until its save has ended well. */
    private static GeneratorActivity generate(Activity from) {
        GeneratorActivity generator = Robolectric.buildActivity(GeneratorActivity.class,
                nextStarted(from, GeneratorActivity.class)).setup().get();
        // btnAction becoming visible marks the end of the save; the sound check then tells a
        // successful save from a failed one.
        idleUntil("the save", () -> generator.findViewById(R.id.btnAction).getVisibility() == View.VISIBLE);
        assertEquals(R.raw.save_success, shadowOf(BaseActivity.mediaPlayer).getSourceResId());
        return generator;
    }

    /** Reads the QR code the screen printed. */
    private static String decode(GeneratorActivity generator) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable. Stages that show no image leave it null,
        // so decode must not be called for them.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) generator.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // getPixels fills the array row by row with stride w, which matches what
        // RGBLuminanceSource expects; if no code is found, decode throws and the test fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private static String field(String payload, int index) {
        // split drops trailing empty strings, so for "a:b:" the result has two fields and index 2
        // throws; for "a:b:c", index 1 gives "b".
        return payload.split(":")[index];
    }

    /**
     * The gram dialog of the QrScanActivity last built. The scanner finds no camera under
     * Robolectric and may show its own error dialog after it, so the latest dialog is not always it.
     */
    private static AlertDialog gramDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and takes the first that contains the gram
        // input.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.editTextDialogUserInput) != null) {
                return (AlertDialog) shown.get(i);
            }
        }
        throw new AssertionError("no gram dialog");
    }

    /** Taps a stage's tile, types the weight into the scanner's dialog, hands over the code and saves. */
    private static GeneratorActivity stage(MainActivity main, int tile, String grams, String code) {
        tap(main, tile);
        Intent scanner = nextScan(main, QrScanActivity.class);
        ActivityController<QrScanActivity> scan = Robolectric.buildActivity(QrScanActivity.class, scanner).setup();
        AlertDialog dialog = gramDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(grams);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // Runs the work the positive click posted to the main looper before quantity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A delta of 0 demands the exact parsed value; "400" must leave quantity at 400.0.
        assertEquals(Double.parseDouble(grams), BaseActivity.quantity, 0);
        // The scanner is taken through its whole lifecycle before its code is delivered to
        // MainActivity.
        scan.pause().stop().destroy();
        scanned(main, scanner, code);
        return generate(main);
    }

    @Test
    public void staffCardSignsOnTheStaffAndTheCardScreenCanSkipOrRotate() throws Exception {
        // Seed index 1 must be staff 2; this assert keeps the name lookup below tied to the right
        // row.
        JSONObject staff = seed().getJSONArray("staff").getJSONObject(1);
        assertEquals(2, staff.getInt("staff_id"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        scanned(main, nextScan(main, QrIdActivity.class), "99");
        // Peek leaves the repeated request queued so nextScan can check and take it next.
        idleUntil("the card scan again", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(defaultToolbarName(), title(main));
        assertEquals(0, BaseActivity.ID_STAFF);

        Intent card = nextScan(main, QrIdActivity.class);
        scanned(main, card, "2");
        String name = staff.getString("first_name") + " " + staff.getString("last_name");
        idleUntil("the staff's name", () -> title(main).equals(name));
        assertEquals(2, BaseActivity.ID_STAFF);

        // The same card intent is reused to build the card screen as MainActivity would have
        // launched it.
        QrIdActivity skip = Robolectric.buildActivity(QrIdActivity.class, card).setup().get();
        click(skip, "Skip");
        idleUntil("staff 1", skip::isFinishing);
        assertEquals(1, BaseActivity.ID_STAFF);
        JSONObject boss = seed().getJSONArray("staff").getJSONObject(0);
        // Skipping signs on staff 1, whose name comes from seed index 0.
        assertEquals(boss.getString("first_name") + " " + boss.getString("last_name"), BaseActivity.TOOLBAR_NAME);

        QrIdActivity rotate = Robolectric.buildActivity(QrIdActivity.class, card).setup().get();
        click(rotate, "Rotate");
        assertTrue(rotate.isFinishing());
        assertEquals(1, BaseActivity.ID_CAMERA);
        // The staff icon asks for a card again, now with the other camera.
        assertTrue(main.findViewById(R.id.btnStaff).performClick());
        // -1 as the default tells a missing CAMERA_ID extra apart from camera 0.
        assertEquals(1, nextScan(main, QrIdActivity.class).getIntExtra(Intents.Scan.CAMERA_ID, -1));
    }

    @Test
    public void purchaseSavesTheRawMaterialAndPrintsItsCode() throws Exception {
        MainActivity main = signedOnMain();
        InputBuyActivity buy = openPurchaseForm(main);
        assertFalse(buy.isFinishing());
        List<String> active = new ArrayList<>();
        JSONArray suppliers = seed().getJSONArray("suppliers");
        // Only suppliers with status 1 count, in seed order; the spinner must list exactly these
        // names in the same order.
        for (int i = 0; i < suppliers.length(); i++) {
            if (suppliers.getJSONObject(i).getInt("status") == 1) {
                active.add(suppliers.getJSONObject(i).getString("company_name"));
            }
        }
        Spinner supplierSpinner = buy.findViewById(R.id.supplierEditText);
        List<Object> listed = new ArrayList<>();
        for (int i = 0; i < supplierSpinner.getCount(); i++) {
            listed.add(supplierSpinner.getItemAtPosition(i));
        }
        // Guards the seed: with it, the order comparison below checks two real entries.
        assertEquals(2, active.size());
        assertEquals(active, listed);
        assertEquals(3, ((Spinner) buy.findViewById(R.id.gradeEditText)).getCount());

        // An empty name and a quantity of "." each give one toast and start nothing.
        int toasts = ShadowToast.shownToastCount();
        fillAndSave(buy, "", "500");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        fillAndSave(buy, "Wool lot", ".");
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertNull(shadowOf(buy).getNextStartedActivity());

        // With no active grade left the grade spinner has nothing selected; the save still goes on.
        BaseActivity.gradesItems.clear();
        fillAndSave(buy, "Wool lot", "500");
        // A save that goes through finishes the form and leaves a GeneratorActivity start queued
        // on it.
        assertTrue(buy.isFinishing());
        GeneratorActivity generator = generate(buy);
        JSONArray stored = new JSONObject(get("report/progress")).getJSONObject("data").getJSONArray("rawMaterials");
        // Takes the last rawMaterials row of the progress report as the row just saved.
        JSONObject row = stored.getJSONObject(stored.length() - 1);
        assertEquals("Wool lot", row.getString("rm_name"));
        assertEquals(500, row.getDouble("qty"), 0);
        int id = row.getInt("rm_id");
        assertTrue(text(generator, R.id.resultText).contains("(" + id + ")"));
        String payload = decode(generator);
        assertEquals(String.valueOf(id), field(payload, 0));
        assertEquals("Wool lot", field(payload, 4));

        String folder = BaseActivity.PROCESS_NAME;
        File jpeg = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folder + "/" + folder + "-" + id + "-Wool lot.jpg");
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file at
        // Pictures/<PROCESS_NAME>/<PROCESS_NAME>-<id>-<name>.jpg is a JPEG.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }

    @Test
    public void eachStageSavesTheCodeOfTheStageBefore() throws Exception {
        MainActivity main = signedOnMain();
        InputBuyActivity buy = openPurchaseForm(main);
        fillAndSave(buy, "Chain lot", "900");
        String bought = decode(generate(buy));
        String rmId = field(bought, 0);
        // The server's count for this raw material before any stage is taken; the separated name
        // adds 1 to it.
        int count = new JSONObject(get("rms/count/" + rmId)).getInt("count");

        String separated = decode(stage(main, R.id.imgRMS, "400", bought));
        // Field 3 of the purchase code is a 1-based position in gradeList. With count 0 and a
        // grade named G, the expected name is "Chain lotG1".
        String grade = BaseActivity.gradeList.get(Integer.parseInt(field(bought, 3)) - 1).getGrade_name();
        String name = "Chain lot" + grade + (count + 1);
        // Field 1 of each stage code holds field 0 of the code that was scanned, which links the
        // stages.
        assertEquals(rmId, field(separated, 1));
        assertEquals(name, field(separated, 4));
        // The name must appear as a quoted JSON string in the worked records for wt_id 2 and staff
        // 1.
        assertTrue(get("report/worked-records-data?wt_id=2&staffID=1").contains("\"" + name + "\""));

        String received = decode(stage(main, R.id.imgPMR, "300", separated));
        assertEquals(field(separated, 0), field(received, 1));
        // These three stages show result text but no QR image, so their codes are not decoded.
        for (int tile : new int[]{R.id.imgPC, R.id.imgPS, R.id.imgPD}) {
            GeneratorActivity generator = stage(main, tile, "100", received);
            assertFalse(text(generator, R.id.resultText).isEmpty());
            assertNull(((ImageView) generator.findViewById(R.id.imageView)).getDrawable());
        }
        GeneratorActivity packaging = stage(main, R.id.imgPP, "50", received);
        String packed = decode(packaging);
        assertEquals(7, packed.split(":").length);
        assertTrue(text(packaging, R.id.resultText).contains("(" + field(packed, 0) + ")"));

        JSONObject report = new JSONObject(get("report/rawmaterials/" + rmId)).getJSONObject("data");
        // Each stage total equals the grams typed into its dialog: 300, then 100 for each of the
        // three middle stages, then 50; the key names keep the server's mixed case.
        assertEquals(300, report.getJSONArray("processMaterials").getJSONObject(0).getDouble("total_qty"), 0);
        for (String key : new String[]{"processCleaning", "ProcessShaping", "ProcessDrying"}) {
            assertEquals(key, 100, report.getJSONArray(key).getJSONObject(0).getDouble("total_qty"), 0);
        }
        assertEquals(50, report.getJSONArray("ProcessPackaging").getJSONObject(0).getDouble("total_qty"), 0);
    }

    @Test
    public void aShortOrForeignCodePlaysTheInvalidSoundAndScansAgain() {
        MainActivity main = signedOnMain();
        for (int tile : STAGE_TILES) {
            // One code has too few fields and the other has seven non-numeric ones; both must be
            // turned away the same way.
            for (String code : new String[]{"1:2:3", "a:b:c:d:e:f:g"}) {
                tap(main, tile);
                Intent scanner = nextScan(main, QrScanActivity.class);
                // The player made by the tile tap is kept so assertNotSame can prove a new player
                // was made for the invalid sound.
                MediaPlayer tileSound = BaseActivity.mediaPlayer;
                scanned(main, scanner, code);
                assertNotSame(tileSound, BaseActivity.mediaPlayer);
                assertEquals(R.raw.invalid_qr_code, shadowOf(BaseActivity.mediaPlayer).getSourceResId());
                nextScan(main, QrScanActivity.class);
                // After the rejected code, only the repeated scan was started.
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
        // MAIN_CLICK keeps the value set by the last tile tapped, which is imgPP.
        assertEquals("Process_Packaging", BaseActivity.MAIN_CLICK);
    }

    @Test
    public void readQrToastsTheContentsAndReadsAgain() {
        MainActivity main = signedOnMain();
        tap(main, R.id.imgReadQR);
        Intent reader = nextScan(main, QrReaderActivity.class);
        QrReaderActivity screen = Robolectric.buildActivity(QrReaderActivity.class, reader).setup().get();
        assertEquals(BaseActivity.PROCESS_NAME, title(screen));

        scanned(main, reader, "7:some text");
        // The scanned text is toasted as it is, with no parsing of its fields.
        assertEquals("7:some text", ShadowToast.getTextOfLatestToast());
        nextScan(main, QrReaderActivity.class);
    }
}
