/*
 * Drives a contact-picker list in which each row shows a contact's name, number, an avatar with a
 * short label, a letter section header and a checkbox. The constructor builds one selection flag
 * per row in the static isSel array, taking the preselection from static fields of other
 * activities. It also records the first row of each initial letter for the QuickAlphabeticBar.
 * getView binds a row, setting the checkbox from isSel, addList and removeList, or
 * SelectContactActivity.isSelData in "common" mode. A tap on a row reports the contact through
 * SelectContactInterface as inserted or deleted.
 */
package adapter;

import activity.KeepFestivalPlanSettingsActivity;
import activity.KeepSendSmsActivity;
import activity.h.SelectContactInterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.Linkman;
import client.Task;

import com.v28.activity.fragment.customcare.activity.EditNoteActivity;
import com.alvazo.phone.win.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import shareactivity.SelectContactActivity;

import tools.QuickAlphabeticBar;

public class SelectContactListViewAdapter extends CommonBaseAdapter {
	/**
	 * Row order here matches isSel: flag i belongs to listData.get(i).
	 */
	public  List<Linkman> listData;
	private LayoutInflater inflater;
	/**
	 * Maps an upper-case initial letter, or "#", to the first row index with that initial; the
	 * alphabet bar uses it to jump to a section.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * One inflated view per position, kept for the adapter's lifetime; getView reuses only these
	 * and ignores convertView.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	/**
	 * Screen width in pixels; getView picks the avatar size from it.
	 */
	private int widthPixels; // 分辨率
	private Context ctx;
	private String number;
	private int newWidth; // 图片宽度
	private int newHeight; // 图片高度
	/**
	 * Static, so every reference to the class sees the array built by the most recent constructor;
	 * it is sized once, to listData's size at that moment.
	 */
	public static boolean[] isSel;
	private boolean findContact = false;
	/**
	 * name_sel and num_sel are used as sets: only the keys matter and every value is "".
	 */
	private HashMap<String, String> name_sel;
	private HashMap<String, String> num_sel;
	private boolean isGroup = false;
	private SelectContactInterface selectContactInterface;
	/**
	 * addList and removeList hold pending group changes; in non-"common" mode getView checks rows
	 * found in addList and unchecks rows found in removeList.
	 */
	private List<Linkman> addList ;
	private List<Linkman> removeList ;

