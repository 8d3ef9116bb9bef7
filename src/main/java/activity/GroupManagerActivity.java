/*
 * Lists the device's contact groups from ContactsContract.Groups and lets the user add new ones
 * through a dialog that rejects empty and duplicate names. A checkbox switches the list adapter in
 * and out of edit mode. listData and mEditCheckBox are static, so read_group and isGroup can be
 * called without an instance. read_group refills the same list object the adapter holds, and the
 * adapter then needs notifyDataSetChanged. isGroup hides the edit checkbox when there are no
 * groups.
 */
package activity;

import adapter.GroupManagerListviewAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.v2.common.ContactDao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Func;
import common.GroupManagerLvEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerActivity extends Activity implements View.OnClickListener
{
	private Button mGroupManagerBackButton;
	private ListView mListView;
	private GroupManagerListviewAdapter mGroupManagerAdapter = null;
	private Context mContext;
	private LayoutInflater mInflater;
	
	private TextView addGroupButton;
	
	private Dialog builder;
	
	public static CheckBox mEditCheckBox;
	/**
	 * This list instance is handed to the adapter in initParam. Later reloads clear and refill it
	 * in place, and never replace it.
	 */
	public static List<GroupManagerLvEntity> listData = null;
	//数据采集********************
		private String pageName="GroupManagerActivity";
		private ShiJianCaiJi pageEvent=new ShiJianCaiJi();
		private ShiJianCaiJiDao dao=null;
	//****************************
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_manager);
		//数据采集************
		dao=new ShiJianCaiJiDao(getApplication());
		pageEvent.setPageName(pageName);
		//********************
		initParam();
		initListener();
	}

	private void initParam()
	{
		// Order matters here: the list must exist before the adapter and read_group use it, and
		// mEditCheckBox must be found before isGroup runs.
		listData =new ArrayList<GroupManagerLvEntity>();
		mContext = this;
		mInflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = (ListView)findViewById(R.id.id_group_manager_listview);
		mEditCheckBox = (CheckBox)findViewById(R.id.id_group_manager_edit_cb);
		mGroupManagerBackButton = (Button)findViewById(R.id.group_manager_back_btn);
		addGroupButton = (TextView) findViewById(R.id.id_add_group_btn);
		mGroupManagerAdapter = new GroupManagerListviewAdapter(this, listData);
		mListView.setAdapter(mGroupManagerAdapter);
		read_group(this);
		isGroup();
	}

	public static void isGroup() {
		// Requires mEditCheckBox to be set, meaning it depends on initParam having run and
		// onDestroy not yet having cleared it.
		if (listData.size()==0) {
			mEditCheckBox.setVisibility(View.GONE);
		}else {
			mEditCheckBox.setVisibility(View.VISIBLE);
		}
	}
	private void initListener()
	{
		mGroupManagerBackButton.setOnClickListener(this);
		addGroupButton.setOnClickListener(this);
		mEditCheckBox.setOnCheckedChangeListener(new EditCbChangeListener());
		mListView.setOnItemClickListener(new GroupNameListViewListener());
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.id_add_group_btn://新建分组
				//数据采集************
				pageEvent.setEventName("click add group");
				dao.insert(pageEvent);
				//********************
				showNewDialog(R.id.id_add_group_btn);
				break;
			case R.id.group_manager_back_btn:
				//数据采集************
				pageEvent.setEventName("click back");
				dao.insert(pageEvent);
				//********************
				finish();
				break;
			default:
				break;
		}
	}
	@SuppressLint("NewApi")
	public void showNewDialog(int id) 
	{
		final View view = mInflater.inflate(R.layout.layout_new_group, null);
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title_tv);
		TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message_tv);
		final EditText dialogEt = (EditText) view.findViewById(R.id.new_group_et);
		Button okButton = (Button) view.findViewById(R.id.ok_btn);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);

		// Only the add-group id builds a dialog; any other id shows nothing.
		switch (id) {
    		case R.id.id_add_group_btn:
    			dialogTitle.setText("新建分组");
    			dialogMessage.setVisibility(View.GONE);
    			dialogEt.setHint("请输入分组名称");
    			// A new Dialog is made on each call, and builder keeps the latest one so the OK
    			// and Cancel handlers dismiss it.
    			builder = new Dialog(mContext, R.style.add_dialog);
    			builder.setContentView(view);
    			builder.show();
    			okButton.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					//数据采集************
    					pageEvent.setEventName("click okButton");
    					dao.insert(pageEvent);
    					//********************
    					String name = dialogEt.getText().toString();
    					// A name that is blank after trimming is rejected.
    					if (name == null || name.trim().equals("")) {
    						Toast.makeText(GroupManagerActivity.this,"请输入组名", Toast.LENGTH_SHORT).show();
    						return;
    					}else {
							boolean isExist = false;
							for(GroupManagerLvEntity g : listData){
								// Compares the trimmed input with each existing title exactly, so
								// "Work " matches "Work" but "work" does not.
								if(dialogEt.getText().toString().trim().equals(g.getGroupName())){
									isExist = true;
									break;
								}
							}
							if(isExist){
								Toast.makeText(getApplication(), "该分组已存在，请重新输入!", Toast.LENGTH_SHORT).show();
								return;
							}
							// The group is inserted and the list reloaded first, so isGroup sees
							// the new entry and shows the edit checkbox before the dialog closes.
							new_group(name);
							isGroup();
							builder.dismiss();
						}
    				}
    			});
                cancelButton.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View view) {
        				//数据采集************
            			pageEvent.setEventName("click cancelButton");
            			dao.insert(pageEvent);
            			//********************
        				builder.dismiss();
        			}
        		});
    			break;
            default:
    			break;
		}
	}

    private void new_group(String name) 
    {
      ContentValues valuess = new ContentValues();
      valuess.put(ContactsContract.Groups.TITLE, name);
      // Inserts a group row with only its title set, then reloads every group instead of appending
      // locally.
      getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, valuess);
      read_group(this);
      ContactDao.updateContact(getApplication());     
      mGroupManagerAdapter.notifyDataSetChanged();
    }
    
	public static void read_group(Context con)
	{
		// Clearing and refilling in place keeps the adapter's reference valid. The cursor is read
		// to its end and closed.
		listData.clear();
	      Cursor cursor = con.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null, null, null, null);
	      while (cursor.moveToNext())
	      {
	    	String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
	        long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));
	        GroupManagerLvEntity item = new GroupManagerLvEntity();
	        item.setGroupName(name);
	        // The numeric row id is stored as text, for example 5 becomes "5".
	        item.setId1(id+"");
	        listData.add(item);
	      }
	      cursor.close();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(this, "GroupManager", true, 0);
	}
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "GroupManager", false, 0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if the checkbox belongs to this activity, so a newer
		// instance that has already set it keeps its own.
		if (mEditCheckBox != null && mEditCheckBox.getContext() == this) {
			mEditCheckBox = null;
		}
	}
		
	
	class EditCbChangeListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) 
		{
			// Checked means edit mode: the back button is hidden and the checkbox changes its
			// background. Both branches call hideEditLayout(true), so they differ only in the
			// showEditLayout flag and the button visibility.
			if (isChecked) 
			{
				mEditCheckBox.setBackgroundResource(R.drawable.btn_confirm_bg);
				mGroupManagerBackButton.setVisibility(View.GONE);
				mGroupManagerAdapter.showEditLayout(true);
				mGroupManagerAdapter.hideEditLayout(true);
			}
			else
			{
				mGroupManagerBackButton.setVisibility(View.VISIBLE);
				mEditCheckBox.setBackgroundResource(R.drawable.btn_group_manager_edit);
				mGroupManagerAdapter.showEditLayout(false);
				mGroupManagerAdapter.hideEditLayout(true);
			}	
		}
	}
	
	class GroupNameListViewListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
		{
			// Item taps act only outside edit mode, where they pass the tapped position to the
			// adapter.
			if(!mEditCheckBox.isChecked())
			{
				mGroupManagerAdapter.hideEditLayout(false);
				mGroupManagerAdapter.selectItem(position);
			}
		}
	}
	
}
