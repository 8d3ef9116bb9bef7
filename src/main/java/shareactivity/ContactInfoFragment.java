/*
 * Shows one contact's details and lets the user edit and save them. The screen reads name, id and
 * rawcontactId from the launching intent. initshowView loads the contact's rows from Constact and
 * DB_Constant into parallel lists, and addPhoneEditView builds one row view per phone, email and
 * custom entry. Save goes through mHandler: message 1 shows the progress dialog, and message 2
 * starts a background thread that rebuilds Linkman rows from the row views and writes them back.
 * Message 3 then closes the screen, while message 4 reports that no number was entered.
 * data_idList must stay aligned by position with the phone rows, and the static isactivity flags
 * on CareNoActivity and CaredListActivity are shared with those screens.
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import com.v2.activity.CommonDialogActivity;
import com.v2.client.ContactListViewEntity;
import com.v2.common.ContactDao;
import com.v2.fragment.SmsSendFragment;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.sms.SmsSendHome;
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
 * Activity that owns the whole view/edit/save cycle for one contact, and is also the click
 * listener for its fixed buttons.
 */
public class ContactInfoFragment extends Activity implements OnClickListener {
	/**
	 * Created lazily, on the first text change or save click; used to read the care rows stored
	 * for this contact id.
	 */
	private CareDao careDao;
	public static boolean sect_set = false;
	public static String myeditString = "";
	/**
	 * Static, so it outlives this screen; it is set to true whenever a save is started.
	 */
	public static boolean HASEDIT = false;
	/**
	 * Every group read on the group click, in the same order as groupNameList1 and mText_s, so one
	 * index addresses all three.
	 */
	private static List<Linkman> groupName = new ArrayList<Linkman>();
	/**
	 * One checked flag per group, passed to setMultiChoiceItems; the dialog writes toggles into
	 * this array and the positive button reads it back.
	 */
	private static boolean[] mText_s;
	private View Full_Light_sel;
	private RelativeLayout sel_group, id_change_sex_layout_btn;
	private ListView Full_Light_sel1;
	private RelativeLayout id_nick;
	private ContactDao contactDao;
	int tab_flag = 1;
	boolean is_last = false;
	/**
	 * Rows from Constact.testReadOne; getnum1 selects the kind: "0" phone, "1" email, "4" group
	 * id, "5" name row.
	 */
	private List<Linkman> perList = new ArrayList<Linkman>();
	private List<Linkman> perListnew = new ArrayList<Linkman>();
	/**
	 * Phone numbers with dashes removed, index-aligned with numtypeList (type code) and nummyList.
	 */
	private List<String> numList = new ArrayList<String>();// 0
	private List<String> numtypeList = new ArrayList<String>();
	private List<String> nummyList = new ArrayList<String>();
	/**
	 * Non-empty emails, index-aligned with emailtypeList and emailmyList.
	 */
	private List<String> emailList = new ArrayList<String>();// 1
	private List<String> emailtypeList = new ArrayList<String>();
	private List<String> emailmyList = new ArrayList<String>();
	/**
	 * Values from DB_Constant rows whose num5 is "0"; the custom rows with num5 "1" go to moreList
	 * and their titles to moreTitleList.
	 */
	private List<String> qqList = new ArrayList<String>();// 自定义
	private List<String> moreTitleList = new ArrayList<String>();// 自定义
	private List<String> moreList = new ArrayList<String>();// 自定义
	private List<Linkman> vectorpeList = new ArrayList<Linkman>();
	/**
	 * One single-entry map per loaded phone (type code to number), in the same order as numList;
	 * it feeds the number chooser in getNumList.
	 */
	private List<Map<String, String>> dataListMaps = new ArrayList<Map<String, String>>();
	private TextView linkmanname;
	private EditText linkmanname_ed;
	private TextView linkmanname_ed_line;
	private AlertDialog dialog;
	/**
	 * id, name and rawcontactId come from the intent; after a save in add mode id is replaced by
	 * the new contact id. groupnameString holds the group names joined by commas.
	 */
	private String id = "", name = "", rawcontactId = "", groupnameString = "";
	private TextView mContactInfoTextView;



	private String[] groupNameList1;

	private TextView id_show_sex_tv;
	private TextView nick_text, id_group_et;
	private LinearLayout id_phone_layout, id_qq_layout, id_email_layout,
			id_more_layout;
	private Button id_contact_info_back_btn, id_contact_info_edit_cancel,
			id_contact_info_edit_btn, id_contact_info_edit_save, id_sel_add;
	private LayoutInflater inflater;
	/**
	 * True while rows show their edit fields; is_edit() reads it to pick each row's visibility.
	 */
	private boolean is_edit = false;
	/**
	 * Options of the "more" dialog; position 0 appends a phone row.
	 */
	private String[] sex_selMore = new String[] { "号码" };
	/**
	 * Phone type labels. The save thread maps these exact strings to type codes 2, 1 and 3.
	 */
	private String[] sex_selPhone = new String[] { "手机", "家庭", "工作" };

	private List<String> groupNameList111 = new ArrayList<String>();
	private List<String> groupIdList = new ArrayList<String>();
	/**
	 * One entry per phone row: the stored data id for loaded numbers, "" for added rows. Save
	 * reads it by the row's index in id_phone_layout, so each delete removes the same index before
	 * removing the view.
	 */
	private List<String> data_idList = new ArrayList<String>();// 记录数据库的每个号码id

	/**
	 * True from the start of a save until message 3 or 4; it makes a second save tap only show a
	 * toast.
	 */
	private boolean is_save = false;
	/**
	 * Set to true by a phone text change when a number stored for this contact's care plans is no
	 * longer among the entered numbers; the save button then shows a warning first. Nothing here
	 * sets it back to false.
	 */
	private boolean result = false;
	private boolean isChange = true;
	boolean is_con = false;

