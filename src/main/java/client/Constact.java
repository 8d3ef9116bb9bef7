/*
 * Builds the lists of contacts and contact details that the app's screens show and writes edits
 * back to them. It reads and writes the Android contacts provider and also reads the app's own
 * tables through DB_Constant and DataBase_Manager. The birthday lists come from provider event
 * rows in ReadAll, or from stored records in get_birthday1. The other static methods search,
 * filter, read and update single contacts, and add, remove or read group memberships. Several
 * static fields are shared between calls: context, t_month and N_month are set only by
 * get_birthday or get_birthday1, so one of those must run before ReadAll, get_Month, the three
 * filter methods or getFuzzyQuery.
 */
package client;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.util.Log;

import com.v2.activity.ContactActivity;
import com.v2.activity.MyContactActivity;
import com.v2.client.ContactListViewEntity;
import com.v2.tools.CharacterParser;

import data.DB_Constant;
import data.DataBase_Manager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import tools.Date_Time;

public class Constact 
{

	/**
	 * Two-digit current month as formatted by "MM", e.g. "05". get_Month reads it, so it stays
	 * null until get_birthday or get_birthday1 has run.
	 */
	private static String t_month;
	/**
	 * Month after t_month, wrapping from 12 to 1; get_Month accepts a match on either this month
	 * or t_month.
	 */
	private static int N_month;

	/**
	 * Assigned only in get_birthday and get_birthday1. It is then used by ReadAll, getNoBusiness,
	 * getFamilyInfo, getBirthdayInfo and getFuzzyQuery.
	 */
	private static Context context;
	/**
	 * Shared result list: get_birthday1 and ReadAll clear this same object, refill it and return
	 * it. A list that a caller received earlier therefore changes on the next call.
	 */
	private static List<Linkman> List=new ArrayList<Linkman>();
	private static Linkman linkman;
	/**
	 * Reloaded from DB_Constant.getdata_All at the start of every ReadAll call.
	 */
	private static List<Linkman> peList=new ArrayList<Linkman>();
	/**
	 * Cleared at the start of each ReadAll call, then given one id string for each contact that
	 * has at least one data row.
	 */
	public static List<String> Allconstant=new ArrayList<String>();
	/**
	 * Keys are the contact id strings added by ReadAll, and the values are always empty. Nothing
	 * in this class clears it, so ids from earlier calls remain.
	 */
	public static Map<String,String> contactIdMap = new HashMap<String, String>();
	/**
	 * ReadAll cleans it and adds the text "1" once per event row. The counter behind it restarts
	 * at zero on every data row, so each entry is "1".
	 */
	public static List<String> Allconstant1=new ArrayList<String>();

	/**
	 * Sets the shared context, works out the current and next month for get_Month, and returns
	 * ReadAll(true). Only provider event rows whose month falls in those two months are returned.
	 * The returned object is the shared List.
	 */
	public static List<Linkman>get_birthday(Context contex)
	{
		context=contex;
		Date date=new Date(System.currentTimeMillis()); 
		SimpleDateFormat dateFormat=new SimpleDateFormat("MM"); 
		t_month=dateFormat.format(date);
		// Example: in December t_month is "12" and N_month becomes 1; in May t_month is "05" and
		// N_month is 6.
		if(Integer.valueOf(t_month)==12)
		{
			N_month=1;
		}
		else
		{
			N_month=Integer.valueOf(t_month)+1;	
		}
		List.clear();
		// ReadAll clears and fills the same static List object, so this assignment keeps the same
		// reference.
		List=ReadAll(true);
		return List;
	}
	
	
	/**
	 * Builds the upcoming-date list from stored records of types "4", "5" and "7" instead of the
	 * contacts provider. Each record gets a countdown label, and only records whose getnum1 key is
	 * present in MyContactActivity.idmap are kept. Like get_birthday, it fills and returns the
	 * shared List.
	 */
	public static List<Linkman>get_birthday1(Context contex)
	{
		context=contex;
		Date date=new Date(System.currentTimeMillis()); 
		SimpleDateFormat dateFormat=new SimpleDateFormat("MM"); 
		t_month=dateFormat.format(date);
		List.clear();
		if(Integer.valueOf(t_month)==12)
		{
			N_month=1;
		}
		else
		{
			N_month=Integer.valueOf(t_month)+1;	
		}

		// The three record groups are processed by three loops with the same day-and-label logic.
		// Their results are appended in type order: "4", then "5", then "7".
		List<Linkman> List1=DB_Constant.getInstance(context).getdata2ByType("4");
		List<Linkman> List2=DB_Constant.getInstance(context).getdata2ByType("5");
		List<Linkman> List3=DB_Constant.getInstance(context).getdata2ByType("7");

		//check_time
		Date dat= new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat11=new SimpleDateFormat("yyyy-MM-dd"); 
		// The first four characters of a yyyy-MM-dd format give the current year. That year is
		// prefixed to each stored month-day so the date falls in this year.
		String year=dateFormat11.format(dat).substring(0, 4);
		for(int i=0;i<List1.size();i++)
		{

			long day=0;
			// The getnum14 flag picks the source field: "0" uses getnum4, and anything else uses
			// getnum9. substring(4, 10) keeps the "-MM-dd" part of a yyyy-MM-dd value, so the
			// field must be at least ten characters long.
			if(List1.get(i).getnum14().equals("0"))
			{
				day=365-Date_Time.between1(year+List1.get(i).getnum4().substring(4, 10));				
			}
			else
			{
				day=365-Date_Time.between1(year+List1.get(i).getnum9().substring(4, 10));
			}

			String tip="";
			// Maps the day value to a label: 3 or more gives a "days left" text with that number,
			// 2 gives the day-after-tomorrow text, 1 gives tomorrow and 0 gives today. A negative
			// value is shown as 365 plus it, so -10 becomes 355.
			if (day>=3)
			{
				tip="还有"+day+"天";
			}
			else if (day==2)
			{
				tip="后天";
			}
			else if(day==1)
			{
				tip="明天";
			}
			else if(day==0)
			{
				tip="今天";
			}
			else if(day<0)
			{
				tip="还有"+(365+day)+"天";
			}


			// Records whose getnum1 is not a key of MyContactActivity.idmap are dropped, even
			// though their label has already been computed.
			if(MyContactActivity.idmap.containsKey(List1.get(i).getnum1()))
			{
				// The eight-argument Linkman is filled in the order num7, num4, the label, num8,
				// num1, num2, num3 and num12. The other two loops use the same order.
				linkman=new Linkman(List1.get(i).getnum7(), 
						List1.get(i).getnum4(),
						tip,
						List1.get(i).getnum8(),
						List1.get(i).getnum1()+"",
						List1.get(i).getnum2(),
						List1.get(i).getnum3(),
						List1.get(i).getnum12());
				List.add(linkman);
			}
		}
		for(int i=0;i<List2.size();i++)
		{ 
			long day=0;

			if(List2.get(i).getnum14().equals("0"))
			{
				day=365-Date_Time.between1(year+List2.get(i).getnum4().substring(4, 10));				
			}
			else
			{
				day=365-Date_Time.between1(year+List2.get(i).getnum9().substring(4, 10));
			}

			String tip="";
			if (day>=3)
			{
				// This branch runs only when day is at least 3, so the conditional always yields
				// day itself.
				tip="还有"+(day>0?day:365+day)+"天";
			}
			else if (day==2)
			{
				tip="后天";
			}
			else if(day==1)
			{
				tip="明天";
			}
			else if(day==0)
			{
				tip="今天";
			}
			else if(day<0)
			{
				tip="还有"+(365+day)+"天";
			}

			Log.i("tip", "tip = "+tip);
			Log.i("day", "day = "+day);

			if(MyContactActivity.idmap.containsKey(List2.get(i).getnum1()))
			{
				linkman=new Linkman(List2.get(i).getnum7(), 
						List2.get(i).getnum4(),
						tip,
						List2.get(i).getnum8(),
						List2.get(i).getnum1(),
						List2.get(i).getnum2(),
						List2.get(i).getnum3(),
						List2.get(i).getnum12());
				List.add(linkman);
			}
		}

		for(int i=0;i<List3.size();i++)
		{ 
			long day=0;

			if(List3.get(i).getnum14().equals("0"))
			{
				day=365-Date_Time.between1(year+List3.get(i).getnum4().substring(4, 10));				
			}
			else
			{
				day=365-Date_Time.between1(year+List3.get(i).getnum9().substring(4, 10));
			}

			String tip="";
			if (day>=3)
			{
				tip="还有"+(day>0?day:365+day)+"天";
			}
			else if (day==2)
			{
				tip="后天";
			}
			else if(day==1)
			{
				tip="明天";
			}
			else if(day==0)
			{
				tip="今天";
			}
			else if(day<0)
			{
				tip="还有"+(365+day)+"天";
			}

			Log.i("tip", "tip = "+tip);
			Log.i("day", "day = "+day);

			if(MyContactActivity.idmap.containsKey(List3.get(i).getnum1()))
			{
				linkman=new Linkman(List3.get(i).getnum7(), 
						List3.get(i).getnum4(),
						tip,
						List3.get(i).getnum8(),
						List3.get(i).getnum1()+"",
						List3.get(i).getnum2(),
						List3.get(i).getnum3(),
						List3.get(i).getnum12());
				List.add(linkman);
			}
		}
		return List;
	}



