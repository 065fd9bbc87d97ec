/*
 * Binds WorkDataDetail rows to a list view, showing each row's name, grade name and quantity with
 * a " g" suffix. The visible list is the caller's own list, a copy taken at construction is the
 * source for filter, and lastPosition picks each row's slide-in direction.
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

import com.evmeza.Model.WorkDataDetail;
import com.evmeza.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkDataAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<WorkDataDetail> dataModelList = null;
    /**
     * Copy of the initial rows; filter rebuilds dataModelList from it, so rows hidden by one
     * search come back on the next.
     */
    private ArrayList<WorkDataDetail> arraylist;
    private int lastPosition = -1;

    public WorkDataAdapter(Context context, List<WorkDataDetail> dataModelList) {
        mContext = context;
        this.dataModelList = dataModelList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<WorkDataDetail>();
        this.arraylist.addAll(dataModelList);
    }

    private static class ViewHolder{
        TextView name, gradeName, qty;
    }

    @Override
    public int getCount() {
        return dataModelList.size();
    }

    @Override
    public WorkDataDetail getItem(int position) {
        return dataModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final WorkDataDetail dataModel = getItem(position);

        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_work_data, parent, false);

            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.gradeName = (TextView) convertView.findViewById(R.id.gradeName);
            viewHolder.qty = (TextView) convertView.findViewById(R.id.qty);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A row bound at a higher position than the previous one slides up from the bottom; when
        // scrolling back up, rows drop from the top.
        Animation animation = AnimationUtils.loadAnimation(mContext,
                (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        viewHolder.name.setText(dataModel.getName());
        viewHolder.gradeName.setText(dataModel.getGrade_name());
        // Appends " g" to the string form of whatever getQty returns.
        viewHolder.qty.setText(dataModel.getQty()+" g");

        return convertView;
    }

    // Filters the list by name
    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so the match ignores case. A name
        // containing the query anywhere keeps its row, and an empty query shows all rows again.
        charText = charText.toLowerCase(Locale.getDefault());
        dataModelList.clear();
        if (charText.length() == 0) {
            dataModelList.addAll(arraylist);
        } else {
            for (WorkDataDetail wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)
                ) {
                    dataModelList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