	private View vieww = null;
	/**
	 * Loop index shared by addOnePhone and is_edit while they walk the phone rows.
	 */
	private int posion = -1;
	/**
	 * Counts the non-empty phone rows during a save; zero sends message 4 instead of writing
	 * anything.
	 */
	private int numm = 0;
	private String nameStr = "";
	private String numString = "";
	/**
	 * Nickname from the DB_Constant kind "3" row, or from the nickname dialog; upnick stores it on
	 * save.
	 */
	private String call = "";
	/**
	 * Current phone numbers, each keyed by itself, used as a set by the text watcher's check.
	 */
	private Map<String, String> phoneMap = new HashMap<String, String>();
	private String pageName = "ContactInfoFragment";
	/**
	 * One reused event record; each handler sets its name and inserts it through dao.
	 */
	private ShiJianCaiJi event = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the dialog exists before mHandler uses it, the intent extras are read
		// before inintView shows the name, the views are bound before initshowView fills them, and
		// edit mode is switched on last so it covers the rows just built.
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.constant_info_new);
		dao = new ShiJianCaiJiDao(getApplication());
		event.setPageName(pageName);
		ActivityManage.getInstance().addAct(this);
		initdialog();
		getdataFromlastactivity();
		inintView();
		initshowView();
		editBtnOperate();
	}

	/**
	 * Reloads every display list from the stores and rebuilds the rows. Any exception is printed
	 * and stops the rest of the load.
	 */
	private void initshowView() {
		// data_idList and dataListMaps are not in this clear list, so they keep growing if this
		// runs twice.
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
		try {
			perList = Constact.testReadOne(id, this);
			System.out.println("perList__:" + perList.size() + "---" + id
					+ "---" + rawcontactId + "---" + name);
			groupnameString = "";
			for (int i = 0; i < perList.size(); i++) {
				System.out.println("name____:" + perList.get(i).getname() + "--"
						+ perList.get(i).getnum1() + "--"
						+ perList.get(i).getnum2().replace("-", "") + "--"
						+ perList.get(i).getnum4());
				// Phone rows: dashes are stripped, so "138-0000-0000" is kept as "13800000000";
				// the type code, data id and map entry are kept at the same index.
				if (perList.get(i).getnum1().equals("0")) {
					numList.add(perList.get(i).getnum2().replace("-", ""));
					numtypeList.add(perList.get(i).getnum3());
					data_idList.add(perList.get(i).getnum5());
					nummyList.add(perList.get(i).getnum4());
					Map<String, String> dataMap = new HashMap<String, String>();
					dataMap.put(perList.get(i).getnum3(), perList.get(i)
							.getnum2());
					dataListMaps.add(dataMap);
				}
				if (perList.get(i).getnum1().equals("1")
						&& !perList.get(i).getnum2().equals("")) {
					emailList.add(perList.get(i).getnum2());
					emailtypeList.add(perList.get(i).getnum3());
					emailmyList.add(perList.get(i).getnum4());
				}
				// Group rows: each id is looked up to a name and appended with a comma, so groups
				// A then B give "A,B".
				if (perList.get(i).getnum1().equals("4")
						&& !perList.get(i).getnum2().equals("")) {
					groupIdList.add(perList.get(i).getnum2());
					System.out.println("groupnameString" + groupnameString);
					if (groupnameString.equals("")
							&& !groupnameString.equals(null)) {
						groupnameString = Constact.read_group_name(perList
								.get(i).getnum2(), this);
					} else
						groupnameString += ","
								+ Constact.read_group_name(perList.get(i)
										.getnum2(), this);
				}
				// The name row shows the intent's name, not the stored one. A name longer than 7
				// characters is cut to its first 7 followed by "...".
				if (perList.get(i).getnum1().equals("5")
						&& !perList.get(i).getnum2().equals("")) {
					perList.get(i).setnum2(name);
					nameStr = name;
					if (nameStr.length() > 7) {
						nameStr = nameStr.substring(0, 7) + "...";
					}
					linkmanname.setText(" " + nameStr);
					linkmanname_ed.setText(" " + name);
					mContactInfoTextView.setText(name);
				}
			}
			// Extra data is looked up by contact id first. When none is found, it is looked up by
			// rawcontactId, and the sex is then shown only if the stored name (num2) matches the
			// current name. A sex of "" or "0" leaves the view unchanged.
			vectorpeList = DB_Constant.getInstance(this).getdatas(id);
			if (vectorpeList.size() > 0) {
				System.out.println("sex1_____:"
						+ vectorpeList.get(0).getnum3());
				if (!vectorpeList.get(0).getnum3().equals("")
						&& !vectorpeList.get(0).getnum3().equals("0")) {
					id_show_sex_tv.setText(vectorpeList.get(0).getnum3());
				}
			} else {
				vectorpeList = DB_Constant.getInstance(this).getdatas(
						rawcontactId);
				if (vectorpeList.size() > 0) {
					System.out.println("sex2_____:"
							+ vectorpeList.get(0).getnum3() + "---"
							+ vectorpeList.get(0).getnum2());
					if (!vectorpeList.get(0).getnum3().equals("")
							&& !vectorpeList.get(0).getnum3().equals("0")
							&& vectorpeList.get(0).getnum2().equals(name)) {
						id_show_sex_tv.setText(vectorpeList.get(0).getnum3());
					}
				}
			}

			// num5 splits the extra rows: "0" goes to the qq list, and "1" goes to the custom list
			// with num6 as its title. Empty values are skipped.
			for (int i = 0; i < vectorpeList.size(); i++) {
				System.out.println("sex_____:" + vectorpeList.get(i).getnum3());
				if (!vectorpeList.get(i).getnum4().equals("")
						&& vectorpeList.get(i).getnum5().equals("0")) {
					qqList.add(vectorpeList.get(i).getnum4());
				}
				if (!vectorpeList.get(i).getnum4().equals("")
						&& vectorpeList.get(i).getnum5().equals("1")) {
					moreList.add(vectorpeList.get(i).getnum4());
					System.out.println("more_title___:"
							+ vectorpeList.get(i).getnum6());
					moreTitleList.add(vectorpeList.get(i).getnum6());
				}
			}
			addPhoneEditView();
			if(!groupnameString.equals("")&&!groupnameString.equals(null))
			{
				id_group_et.setText(groupnameString);
			};
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 从上个activity得到传递过来的数据
	 */
	private void getdataFromlastactivity() {
		// The name, id and rawcontactId extras are read as given; inintView later calls
		// name.length(), so the intent is expected to carry a name.
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		id = intent.getStringExtra("id");
		rawcontactId = intent.getStringExtra("rawcontactId");
		System.out.println("ddddd____:" + id + "---" + rawcontactId);
		if (contactDao == null) {
			contactDao = new ContactDao(getApplication());
		}
	}

	/**
	 * 展示手机号码，自定义
	 */
	private void addPhoneEditView() {
		// Rebuilds all four containers from the lists, so the row order here defines the indexes
		// used later by save and delete.
		id_phone_layout.removeAllViews();
		id_email_layout.removeAllViews();
		id_qq_layout.removeAllViews();
		id_more_layout.removeAllViews();

		System.out.println("numList:" + numList.size());
		phoneMap.clear();
		for (int i = 0; i < numList.size(); i++) {
			View view = inflater.inflate(
					R.layout.common_1_constant_edit_oneview, null);
			id_phone_layout.addView(view);
			final TextView textView = (TextView) view
					.findViewById(R.id.oneview_text);
			TextView oneview_title = (TextView) view
					.findViewById(R.id.oneview_title);
			// Type codes map to labels: "2" mobile, "1" home, "3" work, and anything else falls
			// back to the mobile label. Save turns the label back into a code.
			if (numtypeList.get(i).equals("2")) {
				oneview_title.setText("手机");
			} else if (numtypeList.get(i).equals("1")) {
				oneview_title.setText("家庭");
			} else if (numtypeList.get(i).equals("3")) {
				oneview_title.setText("工作");
			}else{
				oneview_title.setText("手机");
			}
			System.out.println("name11____:" + numList.get(i));
			textView.setText(numList.get(i));
			final EditText editText = (EditText) view
					.findViewById(R.id.oneview_content);
			editText.setText(numList.get(i).replace(" ", ""));
			//监听输入框文字变换，如果存在，退出编辑时，给予提示
			phoneMap.put(numList.get(i), numList.get(i));
			editText.addTextChangedListener(new TextWatcher() {
		        @Override  
		        public void onTextChanged(CharSequence s, int start, int before, int count) {  
		        }

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// Before a change the old text is dropped from phoneMap, and after it the new
					// trimmed text is added, so the map follows the field. For example, editing
					// "123" to "1234" removes "123" and adds "1234".
					numString = editText.getText().toString();
					phoneMap.remove(numString);
				}

				@Override
				public void afterTextChanged(Editable s) {
					phoneMap.put(editText.getText().toString().trim(), editText.getText().toString().trim());
					boolean b = false;
					// Each care row's num8 is checked against phoneMap first; if none is missing,
					// the DB_Constant rows' num3 values are checked. Any stored number that is not
					// present sets result.
					if(careDao == null){
						careDao = new CareDao(getApplication());
					}
					List<Linkman> lt = careDao.getLinkManById(id);
					if(lt != null){
						for(Linkman l : lt){
							if(l.getnum8() != null){
								if((phoneMap == null && phoneMap.size() <= 0) || 
										!phoneMap.containsKey(l.getnum8())){
									b = true;
									break;
								}
							}
						}
					}
					if(!b){
						lt = DB_Constant.getInstance(getApplication()).getAllTypeData3(id);
						if(lt != null){
							for(Linkman l : lt){
								if(l.getnum3() != null){
									if((phoneMap == null && phoneMap.size() <= 0) || 
											!phoneMap.containsKey(l.getnum3())){
										b = true;
										break;
									}
								}
							}
						}
					}
					if(b){
						result = true;
					}
				}
		    });
			final TextView phone = (TextView) view
					.findViewById(R.id.phone_info);
			final TextView mes = (TextView) view.findViewById(R.id.mes_info);
			phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					event.setEventName("click phone");
					dao.insert(event);
					System.out.println("num1___:" + textView.getText().toString());
					// Calls the number shown in the row's TextView, not the edited text, after a
					// confirm dialog.
					callPhone(textView.getText().toString());
				}
			});
			mes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					event.setEventName("click message");
					dao.insert(event);
					// Closes the tracked activities, opens the SMS screen, and 200 ms later
					// replaces SmsSendFragment.mList with this contact and number; this screen
					// then finishes.
					ActivityManage.getInstance().finishAct();
					Intent intent2 = new Intent(ContactInfoFragment.this,
							SmsSendHome.class);
					startActivity(intent2);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							SmsSendFragment.mList.clear();
							ContactListViewEntity contactListViewEntity = new ContactListViewEntity();
							contactListViewEntity.setContactId(id);
							contactListViewEntity.setName(name);
							contactListViewEntity.setNumber(textView.getText().toString());
							SmsSendFragment.mList.add(contactListViewEntity);
						} }, 200);
					finish();
				}
			});
		}
		// The email label follows the type code ("1" home, "3" work, else the email label); save
		// maps these labels back to codes.
		for (int i = 0; i < emailList.size(); i++) {
			View view = inflater.inflate(R.layout.common_1_constant_edit_oneview1, null);
			id_email_layout.addView(view);
			((TextView) view.findViewById(R.id.oneview_title)).setText("1".equals(emailtypeList.get(i)) ? "家庭" : "3".equals(emailtypeList.get(i)) ? "工作" : "邮箱");
			((TextView) view.findViewById(R.id.oneview_text)).setText(emailList.get(i));
			((EditText) view.findViewById(R.id.oneview_content)).setText(emailList.get(i));
		}
		// Custom rows take their title from moreTitleList at the same index and show the value
		// with spaces removed in the edit field.
		for (int i = 0; i < moreList.size(); i++) {
			View view = inflater.inflate(
					R.layout.common_1_constant_edit_oneview1, null);
			id_more_layout.addView(view);
			TextView oneview_title = (TextView) view
					.findViewById(R.id.oneview_title);
			oneview_title.setText(moreTitleList.get(i));
			TextView textView = (TextView) view.findViewById(R.id.oneview_text);
			textView.setText(moreList.get(i));
			EditText editText = (EditText) view
					.findViewById(R.id.oneview_content);
			editText.setText(moreList.get(i).replace(" ", ""));
		}

	}

	/**
	 * Adds an empty phone row and appends "" to data_idList, so the new row's index has a data id
	 * entry. It then walks every phone row, not only the new one, putting each into edit state and
	 * rebinding its listeners.
	 */
	private void addOnePhone() {
		data_idList.add("");
		final View view = inflater.inflate(
				R.layout.common_1_constant_edit_oneview, null);
		id_phone_layout.addView(view);
		posion = 0;
		// requestFocus runs for each row in turn, so the last row, the new one, ends up focused.
		while(posion < id_phone_layout.getChildCount()){
			final View viewephone = id_phone_layout.getChildAt(posion);
			RelativeLayout layout = (RelativeLayout) viewephone.findViewById(R.id.r1);
			final TextView textView = (TextView) viewephone
					.findViewById(R.id.oneview_text);
			final EditText editText = (EditText) viewephone
					.findViewById(R.id.oneview_content);
			final TextView oneview_delete = (TextView) viewephone
					.findViewById(R.id.oneview_delete_new);
			final TextView oneview_title_right = (TextView) viewephone
					.findViewById(R.id.oneview_title_right);
			final TextView oneview_title = (TextView) viewephone
					.findViewById(R.id.oneview_title);
			RelativeLayout selPhoneMsLayout = (RelativeLayout) viewephone.findViewById(R.id.sel_phone_mes);
			selPhoneMsLayout.setVisibility(View.GONE);
			// Unsigned digits with a decimal point: only digits and '.' can be typed into the
			// number field.
			editText.setKeyListener(new DigitsKeyListener(false, true));
			final TextView phone = (TextView) viewephone
					.findViewById(R.id.phone_info);
			final TextView mes = (TextView) viewephone.findViewById(R.id.mes_info);
			textView.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			oneview_delete.setVisibility(View.VISIBLE);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			editText.requestFocusFromTouch();
			oneview_title_right.setVisibility(View.VISIBLE);
			oneview_delete.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					event.setEventName("click delete");
					dao.insert(event);
					// The row's current index is removed from data_idList before the view goes,
					// which keeps the later rows aligned with their data ids.
					data_idList.remove(id_phone_layout.indexOfChild(viewephone));
					id_phone_layout.removeView(viewephone);
				}
			});
			phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					event.setEventName("click phone");
					dao.insert(event);
					System.out.println("num1___:" + textView.getText().toString());
					callPhone(textView.getText().toString());
				}
			});
			mes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					event.setEventName("click message");
					dao.insert(event);
					ActivityManage.getInstance().finishAct();
					// Unlike the loaded rows, this message action opens HomeActivity, then fills
					// SmsSendFragment.mList after 200 ms.
					Intent intent2 = new Intent(ContactInfoFragment.this,
							HomeActivity.class);
					startActivity(intent2);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							SmsSendFragment.mList.clear();
							ContactListViewEntity contactListViewEntity = new ContactListViewEntity();
							contactListViewEntity.setContactId(id);
							contactListViewEntity.setName(name);
							contactListViewEntity.setNumber(textView.getText().toString());
							SmsSendFragment.mList.add(contactListViewEntity);
						} }, 200);
					finish();
				}
			});
			oneview_title.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					event.setEventName("click title");
					dao.insert(event);
					// The type chooser only opens in edit mode; picking an entry writes that label
					// into the row title.
					posion = id_phone_layout.getChildCount();
					System.out.println("my___posion_____:"+posion);
					if (is_edit) {
						Full_Light_sel = LayoutInflater.from(
								ContactInfoFragment.this).inflate(
								R.layout.common_1_constant_list, null);
						Full_Light_sel1 = (ListView) Full_Light_sel
								.findViewById(R.id.delete_commentary);
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
								ContactInfoFragment.this,
								android.R.layout.simple_expandable_list_item_1,
								sex_selPhone) {
							public android.view.View getView(int position,
									android.view.View convertView,
									android.view.ViewGroup parent) {
								TextView textView = (TextView) super.getView(
										position, convertView, parent);
								textView.setTextColor(Color.BLACK);
								return textView;
							}
						};
						Full_Light_sel1.setAdapter(adapter2);
						mDialog = new Dialog(ContactInfoFragment.this,
								R.style.add_dialog);
						mDialog.setContentView(Full_Light_sel);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						Full_Light_sel1
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										event.setEventName("click add more");
										dao.insert(event);
										oneview_title
												.setText(sex_selPhone[arg2]);
										mDialog.dismiss();

									}
								});
					}
				}
			});
			posion++;
		}
		
	}

	/**
	 * 增加一条自定义条目
	 * 
	 * @param title
	 */
	private void addOneMore(String title) {
		// Adds one custom row with the given title ("" becomes the "other" label). The loop only
		// acts on the last child, which is the row just added.
		final View view = inflater.inflate(
				R.layout.common_1_constant_edit_oneview1, null);
		id_more_layout.addView(view);
		for (int i = 0; i < id_more_layout.getChildCount(); i++) {
			if (i == id_more_layout.getChildCount() - 1) {
				final View viewemore = id_more_layout.getChildAt(i);
				RelativeLayout lRelativeLayout = (RelativeLayout) viewemore.findViewById(R.id.r1);
				TextView oneview_title = (TextView) viewemore
						.findViewById(R.id.oneview_title);
				TextView textView = (TextView) viewemore
						.findViewById(R.id.oneview_text);
				EditText editText = (EditText) viewemore
						.findViewById(R.id.oneview_content);
				TextView oneview_delete = (TextView) viewemore
						.findViewById(R.id.oneview_delete_new);
				TextView oneview_title_right = (TextView) viewemore
						.findViewById(R.id.oneview_title_right);
				if(title.equals("")){
					oneview_title.setText("其他");					
				}else{
					oneview_title.setText(title);
				}
				textView.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
				oneview_delete.setVisibility(View.VISIBLE);
				// Custom rows have no type chooser, so the right arrow stays hidden.
				oneview_title_right.setVisibility(View.GONE);
				oneview_delete.setOnClickListener(new OnClickListener() {
	
					@Override
					public void onClick(View arg0) {
						event.setEventName("click delete");
						dao.insert(event);
						System.out.println("del______:");
						id_more_layout.removeView(viewemore);
					}
				});
			}
		}
		

	}

	/**
	 * 编辑
	 */
	private void is_edit() {
		// Switches every phone and custom row between display mode (TextView) and edit mode
		// (EditText, delete button and, for phones, the type arrow), and rebinds the delete and
		// title handlers on each row.
		posion =0;
		while(posion < id_phone_layout.getChildCount()) {
			final View viewephone = id_phone_layout.getChildAt(posion);
			final TextView textView = (TextView) viewephone
					.findViewById(R.id.oneview_text);
			final EditText editText = (EditText) viewephone
					.findViewById(R.id.oneview_content);
			final TextView oneview_delete = (TextView) viewephone
					.findViewById(R.id.oneview_delete_new);
			final TextView oneview_title_right = (TextView) viewephone
					.findViewById(R.id.oneview_title_right);
			final TextView oneview_title = (TextView) viewephone
					.findViewById(R.id.oneview_title);
			final RelativeLayout selPhoneMsLayout = (RelativeLayout) viewephone.findViewById(R.id.sel_phone_mes);
			if (is_edit) {
				textView.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
				oneview_delete.setVisibility(View.VISIBLE);
				oneview_title_right.setVisibility(View.VISIBLE);
				// The call/message bar is hidden in both modes.
				selPhoneMsLayout.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				editText.setVisibility(View.GONE);
				oneview_delete.setVisibility(View.GONE);
				oneview_title_right.setVisibility(View.GONE);
				selPhoneMsLayout.setVisibility(View.GONE);
			}
			oneview_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					event.setEventName("click delete");
					dao.insert(event);
					System.out.println("del______:");
					// Deleting removes the matching data_idList entry by the row's current index
					// first, so later rows keep their ids.
					data_idList.remove(id_phone_layout.indexOfChild(viewephone));
					id_phone_layout.removeView(viewephone);
				}
			});
			oneview_title.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					event.setEventName("click title");
					dao.insert(event);
					if (is_edit) {
						Full_Light_sel = LayoutInflater.from(
								ContactInfoFragment.this).inflate(
								R.layout.common_1_constant_list, null);
						Full_Light_sel1 = (ListView) Full_Light_sel
								.findViewById(R.id.delete_commentary);
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
								ContactInfoFragment.this,
								android.R.layout.simple_expandable_list_item_1,
								sex_selPhone) {
							public android.view.View getView(int position,
									android.view.View convertView,
									android.view.ViewGroup parent) {
								TextView textView = (TextView) super.getView(
										position, convertView, parent);
								textView.setTextColor(Color.BLACK);
								return textView;
							}
						};
						Full_Light_sel1.setAdapter(adapter2);
						mDialog = new Dialog(ContactInfoFragment.this,
								R.style.add_dialog);
						mDialog.setContentView(Full_Light_sel);
						mDialog.setCanceledOnTouchOutside(true);
						mDialog.show();
						Full_Light_sel1
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										event.setEventName("click add more");
										dao.insert(event);
										if(arg2 != 2 && arg2 == sex_selPhone.length-1){
											Intent intent = new Intent(ContactInfoFragment.this, ContactItemDialog.class);
											startActivityForResult(intent, 4);
										}else{
											// The chosen label replaces the row title; save later
											// reads this label to decide the stored type code.
											oneview_title
											.setText(sex_selPhone[arg2]);
										}
										mDialog.dismiss();

									}
								});
					}
				}
			});
			posion++;
		}
		for (int i = 0; i < id_more_layout.getChildCount(); i++) {
			final View view = id_more_layout.getChildAt(i);
			TextView textView = (TextView) view.findViewById(R.id.oneview_text);
			EditText editText = (EditText) view
					.findViewById(R.id.oneview_content);
			TextView oneview_delete = (TextView) view
					.findViewById(R.id.oneview_delete_new);
			TextView oneview_title_right = (TextView) view
					.findViewById(R.id.oneview_title_right);
			if (is_edit) {
				textView.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
				oneview_delete.setVisibility(View.VISIBLE);
				oneview_title_right.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				editText.setVisibility(View.GONE);
				oneview_delete.setVisibility(View.GONE);
				oneview_title_right.setVisibility(View.GONE);
			}
			oneview_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					event.setEventName("click delete");
					dao.insert(event);
					System.out.println("del______:");
					// Custom rows have no id list, so deleting only removes the view.
					id_more_layout.removeView(view);
				}
			});
		}
		// Only entering edit mode shows the add button and the name editor here; leaving edit mode
		// does not hide them again.
		if (is_edit) {
			id_sel_add.setVisibility(View.VISIBLE);
			linkmanname_ed.setVisibility(View.VISIBLE);
			linkmanname_ed_line.setVisibility(View.VISIBLE);
			linkmanname.setVisibility(View.GONE);
		}
	}

	/**
	 * 相关控件初始化
	 */
	private void inintView() {
		// Binds the views and wires the fixed buttons to this activity's onClick.
		mContactInfoTextView = (TextView) this
				.findViewById(R.id.id_contact_info_tv);
		id_phone_layout = (LinearLayout) this
				.findViewById(R.id.id_phone_layout);
		id_qq_layout = (LinearLayout) this.findViewById(R.id.id_qq_layout);
		id_email_layout = (LinearLayout) this
				.findViewById(R.id.id_email_layout);
		id_more_layout = (LinearLayout) this.findViewById(R.id.id_more_layout);
		sel_group = (RelativeLayout) this.findViewById(R.id.sel_group);
		sel_group.setOnClickListener(this);
		id_contact_info_back_btn = (Button) this
				.findViewById(R.id.id_contact_info_back_btn);
		id_contact_info_edit_cancel = (Button) this
				.findViewById(R.id.id_contact_info_edit_cancel);
		id_contact_info_edit_btn = (Button) this
				.findViewById(R.id.id_contact_info_edit_btn);
		id_contact_info_edit_save = (Button) this
				.findViewById(R.id.id_contact_info_edit_save);
		id_sel_add = (Button) this.findViewById(R.id.id_sel_add);

		id_contact_info_back_btn.setOnClickListener(this);
		id_contact_info_edit_cancel.setOnClickListener(this);
		id_contact_info_edit_btn.setOnClickListener(this);
		id_contact_info_edit_save.setOnClickListener(this);
		id_sel_add.setOnClickListener(this);
		findViewById(R.id.id_add_care_btn).setOnClickListener(this);

		id_group_et = (TextView) this.findViewById(R.id.id_group_et);
		nick_text = (TextView) this.findViewById(R.id.nick_text);
		id_nick = (RelativeLayout) this.findViewById(R.id.id_nick);
		id_nick.setOnClickListener(this);

		id_show_sex_tv = (TextView) this.findViewById(R.id.id_show_sex_tv);
		id_change_sex_layout_btn = (RelativeLayout) this
				.findViewById(R.id.id_change_sex_layout_btn);
		linkmanname = (TextView) this.findViewById(R.id.linkmanname);
		linkmanname_ed = (EditText) this.findViewById(R.id.linkmanname_ed);
		linkmanname_ed_line = (TextView) this
				.findViewById(R.id.linkmanname_ed_line);
		inflater = LayoutInflater.from(this);

		id_change_sex_layout_btn.setOnClickListener(this);
		nameStr = name;
		// Same 7-character cut as initshowView: the header shows the short form and the editor the
		// full name.
		if (nameStr.length() > 7) {
			nameStr = nameStr.substring(0, 7) + "...";
		}
		linkmanname.setText(nameStr);
		linkmanname_ed.setText(name);
		// Coming from either care screen hides the edit button.
		if (CareNoActivity.isactivity || CaredListActivity.isactivity) {
			id_contact_info_edit_btn.setVisibility(View.GONE);;
		}
		// The nickname is the first kind "3" row for this contact; with none, call stays "" and
		// the nick view keeps its layout text.
		List<Linkman> linkman = DB_Constant.getInstance(this).getAlldata4nick(id, "3");
		if(linkman.size() >0){
			call = linkman.get(0).getnum2();
			nick_text.setText(call);
		}else{
			call = "";
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch logs its event first, then acts.
		switch (v.getId()) {
		case R.id.id_contact_info_edit_btn:
			event.setEventName("click edit");
			dao.insert(event);
			editBtnOperate();
			break;
		case R.id.id_contact_info_back_btn:
			event.setEventName("click back");
			dao.insert(event);
			finish();
			break;
		case R.id.id_contact_info_edit_save:
			event.setEventName("click edit save");
			dao.insert(event);
			if(careDao==null){
				careDao=new CareDao(getApplication());
			}
			// A pending care-number change asks for confirmation first. Otherwise a save starts
			// unless one is already running.
			if(result){
				showServiceLogDialog("此人有设置的发送计划，如果修改计划可能失效!", false);
			}else if (!is_save) {
				HASEDIT = true;
				mHandler.sendEmptyMessage(1);
			} else {
				Toast.makeText(this, "正在保存请稍候...", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.id_change_sex_layout_btn:
			event.setEventName("click sex");
			dao.insert(event);
			// Sex and group can only be changed in edit mode or while Config.constant_edit_add is
			// "0".
			if(is_edit || Config.constant_edit_add.equals("0")){
				final String[] sexes = { "男", "女" };
				new AlertDialog.Builder(this).setTitle("性别").setItems(sexes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						id_show_sex_tv.setText(sexes[which]);
					}
				}).show();
			}
			break;
		case R.id.sel_group:
			event.setEventName("click group");
			dao.insert(event);
			if(is_edit || Config.constant_edit_add.equals("0")){
				// Each group whose name appears in groupnameString starts out checked. For
				// example, "A,B" pre-checks the groups named A and B.
				groupName.clear();
				groupName = Constact.readAllGroupName(this);
				groupNameList1 = new String[groupName.size()];
				mText_s = new boolean[groupName.size()];
				for (int i = 0; i < groupName.size(); i++) {
					groupNameList1[i] = groupName.get(i).getname();
					mText_s[i] = false;
					if (groupnameString != null) {
						String[] nameArray = groupnameString.split(",");
						for (int j = 0; j < nameArray.length; j++) {
							if (groupName.get(i)
									.getname().equals(nameArray[j])) {
								mText_s[i] = true;
							}
						}
					}
				}
				showdialog();
			}
			
			break;
		case R.id.id_contact_info_edit_cancel:
			event.setEventName("click edit cancel");
			dao.insert(event);
			finish();
			// Cancel both finishes and clears the care screens' flags, like the back key.
			if (CareNoActivity.isactivity || CaredListActivity.isactivity) {
				CareNoActivity.isactivity = false;
				CaredListActivity.isactivity = false;
			}
			break;
		case R.id.id_nick:
			event.setEventName("click nick");
			dao.insert(event);
			// Opens the shared dialog screen with request 6. The field is prefilled with the
			// current nickname, or with the name when there is none.
			CommonDialogActivity.usrName = name;
			CommonDialogActivity.listData.clear();
			Intent dialogAct = new Intent(this,
					CommonDialogActivity.class);
			dialogAct.putExtra("type", "add_call");
			dialogAct.putExtra("title", "设置称呼");
			dialogAct.putExtra("content", "");
			dialogAct.putExtra("et_content", call.equals("")?name:call);
			dialogAct.putExtra("show_bottom_layout", true);
			dialogAct.putExtra("contactId", String.valueOf(id));
			startActivityForResult(dialogAct, 6);
			break;
		case R.id.sex_delete_new:
			event.setEventName("click sex edit");
			dao.insert(event);
			this.id_change_sex_layout_btn.setVisibility(View.GONE);
			break;
		case R.id.group_delete_new:
			event.setEventName("click group edit");
			dao.insert(event);
			this.sel_group.setVisibility(View.GONE);
			break;
		case R.id.id_sel_add:
			event.setEventName("click add more");
			dao.insert(event);
			// Shows the "more" list; position 0 adds a phone row, and position 1 opens
			// ContactItemDialog with request 2, whose title comes back in onActivityResult.
			Full_Light_sel = LayoutInflater.from(this).inflate(
					R.layout.common_1_constant_list, null);
			Full_Light_sel1 = (ListView) Full_Light_sel
					.findViewById(R.id.delete_commentary);
			TextView dialog_title = (TextView) Full_Light_sel
					.findViewById(R.id.dialog_title);
			dialog_title.setText("更多");
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
					android.R.layout.simple_expandable_list_item_1, sex_selMore) {
				public android.view.View getView(int position,
						android.view.View convertView,
						android.view.ViewGroup parent) {
					TextView textView = (TextView) super.getView(position,
							convertView, parent);
					textView.setTextColor(Color.BLACK);
					return textView;
				}
			};
			Full_Light_sel1.setAdapter(adapter2);
			final Dialog d = new Dialog(this, R.style.add_dialog);
			d.setContentView(Full_Light_sel);
			d.show();
			Full_Light_sel1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					event.setEventName("click add more");
					dao.insert(event);
					switch (arg2) {
					case 0:
						addOnePhone();
						break;
					case 1:
						Intent intent = new Intent(ContactInfoFragment.this, ContactItemDialog.class);
						startActivityForResult(intent, 2);
						break;
					default:
						break;
					}
					d.dismiss();
				}
			});
			break;
		case R.id.id_add_care_btn:
			event.setEventName("click add care");
			dao.insert(event);
			// With several numbers the user picks one; with one number it is used directly; with
			// none nothing happens. getdata2 rows decide between the cared list and the not-cared
			// screen.
			if (numList.size() > 1) {
				getNumList();
			} else if (numList.size() == 1) {
				List<Linkman> linkmanlist = new ArrayList<Linkman>();
				linkmanlist=DB_Constant.getInstance(this).getdata2(id);
				if(linkmanlist.size()>0){
					Intent intent1 = new Intent(ContactInfoFragment.this, CaredListActivity.class);
					intent1.putExtra("id", id);
					intent1.putExtra("name", name);
					intent1.putExtra("num", numList.get(0));
					intent1.putExtra("typeString", "");
					intent1.putExtra("notic","-1");
					ContactInfoFragment.this.startActivity(intent1);
				}else{
					Intent intent = new Intent(ContactInfoFragment.this, CareNoActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("id", id);
					intent.putExtra("num", numList.get(0));
					intent.putExtra("typeString", "");
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Confirmation before saving. The confirm_btn view is labelled as cancel and only dismisses,
	 * while the cancel_btn view is labelled as OK and starts the save.
	 */
	private void showServiceLogDialog(String noticcontent,boolean b){
		View view1 = LayoutInflater.from(this)
				.inflate(
						R.layout.important_notice_layout_fail,
						null);
		((LinearLayout) view1
				.findViewById(R.id.confirm_del)).setVisibility(View.VISIBLE);
		((TextView) view1
				.findViewById(R.id.title_text))
				.setText("温馨提示");
		TextView contact=(TextView) view1
				.findViewById(R.id.contact_text);
		contact.setText(noticcontent);
		Button ok = (Button) view1
				.findViewById(R.id.confirm_btn);
		Button del = (Button) view1
				.findViewById(R.id.cancel_btn);
		final Dialog ad = new Dialog(this,R.style.add_dialog);
		ad.setContentView(view1);
		ad.show();
		ok.setText("取消");
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				event.setEventName("click cancel");
				dao.insert(event);
				ad.dismiss();
			}
		});
		del.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
		del.setTextColor(getResources().getColor(R.color.gray));
		del.setText("确定");
		del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				event.setEventName("click ok");
				dao.insert(event);
				if (!is_save) {
					// isChange is set to false only on this path.
					isChange = false;
					HASEDIT = true;
					mHandler.sendEmptyMessage(1);
				} else {
					Toast.makeText(ContactInfoFragment.this, "正在保存请稍候...", Toast.LENGTH_SHORT)
							.show();
				}
				ad.dismiss();
			}
		});
	}
	/**
	 * Replaces the nickname: the contact's kind "3" row is always deleted, and a new one is saved
	 * only when the text is non-empty once spaces are removed, so a blank nickname just clears it.
	 * Errors are printed.
	 */
	private void upnick(String callString) {
		try {
			DB_Constant.getInstance(this).deleteOnedata4(id,"3");
			if(!callString.replace(" ", "").equals("")){
				Linkman nick = new Linkman(id, callString, "","", "3","","","","","","","","","","","");
				nick.setnum16(id);
				DB_Constant.getInstance(this).savedata4(nick);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 编辑
	 */
	private void editBtnOperate() {
		// is_edit must be true before is_edit() runs, because that method reads it for every row.
		is_edit = true;
		id_contact_info_edit_btn.setVisibility(View.GONE);;
		id_contact_info_back_btn.setVisibility(View.GONE);;
		id_contact_info_edit_save.setVisibility(View.VISIBLE);
		id_contact_info_edit_cancel.setVisibility(View.VISIBLE);
		is_edit();
	}

	/**
	 * Runs the save in steps on the UI thread; the heavy part runs on a background thread started
	 * by message 2, which posts 3 or 4 back.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The progress dialog is shown first, and the work is queued as message 2 so that
				// the dialog is shown before the work starts.
				dialog.show();
				mHandler.sendEmptyMessage(2);
				break;
			case 2:
				// phoneMap is cleared and is_save set before the thread starts, so a second save
				// tap only shows a toast.
				phoneMap.clear();
				is_save = true;
				new Thread() {
					public void run() {
						String constacts_id = "";
						// "0" marks add mode: the contact is created with AddContacts. Any other
						// value updates the existing contact with testUpdate.
						if (Config.constant_edit_add.equals("0")) {
							perListnew.clear();
							numm = 0;
							
							for (int i = 0; i < id_phone_layout
									.getChildCount(); i++) {
								final View view = id_phone_layout
										.getChildAt(i);
								TextView title = (TextView) view
										.findViewById(R.id.oneview_title);
								EditText num = (EditText) view
										.findViewById(R.id.oneview_content);
								if (!num.getText().toString().equals("")) {
									numm++;
									// Label to type code: mobile 2, home 1, work 3, anything else
									// 7 with the label kept as the custom type. The data id is
									// taken by the row's position.
									if (title.getText().toString()
											.equals("手机")) {
										Linkman user = new Linkman(
												id,
												name,
												"0",
												num.getText()
														.toString()
														.replace(
																" ",
																""),
												"2", "",
												data_idList
														.get(i));
										user.setrawcontactId(rawcontactId);
										perListnew.add(user);
									} else if (title.getText()
											.toString().equals(
													"家庭")) {
										Linkman user = new Linkman(
												id,
												name,
												"0",
												num.getText()
														.toString()
														.replace(
																" ",
																""),
												"1", "",
												data_idList
														.get(i));
										user.setrawcontactId(rawcontactId);
										perListnew.add(user);
									} else if (title.getText()
											.toString().equals(
													"工作")) {
										Linkman user = new Linkman(
												id,
												name,
												"0",
												num.getText()
														.toString()
														.replace(
																" ",
																""),
												"3", "",
												data_idList
														.get(i));
										user.setrawcontactId(rawcontactId);
										perListnew.add(user);
									} else {
										Linkman user = new Linkman(
												id,
												name,
												"0",
												num.getText()
														.toString()
														.replace(
																" ",
																""),
												"7", title.getText()
														.toString(),
												data_idList
														.get(i));
										user.setrawcontactId(rawcontactId);
										perListnew.add(user);
									}
								}
							}
							// With no non-empty phone row nothing is written, and message 4 tells
							// the user.
							if (numm == 0) {
								mHandler.sendEmptyMessage(4);
							} else {
								for (int i = 0; i < groupIdList.size(); i++) {
									Linkman user = new Linkman(id,
											name, "4",
											groupIdList.get(i), "",
											"", "");
									user.setrawcontactId(rawcontactId);
									perListnew.add(user);
								}

								for (int i = 0; i < id_email_layout
										.getChildCount(); i++) {
									final View view = id_email_layout
											.getChildAt(i);
									TextView title = (TextView) view
											.findViewById(R.id.oneview_title);
									EditText num = (EditText) view
											.findViewById(R.id.oneview_content);
									if (!num.getText().toString().equals("")) {
										// Email labels map the same way: the email label 2, home
										// 1, work 3, others 7 with their label.
										if (title.getText().toString()
												.equals("邮箱")) {
											Linkman user = new Linkman(
													id,
													name,
													"1",
													num.getText()
															.toString(),
													"2", "", "");
											user.setrawcontactId(rawcontactId);
											perListnew.add(user);
										} else if (title.getText()
												.toString().equals(
														"家庭")) {
											Linkman user = new Linkman(
													id,
													name,
													"1",
													num.getText()
															.toString(),
													"1", "", "");
											user.setrawcontactId(rawcontactId);
											perListnew.add(user);
										} else if (title.getText()
												.toString().equals(
														"工作")) {
											Linkman user = new Linkman(
													id,
													name,
													"1",
													num.getText()
															.toString()
															.replace(
																	" ",
																	""),
													"3", "", "");
											user.setrawcontactId(rawcontactId);
											perListnew.add(user);
										} else {
											Linkman user = new Linkman(
													id,
													name,
													"1",
													num.getText()
															.toString()
															.replace(
																	" ",
																	""),
													"7", title.getText()
															.toString(),
													"");
											user.setrawcontactId(rawcontactId);
											perListnew.add(user);
										}
									}
								}
								// The edited name is used for the new contact, and the returned id
								// becomes this screen's id and CaredListActivity.id.
								name = linkmanname_ed.getText().toString().trim();
								constacts_id = Constact
										.AddContacts(
												ContactInfoFragment.this,
												linkmanname_ed
														.getText()
														.toString()
														.trim(),
												perListnew);
								id = constacts_id;
								CaredListActivity.id = id;
								// The extra row's sequence value is "1" when Contact.constactid is
								// empty, else that value plus one; for example "41" gives "42".
								Linkman user = new Linkman(
										id,
										name,
										id_show_sex_tv.getText()
												.toString(),
										"", "手机", "",
										Contact.constactid
												.equals("") ? "1"
												: ""
														+ (Integer
																.valueOf(Contact.constactid) + 1),
										"", "", "", "0", "0", "0",
										"0", "0", "0");
								user.setrawcontactId(rawcontactId);
								DB_Constant.getInstance(
										ContactInfoFragment.this)
										.save(user);
								// qq rows are saved with num5 "0" and custom rows with num5 "1"
								// plus their title, the same split that initshowView reads back.
								for (int i = 0; i < id_qq_layout
										.getChildCount(); i++) {
									final View view = id_qq_layout
											.getChildAt(i);
									EditText num = (EditText) view
											.findViewById(R.id.oneview_content);
									if (!num.getText().toString().equals("")) {
										Linkman qqu = new Linkman(
												id,
												name,
												id_show_sex_tv.getText()
														.toString(),
												num.getText().toString(),
												"0",
												"",
												Contact.constactid
														.equals("") ? "1"
														: ""
																+ (Integer
																		.valueOf(Contact.constactid) + 1),
												"", "", "", "0",
												"0", "0", "0", "0",
												"0");
										qqu.setrawcontactId(rawcontactId);
										DB_Constant.getInstance(
												ContactInfoFragment.this)
												.save(qqu);
									}
								}
								for (int i = 0; i < id_more_layout
										.getChildCount(); i++) {
									final View view = id_more_layout
											.getChildAt(i);
									TextView title = (TextView) view
											.findViewById(R.id.oneview_title);
									EditText num = (EditText) view
											.findViewById(R.id.oneview_content);
									if (!num.getText().toString().equals("")) {
										Linkman qqu = new Linkman(
												id,
												name,
												id_show_sex_tv.getText()
														.toString(),
												num.getText().toString(),
												"1",
												title.getText().toString(),
												Contact.constactid
														.equals("") ? "1"
														: ""
																+ (Integer
																		.valueOf(Contact.constactid) + 1),
												"", "", "", "0",
												"0", "0", "0", "0",
												"0");
										qqu.setrawcontactId(rawcontactId);
										System.out.println("title____:"
												+ title.getText()
														.toString());
										DB_Constant.getInstance(
												ContactInfoFragment.this)
												.save(qqu);
									}
								}
							}
						} else {
							perListnew.clear();
							numm = 0;
							
							// Edit mode uses the edited name for every row and records each saved
							// number in phoneMap. Only the mobile, home, work and "other" labels
							// are kept; rows with any other label are skipped.
							for (int i = 0; i < id_phone_layout
									.getChildCount(); i++) {
								final View view = id_phone_layout
										.getChildAt(i);
								TextView title = (TextView) view
										.findViewById(R.id.oneview_title);
								EditText num = (EditText) view
										.findViewById(R.id.oneview_content);
								if (!num.getText().toString().equals("")) {
									numm++;
									if (title.getText().toString()
											.equals("手机")) {
										Linkman user = new Linkman(
												id,
												linkmanname_ed
														.getText()
														.toString()
														.trim(),
												"0", num.getText().toString(),
												"2", "",
												data_idList
														.get(i));
										user.setrawcontactId(rawcontactId);
										phoneMap.put(num.getText().toString(), num.getText().toString());
										perListnew.add(user);
									} else if (title.getText()
											.toString().equals(
													"家庭")) {
										Linkman user = new Linkman(
												id,
												linkmanname_ed
														.getText()
														.toString()
														.trim(),
												"0", num.getText().toString(),
												"1", "",
												data_idList
														.get(i));
										phoneMap.put(num.getText().toString(), num.getText().toString());
										user.setrawcontactId(rawcontactId);
										perListnew.add(user);
									} else if (title.getText()
											.toString().equals(
													"工作")) {
										Linkman user = new Linkman(
												id,
												linkmanname_ed
														.getText()
														.toString()
														.trim(),
												"0", num.getText().toString(),
												"3", "",
												data_idList
														.get(i));
										phoneMap.put(num.getText().toString(), num.getText().toString());
										user.setrawcontactId(rawcontactId);
										perListnew.add(user);
									} else if(title.getText()
											.toString().equals("其他")){
										Linkman user = new Linkman(
												id,
												linkmanname_ed
														.getText()
														.toString()
														.trim(),
												"0", num.getText().toString(),
												"7", title.getText().toString(),
												data_idList
														.get(i));
										user.setrawcontactId(rawcontactId);
										phoneMap.put(num.getText().toString(), num.getText().toString());
										perListnew.add(user);
									}
								}
							}
							if (numm == 0) {
								mHandler.sendEmptyMessage(4);
							} else {
								// Empty group ids are skipped in edit mode.
								for (int i = 0; i < groupIdList.size(); i++) {
									if(!groupIdList.get(i).equals("")){
										Linkman user = new Linkman(id,
												linkmanname_ed
												.getText()
												.toString()
												.trim(),
												"4", groupIdList.get(i),
												"", "", "");
										user.setrawcontactId(rawcontactId);
										perListnew.add(user);
									}
								}

								for (int i = 0; i < id_email_layout
										.getChildCount(); i++) {
									final View view = id_email_layout
											.getChildAt(i);
									TextView title = (TextView) view
											.findViewById(R.id.oneview_title);
									EditText num = (EditText) view
											.findViewById(R.id.oneview_content);
									if (!num.getText().toString().equals("")) {
										if (title.getText().toString()
												.equals("邮箱")) {
											Linkman user = new Linkman(
													id,
													linkmanname_ed
															.getText()
															.toString()
															.trim(),
													"1",
													num.getText()
															.toString(),
													"2", "", "");
											user.setrawcontactId(rawcontactId);
											perListnew.add(user);
										} else if (title.getText()
												.toString().equals(
														"家庭")) {
											Linkman user = new Linkman(
													id,
													linkmanname_ed
															.getText()
															.toString()
															.trim(),
													"1",
													num.getText()
															.toString(),
													"1", "", "");
											user.setrawcontactId(rawcontactId);
											perListnew.add(user);
										} else if (title.getText()
												.toString().equals(
														"工作")) {
											Linkman user = new Linkman(
													id,
													linkmanname_ed
															.getText()
															.toString()
															.trim(),
													"1",
													num.getText()
															.toString(),
													"3", "", "");
											user.setrawcontactId(rawcontactId);
											perListnew.add(user);
										} else if (title.getText()
												.toString().equals("其他")){
											Linkman user = new Linkman(
													id,
													linkmanname_ed
															.getText()
															.toString()
														    .trim(),
													"1",
													num.getText()
														    .toString(),
													"7",
													 title.getText()
													    .toString(),
													"");
											user.setrawcontactId(rawcontactId);
											perListnew.add(user);
										}
									}
								}
								// The old DB_VictorDatabase row for this id is removed before the
								// nickname and the contact rows are rewritten.
								if(!id.equals("")){
									DB_VictorDatabase.getInstance(
											ContactInfoFragment.this)
											.deleteOne(Integer.valueOf(id));
								}
								upnick(call);//更新数据库中称呼的信息
								Constact.testUpdate(
										ContactInfoFragment.this,
										linkmanname_ed.getText()
												.toString().trim(),
										perListnew);
								try {
									// The sequence value is the id passed through Integer.valueOf,
									// so "007" is stored as "7". A failure in this save is caught
									// and ignored.
									Linkman user = new Linkman(
											id,
											name,
											id_show_sex_tv.getText().toString(),
											"", "手机", "",""+Integer.valueOf(id), "", "",
											"", "0", "0", "0", "0", "0",
											"0");
									user.setrawcontactId(rawcontactId);
									DB_Constant.getInstance(ContactInfoFragment.this).save(user);
								} catch (Exception e) {
								}
								for (int i = 0; i < id_qq_layout
										.getChildCount(); i++) {
									final View view = id_qq_layout
											.getChildAt(i);
									EditText num = (EditText) view
											.findViewById(R.id.oneview_content);
									if (!num.getText().toString().equals("")) {
										Linkman qqu = new Linkman(
												id,
												name,
												id_show_sex_tv.getText()
														.toString(),
												num.getText().toString(),
												"0",
												"",
												""+Integer.valueOf(id), "", "",
												"", "0", "0", "0", "0",
												"0", "0");
										qqu.setrawcontactId(rawcontactId);
										DB_Constant.getInstance(
												ContactInfoFragment.this)
												.save(qqu);
									}
								}
								for (int i = 0; i < id_more_layout
										.getChildCount(); i++) {
									final View view = id_more_layout
											.getChildAt(i);
									TextView title = (TextView) view
											.findViewById(R.id.oneview_title);
									EditText num = (EditText) view
											.findViewById(R.id.oneview_content);
									if (!num.getText().toString().equals("")) {
										Linkman qqu = new Linkman(
												id,
												name,
												id_show_sex_tv.getText()
														.toString(),
												num.getText().toString(),
												"1",
												title.getText().toString(),
												""+Integer.valueOf(id), "", "",
												"", "0", "0", "0", "0",
												"0", "0");
										qqu.setrawcontactId(rawcontactId);
										System.out.println("title____:"
												+ title.getText()
														.toString());
										DB_Constant.getInstance(
												ContactInfoFragment.this)
												.save(qqu);
									}
								}
							}
						}
						// Only a save that wrote something refreshes ContactDao, waits a second,
						// and then posts message 3.
						if (numm > 0) {
							try {
								ContactDao.updateContact(ContactInfoFragment.this);
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mHandler.sendEmptyMessage(3);
						}
					}
				}.start();
				break;
			case 3:
				// Leaves edit mode and switches Config back to edit ("1"). If the save was an add,
				// it returns RESULT_OK with result "1" to the caller, then closes.
				is_edit = false;
				boolean wasAdd = Config.constant_edit_add.equals("0");
				Config.constant_edit_add = "1";
				if (CareNoActivity.isactivity
						|| CaredListActivity.isactivity) {
					CareNoActivity.isactivity = false;
					CaredListActivity.isactivity = false;
				}
				dialog.cancel();
				
				Toast.makeText(ContactInfoFragment.this, "保存成功",
						Toast.LENGTH_SHORT).show();
				is_save = false;
				if(wasAdd){
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				}
				finish();
				break;
			case 4:
				// Resets the saving flag so the user can fix the numbers and save again.
				dialog.cancel();
				is_save = false;
				Toast.makeText(ContactInfoFragment.this,
						"请输入号码", Toast.LENGTH_SHORT)
						.show();
			default:
				break;
			}
		}
	};
	private Dialog mDialog;

	/**
	 * Builds the progress dialog used by messages 1, 3 and 4.
	 */
	private void initdialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.load_infomation, null);
		dialog = new AlertDialog.Builder(this).setView(dialogView).create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String ysString = "", mString = "", dString = "";
		switch (requestCode) {
		case 1:
			if(data != null){
				if(data.getExtras()!=null){
					int year_c = data.getExtras().getInt("Y");
					int month_c = data.getExtras().getInt("M");
					int day_c = data.getExtras().getInt("D");
					String y_wString = year_c + "";
					String m_wString, d_wString;
					if (month_c < 10) {
						m_wString = "0" + month_c;
					} else {
						m_wString = month_c + "";
					}
					if (day_c < 10) {
						d_wString = "0" + day_c;
					} else {
						d_wString = day_c + "";
					}
				};
			}
			break;
		// A non-empty title from ContactItemDialog adds a custom row with that title.
		case 2:
			if (data != null) {
				if (!data.getExtras().getString("title").equals("")) {
					String title = data.getExtras().getString("title");
					addOneMore(title);
				}
			}

			break;
		case 3:
			if (data != null) {
				if (data.getExtras() != null) {
					int year_c = data.getExtras().getInt("Y");
					int month_c = data.getExtras().getInt("M");
					int day_c = data.getExtras().getInt("D");
					ysString = year_c + "";
					// Month and day are zero-padded to two digits; for example, month 3 and day 12
					// give "03" and "12".
					if (month_c < 10) {
						mString = "0" + month_c;
					} else {
						mString = month_c + "";
					}
					if (day_c < 10) {
						dString = "0" + day_c;
					} else {
						dString = day_c + "";
					}
				};
			}
			TextView group_item_text = (TextView)  vieww.findViewById(R.id.group_item_text);
			// If any part is empty the no-information text is shown, otherwise the parts are
			// joined with dashes.
			if(ysString.equals("")||mString.equals("")||dString.equals("")){
				group_item_text.setText("暂无信息");
			}else{
				group_item_text.setText(ysString + "-" + mString+ "-" + dString);
			}
			break;		
		case 6:
			// The new nickname is only kept in call and shown here; upnick writes it to the
			// database at save time. An empty nickname shows the no-information text.
			if(resultCode == RESULT_OK){
				call = data.getExtras().getString("call");
				nick_text.setText(call.equals("")?"暂无信息":call);
			}
			break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	

	/*
	 * 调用手机打电话的方法
	 */
	private void callPhone(final String number) {
		// Shows a confirm dialog; only the confirm button dials, through PhoneVector.phone.
		final View view = inflater.inflate(
				R.layout.important_notice_layout, null);
		((LinearLayout) view.findViewById(R.id.confirm_del))
				.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.title_text))
				.setText("拨打电话");
		((TextView) view.findViewById(R.id.contact_text))
				.setText("                    是否拨打电话？                    ");
		Button ok = (Button) view.findViewById(R.id.confirm_btn);
		Button del = (Button) view.findViewById(R.id.cancel_btn);
		final Dialog ad = new Dialog(this,R.style.add_dialog);
		ad.setContentView(view);
		ad.show();
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				event.setEventName("click ok");
				dao.insert(event);
				PhoneVector.phone(ContactInfoFragment.this,number);
				ad.dismiss();
			}
		});
		del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				event.setEventName("click cancel");
				dao.insert(event);
				ad.dismiss();
			}
		});
	}

	/**
	 * 显示多号码
	 */
	private void getNumList() {
		// Lists every loaded phone. The tapped position indexes numList, so dataListMaps and
		// numList must stay in the same order.
		View view = inflater.inflate(R.layout.common_1_phone_number_multi_layout, null);
		final Dialog dialog=new Dialog(ContactInfoFragment.this,R.style.phone_number_dialog);
		dialog.setContentView(view);
		dialog.show();
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("号码选择");
		view.findViewById(R.id.id_confirm_btn).setVisibility(View.GONE);
		view.findViewById(R.id.id_cancel_btn).setVisibility(View.GONE);
		ListView lv = (ListView) view.findViewById(R.id.id_phone_number_lv);
		PhoneNumberMultiAdapter phoneNumberMultiAdapter = new PhoneNumberMultiAdapter(ContactInfoFragment.this, dataListMaps, false);
		lv.setAdapter(phoneNumberMultiAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				event.setEventName("list item click listener");
				dao.insert(event);
				List<Linkman> list = new ArrayList<Linkman>();
				// Existing getdata2 rows open the cared list, otherwise the not-cared screen,
				// passing the chosen number.
				list=DB_Constant.getInstance(ContactInfoFragment.this).getdata2(id);
				if(list.size()>0){
					Intent intent1 = new Intent(ContactInfoFragment.this, CaredListActivity.class);
					intent1.putExtra("id", id);
					intent1.putExtra("name", name);
					intent1.putExtra("num", numList.get(position));
					intent1.putExtra("typeString", "");
					intent1.putExtra("notic","-1");
					ContactInfoFragment.this.startActivity(intent1);
				}else{
					Intent intent = new Intent(ContactInfoFragment.this, CareNoActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("id", id);
					intent.putExtra("num", numList.get(position));
					intent.putExtra("typeString", "");
					startActivity(intent);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Group picker over groupNameList1 with mText_s as the checked state. OK rebuilds groupIdList
	 * from each checked group's getbirthday value and groupnameString from their names joined by
	 * commas; with none checked the field shows the no-information text.
	 */
	private void showdialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择分组")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						event.setEventName("click ok");
						dao.insert(event);
						groupnameString = "";
						groupIdList.clear();
						for (int i = 0; i < groupName.size(); i++) {
							if (mText_s[i]) {
								groupIdList.add(groupName.get(i)
										.getbirthday());
								if (groupnameString.equals("")) {
									groupnameString = groupName.get(i)
											.getname();
								} else {
									groupnameString += ","
											+ groupName.get(i)
													.getname();
								}
							}
						}
						id_group_et.setText(groupnameString.equals("")?"暂无信息":groupnameString);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						event.setEventName("click cancel");
						dao.insert(event);
					}
				})
				.setMultiChoiceItems(groupNameList1, mText_s,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								event.setEventName("click ok");
								dao.insert(event);
								// The per-item listener only logs; the checked state itself is
								// kept in mText_s.
								for (int i = 0; i < groupNameList1.length; i++) {
									System.out
											.println("sekllll___:"
													+ mText_s[i]);
									if (i == which) {
										if (isChecked) {
											System.out.println("i__:"
													+ i);
										}
									}
								}
							}

						}).create();
		dialog.show();
	}

	/**
	 * 返回键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back clears both care screens' flags and finishes; the method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回键按下
			this.event.setEventName("click KEYCODE_BACK");
			dao.insert(this.event);
			if (CareNoActivity.isactivity
					|| CaredListActivity.isactivity) {
				CareNoActivity.isactivity = false;
				CaredListActivity.isactivity = false;
			}
			finish();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start count on resume is paired with the stop count in onPause, both under
		// "ContactInfoNew".
		Func.countByChannel(this, "ContactInfoNew",
				true, 0);
	}
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "ContactInfoNew",
				false, 0);
	}

}
