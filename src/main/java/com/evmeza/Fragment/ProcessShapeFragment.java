/*
 * Binds the shared work-record tab to the shaping stage. WorkedRecordFragment gets BaseActivity's
 * shaping list, work type and date range from these hooks. The setters write statics, so a picked
 * range stays after the tab is rebuilt.
 */
package com.evmeza.Fragment;

import com.evmeza.Model.WorkedRecord;
import com.evmeza.Utils.BaseActivity;

import java.util.List;

/**
 * Shows work records for the shaping date range.
 */
public class ProcessShapeFragment extends WorkedRecordFragment {

    @Override
    protected List<WorkedRecord> getList() {
        return BaseActivity.processShapingList;
    }

    @Override
    protected String getKey() {
        // Looked up inside the reply's data object. A missing member leaves the cleared shaping
        // list empty.
        return "shapedProducts";
    }

    @Override
    protected int getWorkType() {
        return BaseActivity.wt_processShape;
    }

    @Override
    protected String getStartDate() {
        return BaseActivity.startDateProcessShaping;
    }

    @Override
    protected void setStartDate(String date) {
        BaseActivity.startDateProcessShaping = date;
    }

    @Override
    protected String getEndDate() {
        return BaseActivity.endDateProcessShaping;
    }

    @Override
    protected void setEndDate(String date) {
        BaseActivity.endDateProcessShaping = date;
    }
}
