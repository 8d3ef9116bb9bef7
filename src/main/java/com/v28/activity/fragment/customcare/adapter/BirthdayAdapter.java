/*
 * Binds a list of BirthdayBean rows to list-item views for the birthday page. The list is split
 * into two sections: rows at positions below monthCount show the birthday icon, the row at
 * monthCount heads the second section, and later rows are plain. The yinCang flag is shared by
 * every row and collapses the second section's header and the first row's rl_zui_jin block.
 * Tapping rl_img flips yinCang and asks inter.refresh() to redraw, and tapping the care button
 * hands that row's bean to inter.searchList. Both taps first write a tracking event through dao.
 * setList only replaces the list, monthCount and yinCang, so redrawing is left to the caller.
 */
package com.v28.activity.fragment.customcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v2.activity.h.V28MyThreadInter;
import com.v2.common.ContactDao;
import com.v28.bean.BirthdayBean;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import java.util.List;

public class BirthdayAdapter extends BaseAdapter{

	private List<BirthdayBean> list;
	private LayoutInflater inflater;
	private Context context;
	private V28MyThreadInter inter;
	/**
	 * Size of the first section: positions 0 to monthCount-1 belong to it, and position monthCount
	 * is the first row of the second section.
	 */
	private int monthCount = 0;
	/**
	 * When true, hides tv_title02 and rl_img on the row at monthCount, and hides rl_zui_jin on row
	 * 0 when monthCount is 0.
	 */
	private boolean yinCang = false;
	/**
	 * One event object serves every click: the page name is set once in the constructor, and the
	 * event name is overwritten before each insert.
	 */
	private ShiJianCaiJi trackEvent = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private String pageName="生日";

