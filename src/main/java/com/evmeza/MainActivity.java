/*
 * Runs the home screen of a staff work-tracking app, where a worker must first be identified by
 * scanning a staff card before any process button does its job. Each process button records its
 * choice in the shared static MAIN_CLICK and PROCESS_NAME, then starts a QR scan. onActivityResult
 * branches on MAIN_CLICK: in "Scan ID" mode it looks the staff member up through apiService;
 * otherwise it splits the scanned colon-separated code into fields of a shared record and opens
 * GeneratorActivity. All state it reads or writes, including ID_STAFF, TOOLBAR_NAME and the
 * records, lives in statics imported from BaseActivity.
 */
package com.evmeza;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmeza.Model.Staff;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.evmeza.Utils.BaseActivity.*;

@SuppressWarnings({"StatementWithEmptyBody", "ConstantConditions"})
public class MainActivity extends BlpActivity {

    // The drawer, toolbar and toggle are bound once in onCreate and used by the lifecycle
    // overrides below, so none of those may run before onCreate.
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;
    private NavigationView navigationView;
    // Decorative images for the process buttons; onView shows them in portrait and hides them in
    // landscape.
    private ImageView imgRMP, imgRMS, imgPMR, imgPC, imgPS, imgPD, imgPP, imgReadQR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // onToolbar must run before onNavigateDrawer, because the drawer toggle is built from the
        // toolbar field and would receive null otherwise.
        onToolbar();
        onNavigateDrawer();
        onView();

