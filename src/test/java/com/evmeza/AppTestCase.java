package com.evmeza;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evmeza.Utils.BaseActivity;
import com.google.zxing.client.android.Intents;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the stub server of stubs/, one server per test
 * JVM (surefire forks a JVM for each test class). The app keeps its state in BaseActivity's
 * statics; each test starts from the state of a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static String defaultToolbarName;
    protected Application app;

    /**
     * Starts stubs/server.py with the given flags, once per JVM, and points both Retrofit clients
     * at it. Must run before the first screen loads BaseActivity: each test does it with no flags,
     * so a class that wants flags calls it from its own @BeforeClass.
     */
    protected static String startServer(String... flags) throws Exception {
        String url = System.getProperty("evmeza.api.url");
        if (url != null) {
            return url;
        }
        String[] command = new String[flags.length + 2];
        command[0] = "python3";
        command[1] = new File("stubs/server.py").getAbsolutePath();
        System.arraycopy(flags, 0, command, 2, flags.length);
        final Process server = new ProcessBuilder(command).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        url = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (url == null || !url.startsWith("http://127.0.0.1:")) {
            throw new IllegalStateException("stub server did not start: " + url);
        }
        System.setProperty("evmeza.api.url", url);
        System.setProperty("evmeza.test.url", url);
        return url;
    }

    @Before
    public void resetApp() throws Exception {
        startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        if (defaultToolbarName == null) {
            defaultToolbarName = BaseActivity.TOOLBAR_NAME;
        }
        BaseActivity.TOOLBAR_NAME = defaultToolbarName;
        BaseActivity.ID_STAFF = 0;
        BaseActivity.ID_CAMERA = 0;
        BaseActivity.FIRST = false;
        BaseActivity.MAIN_CLICK = "Scan ID";
        BaseActivity.sharedPreferences = app.getSharedPreferences("com.evmeza", Context.MODE_PRIVATE);
        BaseActivity.rawMaterialPurchaseList.clear();
        BaseActivity.rawMaterialSeperateList.clear();
        BaseActivity.processMaterialReceiveList.clear();
        BaseActivity.processCleaningList.clear();
        BaseActivity.processShapingList.clear();
        BaseActivity.processDryingList.clear();
        BaseActivity.processPackagingList.clear();
    }

    /** The toolbar title of a start with no staff signed on. */
    protected static String defaultToolbarName() {
        return defaultToolbarName;
    }

    /** Signs a staff on as a card scan would, so the screens don't ask for one. */
    protected static void signOn(int staffId, String name) {
        BaseActivity.ID_STAFF = staffId;
        BaseActivity.TOOLBAR_NAME = name;
    }

    /** Hands the text back from the scanner as the capture screen does. */
    protected static void scanned(Activity activity, Intent scanner, String text) {
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, text).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
    }

    /** Taps a tile of activity_main: the clickable row around the tile's image. */
    protected static void tap(MainActivity main, int imageId) {
        assertTrue(((View) main.findViewById(imageId).getParent()).performClick());
    }

    protected static String title(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the splash and waits for the update check, the 2 s delay and the icon's move. */
    protected static SplashActivity startSplash() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitRouting(splash);
        return splash;
    }

    /** Waits until the splash shows the login form or has started a screen. */
    protected static void awaitRouting(SplashActivity splash) {
        idleUntil("the splash to route", () -> {
            idleFor(500);
            return splash.findViewById(R.id.afterAnimationView).getVisibility() == View.VISIBLE
                    || shadowOf(splash).peekNextStartedActivity() != null;
        });
    }

    /** Runs the main looper, letting server answers arrive, until the condition holds. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Moves the main looper's clock on, running the delayed posts and timers due by then. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
