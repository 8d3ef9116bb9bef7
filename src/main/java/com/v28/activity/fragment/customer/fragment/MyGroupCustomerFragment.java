/*
 * Shows the contact groups held in the static MyContactActivity.group, list and map in an
 * expandable list, and lets the user create a new contacts group. onCreateView posts runable_HB
 * after 500 ms, and refresh() (the MyThreadInter callback) posts it again; it calls setUpdate. If
 * the shared list is still empty, setUpdate shows a spinner and starts ThreadForLoadData with this
 * fragment. Otherwise refreshData recomputes each group's selection and the adapter is either
 * notified or rebuilt by setData. Creating a group inserts a row into ContactsContract.Groups,
 * rereads GroupManagerActivity.listData and opens SelectContactActivity. The static flags index,
 * shiFoShuaXin and shiFoZhanKai carry state between calls.
 */
package com.v28.activity.fragment.customer.fragment;

import activity.GroupManagerActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.activity.h.MyThreadInter;
import com.v2.common.ContactDao;
import com.v28.activity.fragment.customer.adapter.GroupCustomerListViewAdapter;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.GroupManagerLvEntity;
import common.ThreadForLoadData;

import java.util.ArrayList;

import shareactivity.SelectContactActivity;

public class MyGroupCustomerFragment extends Fragment implements MyThreadInter,View.OnClickListener{
	/**
	 * 申请一个静态static ActivityInterface对象实现刷新
	 */
	public static ActivityInterface INTE ;

	/**
	 * 声明全局变量
	 */
	private ExpandableListView lv ;
	private GroupCustomerListViewAdapter ta ;
	private TextView tv_add_group ;
	/**
	 * When non-null, the next setData selects this group, expands it if shiFoZhanKai is set, then
	 * resets it to null so it takes effect once.
	 */
	public static Integer index = null ;
	private TextView addGroupButton;
	private String tagString = "";
	private ProgressDialog dialog ;
	private TextView tv_hello ;
	/**
	 * Set after a new group is created so the next setUpdate rebuilds the list through setData
	 * instead of only notifying the old adapter; setUpdate clears it again.
	 */
	public static boolean shiFoShuaXin = false ;
	public static boolean shiFoZhanKai = false ;
	/**
	 * 埋点
	 */
	private String pageName = "MyGroupCustomerFragment" ;

	/**
	 * One event object is reused: each handler sets its name before inserting it. dao stays null
	 * until onCreateView creates it.
	 */
	private ShiJianCaiJi event = new ShiJianCaiJi () ;
	private ShiJianCaiJiDao dao = null ;
	/**
	 * 创建handler对象
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
		};
	};

	/**
	 * 自定义实现接口
	 * @param inte
	 * @return {@link android.support.v4.app.Fragment}
	 */
	public static MyGroupCustomerFragment newInstance(ActivityInterface inte) {
		/**
		 * 引用activity的成员变量实现接口中的rereshData 方法
		 */
		INTE = inte ;
		// Every call overwrites the shared static INTE, which setData later passes to each new
		// adapter.
		MyGroupCustomerFragment fragment = new MyGroupCustomerFragment();
		return fragment;
	}

