/*
 * Binds a list of DataBean measurement records to a list view, one row each with the distance and
 * a unit letter, the measurement time, the remark and a checkbox. Checked rows are tracked as a
 * set of record ids rather than row positions, so the state follows the record when rows are
 * recycled. selectAll, inverse and selectCancel rewrite that set and refresh the view. Checkbox
 * clicks toggle it directly, and getSelectedIds hands the set itself to callers.
 */
package com.jalriren.laser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalriren.laser.db.DataBean;
import com.laser.hawkeye.ble.R;

import java.util.HashSet;
import java.util.List;

public class AdapterForNewDataRecord extends BaseAdapter{

    /**
     * Held by reference, not copied, so edits to the caller's list show here after
     * notifyDataSetChanged.
     */
    private List<DataBean>		mDataBeans 						= null;
    private LayoutInflater 		mLayoutInflater 				= null;
    private ViewHolder			mViewHolder						= null;
    private Context				mContext						= null;
    /**
     * Ids of checked records; an id stays here even if its record leaves the list, until
     * selectCancel clears it.
     */
    private HashSet<Long>       mSelected                       = new HashSet<>();

    public AdapterForNewDataRecord(List<DataBean> dataBeens,Context mContext){
        this.mDataBeans = dataBeens;
        this.mContext = mContext;
    }

    public void selectAll(){
        for (DataBean d:mDataBeans){
            if(!mSelected.contains(d.getId())){
                mSelected.add(d.getId());
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Flips membership for each listed record only: with ids 1, 2 and 3 listed and {1, 2}
     * selected, the result is {3}.
     */
    public void inverse(){
        for (DataBean d:mDataBeans){
            if(mSelected.contains(d.getId())){
                mSelected.remove(d.getId());
            }else {
               mSelected.add(d.getId());
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live set, so changes made by the caller alter the adapter's selection.
     */
    public HashSet<Long> getSelectedIds(){
        return mSelected;
    }

    public void selectCancel(){
        mSelected.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataBeans.size();
    }

    @Override
    public Object getItem(int postion) {
        return mDataBeans.get(postion);
    }

    /**
     * configUnit 1 gives m, 2 gives y and 3 gives f; a null record or any other value falls back
     * to m.
     */
    private String getDistanceUnit(int position){
        DataBean dataBean = mDataBeans.get(position);
        if(dataBean==null){
            return "m";
        }
        if(dataBean.getConfigUnit()==1){
            return "m";
        }
        if(dataBean.getConfigUnit()==2){
            return "y";
        }
        if(dataBean.getConfigUnit()==3){
           return  "f";
        }
        return "m";
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            mLayoutInflater = LayoutInflater.from(mContext);
            convertView = mLayoutInflater.inflate(R.layout.data_record_new_lv,parent,false);
            mViewHolder= new ViewHolder();
            mViewHolder.mLinearDistance = (TextView) convertView.findViewById(R.id.id_data_record_new_lv_linear_distance);
            mViewHolder.mMeasureDatetime = (TextView) convertView.findViewById(R.id.id_data_record_new_lv_measure_date);
            mViewHolder.mRemark = (TextView) convertView.findViewById(R.id.id_data_record_new_lv_remark);
            mViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.id_data_record_new_lv_checkbox);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mLinearDistance.setText("Straight line distance data:"+mDataBeans.get(position).getLinearDistance()+" "+getDistanceUnit(position));
        mViewHolder.mMeasureDatetime.setText(mDataBeans.get(position).getMeasureDatetime());
        mViewHolder.mRemark.setText(mDataBeans.get(position).getRemark());
        // A new listener is set on every bind so its captured position is the row now shown; it
        // skips notifyDataSetChanged because the clicked box already displays its new state.
        mViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long id = mDataBeans.get(position).getId();
                if(mSelected.contains(id)){
                    mSelected.remove(id);
                }else {
                    mSelected.add(id);
                }
            }
        });
        // Set from the id set on every bind, since a recycled row's checkbox still shows the
        // previous record's state.
        if(mSelected.contains(mDataBeans.get(position).getId())){
            mViewHolder.mCheckBox.setChecked(true);
        }else {
            mViewHolder.mCheckBox.setChecked(false);
        }
        return convertView;
    }

    private class ViewHolder{
        public TextView		mLinearDistance;
        public TextView     mMeasureDatetime;
        public TextView     mRemark;
        public CheckBox mCheckBox;
    }
}
