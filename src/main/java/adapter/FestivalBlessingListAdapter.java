/*
 * Binds a list of festival-blessing entries to list-view rows, one row per entry, showing the
 * entry's text and count and a days-remaining label. The label comes from today's date and the
 * festival date that KeepFestivalListActivity.fesdata holds at the same position, so that static
 * list and this adapter's list must stay aligned index for index.
 */
package adapter;

import activity.KeepFestivalListActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import client.FestivalBlessingListEntity;

import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.Date_Time;

public class FestivalBlessingListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this with the caller's list reference, so the caller's later edits
     * show up after notifyDataSetChanged.
     */
    private List<FestivalBlessingListEntity> listData = new ArrayList<FestivalBlessingListEntity>();
    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        private ImageView img;
        private TextView remainTv, festivalBlessingNameTv, mCountTv;
    }
    public FestivalBlessingListAdapter(Context context, List<FestivalBlessingListEntity> listData1) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        listData = listData1;
    }

    @Override
    public int getCount() {

        return listData.size();
    }

    @Override
    public Object getItem(int position) {

        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when the list view has none to recycle; a recycled row already
        // carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.abfes, null);
            viewHolder = new ViewHolder();
            viewHolder.festivalBlessingNameTv = (TextView) convertView.findViewById(R.id.id_festival_blessing_name_tv);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.remainTv = (TextView) convertView.findViewById(R.id.id_remain_tv);
            viewHolder.mCountTv = (TextView) convertView.findViewById(R.id.id_count_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FestivalBlessingListEntity fb = listData.get(position);
        viewHolder.festivalBlessingNameTv.setText(fb.getFestivalBlessing());
        viewHolder.mCountTv.setText(fb.getCount());
        // Today is formatted twice: as MM-dd with the dash stripped for the comparison, and as
        // yyyy to build this year's date of the festival. On March 7, for example, tiString is
        // "0307", which parses to 307.
        Date date1 = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy");
        String tiString = dateFormat1.format(date1).replace("-", "");

        // fesdata must have at least as many entries as listData, since it is read at this row's
        // position. Each entry is read as "MM-dd" and compared as MMdd, so "12-25" becomes 1225.
        // Both show 30 minus Date_Time.between of the current year joined to that entry; a festival
        // already past this year adds 365, as the v28 festival list does.
        if(Integer.valueOf(KeepFestivalListActivity.fesdata.get(position).replace("-", ""))>=Integer.valueOf(tiString)){
            // The label reads "还有N天", where N is the number of days worked out here.
            viewHolder.remainTv.setText("还有"+(30-Date_Time.between(dateFormat2.format(date1)+"-"+KeepFestivalListActivity.fesdata.get(position)))+"天");
        }else{
            // This branch runs once the festival's MMdd is below today's. On December 26 today is
            // 1226, so a "12-25" entry (1225) lands here.
            viewHolder.remainTv.setText("还有"+(365+30-Date_Time.between(dateFormat2.format(date1)+"-"+KeepFestivalListActivity.fesdata.get(position)))+"天");
        }
        return convertView;
    }
}
