/*
 * Shows worked records for raw material separation between a start and an end date, kept in static
 * fields of BaseActivity so the range and results outlive the fragment. It calls the same
 * getWorkedRecords endpoint as the purchase screen, using its own stored dates, and reads the
 * "rawProducts" array from the reply. onCreateView runs onView, then loads the list with onAPI
 * only when the shared cache is empty. Each date pick stores the new date and fetches again. A row
 * tap opens WorkRecordDetailActivity with this screen's work type and range.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RawMaterialSeperateFragment extends Fragment {
    private View view;
    private ListView listView;
    private TextView startDateText;
    private  TextView endDateText;

    /**
     * Replaced with a new instance on every onSetList call.
     */
    WorkRecordAdapter adapter;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    /**
     * Only seed the date a dialog opens on; both click handlers reset them to today.
     */
    private  int year,month,day ;
    private DatePickerDialog.OnDateSetListener fromSetListener;
    private DatePickerDialog.OnDateSetListener toSetListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_raw_product, container, false);
        onView();

        // Reusing the cached list skips the request when the fragment's view is recreated; an
        // empty result from the server leads to another request on the next creation.
        if(BaseActivity.rawMaterialSeperateList.isEmpty()){
            onAPI();
        }else  {
            onSetList();
        }
        return view;
    }

    private void onSetList() {
        // The adapter reads the shared list directly, so positions reported by clicks refer to
        // entries in rawMaterialSeperateList.
        this.adapter = new WorkRecordAdapter(getActivity(), BaseActivity.rawMaterialSeperateList);
        this.adapter.notifyDataSetChanged();
        this.listView.setAdapter(this.adapter);
    }

    private void onAPI() {
        // The range comes from the separation-specific date fields, converted with convertDate;
        // results arrive asynchronously and replace the shared list in place.
        BaseActivity.apiService.getWorkedRecords(
                BaseActivity.convertDate(BaseActivity.startDateRawMaterialSeperate),
                BaseActivity.convertDate(BaseActivity.endDateRawMaterialSeperate)).
                enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // A failed response or network error changes nothing on screen or in the
                        // cache.
                        if (response.isSuccessful()){
                            JSONObject jsonObjectAll = null;
                            try {
                                // Emptied before parsing, so a JSONException partway leaves the
                                // list empty or partly filled, and the adapter is not rebuilt.
                                BaseActivity.rawMaterialSeperateList.clear();
                                jsonObjectAll = new JSONObject(response.body().toString());
                                JSONObject jObject  = jsonObjectAll.getJSONObject("data");
                                // The separation screen reads "rawProducts", while the purchase
                                // screen reads "rawMaterials" from the same kind of reply.
                                JSONArray jsonArray = jObject.getJSONArray("rawProducts");
                                for (int i = 0; i<jsonArray.length(); i++) {
                                    BaseActivity.rawMaterialSeperateList.add(new WorkedRecord(jsonArray.get(i).toString()));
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
            @Override
            public void onItemClick(AdapterView<?> ParentAdapter, View CurrentView, int position, long id)
            {
                // Matches the adapter's backing list, so the tapped row and the model agree.
                WorkedRecord model = BaseActivity.rawMaterialSeperateList.get(position);
                Intent i = new Intent(CurrentView.getContext(), WorkRecordDetailActivity.class);
                i.putExtra("ID_STAFF", model.getStaff_id());
                // The work type extra distinguishes this screen's records from purchase records in
                // the detail activity; the dates passed are the stored strings, not converted
                // ones.
                i.putExtra("wt_id", BaseActivity.wt_rawSeperate);
                i.putExtra("staff_name", model.getFirst_name()+" "+model.getLast_name());
                i.putExtra("startDate", BaseActivity.startDateRawMaterialSeperate);
                i.putExtra("endDate", BaseActivity.endDateRawMaterialSeperate);
                startActivity(i);
            }
        });

        this.startDateText = view.findViewById(R.id.startDateText);
        this.endDateText = view.findViewById(R.id.endDateText);

        // Fixed prefixes for start and end followed by the stored dates formatted by
        // convertDateToShow.
        this.startDateText.setText("ពីថ្ងៃ " +BaseActivity.convertDateToShow(BaseActivity.startDateRawMaterialSeperate));
        this.endDateText.setText("ដល់ "+BaseActivity.convertDateToShow(BaseActivity.endDateRawMaterialSeperate));


        this.fromSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // One is added because DatePicker months start at zero; day 12 with month index 0
                // yields a string starting "12-1-".
                String chooseDate = day+"-"+(month+1)+"-"+year;
                startDateText.setText("ពីថ្ងៃ " +BaseActivity.convertDateToShow(chooseDate));
                // Written to the shared field first, since onAPI builds its request from it.
                BaseActivity.startDateRawMaterialSeperate = chooseDate;
                // The toast shows the raw stored string, not the formatted one.
                Toast.makeText(RawMaterialSeperateFragment.this.getContext(), BaseActivity.startDateRawMaterialSeperate, Toast.LENGTH_LONG).show();
                onAPI();
            }
        };

        this.toSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String chooseDate = day+"-"+(month+1)+"-"+year;
                endDateText.setText("ដល់ "+BaseActivity.convertDateToShow(chooseDate));
                BaseActivity.endDateRawMaterialSeperate = chooseDate;
                Toast.makeText(RawMaterialSeperateFragment.this.getContext(), BaseActivity.endDateRawMaterialSeperate, Toast.LENGTH_LONG).show();
                onAPI();
            }
        };

        startDateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opening on today's date means the dialog ignores the currently stored start
                // date.
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(RawMaterialSeperateFragment.this.getContext(), android.R.style.Theme_Holo_Dialog_MinWidth
                        ,fromSetListener,year,month,day);
                // The transparent background keeps only the Holo dialog content visible.
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });

        // Same as the start handler but bound to toSetListener, which stores the end date and
        // refetches.
        endDateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(RawMaterialSeperateFragment.this.getContext(), android.R.style.Theme_Holo_Dialog_MinWidth
                        ,toSetListener,year,month,day);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });
    }

}
