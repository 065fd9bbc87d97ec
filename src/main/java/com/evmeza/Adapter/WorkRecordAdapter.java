/*
 * Binds WorkedRecord rows to a list view, showing each staff member's full name with the staff id
 * in parentheses and the total quantity with a " g" suffix. The visible list is the caller's list,
 * which filter clears and refills from a copy taken at construction, and lastPosition chooses each
 * row's slide-in direction.
 */
package com.evmeza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeza.Model.WorkedRecord;
import com.evmeza.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Not copied: filter mutates this list, which is the same object the caller passed to the
     * constructor.
     */
    private List<WorkedRecord> dataModelList = null;
    private ArrayList<WorkedRecord> arraylist;
    private int lastPosition = -1;

    public WorkRecordAdapter(Context context, List<WorkedRecord> dataModelList) {
        mContext = context;
        this.dataModelList = dataModelList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<WorkedRecord>();
        this.arraylist.addAll(dataModelList);
    }

    private static class ViewHolder{
        TextView staff_name, total_qty;
    }

    @Override
    public int getCount() {
        return dataModelList.size();
    }

    @Override
    public WorkedRecord getItem(int position) {
        return dataModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final WorkedRecord dataModel = getItem(position);

        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_work_record, parent, false);

            viewHolder.staff_name = (TextView) convertView.findViewById(R.id.staff_name);
            viewHolder.total_qty = (TextView) convertView.findViewById(R.id.total_qty);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Animation animation = AnimationUtils.loadAnimation(mContext,
                (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        // The label has the form "first last (id)", for example A B (12), built from three getters
        // in one concatenation.
        viewHolder.staff_name.setText(dataModel.getFirst_name() +" "+dataModel.getLast_name()+" ("+dataModel.getStaff_id()+")");
        viewHolder.total_qty.setText(dataModel.getTotal_qty()+" g");

        return convertView;
    }

    // Filters the list by full staff name
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        dataModelList.clear();
        if (charText.length() == 0) {
            dataModelList.addAll(arraylist);
        } else {
            for (WorkedRecord wp : arraylist) {
                // Matches against the first and last name joined by a space, so a query like "a b"
                // can span both parts; the staff id shown in the label is not searched.
                if ((wp.getFirst_name() +" "+wp.getLast_name()).toLowerCase(Locale.getDefault()).contains(charText) ) {
                    dataModelList.add(wp);
                }
            }
        }
        // Redraws the list from the refilled dataModelList; without this call the view keeps
        // showing the old rows.
        notifyDataSetChanged();
    }
}
