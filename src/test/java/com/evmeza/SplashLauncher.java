package com.evmeza;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a test: the README's start command. Starts the stub server, launches SplashActivity as the
 * launcher would, waits for it to route, and prints what the first screen shows.
 */
public class SplashLauncher extends AppTestCase {

    @Test
    public void launch() {
        SplashActivity splash = startSplash();
        System.out.println("Stub server: " + System.getProperty("evmeza.api.url"));
        System.out.println("SplashActivity shows:");
        print(splash.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [field] " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println("  [" + view.getClass().getSimpleName() + "]");
        }
    }
}
