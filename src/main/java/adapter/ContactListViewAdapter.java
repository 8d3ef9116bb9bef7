/*
 * Adapter for the contact list that shows each Linkman's name, a pinyin-initial section header and
 * a count of care items read from DB_Constant. The constructor records the first position of each
 * initial and hands that map to the QuickAlphabeticBar, so the list is expected to arrive already
 * sorted by sort key. getView reads static state from Contact on every bind: the search box text,
 * the care-type filter and is_keep. Changing any of these takes effect as rows are redrawn. Row
 * views are cached by position in lmap rather than recycled through convertView.
 */
package adapter;

import activity.CareNoActivity;
import activity.CaredListActivity;
import activity.Contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.Linkman;
import client.Task;

import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import shareactivity.ContactInfoFragment;

import tools.QuickAlphabeticBar;

/**
 * 所有人联系人
 *
 */
@SuppressLint("UseSparseArrays")
public class ContactListViewAdapter extends CommonBaseAdapter {
	private Context ctx; // 上下文
	public List<Linkman> listData; // 联系人数据

	private HashMap<String, Integer> alphaIndexer;// 存放取存在的汉语拼音首字母和与之对应的列表位置

	/**
	 * Position to flash; -1 means none, since no row has that position.
	 */
	private int selePos = -1;

	private LayoutInflater inflater;
	private int newWidth;
	private int newHeight;

	private boolean isKeep = true, findContact; // 是否是保持联系人, 是否已过滤过联系人
	/**
	 * Row cache keyed by list position. Entries are never removed, so a position keeps its first
	 * inflated view for the adapter's life.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public static class ViewHolder {
		public LinearLayout mClickLayout; // 点击效果
		private RelativeLayout mItemLayout, mPhotoClickLayout;
		private TextView alpha; // 根据拼音排序的提示视图
		private TextView name;// 显示的名字
		private TextView number1;// 最前面的数量
		private TextView number2;// 人后面的数量
		private TextView number3;// 生日后面的数量
		private TextView number4;// 纪念日后面的数量
		private TextView number5;// 无关怀三个字
		private TextView mVLineTv;
	}

	private int widthPixels = 720;

	/**
	 * 创建联系人适配器，查询带首字母的数据，获取开始首字母的位置并存起来
	 *
	 * @param context
	 * @param list
	 * @param alpha
	 */
	public ContactListViewAdapter(Context context, List<Linkman> list,
			QuickAlphabeticBar alpha, boolean is_keep, boolean find_Contact,
			int width_pixels) {
		super(context);
		this.ctx = context;
		this.isKeep = is_keep;
		this.findContact = find_Contact;
		this.widthPixels = width_pixels;
		inflater = LayoutInflater.from(context);
		this.listData = list;
		alphaIndexer = new HashMap<String, Integer>();// 存放存在的汉语拼音首字母和与之对应的列表位置

		// 获取开始首字母的位置并存起来
		for (int i = 0; i < listData.size(); i++) {
			// 当前汉语拼音首字母
			String currentName = listData.get(i).getSortKey();
			// For sort keys "an", "ao" and "bei" in that order, the map ends as {A=0, B=2}. The
			// containsKey check means only the first position of each initial is stored.
			String currentStr = getAlpha(currentName);

			if (!alphaIndexer.containsKey(currentStr))// 如果这时还没加入map
			{
				int section = i;
				alphaIndexer.put(currentStr, section);
			}
		}

		Set<String> sectionLetters = alphaIndexer.keySet();// 返回的键值集合
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);// 排序
		alpha.setAlphaIndexer(alphaIndexer);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	/**
	 * 设置选择颜色
	 *
	 * @param sele_pos
	 */
	public void SetSelectItem(int sele_pos) {
		// Only stores the value; the highlight appears the next time getView runs for that
		// position.
		selePos = sele_pos;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewholder = null;

		// convertView is ignored. A row is inflated once per position and later fetched from lmap,
		// so each position's holder stays bound to its own view.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.listitem_contact, null);

			viewholder = new ViewHolder();

			viewholder.alpha = (TextView) view.findViewById(R.id.alpha);
			viewholder.name = (TextView) view.findViewById(R.id.name);

			viewholder.number1 = (TextView) view.findViewById(R.id.number1);
			viewholder.number2 = (TextView) view.findViewById(R.id.number2);
			viewholder.number3 = (TextView) view.findViewById(R.id.number3);
			viewholder.number4 = (TextView) view.findViewById(R.id.number4);
			viewholder.number5 = (TextView) view.findViewById(R.id.number5);

			viewholder.mVLineTv = (TextView) view.findViewById(R.id.v_line);

			viewholder.mClickLayout = (LinearLayout) view
					.findViewById(R.id.id_click_layout);
			viewholder.mPhotoClickLayout = (RelativeLayout) view
					.findViewById(R.id.id_phone_click_layout);
			viewholder.mItemLayout = (RelativeLayout) view
					.findViewById(R.id.middle);

			lmap.put(position, view);
			view.setTag(viewholder);
		} else {
			view = lmap.get(position);
			viewholder = (ViewHolder) view.getTag();
		}
		final Linkman cb = listData.get(position);

		// listitem_contact.xml里的TextView控件
		String nameStr = cb.getDisplayName();
		String findtextString = Contact.quick_edit.getText().toString();// 就是获取搜索框里实时变换的字符串
		if ((!findtextString.equals("")) && nameStr.contains(findtextString)) {// 就是为了搜索好友变颜色
			Task.findTextColor(ctx, viewholder.name, nameStr, findtextString,
					true);
		} else {// 显示联系人名称
			// Truncation applies only in this plain branch: "ABCDEFGHIJ" shows as "ABCDEFG...",
			// while a highlighted search match is shown in full.
			if (nameStr.length() > 7)
				nameStr = nameStr.substring(0, 7) + "...";

			viewholder.name.setText(nameStr);
		}

