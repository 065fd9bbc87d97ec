/*
 * Binds the shared work-record tab to the packaging stage. WorkedRecordFragment gets
 * BaseActivity's packaging list, work type and date range from these hooks. The setters write
 * statics, so a picked range outlives this fragment.
 */
package com.evmeza.Fragment;

import com.evmeza.Model.WorkedRecord;
import com.evmeza.Utils.BaseActivity;

import java.util.List;

/**
 * Shows work records for the packaging date range.
 */
public class ProcessPackageFragment extends WorkedRecordFragment {

    @Override
    protected List<WorkedRecord> getList() {
        return BaseActivity.processPackagingList;
    }

    @Override
    protected String getKey() {
        // Must equal the reply's member name under data. Otherwise the tab's list is cleared and
        // no rows appear.
        return "packageProducts";
    }

    @Override
    protected int getWorkType() {
        return BaseActivity.wt_processPackage;
    }

    @Override
    protected String getStartDate() {
        return BaseActivity.startDateProcessPackaging;
    }

    @Override
    protected void setStartDate(String date) {
        BaseActivity.startDateProcessPackaging = date;
    }

    @Override
    protected String getEndDate() {
        return BaseActivity.endDateProcessPackaging;
    }

    @Override
    protected void setEndDate(String date) {
        BaseActivity.endDateProcessPackaging = date;
    }
}
