/*
 * Backs a list view of raw material progress, showing for each Progress row its name, a percent
 * label and a progress bar. The percent consumed is computed from qty and balance at bind time and
 * written back into the model. Tapping a bar looks up its row through the position stored in the
 * bar's tag and shows that percent in a Snackbar.
 */
package com.evmeza.Adapter;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeza.Model.Progress;
import com.evmeza.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProgressAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * This is the same list object the caller handed in, and filter clears and refills it in
     * place, so the caller sees the filtered contents too.
     */
    private List<Progress> dataModelList = null;
    /**
     * Snapshot of the rows taken at construction, from which filter always rebuilds the visible
     * list.
     */
    private ArrayList<Progress> arraylist;
    /**
     * Position of the last bound row, used to pick the slide-in direction; -1 makes the first row
     * animate up from the bottom.
     */
    private int lastPosition = -1;

    public ProgressAdapter(Context context, List<Progress> dataModelList) {
        mContext = context;
        this.dataModelList = dataModelList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<Progress>();
        this.arraylist.addAll(dataModelList);
    }

    private static class ViewHolder{
        TextView rm_name, percent;
        ProgressBar progress;
    }

    @Override
    public int getCount() {
        return dataModelList.size();
    }

    @Override
    public Progress getItem(int position) {
        return dataModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Progress dataModel = getItem(position);

        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_progress_data, parent, false);

            viewHolder.rm_name = (TextView) convertView.findViewById(R.id.rm_name);
            viewHolder.percent = (TextView) convertView.findViewById(R.id.percent);
            viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.percentProgress);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A higher position than the last bound row, as when scrolling down, slides up from the
        // bottom; otherwise the row drops down from the top.
        Animation animation = AnimationUtils.loadAnimation(mContext,
                (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        viewHolder.rm_name.setText(dataModel.getRm_name());
        // The share already consumed. For example, qty 300 with balance 100 gives 66.666…, and the
        // "##.##" format stores 66.67. It writes a point in every locale, as parseDouble reads.
        double pg = (dataModel.getQty() - dataModel.getBalance()) / dataModel.getQty() * 100;
        dataModel.setProgress(Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(pg)));
        viewHolder.percent.setText(dataModel.getProgress()+"%");
        // The bar takes an int, so the cast truncates: 66.67 shows as 66 on the bar while the
        // label reads 66.67%.
        viewHolder.progress.setProgress((int)dataModel.getProgress());
        viewHolder.progress.setOnClickListener(this);
        // onClick finds the row through this position tag; the adapter itself is the one click
        // listener for every bar.
        viewHolder.progress.setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        Progress dataModel = getItem(pos);

        switch (v.getId()){
            case R.id.percentProgress :
                Snackbar.make(v, dataModel.getProgress()+"%", Snackbar.LENGTH_LONG)
                        .setAction("No action", null).show();
                break;
        }

    }
    // Filters the list by raw material name
    public void filter(String charText) {
        // Case-insensitive substring match on the raw material name; an empty query restores every
        // row from the snapshot, and notifyDataSetChanged redraws the list.
        charText = charText.toLowerCase(Locale.getDefault());
        dataModelList.clear();
        if (charText.length() == 0) {
            dataModelList.addAll(arraylist);
        } else {
            for (Progress wp : arraylist) {
                if (wp.getRm_name().toLowerCase(Locale.getDefault()).contains(charText) ) {
                    dataModelList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
