/*
 * Binds the shared work-record tab to the receiving stage. WorkedRecordFragment gets
 * BaseActivity's receiving list, work type and date range through these hooks. Both setters write
 * statics, so the range survives recreation of the tab.
 */
package com.evmeza.Fragment;

import com.evmeza.Model.WorkedRecord;
import com.evmeza.Utils.BaseActivity;

import java.util.List;

/**
 * Shows work records for the receiving date range.
 */
public class ProcessMaterialFragment extends WorkedRecordFragment {

    @Override
    protected List<WorkedRecord> getList() {
        return BaseActivity.processMaterialReceiveList;
    }

    @Override
    protected String getKey() {
        // Name of the array inside the reply's data object. If it is absent, parsing fails after
        // the list was cleared, leaving the tab empty.
        return "processMaterials";
    }

    @Override
    protected int getWorkType() {
        return BaseActivity.wt_processMaterial;
    }

    @Override
    protected String getStartDate() {
        return BaseActivity.startDateProcessMaterial;
    }

    @Override
    protected void setStartDate(String date) {
        BaseActivity.startDateProcessMaterial = date;
    }

    @Override
    protected String getEndDate() {
        return BaseActivity.endDateProcessMaterial;
    }

    @Override
    protected void setEndDate(String date) {
        BaseActivity.endDateProcessMaterial = date;
    }
}