	/**
	 * 刷新数据
	 */
	public void refreshData () {
		// A group is marked selected only when it has members and every member's number is a key
		// in map. Example: 3 members, 2 in map gives num 2 ≠ 3, so false; 0 members gives num 0 ==
		// 0 but the empty branch sets false.
		for ( int i = 0 ; i < MyContactActivity.group.size(); i++ ) {
			// Stops when there are more groups than member lists, so list.get(i) is never called
			// out of range.
			if ( i == MyContactActivity.list.size() ) {
				break ;
			}
			int num = 0 ;
			for ( int j = 0 ; j < MyContactActivity.list.get(i).size(); j++ ) {
				if ( MyContactActivity.map.containsKey(MyContactActivity.list.get(i).get(j).getNumber()) ) {
					num++ ;
				}
			}
			if( num == MyContactActivity.list.get(i).size() ) {
				// With one member, num == size already proves that member is in map, so this
				// recheck always passes.
				if( MyContactActivity.list.get(i).size() == 1 ) {
					if ( MyContactActivity.map.containsKey(MyContactActivity.list.get(i).get(0).getNumber()) ) {
						MyContactActivity.group.get(i).setHasSelect(true);
					}
				} else if( MyContactActivity.list.get(i).size() == 0 ) {
					MyContactActivity.group.get(i).setHasSelect(false);
				} else {
					MyContactActivity.group.get(i).setHasSelect(true);
				}
			} else {
				MyContactActivity.group.get(i).setHasSelect(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_group:
			//埋点
			event.setEventName("click group");
			dao.insert(event) ;
			Intent intent = new Intent(getActivity(), GroupManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.id_add_group_btn:
			//埋点
			event.setEventName("分组管理添加分组") ;
			dao.insert(event) ;

			// listData is created and filled from the contacts provider only the first time, so
			// the duplicate-name check in the dialog has data to compare.
			if(GroupManagerActivity.listData == null) {
				GroupManagerActivity.listData = new ArrayList<GroupManagerLvEntity>();
				read_group(getActivity());
			}


			showNewDialog(R.id.id_add_group_btn);
			break;
		default:
			break;
		}
	}


	private Dialog builder;
	//新建分组对话框
	@SuppressLint("NewApi")
	public void showNewDialog(int type){
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_new_group, null);
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title_tv);
		TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message_tv);
		final EditText dialogEt = (EditText) view.findViewById(R.id.new_group_et);
		final Button okButton = (Button) view.findViewById(R.id.ok_btn);
		final Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		switch (type) {

		case R.id.id_add_group_btn:
			dialogTitle.setText("新建分组");
			dialogMessage.setVisibility(View.GONE);
			dialogEt.setHint("请输入分组名称");
			builder = new Dialog(getActivity(), R.style.add_dialog);
			builder.setContentView(view);
			builder.show();

			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					event.setEventName("click okButton");
					dao.insert(event) ;
					String name = dialogEt.getText().toString() ;

					// An empty or whitespace-only name shows a toast and leaves the dialog open.
					if( name != null && !name.trim().equals("") ) {
						//判断该分组 是否存在
						boolean b = false ;
						// Compares the trimmed input with each stored name exactly; new_group
						// receives the untrimmed name.
						for (GroupManagerLvEntity g : GroupManagerActivity.listData) {
							if(dialogEt.getText().toString().trim().equals(g.getGroupName())){
								b= true;
								break ;
							}
						}

						// Returning here keeps the dialog open so the user can type another name.
						if (b) {
							Toast.makeText(getActivity(), "该分组已存在，请重新输入!", Toast.LENGTH_SHORT).show();
							return;
						}

						new_group(name);
						builder.dismiss();
					} else {
						Toast.makeText(getActivity(), "请输入组名", Toast.LENGTH_SHORT).show();
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					event.setEventName("click cancelButton");
					dao.insert(event) ;
					builder.dismiss();
				}
			});
			break;

		}
	}

	private void new_group(String name) {
		// 建组
		ContentValues valuess = new ContentValues();
		// Only the title is written; the provider assigns the row's _ID.
		valuess.put(ContactsContract.Groups.TITLE, name);// 写入分组名称
		getActivity().getContentResolver().insert(
				ContactsContract.Groups.CONTENT_URI, valuess);

		//重读一遍分组
		read_group(getActivity());

		// 添加群组之后检查同步
		ContactDao.updateContact(getActivity());

		//添加到界面中
		GroupManagerLvEntity ge = new GroupManagerLvEntity() ;
		// Finds the new group by exact name in the reread list; if nothing matches, ge stays the
		// empty entity created above.
		for (GroupManagerLvEntity g : GroupManagerActivity.listData) {
			if(g.getGroupName().equals(name)){
				ge = g ;
				break ;
			}
		}
		/**
		 * 设置刷新状态
		 */
		shiFoShuaXin = true ;

		/**
		 * 添加完成之后跳转到 选择联系人页面
		 */
		Intent toManager = new Intent(getActivity(), SelectContactActivity.class);
		toManager.putExtra("operateType", "group_manager");
		toManager.putExtra("operateText", "6");
		toManager.putExtra("groupId", ge.getId());
		getActivity().startActivity(toManager);
	}

	/**
	 * Clears the shared listData and refills it with every row of ContactsContract.Groups, so
	 * listData must already be non-null. The numeric _ID is stored as a decimal string, e.g. 12
	 * becomes "12".
	 */
	public static void read_group(Context con) {

		GroupManagerActivity.listData.clear();
		/**
		 * 读取分组列表
		 */
		Cursor cursor = con.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null,
				null, null, null);

		// 循环遍历
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Groups.TITLE));
			// 组的ID
			long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));


			GroupManagerLvEntity item = new GroupManagerLvEntity() ;
			item.setGroupName(name);
			item.setId1(id+"");
			GroupManagerActivity.listData.add(item);
		}
		// Closed only after the loop has read every row.
		cursor.close();
	}

	/**
	 * 设置数据
	 */
	public void setUpdate () {
		// An empty shared list means data has not been loaded yet; the spinner stays up until
		// setData dismisses it.
		if ( MyContactActivity.list.size() == 0 ) {
			//弹出显示等待的加载匡
			dialog.show();
			new ThreadForLoadData(this, getActivity()).execute();
		} else {
			refreshData();
			// The existing adapter is reused unless no adapter exists yet or a new group requested
			// a full rebuild.
			if ( ta != null && !shiFoShuaXin ) {
				ta.setL(MyContactActivity.list);
				ta.notifyDataSetChanged();
			} else {
				shiFoShuaXin = false ;
				setData() ;
			}
		}
	}

	/**
	 * 必须引用的一个方法
	 */
	@Override
	public void refresh() {
		// Waits 500 ms and then runs setUpdate through the handler instead of calling it directly
		// from the callback.
		handler.postDelayed(runable_HB, 500);
	}

	@Override
	public void deleteContacts(String id, String name, int index) {
	}
	/**
	 * Shared by onCreateView and refresh. Any exception from setUpdate is printed and swallowed,
	 * so the screen keeps its previous state.
	 */
	Runnable runable_HB = new Runnable() {
		@Override
		public void run() {
			try {
				setUpdate() ;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * 显示fragment的view
	 */
	private View view ;
	/**
	 *onCreateView方法 用来显示各个fragment的listview
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because setData looks up its widgets from this view later, after the
		// delayed load.
		view = inflater.inflate(R.layout.activity_group, container, false);

		dao = new ShiJianCaiJiDao(getActivity()) ;
		event.setPageName(pageName) ;
		//创建进度条对象
		dialog = new ProgressDialog(getActivity()) ;
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER) ;
		//自定义弹出匡中的文字
		dialog.setMessage("正在努力加载，请稍后!") ;

		//延时加载数据并展示在listview中
		handler.postDelayed(runable_HB, 500);

		return view;
	}

	/**
	 * 设置数据
	 */
	public void setData () {
		//得到组件对象
		addGroupButton = (TextView)view.findViewById(R.id.id_add_group_btn);
		//绑定侦听器
		addGroupButton.setOnClickListener(this);
		lv = (ExpandableListView) view.findViewById(R.id.listView3);
		tv_add_group = (TextView) view.findViewById(R.id.tv_add_group);
		tv_add_group.setOnClickListener(this);

		// Read from the host activity's intent and may be null if that extra is absent.
		tagString = getActivity().getIntent().getStringExtra("tagString");

		tv_hello = (TextView) view.findViewById(R.id.tv_hello);
		tv_hello.setText("暂无群组选择");
		// With no data, the placeholder text is shown and the list is hidden.
		if( MyContactActivity.list.size() > 0 ) {
			tv_hello.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			ta = new GroupCustomerListViewAdapter(getActivity(), INTE, this);
			lv.setAdapter(ta);
			if ( index != null ) {
				lv.setSelectedGroup(Integer.valueOf(index));
				/**
				 * 是否展开分组
				 */
				if(shiFoZhanKai) {
					lv.expandGroup(index) ;
					shiFoZhanKai = false ;
				}
				index = null ;
			}
			// A transparent cache hint, 0, keeps the list background from flashing while it
			// scrolls.
			lv.setCacheColorHint(0);
		} else {
			tv_hello.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}

		/**
		 * 隐藏
		 */
		if ( dialog.isShowing() ) {
			dialog.dismiss();
		}
	}
}