	/**
	 * Returns the entries of l whose display name, converted by conver with mode 0 or else mode 1,
	 * contains name or has a getSelling form that starts with name. add_judge makes sure an entry
	 * is added at most once. The matches keep the order of l.
	 */
	@SuppressLint("UseSparseArrays")
	public static List<Linkman> findListByName(String name,List<Linkman> l)
	{
		List<Linkman> list=new ArrayList<Linkman>();

		CharacterParser characterParser = CharacterParser.getInstance();

		Map<Integer, String> map = new HashMap<Integer, String>();

		// name is quoted before it is compiled, so characters such as "(" are taken literally.
		Pattern pattern = Pattern.compile(Pattern.quote(name),Pattern.CASE_INSENSITIVE);

		for(Linkman lm:l)
		{

			boolean add_judge=false;
			// The mode-0 conversion is tried first; mode 1 is tried only when mode 0 finds no
			// match.
			String name1=com.v2.client.Constact.conver(lm.getDisplayName(),0);
			// Matching uses plain indexOf and startsWith, so it is case-sensitive. An empty name
			// matches every entry because indexOf("") returns 0.
			if(name1.indexOf(name.toString())!=-1||characterParser.getSelling(name1).startsWith(name.toString()))
			{ 

				add_judge=true;
				list.add(lm);
			}


			if(!add_judge){
				name1=com.v2.client.Constact.conver(lm.getDisplayName(),1);

				if(name1.indexOf(name.toString())!=-1||characterParser.getSelling(name1).startsWith(name.toString()))
				{ 
					list.add(lm);
				}
			}
		}
		return list;
	}


	/**
	 * Returns the name of the entity in l whose contact id, as text, equals id, or "" when none
	 * matches.
	 */
	@SuppressLint("UseSparseArrays")
	public static String findNameByid(String id,List<ContactListViewEntity> l)
	{
		String name="";

		Map<String, String> map = new HashMap<String, String>();

		map.put(id, "");

		for(ContactListViewEntity lm:l)
		{

			// The loop does not break, so when several entities share the id, the last one wins.
			if(map.containsKey(lm.getContactId()+""))
			{
				name=lm.getName();
			}	
		}
		return name;
	}


