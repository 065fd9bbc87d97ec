/*
 * Binds the shared work-record tab to the drying stage. WorkedRecordFragment gets BaseActivity's
 * drying list, work type and date range, and reads this stage's records from the reply under
 * driedProducts. The setters write BaseActivity's statics, so a chosen range outlives this
 * fragment instance.
 */
package com.evmeza.Fragment;

import com.evmeza.Model.WorkedRecord;
import com.evmeza.Utils.BaseActivity;

import java.util.List;

/**
 * Shows work records for the drying date range.
 */
public class ProcessDryFragment extends WorkedRecordFragment {

    @Override
    protected List<WorkedRecord> getList() {
        return BaseActivity.processDryingList;
    }

    @Override
    protected String getKey() {
        return "driedProducts";
    }

    @Override
    protected int getWorkType() {
        return BaseActivity.wt_processDry;
    }

    @Override
    protected String getStartDate() {
        return BaseActivity.startDateProcessDrying;
    }

    @Override
    protected void setStartDate(String date) {
        BaseActivity.startDateProcessDrying = date;
    }

    @Override
    protected String getEndDate() {
        return BaseActivity.endDateProcessDrying;
    }

    @Override
    protected void setEndDate(String date) {
        BaseActivity.endDateProcessDrying = date;
    }
}
