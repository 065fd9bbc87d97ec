/*
 * Asks the server for a per-grade summary of the work done by the staff member and date range in
 * WorkRecordDetailActivity's statics, and lists it as plain text rows. Each element of the reply's
 * data array becomes a WorkSalaryDetail in BaseActivity's shared workSalaryDetailList and one line
 * of a simple ArrayAdapter. The shared list is cleared first, so it reflects only the latest
 * reply.
 */
package com.evmeza.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmeza.Model.WorkSalaryDetail;
import com.evmeza.R;
import com.evmeza.Utils.BaseActivity;
import com.evmeza.WorkRecordDetailActivity;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows, per grade, the quantity and the cost of everything the staff member of
 * WorkRecordDetailActivity made in its date range.
 */
public class WorkDetailSalaryFragment extends Fragment {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_detail, container, false);
        listView = view.findViewById(R.id.listView);
        onAPI();
        return view;
    }

    private void onAPI() {
        BaseActivity.apiService.getWorkedDetail(
                WorkRecordDetailActivity.staffId,
                BaseActivity.convertDate(WorkRecordDetailActivity.startDate),
                BaseActivity.convertDate(WorkRecordDetailActivity.endDate)).
                enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            try {
                                BaseActivity.workSalaryDetailList.clear();
                                JSONArray jsonArray = new JSONObject(response.body().toString()).getJSONArray("data");
                                // Rows are built alongside the shared list, so row i shows the
                                // detail at index i of workSalaryDetailList.
                                List<String> lines = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    WorkSalaryDetail detail = new WorkSalaryDetail(jsonArray.get(i).toString());
                                    BaseActivity.workSalaryDetailList.add(detail);
                                    // Joins grade name, quantity and cost with ": " and " g, ".
                                    // For grade A, a quantity printed as 1.5 and a cost printed as
                                    // 3000 give "A: 1.5 g, 3000".
                                    lines.add(detail.getGrade_name() + ": " + detail.getTotal_qty() + " g, " + detail.getTotal_cost());
                                }
                                // Set only once every element has parsed. A JSONException before
                                // this line leaves the list view without an adapter.
                                listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A failed call shows nothing, and the view keeps its empty list.
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                    }
                });
    }
}
