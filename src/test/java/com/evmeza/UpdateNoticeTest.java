/*
 * Runs the splash against a server started with "--update-version 31", which makes SplashActivity
 * show an update dialog instead of routing on. Accepting starts an ACTION_VIEW intent and closes
 * the dialog, and stopping and restarting the activity brings up a new dialog. While that dialog
 * is up, 3000 ms pass with the login form hidden and nothing started. Declining it lets the splash
 * route to the visible login form.
 */
package com.evmeza;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateNoticeTest extends AppTestCase {

    @BeforeClass
    public static void startServerWithNewerVersion() throws Exception {
        // Static and run once before any test in the class, so every test here sees the server in
        // this mode.
        startServer("--update-version", "31");
    }

    @Test
    public void newerVersionShowsUpdateDialogAndDecliningLeadsToLogin() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity splash = controller.get();
        // The splash is not waited on with startSplash here, because it stops at the dialog;
        // polling for the dialog is the only sign it got there.
        idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog link = (AlertDialog) ShadowDialog.getLatestDialog();

        // Accepting opens the link; coming back from it asks again instead of routing on.
        link.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        assertFalse(link.isShowing());
        controller.pause().stop().restart().resume();
        // Comparing by identity with the first dialog means this waits for a new dialog instance,
        // not the closed one.
        idleUntil("the update dialog again", () -> ShadowDialog.getLatestDialog() != link);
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

        // The negative button is the decline path, and after it the splash shows the login form as
        // on a first run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitRouting(splash);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.afterAnimationView).getVisibility());
        assertFalse(dialog.isShowing());
    }
}
