/*
 * Builds and shows a selectable contact list for one title. The constructor reads the shared
 * MyContactActivity.allList, drops contacts that check matches (unless edit is "edit") and
 * contacts tied to care records with that title, then groups the rest by name. getView draws each
 * row with a nickname from the database, a checkbox from the shared MyContactActivity.map, a
 * section header and search highlighting. A row click either opens CustomerCareActivity or toggles
 * selection through inte.
 */
package com.v28.activity.fragment.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.Linkman;
import client.Task;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.client.ContactListViewEntity;
import com.v2.common.ContactDao;
import com.v2.common.PinyinComparator1;
import com.v2.fragment.MyContactFragment;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.activity.fragment.customer.activity.CustomerCareActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TongXunLuLieBiaoAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();
	private ContactDao contactDao = null;
	
	private List<ArrayList<Linkman>> linkman = new ArrayList<ArrayList<Linkman>>();
	private CareDao careDao = null;
	private ActivityInterface inte;
	private String titleString = "";//标题
	private String tagString = "";//提示是点标题进去还是点加号添加关怀
	
	private String pageName = "MyContactFragment";
	private ShiJianCaiJi event = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	
	private Context context;
	
	public TongXunLuLieBiaoAdapter(Context context,ActivityInterface inte,String titleString,String tagString,String edit){
		inflater = LayoutInflater.from(context);
		this.inte = inte;
		this.context = context;
		dao = new ShiJianCaiJiDao(context);
		event.setPageName(pageName);
		
		// Loaded before the filtering loops because check reads reWu; these are the tasks found by
		// genJuZiDuanBianLi for the field RenWuBiaoTi and this titleString.
		reWu = new DuanXinFaSongRenWuDao(context).genJuZiDuanBianLi("RenWuBiaoTi", titleString);
		
		if (contactDao == null)
			contactDao = new ContactDao(context);
		careDao = new CareDao(context);
		this.titleString = titleString;
		linkman = careDao.getCareList("", "");
		this.tagString = tagString;
		
		// The shared contact list is loaded only while empty, so later instances reuse whatever
		// another screen left in it.
		if(MyContactActivity.allList.size()==0)
		MyContactActivity.allList = contactDao.getAllContacts();
		
		Map<String, String> phoneTemp = new HashMap<String, String>();
		
		// phoneTemp gathers the num1 of every care record whose num3 equals the title; contacts
		// with that id are left out in the second pass. A record with a null num3 throws.
		for(List<Linkman> lm : linkman){
			
			for(Linkman link : lm)
			if(!phoneTemp.containsKey(link.getnum1()) && link.getnum3().equals(titleString))
				phoneTemp.put(link.getnum1(), "");
		}
		
		Map<String, List<ContactListViewEntity>> map = new HashMap<String, List<ContactListViewEntity>>();
		Map<String,String> hasDuplicateP = new HashMap<String,String>();
		// The first pass groups contacts by name. Outside edit mode, contacts that check() matches
		// are skipped. A later contact with an already grouped name joins the group only if its
		// number was not added before. The first contact of each name is recorded in hasDuplicateP
		// when it is added.
		for (ContactListViewEntity contact : MyContactActivity.allList) 
		{
			// The if/else below is the body of this condition, so contacts failing it are neither
			// grouped nor listed.
			if(edit.equals("edit") || !check(contact.getContactId().trim(),contact.getNumber().trim()))
			if(map.containsKey(contact.getName()))
			{
				if(!hasDuplicateP.containsKey(contact.getNumber()))
				{
					hasDuplicateP.put(contact.getNumber(), "");
					map.get(contact.getName()).add(contact);
				}
			}
			else
			{
				List<ContactListViewEntity> temp = new ArrayList<ContactListViewEntity>();
				map.put(contact.getName(), temp);
				
				// b marks a care record linking this contact id and number (num8) under this
				// title; then the group stays empty and the number is not recorded, so a
				// same-named contact with another number can still join.
				boolean b = false;
				
				for (List<Linkman> links : linkman) {
					
					for(Linkman linkItem : links){
				
					if(linkItem.getnum1() != null&&!linkItem.getnum1().equals("")
							&& linkItem.getnum1()!=null
							&& linkItem.getnum1().equals(contact.getContactId())
							&& linkItem.getnum8().equals(contact.getNumber())
							&& linkItem.getnum3().equals(titleString)
							){
							
							b = true;
							break;
						}
					}
					if(b)
						break;
				}
				
				if(!b)
				{
					temp.add(contact);
					hasDuplicateP.put(contact.getNumber(), "");
				}

			}
			
		}
	
		Map<String, String> hasDuplicate = new HashMap<String, String>();
		// The second pass emits each name's group once, where that name first appears in allList,
		// so same-named contacts sit together while groups keep allList order.
		for (ContactListViewEntity contact : MyContactActivity.allList) {
			
			if(edit.equals("edit") || !check(contact.getContactId().trim(),contact.getNumber().trim()))
			if(map.containsKey(contact.getName()))
			{
				if(!hasDuplicate.containsKey(contact.getName()))
				{
					hasDuplicate.put(contact.getName(), "");
					
					if(map.get(contact.getName()).size()>1)
					Collections.sort(map.get(contact.getName()), new PinyinComparator1());
					List<ContactListViewEntity> temp = new ArrayList<ContactListViewEntity>();
					
					for(ContactListViewEntity entry : map.get(contact.getName())){
						
						if(!phoneTemp.containsKey(entry.getContactId()))
							temp.add(entry);
						
					}
						
					list.addAll(temp);
				}
			}
			else 
			{
				if(!phoneTemp.containsKey(contact.getContactId()))
					list.add(contact);
			
			}
		}
	}
	
	private List<DuanXinFaSongRenWu> reWu;
	
	/**
	 * Returns true when any send task targets this contact. It first tries a whole-entry match of id
	 * and number within the comma-separated targets, with spaces removed.
	 * Otherwise it compares the comma-separated lists position by position, so their counts must
	 * line up or indexing throws. An empty or null id returns false.
	 */
	public boolean check(String id,String num)
	{
		boolean b = false;
		// No tasks for this title means nothing is excluded.
		if(reWu == null || reWu.size() == 0)
			return false;
		
		if(id != null && !id.equals(""))
			
			for(DuanXinFaSongRenWu d : reWu)
				if(("," + d.getMuBiaoLianXiRen().replace(" ", "") + ",").contains("," + id.replace(" ", "") + ",")
						&& ("," + d.getMuBiaoShouJiHaoMa().replace(" ", "") + ",").contains("," + num.replace(" ", "") + ","))
				{
					b = true;
					break;
				}
				else 
				{
					
					boolean hasFound = false;
					
					// Fallback for when id and num are themselves comma-separated lists: entry j
					// of the targets must equal entry i of both id and num.
					for(int j=0;j<d.getMuBiaoLianXiRen().split(",").length;j++)
					{
						
						for(int i=0; i< id.split(",").length;i++)
						if(d.getMuBiaoLianXiRen().split(",")[j].replace(" ", "").equals(id.split(",")[i].replace(" ", ""))
						&& d.getMuBiaoShouJiHaoMa().split(",")[j].replace(" ", "").equals(num.split(",")[i].replace(" ", ""))
						)
						{
							b = true;
							hasFound = true;
							break;
						}
					}
					
					if(hasFound)
						break;
				}
		return b;
	}
	
	public void setList(List<ContactListViewEntity> list) {
		this.list = list;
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

	@SuppressLint({ "UseValueOf", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_customer_list_item, null);
			holder.iv_item_left = (ImageView) convertView.findViewById(R.id.iv_item_left);
			holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
			holder.tv_contact_tel = (TextView) convertView.findViewById(R.id.tv_contact_tel);
			holder.ll_item_layout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
			holder.id_call_tv = (TextView) convertView.findViewById(R.id.id_call_tv);
			holder.catalog = (TextView)convertView.findViewById(R.id.catalog);
			holder.tv_layout = (TextView)convertView.findViewById(R.id.tv_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both position tags are read back by the click listener to find the row's contact.
		holder.tv_contact_tel.setTag(position);
		
		// An empty name is replaced by the number on this entry and on the matching entry in
		// allList, found with indexOf, so later lists built from allList show the number too.
		if (list.get(position).getName() == null || list.get(position).getName().trim().equals("")) {
			int allIndex = MyContactActivity.allList.indexOf(list.get(position));
			if (allIndex >= 0)
				MyContactActivity.allList.get(allIndex).setName(list.get(position).getNumber());
			list.get(position).setName(list.get(position).getNumber());

		}
		
		// One database lookup per bind; a non-empty num2 of the first record is shown in brackets,
		// cut to six characters plus "...", while setCall keeps the full value.
		List<Linkman> linkman = DB_Constant.getInstance(context).getAlldata4nick(list.get(position).getContactId(),"3");
		
		if(linkman.size()>0)
		{
			if(linkman.get(0).getnum2() != null&&!linkman.get(0).getnum2().equals(""))
			{
				String callString = linkman.get(0).getnum2();
				
				if(callString.length() >6 )
					
				
					callString = callString.substring(0, 6)+"...";
				
				list.get(position).setCall(linkman.get(0).getnum2());
				holder.id_call_tv.setText("【"+callString+"】");
			}
			else
				holder.id_call_tv.setText("");

		}
		else
			holder.id_call_tv.setText("");
		
		if(MyContactActivity.map.containsKey(list.get(position).getNumber()))
		{
			
			holder.iv_item_left.setBackgroundResource(R.drawable.chx_checked);
		}
		else holder.iv_item_left.setBackgroundResource(R.drawable.chx_normal);
		
		// A header shows only on the first row of its section. The section is the uppercased first
		// character of the sort key, as getPositionForSection compares uppercased initials. The
		// header text is that character if it is A-Z, else "#".
		int Section = getSectionForPosition(position);
		// When the sort key is missing, Section stays -1, which no char equals, so
		// getPositionForSection returns -1 and the header stays hidden.
		if (Section != -1)
			Section = Character.toUpperCase((char) Section);
		if (position == getPositionForSection(Section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			// Reached only when the row's key matched its own section, so the key is non-empty
			// here; a key such as "zhang" shows "Z", one such as "3abc" shows "#".
			char[] chars = list.get(position).getSortKey().toUpperCase().toCharArray();         

			boolean result = String.valueOf(chars[0]).matches("[A-Z]"); 

			String ss;
			
			if(result)
				ss = String.valueOf(chars[0]) ;
			else ss = "#";

			holder.catalog.setText(ss);
			
		}else{
			holder.catalog.setVisibility(View.GONE);
		}

		holder.tv_contact_name.setTag(position);
		
		String nameStr = list.get(position).getName();
		
		 if(nameStr == null || nameStr.trim().equals("")){
			nameStr = list.get(position).getNumber();
		}
		 
		 // The search text comes from a static field of MyContactFragment, which must be set
		 // before any row is drawn.
		 String findtextString = MyContactFragment.mSearchEditText.getText().toString();
			
			// A matching name is highlighted in full; otherwise names over six characters are cut
			// to six plus "...".
			if(!findtextString.equals("") && nameStr.contains(findtextString)){
				
				Task.findTextColor(context, holder.tv_contact_name, nameStr, findtextString, true);
			}else{
				if(nameStr.length()>6){
					nameStr = nameStr.substring(0, 6)+"...";
				}
				holder.tv_contact_name.setText(nameStr);
			}
    	
		holder.tv_contact_tel.setText(list.get(position).getNumber());
		
    	if(!findtextString.equals("") && list.get(position).getNumber().contains(findtextString)){
    		
    		Task.findTextColor(context, holder.tv_contact_tel, list.get(position).getNumber(), findtextString, false);
		}else{
			holder.tv_contact_tel.setText(list.get(position).getNumber());
		}
		// The listener reads the position from the row's tags, not the captured position, so
		// tv_contact_tel and tv_contact_name must lie inside ll_item_layout for findViewById to
		// find them.
		holder.ll_item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				event.setEventName("list item click listener");
				dao.insert(event);
				
				// In addCare mode a click opens CustomerCareActivity with the contact's id, name
				// and number as extras and changes no selection.
				if(tagString!=null && tagString.equals("addCare")){
					Intent intent = new Intent(context, CustomerCareActivity.class);
					intent.putExtra("id", list.get((Integer)v.findViewById(R.id.tv_contact_tel).getTag()).getContactId());
					intent.putExtra("name", list.get((Integer)v.findViewById(R.id.tv_contact_tel).getTag()).getName());
					intent.putExtra("contactNum", list.get((Integer)v.findViewById(R.id.tv_contact_tel).getTag()).getNumber());
					context.startActivity(intent);
					
				}else{
				// b is the new state: true when the number was not yet in the shared map. The icon
				// changes at once, then inte.setCount receives the contact and b, and
				// notifyDataSetChanged rebinds all rows from the map.
				boolean b = false;
				if(MyContactActivity.map.containsKey(list.get(((Integer)v.findViewById(R.id.tv_contact_name).getTag())).getNumber()))
				{
					b = false;
					v.findViewById(R.id.iv_item_left).setBackgroundResource(R.drawable.chx_normal);
				}
				else{
					b = true;
					v.findViewById(R.id.iv_item_left).setBackgroundResource(R.drawable.chx_checked);
				}
				inte.setCount(list.get((Integer) v.findViewById(R.id.tv_contact_name).getTag()),b);
				notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}
	

	/**
	 * Inverts the selection over the shown rows: with rows A, B, C and A selected, the map ends
	 * holding B and C keyed by number and setTotal gets 2. Selections of numbers outside this list
	 * are lost by the clear.
	 */
	public void selectOtherList()
	{
		List<ContactListViewEntity> l = new ArrayList<ContactListViewEntity>();
		l.addAll(list);
		
		Iterator<ContactListViewEntity> it = l.iterator();
		while (it.hasNext()) {
			if(MyContactActivity.map.containsKey(it.next().getNumber()))
				it.remove();
		}
		
		
		MyContactActivity.map.clear();
		
		for (ContactListViewEntity c : l) {
			
			MyContactActivity.map.put(c.getNumber(), c);
		}
		
		inte.setTotal(MyContactActivity.map.size());
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		private ImageView iv_item_left;
		private TextView tv_contact_name;
		private TextView tv_contact_tel;
		private LinearLayout ll_item_layout;
		private TextView id_call_tv;
		private TextView catalog;
		private TextView tv_layout;
	}
	
	 /**
	  * Returns the raw first character of the sort key, not uppercased, or -1 when the key is null
	  * or empty or the position is out of range, since every exception is caught.
	  */
	 public int getSectionForPosition(int position) {
	        try {
	            return list.get(position).getSortKey().charAt(0);
	        } catch (Exception e) {
	            return -1;
	        }
	    }
	
	
	/**
	 * Linear scan for the first row whose uppercased key initial equals section; a null or empty
	 * key counts as '#'. Returns -1 when none match, including for section -1.
	 */
	public int getPositionForSection(int section) {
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
