/*
 * Lists stored send tasks as rows that show the contact name, a number or time line and a status
 * text, and lets the user open a task for editing or cancel it. getView finds each task's contact
 * name by matching its contact id and trimmed phone number against BaseActivity.allContactData. A
 * long press sets showCancelBtn and PresentReadShowActivity.showDelBtn, so every row swaps its
 * status text for a cancel button. In that mode a tap leaves it; outside it a tap opens the task's
 * settings screen. Cancelling deletes the task through DuanXinFaSongRenWuDao and reloads list from
 * the DAO.
 */
package adapter;

import activity.BaseActivity;
import activity.CarPresentSettingsActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.present.PresentReadSettingActivity;
import com.v28.present.PresentReadShowActivity;
import com.alvazo.phone.win.R;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import tools.QuickAlphabeticBar;

/**
 * 已赠阅号码
 */
public class PresentReadShowAdapter extends BaseAdapter {
	private Context mCon;// 用来接受此适配器的父类对象
	private LayoutInflater inflater;// 布局解释器
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/** 定义是否显示删除button */
	private boolean showCancelBtn = false;
	/** 定义点击的是那条号码 **/
	public static String clickNum;

	public int checkNum = 0;

	/**
	 * Static, and only sized here to the task count; this class writes no letters into it.
	 */
	public static String[] sections;// 存放存在的汉语拼音首字母的数组
	private DuanXinFaSongRenWuDao reWuDao;

	// 用户信息的SharedPreferences对象
	private static SharedPreferences preference_fw;

	// SharedPreferences.Editor对象
	private static Editor editor_fw;
	/**
	 * 该页面已赠阅人数
	 */
	public TextView mAlreadyPresentReadCountTv;

	/**
	 * list must be non-null because its size is read at once. Every new adapter replaces the
	 * static preferences and editor.
	 */
	@SuppressLint("UseSparseArrays")
	public PresentReadShowAdapter(Context con,
			List<DuanXinFaSongRenWu> list, QuickAlphabeticBar alpha) {
		this.mCon = con;
		this.inflater = LayoutInflater.from(con);
		this.list = list;
		reWuDao = new DuanXinFaSongRenWuDao(con);
		sections = new String[list.size()];
		// 获取SharedPreferences对象
		preference_fw = mCon.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		editor_fw = preference_fw.edit();
	}

	/**
	 * Only clears the flag; the caller must call notifyDataSetChanged before rows drop their
	 * cancel buttons.
	 */
	public void hideDelBtn() {
		this.showCancelBtn = false;
	}

