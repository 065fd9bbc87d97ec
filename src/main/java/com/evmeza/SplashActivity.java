/*
 * Startup screen that gates the app behind storage and camera permissions, an update check and a
 * one-time login. requestPermission asks through Dexter, and full consent calls checkUpdate, which
 * fetches an update list through BaseActivity.apiTest and either shows an update dialog or goes to
 * loadSplash. loadSplash waits SPLASH_TIME_OUT and then routes on the stored firstRun flag, either
 * straight to MainActivity or to the login view built by loadLogin and its animation. btnLogin
 * checks the fields in onLogin, which clears firstRun for later launches. State is shared through
 * BaseActivity statics: sharedPreferences, editor, checkUpdateList and mediaPlayer.
 */
package com.evmeza;

import android.Manifest;
import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evmeza.Model.CheckUpdate;
import com.evmeza.Utils.BaseActivity;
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

public class SplashActivity extends AppCompatActivity {

    /**
     * 2000 ms, used both as the routing delay in loadSplash and as the wait before btnLogin checks
     * the fields.
     */
    private static int SPLASH_TIME_OUT = 2000;

    private ImageView bigIconImageView;
    private ImageView iconImageView;
    private ProgressBar loadingProgressBar;
    private RelativeLayout rootView;
    /**
     * Stays hidden until the end callback in startAnimation shows it.
     */
    private RelativeLayout afterAnimationView;

