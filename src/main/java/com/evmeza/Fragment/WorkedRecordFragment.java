/*
 * Base for the stage tabs of the work records. Each tab shows per-staff totals for a date range,
 * lets the user pick new start and end dates, and opens WorkRecordDetailActivity for a tapped
 * staff member. Subclasses supply only hooks into BaseActivity's statics, so the fetched list and
 * the chosen dates are shared and survive recreation. onCreateView wires the view first, then
 * reuses a non-empty shared list or fetches. Each date change refetches and rebuilds the adapter
 * from that same list.
 */
package com.evmeza.Fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeza.Adapter.WorkRecordAdapter;
import com.evmeza.Model.WorkedRecord;
import com.evmeza.R;
import com.evmeza.Utils.BaseActivity;
import com.evmeza.WorkRecordDetailActivity;
import com.google.gson.JsonElement;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One stage's tab of the work records, as RawMaterialSeperateFragment shows the separation stage.
 * Each subclass names its shared list, the JSON key of its stage, its work type and its date range,
 * all of them static fields on BaseActivity.
 */
public abstract class WorkedRecordFragment extends Fragment {
    private View view;
    private ListView listView;
    private TextView startDateText;
    private TextView endDateText;

    /**
     * Rebuilt by every onSetList from whatever getList returns at that moment.
     */
    WorkRecordAdapter adapter;
    private DatePickerDialog.OnDateSetListener fromSetListener;
    private DatePickerDialog.OnDateSetListener toSetListener;

    /**
     * Must return the same mutable list on each call: onAPI clears and refills it, and item clicks
     * index into it by position.
     */
    protected abstract List<WorkedRecord> getList();

    /**
     * Name of the array, inside the reply's data object, that holds this stage's records.
     */
    protected abstract String getKey();

    protected abstract int getWorkType();

    /**
     * The pickers store d-M-yyyy text with no zero padding. BaseActivity.convertDate turns it into
     * the form sent to the server, and convertDateToShow into the label text.
     */
    protected abstract String getStartDate();

    protected abstract void setStartDate(String date);

    protected abstract String getEndDate();

    protected abstract void setEndDate(String date);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_raw_product, container, false);
        // Must come before either branch, since both use listView.
        onView();

        // Only an empty shared list triggers a fetch.
        if (getList().isEmpty()) {
            onAPI();
        } else {
            // A list filled earlier is shown as it is, without asking the server again.
            onSetList();
        }
        return view;
    }

    private void onSetList() {
        this.adapter = new WorkRecordAdapter(getActivity(), getList());
        this.adapter.notifyDataSetChanged();
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Sends the current start and end dates. The reply replaces the shared list wholesale and the
     * adapter is rebuilt.
     */
    private void onAPI() {
        BaseActivity.apiService.getWorkedRecords(
                BaseActivity.convertDate(getStartDate()),
                BaseActivity.convertDate(getEndDate())).
                enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            try {
                                // Cleared before parsing, so a malformed reply or a missing key
                                // leaves the shared list empty and onSetList is never reached.
                                getList().clear();
                                JSONObject jsonObjectAll = new JSONObject(response.body().toString());
                                // Every stage tab calls the same endpoint. Each reads only its own
                                // array from the data object.
                                JSONArray jsonArray = jsonObjectAll.getJSONObject("data").getJSONArray(getKey());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    getList().add(new WorkedRecord(jsonArray.get(i).toString()));
                                }
                                onSetList();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                    }
                });
    }

    private void onView() {
        this.listView = (ListView) view.findViewById(R.id.workedRecordList);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> ParentAdapter, View CurrentView, int position, long id) {
                // Relies on the adapter's rows being in the order of getList().
                WorkedRecord model = getList().get(position);
                Intent i = new Intent(CurrentView.getContext(), WorkRecordDetailActivity.class);
                // The detail screen gets the range as stored here, unconverted, and the name as
                // first and last name joined by one space.
                i.putExtra("ID_STAFF", model.getStaff_id());
                i.putExtra("wt_id", getWorkType());
                i.putExtra("staff_name", model.getFirst_name() + " " + model.getLast_name());
                i.putExtra("startDate", getStartDate());
                i.putExtra("endDate", getEndDate());
                startActivity(i);
            }
        });

        this.startDateText = view.findViewById(R.id.startDateText);
        this.endDateText = view.findViewById(R.id.endDateText);

        // Labels show the stored range before any picking, so they match what the next fetch
        // sends.
        this.startDateText.setText("ពីថ្ងៃ " + BaseActivity.convertDateToShow(getStartDate()));
        this.endDateText.setText("ដល់ " + BaseActivity.convertDateToShow(getEndDate()));

        this.fromSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, hence the +1. Day 5 with month index 2 in year
                // Y gives "5-3-Y".
                String chooseDate = day + "-" + (month + 1) + "-" + year;
                startDateText.setText("ពីថ្ងៃ " + BaseActivity.convertDateToShow(chooseDate));
                // Stored through the subclass before onAPI runs, so the fetch sends the new start.
                setStartDate(chooseDate);
                Toast.makeText(getContext(), chooseDate, Toast.LENGTH_LONG).show();
                onAPI();
            }
        };

        this.toSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String chooseDate = day + "-" + (month + 1) + "-" + year;
                endDateText.setText("ដល់ " + BaseActivity.convertDateToShow(chooseDate));
                setEndDate(chooseDate);
                Toast.makeText(getContext(), chooseDate, Toast.LENGTH_LONG).show();
                onAPI();
            }
        };

        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(fromSetListener);
            }
        });

        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(toSetListener);
            }
        });
    }

    /**
     * Serves both labels; only the listener passed in decides which end of the range is set.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
        // The picker opens on today's date, as on the other tabs.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), android.R.style.Theme_Holo_Dialog_MinWidth,
                listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Makes the dialog window's own background transparent, so only the Holo picker's frame
        // shows.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }
}
