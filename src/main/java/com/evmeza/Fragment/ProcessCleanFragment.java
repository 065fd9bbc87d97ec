/*
 * Binds the shared work-record tab to the cleaning stage. WorkedRecordFragment gets BaseActivity's
 * cleaning list, work type and date range from these hooks. The setters write BaseActivity's
 * statics, so a chosen range outlives this fragment.
 */
package com.evmeza.Fragment;

import com.evmeza.Model.WorkedRecord;
import com.evmeza.Utils.BaseActivity;

import java.util.List;

/**
 * Shows work records for the cleaning date range.
 */
public class ProcessCleanFragment extends WorkedRecordFragment {

    @Override
    protected List<WorkedRecord> getList() {
        return BaseActivity.processCleaningList;
    }

    @Override
    protected String getKey() {
        // Must match a member of the reply's data object. A missing key throws JSONException after
        // the list was cleared, so the tab stays empty.
        return "cleanProducts";
    }

    @Override
    protected int getWorkType() {
        return BaseActivity.wt_processClean;
    }

    @Override
    protected String getStartDate() {
        return BaseActivity.startDateProcessCleaning;
    }

    @Override
    protected void setStartDate(String date) {
        BaseActivity.startDateProcessCleaning = date;
    }

    @Override
    protected String getEndDate() {
        return BaseActivity.endDateProcessCleaning;
    }

    @Override
    protected void setEndDate(String date) {
        BaseActivity.endDateProcessCleaning = date;
    }
}
