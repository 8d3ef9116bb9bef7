/*
 * Lets the user select many contacts and write a generated form-of-address record of kind "3" for
 * each one through DB_Constant, with a way to undo the last batch. Contacts come from the static
 * MyContactActivity.allList. initWeiSheZhi splits them into those with and without an existing
 * record. Three tabs and a search box choose which of allList, setList, unSetList or a search
 * result the field list points at and the adapter shows. Tapping rows toggles contact ids in
 * chengHuMap; the set dialog builds a text from each contact's name plus a chosen or typed suffix.
 * saveCall then replaces or adds records while filling reset, which revoke reads to delete the new
 * records and put back the earlier ones.
 */
package com.v28.activity.fragment.customer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.v2.activity.MyContactActivity;
import com.v2.client.Constact;
import com.v2.client.ContactListViewEntity;
import com.v2.common.ContactDao;
import com.v2.common.PinyinComparator;
import com.v2.tools.SideBar;
import com.v28.activity.fragment.customer.activity.h.CallInter;
import com.v28.activity.fragment.customer.adapter.PiLiangChengHuAdapter;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acts as the click listener for the back, undo and set buttons and for the select-all and tab
 * labels; onClick switches on the view id.
 */
public class PiLiangChengHuShiZi extends Activity implements OnClickListener, CallInter{
	private EditText et_edit;
	private TextView mNoSearchDataTextView,tv_hello;
	private SideBar alpha;
	private TextView dialog;
	private Button set_back;
	private LinearLayout ll_huiFu,ll_ziNeng;
	private TextView tv_quanBuXuan,tv_all,tv_yiShe,tv_weiShe;
	private PiLiangChengHuAdapter adapter;
	private ListView lv_list;
	/**
	 * Current tab, held as a String: "1" all contacts, "2" contacts with a record, "3" contacts
	 * without one.
	 */
	private String count = "1";
	private String chengHu = "";
	/**
	 * Keys are contact ids. Values are always "", so only membership counts. The map is handed to
	 * the adapter again after each change.
	 */
	private Map<String,String> chengHuMap = new HashMap<String,String>();		//保存设置称呼的联系人Map
	/**
	 * Existing records of kind "3", reloaded by initData, initWeiSheZhi and revoke; saveCall walks
	 * it to find selected contacts that already have a record.
	 */
	private List<Linkman> linkman;
	/**
	 * Becomes the very same map object as chengHuMap before the set dialog opens, so a removal
	 * through either name affects both.
	 */
	private Map<String,String> weiSheZhiMap = new HashMap<String,String>();
	/**
	 * Undo list rebuilt by saveCall: the earlier records of contacts that had one, plus the new
	 * records with num2 cleared for contacts that had none. Null until the first save.
	 */
	private List<Linkman> reset;
	private Dialog builder;
	/**
	 * Name-part choice in the set dialog: 0 surname, 1 given name, 3 neither.
	 */
	private int firstItem = 0;
	/**
	 * Index into the dialog's six suffix options: 5 means the custom text, and iv.length (6) means
	 * none is chosen.
	 */
	private int secondItem = 0;
	private int p = 0;
	
