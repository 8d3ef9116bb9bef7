/*
 * Binds a list of send tasks to ListView rows, one row per task in mData. getView reuses a
 * ViewHolder kept in the row's tag and joins contact names looked up in ContactDao.nameMap for the
 * task's comma-separated recipients. It then picks the body text and queries duiLieDao for the
 * task's queue entries to count submitted and unsubmitted ones. Last, it labels the send time
 * relative to Task.getTodayDate(). setList only swaps the list reference.
 */
package com.v2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import client.Task;

import com.v2.common.ContactDao;
import com.v2.common.DoDateTime;
import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SendListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<DuanXinFaSongRenWu> mData = null;
	/**
	 * Overwritten by every getView call, so it holds the entries of the row being bound only
	 * during that call.
	 */
	private List<DuanXinFaSongDuiLie> duiLie = null;
	private FaSongDuiLieDao duiLieDao = null;

	public SendListViewAdapter(Context context, List<DuanXinFaSongRenWu> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		duiLieDao = new FaSongDuiLieDao(context);
	}

	public void setList(List<DuanXinFaSongRenWu> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow a task across setList.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (null == convertView) {

			convertView = mInflater.inflate(R.layout.v2_listitem_send_list, null);

			holder = new ViewHolder();
			holder.mNameTv = (TextView) convertView.findViewById(R.id.id_name_tv);
			holder.mCountTv = (TextView) convertView.findViewById(R.id.id_name_count_tv);
			holder.mSmsContentTv = (TextView) convertView.findViewById(R.id.id_sms_count_tv);
			holder.mSuccessShowImgTv = (TextView) convertView.findViewById(R.id.id_sent_img_tv);
			holder.state_text = (TextView) convertView.findViewById(R.id.state_text);
			holder.mSuccessCountTv = (TextView) convertView.findViewById(R.id.id_success_count_tv);
			holder.mFailCountTv = (TextView) convertView.findViewById(R.id.id_fail_count_tv);
			holder.mClockImgTv = (TextView) convertView.findViewById(R.id.id_clock_img_tv);
			holder.mDayTv = (TextView) convertView.findViewById(R.id.id_day_tv);
			holder.mTimeTv = (TextView) convertView.findViewById(R.id.id_time_tv);
			holder.mShadowTv = (TextView) convertView.findViewById(R.id.id_shadow_tv);
			//任务类型显示TextView
			holder.id_xunhuanleixing = (TextView) convertView.findViewById(R.id.id_xunhuanleixing);
			// Recycled rows get this holder back in the else branch, which skips the findViewById
			// lookups.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		String nameString = "";
		DuanXinFaSongRenWu duanxinBean = mData.get(position);
		int nameListCount = 0;
		//为任务的姓名或者电话显示区域赋值
		for (int i = 0; i < duanxinBean.getMuBiaoLianXiRen().split(",").length; i++) {
			if (ContactDao.nameMap.containsKey(duanxinBean.getMuBiaoLianXiRen().split(",")[i].trim())) {
				if (nameString.equals("")) {
					nameString = ContactDao.nameMap.get(duanxinBean.getMuBiaoLianXiRen().split(",")[i].trim());
					nameListCount++;
					continue;
				} else {
					if (!nameString.contains(ContactDao.nameMap.get(duanxinBean.getMuBiaoLianXiRen().split(",")[i].trim()))) {
						nameString = new StringBuilder(String.valueOf(nameString)).append(",")
								.append(ContactDao.nameMap.get(duanxinBean.getMuBiaoLianXiRen().split(",")[i].trim())).toString();
						nameListCount++;
						continue;
					}
				}
			}
			if (nameListCount > 3) {
				break;
			}
		}
		if (nameString == null || nameString.equals("")) {
			//没有匹配到联系人姓名，用目标手机号码显示
			holder.mNameTv.setText(duanxinBean.getMuBiaoShouJiHaoMa());
		} else {
			holder.mNameTv.setText(nameString);
		}

		// The 等…个人 count shows only once the joined names reach 10 characters, and its number
		// counts all comma-separated recipients, matched or not. A row showing the phone-number
		// fallback has an empty nameString and never shows it.
		if (nameString.length() < 10) {
			holder.mCountTv.setVisibility(View.GONE);
		} else {
			holder.mCountTv.setVisibility(View.VISIBLE);
			holder.mCountTv.setText("等" + duanxinBean.getMuBiaoLianXiRen().split(",").length + "个人");
		}

		// Tasks of type 资讯赠阅 show their title; others show message body plus signature.
		if (duanxinBean.getRenWuLeiXing().equals("资讯赠阅")) {
			holder.mSmsContentTv.setText(duanxinBean.getRenWuBiaoTi());
		} else {
			holder.mSmsContentTv.setText(duanxinBean.getDuanXinNeiRong() + duanxinBean.getDuanXinQianMing());
		}

		String sendtime = duanxinBean.getGongLiRiQi() + " " + duanxinBean.getZhiDingFaSongShiJian();
		String sendtime1;
		try {
			// Keeps 16 characters, the length of yyyy-MM-dd HH:mm. A shorter string makes this
			// constructor throw an index exception, and the catch puts in the current time in the
			// same form so the substring calls below stay in range.
			sendtime1 = new String(sendtime.toCharArray(), 0, 16);
		} catch (Exception e) {
			// 发送时间不完整时使用当前时间
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String date = sDateFormat.format(new Date());
			sendtime1 = date;
		}

		duiLie = duiLieDao.getListByElement("LaiYuanRenWu_ID", duanxinBean.getID());

		//统计队列中已提交和未提交的数量
		int yitijiao = 0;
		int weitijiao = 0;
		for (DuanXinFaSongDuiLie oo : duiLie) {
			if (oo.isShiFouTiJiao()) {
				yitijiao = yitijiao + 1;
			} else {
				weitijiao = weitijiao + 1;
			}
		}
		holder.mSuccessCountTv.setText("已提交:" + yitijiao);

		// With no queue entries the unsubmitted count is the number of comma-separated recipients
		// and the source is the task's own type. Otherwise both come from the queue, the source
		// from its first entry.
		if (duiLie == null || duiLie.size() == 0) {
			//没有队列时候的div布局
			holder.mSuccessShowImgTv.setVisibility(View.GONE);
			holder.mFailCountTv.setText("未提交:" + duanxinBean.getMuBiaoLianXiRen().split(",").length);
			holder.id_xunhuanleixing.setText("任务来源:" + duanxinBean.getRenWuLeiXing());

		} else {
			//有队列时候的div布局
			holder.mSuccessShowImgTv.setVisibility(View.VISIBLE);
			holder.id_xunhuanleixing.setText("任务来源:" + duiLie.get(0).getLaiYuanRenWuLeiXing());
			holder.mFailCountTv.setText("未提交:" + weitijiao);
		}
		// Only the date parts, the first 10 characters, are compared. A betweenTwoDay result of 0,
		// 1 or 2 shows 今天, 明天 or 后天 plus the HH:mm part from index 11. Any other result shows the
		// full date and time with the day label hidden.
		if ( DoDateTime.betweenTwoDay(Task.getTodayDate().substring(0,10), sendtime1.substring(0,10)) == 0 ) { // 发送日期是今天、明天或后天时显示对应的文字
			holder.mTimeTv.setText(sendtime1.substring(11, sendtime1.length()));
			holder.mDayTv.setVisibility(View.VISIBLE);
			holder.mDayTv.setText("今天  ");
		} else if(DoDateTime.betweenTwoDay(Task.getTodayDate().substring(0,10), sendtime1.substring(0,10)) == 1){
			holder.mTimeTv.setText(sendtime1.substring(11, sendtime1.length()));
			holder.mDayTv.setVisibility(View.VISIBLE);
			holder.mDayTv.setText("明天  ");
		}else if(DoDateTime.betweenTwoDay(Task.getTodayDate().substring(0,10), sendtime1.substring(0,10)) == 2){
			holder.mTimeTv.setText(sendtime1.substring(11, sendtime1.length()));
			holder.mDayTv.setVisibility(View.VISIBLE);
			holder.mDayTv.setText("后天  ");
		}else {
			holder.mTimeTv.setText(sendtime1.replace(" ", "  "));
			holder.mDayTv.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView mNameTv;
		private TextView mCountTv;
		private TextView mSmsContentTv;
		private TextView mSuccessShowImgTv;
		private TextView state_text;
		private TextView mSuccessCountTv;
		private TextView mFailCountTv;
		private TextView mClockImgTv;
		private TextView mDayTv;
		private TextView mTimeTv;
		private TextView mShadowTv;
		//任务类型标识
		private TextView id_xunhuanleixing;
	}

}
