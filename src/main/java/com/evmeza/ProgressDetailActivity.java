/*
 * Shows one raw material's progress through five processing stages as text rows and a pie chart,
 * along with the weight lost between the raw quantity and the packaged output. onCreate reads
 * rm_id and rm_name from the starting Intent, builds the toolbar, binds the views in onView and
 * only then calls onAPI, whose callback writes into those views. The response holds a rawMaterials
 * array and five stage arrays that are read at the same index. Each stage's total_qty becomes a
 * rounded gram value, a slice in pieData and a text row, or its row is hidden when the value is
 * null. A swipe hides the result block and reruns onAPI, and the block reappears once a raw
 * material is read.
 */
package com.evmeza;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeza.Utils.BaseActivity;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.ezdialoglib.EZDialog;
import spencerstudios.com.ezdialoglib.EZDialogListener;

public class ProgressDetailActivity extends BlpActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These hold the rounded gram totals of the last raw material processed; lose is total_rm
     * minus total_pp. rm_id is 0 when the Intent carries none.
     */
    private int rm_id, total_rm, total_pm, total_pp, total_pd, total_pc, total_ps, lose;
    /**
     * The raw total_qty text of each stage, set to null when the server sent a JSON null; rm_name
     * becomes the chart's center text.
     */
    private String pm, pc, ps, pd, pp, rm_name;
    private TextView textPM, textPC, textPS, textPD, textPP, textTotal, textLose;
    /**
     * Markers next to the stage rows, matched to the slice colors; a marker is made invisible when
     * its stage has no value.
     */
    private View pmColor, pcColor, psColor, pdColor, ppColor;
    /**
     * salaryLayout wraps the results and is shown only after a raw material is read; the pmLL to
     * ppLL rows are hidden one by one for stages without a value.
     */
    private LinearLayout salaryLayout, pmLL, pcLL, psLL, pdLL, ppLL, chartLL, dataLL, totalLL;
    private PieChartView pieChartView;
    /**
     * Kept across refreshes and cleared for each raw material of a response, so slices do not
     * pile up.
     */
    private List pieData = new ArrayList<SliceValue>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_detail);

        onIntentData();
        onToolbar();
        onView();
        onAPI();
    }

    private void onIntentData() {
        Intent intent = getIntent();

        // rm_id falls back to 0 when the extra is absent, and that id is still sent in the
        // request; a missing rm_name gives a null center text.
        rm_id = intent.getIntExtra("rm_id", 0);
        rm_name = intent.getStringExtra("rm_name");
    }

    protected void onAPI() {
        BaseActivity.apiService.getProgressById(rm_id).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                        // All six arrays must be present; otherwise getJSONArray throws, and the
                        // catch skips the whole display while the callback still ends the loading.
                        JSONArray jsonArrayRawMaterial = jsonObjectData.getJSONArray("rawMaterials");
                        JSONArray jsonArrayMaterial = jsonObjectData.getJSONArray("processMaterials");
                        JSONArray jsonArrayCleaning = jsonObjectData.getJSONArray("processCleaning");
                        JSONArray jsonArrayShaping = jsonObjectData.getJSONArray("ProcessShaping");
                        JSONArray jsonArrayDrying = jsonObjectData.getJSONArray("ProcessDrying");
                        JSONArray jsonArrayPackaging = jsonObjectData.getJSONArray("ProcessPackaging");

                        // Each stage array is read at index i, so each needs at least as many
                        // entries as rawMaterials. A shorter one throws JSONException at
                        // getJSONObject and ends the loop, with any earlier passes already on
                        // screen.
                        for (int i = 0; i < jsonArrayRawMaterial.length(); i++) {
                            pieData.clear();
                            JSONObject RM = jsonArrayRawMaterial.getJSONObject(i);
                            JSONObject PM = jsonArrayMaterial.getJSONObject(i);
                            JSONObject PC = jsonArrayCleaning.getJSONObject(i);
                            JSONObject PS = jsonArrayShaping.getJSONObject(i);
                            JSONObject PD = jsonArrayDrying.getJSONObject(i);
                            JSONObject PP = jsonArrayPackaging.getJSONObject(i);

                            // Quantities arrive as decimal text and are rounded to whole grams:
                            // "12.6" gives 13 and "12.4" gives 12.
                            total_rm = Math.round(Float.parseFloat(RM.getString("qty")));
                            pm = PM.getString("total_qty");
                            pc = PC.getString("total_qty");
                            ps = PS.getString("total_qty");
                            pd = PD.getString("total_qty");
                            pp = PP.getString("total_qty");

                            // org.json's getString returns the text "null" for a JSON null, so
                            // that string marks a stage with no quantity; its row and marker are
                            // hidden and it adds no slice.
                            if ("null".equals(pm)) {
                                pm = null;
                                textPM.setText("");
                                pmColor.setVisibility(View.INVISIBLE);
                                pmLL.setVisibility(View.GONE);
                            } else {
                                total_pm = Math.round(Float.parseFloat(pm));

                                // The slice size and its label are the same rounded value, colored
                                // chart1; the later stages use chart2 to chart5 in the same order
                                // as their rows.
                                pieData.add(new SliceValue(total_pm, getResources().getColor(R.color.chart1)).setLabel(String.valueOf(total_pm)));
                                textPM.setText("ទទួលរោម: " + total_pm + " g");
                            }

                            if ("null".equals(pc)) {
                                pc = null;
                                textPC.setText("");
                                pcColor.setVisibility(View.INVISIBLE);
                                pcLL.setVisibility(View.GONE);
                            } else {
                                total_pc = Math.round(Float.parseFloat(pc));

                                pieData.add(new SliceValue(total_pc, getResources().getColor(R.color.chart2)).setLabel(String.valueOf(total_pc)));
                                textPC.setText("សម្អាតរោម: " + total_pc + " g");
                            }

                            if ("null".equals(ps)) {
                                ps = null;
                                textPS.setText("");
                                psColor.setVisibility(View.INVISIBLE);
                                psLL.setVisibility(View.GONE);
                            } else {
                                total_ps = Math.round(Float.parseFloat(ps));

                                pieData.add(new SliceValue(total_ps, getResources().getColor(R.color.chart3)).setLabel(String.valueOf(total_ps)));
                                textPS.setText("ធ្វើពុម្ពរោម: " + total_ps + " g");
                            }

                            if ("null".equals(pd)) {
                                pd = null;
                                textPD.setText("");
                                pdColor.setVisibility(View.INVISIBLE);
                                pdLL.setVisibility(View.GONE);
                            } else {
                                total_pd = Math.round(Float.parseFloat(pd));

                                pieData.add(new SliceValue(total_pd, getResources().getColor(R.color.chart4)).setLabel(String.valueOf(total_pd)));
                                textPD.setText("សម្ងួតរោម: " + total_pd + " g");
                            }

                            if ("null".equals(pp)) {
                                pp = null;
                                // Only the packaging total is reset to 0 when it is absent,
                                // because it alone feeds the loss below; the other totals are read
                                // only inside their own else branches.
                                total_pp = 0;
                                textPP.setText("");
                                ppColor.setVisibility(View.INVISIBLE);
                                ppLL.setVisibility(View.GONE);
                            } else {
                                total_pp = Math.round(Float.parseFloat(pp));

                                pieData.add(new SliceValue(total_pp, getResources().getColor(R.color.chart5)).setLabel(String.valueOf(total_pp)));
                                textPP.setText("វិចខ្ចប់រោម: " + total_pp + " g");
                            }

                            // The chart is rebuilt on every pass from that pass's slices, so with
                            // several raw materials it shows the last one, as the text rows do.
                            PieChartData data = new PieChartData(pieData);
                            // The new chart data wraps the current pieData list, so it shows only
                            // the slices added in this pass.
                            data.setHasLabels(true).setValueLabelTextSize(14);
                            data.setHasCenterCircle(true).setCenterText1(rm_name).setCenterText1FontSize(20).setCenterText1Color(Color.parseColor("#FFFFFF"));

                            pieChartView.setPieChartData(data);

                            // For example, total_rm 1000 and total_pp 850 give lose 150, which is
                            // shown as the loss line in grams.
                            lose = total_rm - total_pp;

                            // lose equals total_rm exactly when total_pp is 0, so nothing packaged
                            // gives the first message. A negative lose, such as 1000 - 1200 =
                            // -200, shows the same message instead of a negative loss.
                            if (total_rm == lose) {
                                textLose.setText("មិនទាន់មានទិន្នផល");
                            } else if (lose < 0) {
                                textLose.setText("មិនទាន់មានទិន្នផល");
                            } else {
                                textLose.setText("បាត់បង់: " + lose + " g");
                            }

                            // The results are shown on each pass, so a response with an empty
                            // rawMaterials leaves this block as it was: hidden after a refresh, or
                            // in its layout state on the first load.
                            salaryLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // Every answer ends the loading, also one with no raw material, a body it cannot
                // read or an error status; the results show only for a raw material read.
                loadingLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    protected void onView() {
        // The refresh listener and the loading overlay are set up here; loadingLayout stays
        // visible until the callback hides it.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);

        textPM = (TextView) findViewById(R.id.pm);
        textPC = (TextView) findViewById(R.id.pc);
        textPS = (TextView) findViewById(R.id.ps);
        textPD = (TextView) findViewById(R.id.pd);
        textPP = (TextView) findViewById(R.id.pp);
        textTotal = (TextView) findViewById(R.id.total);
        textLose = (TextView) findViewById(R.id.lose);

        pmColor = findViewById(R.id.pmColor);
        pcColor = findViewById(R.id.pcColor);
        psColor = findViewById(R.id.psColor);
        pdColor = findViewById(R.id.pdColor);
        ppColor = findViewById(R.id.ppColor);

        salaryLayout = (LinearLayout) findViewById(R.id.salaryLayout);
        pmLL = (LinearLayout) findViewById(R.id.pmLL);
        pcLL = (LinearLayout) findViewById(R.id.pcLL);
        psLL = (LinearLayout) findViewById(R.id.psLL);
        pdLL = (LinearLayout) findViewById(R.id.pdLL);
        ppLL = (LinearLayout) findViewById(R.id.ppLL);
        totalLL = (LinearLayout) findViewById(R.id.totalLL);
        chartLL = (LinearLayout) findViewById(R.id.chartLL);
        dataLL = (LinearLayout) findViewById(R.id.dataLL);

        pieChartView = (PieChartView) findViewById(R.id.chart);
    }

    protected void onToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("របាយការណ៍លម្អិត");
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCheck() {
        // Leaves the screen when no staff id is set (0) or when TOOLBAR_NAME holds this literal's
        // text.
        if (BaseActivity.TOOLBAR_NAME.equals("\u1795\u17d2\u1791\u17c7\u178f\u17d2\u179a\u1785\u17c0\u1780\u1780\u17b6\u17c6") || BaseActivity.ID_STAFF == 0) {
            finish();
        }

        // Without a network, a dialog that touching outside cannot dismiss is shown and the
        // no_internet sound plays through the shared BaseActivity.mediaPlayer field, replacing any
        // earlier reference.
        if (!isNetworkAvailable()) {
            new EZDialog.Builder(this)
                    .setTitle("គ្មានការភ្ជាប់អ៊ីនធឺណិត")
                    .setMessage("សូមពិនិត្យការភ្ជាប់អ៊ីនធឺណិត")
                    .setPositiveBtnText("បិទ")
                    .setCancelableOnTouchOutside(false)
                    .setTitleTextColor(Color.BLACK)
                    .setMessageTextColor(Color.BLACK)
                    .setButtonTextColor(Color.BLACK)
                    .setBackgroundColor(Color.WHITE)
                    .setHeaderColor(Color.TRANSPARENT)
                    .OnPositiveClicked(new EZDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    })
                    .build();

            BaseActivity.mediaPlayer = MediaPlayer.create(this, R.raw.no_internet);
            BaseActivity.mediaPlayer.start();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner goes off at once, loadingLayout comes on, and the results are hidden
        // so old values do not show while the new request runs.
        swipeRefreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.VISIBLE);
        salaryLayout.setVisibility(View.GONE);

        onAPI();
    }
}