	/**
	 * Walks every contact in the provider and, for each contact, every data row. It refreshes
	 * Allconstant, Allconstant1 and contactIdMap. When type is true, it adds to List each event
	 * row whose month is t_month or N_month. Requires context, t_month and N_month to be set first
	 * by get_birthday or get_birthday1.
	 */
	public static List<Linkman>ReadAll(boolean type)
	{
		List.clear();
		peList.clear();
		// peList is cleared and then replaced by the database result; ReadAll does not read it
		// again.
		peList=DB_Constant.getInstance(context).getdata_All();
		Allconstant.clear();
		Allconstant1.clear();

		Uri uri = Uri.parse("content://com.android.contacts/contacts");

		ContentResolver resolver = context.getContentResolver();

		// Only the _id column is fetched here; the details come from a second query for each
		// contact against its /data sub-URI.
		Cursor cursor = resolver.query(uri, new String[]{"_id"}, null, null, null);

		while (cursor.moveToNext()) {
			StringBuilder buf=new StringBuilder();
			int id=cursor.getInt(0);
			// allnum holds the contact id until the first data row is seen, then drops to 0. This
			// records the id exactly once per contact that has data rows.
			int allnum=id;
			buf.append("id="+id);
			uri = Uri.parse("content://com.android.contacts/contacts/"+id+"/data");
			Cursor cursor2=resolver.query(uri, new String[]{"data1","mimetype","data2"},null, null, null);

			// name and num hold whatever the earlier rows of this contact set, starting from "".
			// An event row that comes before the name or phone row is stored with an empty name or
			// number, so the result depends on the order in which the provider returns rows.
			String name="";
			String num="";

			while(cursor2.moveToNext())
			{
				// Declared inside the row loop, so it restarts at 0 on each row and is at most 1
				// when checked below.
				int allbirnum=0;
				buf.append(",mimetype="+cursor2.getString(cursor2.getColumnIndex("mimetype")));
				String data1=cursor2.getString(cursor2.getColumnIndex("data1"));
				String data2=cursor2.getString(cursor2.getColumnIndex("data2"));
				if(cursor2.getString(cursor2.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/name"))
				{
					name=data1;
					buf.append(",name="+data1+"-"+data2);
				}
				else if(cursor2.getString(cursor2.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/phone_v2"))
				{
					num=data1;
				}
				else if(cursor2.getString(cursor2.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/contact_event"))  //birthday
				{ 
					allbirnum++;
					// Event data1 must be non-null and at least seven characters long; the month
					// is substring(5, 7) of yyyy-MM-dd or substring(2, 4) of --MM-dd. Rows equal to either
					// literal text are skipped. type is tested last, so the month is parsed even
					// when it is false.
					if(!data1.equals("暂无信息")&&!data1.equals("提醒时间")&&get_Month(data1.startsWith("--")?data1.substring(2, 4):data1.substring(5, 7))&&type) //only events in this month or the next one
					{
						// Java evaluates 365-day before the string is appended, so the third
						// Linkman value is the numeric difference as text. For example, a day of
						// 40 gives "325".
						long day=Date_Time.between1(data1);
						buf.append(",birthday="+data1+"-"+data2);
						linkman=new Linkman(name,
								data1,
								365-day+"",
								num,
								id+"");
						List.add(linkman);
					}
				}

				if(allbirnum>0)
				{
					Allconstant1.add(allbirnum+"");
				}
				// This is true only on the first data row of each contact, because allnum is
				// zeroed right after.
				if(allnum>0)
				{ 
					contactIdMap.put(allnum+"", "");
					Allconstant.add(allnum+"");
					allnum=0;
				}
			}
			cursor2.close();
		}
		cursor.close();
		return List;
	}

	/**
	 * Returns true when the numeric month equals the current month or the next one. Leading zeros
	 * do not matter, so "05" and "5" both give 5. A null t_month or non-numeric text throws
	 * NumberFormatException.
	 */
	public static boolean get_Month(String month)
	{
		// Example: with t_month "04" and N_month 5, the month "05" parses to 5 and matches
		// N_month, so the result is true.
		if(Integer.valueOf(month)==Integer.valueOf(t_month)||Integer.valueOf(month)==N_month)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Lists every provider group with a non-null title as a three-argument Linkman of the title,
	 * the group id as text, and "".
	 */
	public static List<Linkman>readAllGroupName(Context con)
	{
		List<Linkman> groupLinkmans = new ArrayList<Linkman>();
		Cursor cursor = con.getContentResolver(). 
				query(Groups.CONTENT_URI, null, null, null, null);
		while(cursor.moveToNext()){
			String name = cursor.getString(cursor.getColumnIndex(
					ContactsContract.Groups.TITLE));
			long id = cursor.getLong(cursor.getColumnIndex(Groups._ID)); 
			if(name!=null)
			{
				Linkman linkman=new Linkman(name,id+"","");
				groupLinkmans.add(linkman);
			}
		}
		cursor.close();
		return groupLinkmans;
	}


	/**
	 * Scans the provider groups and returns the title of the first group whose _ID text equals
	 * id1, or "" if there is none.
	 */
	public static String read_group_name(String id1,Context con)
	{
		String name="";    
		Cursor cursor =con.getContentResolver().
				query(Groups.CONTENT_URI, null, null, null, null);
		while(cursor.moveToNext())
		{
			String name1 = cursor.getString(cursor.getColumnIndex(
					ContactsContract.Groups.TITLE));
			String id= cursor.getString(cursor.getColumnIndex(Groups._ID)); 

			if(id1.equals(id))
			{
				name=name1;
				break;
			}
		}
		cursor.close();
		return name;
	}


	/**
	 * Looks up the contact id in MyContactActivity.allList and returns the first match's getDbId,
	 * or "" when none matches.
	 */
	public static String findRawContactId(String id)
	{
		String rawId=""; 

		for(ContactListViewEntity c:MyContactActivity.allList)
		{
			if(c.getContactId().equals(id))
			{
				rawId=c.getDbId();
				break;
			}
		}
		System.out.println("ssss1111___:"+rawId);

		return rawId;
	}


	/**
	 * Adds personid to a group by inserting a group-membership data row. personid is stored as the
	 * raw contact id, and groupid as the group row id. Failures are printed and not rethrown.
	 */
	public static void insert_group(Context context,String groupid,String personid)
	{    
		try {  
			ContentValues values = new ContentValues();   
			values.put(ContactsContract.Data.RAW_CONTACT_ID, personid);   
			values.put(GroupMembership.GROUP_ROW_ID, groupid);  
			values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);  
			context.getContentResolver().insert(Data.CONTENT_URI, values);   
		} catch (Exception e) {  
			e.printStackTrace(); 
		}  
	}
	/**
	 * Returns the raw contact ids of the membership rows of groupid, and also records each id as a
	 * key in ContactActivity.groupnumMap. Entries are added to that map but never removed here, so
	 * it collects ids across calls and groups. If an exception occurs, the ids collected up to
	 * that point are returned.
	 */
	public static List<String> getContactsByGroupId(Context context,int groupid) {
		List<String> ingroup_consid=new ArrayList<String>();
		Cursor cursor = null;
		String[] RAW_PROJECTION = new String[] {   
				ContactsContract.Data.RAW_CONTACT_ID,   
		}; 

		try {  
			String RAW_CONTACTS_WHERE = GroupMembership.GROUP_ROW_ID + "=? and " +  
					Data.MIMETYPE + "='"+GroupMembership.CONTENT_ITEM_TYPE + "'";

			cursor = context.getContentResolver().query(
					Data.CONTENT_URI, 
					RAW_PROJECTION, 
					RAW_CONTACTS_WHERE,  
					new String[]{ ""+groupid }, 
					GroupMembership.GROUP_ROW_ID + " asc");   
			while (cursor.moveToNext()) { 
				int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)); 
				// Only positive ids are kept. A raw contact with two membership rows for the same
				// group appears twice in the list but only once in the map.
				if(contactId>0)
				{ 
					ingroup_consid.add(contactId+"");  
					if(!ContactActivity.groupnumMap.containsKey(contactId+""))
					{
						ContactActivity.groupnumMap.put(contactId+"", "");  
					}
				}
			} 
			return ingroup_consid;
		} catch (Exception e) {  
			e.printStackTrace(); 
		} finally {
			if(cursor!=null)
			{
				cursor.close();
			}
		}
		return ingroup_consid;
	}

	/**
	 * Deletes membership rows matched by the contact id column, which differs from insert_group,
	 * which writes the raw contact id. personid must therefore be a contact id here. Failures are
	 * printed with both ids.
	 */
	public static void remove_group(Context context,String groupid,String personid)
	{
		try {  
			context.getContentResolver().delete(
					ContactsContract.Data.CONTENT_URI, 
					GroupMembership.CONTACT_ID + " = ? and " + GroupMembership.GROUP_ROW_ID  
					+ " = ? and " + Data.MIMETYPE + " = ? ",   
					new String[] { personid,groupid,GroupMembership.CONTENT_ITEM_TYPE }); 
		} catch (Exception e) {  
			System.out.println("组ID:"+groupid+"联系人ID:"+personid+"移除分组异常...............");
			e.printStackTrace();  
		}  
	}


	/**
	 * Reads every data row of one contact and turns the known kinds into seven-argument Linkman
	 * entries. The kind code comes third: "5" name, "0" phone, "1" email, "2" address, "3" event,
	 * "4" group membership. Organization, nickname and other kinds are only appended to buf and do
	 * not appear in the result.
	 */
	public static List<Linkman>testReadOne(String id,Context cont)
	{
		List<String> num=new ArrayList<String>();
		Map<String, String> numMap=new HashMap<String, String>();
		List<Linkman> linkmanlist=new ArrayList<Linkman>();
		ContentResolver resolver = cont.getContentResolver();
		StringBuilder buf=new StringBuilder();
		String nameString = null;
		buf.append("id="+id);Uri uri;
		uri = Uri.parse("content://com.android.contacts/contacts/"+id+"/data");
		Cursor cursor2=resolver.query(uri, new String[]{"data1","mimetype","data2","_id","data3","data4"},null, null, null);
		while(cursor2.moveToNext())
		{
			String data=cursor2.getString(cursor2.getColumnIndex("data1"));
			String data2=cursor2.getString(cursor2.getColumnIndex("data2"));
			String data_id=cursor2.getString(cursor2.getColumnIndex("_ID"));
			String data3=cursor2.getString(cursor2.getColumnIndex("DATA3"));
			if(cursor2.getString(cursor2.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/name"))
			{
				buf.append(",name="+data+"-"+data2);
				nameString=data;
				// nameString is null until the name row is read, so entries built from rows before
				// it carry a null name.
				Linkman l1=new Linkman(id+"",nameString, "5",data,data2,data3,data_id);
				linkmanlist.add(l1);
			}
			else if(cursor2.getString(cursor2.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/phone_v2")) //phones
			{ 

				// numMap is filled only by phone rows. A repeated number is added once, and an
				// email or group row whose data1 equals a number already seen is skipped.
				if(!numMap.containsKey(data))
				{
					numMap.put(data, "");
					buf.append(",phone="+data+"-"+data2+"-"+data_id+"-"+data3);
					Linkman l1=new Linkman(id+"",nameString,"0",data,data2,data3,data_id);
					linkmanlist.add(l1);
					num.add(data+"-"+data2+"-"+data_id);
				}
			} 
			else if (cursor2.getString(cursor2.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/email_v2")) 
			{
				if(!numMap.containsKey(data))
				{
					buf.append(",email="+data+"-"+data2);
					Linkman l1=new Linkman(id+"", nameString, "1",data,data2,data3,data_id);
					linkmanlist.add(l1);
				}
			}
			else if (cursor2.getString(cursor2.getColumnIndex("mimetype"))
					.equals("vnd.android.cursor.item/postal-address_v2")) 
			{ 
				buf.append(",address="+data+"-"+data2);
				Linkman l1=new Linkman(id+"", nameString, "2",data,data2,data3,data_id);
				linkmanlist.add(l1);
			}
			else if (cursor2.getString(cursor2.getColumnIndex("mimetype"))
					.equals("vnd.android.cursor.item/organization")) 
			{ 
				buf.append(",organization="+data+"-"+data2);
			} 
			else if (cursor2.getString(cursor2.getColumnIndex("mimetype"))
					.equals("vnd.android.cursor.item/contact_event")) 
			{ 
				buf.append(",birthday="+data+"-"+data2);
				Linkman l1=new Linkman(id+"",nameString,"3",data,data2,data3,data_id);
				linkmanlist.add(l1);
			} 
			else if (cursor2.getString(cursor2.getColumnIndex("mimetype"))
					.equals("vnd.android.cursor.item/nickname")) 
			{ 
				buf.append(",nick="+data+"-"+data2);					
			}
			else if (cursor2.getString(cursor2.getColumnIndex("mimetype"))
					.equals("vnd.android.cursor.item/group_membership")) 
			{ 
				if(!numMap.containsKey(data))
				{
					buf.append(",group="+data+"-"+data2);
					Linkman l1=new Linkman(id+"",nameString,"4",data,data2,data3,data_id);
					linkmanlist.add(l1);
				}
			}
			else 
			{ 
				buf.append(","+cursor2.getString(cursor2.getColumnIndex("mimetype")));
				buf.append(data+"-"+data2);
			}
		}
		cursor2.close();
		return linkmanlist;
	}

	/**
	 * Like testReadOne but for name and phone rows only, returned as ContactListViewEntity. Here
	 * the codes are "0" for the name and "1" for a phone. Errors are printed, the cursor is closed
	 * in finally, and the rows read so far are returned.
	 */
	public static List<ContactListViewEntity> ReadOne(String id,Context cont)
	{
		//reads the name and phone rows of one contact
		List<String> num=new ArrayList<String>();
		List<ContactListViewEntity> linkmanlist=new ArrayList<ContactListViewEntity>();

		ContentResolver resolver = cont.getContentResolver();

		StringBuilder buf=new StringBuilder();
		String nameString = null;

		buf.append("id="+id);

		Uri uri=null;
		Cursor cursor2=null;

		try
		{
			uri = Uri.parse("content://com.android.contacts/contacts/"+id+"/data");
			cursor2=resolver.query(uri, new String[]{"data1","mimetype","data2","_id","data3","data4"},null, null, null);
			while(cursor2.moveToNext())
			{
				String data=cursor2.getString(cursor2.getColumnIndex("data1"));
				String data2=cursor2.getString(cursor2.getColumnIndex("data2"));
				String data_id=cursor2.getString(cursor2.getColumnIndex("_ID"));
				String data3=cursor2.getString(cursor2.getColumnIndex("DATA3"));
				if(cursor2.getString(cursor2.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/name"))
				{
					buf.append(",name="+data+"-"+data2);
					nameString=data;
					Log.i("name", "data ="+data);
					Log.i("name", "data2 = "+data2);
					Log.i("name", "data3 = "+data3);
					ContactListViewEntity l1=new ContactListViewEntity(id+"",nameString, "0",data,data2,data3,data_id);
					linkmanlist.add(l1);
					Log.i("名字", "linkmanlist = "+linkmanlist);
				}
				else if(cursor2.getString(cursor2.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/phone_v2")) //phones
				{
					buf.append(",phone="+data+"-"+data2+"-"+data_id+"-"+data3);	
					Log.i("phone", "data = "+data);
					Log.i("phone", "data2 = "+data2);
					Log.i("phone", "data3 = "+data3);
					ContactListViewEntity l1=new ContactListViewEntity(id+"",nameString,"1",data,data2,data3,data_id);
					linkmanlist.add(l1);
					num.add(data+"-"+data2+"-"+data_id);
					Log.i("所有号码", "num = "+num);
					Log.i("号码", "linkmanlist = "+linkmanlist);
				} 
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			if(cursor2!=null)
			{
				cursor2.close();
			}
		}
		return linkmanlist;
	}

	/**
	 * Returns only the event rows of one contact, each as a Linkman with kind code "3".
	 */
	public static List<Linkman>testReadOneBir(String id,Context cont)
	{
		List<String> num=new ArrayList<String>();
		List<Linkman> linkmanlist=new ArrayList<Linkman>();
		ContentResolver resolver = cont.getContentResolver();
		StringBuilder buf=new StringBuilder();
		String nameString = null;
		buf.append("id="+id);Uri uri;
		uri = Uri.parse("content://com.android.contacts/contacts/"+id+"/data");
		Cursor cursor2=resolver.query(uri, new String[]{"data1","mimetype","data2","_id","data3","data4"},null, null, null);
		while(cursor2.moveToNext())
		{
			String data=cursor2.getString(cursor2.getColumnIndex("data1"));
			String data2=cursor2.getString(cursor2.getColumnIndex("data2"));
			String data_id=cursor2.getString(cursor2.getColumnIndex("_ID"));
			String data3=cursor2.getString(cursor2.getColumnIndex("DATA3"));
			if(cursor2.getString(cursor2.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/contact_event")) 
			{ 
				buf.append(",birthday="+data+"-"+data2);
				// nameString is never assigned in this method, so every entry here has a null
				// name.
				Linkman l1=new Linkman(id+"",nameString,"3",data,data2,data3,data_id);
				linkmanlist.add(l1);
			} 
		}
		cursor2.close();
		buf.toString();
		return linkmanlist;
	}
	/**
	 * Writes each Linkman to the provider's data table according to the kind code in getnum1.
	 * getnum2 becomes data1, and getId supplies the raw contact id. Name, phone, email, event,
	 * group and organization kinds insert new rows; the address kind updates existing rows.
	 */
	public static void testUpdatetest11(Context con,List<Linkman> linkmans)
	{
		Uri uri = Uri.parse("content://com.android.contacts/data");
		ContentResolver resolver=con.getContentResolver();
		ContentValues values = new ContentValues(); 
		try {
			for(int i=0;i<linkmans.size();i++)
			{
				// One ContentValues object is reused, so it is cleared first to keep values from
				// the previous item out of this row.
				values.clear();
				// getnum1 must be numeric text; otherwise Integer.valueOf throws, the outer catch
				// ends the whole loop, and the remaining items are not written.
				values.put(Data.DATA1, linkmans.get(i).getnum2());
				//3 --birthday;4 --group;5--name;0--phone;1--email;2--address;6--organization;
				switch (Integer.valueOf(linkmans.get(i).getnum1())) {
				case 5:
				{	
					System.out.println("name___updata___:"+linkmans.get(i).getnum2()+"__"+linkmans.get(i).getId());

					values.put("raw_contact_id", linkmans.get(i).getId());
					values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
					resolver.insert(uri, values);
				}
				break;
				case 0:
				{ 
					values.put("raw_contact_id", linkmans.get(i).getId());
					values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE); 
					values.put(Phone.TYPE,linkmans.get(i).getnum3());
					resolver.insert(uri, values);
				}
				break;
				case 1:
				{
					values.put("raw_contact_id", linkmans.get(i).getId());
					values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
					values.put(Email.TYPE, linkmans.get(i).getnum3());
					resolver.insert(uri, values);
				} 
				break;
				case 2:
				{
					// The address update runs only when getnum5 is not empty. It rewrites data1 of
					// rows that match the postal kind, the raw contact id and the type in getnum3.
					if(!(linkmans.get(i).getnum5().equals("")))
					{
						resolver.update(uri, values,
								Data.MIMETYPE+"=? and "
										+ Data.RAW_CONTACT_ID +"=? and "
										+ StructuredPostal.TYPE+"=?",
										new String[] { StructuredPostal.CONTENT_ITEM_TYPE,
										linkmans.get(i).getId(),linkmans.get(i).getnum3()});
					}
				}
				break;
				case 3:
				{   
					System.out.println("birbir____:"+linkmans.get(i).getnum2());

					values.put("raw_contact_id", linkmans.get(i).getId());
					values.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
					values.put(Event.TYPE, linkmans.get(i).getnum3());
					resolver.insert(uri, values);
				}
				break;
				case 4:
				{   
					// For group membership the group row id column is data1, so the group id comes
					// from getnum2 set above.
					values.put("raw_contact_id", linkmans.get(i).getId());
					values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
					resolver.insert(uri, values);
				}
				break;
				case 6:
				{  
					values.put("raw_contact_id", linkmans.get(i).getId());
					values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
					// data1 and data2 of the organization row both receive getnum2.
					values.put("data2", linkmans.get(i).getnum2());
					resolver.insert(uri, values);
				}
				break; 
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the contact when the first item's id is a key of MyContactActivity.idmap, and
	 * otherwise creates a new one with AddContacts. An empty list does nothing. Exceptions are
	 * swallowed without a trace.
	 */
	public static void oldUpdateAndNew(Context con,String name,List<Linkman> linkmans)
	{
		int size=linkmans.size();
		try {
			if(size>0)
			{
				if(MyContactActivity.idmap.containsKey(linkmans.get(0).getId()))
				{
					Constact.testUpdate(con,name,linkmans);
				}
				else
				{
					Constact.AddContacts(con, name, linkmans); 

				}
			}
		} catch (Exception e) {}
	}
	/**
	 * Rewrites an existing contact: it sets the name on the raw contact, then inserts one data row
	 * per Linkman by its kind code. Only phone, email and group rows are deleted first. Address,
	 * event, organization and note rows are added beside any that already exist.
	 */
	public static void testUpdate(Context con,String name,List<Linkman> linkmans)
	{


		ContentResolver resolver=con.getContentResolver();
		ContentValues values = new ContentValues(); 

		Uri uri = Uri.parse("content://com.android.contacts/data"); 

		try {

			String j =linkmans.get(0).getrawcontactId(); 

			// With a non-empty raw contact id from the first item, the old phone, email and group
			// rows are removed before the new ones are inserted.
			if(j!=null&&!j.equals(""))
			{
				deleteAllphone(con,j);
				deleteAllemail(con,j);
				deleteAllgroup(con,j);
			} 
			else
			{
				// Without one, the first item's id with spaces stripped is used instead, and
				// nothing is deleted, so the inserts add to the existing rows.
				j=linkmans.get(0).getId().trim().replace(" ", "");
			}

			values=new ContentValues();
			values.put(StructuredName.DISPLAY_NAME, name);
			System.out.println("jjjjjjj_____:"+name+"----"+linkmans.get(0).getId());

			// Only an existing name row of raw contact j is updated; no name row is inserted if it
			// is missing.
			resolver.update(uri, values, StructuredName.MIMETYPE+" = ? and "+Data.RAW_CONTACT_ID+" = ? ", new String[] { StructuredName.CONTENT_ITEM_TYPE,j}); 
			for(int i=0;i<linkmans.size();i++) 
			{    
				// Each item has its own try, so a failing item is printed and the loop goes on
				// with the next one.
				try {

					System.out.println("sss___:"+linkmans.get(i).getId()+"---"+j);

					values.clear();
					values.put(Data.DATA1, linkmans.get(i).getnum2());

					//3 --birthday;4 --group;0--phone;1--email;2--address;6--organization;7--note;
					switch (Integer.valueOf(linkmans.get(i).getnum1()))
					{
					case 0:
					{
						//insert phone
						System.out.println("dianhua1");

						values.put("raw_contact_id", j);
						values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE); 
						values.put(Phone.TYPE,linkmans.get(i).getnum3());

						// Only when the type is "7" is getnum4 stored as the label.
						if(linkmans.get(i).getnum3().equals("7"))
						{
							values.put(Phone.LABEL,linkmans.get(i).getnum4());
						}
						resolver.insert(uri, values);
					}
					break; 
					case 1:
					{
						//insert email
						values.put("raw_contact_id", j);
						values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
						values.put(Email.TYPE, linkmans.get(i).getnum3());

						if(linkmans.get(i).getnum3().equals("7"))
						{
							values.put(Email.LABEL,linkmans.get(i).getnum4());
						}
						resolver.insert(uri, values);

					} 
					break;
					case 4:
					{   
						//insert group
						System.out.println("fenzu1--"+linkmans.get(i).getId().replace(" ", "")+"--"+linkmans.get(i).getnum2());

						values.put("raw_contact_id", j);
						values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
						values.put(GroupMembership.GROUP_ROW_ID, linkmans.get(i).getnum2());
						resolver.insert(uri, values);

					}
					break;
					case 2:
					{
						//address
						values.put("raw_contact_id", j);
						values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
						// FORMATTED_ADDRESS is the data1 column, so this replaces the getnum2
						// value put above; the stored address is getnum3.
						values.put(StructuredPostal.FORMATTED_ADDRESS, linkmans.get(i).getnum3());
						values.put(StructuredPostal.TYPE, linkmans.get(i).getnum4());
						resolver.insert(uri, values);
					}
					break;
					case 3:
					{   
						//insert event
						System.out.println("birbir____:"+linkmans.get(i).getnum2());

						values.put("raw_contact_id", j);
						values.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
						values.put(Event.TYPE, linkmans.get(i).getnum3());
						resolver.insert(uri, values);
					}
					break;
					case 6:
					{
						//company
						values.put("raw_contact_id", j);
						values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
						values.put("data2", linkmans.get(i).getnum2());
						resolver.insert(uri, values);
					}
					break;  
					case 7:
					{   //note
						values.put("raw_contact_id", j);
						values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
						values.put("data2",linkmans.get(i).getnum2());
						resolver.insert(uri, values); 
					}
					break;					
					default:
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Creates a new raw contact with an empty insert, adds a name row, then adds one row per
	 * Linkman for codes 0 (phone), 2 (address), 4 (group) and 6 (organization). Other codes are
	 * skipped. Returns the new raw contact id as text. Exceptions are not caught here.
	 */
	public static String AddContacts(Context con,String name,List<Linkman> linkmans)
	{
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts"); 
		ContentResolver resolver=con.getContentResolver();
		ContentValues values = new ContentValues();
		// parseId reads the new row id from the last path segment of the returned URI, and that id
		// links all the data rows below.
		long contact_id = ContentUris.parseId(resolver.insert(uri, values));
		//姓名	
		uri = Uri.parse("content://com.android.contacts/data");
		values.put("raw_contact_id", contact_id+"");
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(uri, values);
		//其他详细信息
		for(int i=0;i<linkmans.size();i++)
		{
			values.clear();
			values.put(Data.DATA1, linkmans.get(i).getnum2());

			//4 --group;0--phone;2--address;6--organization;
			switch (Integer.valueOf(linkmans.get(i).getnum1()))
			{
			case 0:
			{
				values.put("raw_contact_id", contact_id);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE); 
				values.put(Phone.TYPE,linkmans.get(i).getnum3());

				if(linkmans.get(i).getnum3().equals("7"))
				{
					values.put(Phone.LABEL,linkmans.get(i).getnum4());
				}
				resolver.insert(uri, values);
			}
			break;
			case 2:
			{ 
				values.put("raw_contact_id", contact_id);
				values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
				values.put(StructuredPostal.FORMATTED_ADDRESS, linkmans.get(i).getnum3());
				// Every address added here gets type "3", whatever the item holds. As in
				// testUpdate, the address text comes from getnum3.
				values.put(StructuredPostal.TYPE, "3");
				resolver.insert(uri, values);
			}
			break;
			case 4:
			{   
				System.out.println("1111111111111111111");
				values.put("raw_contact_id", contact_id);
				values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
				resolver.insert(uri, values);

			}
			break;
			case 6:
			{    
				values.put("raw_contact_id", contact_id);
				values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
				values.put("data2", linkmans.get(i).getnum2());
				resolver.insert(uri, values);
			}  
			break; 
			default:
				break;
			}
		}
		return contact_id+"";
	}


	/**
	 * Removes every name row of the raw contact; unlike the phone, email and group variants,
	 * errors propagate to the caller.
	 */
	public static void deleteAllname(Context con1,String id)
	{
		Uri uri = Uri.parse("content://com.android.contacts/data");
		ContentResolver resolver = con1.getContentResolver(); 
		resolver.delete(uri,
				StructuredName.MIMETYPE+"=? and "+StructuredName.RAW_CONTACT_ID+"=?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE, id });
	}

	/**
	 * Removes every phone row of raw contact id; errors are printed and not rethrown.
	 */
	public static void deleteAllphone(Context con,String id)
	{
		try {

			Uri uri = Uri.parse("content://com.android.contacts/data");
			ContentResolver resolver = con.getContentResolver();

			resolver.delete(uri,Data.MIMETYPE+" = ? and "+Data.RAW_CONTACT_ID+" = ? ",new String[] { Phone.CONTENT_ITEM_TYPE, id });			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the phone rows of the raw contact whose data1 equals phone exactly, so a number
	 * stored with different spacing is not matched.
	 */
	public static void deleteOnephone(Context con,String id,String phone)
	{
		Uri uri = Uri.parse("content://com.android.contacts/data");
		ContentResolver resolver = con.getContentResolver(); 
		resolver.delete(uri,
				Data.MIMETYPE+"=? and "+Data.RAW_CONTACT_ID+"=? and "+Phone.DATA1+"=?",
				new String[] { Phone.CONTENT_ITEM_TYPE,  id,phone});
	}

	public static void deleteAllemail(Context con,String id)
	{
		try {
			Uri uri = Uri.parse("content://com.android.contacts/data");
			ContentResolver resolver = con.getContentResolver(); 
			resolver.delete(uri,Data.MIMETYPE+" = ? and "+Data.RAW_CONTACT_ID+" = ? ", new String[] { Email.CONTENT_ITEM_TYPE,id });			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteAllbir(Context con,String id)
	{
		Uri uri = Uri.parse("content://com.android.contacts/data");
		ContentResolver resolver = con.getContentResolver(); 
		resolver.delete(uri,
				Event.MIMETYPE+"=? and "+Event.RAW_CONTACT_ID+"=?",
				new String[] { Event.CONTENT_ITEM_TYPE,  id });
	}

	public static void deleteAllgroup(Context con,String id)
	{ 
		try {

			Uri uri = Uri.parse("content://com.android.contacts/data");
			ContentResolver resolver = con.getContentResolver();

			resolver.delete(uri,Data.MIMETYPE+" = ? and "+Data.RAW_CONTACT_ID+" = ? ",new String[] { GroupMembership.CONTENT_ITEM_TYPE, id });			

		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the id of every contact in the provider to DB_Constant.testDelete, in cursor order.
	 * An exception stops the loop and is printed.
	 */
	public static void delAll(Context context)
	{
		Uri uri = Uri.parse("content://com.android.contacts/contacts");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[]{"_id"}, null, null, null);
		try {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);

				DB_Constant.getInstance(context).testDelete(Long.valueOf(id+""), context);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Scratch list that the three filter methods below replace with their database lookup.
	 */
	private static List<Linkman> isFamilyInfo = new ArrayList<Linkman>();

	/**
	 * Returns copies of the contacts whose contact id is not among the getnum1 values of the
	 * stored "2" records. Uses the shared context.
	 */
	public static List<Linkman> getNoBusiness(List<Linkman> allContactData){

		// This local map hides the public static contactIdMap, which stays untouched.
		Map<String,String> contactIdMap = new HashMap<String, String>();
		isFamilyInfo.clear();
		isFamilyInfo = DB_Constant.getInstance(context).getdata1all("2");
		List<Linkman> noBusiness = new ArrayList<Linkman>();
		// When no records are stored, the input list itself is returned, not a copy. The result
		// may therefore be the caller's own object.
		if(isFamilyInfo.size()!=0){
			for(int i=0;i<isFamilyInfo.size();i++){
				contactIdMap.put(isFamilyInfo.get(i).getnum1(), "");
			}
			for(int j=0;j<allContactData.size();j++){
				if(!contactIdMap.containsKey(allContactData.get(j).getContactId()+"")){
					// A copy carries only display name, phone, id, sort key, contact id, photo id
					// and lookup key; other fields keep the Linkman defaults.
					Linkman lk = new Linkman();

					lk.setDisplayName(allContactData.get(j).getDisplayName());
					lk.setPhoneNum(allContactData.get(j).getPhoneNum());
					lk.setId(allContactData.get(j).getId());
					lk.setSortKey(allContactData.get(j).getSortKey());
					lk.setContactId(allContactData.get(j).getContactId());
					lk.setPhotoId(allContactData.get(j).getPhotoId());
					lk.setLookUpKey(allContactData.get(j).getLookUpKey());

					noBusiness.add(lk);
				}
			}
			return noBusiness;
		}else{
			noBusiness = allContactData;
			return noBusiness;
		}
	}

	/**
	 * Same filter as getNoBusiness but against the stored "1" records: contacts absent from them
	 * are copied out, and with no records the input list is returned as is.
	 */
	public static List<Linkman> getFamilyInfo(List<Linkman> allContactData){
		Map<String,String> contactIdMap = new HashMap<String, String>();

		isFamilyInfo.clear();
		isFamilyInfo = DB_Constant.getInstance(context).getdata1all("1");

		List<Linkman> noFamilyInfo = new ArrayList<Linkman>(); 
		noFamilyInfo.clear();
		if(isFamilyInfo.size()!=0)
		{
			for(int i=0;i<isFamilyInfo.size();i++)
			{
				contactIdMap.put(isFamilyInfo.get(i).getnum1(), "");
			}
			for(int j=0;j<allContactData.size();j++)
			{
				if(!contactIdMap.containsKey(allContactData.get(j).getContactId()+"")){
					Linkman lk = new Linkman();

					lk.setDisplayName(allContactData.get(j).getDisplayName());
					lk.setPhoneNum(allContactData.get(j).getPhoneNum());
					lk.setId(allContactData.get(j).getId());
					lk.setSortKey(allContactData.get(j).getSortKey());
					lk.setContactId(allContactData.get(j).getContactId());
					lk.setPhotoId(allContactData.get(j).getPhotoId());
					lk.setLookUpKey(allContactData.get(j).getLookUpKey());

					noFamilyInfo.add(lk);
				}
			}

			return noFamilyInfo;

		}else{
			noFamilyInfo = allContactData;
			return noFamilyInfo;
		}
	}


	/**
	 * Same filter against the type "4" records read by getdata2ByType. Contacts that already have
	 * such a record are left out, and with no records the input list is returned.
	 */
	public static List<Linkman> getBirthdayInfo(List<Linkman> allContactData){
		Map<String,String> contactIdMap = new HashMap<String, String>();
		isFamilyInfo.clear();
		isFamilyInfo = DB_Constant.getInstance(context).getdata2ByType("4");
		List<Linkman> noBirthday = new ArrayList<Linkman>();
		if(isFamilyInfo.size()!=0){
			for(int i=0;i<isFamilyInfo.size();i++){
				contactIdMap.put(isFamilyInfo.get(i).getnum1(), "");
			}
			for(int j=0;j<allContactData.size();j++){
				if(!contactIdMap.containsKey(allContactData.get(j).getContactId()+"")){
					Linkman lk = new Linkman();

					lk.setDisplayName(allContactData.get(j).getDisplayName());
					lk.setPhoneNum(allContactData.get(j).getPhoneNum());
					lk.setId(allContactData.get(j).getId());
					lk.setSortKey(allContactData.get(j).getSortKey());
					lk.setContactId(allContactData.get(j).getContactId());
					lk.setPhotoId(allContactData.get(j).getPhotoId());
					lk.setLookUpKey(allContactData.get(j).getLookUpKey());

					noBirthday.add(lk);
				}
			}
			return noBirthday;
		}else{
			noBirthday = allContactData;
			return noBirthday;
		}
	}

	/**
	 * search by id
	 */
	public static List<Linkman> getFuzzyQueryByid(Context context,String key){

		List<Linkman> mFindContacData=new ArrayList<Linkman>();
		ContentResolver cr = context.getContentResolver();
		String[] projection = { Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
		// The LIKE pattern wraps key in %, so key "12" matches raw contact ids 12, 112 and 120.
		// One entry is made per phone row, so a contact with two numbers appears twice.
		Cursor cursor = cr.query(Phone.CONTENT_URI, projection,   
				Phone.RAW_CONTACT_ID+" like ?", new String[]{"%" + key + "%"}, null); 
		// Any exception, such as a non-numeric id, ends the loop silently. The rows read so far
		// are returned, and the cursor is closed in finally.
		try {
			while (cursor.moveToNext()) {

				Linkman linkman = new Linkman();
				String id = cursor.getString(cursor.getColumnIndex(Phone.RAW_CONTACT_ID));
				String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				linkman.setContactId(Integer.valueOf(id));
				linkman.setDisplayName(name);
				linkman.setPhoneNum(number);
				mFindContacData.add(linkman);
			}
		} catch (Exception e) {
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}


		return mFindContacData;
	}

	/**
	 *  search by name or phonenum
	 */
	public static List<Linkman> getFuzzyQueryByName(Context context,String key){

		List<Linkman> mFindContacData=new ArrayList<Linkman>();
		ContentResolver cr = context.getContentResolver();
		String[] projection = { Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
		// Display names are searched first; numbers are searched only when no name matches, so the
		// two result sets are never mixed.
		Cursor cursor = cr.query(Phone.CONTENT_URI, projection,   
				Phone.DISPLAY_NAME+" like ?", new String[]{"%" + key + "%"}, null);

		while (cursor.moveToNext()) {

			Linkman linkman = new Linkman();
			String id = cursor.getString(cursor.getColumnIndex(Phone.RAW_CONTACT_ID));
			String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
			linkman.setContactId(Integer.valueOf(id));
			linkman.setDisplayName(name);
			linkman.setPhoneNum(number);
			mFindContacData.add(linkman);
		}
		cursor.close();
		if(mFindContacData.size()==0)
		{
			cursor = cr.query(Phone.CONTENT_URI, projection,   
					Phone.NUMBER+" like ?", new String[]{"%" + key + "%"}, null);
			while (cursor.moveToNext()) {

				Linkman linkman = new Linkman();
				String id = cursor.getString(cursor.getColumnIndex(Phone.RAW_CONTACT_ID));
				String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				linkman.setContactId(Integer.valueOf(id));
				linkman.setDisplayName(name);
				linkman.setPhoneNum(number);
				mFindContacData.add(linkman);
			}
			cursor.close();

			return mFindContacData;
		}
		else
		{
			return mFindContacData;
		}

	}


	/**
	 * Searches table data3 of the app database for rows whose num12 equals type and whose num2
	 * contains key; if none match, it searches num3 instead. Uses the shared context, and closes
	 * the database on both paths.
	 */
	public static List<Linkman> getFuzzyQuery(String type,String key)
	{
		DataBase_Manager dbManager = new DataBase_Manager(context, 1);
		List<Linkman> mFindContactData=new ArrayList<Linkman>();
		SQLiteDatabase db = dbManager.getWritableDatabase(); 
		// select * returns the columns in table order. The constructor below depends on that order
		// staying fixed.
		Cursor c = db.rawQuery("select * from data3 where num12 = ? and num2 like ?",new String[]{type,"%" + key + "%"}); 

		while(c.moveToNext())
		{
			// Column 0 is skipped, and columns 1 to 16 fill the sixteen Linkman arguments in
			// order.
			mFindContactData.add(new Linkman(c.getString(1),
					c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6),
					c.getString(7),c.getString(8),c.getString(9),c.getString(10),c.getString(11), 
					c.getString(12),c.getString(13),c.getString(14),c.getString(15),c.getString(16))); 
		}
		c.close();

		if(mFindContactData.size()<=0)
		{
			c=db.rawQuery("select * from data3 where num12 = ? and num3 like ?",new String[]{type,"%" + key + "%"});
			while(c.moveToNext())
			{
				mFindContactData.add(new Linkman(c.getString(1),
						c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6),
						c.getString(7),c.getString(8),c.getString(9),c.getString(10),c.getString(11), 
						c.getString(12),c.getString(13),c.getString(14),c.getString(15),c.getString(16))); 
			}
			c.close();
			db.close();
			return mFindContactData;
		}
		else
		{
			db.close();
			return mFindContactData;
		}
	}
}
