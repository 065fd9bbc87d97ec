/*
 * Fetches the records of one work type that one staff member made between two dates, and lists
 * them through WorkDataAdapter. The work type, staff and dates come from
 * WorkRecordDetailActivity's statics. The reply's data array is parsed into BaseActivity's shared
 * workDataDetailList, which is cleared first, so it holds only the latest answer. One request goes
 * out each time the view is created.
 */
package com.evmeza.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmeza.Adapter.WorkDataAdapter;
import com.evmeza.Model.WorkDataDetail;
import com.evmeza.R;
import com.evmeza.Utils.BaseActivity;
import com.evmeza.WorkRecordDetailActivity;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the records of one stage that the staff member of WorkRecordDetailActivity made in its
 * date range.
 */
public class WorkDetailDataFragment extends Fragment {
    private ListView listView;
    private WorkDataAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_detail, container, false);
        listView = view.findViewById(R.id.listView);
        // The call is asynchronous, so the list view has no adapter until a successful reply
        // arrives.
        onAPI();
        return view;
    }

    private void onAPI() {
        BaseActivity.apiService.getWorkedData(
                WorkRecordDetailActivity.wt_id,
                WorkRecordDetailActivity.staffId,
                BaseActivity.convertDate(WorkRecordDetailActivity.startDate),
                BaseActivity.convertDate(WorkRecordDetailActivity.endDate)).
                enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            try {
                                // Cleared before parsing, so a malformed body leaves the shared
                                // list empty or only partly filled rather than mixed with an older
                                // fetch.
                                BaseActivity.workDataDetailList.clear();
                                // Expects an object whose data member is an array of objects. Each
                                // element's JSON text is handed to WorkDataDetail to parse.
                                JSONArray jsonArray = new JSONObject(response.body().toString()).getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    BaseActivity.workDataDetailList.add(new WorkDataDetail(jsonArray.get(i).toString()));
                                }
                                adapter = new WorkDataAdapter(getActivity(), BaseActivity.workDataDetailList);
                                listView.setAdapter(adapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Network failures, like unsuccessful HTTP codes, leave the list view as it
                    // was and show no message.
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                    }
                });
    }
}
