/*
 * Reads the device contacts provider into ContactListViewEntity lists for the contact screen and
 * its groups. getAllContacts builds the flat list from phone rows, removes duplicates and assigns
 * sort letters. getAllGroupInfo and getContactsByGroupId read groups and their members, and
 * getAllGroupList splits MyContactActivity.allList into one list per group, with the ungrouped
 * contacts first. Much of the state is static and shared with MyContactActivity: its allList,
 * group, list and idmap are read or written here. The static call and birthday objects wait until
 * getAllContacts finds a row with their raw contact id.
 */
package com.v2.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import client.Linkman;

import com.v2.activity.MyContactActivity;
import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.v28.bean.BirthdayBean;
import com.v28.db.shengri.BirthdayDao;

import common.MyAsynTast;
import common.MyGroupAsynTast;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDao {
	
	private Context context;
	//名称map,
	public static Map<String,String> nameMap=new HashMap<String, String>();
	
	/**
	 * Pending record whose getnum16 holds a raw contact id. getAllContacts sets its num1 to the
	 * matching contact id, saves it once through DB_Constant and then sets this field to null.
	 */
	public static Linkman call;
	//生日
	public static BirthdayBean birthday;
	
	private List<ContactListViewEntity> allContactList=new ArrayList<ContactListViewEntity>();
	
	/**
	 * Filled by getAllContactsByGroupId with every contact it keeps, keyed by contact id. It is
	 * never cleared between calls, so entries from several groups build up.
	 */
	public Map<String,ContactListViewEntity>       contactIdMap=null;
	
	public ContactDao(Context context){
		contactIdMap=new HashMap<String, ContactListViewEntity>();
		this.context=context;
	}
	
	/**
	 * 获取手机中群组的详细信息（groupId,groupName）
	 */
	@SuppressLint("NewApi")
	public List<GroupListEntity> getAllGroupInfo(){
		//分组对象集合
		List<GroupListEntity> groupList=new ArrayList<GroupListEntity>();
		Cursor cursor=null;
		try{
		// Reads all columns of every group row. Rows whose title is null or empty are skipped, and
		// the finally block closes the cursor even if reading throws.
		cursor= context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null,null,null,
                null);
		
		if(cursor!=null){
			int columnIndex=0;
			int groupId=0;
			String groupName=null;
			while(cursor.moveToNext()){
				GroupListEntity ge=new GroupListEntity();
				columnIndex=cursor.getColumnIndex(ContactsContract.Groups._ID);
				groupId=cursor.getInt(columnIndex);
				columnIndex=cursor.getColumnIndex(ContactsContract.Groups.TITLE);
				groupName=cursor.getString(columnIndex);
				if(groupName!=null&&!groupName.equals("")){
					ge.setGroupId(String.valueOf(groupId));
					ge.setGroupName(groupName);
					groupList.add(ge);
				}
			}
		}
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return groupList;
	}
	
	/**
	 * 根据所有组,获取所有组数据
	 */
	public List<List<ContactListViewEntity>> getAllGroupList(List<GroupListEntity> group){
		// Index 0 holds the contacts that belong to none of the listed groups. One list per group
		// follows, in the given order, skipping groups that are named 未分组 or have no name.
		List<List<ContactListViewEntity>> result=new ArrayList<List<ContactListViewEntity>>();
		//组集合
		List<List<ContactListViewEntity>> groupLists=new ArrayList<List<ContactListViewEntity>>();
		List<ContactListViewEntity> allList=new ArrayList<ContactListViewEntity>();
		Map<String,String> contactIds=new HashMap<String, String>();
		try{
			for(GroupListEntity g:group){
				if(g.getGroupName()!=null&&!g.getGroupName().equals("未分组")){
					List<String> idList=getContactsByGroupId(g.getGroupId());
					List<ContactListViewEntity> groupContacts=new ArrayList<ContactListViewEntity>();
					// Members come from MyContactActivity.allList, so these entities are shared
					// with the screen and their groupName is changed in place. A contact in groups
					// A and then B ends up with "A,B".
					for(ContactListViewEntity cc:MyContactActivity.allList){
						if(idList.contains(cc.getContactId())){
							if(cc.getGroupName()!=null&&!cc.getGroupName().equals("")){
								cc.setGroupName(cc.getGroupName()+","+g.getGroupName());
							}else{
								cc.setGroupName(g.getGroupName());
							}
							groupContacts.add(cc);
							if(! contactIds.containsKey(cc.getContactId())){
								contactIds.put(cc.getContactId(), "");
							}
						}
					}
					groupLists.add(groupContacts);
				}
			}
			result.add(getOtherList(groupLists, contactIds));
			result.addAll(groupLists);
		}catch(Exception e){
			e.printStackTrace();
			result=MyContactActivity.list;
		}
		return result;
	}
	
	/**
	 * 对联系人排序(去同名和相同号码)
	 */
	public List<ContactListViewEntity> sortTheList(List<ContactListViewEntity> l){
		List<ContactListViewEntity> list=new ArrayList<ContactListViewEntity>();
		Map<String,List<ContactListViewEntity>> nameGroups=new HashMap<String, List<ContactListViewEntity>>();
		Map<String,String> numberKeys=new HashMap<String, String>();
		// The first pass groups the input by name. A later entry whose name is already present is
		// kept only if its number, with spaces removed, was not recorded before.
		for(ContactListViewEntity c:l){
			if(nameGroups.containsKey(c.getName())){
				if(!numberKeys.containsKey(c.getNumber().replace(" ", ""))){
					numberKeys.put(c.getNumber(), "");
					nameGroups.get(c.getName()).add(c);
				}
				continue;
			}else{
				List<ContactListViewEntity> nameList=new ArrayList<ContactListViewEntity>();
				nameList.add(c);
				nameGroups.put(c.getName(), nameList);
			}
		}
		
		Map<String,String> nameKeys=new HashMap<String, String>();
		// The second pass follows the order of MyContactActivity.allList. The first time a grouped
		// name appears, its whole group is added once, sorted by pinyin when it has more than one
		// entry. Later entries with that name are skipped. Entries of allList whose names are not
		// in the input are added as they are. For example, input [Li 1, Li 2] with allList [Wang,
		// Li, Li] gives Wang, then Li 1 and Li 2.
		for(ContactListViewEntity c:MyContactActivity.allList){
			if(nameGroups.containsKey(c.getName())){
				if(!nameKeys.containsKey(c.getName())){
					//此处需要对nameGroups进行排序,采用拼音排序
					nameKeys.put(c.getName(), "");
					if(nameGroups.get(c.getName()).size()>1){
						Collections.sort(nameGroups.get(c.getName()),new PinyinComparator1());
					}
					
					list.addAll(nameGroups.get(c.getName()));
				}
				continue;
			}else{
				list.add(c);
			}
		}
		
		return list;
	}
	
	
	/**
	 * Rebuilds the shared group list with a fixed 未分组 entry of id "0" first and the device groups
	 * after it. Only then does it start MyAsynTast and MyGroupAsynTast.
	 */
	public static void updateContact(Context context){
		//重新初始化组
		if(MyContactActivity.group.size()!=0){
			MyContactActivity.group.clear();
		}
		GroupListEntity g=new GroupListEntity();
		g.setGroupId("0");
		g.setGroupName("未分组");
		MyContactActivity.group.add(g);
		MyContactActivity.group.addAll(new ContactDao(context).getAllGroupInfo());
		new MyAsynTast(context).execute();
		new MyGroupAsynTast(context).execute();
	}
	
	/**
	 * Returns the contacts of MyContactActivity.allList whose id is not a key of s, in allList
	 * order. The argument l is not read.
	 */
	public List<ContactListViewEntity> getOtherList(List<List<ContactListViewEntity>> l,Map<String,String> s){
		List<ContactListViewEntity> list=new ArrayList<ContactListViewEntity>();
		allContactList= MyContactActivity.allList;
		for(ContactListViewEntity c:allContactList){
			if(!s.containsKey(c.getContactId())){
				list.add(c);
			}
		}
		allContactList=null;
		return list;
	}
	
	public List<String> getContactsByGroupId(String groupid) {
		List<String> ingroup_consid = new ArrayList<String>();
		String[] RAW_PROJECTION={ContactsContract.Data.CONTACT_ID};
	    // DATA1 of a group_membership row holds the group row id. This query therefore selects the
	    // rows of the given group and returns their contact ids as strings, skipping ids of 0 or
	    // less. It returns null if the query throws.
	    String RAW_CONTACTS_WHERE =ContactsContract.Data.DATA1+"=? and "
	   +ContactsContract.Data.MIMETYPE+"='vnd.android.cursor.item/group_membership'";
		Cursor cursor;
		try{
		cursor= context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				RAW_PROJECTION, RAW_CONTACTS_WHERE,
				new String[]{""+groupid},ContactsContract.Data.DATA1+" asc");
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		while (cursor.moveToNext()) {
			int contactId=cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
			if(contactId>0){
				ingroup_consid.add(new StringBuilder(String.valueOf(contactId)).toString());
			}
		}
		cursor.close();
		return ingroup_consid;
	}

	
	/**
	 * Walks every data row, printing the organization's data2 or the row's mimetype. It returns
	 * the contact id of each row whose id is above 0, so a contact appears once for each of its
	 * data rows.
	 */
	public List<String> getCompony() {
		List<String> ingroup_consid = new ArrayList<String>();
		Cursor cursor= context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				null,null,null,null);
		while (cursor.moveToNext()) {
			String type=cursor.getString(cursor.getColumnIndex("mimetype"));
			if(type.equals("vnd.android.cursor.item/organization")){
				System.out.println("这是组:" + cursor.getString(cursor.getColumnIndex("data2")) + "结束");
			}else{
				System.out.println("类型:" + cursor.getString(cursor.getColumnIndex("mimetype")) + "结束.....");
			}
			int contactId=cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
			if(contactId>0){
				ingroup_consid.add(new StringBuilder(String.valueOf(contactId)).toString());
			}
		}
		cursor.close();
		return ingroup_consid;
	}

	/**
	 * 获取手机数据联系人
	 */
	@SuppressLint("NewApi")
	public List<ContactListViewEntity> getAllContacts(){
		// nameMap is static and rebuilt on every call. It maps each contact id to the name from
		// that contact's first phone row, or to its number when the name is empty.
		if(nameMap!=null&&nameMap.size()>0){
			nameMap.clear();
		}
		//电话号码map
		Map<String,String> phoneNumberMap=new HashMap<String, String>();
		//电话列表id集合 (重复id中同一个电话去掉)
		Map<String,String> contactIdSeen=new HashMap<String, String>();
		//所有列表集合
		List<ContactListViewEntity> contaList = new ArrayList<ContactListViewEntity>();
		// Returns one row per phone entry, ordered by sort_key, so a contact with several numbers
		// gives several rows.
		Cursor phone =context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				null, null, null, "sort_key");
		while (phone.moveToNext()) {
			// 创建对象
			ContactListViewEntity ce = new ContactListViewEntity();
			int col=phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
			int contact_id = phone.getInt(col);
			
			//raw_contact_id
			int rawIdColumn = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
			int rawContactId = phone.getInt(rawIdColumn);
			// A pending birthday saved under a raw contact id gets the contact id from the
			// matching row. It is inserted through BirthdayDao and then cleared, so it is stored
			// only once.
			if(birthday!=null){
				if(birthday.getLianXiRenID().equals(new StringBuilder(String.valueOf(rawContactId)).toString())){
					birthday.setLianXiRenID(String.valueOf(contact_id));
					
					BirthdayDao birthdayDao=new BirthdayDao(context);
					birthdayDao.insert(birthday);
					
					birthday=null;
				}
			}
			
			if(call!=null){
				if(call.getnum16().equals(new StringBuilder(String.valueOf(rawContactId)).toString())){
					call.setnum1(String.valueOf(contact_id));
					DB_Constant.getInstance(context).savedata4(call);
					call=null;
				}
			}
			
			ce.setDbId(String.valueOf(rawContactId));
			MyContactActivity.idmap.put(String.valueOf(contact_id), "");
			//设置id
			ce.setContactId(String.valueOf(contact_id));
			// 得到联系人手机号码
			String phoneNumber=phone.getString(
					phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			// Drops spaces and hyphens, so "138-0013 8000" becomes "13800138000".
			String ss="";
			char[] phonenumbers=phoneNumber.toCharArray();
			for(int i=0;i<phonenumbers.length;i++){
				if(phonenumbers[i]!=' ' && phonenumbers[i]!='-')
					ss=ss+String.valueOf(phonenumbers[i]);
			}
			ce.setNumber(ss.replace(" ", ""));
			
			//设置名称
			ce.setName(phone.getString(phone.getColumnIndex(
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
			//设置第一个名称map
			if(!nameMap.containsKey(ce.getContactId())){
				// This runs before the duplicate and empty-number checks, so contacts dropped
				// below still get a name entry.
				String name="";
				if(ce.getName()!=null&&!ce.getName().equals("")){
					name=ce.getName();
				}else{
					name=ce.getNumber();
				}
				nameMap.put(ce.getContactId(), name);
			}
			
			//联系人去重
			if(contactIdSeen.containsKey(String.valueOf(contact_id))){
				// The first row of a contact id is always kept. A later row of the same contact is
				// skipped if its number was already seen on any earlier kept row. For example,
				// contact 5 with two rows of 123 keeps one, while contact 6 with 123 is still kept
				// because its id is new.
				if(phoneNumberMap.containsKey(ce.getNumber().replace(" ", ""))){
					continue;
				}else{
					phoneNumberMap.put(ce.getNumber(), "");
				}
			}else{
				phoneNumberMap.put(ce.getNumber(), "");
				contactIdSeen.put(String.valueOf(contact_id), "");
			}
			// The cases follow the platform's Phone.TYPE codes 1 to 20. Any other value, such as
			// the custom type 0, takes its label from DATA3.
			if(phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE)).equals("vnd.android.cursor.item/phone_v2")){
				try{  
					    switch(phone.getInt(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))){
					        case 1:ce.setNumberType("住宅");break;
					        case 2:ce.setNumberType("手机");break;
					        case 3:ce.setNumberType("单位电话");break;
					        case 4:ce.setNumberType("单位传真");break;
					        case 5:ce.setNumberType("住宅传真");break;
					        case 6:ce.setNumberType("寻呼机");break;
					        case 7:ce.setNumberType("其他");break;
					        case 8:ce.setNumberType("回拨号码");break;
					        case 9:ce.setNumberType("车载号码");break;
					        case 10:ce.setNumberType("公司总机");break;
					        case 11:ce.setNumberType("ISDN");break;
					        case 12:ce.setNumberType("总机");break;
					        case 13:ce.setNumberType("其他传真");break;
					        case 14:ce.setNumberType("无线装置");break;
					        case 15:ce.setNumberType("电报");break;
					        case 16:ce.setNumberType("TTY_TDD");break;
					        case 17:ce.setNumberType("单位手机");break;
					        case 18:ce.setNumberType("单位寻呼机");break;
					        case 19:ce.setNumberType("助理");break;
					        case 20:ce.setNumberType("彩信");break;
					        default :
					        	String data3 = phone.getString(phone.getColumnIndex(ContactsContract.Data.DATA3));
					        	ce.setNumberType(data3);
					        	break;
					        }
					}  
					catch(NumberFormatException e){  
						ce.setNumberType("自定义");
					}  
			}
			//sort_key
			char[] c1=phone.getString(phone.getColumnIndex("sort_key")).toCharArray();
			// The sort letter is the first character of sort_key. An uppercase letter is kept as
			// it is. A lowercase letter is shifted down by 32 to uppercase, so "b" (98) becomes
			// "B" (66). Anything else becomes "#".
			String s1=String.valueOf(c1[0]);
			if(s1.matches("[A-Z]")){
				ce.setSortKey(s1);
			}else if(s1.matches("[a-z]")){
				s1=String.valueOf((char)(c1[0]-32));
				ce.setSortKey(s1);
			}else{
				ce.setSortKey("#");
			}
			// firstName is the last two characters when every character encodes to one byte in the
			// default charset, so "Anna" gives "na". Otherwise it is the last character, or the
			// whole name when the name is shorter than two characters.
			int len = ce.getName().length();
			if (len >= 2) {
				if (ce.getName().getBytes().length == ce.getName().length()) {
					ce.setFirstName(ce.getName().substring(
							ce.getName().length() - 2, ce.getName().length()));
				} else {
					ce.setFirstName(ce.getName().substring(
							ce.getName().length() - 1, ce.getName().length()));
				}
			} else {
				ce.setFirstName(ce.getName());
			}
			if(ce.getNumber()!=null&&!ce.getNumber().equals("")){
				contaList.add(ce);
			}
		}
		phone.close();
		return contaList;
	}

	/**
	 * 根据分组id获得所有联系人集合
	 */
	@SuppressLint("NewApi")
	public List<ContactListViewEntity> getAllContactsByGroupId(String groupName,String groupId){
		// Each membership row of the group triggers a second query over all data rows of that
		// contact. Phone rows set the number, with the last one read winning. The structured-name
		// row sets the name and firstName, using the same rule as getAllContacts.
		final String[] RAW_PROJECTION = new String[] { ContactsContract.Data.CONTACT_ID };
		final String RAW_CONTACTS_WHERE = ContactsContract.Data.DATA1+"=? and "
				+ContactsContract.Data.MIMETYPE+"='vnd.android.cursor.item/group_membership'";
		Cursor cursor =context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				RAW_PROJECTION,
				RAW_CONTACTS_WHERE,
				new String[] { new StringBuilder(String.valueOf(groupId)).toString() },"sort_key");
		
		List<ContactListViewEntity> contactList=new ArrayList<ContactListViewEntity>();
		Map<String,ContactListViewEntity> map=new HashMap<String, ContactListViewEntity>();
		Map<String,ContactListViewEntity> map01=new HashMap<String, ContactListViewEntity>();
		while (cursor.moveToNext()) {
			int col=cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
			int raw_contact_id = cursor.getInt(col);
			ContactListViewEntity ce=new ContactListViewEntity();
			ce.setContactId(String.valueOf(raw_contact_id));
			ce.setGroupName(groupName);
			Uri dataUri = Uri.parse("content://com.android.contacts/data");
			Cursor dataCursor = context.getContentResolver().query(dataUri, null,"contact_id=?", new String[]{new StringBuilder(String.valueOf(raw_contact_id)).toString()}, null);
			while (dataCursor.moveToNext()) {
				String data1 = dataCursor.getString(dataCursor.getColumnIndex("data1"));
				ce.setSortKey(dataCursor.getString(dataCursor.getColumnIndex("sort_key")));
				String mime = dataCursor.getString(dataCursor.getColumnIndex("mimetype"));
				if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime)) {
					String ss="";
					if(data1==null){
						ss= "";
					}else{
						char[] phonenumbers=data1.toCharArray();
						for(int i=0;i<phonenumbers.length;i++){
							if(phonenumbers[i]!=' ' && phonenumbers[i]!='-')
								ss=ss+String.valueOf(phonenumbers[i]);
						}
					}
					ce.setNumber(ss.replace(" ", ""));
				}else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
					if(data1==null){data1="";}
					ce.setName(data1);
					int len = ce.getName().length();
					if (len >= 2) {
						if (ce.getName().getBytes().length == ce.getName().length()) {
							ce.setFirstName(ce.getName().substring(ce.getName().length() - 2, ce.getName().length()));
						} else {
							ce.setFirstName(ce.getName().substring(ce.getName().length() - 1, ce.getName().length()));
						}
					} else {
						ce.setFirstName(ce.getName());
					}
				}
			} dataCursor.close();
			// A contact with a new, non-empty number is kept. A contact whose number was already
			// kept is still added if its name is new.
			if(!map.containsKey(ce.getNumber())){
				if(ce.getNumber()!=null&&!ce.getNumber().equals("")){
				map.put(ce.getNumber(), ce);
				contactList.add(ce);
				contactIdMap.put(ce.getContactId(), ce);
				map01.put(ce.getName(), ce);
				}
			}else{
				if(ce.getNumber()!=null&&!ce.getNumber().equals("")){
					if(!map01.containsKey(ce.getName())){
						map01.put(ce.getName(), ce);
						contactList.add(ce);
						contactIdMap.put(ce.getContactId(), ce);
					}
				}
			}
		}
		cursor.close();
		return contactList;
	}
}
