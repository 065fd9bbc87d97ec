package com.evmeza;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateNoticeTest extends AppTestCase {

    @BeforeClass
    public static void startServerWithNewerVersion() throws Exception {
        startServer("--update-version", "31");
    }

    @Test
    public void newerVersionShowsUpdateDialogAndDecliningLeadsToLogin() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version available",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Please install the latest version of the app.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The splash waits on the dialog: nothing opens while it is up.
        idleFor(3000);
        assertEquals(View.GONE, splash.findViewById(R.id.afterAnimationView).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil("the login form", () -> {
            idleFor(500);
            return splash.findViewById(R.id.afterAnimationView).getVisibility() == View.VISIBLE;
        });
        assertFalse(dialog.isShowing());
    }
}
