/*
 * Shows worked records for raw material purchases between a start and an end date. The list and
 * both dates live in static fields of BaseActivity, so they outlive this fragment. onCreateView
 * wires the views through onView, then either reuses the cached list or fetches it with onAPI. The
 * onAPI callback refills the shared list and hands it to onSetList. Choosing a date in either
 * dialog stores it in the shared field and calls onAPI again, and tapping a row opens
 * WorkRecordDetailActivity for that staff member over the same range.
 */
package com.evmeza.Fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RawMaterialPurchaseFragment extends Fragment {

    private View view;
    private ListView listView;
    private TextView startDateText;
    private  TextView endDateText;
    /**
     * The adapter is rebuilt on every onSetList call; calendar only holds the instance read when a
     * date dialog opens.
     */
    WorkRecordAdapter adapter;private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    /**
     * Temporaries for the date a dialog opens on; each click overwrites them with today's date.
     */
    private  int year,month,day ;
    /**
     * Built once in onView; the start label's dialog reports to fromSetListener and the end
     * label's dialog to toSetListener.
     */
    private DatePickerDialog.OnDateSetListener fromSetListener;
    private DatePickerDialog.OnDateSetListener toSetListener;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_raw_material, container, false);
        onView();

        // The cached list survives recreation of the view, so a request is sent only when it is
        // empty; an empty server result therefore causes a new request each time the view is
        // created.
        if(BaseActivity.rawMaterialPurchaseList.isEmpty()){
            onAPI();
        }else  {
            onSetList();
        }
        return view;
    }

    private void onSetList() {
        // Wraps the shared list itself, so row positions in onItemClick index the same list the
        // adapter displays.
        this.adapter = new WorkRecordAdapter(getActivity(), BaseActivity.rawMaterialPurchaseList);
        this.adapter.notifyDataSetChanged();
        this.listView.setAdapter(this.adapter);
    }

    private void onAPI() {
        // Sends the stored day-month-year strings through convertDate before the request; the call
        // is asynchronous, so the previous list stays on screen until onResponse runs.
        BaseActivity.apiService.getWorkedRecords(
                BaseActivity.convertDate(BaseActivity.startDateRawMaterialPurchase),
                BaseActivity.convertDate(BaseActivity.endDateRawMaterialPurchase)).
                enqueue (new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // Unsuccessful responses and onFailure leave both the cached list and the
                        // adapter unchanged.
                        if (response.isSuccessful()){
                            JSONObject jsonObjectAll = null;
                            try {
                                // Clearing happens before parsing, so a body without "data" or
                                // "rawMaterials" leaves the list empty, or holding the records
                                // added before the exception, and onSetList is then skipped.
                                BaseActivity.rawMaterialPurchaseList.clear();
                                jsonObjectAll = new JSONObject(response.body().toString());
                                JSONObject jObject  = jsonObjectAll.getJSONObject("data");
                                JSONArray jsonArray = jObject.getJSONArray("rawMaterials");
                                for (int i = 0; i<jsonArray.length(); i++) {
                                    // Each array element is handed to WorkedRecord as its JSON
                                    // text.
                                    BaseActivity.rawMaterialPurchaseList.add(new WorkedRecord(jsonArray.get(i).toString()));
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
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> ParentAdapter, View CurrentView, int position, long id)
            {
                // The position indexes the shared list, which is the list the adapter was built
                // over.
                WorkedRecord model = BaseActivity.rawMaterialPurchaseList.get(position);
                Intent i = new Intent(CurrentView.getContext(), WorkRecordDetailActivity.class);
                i.putExtra("ID_STAFF", model.getStaff_id());
                // Passes the staff id, the raw material work type held in BaseActivity, a "first
                // last" display name, and the stored date strings, so the detail screen uses the
                // same range as this list.
                i.putExtra("wt_id", BaseActivity.wt_rawMaterial);
                i.putExtra("staff_name", model.getFirst_name()+" "+model.getLast_name());

                i.putExtra("startDate", BaseActivity.startDateRawMaterialPurchase);
                i.putExtra("endDate", BaseActivity.endDateRawMaterialPurchase);
                startActivity(i);
            }
        });

        this.startDateText = view.findViewById(R.id.startDateText);
        this.endDateText = view.findViewById(R.id.endDateText);

        // Each label shows a fixed prefix followed by the stored date passed through
        // convertDateToShow.
        this.startDateText.setText("ពីថ្ងៃ " +BaseActivity.convertDateToShow(BaseActivity.startDateRawMaterialPurchase));
        this.endDateText.setText("ដល់ "+BaseActivity.convertDateToShow(BaseActivity.endDateRawMaterialPurchase));


        this.fromSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, so one is added; day 5 with month index 2
                // gives a string starting "5-3-", with no zero padding.
                String chooseDate = day+"-"+(month+1)+"-"+year;
                startDateText.setText("ពីថ្ងៃ " +BaseActivity.convertDateToShow(chooseDate));
                // Must be stored before onAPI, because onAPI reads the range from these shared
                // fields.
                BaseActivity.startDateRawMaterialPurchase = chooseDate;
                Toast.makeText(RawMaterialPurchaseFragment.this.getContext(), BaseActivity.startDateRawMaterialPurchase, Toast.LENGTH_LONG).show();
                onAPI();
            }
        };

        this.toSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String chooseDate = day+"-"+(month+1)+"-"+year;
                endDateText.setText("ដល់ "+BaseActivity.convertDateToShow(chooseDate));
                BaseActivity.endDateRawMaterialPurchase = chooseDate;
                Toast.makeText(RawMaterialPurchaseFragment.this.getContext(), BaseActivity.endDateRawMaterialPurchase, Toast.LENGTH_LONG).show();
                onAPI();
            }
        };

        startDateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog always opens on today's date, not on the stored start date.
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(RawMaterialPurchaseFragment.this.getContext(), android.R.style.Theme_Holo_Dialog_MinWidth
                        ,fromSetListener,year,month,day);
                // A transparent window background leaves only the Holo dialog content visible.
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });

        // Mirrors the start label but reports to toSetListener, which updates and refetches with
        // the end date.
        endDateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(RawMaterialPurchaseFragment.this.getContext(), android.R.style.Theme_Holo_Dialog_MinWidth
                        ,toSetListener,year,month,day);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });


    }

}
