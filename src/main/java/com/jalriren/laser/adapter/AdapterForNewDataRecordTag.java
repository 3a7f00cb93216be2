/*
 * Shows DataRecordEntityTag entries as rows holding the tag text and a delete icon, and highlights
 * the row whose tag equals the pid saved in SharedPreferencesParamsForSetting. A click on the icon
 * only reports the entry's id and tag to the registered OnDeleteTagListener. The adapter's list
 * and rows stay as they are until that listener changes the list and the adapter is refreshed.
 */
package com.jalriren.laser.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laser.hawkeye.ble.R;

import entity.DataRecordEntityTag;

import global.SharedPreferencesParamsForSetting;

import java.util.List;

public class AdapterForNewDataRecordTag extends BaseAdapter {

    private List<DataRecordEntityTag> mDataRecordForTag = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ViewHolder mViewHolder = null;
    /**
     * Optional; while it is null, delete clicks are ignored.
     */
    private OnDeleteTagListener mOnDeleteTagListener ;
    public AdapterForNewDataRecordTag(List<DataRecordEntityTag> datas,Context mContext){
        this.mDataRecordForTag = datas;
        this.mContext = mContext;

    }

    public void setOnDeleteTagListener(OnDeleteTagListener onDeleteTagListener) {
        this.mOnDeleteTagListener = onDeleteTagListener;
    }

    @Override
    public int getCount() {
        return mDataRecordForTag.size();
    }

    @Override
    public Object getItem(int postion) {
        return mDataRecordForTag.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and its views cached in a holder; a recycled row gets its
        // holder back from the tag.
        if(convertView == null){
            mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.data_record_new_lv_tag,parent,false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv = (TextView) convertView.findViewById(R.id.id_data_record_tag_tv);
            mViewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.id_data_record_new_lv_tag_delete);
            mViewHolder.itemBg = (LinearLayout) convertView.findViewById(R.id.id_data_record_new_lv_item);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tv.setText(mDataRecordForTag.get(position).tag);
        // Rebound on each bind so the captured position matches the row now shown; the entry is
        // looked up when the click happens, not when the row is bound.
        mViewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDeleteTagListener!=null){
                    DataRecordEntityTag entityTag = mDataRecordForTag.get(position);
                    mOnDeleteTagListener.onDeleteTag(entityTag.id, entityTag.tag);
                }
            }
        });
        // Both branches set a colour, so a recycled row that was highlighted is reset; with no
        // saved pid every row is white.
        if(SharedPreferencesParamsForSetting.getInstance().getSavePid()!=null&&SharedPreferencesParamsForSetting.getInstance().getSavePid().equals(mDataRecordForTag.get(position).tag)){
            // highlight the currently saved tag
            mViewHolder.itemBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhiteBackgroundClick));
        }else{
            mViewHolder.itemBg.setBackgroundColor(ContextCompat.getColor(mContext, com.yyydjk.library.R.color.white));
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView deleteIv;
        TextView tv;
        LinearLayout itemBg;
    }

    /**
     * The second argument is the entry's tag, passed under the name pid.
     */
    public interface OnDeleteTagListener{
        public void onDeleteTag(long id,String pid);

    }
}