    private TextInputLayout emailTextLayout,passwordTextLayout;
    private EditText emailEditText,passwordEditText;
    /**
     * Last entry of the fetched update list, set only after a non-empty response; openLink reads
     * its URL.
     */
    private CheckUpdate checkUpdate;
    /** Holds the pending routing of loadSplash, so that stopping the splash can cancel it. */
    private final Handler routing = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in the static field before anything else runs, because loadSplash and onLogin read
        // it from there.
        BaseActivity.sharedPreferences = getSharedPreferences("com.evmeza", MODE_PRIVATE);
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_login);

        initViews();

        // Startup goes permissions, then update check, then loadSplash. Nothing moves past the
        // splash until both permissions are granted.
        requestPermission();
    }

    /**
     * Coming back after this activity was stopped, for example from app settings or the update
     * link, runs the permission and update checks again, which end in the delayed routing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        requestPermission();
    }

    /** A routing still pending when the splash stops is dropped; onRestart starts it again. */
    @Override
    protected void onStop() {
        super.onStop();
        routing.removeCallbacksAndMessages(null);
    }

    /**
     * Looks up every view the splash and login flow touches, so it must follow setContentView;
     * loadLogin, btnLogin, onLogin and startAnimation all use these fields.
     */
    private void initViews() {
        bigIconImageView = findViewById(R.id.bigIconImageView);
        iconImageView = findViewById(R.id.iconImageView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        rootView = findViewById(R.id.rootView);
        afterAnimationView = findViewById(R.id.afterAnimationView);

        emailTextLayout =findViewById(R.id.emailTextLayout);
        passwordTextLayout = findViewById(R.id.passwordTextLayout);

        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
    }

    /**
     * Runs only once both permissions are granted, so a denied permission never reaches the
     * network.
     */
    private void checkUpdate() {
        // Every failure path ends in loadSplash: HTTP error, null or empty body, null entry, or
        // network failure. A bad response never leaves the splash stuck.
        BaseActivity.apiTest.getCheckUpdate().enqueue(new Callback<List<CheckUpdate>>() {
            @Override
            public void onResponse(Call<List<CheckUpdate>> call, Response<List<CheckUpdate>> response) {
                if(response.isSuccessful() && response.body() != null && !response.body().isEmpty()){
                    BaseActivity.checkUpdateList = response.body();
                    // The emptiness test above makes size() - 1 at least 0; with three entries,
                    // index 2 is read.
                    checkUpdate = BaseActivity.checkUpdateList.get(BaseActivity.checkUpdateList.size() - 1);
                    if(checkUpdate != null){
                        // Only a version_code above 30 stops startup for the update dialog.
                        // Anything else continues straight to loadSplash.
                        if(checkUpdate.getVersion_code() > 30){
                            // The static mediaPlayer reference is replaced by a new player for the
                            // update sound before the dialog shows.
                            BaseActivity.mediaPlayer = MediaPlayer.create(SplashActivity.this,R.raw.update);
                            BaseActivity.mediaPlayer.start();
                            showUpdateDialog(checkUpdate.getTitle(),checkUpdate.getMessage());
                        }
                        else {
                            loadSplash();
                        }
                    }
                    else {
                        loadSplash();
                    }
                }
                else {
                    loadSplash();
                }
            }

            @Override
            public void onFailure(Call<List<CheckUpdate>> call, Throwable t) {
                loadSplash();
            }
        });
    }

    /**
     * Runs from onCreate and onRestart, so each return to the splash asks again and, once both are
     * granted, repeats the update check.
     */
    private void requestPermission() {
        // onSameThread has Dexter deliver the listener callbacks on the calling thread, here the
        // main thread, so they can touch views and show dialogs.
        Dexter.withActivity(SplashActivity.this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // A partial denial only plays the prompt. The splash stays put until a
                        // restart or onRestart asks again.
                        if (report.areAllPermissionsGranted()) {
                            checkUpdate();
                        } else {
                            Toast.makeText(getApplicationContext(), "សូមចុចការអនុញ្ញាត", Toast.LENGTH_SHORT).show();
                            BaseActivity.mediaPlayer = MediaPlayer.create(SplashActivity.this,R.raw.please_allow);
                            BaseActivity.mediaPlayer.start();
                        }

                        // Checked apart from the grant test above, so one report can both play the
                        // prompt sound and open the settings dialog.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system request without showing a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // A Dexter error only shows a toast; the splash stays until onRestart asks
                        // again.
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void loadSplash() {
        // A routing still pending is replaced, so MainActivity is started once.
        routing.removeCallbacksAndMessages(null);
        routing.postDelayed(new Runnable() {
            @Override
            public void run() {
                // firstRun defaults to true when it was never stored, so a fresh install lands on
                // the login view; once onLogin stores false, launches go straight to MainActivity.
                if(BaseActivity.sharedPreferences.getBoolean("firstRun",true)){
                    loadLogin();
                }
                else {
                    Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                    startActivity(intent);
                    // finish drops the splash from the back stack, so back from MainActivity does
                    // not return here.
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Swaps the large icon for the small one, then leaves restyling and animating it to the timer.
     */
    private void loadLogin(){
        bigIconImageView.setVisibility(View.GONE);
        iconImageView.setVisibility(View.VISIBLE);

        // A 5000 ms timer ticking every 1000 ms; each tick hides the progress bar, sets the
        // background and image and starts the move again. After the first move the icon already
        // sits at x 50, y 100, so later ticks move it no further, and onFinish does nothing.
        new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                loadingProgressBar.setVisibility(View.GONE);
                rootView.setBackgroundColor(ContextCompat.getColor(SplashActivity.this,R.color.background));
                iconImageView.setImageResource(R.drawable.blp);
                startAnimation();
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Shows the progress bar, then after SPLASH_TIME_OUT reads both fields and hides the bar once
     * onLogin returns. This delay runs on its own Handler, not routing, so onStop does not cancel
     * it.
     */
    public void btnLogin(View view) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String email = emailEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                onLogin(email,password);
                loadingProgressBar.setVisibility(View.GONE);
            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * Compares the raw field text with one fixed email and one fixed password, so case and
     * surrounding spaces count.
     */
    private void onLogin(String email, String password) {
        if(email.equals("admin@mail.example") && password.equals("PASSWORD_PLACEHOLDER")){
            BaseActivity.editor = BaseActivity.sharedPreferences.edit();
            // Storing false makes loadSplash go straight to MainActivity on every later launch.
            BaseActivity.editor.putBoolean("firstRun",false);
            // commit writes synchronously, so the flag is saved before MainActivity starts.
            BaseActivity.editor.commit();
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
        else if(email.equals("admin@mail.example") || password.equals("PASSWORD_PLACEHOLDER")){
            if(!email.equals("admin@mail.example")){
                emailTextLayout.setError("អ៊ីមែលមិនត្រឹមត្រូវ");
                passwordTextLayout.setErrorEnabled(false);
            }else if(!password.equals("PASSWORD_PLACEHOLDER")){
                emailTextLayout.setErrorEnabled(false);
                passwordTextLayout.setError("ពាក្យសម្ងាត់មិនត្រឹមត្រូវ");
            }
        }
        else {
            // Neither field matches, so both show their errors.
            emailTextLayout.setError("អ៊ីមែលមិនត្រឹមត្រូវ");
            passwordTextLayout.setError("ពាក្យសម្ងាត់មិនត្រឹមត្រូវ");
        }
    }

    /**
     * Offered when a permission is permanently denied. One button opens this app's settings and
     * the other closes the splash, which ends startup.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        // Not cancelable, so back and outside taps cannot dismiss it and one of the two buttons
        // must be chosen.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Accepting opens the update URL and closes this dialog, so startup does not continue from
     * it; coming back checks for the update again. Declining continues startup through loadSplash.
     */
    private void showUpdateDialog(String title,String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("យល់ព្រម", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openLink();
            }
        });
        builder.setNegativeButton("បដិសេដ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                loadSplash();
            }
        });
        // Also not cancelable, so startup resumes only through one of its buttons.
        builder.setCancelable(false);
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI carries this app's own package name, so settings opens this app's
        // details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Return from settings is picked up by onRestart, which checks the permissions again.
        startActivityForResult(intent, 101);
    }

    /**
     * Reached only from the update dialog, which checkUpdate shows after setting the checkUpdate
     * field, so the field is set when this runs.
     */
    private void openLink() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(checkUpdate.getUrl())));
    }

    /**
     * Moves the small icon to the absolute position x 50, y 100 in pixels over 1000 ms;
     * ViewPropertyAnimator starts on its own, with no start call.
     */
    private void startAnimation() {
        ViewPropertyAnimator viewPropertyAnimator = iconImageView.animate();
        viewPropertyAnimator.x(50f);
        viewPropertyAnimator.y(100f);
        viewPropertyAnimator.setDuration(1000L);
        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This end callback is the only place afterAnimationView is made visible.
                afterAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
