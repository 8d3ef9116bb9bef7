/*
 * Lists SMS messages with a search highlight and a favorite toggle per row. Favorites are stored
 * in DB_VictorDatabase with the value "3", and idMap mirrors their ids in memory. The constructor
 * loads idMap once, and each bind recomputes the row's flag from it. A tap writes to or deletes
 * from the database, updates idMap and calls notifyDataSetChanged to redraw.
 */
package adapter;

import activity.SmsActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import client.SMSEntity;
import client.Task;

import com.alvazo.phone.win.R;

import data.DB_VictorDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsListViewAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context mContext;
	private List<SMSEntity> mListData = null;
	/**
	 * Used as a set of favorite message ids; every value is "".
	 */
	private Map<String, String> idMap = new HashMap<String, String>();
	/**
	 * Shared across calls; it holds the holder of whichever row was bound last.
	 */
	ViewHolder viewHolder = null;
	/**
	 * Has room for 1000 positions; indexing a row at position 1000 or beyond throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private boolean[] is_sel;

	public SmsListViewAdapter(Context context, List<SMSEntity> list) {
		mContext = context;
		mListData = list;
		mInflater = LayoutInflater.from(context);
		is_sel = new boolean[1000]; 
		// Loads the stored favorites so each row's initial state can be matched by id.
		List<SMSEntity> mData5All = DB_VictorDatabase.getInstance(mContext).getData5All("3");
		for (int i = 0; i < mData5All.size(); i++) {
			System.out.println("id____:"+mData5All.get(i).getId());
			idMap.put(mData5All.get(i).getId(), "");
		}
		System.out.println("mListData.size____:"+mListData.size());
		for (int i = 0; i < mListData.size(); i++) {
			System.out.println("id1____:"+mListData.get(i).getId());
			if(idMap.containsKey(mListData.get(i).getId()))
			{
				is_sel[i] = true;
			}else{
				is_sel[i] = false;				
			}
		}
	}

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

	public View getView(final int position, View convertView, ViewGroup arg2){
		// Inflates only when no recycled view is supplied; otherwise it reuses the recycled view's
		// holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_sms, null);
			viewHolder = new ViewHolder();
			viewHolder.smsContent = (TextView)convertView.findViewById(R.id.id_listitem_my_collect_sms_content_tv);
			viewHolder.favoriteShowTv = (TextView)convertView.findViewById(R.id.id_listitem_my_collect_already_collect_tv);
			viewHolder.favoriteTv = (TextView)convertView.findViewById(R.id.id_listitem_sms_favorite_tv);
			viewHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.id_listitem_my_collect_ratingbar);
			viewHolder.favoriteLayoutBtn = (LinearLayout)convertView.findViewById(R.id.id_favorite_layout_btn);
			viewHolder.click = (LinearLayout)convertView.findViewById(R.id.click);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

			final SMSEntity item = mListData.get(position);
			
			// Message text containing the search box text is highlighted; otherwise plain text is
			// shown.
			String findtextString = SmsActivity.mFindSmsEditText.getText().toString(); //查找EditText的值
			if(!findtextString.equals("")&&item.getMsg().contains(findtextString)){
				Task.findTextColor(mContext,viewHolder.smsContent,item.getMsg(),findtextString , false);
			}else{
				viewHolder.smsContent.setText(item.getMsg());
			}
			
			
			// The flag is recomputed from idMap on every bind, so a recycled view shows the
			// current row's state rather than the previous one's.
			if(idMap.containsKey(item.getId()))
			{
				is_sel[position] = true;
			}else{
				is_sel[position] = false;				
			}
			
			if(is_sel[position]){                     //根据Map中的值来显示布局
				viewHolder.favoriteTv.setBackgroundResource(R.drawable.common_1_heart_act);
				viewHolder.favoriteShowTv.setText("已收藏");
			}else {
				viewHolder.favoriteShowTv.setText("收藏");   //当状态改变重新变为收藏
				viewHolder.favoriteTv.setBackgroundResource(R.drawable.common_1_heart);
			}
			viewHolder.favoriteLayoutBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Favoriting saves a copy of the row with "3" as its fifth field and an empty
					// last field. Unfavoriting deletes by id. Either way idMap is updated before
					// the redraw.
					is_sel[position] = !is_sel[position];  //切换收藏状态
					if (is_sel[position]) { //收藏
						SMSEntity sms = new SMSEntity(mListData.get(position).getId(), mListData.get(position).getCat1_id(), mListData.get(position).getCat2_id(), mListData.get(position).getCat1(), "3", mListData.get(position).getCat2(), mListData.get(position).getMsg(), mListData.get(position).getChar_len(), mListData.get(position).getCreated(), "");
						DB_VictorDatabase.getInstance(mContext).saveData5(sms);
						Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
						idMap.put(mListData.get(position).getId(), "");

					}else {
						DB_VictorDatabase.getInstance(mContext).delSelData5(item.getId());     //根据ID来删除数据
						idMap.remove(mListData.get(position).getId());
						Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
					}
					notifyDataSetChanged();    //更新数据
				}
			});
		return convertView;
	}

	static class ViewHolder {
		private TextView smsContent;
		private TextView favoriteShowTv;
		private TextView favoriteTv;
		private RatingBar ratingBar;
		private LinearLayout favoriteLayoutBtn;
		private LinearLayout click;
	}






}
