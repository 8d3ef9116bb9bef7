/*
 * Shows one phone-book contact read-only, lets the user edit it, and builds a new contact instead
 * when Config.constant_edit_add is "0". In edit mode the intent extras identify the contact.
 * initshowView reads its rows through Constact.testReadOne and its sex, QQ and extra fields from
 * DB_Constant into parallel lists, and addPhoneEditView turns those lists into one inflated row
 * per value. is_edit() and the addOne methods switch rows between a display TextView and an
 * EditText and attach delete and type-chooser handlers. Saving goes through mHandler messages and
 * a worker thread that reads the current row views rather than numList and the other value lists,
 * writes through Constact and DB_Constant, and finishes the screen; Config.constant_edit_add and
 * the static isactivity flags of CareNoActivity and CaredListActivity are read and reset here.
 */
package shareactivity;

import activity.CareNoActivity;
import activity.CaredListActivity;
import activity.Contact;
import activity.ContactItemDialog;
import activity.HomeActivity;

import adapter.PhoneNumberMultiAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.RawContacts;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.ActivityManage;
import client.Constact;
import client.Linkman;
import client.PhoneVector;

import com.v2.client.ContactListViewEntity;
import com.v2.common.ContactDao;
import com.v2.fragment.SmsSendFragment;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that a single onClick switch serves the header buttons, the
 * sex and group rows, the add button and the care button, all registered in inintView.
 */
public class ContactInfoNew extends Activity implements View.OnClickListener {
	private TextView mContactInfoTextView;
	private LinearLayout id_phone_layout;
	private LinearLayout id_email_layout;
	private LinearLayout id_qq_layout;
	private LinearLayout id_more_layout;
	
	private Button id_contact_info_back_btn;
	private RelativeLayout sel_group;
	int tab_flag = 1;
	boolean is_last = false;
	/**
	 * Rows from Constact.testReadOne for this contact. getnum1 selects the kind of row and getnum2
	 * carries the value; initshowView sorts them into the lists below.
	 */
	private List<Linkman> perList  = new ArrayList<Linkman>();
	/**
	 * Rebuilt by the save thread from the row views and cleared at the start of each save, so a
	 * retried save does not carry over rows from a failed attempt.
	 */
	private List<Linkman> perListnew  = new ArrayList<Linkman>();
	/**
	 * numList, numtypeList, nummyList and dataListMaps are appended in the same branch of
	 * initshowView, so index i in each refers to the same phone row. getNumList relies on this
	 * when it maps a tapped position in dataListMaps back to numList.
	 */
	private List<String> numList  = new ArrayList<String>();
	private List<String> numtypeList  = new ArrayList<String>();
	private List<String> nummyList  = new ArrayList<String>();
	/**
	 * Parallel with emailtypeList and emailmyList. emailmyList supplies the row title when the
	 * type code is not 1, 2 or 3.
	 */
	private List<String> emailList  = new ArrayList<String>();
	private List<String> emailtypeList  = new ArrayList<String>();
	private List<String> emailmyList  = new ArrayList<String>();
	private List<String> qqList  = new ArrayList<String>();
	/**
	 * moreTitleList and moreList are appended together, so title i labels value i.
	 */
	private List<String> moreTitleList  = new ArrayList<String>();
	private List<String> moreList  = new ArrayList<String>();
	private List<Linkman> vectorpeList  = new ArrayList<Linkman>();
	/**
	 * Each map holds one entry, the type code mapped to the number as read, with hyphens kept. It
	 * is the data source for the chooser in getNumList.
	 */
	private List<Map<String, String>> dataListMaps = new ArrayList<Map<String, String>>();
	
