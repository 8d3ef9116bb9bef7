/*
 * Builds the rows of a contact list from the shared MyContactActivity.allList, loading it from
 * ContactDao only when it is empty. The constructor groups contacts by name, drops repeated
 * name-plus-number pairs, sorts each group with PinyinComparator1 and places every group at the
 * spot of its first member. getView fills a row with a letter header, the name and number
 * highlighted against the search box text in MyContactCustomerFragment, and a form of address
 * stored in DB_Constant under type "3". Tapping the address opens setNick, whose dialog saves
 * through upnick. selectOtherList inverts the selection kept in MyContactActivity.map.
 */
package com.v28.activity.fragment.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.Linkman;
import client.Task;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.client.ContactListViewEntity;
import com.v2.common.ContactDao;
import com.v2.common.PinyinComparator1;
import com.v28.activity.fragment.customer.fragment.MyContactCustomerFragment;
import com.v28.sms.DuanXinFaSongActivity;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactCustomerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();
	private ActivityInterface inte=null;
	private ContactDao contactDao=null;
	private Context context=null;
	private Dialog builder;
	public ContactCustomerListAdapter(Context context, ActivityInterface inte) {
		inflater = LayoutInflater.from(context);
		this.inte=inte;
		this.context=context;
		if(contactDao==null){
			contactDao=new ContactDao(context);
		}
        // allList is static and shared with MyContactActivity, so it is loaded once and edits to
        // its entries, such as the name set below, are seen there too.
        if(MyContactActivity.allList.size()==0){
			MyContactActivity.allList=contactDao.getAllContacts();
		}
		Map<String,List<ContactListViewEntity>> list3= new HashMap<String,List<ContactListViewEntity>>();
		Map<String,String> list5 = new HashMap<String, String>();
		//得到联系人列表名字一致的集合
		for(ContactListViewEntity c:MyContactActivity.allList){
			// put returns null only the first time a name-plus-number key appears, so newNumber is
			// true just for the first copy of a pair.
			boolean newNumber=list5.put(c.getName()+"\n"+c.getNumber(), "")==null;
			// The first contact of each name always starts its group; newNumber only filters later
			// members. E.g. (Li,123), (Li,123), (Li,456) gives the group [123, 456].
			if(list3.containsKey(c.getName())){
				if(newNumber){//判断名字相同的联系人电话是否相同
					list3.get(c.getName()).add(c);
				}
			}else{
				List<ContactListViewEntity> clis= new ArrayList<ContactListViewEntity>();
		    	clis.add(c);
		    	list3.put(c.getName(), clis);
		    	
			}
		}
	  //得到所有联系人列表显示的联系人列表--名字相同只存在一个
		Map<String,String> list4 = new HashMap<String, String>();
		// A second pass over allList keeps the order in which names first appear; list4 marks
		// names whose group has already been added. E.g. Zhang-1, Li-2, Zhang-3 gives Zhang-1,
		// Zhang-3 (after sorting), Li-2.
		for(ContactListViewEntity c:MyContactActivity.allList){
			if(list3.containsKey(c.getName())){
				if(!list4.containsKey(c.getName())){
					list4.put(c.getName(), "");
					if(list3.get(c.getName()).size()>1){
						Collections.sort(list3.get(c.getName()), new PinyinComparator1());
					}
					list.addAll(list3.get(c.getName()));
				}
			}else{
				list.add(c);
			}
		}
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged; getView and the section lookups
	 * read the new list from then on.
	 */
	public void setList(List<ContactListViewEntity> list) {
		this.list = list;
	}

	public List<ContactListViewEntity> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The item id is just the position.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are found once per inflated row and kept in a ViewHolder tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_customer_list_item, null);
			holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
			holder.tv_contact_tel = (TextView) convertView.findViewById(R.id.tv_contact_tel);
			holder.ll_item_layout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
			holder.id_call_tv = (TextView) convertView.findViewById(R.id.id_call_tv);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.tv_mes = (TextView) convertView.findViewById(R.id.tv_mes);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags hold the current position so the click listeners read the row index at click time;
		// a recycled view then acts on its new row.
		holder.tv_contact_tel.setTag(position);
		holder.id_call_tv.setTag(position);
		// A blank name is replaced by the number, both in this row's entity and in the equal entry
		// of allList found by indexOf.
		if(list.get(position).getName()==null || list.get(position).getName().trim().equals("")){
			int all=MyContactActivity.allList.indexOf(list.get(position));
			if(all>=0){
				MyContactActivity.allList.get(all).setName(list.get(position).getNumber());
			}
			list.get(position).setName(list.get(position).getNumber());
		}
		// The header shows only on the first row whose section code matches. E.g. sort keys
		// "zhang" and "zhao" both give 'Z', getPositionForSection returns 0, so only row 0 shows
		// "Z".
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			// Only the first character of the sort key is used: A to Z shows as itself, anything
			// else goes under "#".
			char[] mm=list.get(position).getSortKey().toCharArray();
			String gg="";
			if(String.valueOf(mm[0]).matches("[A-Z]")){
				gg=String.valueOf(mm[0]);
			}else{
				gg="#";
			}
			holder.catalog.setText(gg);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		
		holder.tv_contact_name.setTag(position);
		holder.tv_mes.setTag(position);
		holder.tv_phone.setTag(position);
		
		String qw=list.get(position).getName();
		if(qw==null || qw.trim().equals("")){
			qw=list.get(position).getNumber();
		}
		
		// With search text that the name contains, the full name is highlighted; otherwise names
		// over 6 characters are cut, e.g. "ABCDEFGH" shows "ABCDEF...".
		String findtextString=MyContactCustomerFragment.mSearchEditText.getText().toString();
		if(!findtextString.equals("") && qw.contains(findtextString)){
			Task.findTextColor(context,holder.tv_contact_name, qw, findtextString,true);
		}else{
			if(qw.length()>6){
				qw=qw.substring(0, 6)+"...";
			}
			holder.tv_contact_name.setText(qw);
		}
		
		// Only the first type "3" record is read; its num2 is the form of address, shown cut to 6
		// characters while the full value is stored with setCall. With no record or an empty num2
		// the display name is shown in the text_selected colour.
		List<Linkman> linkman= DB_Constant.getInstance(context).getAlldata4nick(list.get(position).getContactId(),"3");
		if(linkman.size()>0){
			if(linkman.get(0).getnum2()!=null && !linkman.get(0).getnum2().equals("")){
				String callString = linkman.get(0).getnum2();
				if(callString.length()>6){
					callString=callString.substring(0, 6)+"...";
				}
				list.get(position).setCall(linkman.get(0).getnum2());
				holder.id_call_tv.setText(callString);
				holder.id_call_tv.setTextColor(context.getResources().getColor(R.color.layout_title_bg));
			}else{
				holder.id_call_tv.setTextColor(context.getResources().getColor(R.color.text_selected));
				holder.id_call_tv.setText(qw);
			}
		}else{
			holder.id_call_tv.setTextColor(context.getResources().getColor(R.color.text_selected));
			holder.id_call_tv.setText(qw);
		}
		holder.tv_contact_tel.setText(list.get(position).getNumber());
		// The number is highlighted only when it contains the non-empty search text.
		if(!findtextString.equals("") && list.get(position).getNumber().contains(findtextString)){
			Task.findTextColor(context,holder.tv_contact_tel, list.get(position).getNumber(), findtextString, false);
		}else{
			holder.tv_contact_tel.setText(list.get(position).getNumber());
		}
		holder.id_call_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNick(list.get((Integer) v.getTag()));
			}
		});
		holder.tv_mes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mList is cleared so the message screen gets exactly this one recipient, copied
				// with id, name and number.
				DuanXinFaSongActivity.mList.clear();
				ContactListViewEntity cb=new ContactListViewEntity();
				cb.setContactId(list.get((Integer)v.getTag()).getContactId());
				cb.setName(list.get((Integer)v.getTag()).getName());
				cb.setNumber(list.get((Integer)v.getTag()).getNumber());
				DuanXinFaSongActivity.mList.add(cb);
				Intent intent1 = new Intent(context,DuanXinFaSongActivity.class);
				((Activity)context).startActivity(intent1);
				
			}
		});
		holder.tv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+list.get((Integer) v.getTag()).getNumber()));
				((Activity)context).startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Shows a dialog prefilled with the saved form of address, or with the contact's name minus
	 * spaces when none is saved; OK passes the text to upnick.
	 */
	public void setNick(final ContactListViewEntity c) {
		View view= LayoutInflater.from(context).inflate(R.layout.layout_new_group, null);
		TextView dialogTitle=(TextView) view.findViewById(R.id.dialog_title_tv);
		TextView dialogMessage=(TextView) view.findViewById(R.id.dialog_message_tv);
		final EditText dialogEt=(EditText) view.findViewById(R.id.new_group_et);
		Button okButton=(Button) view.findViewById(R.id.ok_btn);
		Button cancelButton=(Button) view.findViewById(R.id.cancel_btn);
		dialogTitle.setText("称呼设置");
		dialogMessage.setVisibility(View.GONE);
		String call="";
		List<Linkman> linkman= DB_Constant.getInstance(context).getAlldata4nick(c.getContactId(),"3");
		if (linkman == null || linkman.size() == 0){
			call = c.getName().replace(" ", "");
		}else{
			call= linkman.get(0).getnum2();
		}
		dialogEt.setText(call);
		dialogEt.setSelection(call.length());
		// The dialog is kept in a field so the button listeners can dismiss it; each call replaces
		// it.
		builder = new Dialog(context,R.style.add_dialog);
		builder.setContentView(view);
		builder.show();
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name=dialogEt.getText().toString();
				upnick(name,c);
				builder.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}
	/**
	 * Replaces the stored form of address: the old type "3" record is always deleted, and a new
	 * one is saved only when the text is not blank, so spaces alone clear it. Any exception is
	 * printed and the list is not refreshed.
	 */
	private void upnick(String call,ContactListViewEntity c){
		try {
			DB_Constant.getInstance(context).deleteOnedata4(c.getContactId(), "3");
			if(!(call.replace(" ", "").equals(""))){
				// The record carries contact id, the text, the number and type "3", with the other
				// fields empty; num16 also gets the contact id.
				Linkman nick=new Linkman(c.getContactId(), call,c.getNumber(),"","3","","","","","","","","","","","");
				nick.setnum16(c.getContactId());
				DB_Constant.getInstance(context).savedata4(nick);
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Inverts the selection: rows whose number is already in the map are dropped and the map is
	 * refilled with the rest. E.g. numbers 1, 2, 3 with 1 selected leave 2 and 3 selected and a
	 * total of 2.
	 */
	public void selectOtherList() {
		List<ContactListViewEntity> otherList=new ArrayList<ContactListViewEntity>();
		otherList.addAll(list);
		Iterator<ContactListViewEntity> i=otherList.iterator();
		while (i.hasNext()) {
			ContactListViewEntity cd=i.next();
			// The map is keyed by number, so two rows with the same number share one entry.
			if(MyContactActivity.map.containsKey(cd.getNumber())){
				i.remove();
			}
		}
		MyContactActivity.map.clear();
		for(ContactListViewEntity c:otherList){
			MyContactActivity.map.put(c.getNumber(),c);
		}
		inte.setTotal(MyContactActivity.map.size());
		notifyDataSetChanged();
	}
	/**
	 * Section code is the upper-cased first character of the sort key, or -1 when the key is null
	 * or empty.
	 */
	@SuppressLint("DefaultLocale")
	public int getSectionForPosition(int position) {
		int sef=-1;
		try {
			// The section is a char code, e.g. "li" gives 'L', which is 76.
			sef=list.get(position).getSortKey().toUpperCase().charAt(0);
		} catch (Exception e) {
		}
		return sef;
	}
	
	/**
	 * Scans the rows from the top and returns the first whose upper-cased first sort-key character
	 * equals section, or -1 when none does; a null or empty key counts as '#'.
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortKey();
			int sef='#';
			try {
				sef=sortStr.toUpperCase().charAt(0);
			} catch (Exception e) {
			}
			if (sef == section) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		private TextView catalog;// 目录
		private TextView tv_contact_name;// 联系人名字
		private TextView tv_contact_tel;// 联系人号码
		private LinearLayout ll_item_layout;
		private TextView id_call_tv;//联系人称呼
		private TextView tv_mes,tv_phone;
	}

}