		// 计算该联系人的关怀数量
		List<Linkman> linkman = new ArrayList<Linkman>();
		// An empty Contact.typeString counts every care item for the contact; otherwise only items
		// of that type are counted.
		if (Contact.typeString.equals(""))
			linkman = DB_Constant.getInstance(ctx).getdata2(
					cb.getContactId() + "");
		else
			linkman = DB_Constant.getInstance(ctx).getdata2byidbytype(
					cb.getContactId() + "", Contact.typeString);

		if (linkman.size() == 0) {
			// 无关怀时只显示无关怀几个字
			viewholder.number5.setText("无关怀");
			viewholder.number1.setVisibility(View.GONE);
			viewholder.number2.setVisibility(View.GONE);
		} else {
			// 有关怀时现实关怀详情
			viewholder.number5.setText("共 ");
			viewholder.number1.setVisibility(View.VISIBLE);
			viewholder.number2.setVisibility(View.VISIBLE);

			// typeString is parsed as an integer. Codes 3, 4, 5 and 7 get their own label and any
			// other code uses the generic one, so a type-4 contact with two items reads 共 2 个生日祝福.
			viewholder.number1.setText(linkman.size() + "");
			if (Contact.typeString.equals(""))
				viewholder.number2.setText(" 个关怀");
			else
				switch (Integer.valueOf(Contact.typeString)) {
				case 3:
					viewholder.number2.setText(" 个业务提醒");
					break;
				case 4:
					viewholder.number2.setText(" 个生日祝福");
					break;
				case 5:
					viewholder.number2.setText(" 个纪念日祝福");
					break;
				case 7:
					viewholder.number2.setText(" 个家人祝福");
					break;
				default:
					viewholder.number2.setText(" 个关怀");
					break;
				}
		}

		// The photo area opens the contact detail screen only when this adapter is in keep mode
		// and Contact.is_keep is false.
		if (isKeep && !Contact.is_keep) {
			viewholder.mVLineTv.setVisibility(View.VISIBLE);
			final ViewHolder holder = viewholder;
			viewholder.mPhotoClickLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							CareNoActivity.isactivity = false;
							CaredListActivity.isactivity = false;
							holder.mPhotoClickLayout
									.setBackgroundColor(ctx
											.getResources()
											.getColor(
													R.drawable.common_1_contact_add_btn_act));
							Config.constant_edit_add = "1";

							System.out.println("name___:"
									+ cb.getDisplayName() + "--"
									+ cb.getPhoneNum() + "--"
									+ cb.getContactId());
							Intent intent = new Intent(ctx,
									ContactInfoFragment.class);
							intent.putExtra("name", cb.getDisplayName());
							intent.putExtra("rawcontactId", cb.getrawcontactId());
							intent.putExtra("id", cb.getContactId() + "");
							intent.putExtra("notic", "-1");
							ctx.startActivity(intent);
						}
					});
		} else {
			// Clearing the listener matters because a cached row may have had one attached on an
			// earlier bind, when the flags were different.
			viewholder.mPhotoClickLayout.setOnClickListener(null);
			viewholder.mVLineTv.setVisibility(View.GONE);
		}

		// 当前汉语拼音首字母
		String currentStr = getAlpha(cb.getSortKey());
		// 上一个汉语拼音首字母，如果不存在为“ ”
		String previewStr = (position - 1) >= 0 ? getAlpha(listData.get(
				position - 1).getSortKey()) : " ";
		// 一样处理
		if (!previewStr.equals(currentStr)) {
			// Position 0 compares against " ", which getAlpha never returns, so the first row
			// always shows its header. Later rows show one only when their initial differs from
			// the row above; keys "an" and "bei" show A and then B.
			viewholder.alpha.setVisibility(View.VISIBLE);
			viewholder.alpha.setText(currentStr);
		} else {
			viewholder.alpha.setVisibility(View.GONE);
		}

		// 设置选择的颜色
		if (position == selePos) {
			// The selected row flashes the highlight colour for 500 ms. Keep mode tints the click
			// layout; the other mode tints the whole item layout.
			if (isKeep) {
				viewholder.mClickLayout.setBackgroundColor(ctx.getResources()
						.getColor(R.drawable.common_1_contact_add_btn_act));
				final ViewHolder viewHolder = viewholder;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						viewHolder.mClickLayout.setBackgroundColor(ctx
								.getResources().getColor(R.drawable.transparent));
					}
				}, 500);
			} else {
				viewholder.mItemLayout.setBackgroundColor(ctx.getResources()
						.getColor(R.drawable.common_1_contact_add_btn_act));
				final ViewHolder viewHolder = viewholder;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						viewHolder.mItemLayout
								.setBackgroundColor(ctx.getResources().getColor(
										R.drawable.transparent));
					}
				}, 500);
			}
		} else {
			// Rows that are not selected reset only mClickLayout; mItemLayout is restored only by
			// the delayed runnable.
			viewholder.mClickLayout.setBackgroundColor(ctx.getResources()
					.getColor(R.color.transparent));
		}

		return view;
	}

	/**
	 * 获取汉语拼音首字母
	 *
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Null or blank keys go to the "#" bucket.
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		// 获取首字符
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");

		// Only an ASCII letter as the first non-space character counts. "zhang" gives "Z", while
		// "3d" or a Chinese character gives "#".
		if (pattern.matcher(c + "").matches()) {// 如果是字母
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
}