	/**
	 * After a cancel this is replaced by the DAO's query result, so it may no longer be the list
	 * passed to the constructor.
	 */
	private List<DuanXinFaSongRenWu> list;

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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// Because view starts as null, each call inflates a new row.
		View view = null;
		final ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(
					R.layout.listitem_already_present_read, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) view.findViewById(R.id.alpha);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.number_low = (TextView) view.findViewById(R.id.number_low);
			holder.id_cancel_del_btn_tv = (TextView) view
					.findViewById(R.id.id_cancel_del_btn_tv);
			holder.cancelPresentReadButton = (Button) view
					.findViewById(R.id.id_cancel_present_read_btn);
			holder.reee = (RelativeLayout) view.findViewById(R.id.reee);
			holder.msg_btn = (TextView) view.findViewById(R.id.msg_btn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final DuanXinFaSongRenWu item = list.get(position);
		String name = "";

		// No matching contact leaves the name empty; both the id text and the trimmed numbers must
		// agree.
		for (Linkman l : BaseActivity.allContactData) {
			if (item.getMuBiaoLianXiRen().equals(l.getContactId() + "")
					&& (item.getMuBiaoShouJiHaoMa().trim()).equals(l
					.getPhoneNum().trim())) {
				name = l.getDisplayName();
				break;
			}
		}
		final String number = item.getMuBiaoShouJiHaoMa();
		holder.name.setText(name);
		// In mode "4" the second line shows getZhiDingFaSongShiJian, and the status shows "0" as
		// unpaid in red and "1" as paid in green; any other value keeps the layout's text.
		if (PresentReadShowActivity.mPresentIdString.equals("4")) {
			holder.number_low.setText(item.getZhiDingFaSongShiJian());
			if (item.getFuKuanQiKuang().equals("0")) {
				holder.msg_btn.setText("未支付");
				holder.msg_btn.setTextColor(mCon.getResources().getColor(
						R.color.red));
			} else if (item.getFuKuanQiKuang().equals("1")) {
				holder.msg_btn.setText("已支付");
				holder.msg_btn.setTextColor(Color.GREEN);
			}
		} else {
			// Other modes show the number and the three task fields joined by spaces.
			holder.number_low.setText(number);
			holder.msg_btn.setText(item.getMuBiaoChengShi() + " "
					+ item.getXunHuanZhouQi() + " "
					+ item.getZhiDingFaSongShiJian());
		}
		holder.reee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel button's visibility separates the two modes: hidden means open the
				// task, shown means this tap leaves cancel mode.
				if (holder.cancelPresentReadButton.getVisibility() == View.GONE) {
					if (!PresentReadShowActivity.mPresentIdString.equals("4")) {
						Intent change = new Intent(mCon,
								PresentReadSettingActivity.class);
						PresentReadSettingActivity.presentReadChange = true;
						// The task reaches the settings screen through static fields, set before
						// the activity starts.
						PresentReadSettingActivity.reWu = list.get(position);
						mCon.startActivity(change);
					} else {
						Intent carPresent = new Intent(mCon,
								CarPresentSettingsActivity.class);
						CarPresentSettingsActivity.isChange = true;
						carPresent.putExtra("id", item.getMuBiaoLianXiRen());
						// Mode "4" passes the contact id and the task ID as extras instead.
						carPresent.putExtra("_id", list.get(position).getID());
						mCon.startActivity(carPresent);
					}
				} else {
					showCancelBtn = false;
					PresentReadShowActivity.showDelBtn = false;
					notifyDataSetChanged();
				}
			}
		});

		holder.reee.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press shows cancel buttons on every row. It returns true, so the press
				// is reported as consumed.
				showCancelBtn = true;
				PresentReadShowActivity.showDelBtn = true;
				notifyDataSetChanged();

				return true;
			}
		});
		// 监听取消赠阅button
		holder.cancelPresentReadButton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 获得list对应的需要删除的标题
						String reWuBiaoTi = list.get(position).getRenWuBiaoTi();

						// parseInt requires a numeric ID. After the delete, list becomes every
						// task with the same title, read before the delete because list is then
						// replaced. The count text subtracts that size from allContactData: 50
						// contacts and 3 tasks left give "已送3人，未送47人".
						reWuDao.genJuZiDuanIDShanChu(Integer.parseInt(list
								.get(position).getID()));// 按ID删除任务
						Toast.makeText(mCon, "已取消赠阅", Toast.LENGTH_SHORT).show();
						list = reWuDao.genJuZiDuanBianLi("RenWuBiaoTi",
								reWuBiaoTi);// 已取消赠阅人员隐藏
						PresentReadShowActivity.mPresentReadCountTextView
								.setText("已送" + list.size() + "人，未送"
										+ (BaseActivity.allContactData.size() - list.size()) + "人");

						notifyDataSetChanged();
						// When nothing remains, the empty-state prompt is shown; this handler
						// never hides it again.
						if (list.size() <= 0) {
							PresentReadShowActivity.mNoPresentPromptLayout
									.setVisibility(View.VISIBLE);
						}

					}
				});
		// 设置选择显示框

		holder.cancelPresentReadButton
				.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
		// The status text and the cancel button are never shown together.
		holder.msg_btn
				.setVisibility(showCancelBtn ? View.GONE : View.VISIBLE);

		return view;
	}

	static class ViewHolder {
		TextView alpha;// 首字母标题
		TextView name;// 名字
		TextView number_low;// 号
		TextView id_cancel_del_btn_tv;
		Button cancelPresentReadButton;// 取消赠阅
		TextView msg_btn;
		RelativeLayout reee;
	}

	/**
	 * 获得汉语拼音首字母
	 */
	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		// Returns "#" for a null or blank key, else the first non-space char upper-cased if it is
		// an ASCII letter, else "#".
		String sortStr;
		if (str == null) {
			sortStr = "#";
			return sortStr;
		}
		if (str.trim().length() == 0) {
			sortStr = "#";
			return sortStr;
		}
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			sortStr = (c + "").toUpperCase();
		} else {
			sortStr = "#";
		}
		return sortStr;
	}
}
