/*
 * Runs as a dialog-style activity whose layout and button meaning are chosen by the "type" string
 * extra; title, content, editor text, contactId and bottom-bar visibility come from other extras.
 * onClick branches on the current typeString and usually ends by calling setResult with one extra
 * ("select", "send_warn", "sign_content", "call" or "sign_list_sign_del") and then finish. In
 * select_sign mode the dialog switches in place between picking and adding a signature by
 * rewriting typeString. The static listData backs the adapter. myHandler writes that list back to
 * the database after a signature is added.
 */
package com.v28.set;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.v2.adapter.V2DialogAdapter;
import com.v2.fragment.SmsSendFragment;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名、会话、发送提示等通用对话框
 * */
public class set_SigncallDialog extends Activity implements
		View.OnClickListener
{

	//用于显示和隐藏软键盘
	private InputMethodManager imm;
	
	private TextView mCallPrompTextView;//会话依据
	
	/**
	 * 列表数据源
	 * */
	public static List<String> listData = new ArrayList<String>();
	
	/**
	 * 适配器
	 * */
	private V2DialogAdapter mAdapter;
	/**
	 * Read from the intent at first, but onClick switches it between "select_sign" and "add_sign".
	 * The two buttons therefore act on its current value, not the value the dialog was launched
	 * with.
	 */
	private String typeString = "";//判断：选择签名、添加签名、添加计划、重发计划
	/**
	 * Text of the last tapped list item. showdialog returns it as "select" when deletion is
	 * confirmed.
	 */
	private String selectString = "";
	/**
	 * Written into num16 of every signature row that myHandler saves.
	 */
	private String contactId = "";
	private boolean mShowBottomLayout = false;// 底部布局是否显示(取消、保存)
	
	private List<Linkman> signLinkmans = new ArrayList<Linkman>();//签名数据

	private TextView mTitleTextView;// 标题
	private TextView mContentTextView;// 内容
	private ListView mListView;// 列表
	private EditText mEditText;// 编辑文本框
	private LinearLayout mBottomLayout;// 底部布局
	private Button mCancelButton;// 取消按钮
	private Button mConfirmButton;// 确定按钮
	private LinearLayout mLayout;
	private LinearLayout mLvLayout;
	
	private String mTitleString;// 标题字符串
	private String mContentString;// 内容字符串
	private String mEtString;// 编辑文本框字符串
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.v2_layout_common_dialog);
		
		//初始化：参数、控件
		initParam();
		//初始化：事件
		initClick();
	}
	
	/**
	 * Used to cap the list area at half the screen height.
	 */
	private int heightPixels;//屏幕高度
	
	@SuppressLint({"NewApi", "ResourceAsColor"})
	private void initParam()
	{
		// Tapping the root layout reaches onClick, which turns on finish-on-touch-outside.
		mLayout = (LinearLayout) findViewById(R.id.id_common_dialog_layout);
		mLayout.setOnClickListener(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels = dm.heightPixels;
		
		
		mLvLayout = (LinearLayout) findViewById(R.id.id_lv_layout);
		
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		mTitleTextView = (TextView) findViewById(R.id.id_title_tv);
		
		mCallPrompTextView = (TextView) findViewById(R.id.id_call_prompt_tv1);
		
		// 获取类型：选择签名、添加签名、添加计划、重发计划
		typeString = getIntent().getExtras().getString("type");

		// 标题
		mTitleString = getIntent().getExtras().getString("title");
		mTitleTextView.setText(mTitleString);

		// 内容
		mContentString = getIntent().getExtras().getString("content");
		contactId = getIntent().getExtras().getString("contactId");
		
		
		mContentTextView = (TextView) findViewById(R.id.id_content_tv);

		mListView = (ListView) findViewById(R.id.id_lv);
		if (!typeString.equals("send_warn"))
		{
			mListView.setOnItemClickListener(new ListViewItemClickListener());// 列表项点击事件
		}

		mEditText = (EditText) findViewById(R.id.id_et);
		
		if (!mContentString.equals(""))
		{
			mContentTextView.setVisibility(View.VISIBLE);// 显示内容文本
			mContentTextView.setText(mContentString);
		}

		// EditText的内容
		mEtString = getIntent().getExtras().getString("et_content");
		if (!mEtString.equals(""))
		{
			mEditText.setVisibility(View.VISIBLE);
			mEditText.setText(mEtString);
			// Puts the cursor just before the last character. For "【ab】" (length 4) the selection
			// is 3, inside the closing bracket.
			if (typeString.equals("sign_list_sign_change"))
			{
				mEditText.setSelection(mEtString.length() - 1);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
			else
			{
				mEditText.setSelection(mEtString.length());
			}
		}

		// 是否显示底层按钮
		mShowBottomLayout = getIntent().getExtras().getBoolean(
				"show_bottom_layout");
		// mBottomLayout is assigned only on this path; nothing else reads it.
		if (!mShowBottomLayout)
		{
			mBottomLayout = (LinearLayout) findViewById(R.id.id_bottom_layout);
			mBottomLayout.setVisibility(View.GONE);
		}

		// 取消、确定
		mCancelButton = (Button) findViewById(R.id.id_cancel_btn);
		mConfirmButton = (Button) findViewById(R.id.id_confirm_btn);

		mCancelButton.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
		
		// Loads the stored signatures with filter "1". If loading throws, signLinkmans stays the
		// empty list, so the "no signature" text is shown instead.
		if (typeString.equals("select_sign"))// 选择签名
		{
			try {
				signLinkmans = DB_Constant.getInstance(set_SigncallDialog.this).getAlldata4("1");
			}catch (Exception e){
				e.printStackTrace();
			}
			
			// Cleared before refilling so that a leftover static list does not duplicate entries.
			listData.clear();
			
			if( signLinkmans.size() > 0 ){
				for(int i = 0; i< signLinkmans.size();i++){
					listData.add(signLinkmans.get(i).getnum2());
				}
			}else{
				mContentTextView.setVisibility(View.VISIBLE);// 显示内容文本
				mContentTextView.setText("没有签名请添加签名");
			}
			
			mLvLayout.setVisibility(View.VISIBLE);
			
			mCancelButton.setText("添加新签名");
			mConfirmButton.setText("不选择签名");
			mConfirmButton.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
			mConfirmButton.setTextColor(getResources().getColor(R.color.gray));
		}
		else if (typeString.equals("add_call"))// 添加会话
		{
			mCallPrompTextView.setVisibility(View.VISIBLE);

			
			mCancelButton.setText("取消");
			mConfirmButton.setText("确定");
		}
		else if (typeString.equals("send_list"))// 发送记录
		{
			mLvLayout.setVisibility(View.VISIBLE);
		}
		else if (typeString.equals("send_warn"))// 发送提示
		{
			mLvLayout.setVisibility(View.VISIBLE);
			mCancelButton.setText("继续发送");
			mConfirmButton.setText(SmsSendFragment.is_nowsend ? "取消发送" : "修改时间");
			
			mListView.setOnItemClickListener(null);
		}
		else if (typeString.equals("add_sign_list"))// 添加签名
		{
			mEditText.setVisibility(View.VISIBLE);
			mCancelButton.setText("取消");
			mConfirmButton.setText("保存");
			// Typing starts between the brackets because selection 1 sits after "【".
			mEditText.setText("【】");
			mEditText.setSelection(1);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		else if (typeString.equals("sign_list_operate"))// 签名列表 操作
		{
			mLvLayout.setVisibility(View.VISIBLE);
		}
		else if (typeString.equals("sign_list_sign_del"))// 签名列表 删除
		{
			// Swaps the usual styling: the left (cancel) button becomes the confirm-looking "确定",
			// which onClick maps to returning del_sign.
			mCancelButton.setText("确定");
			mConfirmButton.setText("取消");
			mCancelButton.setBackgroundResource(R.drawable.v2_btn_confirm_bg);
			mConfirmButton.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
			mCancelButton.setTextColor(getResources().getColor(R.color.white));
			mConfirmButton.setTextColor(getResources().getColor(R.color.gray));
		}
		
		
		// Built after listData is filled, so the adapter sees the loaded items.
		mAdapter = new V2DialogAdapter(this, listData);
		
		mListView.setAdapter(mAdapter);
		
		
		// 列表过高时限制为屏幕高度的一半
		if( getListViewHeight(mListView) > heightPixels/2 )
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLvLayout.getLayoutParams();
			lp.height = heightPixels/2;
		}
		
		
	}

	public static String usrName = "";
	
	/**
	 * 初始化：事件
	 * */
	private void initClick()
	{

	}
	
	
	/**
	 * Message 0 is sent only after a signature is added in add_sign mode. It refreshes the list,
	 * reapplies the half-screen cap, then replaces every stored "1" signature with the current
	 * listData in order.
	 */
	private Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:// 签名列表已更新
				
				mAdapter.notifyDataSetChanged();
				if( getListViewHeight(mListView) > heightPixels/2 )
				{
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLvLayout.getLayoutParams();
					lp.height = heightPixels/2;
				}
				
				
				// 清空已保存的签名，再按当前列表重新保存
		 		DB_Constant.getInstance(set_SigncallDialog.this).deletealldata4("1");
		 		
		 		
				for(int i = 0;i < listData.size();i++){
					// The row id is the list index as text. For ["【A】","【B】"] the rows get ids "0"
					// and "1", with the signature text in the second field.
					Linkman u1 = new Linkman("" + i,listData.get(i),"0",Config.userId,"1",
			 				"","","","","","","","","","","");
					u1.setnum16(contactId);
			 		DB_Constant.getInstance(set_SigncallDialog.this).savedata4(u1);
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	
	
	/**
	 * 计算listview的高度(适合item固定高度)
	 */
	public int getListViewHeight(ListView listView){
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++){ // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        return totalHeight;
    }

	
	
	

	@SuppressLint({"NewApi", "ResourceAsColor"})
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.id_cancel_btn:// 取消按钮
			// Stays in the same activity: turns the picker into an editor and sets typeString to
			// add_sign, so the next button press takes the add_sign branches.
			if (typeString.equals("select_sign"))// 选择签名 -- 添加新签名
			{
				mTitleTextView.setText("添加签名");
				mContentTextView.setVisibility(View.GONE);
				mLvLayout.setVisibility(View.GONE);
				mEditText.setVisibility(View.VISIBLE);

				typeString = "add_sign";
				mCancelButton.setText("取消");
				mConfirmButton.setText("保存");
				mConfirmButton.setBackgroundResource(R.drawable.v2_btn_confirm_bg);
				mConfirmButton.setTextColor(getResources().getColor(R.color.white));

				mEditText.setFocusable(true);
				mEditText.setFocusableInTouchMode(true);
				mEditText.requestFocus();

				imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);

				mEditText.setText("【】");
				mEditText.setSelection(1);
			}
			else if (typeString.equals("add_sign"))// 添加签名 -- 取消
			{
				// Going back to the picker shows the list if it has entries, otherwise the
				// empty-state text.
				if (listData.size() > 0)
				{
					mLvLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					mContentTextView.setVisibility(View.VISIBLE);
				}
				mEditText.setVisibility(View.GONE);

				typeString = "select_sign";
				mTitleTextView.setText("选择签名");
				mCancelButton.setText("添加新签名");
				mConfirmButton.setText("不选择签名");
				mConfirmButton.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
				mConfirmButton.setTextColor(getResources().getColor(R.color.gray));
				mEditText.setText("");
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
			}
			else if (typeString.equals("add_sign_list")// 添加签名 -- 取消
					|| typeString.equals("sign_list_sign_change"))// 编辑签名
			{
				finish();
			}
			else if (typeString.equals("add_call"))// 添加会话 -- 取消
			{
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
				finish();
			}
			else if (typeString.equals("send_warn"))// 发送提示 -- 继续发送
			{
				setResult(Activity.RESULT_OK, new Intent().putExtra(
						"send_warn", "continue_send"));
				finish();
			}
			else if (typeString.equals("sign_list_sign_del"))// 删除签名 -- 确定删除
			{
				setResult(Activity.RESULT_OK, new Intent().putExtra(
						"sign_list_sign_del", "del_sign"));
				finish();
			}
			break;
		case R.id.id_confirm_btn:// 确定按钮
			Log.i("typeString", "typeString = " + typeString);
			if (typeString.equals("select_sign"))// 选择签名 -- 不选择签名
			{
				// "不选择签名" returns a single space as "select", not an empty string.
				listData.clear();
				setResult(Activity.RESULT_OK, new Intent().putExtra("select", " "));
				finish();
			}
			else if (typeString.equals("add_sign"))// 添加签名 -- 保存
			{
				String inputString = mEditText.getText().toString();
				// Spaces are removed only for this check. " 【 】" becomes "【】" and is rejected,
				// while "【a】" passes. The raw text, spaces included, is what is stored.
				if (inputString.equals("") || inputString.replace(" ", "").equals("【】") || inputString.replace(" ", "").equals("】") || inputString.replace(" ", "").equals("【"))
				{
					Toast.makeText(set_SigncallDialog.this, "请输入签名内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// Duplicate check is exact string equality, so "【a】" and "【a 】" count as
				// different.
				for( int i = 0;i < listData.size();i++ ){
					if( inputString.equals(listData.get(i)) ){
						Toast.makeText(set_SigncallDialog.this, "签名相同，请重新输入", Toast.LENGTH_SHORT).show();
						return;
					}
				}				
				mTitleTextView.setText("选择签名");
				mContentTextView.setVisibility(View.GONE);
				mLvLayout.setVisibility(View.VISIBLE);
				mEditText.setVisibility(View.GONE);
				mEditText.setText("");
				typeString = "select_sign";
				mCancelButton.setText("添加新签名");
				mConfirmButton.setText("不选择签名");
				mConfirmButton.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
				mConfirmButton.setTextColor(getResources().getColor(R.color.gray));
				
				
				// Only added in memory here. The handler message that follows clears and rewrites
				// the stored signatures to match listData.
				listData.add(inputString);
				
				myHandler.sendEmptyMessage(0);
				
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
			}
			else if (typeString.equals("add_sign_list")// 添加签名 -- 保存
					|| typeString.equals("sign_list_sign_change"))// 编辑签名 -- 保存
			{
				String inputString = mEditText.getText().toString();
				if (inputString.equals("") || inputString.replace(" ", "").equals("【】") || inputString.replace(" ", "").equals("】") || inputString.replace(" ", "").equals("【"))
				{
					Toast.makeText(set_SigncallDialog.this, "请输入签名内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// Checks duplicates against set_SignListActivity.listData, not this dialog's list,
				// since this dialog returns the text for that list to store.
				for( int i = 0;i < set_SignListActivity.listData.size();i++ ){
					if( mEditText.getText().toString().equals(set_SignListActivity.listData.get(i)) ){
						Toast.makeText(set_SigncallDialog.this, "签名相同，请重新输入", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Reads the editor again instead of reusing inputString. Both hold the same text
				// at this point.
				setResult(Activity.RESULT_OK, new Intent().putExtra(
						"sign_content", mEditText.getText().toString()));
				finish();
			}
			else if (typeString.equals("add_call"))// 添加会话 -- 确定添加
			{
				setResult(Activity.RESULT_OK, new Intent().putExtra(
						"call", mEditText.getText().toString()));
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
				finish();
			}
			else if (typeString.equals("send_warn"))// 发送提示 -- 取消发送
			{
				// In send_warn the right button returns "change_data" whatever its label; the
				// label depends on SmsSendFragment.is_nowsend.
				setResult(Activity.RESULT_OK, new Intent().putExtra(
						"send_warn", "change_data"));
				finish();
			}
			else if (typeString.equals("sign_list_sign_del"))// 删除签名 -- 取消删除
			{
				finish();
			}
			break;
		case R.id.id_common_dialog_layout:
			Log.i("点击", "窗口以外");
			try
			{
				// The API level is checked, so 3.0 (API 11) and later qualify.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					// Only takes effect for touches after this first tap on the root layout.
					setFinishOnTouchOutside(true);//点击窗口外部退出
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}


	
	/**
	 * selint picks the message: 1 asks to confirm deleting a plan, 0 asks to confirm deleting a
	 * record, and -1 and -2 only report that sending is in progress. For -1 and -2 the left button
	 * is hidden and "确定" closes without a result.
	 */
	private void showdialog(final int selint){
		View view = LayoutInflater.from(this).inflate(R.layout.important_notice_layout, null);
			LinearLayout confirm_del=(LinearLayout)view.findViewById(R.id.confirm_del);
			confirm_del.setVisibility(View.VISIBLE);
			
			
			TextView title=(TextView)view.findViewById(R.id.title_text);
			title.setText("温馨提示");
			TextView contact = (TextView)view.findViewById(R.id.contact_text);
			if(selint==1){
				contact.setText("删除后该计划不再发送，确认删除？");
			}else if(selint==-1){
				contact.setText("正在发送，不可删除");
			}else if(selint==-2){
				contact.setText("正在发送，不可修改");
			}else if(selint==0){
				contact.setText("确定删除该发送记录？");
			}
			
			
			Button ok = (Button)view.findViewById(R.id.confirm_btn);
			Button del = (Button)view.findViewById(R.id.cancel_btn);
			final Dialog ad = new Dialog(this,R.style.add_dialog);
			ad.setContentView(view);
			ad.show();
			//取消
			ok.setText("取消");
			ok.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
			ok.setTextColor(getResources().getColor(R.color.gray));
			
			if(selint != -1 && selint != -2){
				ok.setVisibility(View.VISIBLE);
			}else{
				ok.setVisibility(View.GONE);
			}
			
			
			//确定
			del.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
			del.setTextColor(getResources().getColor(R.color.gray));
			
			del.setText("确定");
			
			

			
			// The left button labelled "取消" closes both the inner dialog and this activity without
			// setting a result.
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ad.dismiss();
					finish();
				}
			});
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only the confirm cases (1 and 0) clear the list and return selectString.
					if(selint != -1 && selint != -2){//不正在发送
						listData.clear();
						setResult(Activity.RESULT_OK, new Intent().putExtra("select", selectString));
					}
					ad.dismiss();
					finish();
				}
			});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on key release only, so each back press clears the shared list once before the
		// default handling closes the activity.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_UP){
			listData.clear();
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	// 列表项点击事件
	class ListViewItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
	
			// Matches exact item texts. "修改计划" returns at once, "删除计划" asks for confirmation
			// first, and the variants with a trailing space only show a notice. Any other text is
			// returned directly as the selection.
			selectString = listData.get(position);
			if(selectString.equals("删除计划") || selectString.equals("修改计划")){
				if(selectString.equals("修改计划")){
				listData.clear();
				setResult(Activity.RESULT_OK, new Intent().putExtra("select", selectString));
				finish();
				}else{
					showdialog(1);
				}
			}else if(selectString.equals("删除计划 ")||selectString.equals("修改计划 ") ){// 带空格表示正在发送
				if(selectString.equals("删除计划 ")){
					showdialog(-1);
				}else{
					showdialog(-2);
				}
			}else if(selectString.equals("删除记录")){
				showdialog(0);
			}else{
				listData.clear();
				setResult(Activity.RESULT_OK, new Intent().putExtra("select", selectString));
				finish();
			}
		}

	}

}