        ImageView btnStaff = (ImageView)findViewById(R.id.btnStaff);
        btnStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The escaped title assigned here is the value every button handler compares
                // TOOLBAR_NAME with; while it is set, no staff member counts as identified and the
                // buttons ask for a card scan instead.
                TOOLBAR_NAME = "\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6";
                onScanCard();
            }
        });

        // FIRST comes from BaseActivity. The two API loads run only while it is false.
        if (!FIRST) {
            onExecuteApi();
            onWorkRecordsApi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null when the request code is not the scanner's, which the
        // non-ID branch uses to hand the result to the superclass.
        IntentResult qResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        GENERATE_TEXT = "";

        if (MAIN_CLICK.equals("Scan ID")) {
            try {
                // A cancelled scan leaves the contents null and a non-numeric code fails parseInt;
                // both throw and land in the catch below instead of reaching the API.
                apiService.getStaffbyId(Integer.parseInt(qResult.getContents()))
                          .enqueue(new Callback<Staff>() {
                              @Override
                              public void onResponse(Call<Staff> call, Response<Staff> response) {
                                  // The lookup is asynchronous, so the staff fields update only
                                  // after this callback runs, not when onActivityResult returns.
                                  if (response.isSuccessful() && response.body() != null) {
                                      ID_STAFF = response.body().getStaff_id();
                                      TOOLBAR_NAME = response.body().getFirst_name() + " " + response.body().getLast_name();
                                      SEX = response.body().getSex();

                                      // String concatenation turns two null names into "null
                                      // null", so this catches a successful reply that carries no
                                      // staff record; the title is reset and the card scan
                                      // restarts.
                                      if (TOOLBAR_NAME.equals("null null")) {
                                          TOOLBAR_NAME = "\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6";
                                          onScanCard();
                                          onFail();
                                      } else {
                                          toolbar.setTitle(TOOLBAR_NAME);
                                      }
                                  } else {
                                      // After an error reply the scan is repeated only if no staff
                                      // member is identified yet, so a staff member already shown
                                      // stays current after a failed rescan.
                                      if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6")) {
                                          toolbar.setTitle(TOOLBAR_NAME);
                                          onFail();
                                          onScanCard();
                                      }
                                  }
                              }

                              // A network failure follows the same rule as an error reply: rescan
                              // only while the title is still the escaped default.
                              @Override
                              public void onFailure(Call<Staff> call, Throwable t) {
                                  if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6")) {
                                      toolbar.setTitle(TOOLBAR_NAME);
                                      onFail();
                                      onScanCard();
                                  }
                              }
                          });
            }  catch (Exception ex) {
                // Reached on a cancelled scan, a null scan result or a non-numeric card code; like
                // the callbacks, it rescans only while no staff member is identified.
                if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6")) {
                    toolbar.setTitle(TOOLBAR_NAME);
                    onFail();
                    onScanCard();
                }
            }
        } else if (!MAIN_CLICK.equals("Scan ID")) {
            // A null result means the activity result did not come from the scanner, so it is
            // passed to the superclass at the end.
            if (qResult != null) {
                // A null payload means the scan was cancelled; nothing is parsed and the user only
                // gets a reminder while no staff member is identified.
                if (qResult.getContents() == null) {
                    if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6")) {
                        Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
                    }
                } else try {
                    switch (MAIN_CLICK) {
                        case "Raw_Material_Separation":
                            // StringTokenizer drops empty fields, so "1::2" yields two tokens, not
                            // three; an empty field shifts every later position and can drop the
                            // count below seven.
                            StringTokenizer sT1 = new StringTokenizer(qResult.getContents(), ":");
                            int count1 = sT1.countTokens();

                            // Seven fields are required because seven tokens are read. For
                            // "12:a:b:3:Name:x:y", rm_id is 12, the second and third fields are
                            // skipped, grade_id is 3, rp_name is "Name", and the last two are
                            // consumed unused; any fields past the seventh are ignored.
                            if (count1 >= 7) {
                                rawMaterialSeperate.setUser_id(ID_USER);
                                rawMaterialSeperate.setStaff_id(ID_STAFF);
                                rawMaterialSeperate.setQty(quantity);
                                rawMaterialSeperate.setImport_date(convertDate(getCurrentDate()));

                                rawMaterialSeperate.setRm_id(Integer.parseInt(sT1.nextToken()));
                                sT1.nextToken();
                                sT1.nextToken();
                                rawMaterialSeperate.setGrade_id(Integer.parseInt(sT1.nextToken()));
                                rawMaterialSeperate.setRp_name(sT1.nextToken());
                                sT1.nextToken();
                                sT1.nextToken();

                                // The Intent carries no extras; the filled record reaches the next
                                // screen only through the shared static field.
                                startActivity(new Intent(this, GeneratorActivity.class));
                            } else {
                                onFail();
                                onActivityQRCode();
                            }
                            break;
                        case "Process_Material_Receiving":
                            StringTokenizer sT2 = new StringTokenizer(qResult.getContents(), ":");
                            int count2 = sT2.countTokens();

                            // Same seven-field rule with a different layout: the first field is
                            // rp_id, the third grade_id, the fifth pm_name. For
                            // "7:x:2:y:Wool:z:w", rp_id is 7, grade_id 2 and pm_name "Wool".
                            if (count2 >= 7) {
                                processMaterialReceive.setUser_id(ID_USER);
                                processMaterialReceive.setStaff_id(ID_STAFF);
                                processMaterialReceive.setQty(quantity);
                                processMaterialReceive.setDate(convertDate(getCurrentDate()));

                                processMaterialReceive.setRp_id(Integer.parseInt(sT2.nextToken()));
                                sT2.nextToken();
                                processMaterialReceive.setGrade_id(Integer.parseInt(sT2.nextToken()));
                                sT2.nextToken();
                                processMaterialReceive.setPm_name(sT2.nextToken());
                                sT2.nextToken();
                                sT2.nextToken();

                                startActivity(new Intent(this, GeneratorActivity.class));
                            } else {
                                onFail();
                                onActivityQRCode();
                            }
                            break;
                        case "Process_Cleaning":
                            StringTokenizer sT3 = new StringTokenizer(qResult.getContents(), ":");
                            int count3 = sT3.countTokens();

                            // Cleaning, shaping, drying and packaging all read the first field as
                            // pm_id, the third as grade_id and the fifth as their own name field,
                            // skipping the second, fourth, sixth and seventh.
                            if (count3 >= 7) {
                                processCleaning.setUser_id(ID_USER);
                                processCleaning.setStaff_id(ID_STAFF);
                                processCleaning.setQty(quantity);
                                processCleaning.setDate(convertDate(getCurrentDate()));

                                processCleaning.setPm_id(Integer.parseInt(sT3.nextToken()));
                                sT3.nextToken();
                                processCleaning.setGrade_id(Integer.parseInt(sT3.nextToken()));
                                sT3.nextToken();
                                processCleaning.setCp_name(sT3.nextToken());
                                sT3.nextToken();
                                sT3.nextToken();

                                startActivity(new Intent(this, GeneratorActivity.class));
                            } else {
                                onFail();
                                onActivityQRCode();
                            }
                            break;
                        case "Process_Shaping":
                            StringTokenizer sT4 = new StringTokenizer(qResult.getContents(), ":");
                            int count4 = sT4.countTokens();

                            if (count4 >= 7) {
                                processShaping.setUser_id(ID_USER);
                                processShaping.setStaff_id(ID_STAFF);
                                processShaping.setQty(quantity);
                                processShaping.setDate(convertDate(getCurrentDate()));

                                processShaping.setPm_id(Integer.parseInt(sT4.nextToken()));
                                sT4.nextToken();
                                processShaping.setGrade_id(Integer.parseInt(sT4.nextToken()));
                                sT4.nextToken();
                                processShaping.setSp_name(sT4.nextToken());
                                sT4.nextToken();
                                sT4.nextToken();

                                startActivity(new Intent(this, GeneratorActivity.class));
                            } else {
                                onFail();
                                onActivityQRCode();
                            }
                            break;
                        case "Process_Drying":
                            StringTokenizer sT5 = new StringTokenizer(qResult.getContents(), ":");
                            int count5 = sT5.countTokens();

                            if (count5 >= 7) {
                                processDrying.setUser_id(ID_USER);
                                processDrying.setStaff_id(ID_STAFF);
                                processDrying.setQty(quantity);
                                processDrying.setDate(convertDate(getCurrentDate()));

                                processDrying.setPm_id(Integer.parseInt(sT5.nextToken()));
                                sT5.nextToken();
                                processDrying.setGrade_id(Integer.parseInt(sT5.nextToken()));
                                sT5.nextToken();
                                processDrying.setDp_name(sT5.nextToken());
                                sT5.nextToken();
                                sT5.nextToken();

                                startActivity(new Intent(this, GeneratorActivity.class));
                            } else {
                                onFail();
                                onActivityQRCode();
                            }
                            break;
                        case "Process_Packaging":
                            StringTokenizer sT6 = new StringTokenizer(qResult.getContents(), ":");
                            int count6 = sT6.countTokens();

                            // Unlike the other branches, this one sets no user id on its record.
                            if (count6 >= 7) {
                                processPackaging.setStaff_id(ID_STAFF);
                                processPackaging.setQty(quantity);
                                processPackaging.setDate(convertDate(getCurrentDate()));

                                processPackaging.setPm_id(Integer.parseInt(sT6.nextToken()));
                                sT6.nextToken();
                                processPackaging.setGrade_id(Integer.parseInt(sT6.nextToken()));
                                sT6.nextToken();
                                processPackaging.setPp_name(sT6.nextToken());
                                sT6.nextToken();
                                sT6.nextToken();

                                startActivity(new Intent(this, GeneratorActivity.class));
                            } else {
                                onFail();
                                onActivityQRCode();
                            }
                            break;
                        // Shows the raw payload and starts the next read at once, so codes can be
                        // checked one after another without touching a button.
                        case "Read_QRCode":
                            Toast.makeText(this, qResult.getContents(), Toast.LENGTH_LONG).show();
                            onReadQR();
                            break;
                    }
                } catch (NumberFormatException ex) {
                    // A code whose id or grade field is no number is not one this app printed.
                    onFail();
                    // Restarting the QR scan leaves MAIN_CLICK unchanged, so the next code is
                    // parsed for the same process.
                    onActivityQRCode();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    private void onSuccess() {
    }

    // Warns with a toast and an audio clip, but does nothing while MAIN_CLICK is "Scan ID", so in
    // the staff-lookup path only the rescan is visible.
    private void onFail() {
        if (!MAIN_CLICK.equals("Scan ID")) {
            Toast.makeText(this, "QR កូដមិនត្រឹមត្រូវ ធ្វើម្តងទៀត", Toast.LENGTH_LONG).show();
            // Each call creates a new player and stores it in the shared mediaPlayer field.
            mediaPlayer = MediaPlayer.create(this, R.raw.invalid_qr_code);
            mediaPlayer.start();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.progress:
                // Only staff id 1 may open the progress, work record and report screens; any other
                // id hears the ineligible clip instead.
                if (ID_STAFF == 1) {
                    startActivity(new Intent(this, ProgressActivity.class));
                } else {
                    mediaPlayer = MediaPlayer.create(this, R.raw.in_eligible);
                    mediaPlayer.start();
                }
                break;
            case R.id.workedRecord:
                if (ID_STAFF == 1) {
                    startActivity(new Intent(this, WorkRecordActivity.class));
                } else {
                    mediaPlayer = MediaPlayer.create(this, R.raw.in_eligible);
                    mediaPlayer.start();
                }
                break;
            case R.id.report:
                if (ID_STAFF == 1) {
                    // The report screen gets the menu item's title as its process name through the
                    // shared PROCESS_NAME.
                    PROCESS_NAME = item.getTitle().toString();
                    startActivity(new Intent(this, ReportActivity.class));
                } else {
                    mediaPlayer = MediaPlayer.create(this, R.raw.in_eligible);
                    mediaPlayer.start();
                }
                break;
            case R.id.logout:
                clearLogin();
                break;
            // Any item not handled above, including ones added to the menu later, plays the
            // ineligible clip.
            default:
                mediaPlayer = MediaPlayer.create(this, R.raw.in_eligible);
                mediaPlayer.start();
                break;
        }

        // The drawer closes for every item, and returning true marks the selection as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    // Public and taking a View, as android:onClick handlers must. MAIN_CLICK and PROCESS_NAME are
    // set before the staff check, so the choice is recorded even when a card scan is asked for
    // first.
    public void btnRMP(View view) {
        MAIN_CLICK = "Raw_Material_Purchasing";
        PROCESS_NAME = "ទិញរោម";

        // No staff member counts as identified while the title is the escaped default or ID_STAFF
        // is 0.
        if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || ID_STAFF == 0) {
            Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
            onScanCard();
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.buy);
            mediaPlayer.start();
            // Purchasing goes straight to an input screen, unlike the other processes, which start
            // by scanning a QR code.
            startActivity(new Intent(this, InputBuyActivity.class));
        }
    }

    public void btnRMS(View view) {
        MAIN_CLICK = "Raw_Material_Separation";
        PROCESS_NAME = "បែងចែករោម";

        if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || ID_STAFF == 0 ) {
            Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
            onScanCard();
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.seperate);
            mediaPlayer.start();
            // The scan result returns through onActivityResult, which parses it for the
            // "Raw_Material_Separation" case set above.
            onActivityQRCode();
        }
    }

    public void btnPMR(View view) {
        MAIN_CLICK =  "Process_Material_Receiving";
        PROCESS_NAME = "ទទួលរោម";

        if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || ID_STAFF == 0 ) {
            Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
            onScanCard();
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.recieve);
            mediaPlayer.start();
            onActivityQRCode();
        }
    }

    public void btnPC(View view) {
        MAIN_CLICK = "Process_Cleaning";
        PROCESS_NAME = "សម្អាតរោម";

        if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || ID_STAFF == 0 ) {
            Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
            onScanCard();
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.clean);
            mediaPlayer.start();
            onActivityQRCode();
        }
    }

    public void btnPS(View view) {
        MAIN_CLICK = "Process_Shaping";
        PROCESS_NAME = "ធ្វើពុម្ព";

        if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || ID_STAFF == 0 ) {
            Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
            onScanCard();
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.shaping);
            mediaPlayer.start();
            onActivityQRCode();
        }
    }

    public void btnPD(View view) {
        MAIN_CLICK = "Process_Drying";
        PROCESS_NAME = "សម្ងួត";

        if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || ID_STAFF == 0 ) {
            Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
            onScanCard();
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.dry);
            mediaPlayer.start();
            onActivityQRCode();
        }
    }

    public void btnPP(View view) {
        MAIN_CLICK = "Process_Packaging";
        PROCESS_NAME = "វេចខ្ចប់";

        if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || ID_STAFF == 0 ) {
            Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
            onScanCard();
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.packaging);
            mediaPlayer.start();
            onActivityQRCode();
        }
    }

    // Uses onReadQR rather than onActivityQRCode, and its result is handled by the "Read_QRCode"
    // case, which only displays the payload.
    public void btnReadQR(View view) {
        MAIN_CLICK = "Read_QRCode";
        PROCESS_NAME = "អាន QR Code";

        if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || ID_STAFF == 0 ) {
            Toast.makeText(this, R.string.please_scan, Toast.LENGTH_LONG).show();
            onScanCard();
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.read_qr_code);
            mediaPlayer.start();
            onReadQR();
        }
    }

    protected void onNavigateDrawer() {
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Linking the toolbar lets the toggle show the drawer icon on it; registering it as a
        // drawer listener keeps that icon in step with the drawer's state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);

        navigationView = (NavigationView)findViewById(R.id.navigation_view);
        // This activity is its own menu listener, so drawer taps arrive at
        // onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }

    protected void onView() {
        imgRMP = (ImageView) findViewById(R.id.imgRMP);
        imgRMS = (ImageView) findViewById(R.id.imgRMS);
        imgPMR = (ImageView) findViewById(R.id.imgPMR);
        imgPC = (ImageView) findViewById(R.id.imgPC);
        imgPS = (ImageView) findViewById(R.id.imgPS);
        imgPD = (ImageView) findViewById(R.id.imgPD);
        imgPP = (ImageView) findViewById(R.id.imgPP);
        imgReadQR = (ImageView) findViewById(R.id.imgReadQR);

        // getRotation is called twice; if it returns neither "portrait" nor "landscape", the
        // images keep the visibility from the layout.
        if (getRotation(this).equals("portrait")) {
            imgRMP.setVisibility(View.VISIBLE);
            imgRMS.setVisibility(View.VISIBLE);
            imgPMR.setVisibility(View.VISIBLE);
            imgPC.setVisibility(View.VISIBLE);
            imgPS.setVisibility(View.VISIBLE);
            imgPD.setVisibility(View.VISIBLE);
            imgPP.setVisibility(View.VISIBLE);
            imgReadQR.setVisibility(View.VISIBLE);
        } else if (getRotation(this).equals("landscape")) {
            imgRMP.setVisibility(View.GONE);
            imgRMS.setVisibility(View.GONE);
            imgPMR.setVisibility(View.GONE);
            imgPC.setVisibility(View.GONE);
            imgPS.setVisibility(View.GONE);
            imgPD.setVisibility(View.GONE);
            imgPP.setVisibility(View.GONE);
            imgReadQR.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the activity is restored makes the toggle icon match whether the drawer is
        // open or closed.
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told about configuration changes so it can refresh itself.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the toolbar's home icon to open or close the drawer; any
        // other item falls through to the superclass.
        if (toggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCheck() {
        // The same staff check the buttons use; here it only starts a card scan and shows no
        // reminder.
        if (TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || ID_STAFF == 0 ) {
            onScanCard();
        }
    }

    protected void onToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar so the staff name or escaped default appears
        // as soon as the bar is shown.
        toolbar.setTitle(TOOLBAR_NAME);
        setSupportActionBar(toolbar);
    }
}
