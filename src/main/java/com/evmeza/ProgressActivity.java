/*
 * Lists raw-material progress records fetched through BaseActivity.apiService, lets the user
 * filter them by typed text, and opens a detail screen for a tapped row. onCreate builds the
 * toolbar, then onView binds the views and listeners, and only then onAPI sends the request; this
 * order matters because the callback writes to listView and the loading views that onView assigns.
 * The records live in the static BaseActivity.progressesList, which onAPI refills and which both
 * the adapter and the click handler read. A swipe reruns onAPI, and loadingLayout shows as the
 * progress indicator until a response or a failure arrives.
 */
package com.evmeza;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evmeza.Adapter.ProgressAdapter;
import com.evmeza.Model.Progress;
import com.evmeza.Utils.BaseActivity;
import com.google.gson.JsonElement;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.ezdialoglib.EZDialog;
import spencerstudios.com.ezdialoglib.EZDialogListener;

public class ProgressActivity extends BlpActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Search box; every change to its text is passed to adapter.filter.
     */
    private EditText editSearch;
    /**
     * The search icon and the search bar swap visibility: btnSearch shows the bar, and Enter in
     * the box brings the icon back.
     */
    private ImageView imgSearch;
    /**
     * The field is replaced by a fresh adapter on each successful response, and the listeners read
     * it each time they fire, so they always call the current instance.
     */
    private ProgressAdapter adapter;
    private LinearLayout linearLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);

        onToolbar();
        onView();
        onAPI();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs right after onCreate, so this stops the swipe spinner that onView turned
        // on and leaves loadingLayout as the only indicator during the first request.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both indicators are hidden when leaving the screen; otherwise only a later callback
        // would turn them off.
        swipeRefreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        swipeRefreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);

        // The soft keyboard is closed only when it is detected as open, for example after the
        // search box took focus.
        if (detectKeyboard()) {
            closeKeyboard();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onAPI() {
        // The request is asynchronous, so the list keeps its old rows until a successful response
        // replaces them.
        BaseActivity.apiService.getAllProgress().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        // The shared list is emptied first so a refresh replaces the records
                        // instead of appending; if parsing fails partway, the list holds only the
                        // records added before the error.
                        BaseActivity.progressesList.clear();

                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        JSONArray jsonArrayRawMaterial = jsonObjectData.getJSONArray("rawMaterials");

                        // The loop walks the array from its end, so the list holds the records in
                        // reverse: rawMaterials [a, b, c] becomes c, b, a.
                        for (int i = jsonArrayRawMaterial.length() - 1; i >= 0; i--) {
                            BaseActivity.progressesList.add(new Progress(jsonArrayRawMaterial.get(i).toString()));
                        }

                        // A new adapter is set over the refilled list so the view picks up the new
                        // rows.
                        adapter = new ProgressAdapter(ProgressActivity.this, BaseActivity.progressesList);
                        listView.setAdapter(adapter);

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // Every answer ends the loading: a list, a body it cannot read, or an error status.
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

    /**
     * Opens the search bar by hiding the icon, showing the bar and focusing the box; the focus
     * listener then passes true to showKeyboard.
     */
    public void btnSearch(View view) {
        imgSearch.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        editSearch.requestFocus();
    }

    protected void onView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        editSearch = (EditText) findViewById(R.id.search);
        listView = (ListView) findViewById(R.id.listView);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(true);
        loadingLayout.setVisibility(View.VISIBLE);

        // The adapter is created before any data arrives so the key and text listeners have an
        // instance to call. It is not attached to listView here, so the list stays empty until
        // onAPI sets its own adapter.
        adapter = new ProgressAdapter(this, BaseActivity.progressesList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is looked up by position in the shared list, and its rm_id and
                // rm_name go to ProgressDetailActivity under the same keys that screen reads.
                Progress progress = BaseActivity.progressesList.get(position);
                Intent intent = new Intent(getApplicationContext(), ProgressDetailActivity.class);

                intent.putExtra("rm_id", progress.getRm_id());
                intent.putExtra("rm_name", progress.getRm_name());

                startActivity(intent);
            }
        });

        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                showKeyboard(b);
            }
        });

        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed; every other key returns false so the box
                // handles typing normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        imgSearch.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);

                        // Clearing the text already fires afterTextChanged, which calls filter
                        // with an empty string; the explicit call below passes the same value.
                        editSearch.setText("");
                        adapter.filter("");

                        return true;
                    }
                }

                return false;
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is lowercased with the device locale before filtering, so "Wool"
                // becomes "wool".
                String text = editSearch.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });
    }

    protected void onToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("ផលិតកម្ម");
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Both the Up arrow and Back simply finish this screen.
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
        // no_internet sound plays; the player goes into the shared BaseActivity.mediaPlayer field,
        // replacing any earlier reference. A request can still be sent afterwards.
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
        // The swipe spinner is turned off at once and loadingLayout is shown instead, the same way
        // the first load looks.
        swipeRefreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.VISIBLE);

        onAPI();
    }
}