	/**
	 * In edit mode id and rawcontactId come from the intent. In add mode both start as "", and the
	 * save thread replaces id with the value returned by Constact.AddContacts.
	 */
	private String id = "";
	private String name = "";
	private String rawcontactId = "";
	/**
	 * Comma-joined group names. sel_group's handler splits it to pre-check the chooser, and
	 * showdialog rebuilds it from the checked items.
	 */
	private String groupnameString = "";
	private TextView id_show_sex_tv;
	private Button id_contact_info_edit_cancel;
	private Button id_contact_info_edit_btn;
	private Button id_contact_info_edit_save;
	private RelativeLayout id_change_sex_layout_btn;
	private TextView linkmanname;
	private EditText linkmanname_ed;
	private TextView linkmanname_ed_line;
	private LayoutInflater inflater;
	private boolean is_edit = false;//是否为编辑状态
	private String[] sex_selStrings ={"男","女"};
	/**
	 * The order of these entries matches cases 0 to 3 in the item handler of id_sel_add.
	 */
	private String[] sex_selMore ={"号码","qq","邮箱","自定义"};
	/**
	 * sex_selPhone and email_selPhone hold the type choices for phone and email rows. The save
	 * thread maps their first, second and third entries to type codes 2, 1 and 3, and
	 * addPhoneEditView does the reverse.
	 */
	private String[] sex_selPhone ={"手机","家庭","工作"};
	private String[] email_selPhone ={"邮箱","家庭","工作"};
	private Button id_sel_add;
	private Dialog mDialog;
	private View Full_Light_sel;
	private ListView Full_Light_sel1;
	/**
	 * groupName and mText_s are static, so every instance of this activity shares them.
	 * sel_group's handler rebuilds both before each showdialog call.
	 */
	private static List<Linkman> groupName = new ArrayList<Linkman>();
	private String[] groupNameList1;
	private List<String> groupNameList111 = new ArrayList<String>();
	private static boolean[] mText_s;
	/**
	 * Group ids that the save thread writes as kind 4 rows. They are read from the contact in
	 * initshowView and replaced when the group chooser is confirmed.
	 */
	private List<String> groupIdList = new ArrayList<String>();
	/**
	 * Holds one stored data id per phone row view, in child order. addOnePhone appends "" for a
	 * new row, and each delete handler removes the entry at the row's index before removing the
	 * view. This keeps the save loop's data_idList.get(i) aligned with child i.
	 */
	private List<String> data_idList = new ArrayList<String>();
	/**
	 * Waiting dialog built by initdialog. Message 1 shows it, and messages 3 and 4 cancel it.
	 */
	private AlertDialog dialog;
	/**
	 * Set when message 2 starts the save thread and cleared by messages 3 and 4. While it is set,
	 * the save button only shows a wait toast.
	 */
	private boolean is_save = false;
	private TextView id_group_et;
	public static boolean sect_set = false;
	private ContactDao contactDao;
	boolean is_con = false;
	private Button mAddCareButton;
	private View vieww = null;
	/**
	 * posion is the loop counter in addOnePhone and is_edit, and phone title clicks overwrite it.
	 * numm counts non-empty phone rows during a save and decides between message 3 and message 4.
	 */
	private int posion = -1,numm = 0;
	public static String myeditString = "";
	/**
	 * Public static flag. The save button sets it to true, and this class never resets it.
	 */
	public static boolean HASEDIT = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.constant_info_new);
		ActivityManage.getInstance().addAct(this);
		// initdialog must run before any save message, because mHandler shows and cancels the
		// dialog it creates. getdataFromlastactivity must run before inintView, which calls
		// length() on name and so needs the name extra in edit mode.
		initdialog();
		getdataFromlastactivity();
		inintView();
		// In add mode is_edit() skips its per-row loops and only reveals the add button and the
		// name editor. addOnePhone then supplies the first empty, digits-only phone row.
		if(Config.constant_edit_add.equals("0")){
			is_edit = true;
			id_contact_info_edit_btn.setVisibility(View.GONE);
			id_contact_info_edit_save.setVisibility(View.VISIBLE);
			is_edit();
			addOnePhone();
			mAddCareButton.setVisibility(View.GONE);
		}else{
			// Edit mode first draws the stored values read-only. Editing starts only when the edit
			// button calls editBtnOperate.
			initshowView();
		}
	}
    /**
     * Reads the contact's stored rows, fills the value lists and then draws them with
     * addPhoneEditView. Any exception is caught and printed, so a failure part-way leaves the
     * lists and the screen filled only up to that row.
     */
    private void initshowView() {
    	numList.clear();
    	emailList.clear();
    	qqList.clear();
    	moreTitleList.clear();
    	moreList.clear();
    	groupIdList.clear();
    	numtypeList.clear();
    	emailtypeList.clear();
    	nummyList.clear();
    	emailmyList.clear();
    	try{
			perList  = Constact.testReadOne(id,ContactInfoNew.this);
			System.out.println("perList__:"+perList.size()+"---"+id+"---"+rawcontactId+"---"+name);
			groupnameString = "";
			for(int i = 0;i<perList.size();i++){
				System.out.println("name____:"+perList.get(i).getname()+"--"+perList.get(i).getnum1()+"--"+perList.get(i).getnum2().replace("-", "")+"--"+perList.get(i).getnum4());
			
				// For kind 0 rows the number is stored with hyphens removed, so "12-34-56" becomes
				// "123456". Its type code, custom label and data id go to the parallel lists at
				// the same index.
				if(perList.get(i).getnum1().equals("0")){//电话号码
					numList.add(perList.get(i).getnum2().replace("-", ""));
					numtypeList.add(perList.get(i).getnum3());
					data_idList.add(perList.get(i).getnum5());
					nummyList.add(perList.get(i).getnum4());
					Map<String,String> dataMap = new HashMap<String,String>();
					dataMap.put(perList.get(i).getnum3(),perList.get(i).getnum2());
					dataListMaps.add(dataMap);
				}
				// Kind 1 rows with an empty value are skipped entirely, so the three email lists
				// keep the same length.
				if(perList.get(i).getnum1().equals("1")){//邮箱
					if(!perList.get(i).getnum2().equals("")){
						emailList.add(perList.get(i).getnum2());
						emailtypeList.add(perList.get(i).getnum3());
						emailmyList.add(perList.get(i).getnum4());
					}
				}
				
				// Kind 4 rows carry a group id. Each id's name comes from Constact.read_group_name
				// and is appended with a comma, so two ids give "name1,name2".
				if(perList.get(i).getnum1().equals("4")){//群组
					if(!perList.get(i).getnum2().equals("")){
						groupIdList.add(perList.get(i).getnum2());
						System.out.println("groupnameString"+groupnameString);
						if(groupnameString.equals("") && !groupnameString.equals(null)){
							groupnameString = Constact.read_group_name(perList.get(i).getnum2(),ContactInfoNew.this);
						}else{
							groupnameString = groupnameString+","+Constact.read_group_name(perList.get(i).getnum2(),ContactInfoNew.this);
						}
					}
				}
				
				// A kind 5 row only triggers display of the name passed in the intent, and the
				// stored value is overwritten with that name. The header text is cut to seven
				// characters plus "...", so "abcdefghij" shows as "abcdefg...", while the editor
				// keeps the full name with a leading space.
				if(perList.get(i).getnum1().equals("5")){//姓名
					if(!perList.get(i).getnum2().equals("")){
						perList.get(i).setnum2(name);
						nameStr = name;
						if(nameStr.length()>7){
							nameStr = nameStr.substring(0, 7)+"...";
						}
						linkmanname.setText(" "+nameStr);
						linkmanname_ed.setText(" "+name);
						mContactInfoTextView.setText(name);
					}
				}
			}
			
			// DB_Constant rows are looked up by contact id first, and by raw contact id only when
			// that finds nothing. In the fallback the sex is shown only if the row's getnum2
			// equals the current name. A sex value of "" or "0" leaves the sex TextView unchanged.
			vectorpeList = DB_Constant.getInstance(ContactInfoNew.this).getdatas(id);
			if(vectorpeList.size()>0){//性别及更多
				System.out.println("sex1_____:"+vectorpeList.get(0).getnum3());
				if(!vectorpeList.get(0).getnum3().equals("") && !vectorpeList.get(0).getnum3().equals("0")){
					id_show_sex_tv.setText(vectorpeList.get(0).getnum3());
				}
			}else{
				vectorpeList = DB_Constant.getInstance(ContactInfoNew.this).getdatas(rawcontactId);
				if(vectorpeList.size()>0){//性别及更多
					System.out.println("sex2_____:"+vectorpeList.get(0).getnum3()+"---"+vectorpeList.get(0).getnum2());
					if(!vectorpeList.get(0).getnum3().equals("") && !vectorpeList.get(0).getnum3().equals("0") && vectorpeList.get(0).getnum2().equals(name)){
						id_show_sex_tv.setText(vectorpeList.get(0).getnum3());
					}
				}
			}
			// A DB_Constant row with a non-empty getnum4 is a QQ value when getnum5 is "0", and an
			// extra field titled by getnum6 when getnum5 is "1". The save thread writes rows in
			// this same shape. The base row written on save has an empty value and is skipped
			// here.
			for(int i = 0;i<vectorpeList.size();i++){//性别及更多
				System.out.println("sex_____:"+vectorpeList.get(i).getnum3());
				//0,qq
				if(!vectorpeList.get(i).getnum4().equals("") && vectorpeList.get(i).getnum5().equals("0")){
					qqList.add(vectorpeList.get(i).getnum4());
				}
				
				//1,更多
				if(!vectorpeList.get(i).getnum4().equals("") && vectorpeList.get(i).getnum5().equals("1")){
					moreList.add(vectorpeList.get(i).getnum4());
					System.out.println("more_title___:"+vectorpeList.get(i).getnum6());
					moreTitleList.add(vectorpeList.get(i).getnum6());
				}
			}
			// Rows are drawn only after all lists are filled. The group TextView keeps its layout
			// text when the contact has no groups.
			addPhoneEditView();
			if(!groupnameString.equals("") && !groupnameString.equals(null)){
				id_group_et.setText(groupnameString);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Loads the contact identity from the intent in edit mode only; in add mode name and id become
	 * "" and rawcontactId keeps its initial "". In the RawContacts fallback, rawcontactId stays
	 * null when the query returns no cursor, and becomes "" when the contact has no raw contact.
	 */
	private void getdataFromlastactivity() {
    	if(!Config.constant_edit_add.equals("0")){
	    	System.out.println("id____:"+name+"---"+id+"---"+rawcontactId);
	    	Intent intent = getIntent();
        	name = intent.getStringExtra("name");
        	id = intent.getStringExtra("id");
        	rawcontactId = intent.getStringExtra("rawcontactId");
        	if(rawcontactId == null){//联系方式 hands on the contact id alone: its first raw contact is the one saved
        		Cursor raw = getContentResolver().query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID}, RawContacts.CONTACT_ID+" = ?", new String[]{id}, null);
        		if(raw != null){
        			rawcontactId = raw.moveToFirst() ? raw.getString(0) : "";
        			raw.close();
        		}
        	}
    	}else{
    		name = "";
        	id = "";
    	}
        // The ContactDao is created once per instance, from the application object.
        if(contactDao == null) {
			contactDao  = new ContactDao(getApplication());
		}
	}
	/**
	 * Rebuilds every section from the lists, removing existing rows first so repeated calls do not
	 * duplicate them. Rows keep their layout's default appearance, and is_edit() later switches
	 * them for editing.
	 */
	private void addPhoneEditView() {
		id_phone_layout.removeAllViews();
		id_email_layout.removeAllViews();
		id_qq_layout.removeAllViews();
		id_more_layout.removeAllViews();
		System.out.println("numList:"+numList.size());
		for(int i = 0;i<numList.size();i++){//电话
			
			final View view = inflater.inflate(R.layout.common_1_constant_edit_oneview, null);
			id_phone_layout.addView(view);
			final TextView textView = (TextView) view.findViewById(R.id.oneview_text);
			final TextView oneview_title = (TextView) view.findViewById(R.id.oneview_title);
			// Type codes 2, 1 and 3 map to the three sex_selPhone labels. Any other code,
			// including a custom one, shows the first label, so saving such a row unchanged stores
			// it as type 2.
			if(numtypeList.get(i).equals("2")){
				oneview_title.setText("手机");
			}else if(numtypeList.get(i).equals("1")){
				oneview_title.setText("家庭");
			}else if(numtypeList.get(i).equals("3")){
				oneview_title.setText("工作");
			}else{
				oneview_title.setText("手机");
			}
			System.out.println("name11____:"+numList.get(i));
			textView.setText(numList.get(i));
			EditText editText = (EditText) view.findViewById(R.id.oneview_content);
			editText.setText(numList.get(i));
			TextView phone = (TextView) view.findViewById(R.id.phone_info);
	        TextView mes = (TextView) view.findViewById(R.id.mes_info);
	        // Both the call and message handlers read the number from the row's TextView at tap
	        // time, not from numList.
	        phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					System.out.println("num1___:"+textView.getText().toString());
					callPhone(textView.getText().toString());
				}
			});
	        // Calls ActivityManage.finishAct(), opens HomeActivity and, 200 ms later, replaces
	        // SmsSendFragment.mList with one entry for this contact and number. The runnable is
	        // posted to the main thread's looper, so it still runs after this activity's finish().
	        mes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ActivityManage.getInstance().finishAct();
					Intent intent = new Intent(ContactInfoNew.this, HomeActivity.class);
					startActivity(intent);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							SmsSendFragment.mList.clear();
							ContactListViewEntity contactListViewEntity = new ContactListViewEntity();
							contactListViewEntity.setContactId(id);
							contactListViewEntity.setName(name);
							contactListViewEntity.setNumber(textView.getText().toString());
							SmsSendFragment.mList.add(contactListViewEntity);
						}
					}, 200);
					finish();
				}
			});
		}
		
		for(int i = 0;i<emailList.size();i++){//邮箱
			final View view = inflater.inflate(R.layout.common_1_constant_edit_oneview1, null);
			id_email_layout.addView(view);
			TextView oneview_title = (TextView) view.findViewById(R.id.oneview_title);
			TextView textView = (TextView) view.findViewById(R.id.oneview_text);
			// Email type codes follow the phone mapping, except that an unknown code shows the
			// stored custom label from emailmyList instead of a default.
			if(emailtypeList.get(i).equals("2")){
				oneview_title.setText("邮箱");
			}else if(emailtypeList.get(i).equals("1")){
				oneview_title.setText("家庭");
			}else if(emailtypeList.get(i).equals("3")){
				oneview_title.setText("工作");
			}else{
				oneview_title.setText(emailmyList.get(i));
			}
			textView.setText(emailList.get(i));
			EditText editText = (EditText) view.findViewById(R.id.oneview_content);
			editText.setText(emailList.get(i));
		}
		// QQ and extra rows have no type chooser; their titles are the fixed "qq" text and the
		// stored title.
		for(int i = 0;i<qqList.size();i++){//qq
			final View view = inflater.inflate(R.layout.common_1_constant_edit_oneview1, null);
			id_qq_layout.addView(view);
			TextView oneview_title = (TextView) view.findViewById(R.id.oneview_title);
			oneview_title.setText("qq");
			System.out.println("qq___:"+qqList.get(i));
			TextView textView = (TextView) view.findViewById(R.id.oneview_text);
			textView.setText(qqList.get(i));
			EditText editText = (EditText) view.findViewById(R.id.oneview_content);
			editText.setText(qqList.get(i));
		}
		for(int i = 0;i<moreList.size();i++){//其他
			final View view = inflater.inflate(R.layout.common_1_constant_edit_oneview1, null);
			id_more_layout.addView(view);
			TextView oneview_title = (TextView) view.findViewById(R.id.oneview_title);
			oneview_title.setText(moreTitleList.get(i));
			TextView textView = (TextView) view.findViewById(R.id.oneview_text);
			textView.setText(moreList.get(i));
			EditText editText = (EditText) view.findViewById(R.id.oneview_content);
			editText.setText(moreList.get(i));
		}
	}
	/**
	 * Appends an empty phone row, then walks every phone row and gives each the edit appearance
	 * plus fresh delete, call, message and type handlers, so rows drawn earlier in view mode are
	 * converted too. The posion field serves as the loop counter.
	 */
	private void addOnePhone() {
		// Keeps data_idList at one entry per row; a new row has no stored data id, so "" is added.
		data_idList.add("");
		final View view = inflater.inflate(R.layout.common_1_constant_edit_oneview, null);
		id_phone_layout.addView(view);
		for(posion = 0;posion<id_phone_layout.getChildCount();posion++){
			final View viewephone = id_phone_layout.getChildAt(posion);
			final RelativeLayout layout = (RelativeLayout) viewephone.findViewById(R.id.r1);
			final TextView textView = (TextView) viewephone.findViewById(R.id.oneview_text);
			final EditText editText = (EditText) viewephone.findViewById(R.id.oneview_content);
			final TextView oneview_delete = (TextView) viewephone.findViewById(R.id.oneview_delete_new);
			final TextView oneview_title_right = (TextView) viewephone.findViewById(R.id.oneview_title_right);
			final TextView oneview_title = (TextView) viewephone.findViewById(R.id.oneview_title);
			RelativeLayout sel_phone_mes = (RelativeLayout) viewephone.findViewById(R.id.sel_phone_mes);
			sel_phone_mes.setVisibility(View.GONE);
			// DigitsKeyListener(false, true) accepts digits and a decimal point, but no sign.
			editText.setKeyListener(new DigitsKeyListener(false,true));
			TextView phone = (TextView) viewephone.findViewById(R.id.phone_info);
	        TextView mes = (TextView) viewephone.findViewById(R.id.mes_info);
			textView.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			oneview_delete.setVisibility(View.VISIBLE);
			oneview_title_right.setVisibility(View.VISIBLE);
			oneview_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The index is read before removeView, while the row is still a child, so the
					// matching data id is the one removed.
					data_idList.remove(id_phone_layout.indexOfChild(viewephone));
					id_phone_layout.removeView(viewephone);
				}
			});
			
			
			phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					System.out.println("num1___:"+textView.getText().toString());
					callPhone(textView.getText().toString());
				}
			});
	        mes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ActivityManage.getInstance().finishAct();
					Intent intent = new Intent(ContactInfoNew.this, HomeActivity.class);
					startActivity(intent);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							SmsSendFragment.mList.clear();
							ContactListViewEntity contactListViewEntity = new ContactListViewEntity();
							contactListViewEntity.setContactId(id);
							contactListViewEntity.setName(name);
							contactListViewEntity.setNumber(textView.getText().toString());
							SmsSendFragment.mList.add(contactListViewEntity);
						}
					}, 200);
					finish();
				}
			});
	        
			oneview_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// posion is set to the row count here only for the log line. The row whose
					// title changes is the captured oneview_title, not the one at posion.
					posion = id_phone_layout.getChildCount();
					System.out.println("my___posion_____:"+posion);
					if(is_edit){
						Full_Light_sel = LayoutInflater.from(ContactInfoNew.this).inflate(
								R.layout.common_1_constant_list, null);
						Full_Light_sel1 = (ListView) Full_Light_sel.findViewById(R.id.delete_commentary);
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ContactInfoNew.this, 
						        android.R.layout.simple_expandable_list_item_1, 
						        sex_selPhone)
						{
						    public View getView(int position, View convertView, ViewGroup parent)
						    {
						           TextView textView = (TextView) super.getView(position, convertView, parent);
						           textView.setTextColor(Color.BLACK);            
						           return textView;
						     }
						};
						 
						
						Full_Light_sel1.setAdapter(adapter2);
						
						mDialog = new Dialog(ContactInfoNew.this, R.style.add_dialog);
						mDialog.setContentView(Full_Light_sel);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						Full_Light_sel1.setOnItemClickListener(new ListView.OnItemClickListener() {
							@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// Writes the chosen label into the title; the save thread later
								// maps the label back to a type code.
								oneview_title.setText(sex_selPhone[arg2]);
								mDialog.dismiss();
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * Appends an empty QQ row and reapplies the edit appearance and delete handler to every QQ
	 * row. Each title is set to "QQ", including rows drawn earlier as "qq". The save thread
	 * ignores QQ titles and reads only the EditText.
	 */
	private void addOneQQ() {
		final View view = inflater.inflate(R.layout.common_1_constant_edit_oneview1, null);
		id_qq_layout.addView(view);
		for(int i = 0;i<id_qq_layout.getChildCount();i++){
			final View view2 = id_qq_layout.getChildAt(i);
			final RelativeLayout layout = (RelativeLayout) view2.findViewById(R.id.r1);
			final TextView oneview_title = (TextView) view2.findViewById(R.id.oneview_title);
			final TextView textView = (TextView) view2.findViewById(R.id.oneview_text);
			final EditText editText = (EditText) view2.findViewById(R.id.oneview_content);
			final TextView oneview_delete = (TextView) view2.findViewById(R.id.oneview_delete_new);
			final TextView oneview_title_right = (TextView) view2.findViewById(R.id.oneview_title_right);
			oneview_title.setText("QQ");
			editText.setKeyListener(new DigitsKeyListener(false,true));
			textView.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			oneview_delete.setVisibility(View.VISIBLE);
			oneview_title_right.setVisibility(View.GONE);
			oneview_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					System.out.println("del______:");
					id_qq_layout.removeView(view2);
				}
			});
			
			
		}
	}
	/**
	 * Appends an email row and rebinds the delete and type-chooser handlers on every email row.
	 * The new row's title is not set here. On save, an email title that matches none of the
	 * email_selPhone entries is stored as type 7, with the title as its label.
	 */
	private void addOneEmail() {
		final View view = inflater.inflate(R.layout.common_1_constant_edit_oneview1, null);
		id_email_layout.addView(view);
		
		for(int i = 0;i<id_email_layout.getChildCount();i++){
			final View viewemail = id_email_layout.getChildAt(i);
			final RelativeLayout layout = (RelativeLayout) viewemail.findViewById(R.id.r1);
			final TextView oneview_title1 = (TextView) viewemail.findViewById(R.id.oneview_title);
			final TextView textView = (TextView) viewemail.findViewById(R.id.oneview_text);
			final EditText editText = (EditText) viewemail.findViewById(R.id.oneview_content);
			final TextView oneview_delete = (TextView) viewemail.findViewById(R.id.oneview_delete_new);
			final TextView oneview_title_right = (TextView) viewemail.findViewById(R.id.oneview_title_right);
			textView.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			oneview_delete.setVisibility(View.VISIBLE);
			oneview_title_right.setVisibility(View.VISIBLE);
			oneview_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					System.out.println("del______:");
					id_email_layout.removeView(viewemail);
				}
			});
			
			oneview_title1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(is_edit){
						Full_Light_sel = LayoutInflater.from(ContactInfoNew.this).inflate(
								R.layout.common_1_constant_list, null);
						Full_Light_sel1 = (ListView) Full_Light_sel.findViewById(R.id.delete_commentary);
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ContactInfoNew.this, 
						        android.R.layout.simple_expandable_list_item_1, 
						        email_selPhone)
						{
						    public View getView(int position, View convertView, ViewGroup parent)
						    {
						           TextView textView = (TextView) super.getView(position, convertView, parent);
						           textView.setTextColor(Color.BLACK);            
						           return textView;
						     }
						};
						Full_Light_sel1.setAdapter(adapter2);
						mDialog = new Dialog(ContactInfoNew.this, R.style.add_dialog);
						mDialog.setContentView(Full_Light_sel);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						Full_Light_sel1.setOnItemClickListener(new ListView.OnItemClickListener() {
							@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								oneview_title1.setText(email_selPhone[arg2]);
								mDialog.dismiss();
							}
						});
					}
				}
			});
		}
		
		
	}
	/**
	 * Appends an extra-field row. Unlike the other addOne methods, it configures only the last
	 * child, which is the row just added. An empty title falls back to "其他". No title chooser is
	 * attached, so the title given here is the label the save thread stores.
	 */
	private void addOneMore(String title) {
		final View view = inflater.inflate(R.layout.common_1_constant_edit_oneview1, null);
		id_more_layout.addView(view);
		for(int i = 0;i<id_more_layout.getChildCount();i++){
			if(i == id_more_layout.getChildCount()-1){
				final View viewemore = id_more_layout.getChildAt(i);
				final RelativeLayout layout = (RelativeLayout) viewemore.findViewById(R.id.r1);
				final TextView oneview_title = (TextView) viewemore.findViewById(R.id.oneview_title);
				final TextView textView = (TextView) viewemore.findViewById(R.id.oneview_text);
				final EditText editText = (EditText) viewemore.findViewById(R.id.oneview_content);
				final TextView oneview_delete = (TextView) viewemore.findViewById(R.id.oneview_delete_new);
				final TextView oneview_title_right = (TextView) viewemore.findViewById(R.id.oneview_title_right);
				if(title.equals("")){
					oneview_title.setText("其他");
				}else{
					oneview_title.setText(title);
				}
				textView.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
				oneview_delete.setVisibility(View.VISIBLE);
				oneview_title_right.setVisibility(View.GONE);
				oneview_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.out.println("del______:");
						id_more_layout.removeView(viewemore);
					}
				});
			}	
		}
		
	}

	/**
	 * Switches rows between display and edit appearance according to is_edit, and rebinds their
	 * delete and type handlers. Both callers, onCreate in add mode and editBtnOperate, set is_edit
	 * to true first. In add mode the row loops are skipped, because rows there come only from the
	 * addOne methods, which set their own edit appearance.
	 */
	private void is_edit() {
		if(!Config.constant_edit_add.equals("0")){
			for(posion = 0;posion<id_phone_layout.getChildCount();posion++){
				final View viewephone = id_phone_layout.getChildAt(posion);
				final TextView textView = (TextView) viewephone.findViewById(R.id.oneview_text);
				final EditText editText = (EditText) viewephone.findViewById(R.id.oneview_content);
				final TextView oneview_delete = (TextView) viewephone.findViewById(R.id.oneview_delete_new);
				final TextView oneview_title_right = (TextView) viewephone.findViewById(R.id.oneview_title_right);
				final TextView oneview_title = (TextView) viewephone.findViewById(R.id.oneview_title);
				RelativeLayout sel_phone_mes = (RelativeLayout) viewephone.findViewById(R.id.sel_phone_mes);
				
				if(is_edit){//编辑
					textView.setVisibility(View.GONE);
					editText.setVisibility(View.VISIBLE);
					oneview_delete.setVisibility(View.VISIBLE);
					oneview_title_right.setVisibility(View.VISIBLE);
					// Hiding sel_phone_mes removes the call and message buttons while a number is
					// being edited.
					sel_phone_mes.setVisibility(View.GONE);
				}else{
					textView.setVisibility(View.VISIBLE);
					editText.setVisibility(View.GONE);
					oneview_delete.setVisibility(View.GONE);
					oneview_title_right.setVisibility(View.GONE);
					sel_phone_mes.setVisibility(View.VISIBLE);
				}
				
				oneview_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.out.println("del______:");
						// Follows the same order as addOnePhone: the index is taken first, then
						// the view is removed, so data_idList stays aligned.
						data_idList.remove(id_phone_layout.indexOfChild(viewephone));
						id_phone_layout.removeView(viewephone);
					}
				});
				
				oneview_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(is_edit){
							Full_Light_sel = LayoutInflater.from(ContactInfoNew.this).inflate(
									R.layout.common_1_constant_list, null);
							Full_Light_sel1 = (ListView) Full_Light_sel.findViewById(R.id.delete_commentary);
							ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ContactInfoNew.this, 
							        android.R.layout.simple_expandable_list_item_1, 
							        sex_selPhone)
							{
							    public View getView(int position, View convertView, ViewGroup parent)
							    {
							           TextView textView = (TextView) super.getView(position, convertView, parent);
							           textView.setTextColor(Color.BLACK);            
							           return textView;
							     }
							};
							Full_Light_sel1.setAdapter(adapter2);
							mDialog = new Dialog(ContactInfoNew.this, R.style.add_dialog);
							mDialog.setContentView(Full_Light_sel);
							mDialog.setCanceledOnTouchOutside(true);
							mDialog.show();
							Full_Light_sel1.setOnItemClickListener(new ListView.OnItemClickListener() {
								@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									// An index past the last entry of sex_selPhone opens
									// ContactItemDialog with request code 4 instead of setting the title.
									if(arg2 == sex_selPhone.length ){//弹出自定义对话框
										Intent intent  = new Intent(ContactInfoNew.this,ContactItemDialog.class);
								        startActivityForResult(intent, 4);
									}else{
										oneview_title.setText(sex_selPhone[arg2]);
									}
									mDialog.dismiss();
								}
							});
						}
					}
				});
			}
			for(int i = 0;i<id_email_layout.getChildCount();i++){
				final View viewemail = id_email_layout.getChildAt(i);
				final TextView textView = (TextView) viewemail.findViewById(R.id.oneview_text);
				final EditText editText = (EditText) viewemail.findViewById(R.id.oneview_content);
				final TextView oneview_delete = (TextView) viewemail.findViewById(R.id.oneview_delete_new);
				final TextView oneview_title_right = (TextView) viewemail.findViewById(R.id.oneview_title_right);
				final TextView oneview_title1 = (TextView) viewemail.findViewById(R.id.oneview_title);
				if(is_edit){
					textView.setVisibility(View.GONE);
					editText.setVisibility(View.VISIBLE);
					oneview_delete.setVisibility(View.VISIBLE);
					oneview_title_right.setVisibility(View.VISIBLE);
				}else{
					textView.setVisibility(View.VISIBLE);
					editText.setVisibility(View.GONE);
					oneview_delete.setVisibility(View.GONE);
					oneview_title_right.setVisibility(View.GONE);
				}
				oneview_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.out.println("del______:");
						id_email_layout.removeView(viewemail);
					}
				});
				
				oneview_title1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(is_edit){
							Full_Light_sel = LayoutInflater.from(ContactInfoNew.this).inflate(
									R.layout.common_1_constant_list, null);
							Full_Light_sel1 = (ListView) Full_Light_sel.findViewById(R.id.delete_commentary);
							ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ContactInfoNew.this, 
							        android.R.layout.simple_expandable_list_item_1, 
							        email_selPhone)
							{
							    public View getView(int position, View convertView, ViewGroup parent)
							    {
							           TextView textView = (TextView) super.getView(position, convertView, parent);
							           textView.setTextColor(Color.BLACK);            
							           return textView;
							     }
							};
							Full_Light_sel1.setAdapter(adapter2);
							mDialog = new Dialog(ContactInfoNew.this, R.style.add_dialog);
							mDialog.setContentView(Full_Light_sel);
							mDialog.setCanceledOnTouchOutside(true);
							mDialog.show();
							Full_Light_sel1.setOnItemClickListener(new ListView.OnItemClickListener() {
								@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									oneview_title1.setText(email_selPhone[arg2]);
									mDialog.dismiss();
								}
							});
						}
					}
				});
			}
			
			for(int i = 0;i<id_qq_layout.getChildCount();i++){
				final View view = id_qq_layout.getChildAt(i);
				final TextView textView = (TextView) view.findViewById(R.id.oneview_text);
				final EditText editText = (EditText) view.findViewById(R.id.oneview_content);
				final TextView oneview_delete = (TextView) view.findViewById(R.id.oneview_delete_new);
				final TextView oneview_title_right = (TextView) view.findViewById(R.id.oneview_title_right);
				if(is_edit){
					textView.setVisibility(View.GONE);
					editText.setVisibility(View.VISIBLE);
					oneview_delete.setVisibility(View.VISIBLE);
					oneview_title_right.setVisibility(View.GONE);
				}else{
					textView.setVisibility(View.VISIBLE);
					editText.setVisibility(View.GONE);
					oneview_delete.setVisibility(View.GONE);
					oneview_title_right.setVisibility(View.GONE);
				}
				
				oneview_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.out.println("del______:");
						id_qq_layout.removeView(view);
					}
				});
			}
			for(int i = 0;i<id_more_layout.getChildCount();i++){
				final View view = id_more_layout.getChildAt(i);
				final TextView textView = (TextView) view.findViewById(R.id.oneview_text);
				final EditText editText = (EditText) view.findViewById(R.id.oneview_content);
				final TextView oneview_delete = (TextView) view.findViewById(R.id.oneview_delete_new);
				final TextView oneview_title_right = (TextView) view.findViewById(R.id.oneview_title_right);
				if(is_edit){
					textView.setVisibility(View.GONE);
					editText.setVisibility(View.VISIBLE);
					oneview_delete.setVisibility(View.VISIBLE);
					oneview_title_right.setVisibility(View.GONE);
				}else{
					textView.setVisibility(View.VISIBLE);
					editText.setVisibility(View.GONE);
					oneview_delete.setVisibility(View.GONE);
					oneview_title_right.setVisibility(View.GONE);
				}
				
				oneview_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.out.println("del______:");
						id_more_layout.removeView(view);
					}
				});
			}
		}
		// Only reveals the add button and the name editor; nothing in this method hides them
		// again.
		if(is_edit){//可编辑,根据状态更改布局
			id_sel_add.setVisibility(View.VISIBLE);
			
			linkmanname_ed.setVisibility(View.VISIBLE);
			linkmanname_ed_line.setVisibility(View.VISIBLE);
			linkmanname.setVisibility(View.GONE);
		}
	}
	/**
	 * Finds the views and registers this activity as their click listener. It must run before
	 * addPhoneEditView and addOnePhone, which use the inflater set here.
	 */
	private void inintView() {
		mContactInfoTextView = (TextView) findViewById(R.id.id_contact_info_tv);
		id_phone_layout = (LinearLayout) findViewById(R.id.id_phone_layout);
		id_qq_layout = (LinearLayout) findViewById(R.id.id_qq_layout);
		id_email_layout = (LinearLayout) findViewById(R.id.id_email_layout);
		id_more_layout = (LinearLayout) findViewById(R.id.id_more_layout);
		sel_group = (RelativeLayout) findViewById(R.id.sel_group);
		sel_group.setOnClickListener(this);
		id_contact_info_back_btn = (Button) findViewById(R.id.id_contact_info_back_btn);
		id_contact_info_edit_cancel = (Button) findViewById(R.id.id_contact_info_edit_cancel);
		id_contact_info_edit_btn = (Button) findViewById(R.id.id_contact_info_edit_btn);
		id_contact_info_edit_save = (Button) findViewById(R.id.id_contact_info_edit_save);
		id_sel_add = (Button) findViewById(R.id.id_sel_add);
		id_contact_info_back_btn.setOnClickListener(this);
		id_contact_info_edit_cancel.setOnClickListener(this);
		id_contact_info_edit_btn.setOnClickListener(this);
		id_contact_info_edit_save.setOnClickListener(this);
		id_sel_add.setOnClickListener(this);
		id_group_et = (TextView) findViewById(R.id.id_group_et);
		
		id_show_sex_tv = (TextView) findViewById(R.id.id_show_sex_tv);
		id_change_sex_layout_btn = (RelativeLayout) findViewById(R.id.id_change_sex_layout_btn);
		linkmanname = (TextView) findViewById(R.id.linkmanname);
		linkmanname_ed = (EditText) findViewById(R.id.linkmanname_ed);
		linkmanname_ed_line = (TextView) findViewById(R.id.linkmanname_ed_line);
		inflater = LayoutInflater.from(ContactInfoNew.this);
		id_change_sex_layout_btn.setOnClickListener(this);
		// The header name is cut to seven characters plus "...", as in initshowView. When the
		// contact has a name row, initshowView later rewrites both fields with a leading space.
		nameStr = name;
		if(nameStr.length()>7){
			nameStr = nameStr.substring(0, 7)+"...";
		}
		linkmanname.setText(nameStr);
		linkmanname_ed.setText(name);
		mAddCareButton = (Button) findViewById(R.id.id_add_care_btn);
		mAddCareButton.setOnClickListener(this);
		// Arriving from either care screen, as signalled by their static isactivity flags, hides
		// the edit button, so the contact can only be viewed.
		if(CareNoActivity.isactivity || CaredListActivity.isactivity){
			id_contact_info_edit_btn.setVisibility(View.GONE);
		}
	}
	private String nameStr = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_contact_info_edit_btn://编辑
			editBtnOperate();
			break;
		case R.id.id_contact_info_back_btn://返回
			finish();
			break;
		case R.id.id_contact_info_edit_save://保存
		// Message 1 shows the waiting dialog before message 2 starts the save, so is_save becomes
		// true only once message 2 runs.
		if(!is_save){//如果没有在保存就保存
			HASEDIT = true;
			mHandler.sendEmptyMessage(1);
		}else{
			Toast.makeText(ContactInfoNew.this, "正在保存请稍候...", Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.id_change_sex_layout_btn://切换性别地方
			// The sex chooser, like the group chooser below, opens only while editing or adding.
			if(is_edit || Config.constant_edit_add.equals("0")){
				Full_Light_sel = LayoutInflater.from(ContactInfoNew.this).inflate(
						R.layout.common_1_constant_list, null);
				Full_Light_sel1 = (ListView) Full_Light_sel.findViewById(R.id.delete_commentary);
				TextView del = (TextView) Full_Light_sel.findViewById(R.id.dialog_title);
				del.setText("性别");
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ContactInfoNew.this, 
				        android.R.layout.simple_expandable_list_item_1, 
				        sex_selStrings)
				{
				    public View getView(int position, View convertView, ViewGroup parent)
				    {
				           TextView textView = (TextView) super.getView(position, convertView, parent);
				           textView.setTextColor(Color.BLACK);            
				           return textView;
				     }
				};
				Full_Light_sel1.setAdapter(adapter2);
				
				mDialog = new Dialog(ContactInfoNew.this, R.style.add_dialog);
				mDialog.setContentView(Full_Light_sel);
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.show();
				Full_Light_sel1.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						id_show_sex_tv.setText(sex_selStrings[arg2]);
						mDialog.dismiss();
					}
				});
			}
			break;
		case R.id.sel_group://选择群组地方
			// Rebuilds the static groupName and mText_s from all groups and checks each group
			// whose name appears in groupnameString. With groups A, B, C and groupnameString
			// "A,C", the flags are true, false, true. Matching is by name, so two groups that
			// share a name are both checked.
			if(is_edit || Config.constant_edit_add.equals("0")){
				groupName.clear();
				groupName = Constact.readAllGroupName(ContactInfoNew.this);
				groupNameList1 = new String[groupName.size()];
				mText_s = new boolean[groupName.size()];
				for(int i = 0;i<groupName.size();i++){
					groupNameList1[i] = groupName.get(i).getname();
					mText_s[i] = false;
					if(groupnameString != null){
						String[] nameArray = groupnameString.split(",");
						for(int j = 0;j<nameArray.length;j++){
							if(groupName.get(i).getname().equals(nameArray[j])){
								mText_s[i] = true;
							}
						}
					}
				}
				showdialog();
			}
			break;
		case R.id.id_contact_info_edit_cancel:
			finish();
			// finish() only schedules the close, so the care flags are still cleared by the lines
			// after it.
			if(CareNoActivity.isactivity || CaredListActivity.isactivity){
				CareNoActivity.isactivity = false;
				CaredListActivity.isactivity = false;
			}
			break;
		// Hiding the sex row does not clear id_show_sex_tv, and the save thread still reads its
		// text.
		case R.id.sex_delete_new://切换性别
			id_change_sex_layout_btn.setVisibility(View.GONE);
			break;
		// Hiding the group row leaves groupIdList as it is, so its groups are still written on
		// save.
		case R.id.group_delete_new:
			sel_group.setVisibility(View.GONE);
			break;
		case R.id.id_sel_add:
			Full_Light_sel = LayoutInflater.from(ContactInfoNew.this).inflate(
					R.layout.common_1_constant_list, null);
			Full_Light_sel1 = (ListView) Full_Light_sel.findViewById(R.id.delete_commentary);
			TextView del = (TextView) Full_Light_sel.findViewById(R.id.dialog_title);
			del.setText("更多");
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ContactInfoNew.this, 
			        android.R.layout.simple_expandable_list_item_1, 
			        sex_selMore)
			{
			    public View getView(int position, View convertView, ViewGroup parent)
			    {
			           TextView textView = (TextView) super.getView(position, convertView, parent);
			           textView.setTextColor(Color.BLACK);            
			           return textView;
			     }
			};
			Full_Light_sel1.setAdapter(adapter2);
			
			// This chooser uses its own local dialog, so it does not replace mDialog, which the
			// row choosers use.
			final Dialog d = new Dialog(ContactInfoNew.this, R.style.add_dialog);
			d.setContentView(Full_Light_sel);
			d.show();
			Full_Light_sel1.setOnItemClickListener(new ListView.OnItemClickListener() {
				@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Case 3 asks ContactItemDialog for a title, and onActivityResult passes it to
					// addOneMore under request code 2.
					switch (arg2) {
					case 0://电话
						addOnePhone();
						break;
					case 1://qq
						addOneQQ();
						break;
					case 2://邮箱
						addOneEmail();
						break;
					case 3://自定义
							Intent intent  = new Intent(ContactInfoNew.this,ContactItemDialog.class);
					        startActivityForResult(intent, 2);
					        
							break;
					default:
						break;
					}
					d.dismiss();
				}
			});
			
			break;
			case R.id.id_add_care_btn://通知
				// With several numbers the user picks one in getNumList; with exactly one it is
				// used directly; with none, nothing happens. A non-empty DB_Constant.getdata2(id)
				// result opens the cared list, and an empty one opens the add-care screen.
				if(numList.size()>1){//多个号码
					getNumList();
				}else if(numList.size() == 1){//一个
					if(DB_Constant.getInstance(ContactInfoNew.this).getdata2(id).size()>0){//关注过
						Intent intent = new Intent(ContactInfoNew.this,CaredListActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("name", name);
						intent.putExtra("num", numList.get(0));
						intent.putExtra("typeString","");
						intent.putExtra("notic", "-1");
						startActivity(intent);
					}else{//没关注过的
						Intent addCare = new Intent(ContactInfoNew.this, CareNoActivity.class);
						addCare.putExtra("name", name);
						addCare.putExtra("id", id);
						addCare.putExtra("num", numList.get(0));
						addCare.putExtra("typeString","");
						startActivity(addCare);
					}
				}
			
			default:
			break;
		}
		
	}


	/**
	 * Enters edit mode: cancel replaces back, save replaces edit, and is_edit() converts the
	 * existing rows. The care button stays hidden for the rest of this activity.
	 */
	private void editBtnOperate() {
		is_edit = true;
		id_contact_info_edit_btn.setVisibility(View.GONE);
		id_contact_info_back_btn.setVisibility(View.GONE);
		id_contact_info_edit_save.setVisibility(View.VISIBLE);
		id_contact_info_edit_cancel.setVisibility(View.VISIBLE);
		is_edit();
		mAddCareButton.setVisibility(View.GONE);
	}

	/**
	 * Builds the waiting dialog once; only message 1 of mHandler shows it.
	 */
	private void initdialog() {
		View dialogView = LayoutInflater.from(ContactInfoNew.this).inflate(
				R.layout.load_infomation, null);
		dialog = new AlertDialog.Builder(ContactInfoNew.this).setView(dialogView).create();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int year_c = 0,month_c = 0,day_c = 0;
		String ysString = "",mString="",dString="";
    	switch (requestCode) {
		case 1:
			if(data!=null){
		        if(data.getExtras()!=null)
		        {
		        	year_c = data.getExtras().getInt("Y");
	                 month_c = data.getExtras().getInt("M");
	                 day_c = data.getExtras().getInt("D");
	                 ysString = new StringBuilder().append(year_c).toString();
	                 if (month_c < 10) {
	                     mString = "0" + month_c;
	                 } else {
	                     mString = new StringBuilder().append(month_c).toString();
	                 }

	                 if (day_c < 10) {
	                     dString = "0" + day_c;
	                 } else {
	                     dString = new StringBuilder().append(day_c).toString();
	                 }
		        }
	    	}
			break;
		case 2:
			// A missing intent, missing extras or an empty title adds no row. Otherwise the title
			// from ContactItemDialog becomes the title of the new extra-field row.
			if(data != null && data.getExtras() != null && !data.getExtras().getString("title").equals("")){
				addOneMore(data.getExtras().getString("title"));
			}
			
			break;
		case 3://生日选择后的日期
			if(data!=null){
		        if(data.getExtras()!=null)
		        {
		        	year_c = data.getExtras().getInt("Y");
	                 month_c = data.getExtras().getInt("M");
	                 day_c = data.getExtras().getInt("D");
	                 ysString = new StringBuilder().append(year_c).toString();
	                 // Month and day values below 10 get a leading zero, so month 3 becomes "03"
	                 // and month 11 stays "11".
	                 if (month_c < 10) {
	                     mString = "0" + month_c;
	                 } else {
	                     mString = new StringBuilder().append(month_c).toString();
	                 }

	                 if (day_c < 10) {
	                     dString = "0" + day_c;
	                 } else {
	                     dString = new StringBuilder().append(day_c).toString();
	                 }
		        }
	    	}
			TextView group_item_text = (TextView) vieww.findViewById(R.id.group_item_text);
			// If any part is empty, the placeholder text is shown instead of a partial value.
			if(!ysString.equals("") && !mString.equals("") && !dString.equals("")){
				group_item_text.setText(ysString+"-"+mString+"-"+dString);
			}else{
				group_item_text.setText("暂无信息");
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Asks for confirmation in a dialog and dials through PhoneVector.phone only when confirm is
	 * tapped. The number is fixed when the dialog opens.
	 */
	private void callPhone(final String number) {
        View view = inflater.inflate(R.layout.important_notice_layout, null);
        LinearLayout confirm_del = (LinearLayout) view.findViewById(R.id.confirm_del);
        confirm_del.setVisibility(View.VISIBLE);
        TextView title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setText("拨打电话");
        TextView contact_text = (TextView) view.findViewById(R.id.contact_text);
        contact_text.setText("                    是否拨打电话？                    ");
        Button ok = (Button) view.findViewById(R.id.confirm_btn);
        Button del = (Button) view.findViewById(R.id.cancel_btn);
        final Dialog ad = new Dialog(ContactInfoNew.this,R.style.add_dialog);
        ad.setContentView(view);
        ad.show();
        ok.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View arg0) {
                PhoneVector.phone(ContactInfoNew.this,number);
                ad.dismiss();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
            }
        });
	}
	/**
	 * Lists the contact's numbers from dataListMaps with the confirm and cancel buttons hidden, so
	 * tapping an item both chooses and closes. The tapped position indexes numList, which was
	 * built alongside dataListMaps, and the care routing matches the single-number case in
	 * onClick.
	 */
	private void getNumList() {
		View view  = inflater.inflate(R.layout.common_1_phone_number_multi_layout, null);
		final Dialog dialog =  new Dialog(ContactInfoNew.this,R.style.phone_number_dialog);
		dialog.setContentView(view);
		dialog.show();
		((TextView) view.findViewById(R.id.title)).setText("号码选择");
		view.findViewById(R.id.id_confirm_btn).setVisibility(View.GONE);
		view.findViewById(R.id.id_cancel_btn).setVisibility(View.GONE);
		ListView lv = (ListView) view.findViewById(R.id.id_phone_number_lv);
		PhoneNumberMultiAdapter phoneNumberMultiAdapter = new PhoneNumberMultiAdapter(ContactInfoNew.this,dataListMaps,false);
		lv.setAdapter(phoneNumberMultiAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(DB_Constant.getInstance(ContactInfoNew.this).getdata2(id).size()>0){//关注过
					Intent intent = new Intent(ContactInfoNew.this,CaredListActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("name", name);
					intent.putExtra("num", numList.get(arg2));
					intent.putExtra("typeString","");
					intent.putExtra("notic", "-1");
					startActivity(intent);
				}else{//没关注过的
					Intent addCare = new Intent(ContactInfoNew.this, CareNoActivity.class);
					addCare.putExtra("name", name);
					addCare.putExtra("id", id);
					addCare.putExtra("num", numList.get(arg2));
					addCare.putExtra("typeString","");
					startActivity(addCare);
				}
				dialog.dismiss();
			}
		});
	}
	/**
	 * Shows a multi-choice list over groupNameList1 with mText_s as its checked state. The dialog
	 * writes each toggle into mText_s, so confirm reads the user's final choices from that array.
	 */
	private void showdialog() {
		Dialog dialog = new AlertDialog.Builder(ContactInfoNew.this).setTitle("选择分组")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加"Yes"按钮
		public void onClick(DialogInterface dialog, int which) {
			// Confirm rebuilds groupIdList and groupnameString from scratch. With A and C checked,
			// groupIdList holds their getbirthday() values and the text becomes "A,C". With
			// nothing checked, groupIdList is empty and the placeholder is shown.
			groupnameString = "";
			groupIdList.clear();
			for(int i = 0;i<groupName.size();i++){
				if(mText_s[i] == true){
					groupIdList.add(groupName.get(i).getbirthday());
					if(groupnameString.equals("")){
						groupnameString = groupName.get(i).getname();
					}else{
						groupnameString = groupnameString+","+groupName.get(i).getname();
					}
				}
			}
			id_group_et.setText(groupnameString.equals("") ? "暂无信息" : groupnameString);
		}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		// Cancel keeps groupIdList and groupnameString. Toggles left in mText_s do not survive,
		// because sel_group recomputes mText_s from groupnameString before the next showdialog.
		public void onClick(DialogInterface dialog, int which) {//添加取消
			
		}
		}).setMultiChoiceItems(groupNameList1, mText_s,
				new DialogInterface.OnMultiChoiceClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						// Only logs; the dialog itself keeps the checked state in mText_s.
						for(int i =0; i<groupNameList1.length; i++){//测试
							
							System.out.println("sekllll___:"+mText_s[i]);
							if(i==which && isChecked){
								System.out.println("i__:"+i);
							}
						}
					}
				}
				).create();
				dialog.show();
	}
	/**
	 * Runs the save as a chain of messages on the main thread. Message 1 shows the waiting dialog,
	 * message 2 starts the worker thread, and the thread sends 3 on success or 4 when no phone row
	 * holds a number.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1://打开等待框
				dialog.show();
				// Sending 2 as a separate message returns to the looper once before the save work
				// begins.
				mHandler.sendEmptyMessage(2);
				break;
			case 2://保存
				is_save = true;
				new Thread(){
					public void run() {
							// In add mode, phone rows become kind 0 Linkmans whose type comes from
							// the title: the first, second and third sex_selPhone entries give 2,
							// 1 and 3, and any other title gives 7 with the title as its custom
							// label. data_idList.get(i) supplies the data id for row i.
							if(Config.constant_edit_add.equals("0")){
								perListnew.clear();
								numm = 0;
								for(int i = 0;i<id_phone_layout.getChildCount();i++){
									View view = id_phone_layout.getChildAt(i);
									TextView title = (TextView) view.findViewById(R.id.oneview_title);
									EditText editText = (EditText) view.findViewById(R.id.oneview_content);
									if(!(editText.getText().toString().equals(""))){
										numm++;
										if(title.getText().toString().equals("手机")){
											Linkman l1 = new Linkman(id, name,"0",editText.getText().toString(),"2","",data_idList.get(i));
											l1.setrawcontactId(rawcontactId);
											perListnew.add(l1);
										}else if(title.getText().toString().equals("家庭")){
											Linkman l1 = new Linkman(id, name,"0",editText.getText().toString(),"1","",data_idList.get(i));
											l1.setrawcontactId(rawcontactId);
											perListnew.add(l1);
										}else if(title.getText().toString().equals("工作")){
											Linkman l1 = new Linkman(id, name,"0",editText.getText().toString(),"3","",data_idList.get(i));
											l1.setrawcontactId(rawcontactId);
											perListnew.add(l1);
										}else {
											Linkman l1 = new Linkman(id, name,"0",editText.getText().toString(),"7",title.getText().toString(),data_idList.get(i));
											l1.setrawcontactId(rawcontactId);
											perListnew.add(l1);
										}
									}
								}
								// With no non-empty number, message 4 reports it and nothing is
								// written.
								if(numm == 0){
									mHandler.sendEmptyMessage(4);
								}else{
									for(int i = 0;i<groupIdList.size();i++){
										Linkman l2 = new Linkman(id, name,"4",groupIdList.get(i),"","","");
										l2.setrawcontactId(rawcontactId);
										perListnew.add(l2);
									}
									
									// Email titles are mapped against email_selPhone the same way:
									// first, second and third give 2, 1 and 3, and any other title
									// is saved as type 7 with the title as its label.
									for(int i = 0;i<id_email_layout.getChildCount();i++){
										View view = id_email_layout.getChildAt(i);
										TextView title = (TextView) view.findViewById(R.id.oneview_title);
										EditText editText = (EditText) view.findViewById(R.id.oneview_content);
										if(!(editText.getText().toString().equals(""))){
											if(title.getText().toString().equals("邮箱")){
												Linkman l1 = new Linkman(id, name,"1",editText.getText().toString(),"2","","");
												l1.setrawcontactId(rawcontactId);
												perListnew.add(l1);
											}else if(title.getText().toString().equals("家庭")){
												Linkman l1 = new Linkman(id, name,"1",editText.getText().toString(),"1","","");
												l1.setrawcontactId(rawcontactId);
												perListnew.add(l1);
											}else if(title.getText().toString().equals("工作")){
												Linkman l1 = new Linkman(id, name,"1",editText.getText().toString(),"3","","");
												l1.setrawcontactId(rawcontactId);
												perListnew.add(l1);
											}else{
												Linkman l1 = new Linkman(id, name,"1",editText.getText().toString(),"7",title.getText().toString(),"");
												l1.setrawcontactId(rawcontactId);
												perListnew.add(l1);
											}
										}
									}
									// Constact.AddContacts creates the contact from perListnew and
									// returns its id. That id replaces id here and
									// CaredListActivity.id before the DB_Constant rows are
									// written, so those rows carry the new id.
									name = linkmanname_ed.getText().toString().trim();
									String constacts_id = Constact.AddContacts(ContactInfoNew.this,linkmanname_ed.getText().toString().trim(), perListnew);
									id = constacts_id;
									CaredListActivity.id = constacts_id;
									// The base DB_Constant row holds the sex with an empty value.
									// Its index is "1" when Contact.constactid is empty, and
									// otherwise constactid plus one, so "41" gives "42", since the
									// int sum is formed before the string concatenation. The QQ
									// and extra rows reuse the same index.
									Linkman u1 = new Linkman(id, name,id_show_sex_tv.getText().toString(),"","手机",""
											,Contact.constactid.equals("") ? "1": Integer.valueOf(Contact.constactid)+1+"","","","","0","0","0","0","0","0");
									u1.setrawcontactId(rawcontactId);
									DB_Constant.getInstance(ContactInfoNew.this).save(u1);
									//添加qq
									for(int i = 0;i<id_qq_layout.getChildCount();i++){
											View view = id_qq_layout.getChildAt(i);
											EditText editText = (EditText) view.findViewById(R.id.oneview_content);
											if(!(editText.getText().toString().equals(""))){
												// The fifth argument "0" marks a QQ row and "1" an
												// extra field with its title, matching how
												// initshowView splits rows by getnum5.
												Linkman u = new Linkman(id, name,id_show_sex_tv.getText().toString(),editText.getText().toString(),
														"0","",Contact.constactid.equals("") ? "1": Integer.valueOf(Contact.constactid)+1+""
														,"","","","0","0","0","0","0","0");
												u.setrawcontactId(rawcontactId);
												DB_Constant.getInstance(ContactInfoNew.this).save(u);
											}
									}
									for(int i = 0;i<id_more_layout.getChildCount();i++){
											View view = id_more_layout.getChildAt(i);
											TextView title = (TextView) view.findViewById(R.id.oneview_title);
											EditText editText = (EditText) view.findViewById(R.id.oneview_content);
											if(!(editText.getText().toString().equals(""))){
												Linkman u = new Linkman(id, name,id_show_sex_tv.getText().toString(),editText.getText().toString(),
														"1",title.getText().toString(),Contact.constactid.equals("") ? "1": Integer.valueOf(Contact.constactid)+1+""
														,"","","","0","0","0","0","0","0");
												u.setrawcontactId(rawcontactId);
												System.out.println("title____:"+title.getText().toString());
												DB_Constant.getInstance(ContactInfoNew.this).save(u);
											}
									}
								}
							}else{
								// Edit mode builds the same rows, but names them from the editor.
								// A phone title of "其他" is saved as type 7. A title that matches
								// none of the four labels produces no row, but it still counts in
								// numm.
								perListnew.clear();
								numm = 0;
								for(int i = 0;i<id_phone_layout.getChildCount();i++){
									View view = id_phone_layout.getChildAt(i);
									TextView title = (TextView) view.findViewById(R.id.oneview_title);
									EditText editText = (EditText) view.findViewById(R.id.oneview_content);
									if(!(editText.getText().toString().equals(""))){
										numm++;
										if(title.getText().toString().equals("手机")){
											Linkman l1 = new Linkman(id,linkmanname_ed.getText().toString().trim(),"0",editText.getText().toString(),"2","",data_idList.get(i));
											l1.setrawcontactId(rawcontactId);
											perListnew.add(l1);
										}else if(title.getText().toString().equals("家庭")){
											Linkman l1 = new Linkman(id, linkmanname_ed.getText().toString().trim(),"0",editText.getText().toString(),"1","",data_idList.get(i));
											l1.setrawcontactId(rawcontactId);
											perListnew.add(l1);
										}else if(title.getText().toString().equals("工作")){
											Linkman l1 = new Linkman(id, linkmanname_ed.getText().toString().trim(),"0",editText.getText().toString(),"3","",data_idList.get(i));
											l1.setrawcontactId(rawcontactId);
											perListnew.add(l1);
										}else if(title.getText().toString().equals("其他")) {
											Linkman l1 = new Linkman(id, linkmanname_ed.getText().toString().trim(),"0",editText.getText().toString(),"7",title.getText().toString(),data_idList.get(i));
											l1.setrawcontactId(rawcontactId);
											perListnew.add(l1);
										}
									}
								}
								if(numm == 0){
									mHandler.sendEmptyMessage(4);
								}else{
									// Unlike add mode, blank group ids are skipped here.
									for(int i = 0;i<groupIdList.size();i++){
										if(!groupIdList.get(i).equals("")){
											Linkman l2 = new Linkman(id,linkmanname_ed.getText().toString().trim(),"4",groupIdList.get(i),"","","");
											l2.setrawcontactId(rawcontactId);
											perListnew.add(l2);
										}
									}
									for(int i = 0;i<id_email_layout.getChildCount();i++){
										View view = id_email_layout.getChildAt(i);
										TextView title = (TextView) view.findViewById(R.id.oneview_title);
										EditText editText = (EditText) view.findViewById(R.id.oneview_content);
										if(!(editText.getText().toString().equals(""))){
											if(title.getText().toString().equals("邮箱")){
												Linkman l1 = new Linkman(id, linkmanname_ed.getText().toString().trim(),"1",editText.getText().toString(),"2","","");
												l1.setrawcontactId(rawcontactId);
												perListnew.add(l1);
											}else if(title.getText().toString().equals("家庭")){
												Linkman l1 = new Linkman(id, linkmanname_ed.getText().toString().trim(),"1",editText.getText().toString(),"1","","");
												l1.setrawcontactId(rawcontactId);
												perListnew.add(l1);
											}else if(title.getText().toString().equals("工作")){
												Linkman l1 = new Linkman(id, linkmanname_ed.getText().toString().trim(),"1",editText.getText().toString(),"3","","");
												l1.setrawcontactId(rawcontactId);
												perListnew.add(l1);
											}else{
												Linkman l1 = new Linkman(id, linkmanname_ed.getText().toString().trim(),"1",editText.getText().toString(),"7",title.getText().toString(),"");
												l1.setrawcontactId(rawcontactId);
												perListnew.add(l1);
											}
										}
									}
									//删除原来的数据
									if(!id.equals("")){
										// The contact's record in DB_VictorDatabase is deleted by
										// numeric id before Constact.testUpdate rewrites the
										// contact from perListnew.
										DB_VictorDatabase.getInstance(ContactInfoNew.this).deleteOne(Integer.valueOf(id));
									}
									Constact.testUpdate(ContactInfoNew.this,linkmanname_ed.getText().toString().trim(), perListnew);
									
									//单独添加姓名到手机联络人工具库中
									try{
										// The base row's index is the contact id itself. A failure
										// here, such as an id that is not numeric, is swallowed
										// and skips only this row.
										Linkman u = new Linkman(id, name,id_show_sex_tv.getText().toString(),"","手机","",""+Integer.valueOf(id)
												,"","","","0","0","0","0","0","0");
										u.setrawcontactId(rawcontactId);
										DB_Constant.getInstance(ContactInfoNew.this).save(u);
									}catch(Exception e){
										
									}
									//添加qq
									for(int i = 0;i<id_qq_layout.getChildCount();i++){
											View view = id_qq_layout.getChildAt(i);
											EditText editText = (EditText) view.findViewById(R.id.oneview_content);
											if(!(editText.getText().toString().equals(""))){
												// In edit mode the QQ and extra rows are indexed by
												// the contact id rather than by Contact.constactid.
												Linkman qu = new Linkman(id, name,id_show_sex_tv.getText().toString(),editText.getText().toString(),
														"0","",""+Integer.valueOf(id),"","","","0","0","0","0","0","0");
												qu.setrawcontactId(rawcontactId);
												DB_Constant.getInstance(ContactInfoNew.this).save(qu);
											}
									}
									for(int i = 0;i<id_more_layout.getChildCount();i++){
											View view = id_more_layout.getChildAt(i);
											TextView title = (TextView) view.findViewById(R.id.oneview_title);
											EditText editText = (EditText) view.findViewById(R.id.oneview_content);
											if(!(editText.getText().toString().equals(""))){
												Linkman mu = new Linkman(id, name,id_show_sex_tv.getText().toString(),editText.getText().toString(),
														"1",title.getText().toString(),""+Integer.valueOf(id),"","","","0","0","0","0","0","0");
												mu.setrawcontactId(rawcontactId);
												System.out.println("title____:"+title.getText().toString());
												DB_Constant.getInstance(ContactInfoNew.this).save(mu);
											}
									}
								}
							
							}
							// Message 3 is sent only when numbers were saved; the numm == 0 path
							// has already sent message 4.
							if(numm>0){
								mHandler.sendEmptyMessage(3);
							}
					};
				}.start();
				
				// updateContact runs as soon as the thread starts, before the save finishes, and
				// runs again in message 3 after it.
				ContactDao.updateContact(getApplication());
				break;
				case 3:
					is_edit = false;
					// wasAdd must be read before constant_edit_add is reset to "1", or a new
					// contact would never set the result. After the reset, the next onCreate of
					// this screen takes the edit-mode branch unless the field is set to "0" again.
					boolean wasAdd = Config.constant_edit_add.equals("0");
					Config.constant_edit_add = "1";
					if (CareNoActivity.isactivity || CaredListActivity.isactivity) {
						CareNoActivity.isactivity = false;
						CaredListActivity.isactivity = false;
					}
					dialog.cancel();
					Toast.makeText(ContactInfoNew.this, "保存成功", Toast.LENGTH_SHORT).show();
					is_save = false;
					
					if(wasAdd){//新添加的
						// -1 is Activity.RESULT_OK. The "result" extra "1" is returned only for a
						// newly added contact.
						setResult(-1, new Intent().putExtra("result", "1"));
					}
					ContactDao.updateContact(getApplication());
					finish();
					break;
				case 4:
					// Message 4 leaves edit mode and the rows untouched, so the user can enter a
					// number and save again.
					dialog.cancel();
					is_save = false;
					Toast.makeText(ContactInfoNew.this, "请输入号码", Toast.LENGTH_SHORT).show();
					break;
			default:
				break;
			}
		};
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears both care flags and finishes. The method returns false for every key, so it
		// never reports a key event as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (CareNoActivity.isactivity || CaredListActivity.isactivity) {
				CareNoActivity.isactivity = false;
				CaredListActivity.isactivity = false;
			}
			finish();
		}
		return false;
	}
	@Override
	public void onResume(){
		super.onResume();
		// Paired with onPause: countByChannel gets true when this screen comes to the foreground
		// and false when it leaves, under the same tag.
		Func.countByChannel(this,"ContactInfoNew", true, 0);
	}
	@Override
	public void onPause(){
		super.onPause();
		Func.countByChannel(this,"ContactInfoNew", false, 0);
	}
}
