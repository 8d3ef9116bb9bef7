/*
 * Adapter for a contact list of CallSettingsListViewEntity rows, with A–Z and # sections. The
 * constructor maps each section letter to the index of its first row and gives the map to a
 * QuickAlphabeticBar for jumping to a section. getView shows the name, first name, bracketed
 * nickmsm and number. It highlights any match with the text currently in
 * CallSettingsFragent.mSearchEditText and shows a letter header only where a row's section differs
 * from the row above. Headers and jump targets line up only when the rows are grouped by sort key.
 */
package com.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.Task;

import com.v2.client.CallSettingsListViewEntity;
import com.v2.fragment.CallSettingsFragent;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import tools.QuickAlphabeticBar;

public class CallSettingsListViewAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CallSettingsListViewEntity> mData = null;
	private HashMap<String, Integer> alphaIndexer;
	
	public CallSettingsListViewAdapter(Context context,List<CallSettingsListViewEntity> data,QuickAlphabeticBar alpha)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
		//获取到绑定listview的字母索引indexStr
		alphaIndexer = new HashMap<String, Integer>();
		// Keeps only the first index per letter. Example: sort keys Bob, bill, Al give B→0 and
		// A→2, because "bill" also maps to B.
		for (int i = 0; i < mData.size(); i++) {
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
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView==null)
		{
			convertView = mInflater.inflate(R.layout.v2_listitem_call_settings, null);
			viewHolder = new ViewHolder();
			viewHolder.mAlphaTv = (TextView) convertView.findViewById(R.id.id_alpha_tv);
			viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.id_name_tv);
			viewHolder.mFirstNameTv = (TextView) convertView.findViewById(R.id.id_first_name_tv);
			viewHolder.mCallTv = (TextView) convertView.findViewById(R.id.id_call_tv);
			viewHolder.mPhoneNumberTv = (TextView) convertView.findViewById(R.id.id_phone_number_tv);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		CallSettingsListViewEntity item=mData.get(position);
		String nameStr=item.getName();
		// The search text is read again on every bind. A name containing it is highlighted in
		// full; any other name over 6 characters is cut, so ABCDEFGH becomes ABCDEF....
		String findtextString=CallSettingsFragent.mSearchEditText.getText().toString();
		if(!findtextString.equals("")&&nameStr.contains(findtextString)){
			Task.findTextColor(mContext, viewHolder.mNameTv, nameStr, findtextString,true);
		}else{
			if(nameStr.length()>6){
				nameStr=nameStr.substring(0, 6)+"...";
			}
			viewHolder.mNameTv.setText(nameStr);
		}
		
		viewHolder.mFirstNameTv.setText(item.getFirstName());
        // An empty nickmsm clears the text so that a recycled row does not keep the previous
        // contact's value.
        if(item.getnickmsm().equals("")){
        	viewHolder.mCallTv.setText("");
        }else{
        	String callString=item.getnickmsm();
        	if(item.getnickmsm().length()>6){
        		callString=callString.substring(0,6)+"...";
			}
        	viewHolder.mCallTv.setText("【"+callString+"】");
        }	
		
        // The match check uses the number with its spaces; the plain display removes them, so "138
        // 0000" shows as "1380000".
        if(!findtextString.equals("")&&item.getNumber().contains(findtextString)){
        	Task.findTextColor(mContext, viewHolder.mPhoneNumberTv, item.getNumber(), findtextString,false);
		}else{
			viewHolder.mPhoneNumberTv.setText(item.getNumber().replace(" ", ""));
		}
				
		//提取字母索引
		String currentStr = getAlpha(item.getSortKey());
		// Row 0 is compared with " ", which getAlpha never returns, so the first row always shows
		// its header.
		String previewStr = (position - 1) >= 0 ? getAlpha(mData.get(position - 1).getSortKey()) : " ";
		if (!previewStr.equals(currentStr))
		{
			viewHolder.mAlphaTv.setVisibility(View.VISIBLE);
			viewHolder.mAlphaTv.setText(currentStr);
		}
		else
		{
			// Must be hidden explicitly, because a recycled view may have shown a header before.
			viewHolder.mAlphaTv.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	
	/**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Null or blank keys give "#". Otherwise the first character after trimming is upper-cased
        // if it is an ASCII letter and becomes "#" if not. Examples: " zhang" gives Z, "3a" gives
        // #.
        String sortStr;
        if(str == null){
        	sortStr = "#";	
        }else if(str.trim().length() == 0){
			sortStr = "#";
		}else{
			char ch = str.trim().substring(0, 1).charAt(0);
	        // 正则表达式，判断首字母是否是英文字母
	        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
	        if (pattern.matcher(ch + "").matches()) {
	            sortStr = (ch + "").toUpperCase();
	        } else {
	            sortStr = "#";
	        }
		}
        return sortStr;
    }
	
	/**
	 * Caches each row's views in the view's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		private TextView mAlphaTv;
		private LinearLayout mClickLayout;
		private TextView mNameTv;
		private TextView mFirstNameTv;
		private TextView mCallTv;
		private TextView mPhoneNumberTv;
	}
}