	/**
	 * Picks the preselection source in this order: festival plan (operateText "5"), bulk SMS
	 * names, group manager, edit note (operateText "1"), else none. listData must be non-null,
	 * because isSel is sized from it first.
	 */
	@SuppressLint("UseSparseArrays")
	public SelectContactListViewAdapter(Context context,
			List<Linkman> data, QuickAlphabeticBar alpha, int width_pixels ,boolean find_contact,boolean isGroup , List<Linkman> addList , List<Linkman> removeList , SelectContactInterface selectContactInterface) {
		super(context);
		this.isGroup = isGroup;
		this.addList = addList ;
		this.removeList = removeList ;
		this.selectContactInterface = selectContactInterface;
		ctx = context;
		widthPixels = width_pixels; 
		inflater = LayoutInflater.from(context);
		this.listData = data;
		alphaIndexer = new HashMap<String, Integer>();
		name_sel =new HashMap<String, String>();	
		num_sel = new HashMap<String, String>();
		this.findContact =find_contact;
		isSel = new boolean[listData.size()];
		// Festival-plan mode clears the other modes' saved names so they cannot preselect rows on
		// a later visit.
		if(!KeepFestivalPlanSettingsActivity.name.equals("")&&SelectContactActivity.operateText.equals("5")){  //节日设置的时候
			KeepSendSmsActivity.name = "";
			EditNoteActivity.nameString= "";
			String [] nameselString =KeepFestivalPlanSettingsActivity.name.split(",");
			String [] numselString =KeepFestivalPlanSettingsActivity.num.split(",");
			// The numbers string must split into at least as many parts as the names string, since
			// the same index reads both arrays.
			for(int i=0;i<nameselString.length;i++){
				name_sel.put(nameselString[i], "");
				num_sel.put(numselString[i], "");
			}
			for(int i=0;i<listData.size();i++){
				String name = listData.get(i).getDisplayName();
				String num = listData.get(i).getPhoneNum();
				// Names and numbers are matched independently. With names "A,B" and numbers "1,2",
				// a row (A, 2) is also selected.
				if (name_sel.containsKey(name) && num_sel.containsKey(num)) {
					isSel[i] = true;
				} else {
					isSel[i] = false;
				}
			}
		}else if(!KeepSendSmsActivity.name.equals("")) {  //群发短信的时候
			KeepFestivalPlanSettingsActivity.name = "";
			EditNoteActivity.nameString="";
			String[] nameselString = KeepSendSmsActivity.name.split(",");
			String [] numselString =KeepSendSmsActivity.num.split(",");
			for (int i = 0; i < nameselString.length; i++) {
				name_sel.put(nameselString[i], "");
				num_sel.put(numselString[i], "");
			}
			for (int i = 0; i < listData.size(); i++) {
				String name = listData.get(i).getDisplayName();
				String num = listData.get(i).getPhoneNum();
				if (name_sel.containsKey(name) && num_sel.containsKey(num)) {
					isSel[i] = true;
				} else {
					isSel[i] = false;
				}
			}
		}else if(SelectContactActivity.operateType.equals("group_manager")){
				if (addList.size() == 0) {//第一次进来
					for (int i = 0; i < listData.size(); i++) {
						if (SelectContactActivity.groupmap.containsKey(listData
								.get(i).getContactId() + "")) {
							addList.add(listData.get(i));
							isSel[i] = true;
						} else {
							isSel[i] = false;
						}
					}
				} else {
					for (int i = 0; i < listData.size(); i++) {
						if (SelectContactActivity.groupmap.containsKey(listData
								.get(i).getContactId() + "")) {
							isSel[i] = true;
						} else {
							isSel[i] = false;
						}
					}
				}
			
		}  else if(!EditNoteActivity.nameString.equals("")&&SelectContactActivity.operateText.equals("1")){
			KeepFestivalPlanSettingsActivity.name = "";
			KeepSendSmsActivity.name = "";
			String [] nameselString =EditNoteActivity.nameString.split(",");   //修改短信
			for(int i=0;i<nameselString.length;i++){
				name_sel.put(nameselString[i], "");
			}
			for(int i=0;i<listData.size();i++){
				String	name = listData.get(i).getDisplayName();
				listData.get(i).getPhoneNum();
				if (name_sel.containsKey(name)) {
					isSel[i] = true;
				} else {
					isSel[i] = false;
				}
			}
		}else {
			for (int i = 0; i < listData.size(); i++) {
				isSel[i] = false;
			}
		}
		// Only the first index per letter is stored. With sort keys "Anna", "Alex", "Bob" the map
		// is A→0, B→2, which assumes the list is already ordered by sort key.
		for (int i = 0; i < listData.size(); i++) {
			String currentStr = getAlpha(data.get(i).getSortKey());
			if (!alphaIndexer.containsKey(currentStr)) {
				alphaIndexer.put(currentStr, i);
			}
		}
		// Group mode overrides every earlier choice and marks all rows selected.
		if (isGroup && data != null) {
			for (int i = 0; i < data.size(); i++) {
				isSel[i] = true;
			}
		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		// The bar receives the same map object, so it sees whatever alphaIndexer holds.
		alpha.setAlphaIndexer(alphaIndexer);
	}
	
	public List<Linkman> getLinkmanList() {
		return listData;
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
		return position;
	}
	
	public void setRemoveList(List<Linkman> removeList){
		this.removeList = removeList;
	}
	public void setAddList(List<Linkman> addList){
		this.addList = addList;
	}
	
	/**
	 * Builds or reuses the row view cached for this position, then rebinds every field because
	 * state may have changed since the last bind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v;
		ViewHolder holder;

		if (lmap.get(position) == null) {
			v = inflater.inflate(R.layout.common_1_constant_item, null);
			holder = new ViewHolder();
			holder.qcb = (ImageView) v.findViewById(R.id.qcb);
			holder.alpha = (TextView) v.findViewById(R.id.alpha);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.number = (TextView) v.findViewById(R.id.number);
			holder.per_re = (RelativeLayout) v.findViewById(R.id.per_re);
			holder.sele_prompt_Iv = (ImageView) v
					.findViewById(R.id.sele_prompt_tv);
			holder.id_first_name_tv = (TextView) v
					.findViewById(R.id.id_first_name_tv);
			holder.seleIv = (ImageView) v.findViewById(R.id.select_tv);

			lmap.put(position, v);
			v.setTag(holder);
		} else {
			v = lmap.get(position);
			holder = (ViewHolder) v.getTag();
		}
		// The click listener reads the row position back from this tag.
		holder.per_re.setTag(position);
		final Linkman linkman = listData.get(position);
		String name = linkman.getDisplayName();
		
		// A name containing the search text is highlighted in full. Otherwise it is cut to six
		// characters, so "Alexander" becomes "Alexan...".
		String findtextString = SelectContactActivity.quick_edit.getText().toString();
		if(!findtextString.equals("")&&name.contains(findtextString)){
			Task.findTextColor(ctx, holder.name, name , findtextString , true); 
		}else{
			if (name.length() > 6) {
				name = name.substring(0, 6) + "...";
			}
			holder.name.setText(name);
		}
		
		number = linkman.getPhoneNum();
		
		holder.number.setVisibility(View.VISIBLE);
		// Any exception from highlighting, such as one from a null number, falls back to plain
		// text.
		try {
			if(!findtextString.equals("")&&number.contains(findtextString)){
				Task.findTextColor(ctx, holder.number, number , findtextString , true); 
			}else{
				holder.number.setText(number);
			}
			
		} catch (Exception e) {
			holder.number.setText(number);
			e.printStackTrace();
		}
		holder.seleIv.setVisibility(View.VISIBLE);
		// Avatar label: a name whose byte count equals its length in the platform default charset
		// gives its last two characters ("Smith" → "th"). Otherwise it gives the last character,
		// and a name shorter than two characters is used whole.
		String nameStringString = "";
		if (linkman.getDisplayName().length() >= 2) {
			if (linkman.getDisplayName().getBytes().length == linkman
					.getDisplayName().length()) {
				nameStringString = linkman
						.getDisplayName()
						.substring(linkman.getDisplayName().length() - 2,
								linkman.getDisplayName().length());
			} else {
				nameStringString = linkman
						.getDisplayName()
						.substring(linkman.getDisplayName().length() - 1,
								linkman.getDisplayName().length());
			}
		} else {
			nameStringString = linkman.getDisplayName();
		}
		// Rows with the same contactId as the previous row hide the label, so a contact with
		// several numbers shows it only on its first row.
		if (position != 0) {
			if (listData.get(position).getContactId() == listData.get(
					position - 1).getContactId()) {
				holder.id_first_name_tv.setVisibility(View.GONE);
			} else {
				holder.id_first_name_tv.setVisibility(View.VISIBLE);
				holder.id_first_name_tv.setText(nameStringString);
			}
		} else {
			holder.id_first_name_tv.setVisibility(View.VISIBLE);
			holder.id_first_name_tv.setText(nameStringString);
		}
		// Outside "common" mode a set flag both checks the box and reports the contact as
		// inserted, and this happens on every bind of the row.
		if (isSel[position] && !SelectContactActivity.operateType.equals("common")) { //当点击全选时
			holder.seleIv.setBackgroundResource(R.drawable.common_1_cb_act);
			selectContactInterface.insertOrDeleteContact(listData
					.get(position), true);
		} else {
			holder.seleIv.setBackgroundResource(R.drawable.common_1_cb);
		}
		// In "common" mode the checkbox follows isSelData, matched on both contactId and phone
		// number.
		if (SelectContactActivity.operateType.equals("common")) {  //公用,用于判断是否在另一个ListView中选中
			for (int i = 0; i < SelectContactActivity.isSelData.size(); i++) {
				if (SelectContactActivity.isSelData.get(i).getContactId() == listData
						.get(position).getContactId()) {
					if(SelectContactActivity.isSelData.get(i).getPhoneNum().equals(listData.get(position).getPhoneNum())){
						holder.seleIv.setBackgroundResource(R.drawable.common_1_cb_act);
						break;
					}
				}
			}
		} else {
			if (addList != null) {
				for (int i = 0; i < addList.size(); i++) {
					if (addList.get(i).getContactId() == listData.get(position)
							.getContactId()) {
						if(addList.get(i).getPhoneNum().equals(listData.get(position).getPhoneNum())){
							holder.seleIv
							.setBackgroundResource(R.drawable.common_1_cb_act);
							break;
						}
						
					}
				}
			}
			// removeList is applied after addList, so a contact in both ends up unchecked.
			if (removeList != null) {
				for (int i = 0; i < removeList.size(); i++) {
					if (removeList.get(i).getContactId() == listData.get(
							position).getContactId()) {
						if(removeList.get(i).getPhoneNum().equals(listData.get(position).getPhoneNum())){
							holder.seleIv
							.setBackgroundResource(R.drawable.common_1_cb);
							break;
						}
					}
				}
			}
		}
		// Avatar size by width: 1080 gives 150, 720 gives 100 and 480 gives 70. Widths outside the
		// listed ranges, such as 900, get 100.
		if (widthPixels >= 1000 && widthPixels <= 1100) {
			newWidth = 150;
			newHeight = 150;
		} else if (widthPixels >= 700 && widthPixels <= 800) {
			newWidth = 100;
			newHeight = 100;
		} else if (widthPixels >= 500 && widthPixels <= 600) {
			newWidth = 80;
			newHeight = 80;
		} else if (widthPixels >= 400 && widthPixels < 500) {
			newWidth = 70;
			newHeight = 70;
		} else {
			newWidth = 100;
			newHeight = 100;
		}
		// Decodes the placeholder image and scales it by newWidth/width. A 200-pixel source with
		// newWidth 100 is scaled by 0.5.
		if (!findContact) {
			Bitmap bm = decodeRawBitmap(R.drawable.contact_photo_img);
			int width = bm.getWidth();
			int height = bm.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
					true);
			holder.qcb.setImageBitmap(newbm);
		} else {
			Bitmap bm = decodeRawBitmap(R.drawable.contact_photo_img);
			int width = bm.getWidth();
			int height = bm.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
					true);
			holder.qcb.setImageBitmap(newbm);
		}
		// The tap flips isSel, but whether the contact is inserted or deleted is decided by its
		// presence in isSelData, matched on contactId and number.
		holder.per_re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				boolean flag = false;
				isSel[(Integer) v.getTag()] = !isSel[(Integer) v.getTag()];
				for (int i = 0; i < SelectContactActivity.isSelData.size(); i++) {
					if (SelectContactActivity.isSelData.get(i).getContactId() == listData.get((Integer)v.getTag()).getContactId()) {
						if(SelectContactActivity.isSelData.get(i).getPhoneNum().equals(listData.get((Integer)v.getTag()).getPhoneNum())){
							flag = true;
							break; 
						} 
					}
				}
				if (flag) {
					selectContactInterface.insertOrDeleteContact(listData.get((Integer)v.getTag()), false);
					v.findViewById(R.id.select_tv).setBackgroundResource(
							R.drawable.common_1_cb);
				} else {
					selectContactInterface.insertOrDeleteContact(listData.get((Integer)v.getTag()), true);
					v.findViewById(R.id.select_tv).setBackgroundResource(
							R.drawable.common_1_cb_act);
				}
			}
		});
		// The header shows when the initial differs from the previous row's. Row 0 is compared
		// with " ", which getAlpha never returns, so it always shows a header.
		String currentStr = getAlpha(linkman.getSortKey());
		String previewStr = (position - 1) >= 0 ? getAlpha(listData.get(
				position - 1).getSortKey()) : " ";
		if (!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * Opens the raw resource stream and decodes it, closing the stream in finally even if decoding
	 * fails. A close failure is only printed.
	 */
	private Bitmap decodeRawBitmap(int resId) {
		InputStream is = ctx.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the upper-cased first non-space character if it is an ASCII letter. Null, blank and
	 * other initials give "#", so " zhang" → "Z" and "3com" → "#".
	 */
	private String getAlpha(String str) {
		String returnVal = "";
		if (str == null) {
			returnVal = "#";
		} else {
			if (str.trim().length() == 0) {
				returnVal = "#";
			} else {
				char c = str.trim().substring(0, 1).charAt(0);
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(c + "").matches()) {
					returnVal = (c + "").toUpperCase();
				} else {
					returnVal = "#";
				}
			}
		}
		return returnVal;
	}

	/**
	 * Caches the row's child views so rebinding skips findViewById.
	 */
	static class ViewHolder {
		private ImageView qcb, sele_prompt_Iv;
		private RelativeLayout per_re;
		private TextView alpha;
		private TextView name;
		private TextView number;
		private TextView id_first_name_tv;
		private ImageView seleIv;

	}
}