	/**
	 * Lunar month names, indexed by month minus one, so months 1 to 12 map to entries 0 to 11.
	 */
	String[] chineseNumber = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
    		"十月","冬月","腊月"};

	/**
	 * Lunar day names, indexed by day minus one, so days 1 to 30 are valid.
	 */
	String[] chineseNumber1 = {"初一","初二","初三","初四","初五","初六","初七","初八","初九","初十",
			"十一","十二","十三","十四","十五","十六","十七","十八","十九","二十","廿一","廿二","廿三","廿四",
			"廿五","廿六","廿七","廿八","廿九","三十"};

	
	public BirthdayAdapter(Context context, List<BirthdayBean> list, int monthCount, V28MyThreadInter inter) {
		dao = new ShiJianCaiJiDao(context);
		trackEvent.setPageName(pageName);
		this.list = list;
		this.inter = inter;
		this.context = context;
		this.monthCount = monthCount;
		inflater = LayoutInflater.from(context);
	}
	
	public void setList(List<BirthdayBean> list, int monthCount, boolean yinCang) {
		this.list = list;
		this.yinCang = yinCang;
		this.monthCount = monthCount;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	} 

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception thrown while binding, such as a bad date string, is printed, and the
		// partly bound row is still returned.
		try {
			ViewHolder holder;
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.birthday_list_item, null);
				holder.tv_xing_ming = (TextView) convertView.findViewById(R.id.tv_xing_ming);
				holder.tv_ri_qi = (TextView) convertView.findViewById(R.id.tv_ri_qi);
				holder.tv_ju_li = (TextView) convertView.findViewById(R.id.tv_ju_li);
				holder.tv_button = (TextView) convertView.findViewById(R.id.tv_button);
				holder.tv_dian_hua = (TextView) convertView.findViewById(R.id.tv_dian_hua);
				holder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.iv_birthday = (ImageView) convertView.findViewById(R.id.iv_birthday);
				holder.rl_zui_jin = (RelativeLayout) convertView.findViewById(R.id.rl_zui_jin);
				holder.tv_ti_xing = (TextView) convertView.findViewById(R.id.tv_ti_xing);
				holder.ll_ti_shi = (LinearLayout) convertView.findViewById(R.id.ll_ti_shi);
				holder.tv_ti_shi = (TextView) convertView.findViewById(R.id.tv_ti_shi);
				holder.tv_title01 = (TextView) convertView.findViewById(R.id.tv_title01);
				holder.tv_title02 = (TextView) convertView.findViewById(R.id.tv_title02);
				holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position is stored as a tag on a recycled view and read back in place of the
			// parameter, so each bind must set it again.
			holder.rl_layout.setTag(position);
			// Example with monthCount 3: rows 0 to 2 show iv_birthday, row 3 shows the second
			// header and rl_img unless yinCang is set, and rows 4 and up hide both.
			if((Integer)holder.rl_layout.getTag() >= monthCount) {
				holder.iv_birthday.setVisibility(View.GONE);
				if((Integer)holder.rl_layout.getTag() == monthCount) {
					holder.iv_img.setVisibility(View.VISIBLE);
					holder.rl_img.setVisibility(View.VISIBLE);
					if(yinCang) {
						holder.tv_title02.setVisibility(View.GONE);
						holder.rl_img.setVisibility(View.GONE);
					} else {
						holder.tv_title02.setVisibility(View.VISIBLE);
					}
				} else {
					holder.rl_img.setVisibility(View.GONE);
					holder.tv_title02.setVisibility(View.GONE);
				}
			} else {
				holder.iv_birthday.setVisibility(View.VISIBLE);
				holder.tv_title02.setVisibility(View.GONE);
				holder.rl_img.setVisibility(View.GONE);
			}
			// The listener changes the adapter-wide yinCang field, so the toggle affects every row
			// once inter.refresh() redraws the list.
			holder.rl_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					trackEvent.setEventName("伸缩按钮点击事件");
					dao.insert(trackEvent);
					if(!yinCang) {
						yinCang = true;
					} else {
						yinCang = false;
					}
					inter.refresh();
				}
			});
			holder.tv_title01.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			holder.tv_title02.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			holder.tv_xing_ming.setText(ContactDao.nameMap.get(list.get(position).getLianXiRenID()));
			if(list.get(position).isShiFoShiGongLi()) {
				holder.tv_ri_qi.setText(list.get(position).getShengRiRiQi());
			} else {
				String  riQi = list.get(position).getShengRiRiQi();
				if(riQi != null && !riQi.equals("")) {
					String riQi1 = chineseNumber[Integer.parseInt(riQi.split("-")[0])-1] + chineseNumber1[Integer.parseInt(riQi.split("-")[1])-1];
					holder.tv_ri_qi.setText(riQi1);
				} else {
					holder.tv_ri_qi.setText("");
				}
			}
			holder.tv_dian_hua.setText(list.get(position).getShouJiHaoMa());
			// The day count is a string. "0" shows 今天, and any other value is suffixed, so "5"
			// shows "5天后". A null count swaps ll_ti_shi for tv_ti_shi.
			String count = list.get(position).getJuLiTianShu();
			if(count == null) {
				holder.ll_ti_shi.setVisibility(View.GONE);
				holder.tv_ti_shi.setVisibility(View.VISIBLE);
			} else {
				holder.ll_ti_shi.setVisibility(View.VISIBLE);
				holder.tv_ti_shi.setVisibility(View.GONE);
				if(count.equals("0")) {
					holder.tv_ju_li.setText("今天");
				} else {
					holder.tv_ju_li.setText(count + "天后");
				}
			}
			// Only row 0 carries tv_title01 and rl_zui_jin. tv_ti_xing shows there only when the
			// first section is empty (monthCount 0) and not collapsed.
			if((Integer)holder.rl_layout.getTag() == 0) {
				holder.tv_title01.setVisibility(View.VISIBLE);
				if(monthCount == 0) {
					if(yinCang) {
						holder.rl_zui_jin.setVisibility(View.GONE);
					} else {
						holder.rl_zui_jin.setVisibility(View.VISIBLE);
						holder.tv_ti_xing.setVisibility(View.VISIBLE);
					}
				} else {
					holder.rl_zui_jin.setVisibility(View.VISIBLE);
					holder.tv_ti_xing.setVisibility(View.GONE);
				}
			} else {
				holder.tv_title01.setVisibility(View.GONE);
				holder.rl_zui_jin.setVisibility(View.GONE);
				holder.tv_ti_xing.setVisibility(View.GONE);
			}
			if(list.get((Integer)holder.rl_layout.getTag()).isShiFoGuanHuai()) {
				holder.tv_button.setText("已关怀");
				holder.tv_button.setClickable(false);
			} else {
				holder.tv_button.setClickable(true);
				holder.tv_button.setText("关怀");
			}
			// The position is copied onto the button so the click handler reads the row from the
			// view it was given, not from a captured variable.
			holder.tv_button.setTag((Integer)holder.rl_layout.getTag());
			holder.tv_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					trackEvent.setEventName("关怀按钮点击事件");
					dao.insert(trackEvent);
					// isClick is true when the bean has no care ID (null or empty), and
					// inter.searchList receives the bean together with this flag.
					boolean isClick = false;
					if(list.get((Integer)v.getTag()).getGuanHuaiID() == null 
							|| list.get((Integer)v.getTag()).getGuanHuaiID().equals("")
						) {
						isClick = true;
					} else {
						isClick = false;
					}
					inter.searchList(list.get((Integer)v.getTag()), isClick);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views of one inflated row. It is stored as the row's tag so
	 * recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tv_xing_ming;
		private TextView tv_ri_qi;
		private TextView tv_ju_li;
		private TextView tv_button;
		private TextView tv_dian_hua;
		private TextView tv_ti_xing;
		private TextView tv_ti_shi;
		private TextView tv_title01;
		private TextView tv_title02;
		private RelativeLayout rl_layout;
		private RelativeLayout rl_zui_jin;
		private RelativeLayout rl_img;
		private ImageView iv_img;
		private ImageView iv_birthday;
		private LinearLayout ll_ti_shi;
	}
}