	private List<ContactListViewEntity> mSearchData = new ArrayList<ContactListViewEntity>();
	private List<ContactListViewEntity> allList = new ArrayList<ContactListViewEntity>();
	private List<ContactListViewEntity> setList = new ArrayList<ContactListViewEntity>();
	private List<ContactListViewEntity> unSetList = new ArrayList<ContactListViewEntity>();
	private List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_28_call_setting);
		// initViews must run first, because initOrUpdateAdapter attaches the adapter to the
		// lv_list found there.
		initViews();
		initData();
	}	
	
	public void initViews(){
		et_edit = (EditText) findViewById(R.id.et_edit);
		et_edit.addTextChangedListener(new FindTextWatcher());
		mNoSearchDataTextView = (TextView) findViewById(R.id.id_no_search_data_tv);
		tv_hello = (TextView) findViewById(R.id.tv_hello);
		alpha = (SideBar) findViewById(R.id.fast_scroller);		
		dialog = (TextView) findViewById(R.id.dialog);
		alpha.setTextView(dialog);
		alpha.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection gives -1 when no row matches the touched letter; in that
				// case the list is left as it is.
				p = adapter.getPositionForSection(s.charAt(0));
				if (p != -1) {
					lv_list.setAdapter(adapter);
					lv_list.setSelection(p);	
					dialog.setVisibility(View.GONE);
				}										
			}
		});
		set_back = (Button) findViewById(R.id.set_back);
		set_back.setOnClickListener(this);
		
		ll_huiFu = (LinearLayout) findViewById(R.id.ll_huiFu);
		ll_huiFu.setOnClickListener(this);
		
		ll_ziNeng = (LinearLayout) findViewById(R.id.ll_ziNeng);
		ll_ziNeng.setOnClickListener(this);		
		
		tv_quanBuXuan = (TextView) findViewById(R.id.tv_quanBuXuan);
		tv_quanBuXuan.setOnClickListener(this);
		
		tv_all  = (TextView) findViewById(R.id.tv_all);
		tv_all.setOnClickListener(this);
		
		tv_yiShe = (TextView) findViewById(R.id.tv_yiShe);
		tv_yiShe.setOnClickListener(this);
		
		tv_weiShe = (TextView) findViewById(R.id.tv_weiShe);
		tv_weiShe.setOnClickListener(this);
		
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Toggles the tapped row by contact id, using whatever list is shown now.
				// chengHuMap is not cleared on tab switches or searches, so a selection carries
				// over.
				System.out.println("姓名:"+list.get(arg2).getName()+"号码:"+list.get(arg2).getNumber()+"结束...");
				if(chengHuMap.containsKey(list.get(arg2).getContactId())){
					chengHuMap.remove(list.get(arg2).getContactId());				
				}else if(!chengHuMap.containsKey(list.get(arg2).getContactId())){
						chengHuMap.put(list.get(arg2).getContactId(), "");					
				}
				// Hands the map over again and notifies, so rows redraw their check state.
				adapter.setChengHuMap(chengHuMap);
				adapter.notifyDataSetChanged();
			}			
		});
	}
	
	public void initWeiSheZhi(){
		// Takes the shared static list by reference.
		allList = MyContactActivity.allList;
		
		// setList and unSetList are cleared and refilled in place, not replaced, so any field
		// already pointing at one of them sees the new contents.
		if(unSetList != null && unSetList.size() > 0){
			unSetList.clear();
		}		
		
		if(setList != null && setList.size() > 0){
			setList.clear();
		}				

		// Refreshes the field copy of the existing records; the loop below uses its own local
		// query per contact.
		linkman = DB_Constant.getInstance(getApplication()).getAlldata4nickNew("3");
		Map<String,String> map1 = new HashMap<String,String>();
		
		// One database query per contact. A contact counts as set when getAlldata4nick finds at
		// least one kind "3" record for its id.
		for(ContactListViewEntity c:MyContactActivity.allList){
			// This local variable shadows the linkman field inside the loop.
			List<Linkman> linkman = DB_Constant.getInstance(getApplication()).getAlldata4nick(c.getContactId(), "3");
			if(linkman.size()>0){				//已设置称呼
				// map1 keeps only the first set contact per phone number. Example: two entries
				// with the same number and both with records put only the first into setList; the
				// second goes into neither list. Unset contacts are not deduplicated.
				if(!map1.containsKey(c.getNumber())){
					map1.put(c.getNumber(), "");
					setList.add(c);		
				}					
			}else{
				unSetList.add(c);
			}			
		}
	}
	
	public void initData(){
		linkman = DB_Constant.getInstance(getApplication()).getAlldata4nickNew("3");
		// list becomes the same object as the shared static list, so the All tab shows that list
		// directly.
		allList = MyContactActivity.allList;			
		list = allList;		
		initOrUpdateAdapter();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.set_back:
			// Returns RESULT_OK with an empty Intent to the caller.
			setResult(RESULT_OK,new Intent());
			finish();
			break;
		case R.id.ll_huiFu:
			// reset stays null or empty until a save in this screen. revoke iterates it without a
			// null check, so this guard is what keeps that loop from running on null.
			if(reset == null || reset.size() == 0){
				Toast.makeText(PiLiangChengHuShiZi.this, "未设置称呼,无需恢复!", Toast.LENGTH_SHORT).show();
			}else{
				showNewDialog();
			}
			
			break;	
		case R.id.ll_ziNeng:
			// The set dialog is only offered when at least one contact is selected.
			if(chengHuMap == null || chengHuMap.size() ==0){
				Toast.makeText(PiLiangChengHuShiZi.this, "请选择需要设置称呼的联系人!", Toast.LENGTH_SHORT).show();
			}else{
				// Aliases the selection map instead of copying it, so saveCall's removals through
				// weiSheZhiMap also take ids out of chengHuMap.
				weiSheZhiMap = chengHuMap;
				showDialog();
			}
			break;
		case R.id.tv_quanBuXuan:			
			// Acts as a toggle: with no selection it selects every row of the current list; with
			// any selection, even a partial one, it clears all. Example: 2 of 10 selected, one tap
			// gives 0, the next gives all 10.
			if(chengHuMap==null||chengHuMap.size()==0){
				for(ContactListViewEntity c:list){
					if(!chengHuMap.containsKey(c.getContactId())){
						chengHuMap.put(c.getContactId(), "");									
					}				
				}
			}else if(chengHuMap!=null&&chengHuMap.size()>0){
				chengHuMap.clear();
			}
			adapter.setChengHuMap(chengHuMap);
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_all:		
			// Tapping the tab that is already active does nothing.
			if(count.equals("1")){
				break;
			}else{
				count = "1";
			}		
			tv_yiShe.setTextColor(getResources().getColor(R.color.black));
			tv_weiShe.setTextColor(getResources().getColor(R.color.black));
			tv_all.setTextColor(getResources().getColor(R.color.layout_title_bg));
			// Re-splits the contacts so the other tabs are current, even though this tab shows
			// allList.
			initWeiSheZhi();
			//清空输入框文本
			et_edit.setText("");
			mNoSearchDataTextView.setVisibility(View.GONE);
			list = allList;
			adapter.setList(list);
			lv_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_yiShe:			
			if(count.equals("2")){
				break;
			}else{
				count = "2";
			}			
			et_edit.setText("");
			mNoSearchDataTextView.setVisibility(View.GONE);
			tv_all.setTextColor(getResources().getColor(R.color.black));
			tv_weiShe.setTextColor(getResources().getColor(R.color.black));
			tv_yiShe.setTextColor(getResources().getColor(R.color.layout_title_bg));
			// Splits again before pointing list at setList, so the tab reflects records written
			// since the last split.
			initWeiSheZhi();
			list = setList;
			adapter.setList(list);
			lv_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_weiShe:
			if(count.equals("3")){
				break;
			}else{
				count = "3";
			}		
			et_edit.setText("");
			mNoSearchDataTextView.setVisibility(View.GONE);
			//调用方法,重新获得称呼列表,已经做了分类
			initWeiSheZhi();
			tv_all.setTextColor(getResources().getColor(R.color.black));
			tv_yiShe.setTextColor(getResources().getColor(R.color.black));
			tv_weiShe.setTextColor(getResources().getColor(R.color.layout_title_bg));
			// unSetList was just refilled by initWeiSheZhi, so it holds only contacts still
			// lacking a record.
			list = unSetList;
			adapter.setList(list);
			lv_list.setAdapter(adapter);	
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Undoes the last saveCall batch from reset. Every entry with an id has its kind "3" record
	 * deleted. Entries whose num2 is non-empty, the earlier records, are then saved back. New
	 * records were stored in reset with num2 "", so they are only deleted.
	 */
	public void revoke(){
		for(Linkman l:reset){
			if(l.getnum1() != null){
				DB_Constant.getInstance(PiLiangChengHuShiZi.this).deleteOnedata4(l.getnum1(), "3");
				if(l.getnum2() != null && !l.getnum2().equals("")){				
					DB_Constant.getInstance(PiLiangChengHuShiZi.this).savedata4(l);		
				}
			}
		}
		// Emptying reset makes a second undo show the nothing-to-undo toast.
		if(reset != null && reset.size() > 0){
			reset.clear();		
		}
		// Reloads the records so the next save sees the restored state.
		linkman = DB_Constant.getInstance(getApplication()).getAlldata4nickNew("3");
		if(weiSheZhiMap != null && weiSheZhiMap.size()>0){
			weiSheZhiMap.clear();	
		}

		adapter.setChengHuMap(chengHuMap);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds a confirm dialog from the new-group layout, using its text field as a read-only
	 * message. OK dismisses it and calls revoke; Cancel only dismisses. The dialog is kept in
	 * builder, which showDialog also uses.
	 */
	public void showNewDialog(){
		LayoutInflater inflater1 = LayoutInflater.from(PiLiangChengHuShiZi.this);
		View v = inflater1.inflate(R.layout.layout_new_group,null);
		TextView dialogTitle = (TextView) v.findViewById(R.id.dialog_title_tv);
		TextView dialogMessage = (TextView) v.findViewById(R.id.dialog_message_tv);
		EditText dialogEt = (EditText) v.findViewById(R.id.new_group_et);
		
		Button okButton = (Button) v.findViewById(R.id.ok_btn);
		okButton.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
		okButton.setTextColor(getResources().getColor(R.color.gray));
		Button cancelButton = (Button) v.findViewById(R.id.cancel_btn);
		cancelButton.setBackgroundResource(R.drawable.v2_btn_confirm_bg);
		cancelButton.setTextColor(getResources().getColor(R.color.white));
		
		dialogTitle.setText("撤销");
		dialogMessage.setVisibility(View.GONE);
		dialogEt.setText("　　确定撤销本次所有设置吗？");
		dialogEt.setClickable(false);
		dialogEt.setFocusable(false);
		
		okButton.setBackgroundResource(R.drawable.v2_btn_confirm_bg);
		okButton.setTextColor(Color.WHITE);
		cancelButton.setBackgroundResource(R.drawable.btn_back_bg);
		cancelButton.setTextColor(Color.GRAY);
		
		builder = new Dialog(PiLiangChengHuShiZi.this, R.style.add_dialog);
		builder.setContentView(v);
		builder.show();
		
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				revoke();
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder.dismiss();				
			}
		});
	}
	
	
	public void showDialog(){
		// Reset on every open, so each dialog starts with surname and the first suffix option as
		// the chosen state.
		firstItem = 0;
		secondItem = 0;
		LayoutInflater mInflater = LayoutInflater.from(PiLiangChengHuShiZi.this);
		final View view = mInflater.inflate(R.layout.layout_chenghu_dialog, null);
		RelativeLayout  okButton = (RelativeLayout) view.findViewById(R.id.rl_queRen);
		RelativeLayout  cancelButton = (RelativeLayout) view.findViewById(R.id.rl_quXiao);		
		
		RelativeLayout rl_xing = (RelativeLayout) view.findViewById(R.id.rl_xing);
		RelativeLayout rl_ming = (RelativeLayout) view.findViewById(R.id.rl_ming);
		
		RelativeLayout rl_xianSheng = (RelativeLayout) view.findViewById(R.id.rl_xianSheng);
		RelativeLayout rl_xianJie = (RelativeLayout) view.findViewById(R.id.rl_xianJie);
		RelativeLayout rl_nvShi = (RelativeLayout) view.findViewById(R.id.rl_nvShi);
		RelativeLayout rl_zong = (RelativeLayout) view.findViewById(R.id.rl_zong);
		RelativeLayout rl_jingLi = (RelativeLayout) view.findViewById(R.id.rl_jingLi);
		RelativeLayout rl_ziDingYi = (RelativeLayout) view.findViewById(R.id.rl_ziDingYi);
		// iv and tv hold the six suffix options in the order secondItem indexes them; index 5 is
		// the custom option.
		final ImageView iv[] = new ImageView[6];
		final TextView tv[] = new TextView[6];
		final ImageView iv_xing = (ImageView) view.findViewById(R.id.iv_xing);
		final ImageView iv_ming = (ImageView) view.findViewById(R.id.iv_ming);
		
		final ImageView iv_xianSheng = (ImageView) view.findViewById(R.id.iv_xianSheng);
		final ImageView iv_xianJie = (ImageView) view.findViewById(R.id.iv_xianJie);
		final ImageView iv_nvShi = (ImageView) view.findViewById(R.id.iv_nvShi);
		final ImageView iv_zong = (ImageView) view.findViewById(R.id.iv_zong);
		final ImageView iv_jingLi = (ImageView) view.findViewById(R.id.iv_jingLi);
		final ImageView iv_ziDingYi = (ImageView) view.findViewById(R.id.iv_ziDingYi);
		iv[0]=iv_xianSheng;
		iv[1]=iv_xianJie;
		iv[2]=iv_nvShi;
		iv[3]=iv_zong;
		iv[4]=iv_jingLi;
		iv[5]=iv_ziDingYi;
		
		final TextView tv_xing = (TextView) view.findViewById(R.id.tv_xing);
		final TextView tv_xing01 = (TextView) view.findViewById(R.id.tv_xing01);
		final TextView tv_ming = (TextView) view.findViewById(R.id.tv_ming);
		final TextView tv_ming01 = (TextView) view.findViewById(R.id.tv_ming01);
		
		final TextView tv_xianSheng = (TextView) view.findViewById(R.id.tv_xianSheng);
		final TextView tv_xianJie = (TextView) view.findViewById(R.id.tv_xianJie);
		final TextView tv_nvShi = (TextView) view.findViewById(R.id.tv_nvShi);
		final TextView tv_zong = (TextView) view.findViewById(R.id.tv_zong);
		final TextView tv_jingLi = (TextView) view.findViewById(R.id.tv_jingLi);
		final TextView tv_ziDingYi = (TextView) view.findViewById(R.id.tv_ziDingYi);
		tv[0]=tv_xianSheng;
		tv[1]=tv_xianJie;
		tv[2]=tv_nvShi;
		tv[3]=tv_zong;
		tv[4]=tv_jingLi;
		tv[5]=tv_ziDingYi;
		final TextView tv_shiLiXing = (TextView) view.findViewById(R.id.tv_shiLiXing);
		final TextView tv_shiLiMing = (TextView) view.findViewById(R.id.tv_shiLiMing);
		final TextView tv_shiLiChengHu = (TextView) view.findViewById(R.id.tv_shiLiChengHu);
		
		final EditText et_ziDingYi = (EditText) view.findViewById(R.id.et_ziDingYi);		
		
		builder = new Dialog(PiLiangChengHuShiZi.this, R.style.add_dialog);
		builder.setContentView(view);
		builder.show();
		
		// Toggles the surname choice. If surname is chosen, it moves to none (3); otherwise it
		// becomes surname (0) and given name is unmarked. The preview colours follow the choice.
		rl_xing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(firstItem == 0){
					iv_xing.setBackgroundResource(R.drawable.unselect);
					tv_xing.setTextColor(getResources().getColor(R.color.default_text));
					tv_xing01.setTextColor(getResources().getColor(R.color.default_text));
					tv_shiLiXing.setTextColor(getResources().getColor(R.color.default_text));
					tv_shiLiMing.setTextColor(getResources().getColor(R.color.default_text));
					firstItem = 3;
				}else{	
					tv_shiLiXing.setTextColor(getResources().getColor(R.color.layout_title_bg));
					tv_shiLiMing.setTextColor(getResources().getColor(R.color.default_text));
					
					tv_xing.setTextColor(getResources().getColor(R.color.black));

					tv_xing01.setTextColor(getResources().getColor(R.color.black));
					iv_ming.setBackgroundResource(R.drawable.unselect);
					tv_ming.setTextColor(getResources().getColor(R.color.default_text));
					tv_ming01.setTextColor(getResources().getColor(R.color.default_text));
					firstItem = 0;
					iv_xing.setBackgroundResource(R.drawable.selected);
				}			
			}
			
		});
		
		// Mirror of the surname toggle for the given-name choice: chosen goes to 3, anything else
		// becomes 1 and surname is unmarked.
		rl_ming.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(firstItem == 1){
					iv_ming.setBackgroundResource(R.drawable.unselect);
					firstItem = 3;
					tv_ming.setTextColor(getResources().getColor(R.color.default_text));
					tv_ming01.setTextColor(getResources().getColor(R.color.default_text));
					tv_shiLiXing.setTextColor(getResources().getColor(R.color.default_text));
					tv_shiLiMing.setTextColor(getResources().getColor(R.color.default_text));
				}else{
					iv_xing.setBackgroundResource(R.drawable.unselect);
					tv_xing.setTextColor(getResources().getColor(R.color.default_text));
					tv_xing01.setTextColor(getResources().getColor(R.color.default_text));
					tv_ming.setTextColor(getResources().getColor(R.color.black));
					tv_ming01.setTextColor(getResources().getColor(R.color.black));
					tv_shiLiXing.setTextColor(getResources().getColor(R.color.default_text));
					tv_shiLiMing.setTextColor(getResources().getColor(R.color.layout_title_bg));

					firstItem = 1;
					iv_ming.setBackgroundResource(R.drawable.selected);
				}	
			}			
		});
		
		// Each fixed suffix option toggles. Tapping the chosen one sets secondItem to iv.length
		// (none) and resets the preview text. Tapping another unmarks the previous option only
		// when one was chosen, because iv[iv.length] would be out of range.
		rl_xianSheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the custom text fires the watcher below, which blanks the preview, so
				// the preview label has to be set after this line.
				et_ziDingYi.setText("");
				et_ziDingYi.setFocusable(false);
				if(secondItem == 0){
					iv[secondItem].setBackgroundResource(R.drawable.unselect);
					tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					secondItem = iv.length;		
					tv_shiLiChengHu.setText("先生");
				}else{
					tv_shiLiChengHu.setText("先生");
					if(secondItem != iv.length){
						iv[secondItem].setBackgroundResource(R.drawable.unselect);
						tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					}				
					secondItem = 0;
					iv[secondItem].setBackgroundResource(R.drawable.selected);
					tv[secondItem].setTextColor(getResources().getColor(R.color.black));
				}				
			}			
		});
		
		rl_xianJie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_ziDingYi.setText("");
				et_ziDingYi.setFocusable(false);
				if(secondItem == 1){
					iv[secondItem].setBackgroundResource(R.drawable.unselect);
					tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					secondItem = iv.length;					
					tv_shiLiChengHu.setText("先生");
				}else{	
					tv_shiLiChengHu.setText("小姐");
					if(secondItem != iv.length){
						iv[secondItem].setBackgroundResource(R.drawable.unselect);
						tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					}					
					secondItem = 1;
					iv[secondItem].setBackgroundResource(R.drawable.selected);
					tv[secondItem].setTextColor(getResources().getColor(R.color.black));	
				}				
			}			
		});
		
		rl_nvShi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_ziDingYi.setText("");
				et_ziDingYi.setFocusable(false);
				if(secondItem == 2){
					iv[secondItem].setBackgroundResource(R.drawable.unselect);
					tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					secondItem = iv.length;	
					tv_shiLiChengHu.setText("先生");
				}else{
					tv_shiLiChengHu.setText("女士");
					if(secondItem != iv.length){
						iv[secondItem].setBackgroundResource(R.drawable.unselect);
						tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					}					
					secondItem = 2;
					iv[secondItem].setBackgroundResource(R.drawable.selected);
					tv[secondItem].setTextColor(getResources().getColor(R.color.black));	
				}				
			}			
		});
		
		rl_zong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_ziDingYi.setText("");
				et_ziDingYi.setFocusable(false);
				if(secondItem == 3){
					iv[secondItem].setBackgroundResource(R.drawable.unselect);
					tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					secondItem = iv.length;	
					//示例称呼恢复为先生
					tv_shiLiChengHu.setText("先生");
				}else{
					tv_shiLiChengHu.setText("总");
					
					if(secondItem != iv.length){
						iv[secondItem].setBackgroundResource(R.drawable.unselect);
						tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					}				
					secondItem = 3;
					iv[secondItem].setBackgroundResource(R.drawable.selected);
					tv[secondItem].setTextColor(getResources().getColor(R.color.black));								
				}				
			}					
		});
		
		rl_jingLi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_ziDingYi.setText("");
				et_ziDingYi.setFocusable(false);
				if(secondItem == 4){
					iv[secondItem].setBackgroundResource(R.drawable.unselect);
					tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					secondItem = iv.length;	
					//示例称呼恢复为先生
					tv_shiLiChengHu.setText("先生");
				}else{
					tv_shiLiChengHu.setText("经理");
					if(secondItem != iv.length){
						iv[secondItem].setBackgroundResource(R.drawable.unselect);
						tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					}					
					secondItem = 4;
					iv[secondItem].setBackgroundResource(R.drawable.selected);
					tv[secondItem].setTextColor(getResources().getColor(R.color.black));								
				}			
			}						
		});
		
		// The custom option blanks the preview and makes the text field focusable and focused;
		// from then on, typed text reaches the preview through the watcher. Deselecting it makes
		// the field unfocusable again.
		rl_ziDingYi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(secondItem == 5){
					iv[secondItem].setBackgroundResource(R.drawable.unselect);
					tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					et_ziDingYi.setFocusable(false);
					secondItem = iv.length;	
					//示例称呼恢复为先生
					tv_shiLiChengHu.setText("先生");
				}else{
					tv_shiLiChengHu.setText("");
					if(secondItem != iv.length){
						iv[secondItem].setBackgroundResource(R.drawable.unselect);
						tv[secondItem].setTextColor(getResources().getColor(R.color.default_text));
					}					
					secondItem = 5;
					et_ziDingYi.setFocusable(true);
					et_ziDingYi.setFocusableInTouchMode(true);
					et_ziDingYi.requestFocus();
					iv[secondItem].setBackgroundResource(R.drawable.selected);
					tv[secondItem].setTextColor(getResources().getColor(R.color.black));							
				}				
			}					
		});
		
		et_ziDingYi.addTextChangedListener(new TextWatcher() {
						
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Copies typed text into the preview. It also runs when the fixed options clear
				// the field.
				tv_shiLiChengHu.setText(arg0);	
			}
		});
		
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// firstItem is 3 when neither name part is chosen. On any error toast the dialog
				// stays open; saveCall dismisses it on success.
				if(firstItem > 2){
					Toast.makeText(PiLiangChengHuShiZi.this, "请选择\"姓\"或\"名\"!", Toast.LENGTH_SHORT).show();
				}else if(secondItem == iv.length){		
					Toast.makeText(PiLiangChengHuShiZi.this, "请选择或者设置称呼的内容,如:\"先生\"等!", Toast.LENGTH_SHORT).show();
				}else if(secondItem == iv.length-1){
					String callString = et_ziDingYi.getText().toString();
					saveCall(firstItem,callString);
					
				}else{
					// Fixed options use their own label text as the suffix.
					String callString = tv[secondItem].getText().toString();
					saveCall(firstItem,callString);
				}
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
	}
	
	/**
	 * Writes the new form of address for every selected contact; index picks the name part (0 or
	 * 1) and callString is the suffix. Contacts that already have a record are handled first
	 * through linkman; the ids still left in weiSheZhiMap then get new records. reset is rebuilt
	 * so revoke can undo exactly this batch.
	 */
	public void saveCall(int index,String callString){
		if(reset == null){
			reset = new ArrayList<Linkman>();
		}else{
			reset.clear();
		}
		String chString = "";
		for(Linkman l:linkman){
			if(chengHuMap.containsKey(l.getnum1())){
				// Precondition: nameMap holds a name for every selected id, since length() is
				// called on the result directly.
				String name = ContactDao.nameMap.get(l.getnum1());
				// A one-character name is used whole, whichever name part was chosen.
				if(name.length() == 1){
					chString = name +callString;
				}else {
					if(index ==0){
						// getBytes uses the default charset (UTF-8 on Android). A first character
						// that encodes as one byte, such as an ASCII letter, keeps the whole name:
						// "Tom" with "先生" gives "Tom先生", while "张三" gives "张先生".
						if(name.substring(0, 1).getBytes().length == name.substring(0, 1).length()){
							chString = name+callString;
						}else{
							chString = name.substring(0, 1)+callString;
						}
					}
					if(index ==1){
						// A one-byte first char keeps the full name. Otherwise the first char is
						// dropped, so "张三" becomes "三先生" and "张小明" gives "小明先生".
						if(name.substring(0, 1).getBytes().length == name.substring(0, 1).length()){
							chString = name+callString;
						}else{
							chString = name.substring(1,name.length())+callString;
						}
					}
				}
				
				// Because weiSheZhiMap is the same map as chengHuMap, this also drops the id from
				// the selection. Only contacts without an earlier record remain for the second
				// loop.
				weiSheZhiMap.remove(l.getnum1());		
				// The old record is kept in reset before its row is deleted, so revoke can save it
				// back.
				reset.add(l);								
				//执行删除
				DB_Constant.getInstance(PiLiangChengHuShiZi.this).deleteOnedata4(l.getnum1(), "3");
				
				// The new record carries the contact id in both num1 and num16.
				Linkman nick = new Linkman(l.getnum1(), chString, "", "", "3", "", "", "", "", "", "", "", "", "", "", "");
				nick.setnum16(l.getnum1());
				DB_Constant.getInstance(PiLiangChengHuShiZi.this).savedata4(nick);
			}					
		}
		
		// Second pass: these ids had no earlier record, so a new one is only saved, with nothing
		// deleted first.
		Iterator<Entry<String, String>> i = weiSheZhiMap.entrySet().iterator();
		while(i.hasNext()){
			Entry<String, String> e = i.next();
			final String s = e.getKey();
			if(s != null && !s.equals("")){
				String name = ContactDao.nameMap.get(s);
				if(name.length() == 1){
					chString = name+callString;
				}else{
					if(index ==0){
						if(name.substring(0, 1).getBytes().length == name.substring(0, 1).length()){
							chString = name+callString;
						}else{
							chString = name.substring(0, 1)+callString;
						}
					}
					if(index ==1){
						if(name.substring(0, 1).getBytes().length == name.substring(0, 1).length()){
							chString = name+callString;
						}else{
							chString = name.substring(1,name.length())+callString;
						}
					}
				}				
				
				Linkman nick = new Linkman(s, chString, "", "", "3", "", "", "", "", "", "", "", "", "", "", "");
				nick.setnum16(s);
				DB_Constant.getInstance(PiLiangChengHuShiZi.this).savedata4(nick);
				// num2 is cleared on the kept copy after saving, so revoke deletes this record
				// without saving it back.
				nick.setnum2("");
				
				reset.add(nick);
			}						
		}
		
		// Clears the selection once the batch is written.
		if(chengHuMap!=null && chengHuMap.size()>0){
			chengHuMap.clear();
		}
		
		builder.dismiss();	
		
		// Re-splits after the writes. setList and unSetList are refilled in place, so a list
		// already pointing at either one shows the new split.
		initWeiSheZhi();
		if(count.equals(1)){
			list = allList;
		}
		if(count.equals(2)){
			list = setList;
		}
		if(count.equals(3)){
			list = unSetList;
		}

		adapter.setList(list);	
		// Passes the now-empty selection, so rows redraw unselected.
		adapter.setChengHuMap(chengHuMap);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Creates the adapter on the first call, bound to list, the trimmed chengHu (empty in this
	 * screen) and chengHuMap. Later calls only push the current list and chengHu, then notify.
	 */
	public void initOrUpdateAdapter(){
		if(adapter == null){
			adapter = new PiLiangChengHuAdapter(this, list, chengHu.trim(), chengHuMap);
			lv_list.setAdapter(adapter);
		} else {
			adapter.setList(list);
			adapter.setChengHu(chengHu.trim());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshCall() {
		
	}

	@Override
	public void refreshList() {
		
	}

	/**
	 * Filters the list on every edit of the search box; all the work happens in afterTextChanged.
	 */
	class FindTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			

		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty box restores the list for the current tab and shows the side index again.
			if (TextUtils.isEmpty(et_edit.getText())) {
				if(count.equals("1")){
					list = allList;
				}
				if(count.equals("2")){
					list = setList;
				}
				if(count.equals("3")){
					list  =unSetList;
				}
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				alpha.setVisibility(View.VISIBLE);
				tv_hello.setVisibility(View.GONE);
				mNoSearchDataTextView.setVisibility(View.GONE);
			} else {
				mSearchData.clear();
				// 开始搜索
				mSearchData = Constact.getChengHuSearchList(et_edit.getText()
						.toString(), getApplication(), allList);
				list = mSearchData;
				//对搜索后的数据进行排序
				Collections.sort(list, new PinyinComparator());
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				// Scrolls to the top, so the best matches are visible after each keystroke.
				lv_list.setSelection(0);
				// 如果搜索出的数据量大于0，则不显示无数据的提示文本
				if (mSearchData.size() > 0) {
					mNoSearchDataTextView.setVisibility(View.GONE);
				} else {
					mNoSearchDataTextView.setVisibility(View.VISIBLE);
				}
			}
		}

	}
}
