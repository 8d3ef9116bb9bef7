/*
 * Binds contacts to layout_call_item rows for batch selection: each row shows a shortened name,
 * the number, a checkbox image set from chengHuMap by contact id, and a value read from the
 * database for that contact. When that database record has a non-empty num2, the row shows it
 * shortened and copies the full value onto the contact with setCall; otherwise it shows the
 * shortened name. getPositionForSection maps a section character to the first row that starts it.
 */
package com.v28.activity.fragment.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import client.Linkman;

import com.v2.client.ContactListViewEntity;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PiLiangChengHuAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();
	private String chengHu  = "";
	private Map<String, String> chengHuMap = new HashMap<String, String>();
	
	public void setChengHuMap(Map<String, String> chengHuMap) {
		this.chengHuMap = chengHuMap;
	}

	public void setList(List<ContactListViewEntity> list) {
		this.list = list;
	}
	
	public List<ContactListViewEntity> getList() {
		return this.list;
	}

	public void setChengHu(String chengHu) {
		this.chengHu = chengHu;
	}


	private Context context;
	public PiLiangChengHuAdapter(Context context,List<ContactListViewEntity> list,String chengHu,Map<String, String> chengHuMap){
		
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.chengHu = chengHu;
		this.chengHuMap = chengHuMap;
		this.context = context;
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
		
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_call_item,null);
			holder.tv_xingMing = (TextView) convertView.findViewById(R.id.tv_xingMing);
			holder.tv_haoMa = (TextView) convertView.findViewById(R.id.tv_haoMa);
			holder.item_edit = (TextView) convertView.findViewById(R.id.item_edit);
			holder.iv_item_left = (ImageView) convertView.findViewById(R.id.iv_item_left);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		ContactListViewEntity contact = list.get(position);
		String name = contact.getName();
		// Names over six characters keep their first six plus "...", so "ABCDEFGH" becomes
		// "ABCDEF..."; a null name throws here.
		if(name.length()>6)
			name = name.substring(0,6)+"...";
		holder.tv_xingMing.setText(name);
		
		holder.tv_haoMa.setText(contact.getNumber());
		
		// 拼出的称呼未被使用，name 保持不变
		if(name.length()==0 || name.substring(0, 1).getBytes().length==name.substring(0, 1).length())
			new StringBuilder(name).append(chengHu).toString();
		else new StringBuilder(name.substring(0, 1)).append(chengHu).toString();
		
		// Checked state is looked up by contact id in the map passed in or set through
		// setChengHuMap.
		if(chengHuMap.containsKey(list.get(position).getContactId()))
			holder.iv_item_left.setBackgroundResource(R.drawable.chx_checked);
		else holder.iv_item_left.setBackgroundResource(R.drawable.chx_normal);
		
		
		// getAlldata4nick runs a lookup for this contact with "3" on every bind, and only the
		// first result is used.
		List<Linkman> linkman = DB_Constant.getInstance(context).getAlldata4nick(list.get(position).getContactId(),"3");
		
		// If a linkman exists but its num2 is empty, item_edit shows the shortened name, as when
		// no linkman exists.
		if(linkman.size()>0)
		{
			if(linkman.get(0).getnum2() != null&&!linkman.get(0).getnum2().equals(""))
			{
				String callString = linkman.get(0).getnum2();
				if(callString.length() >6 )
					callString = callString.substring(0, 6)+"...";
				
				// The entity keeps the full num2 while the row shows at most six characters of it.
				list.get(position).setCall(linkman.get(0).getnum2());
				holder.item_edit.setText(callString);
				// The two colours tell a stored value apart from the fallback name.
				holder.item_edit.setTextColor(context.getResources().getColor(R.color.layout_title_bg));
			}
			else
			{
				holder.item_edit.setTextColor(context.getResources().getColor(R.color.text_selected));
				holder.item_edit.setText(name);
			}

		}
		else
		{
			holder.item_edit.setTextColor(context.getResources().getColor(R.color.text_selected));
			holder.item_edit.setText(name);
		
		}
		return convertView;
	}
	class ViewHolder{
		private TextView tv_xingMing;
		private TextView tv_haoMa;
		private TextView item_edit;
		private ImageView iv_item_left;
	}
	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Scans from row 0 and returns the first match, so cost grows with the list. A null or
		// empty sort key throws inside the try and leaves '#', so section '#' also matches those
		// rows; with keys "apple", "bob" and section 'B' the result is 1.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortKey();
			char firstChar = '#';
			try{
			    firstChar = sortStr.toUpperCase().charAt(0);
			}catch(Exception e){
			    
			} 
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

}
