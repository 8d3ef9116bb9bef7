/*
 * Shows contacts with letter headers and a checkbox per row, keeping the selection in the static
 * ContactActivity.numMap keyed by contact id. The constructor maps each header letter to the first
 * row where it occurs and passes that map to the QuickAlphabeticBar. Headers appear wherever the
 * letter changes from the row above, so the index and headers line up only when the rows arrive
 * ordered by sort key. Tapping a row toggles its entry and refreshes both the list and the count
 * on ContactActivity's finish button.
 */
package com.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.Linkman;

import com.v2.activity.ContactActivity;
import com.v2.client.ContactListViewEntity;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import tools.QuickAlphabeticBar;

public class ContactListViewAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<ContactListViewEntity> mData = null;
	private Context mContext;
	private HashMap<String, Integer> alphaIndexer;

	public ContactListViewAdapter(Context context, List<ContactListViewEntity> data, QuickAlphabeticBar alpha) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
		
		// Example: sort keys an, bo, bu, 1x give A→0, B→1, #→3.
		alphaIndexer = new HashMap<String, Integer>();
		for(int i=0; i<mData.size(); i++) {
			String name = getAlpha(mData.get(i).getSortKey());
			if (!alphaIndexer.containsKey(name)) {
				alphaIndexer.put(name, i);
			}
		}
		
		Set<String> sectionLetters = alphaIndexer.keySet();
		List<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		
		alpha.setAlphaIndexer(alphaIndexer);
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.v2_listitem_contact, null);
			viewHolder = new ViewHolder();
			
			viewHolder.mAlphaTv = (TextView) view.findViewById(R.id.id_alpha_tv);
			viewHolder.mNameTv = (TextView) view.findViewById(R.id.id_name_tv);
			viewHolder.mCallTv = (TextView) view.findViewById(R.id.id_call_tv);
			viewHolder.mNumberTv = (TextView) view.findViewById(R.id.id_number_tv);
			viewHolder.mNumberTypeTv = (TextView) view.findViewById(R.id.id_number_type_tv);
			viewHolder.mSeleTv = (TextView) view.findViewById(R.id.id_sele_tv);
			viewHolder.mDetailLayout = (RelativeLayout) view.findViewById(R.id.id_detail_layout);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		final ContactListViewEntity item = mData.get(position);
		String nameStr = item.getName();
		// Names longer than seven characters are cut to seven plus "...".
		if (nameStr.length()>7) {
			nameStr = nameStr.substring(0, 7) + "...";
		}
		viewHolder.mNameTv.setText(nameStr);
		// The call text is bracketed only when it is not empty.
		viewHolder.mCallTv.setText(item.getCall().equals("") ? "" : "【" + item.getCall() + "】");
		viewHolder.mNumberTv.setText(item.getNumber());
		viewHolder.mNumberTypeTv.setText(item.getNumberType());
		
		if (ContactActivity.numMap.containsKey(item.getContactId())) {
			viewHolder.mSeleTv.setBackgroundResource(R.drawable.chx_checked);
		} else {
			viewHolder.mSeleTv.setBackgroundResource(R.drawable.chx_normal);
		}
		
		// The Linkman stored on selection is built from the name and number at draw time.
		final Linkman linkman = new Linkman(item.getName(), item.getNumber());
		viewHolder.mDetailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap toggles the contact id in numMap, redraws so each checkbox follows the
				// map, and writes the new count into the finish button text.
				if (ContactActivity.numMap.containsKey(item.getContactId() + "")) {
					ContactActivity.numMap.remove(item.getContactId() + "");
				} else {
					ContactActivity.numMap.put(item.getContactId() + "", linkman);
				}
				
				ContactListViewAdapter.this.notifyDataSetChanged();
				ContactActivity.mSeleFinishButton.setText("完成（" + ContactActivity.numMap.size() + "）");
			}
		});
		
		String currentStr = getAlpha(item.getSortKey());
		String previewStr;
		// The first row compares with " ", which getAlpha never returns, so it always gets a
		// header; later rows get one only when their letter differs from the row above.
		if (position-1 >= 0) {
			previewStr = getAlpha(mData.get(position-1).getSortKey());
		} else {
			previewStr = " ";
		}
		
		if (!previewStr.equals(currentStr)) {
			viewHolder.mAlphaTv.setVisibility(View.VISIBLE);
			viewHolder.mAlphaTv.setText(currentStr);
		} else {
			viewHolder.mAlphaTv.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * Maps a sort key to its header letter: the first character of the trimmed key, upper-cased,
	 * when it is a Latin letter, otherwise "#". Null or blank keys also give "#".
	 */
	private String getAlpha(String str) {
		String str2;
		if (str == null) {
			str2 = "#";
		} else if (str.trim().length()==0) {
			str2 = "#";
		} else {
			char c = str.trim().substring(0,1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c+"").matches()) {
				str2 = (c+"").toUpperCase();
			} else {
				str2 = "#";
			}
		}
		return str2;
	}

	class ViewHolder {
		private TextView mAlphaTv, mNameTv, mCallTv, mNumberTv, mNumberTypeTv, mSeleTv;
		private RelativeLayout mDetailLayout;
	}
}
