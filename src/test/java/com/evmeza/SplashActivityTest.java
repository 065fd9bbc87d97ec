/*
 * Exercises SplashActivity's login and routing through Robolectric, using helpers inherited from
 * AppTestCase to start the splash and advance time. Wrong credentials put an error on each field
 * that does not match and start nothing. Right ones start MainActivity, finish the splash and
 * store firstRun as false in the "com.evmeza" preferences, so a later start routes straight on.
 * The last part pauses the splash during its update check and shows that routing resumes on
 * return.
 */
package com.evmeza;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evmeza.Utils.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {

    /**
     * Fills both fields and clicks the form's last child, then lets 2100 ms pass on the test clock
     * so the caller's asserts see what the click led to.
     */
    private void login(SplashActivity splash, String email, String password) {
        ((EditText) splash.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) splash.findViewById(R.id.passwordEditText)).setText(password);
        // The form's last child is the login button, bound to btnLogin in the layout.
        ViewGroup form = splash.findViewById(R.id.afterAnimationView);
        // performClick returns true only when a click listener ran, so this fails loudly if the
        // last child stops being the clickable login button.
        assertTrue(form.getChildAt(form.getChildCount() - 1).performClick());
        idleFor(2100);
    }

    @Test
    public void firstStartShowsLoginAndRightCredentialsOpenMain() {
        SplashActivity splash = startSplash();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.afterAnimationView).getVisibility());

        // A known email with a wrong password: only the password layout gets an error, which tells
        // the two field checks apart.
        login(splash, "admin@mail.example", "wrong");
        assertNotNull(((TextInputLayout) splash.findViewById(R.id.passwordTextLayout)).getError());
        assertNull(((TextInputLayout) splash.findViewById(R.id.emailTextLayout)).getError());
        assertNull(shadowOf(splash).getNextStartedActivity());

        login(splash, "admin@mail.example", "PASSWORD_PLACEHOLDER");
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default of true is returned when the key is absent, so reading false proves the
        // login wrote it.
        assertFalse(app.getSharedPreferences("com.evmeza", Context.MODE_PRIVATE).getBoolean("firstRun", true));

        // With firstRun false the next start skips the login form.
        SplashActivity again = startSplash();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, again.findViewById(R.id.afterAnimationView).getVisibility());

        // Leaving during the wait drops the routing; coming back checks again and opens MainActivity once.
        BaseActivity.checkUpdateList = new ArrayList<>();
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil("the update check", () -> !BaseActivity.checkUpdateList.isEmpty());
        left.pause().stop();
        idleFor(3000);
        // getNextStartedActivity removes what it returns, so null here means nothing was queued
        // while stopped.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        left.restart().resume();
        awaitRouting(left.get());
        assertEquals(MainActivity.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
        idleFor(3000);
        // The MainActivity intent was already taken off the queue above, so null means no second
        // start was queued after resuming.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void wrongEmailAndPasswordMarkBothFields() {
        SplashActivity splash = startSplash();
        login(splash, "someone@mail.example", "wrong");
        assertNotNull(((TextInputLayout) splash.findViewById(R.id.emailTextLayout)).getError());
        assertNotNull(((TextInputLayout) splash.findViewById(R.id.passwordTextLayout)).getError());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
