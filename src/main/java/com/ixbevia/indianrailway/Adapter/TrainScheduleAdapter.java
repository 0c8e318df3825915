/*
 * Binds a list of TrainDetailModel stations to list_train_schedule rows, one row per station in
 * list order, showing serial, name, code, arrival, departure, day and distance. getView reuses
 * recycled rows through a ViewHolder kept in each row's tag.
 */
package com.ixbevia.indianrailway.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbevia.indianrailway.Model.TrainDetailModel;
import com.ixbevia.indianrailway.R;

import java.util.ArrayList;

public class TrainScheduleAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater layoutInflater;
    /**
     * Held by reference, so later changes to the caller's list show after the list view refreshes.
     */
    private ArrayList<TrainDetailModel> trainDetailModelArrayList;

    public TrainScheduleAdapter(ArrayList<TrainDetailModel> trainDetailModelArrayList, Context mContext) {
        this.trainDetailModelArrayList = trainDetailModelArrayList;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return trainDetailModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return trainDetailModelArrayList.get(position);
    }

    /**
     * The row position doubles as the id, since stations carry no id of their own.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // findViewById runs only when a row is first inflated; recycled rows get their views back
        // from the tag, which must hold a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row is not attached here; the ListView adds it
            // itself.
            convertView = layoutInflater.inflate(R.layout.list_train_schedule, null);
            holder.tvSr = convertView.findViewById(R.id.tvSr);
            holder.tvStnName = convertView.findViewById(R.id.tvStnName);
            holder.tvStnCode = convertView.findViewById(R.id.tvStnCode);
            holder.tvArr = convertView.findViewById(R.id.tvArr);
            holder.tvDep = convertView.findViewById(R.id.tvDep);
            holder.tvDay = convertView.findViewById(R.id.tvDay);
            holder.tvDistance = convertView.findViewById(R.id.tvDistance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call so a recycled row never shows data from the station it
        // held before.
        holder.tvSr.setText(trainDetailModelArrayList.get(position).getSno());
        holder.tvStnName.setText(trainDetailModelArrayList.get(position).getStname());
        holder.tvStnCode.setText(trainDetailModelArrayList.get(position).getStcode());
        holder.tvArr.setText(trainDetailModelArrayList.get(position).getArrival());
        holder.tvDep.setText(trainDetailModelArrayList.get(position).getDeparture());
        holder.tvDay.setText(trainDetailModelArrayList.get(position).getDayno());
        holder.tvDistance.setText(trainDetailModelArrayList.get(position).getDistance());
        return convertView;
    }

    /**
     * Caches the seven text views of one row to avoid repeated lookups.
     */
    private class ViewHolder {
        TextView tvSr, tvStnName, tvStnCode, tvArr, tvDep, tvDay, tvDistance;

    }
}
