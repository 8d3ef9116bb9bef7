/*
 * Adapter for the favourites screen that lists SMSEntity messages. Every row can remove its
 * message, and self-written messages also get an edit button. Removal deletes the record through
 * DB_VictorDatabase (by db id for self-written messages, by id otherwise), drops the text from
 * MyFavoritesActivity.smsMap, removes the item from the list the adapter was given, and redraws.
 * Editing sets static fields (isChange here, changePos on MyFavoritesActivity) and opens
 * ChangeSmsActivity. Each row's controls are chosen from its category on every bind.
 */
package adapter;

import activity.ChangeSmsActivity;
import activity.MyFavoritesActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import client.SMSEntity;

import com.alvazo.phone.win.R;

import data.DB_VictorDatabase;

import java.util.List;

public class FavoritesListViewAdapter extends BaseAdapter {
    private List<SMSEntity> mListData = null;
    private LayoutInflater mInflater;
    private Context mContext;
    private boolean favoriteLayoutVisi = true;
    public ViewHolder viewHolder = null;
    /**
     * Sized to the initial list length plus inPutCount: 3 messages with inPutCount 1000 give 1003
     * slots. It is not resized when setmListData swaps the list.
     */
    private boolean[] isSelected;
    /**
     * Static, so intputAddCount raises it for every instance, but only arrays built by later
     * constructors use the new value.
     */
    public static int inPutCount = 1000;
    private String result;
    public static boolean isChange = false;

    @SuppressLint("UseSparseArrays")
    public FavoritesListViewAdapter(Context context, List<SMSEntity> listData) {
        this.mContext = context;
        this.mListData = listData;
        this.mInflater = LayoutInflater.from(context);
        this.isSelected = new boolean[mListData.size() + inPutCount];

        // Java already sets a new boolean array to false, so this loop changes no values.
        for (int i = 0; i < mListData.size(); i++) {
            isSelected[i] = false;
        }
    }

    public List<SMSEntity> getmListData() {
        return mListData;
    }

    /**
     * Only swaps the reference; rows change when a notify call follows.
     */
    public void setmListData(List<SMSEntity> mListData) {
        this.mListData = mListData;
    }

    public void intputAddCount() {
        inPutCount += 1;

        Log.i("inPutCount", inPutCount + "");

        // Marks the current data as invalid, so the ListView rebuilds its rows.
        notifyDataSetInvalidated();
    }

    /**
     * The value is overwritten on the next getView, which sets the flag from each row's category.
     */
    public void setFavoriteLayoutVisi(boolean favoriteLayoutVisi) {
        this.favoriteLayoutVisi = favoriteLayoutVisi;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnimationUtils
                .loadAnimation(mContext.getApplicationContext(), R.anim.push_right_out); // 加载动画

        ViewHolder viewHolder;
        // Rows are recycled through convertView with the holder kept in the view's tag, so each
        // field below is reset on every bind.
        if (convertView == null) {
            convertView = this.mInflater.inflate(
                    R.layout.listitem_favorites, null);
            viewHolder = new ViewHolder();
            viewHolder.smsContent = (TextView) convertView
                    .findViewById(R.id.id_listitem_my_collect_sms_content_tv);
            viewHolder.typeShowTv = (TextView) convertView
                    .findViewById(R.id.id_listitem_my_collect_sms_type_tv);
            viewHolder.favoriteShowTv = (TextView) convertView
                    .findViewById(R.id.id_listitem_my_collect_already_collect_tv);

            viewHolder.cancelFavoriteTv = (TextView) convertView
                    .findViewById(R.id.id_listitem_cancel_favorite_tv);
            viewHolder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.id_listitem_my_collect_ratingbar);
            viewHolder.favoriteLayoutBtn = (LinearLayout) convertView
                    .findViewById(R.id.id_favorite_layout_btn);
            viewHolder.editButton = (TextView) convertView
                    .findViewById(R.id.id_listitem_my_collect_edit_btn);
            viewHolder.favoriteLayout = (LinearLayout) convertView
                    .findViewById(R.id.id_listitem_favorites);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SMSEntity item = mListData.get(position);
        viewHolder.smsContent.setText(item.getMsg());
        viewHolder.typeShowTv.setText(item.getCat2());
        try {
            // The rating is always drawn as five stars, whatever the entity holds.
            viewHolder.ratingBar.setRating(5.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.favoriteLayoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound.
                isSelected[position] = !isSelected[position];

                if (item.getCat2().equals("自建短信")) {
                    DB_VictorDatabase.getInstance(mContext).delDbSelData5(
                            item.getDbId());

                    Toast.makeText(mContext, "已删除", Toast.LENGTH_SHORT).show();
                } else {
                    DB_VictorDatabase.getInstance(mContext).delSelData5(
                            item.getId());
                    Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
                }

                // The text leaves smsMap before the item leaves the list. notifyDataSetChanged
                // then rebinds the visible rows, so their listeners pick up the shifted positions.
                MyFavoritesActivity.smsMap
                        .remove(mListData.get(position).getMsg());

                mListData.remove(position);
                notifyDataSetChanged();
            }
        });

        // The edit button's view id is set to the row position.
        viewHolder.editButton.setId(position);
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // isChange and changePos are static, so they stay set after ChangeSmsActivity
                // starts until something resets them.
                isChange = true;

                MyFavoritesActivity.changePos = position;

                String sms = item.getMsg();
                // The message is removed from smsMap before editing begins.
                MyFavoritesActivity.smsMap.remove(sms);

                Intent i = new Intent(mContext, ChangeSmsActivity.class);
                i.putExtra("sms", sms);
                i.putExtra("id", item.getDbId());
                mContext.startActivity(i);
            }
        });

        if (item.getCat2().equals("自建短信")) {// 没有收藏的可以改变短信内容。当是自建时，收藏布局设为不可见，此时更改布局才可见
            viewHolder.favoriteShowTv.setText("删除");

            // The shared flag is rewritten for each row, so it reflects the row bound last.
            // Self-written rows hide the rating and show edit; other rows show the rating and hide
            // edit.
            this.favoriteLayoutVisi = false;

            viewHolder.cancelFavoriteTv.setVisibility(View.GONE);
        } else {
            viewHolder.favoriteShowTv.setText("取消收藏");

            this.favoriteLayoutVisi = true;

            viewHolder.cancelFavoriteTv.setVisibility(View.VISIBLE);
            viewHolder.cancelFavoriteTv.setBackgroundResource(R.drawable.common_1_heart_act);
        }
        viewHolder.ratingBar
                .setVisibility(this.favoriteLayoutVisi ? View.VISIBLE
                        : View.GONE);
        viewHolder.editButton
                .setVisibility(this.favoriteLayoutVisi ? View.GONE
                        : View.VISIBLE);

        return convertView;
    }

    public static class ViewHolder {
        private TextView smsContent;
        private TextView typeShowTv;
        private TextView favoriteShowTv;
        private TextView cancelFavoriteTv;
        private RatingBar ratingBar;
        private LinearLayout favoriteLayout;
        private LinearLayout favoriteLayoutBtn;
        private TextView editButton;
    }
}
