/*
 * A dialog-style screen that the launching Intent configures through its "type" extra and other
 * extras, then reports the user's choice back with setResult, starts the care editor, or finishes.
 * The static listData is shared state: callers fill it before launch, the adapter shows it, item
 * clicks read it, and most exit paths clear it. In signature selection the screen switches in
 * place between "select_sign" and "add_sign" by rewriting typeString, and new signatures are
 * written to the database through myHandler. List items can open a second confirmation Dialog
 * built by showdialog, and every click first logs an event record for this page.
 */
package com.v2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.v2.adapter.V2DialogAdapter;
import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.v28.activity.fragment.customcare.activity.CustomCareDetailActivity;
import com.v28.activity.fragment.customcare.fragment.CustomCareFragment;
import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义对话框Activity
 */

public class CommonDialogActivity extends Activity implements OnClickListener {
    
	/**
	 * Static so callers can fill it before starting this activity; the adapter wraps this same
	 * list, so it must hold the menu texts before onCreate runs, except in "select_sign", which
	 * rebuilds it from the database.
	 */
	public static List<String> listData = new ArrayList<String>();
	public static String usrName = "";
	
    /**
     * Mode key taken from the "type" extra; onClick branches on it, and the signature flow
     * overwrites it with "select_sign" or "add_sign" as the visible form changes.
     */
    private String typeString = "";
    /**
     * Text of the last tapped list item; the default branch of the confirmation dialog returns it
     * under "select".
     */
    private String selectString = "";
    /**
     * Read from the "contactId" extra and stamped into num16 of every saved signature row; the
     * care-name confirm path overwrites it with the "id" extra.
     */
    private String contactId= "";
    private String contactNum= "";
    
    private EditText mEditText;
    private TextView mTitleTextView, mContentTextView, mCallPrompTextView;
    private Button mCancelButton, mConfirmButton;
    private ListView mListView;
    private LinearLayout mLayout,mBottomLayout,mLvLayout;
    private String mTitleString, mContentString, mEtString;
    private boolean mShowBottomLayout = false;
    /**
     * Set from the send-queue counts in initParam; when true, tapping "修改计划" is ignored.
     */
    private boolean canUpdate = false;
    private V2DialogAdapter mAdapter;
    private String careTitle = "";
    private String pageName="CommonDialogActivity";
	/**
	 * One record reused for every click: its event name is overwritten before each insert, and the
	 * page name is set once in onCreate.
	 */
	private  ShiJianCaiJi event=new ShiJianCaiJi();
	private  ShiJianCaiJiDao dao=null;
    /**
     * String extra parsed with Boolean.parseBoolean, so only "true" in any letter case counts; it
     * picks the setIndex2 argument and decides whether "查看详情" returns a result.
     */
    private String shiFoZhiXing = "";

    private List<Linkman> signLinkmans=new ArrayList<Linkman>();

    /**
     * Screen height in pixels; the list area is capped at half of it.
     */
    private int heightPixels;

    /**
     * Only message 0 is handled, and it is sent after a new signature is accepted in "add_sign"
     * mode. It refreshes the list, caps its height, then rewrites the stored signatures from
     * listData.
     */
    private Handler myHandler=new Handler(){
		public void handleMessage(Message msg)
    	{
    		super.handleMessage(msg);
    		switch(msg.what){
    			case 0:
					mAdapter.notifyDataSetChanged();
					// 设置listview的高度
					if (getListViewHeight(mListView) > heightPixels/2) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLvLayout.getLayoutParams();
						lp.height = heightPixels/2;
					}
					// Deleting every category "1" row and saving listData again keeps the table in
					// list order; ids are list positions, so ["A","B"] becomes rows "0" and "1".
					DB_Constant.getInstance(CommonDialogActivity.this).deletealldata4("1");
					for (int i = 0; i < listData.size(); i++) {
						Linkman u = new Linkman(i + "", listData.get(i), "0", Config.userId, "1",
								"", "", "", "", "", "", "", "", "", "", "");
						u.setnum16(contactId);
						DB_Constant.getInstance(CommonDialogActivity.this).savedata4(u);
					}
    			break;
	    	}
    	}
    };
    
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Android requires the window feature request before setContentView, so these two calls
        // must stay in this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.v2_layout_common_dialog);
        
        
        // The DAO must exist before any click, because every click handler inserts the event
        // through it.
        dao=new ShiJianCaiJiDao(this.getApplication());
		event.setPageName(pageName);
        
        initParam();
        initClick();
    }

	/**
	 * Assumes the Intent carries extras and a non-null "type", because getExtras() and
	 * typeString.equals are called without checks.
	 */
	private void initParam() {

        mLayout = (LinearLayout) this.findViewById(R.id.id_common_dialog_layout);
        mLayout.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels = dm.heightPixels;

		mLvLayout = (LinearLayout) this.findViewById(R.id.id_lv_layout);

		// Must be assigned before the mode branches below, since several of them toggle the soft
		// keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mTitleTextView = (TextView) this.findViewById(R.id.id_title_tv);
        mCallPrompTextView = (TextView) this.findViewById(R.id.id_call_prompt_tv1);
        
        // 判断弹出框类型
        typeString = this.getIntent().getExtras().getString("type");
        mTitleString = this.getIntent().getExtras().getString("title");
        mTitleTextView.setText(mTitleString);
        
        mContentString = this.getIntent().getExtras().getString("content");
        contactId =  this.getIntent().getExtras().getString("contactId");
        mContentTextView = (TextView) this.findViewById(R.id.id_content_tv);
        mListView = (ListView) this.findViewById(R.id.id_lv);
        // "send_warn" lists are display only; its branch below also clears the listener
        // explicitly.
        if(!typeString.equals("send_warn")){
        	mListView.setOnItemClickListener(new ListViewItemClickListener());
        }
        mEditText = (EditText) this.findViewById(R.id.id_et);
        
        // The content text is shown only when non-empty. It becomes clickable, and tapping it
        // opens the contact-deletion confirmation when a "name" extra exists.
        if(mContentString != null && !mContentString.equals("")){
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setOnClickListener(this);
            mContentTextView.setText(mContentString);

        }
        
        mEtString = this.getIntent().getExtras().getString("et_content");
        if(mEtString != null && !mEtString.equals("")){
        	mEditText.setVisibility(View.VISIBLE);
        	mEditText.setText(mEtString);
        	// The cursor goes before the last character, so in "【abc】" (length 5) it lands at 4,
        	// just inside the closing bracket. The non-empty check above keeps length-1 from going
        	// negative.
        	if(typeString.equals("sign_list_sign_change")){
        		mEditText.setSelection(mEtString.length()-1);
        		// The value 2 equals InputMethodManager.SHOW_FORCED, so this shows the keyboard.
        		imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
        	}else{
        		mEditText.setSelection(mEtString.length());
        	}

        }
        
        // getBoolean yields false when the extra is absent, so the buttons are hidden unless the
        // caller asks for them.
        mShowBottomLayout = this.getIntent().getExtras().getBoolean("show_bottom_layout");
        if(!mShowBottomLayout){
        	mBottomLayout = (LinearLayout) this.findViewById(R.id.id_bottom_layout);
            mBottomLayout.setVisibility(View.GONE);
        }
        
        mCancelButton = (Button) this.findViewById(R.id.id_cancel_btn);
        mConfirmButton = (Button) this.findViewById(R.id.id_confirm_btn);
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        
        // 选择签名
        if(typeString.equals("select_sign")){

			try {
				signLinkmans = DB_Constant.getInstance(this).getAlldata4("1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			listData.clear();
			if (signLinkmans.size() > 0) {
				for (int i = 0; i < signLinkmans.size(); i++) {
					listData.add(signLinkmans.get(i).getnum2());
				}
			}else{
				mContentTextView.setVisibility(View.VISIBLE);
				mContentTextView.setText("没有签名请添加签名");

			}
			mLvLayout.setVisibility(View.VISIBLE);
			mCancelButton.setText("添加新签名");
			mConfirmButton.setText("不选择签名");

    	}
        else if(typeString.equals("add_call")){
        	mCallPrompTextView.setVisibility(View.VISIBLE);
        	mCancelButton.setText("取消");
        	mConfirmButton.setText("确定");
        }else if (typeString.equals("send_list")){
			mLvLayout.setVisibility(View.VISIBLE);
		}else if (typeString.equals("change_care_list")){
			mLvLayout.setVisibility(View.VISIBLE);
		}
        else if(typeString.equals("send_warn")){

			mLvLayout.setVisibility(View.VISIBLE);
        	mCancelButton.setText("继续发送");
        	mConfirmButton.setText("取消发送");
			mListView.setOnItemClickListener(null);
        }
		else if(typeString.equals("add_sign_list")){
        	// 增加签名
        	mEditText.setVisibility(View.VISIBLE);
        	mCancelButton.setText("取消");
        	mConfirmButton.setText("保存");
        	// Prefilling "【】" with the cursor at 1 places typed text between the brackets.
        	mEditText.setText("【】");
        	mEditText.setSelection(1);
    		imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}else if(typeString.equals("sign_list_operate")){
			mLvLayout.setVisibility(View.VISIBLE);

		}else if(typeString.equals("sign_list_sign_del")){
        	mCancelButton.setText("取消");
        	mConfirmButton.setText("确定");
        }
        
        /**输入关怀名称*/
        if(typeString.equals("careName")){
        	mEditText.setVisibility(View.VISIBLE);
        	mTitleTextView.setText("输入关怀名称");
        	mCancelButton.setText("取消");
        	mConfirmButton.setText("保存");
        	mEditText.setText("");
    		imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
			mBottomLayout.setVisibility(View.VISIBLE);
        }
        // The adapter keeps a reference to the static list, so later edits to listData appear
        // after notifyDataSetChanged.
        mAdapter = new V2DialogAdapter(this,listData);
		
		shiFoZhiXing = this.getIntent().getExtras().getString("shiFoZhiXing");
		// An empty or missing value takes the else branch, the same as "false".
		if (shiFoZhiXing != null && !shiFoZhiXing.equals("") && (Boolean.parseBoolean(shiFoZhiXing))) {
			mAdapter.setIndex2(null, false);
		} else {
			mAdapter.setIndex2(2, false);
		}
		
		// Counts submitted queue entries whose LaiYuanRenWu_ID equals ID and compares the count
		// with the comma-separated target contacts of the first matching task. Example: targets
		// "a,b,c" give 3; 1 submitted means canUpdate true with setIndex1(1,false); 0 submitted
		// means false. Three submitted on a completed task gives true with setIndex1(1,true). A
		// non-null task list is assumed non-empty.
		int yiTiJiao = 0;
		String ID = getIntent().getStringExtra("ID");
		if (ID != null) {
			List<DuanXinFaSongDuiLie> duiLie = new FaSongDuiLieDao(getApplication()).getListByElement("LaiYuanRenWu_ID", ID);
			for (DuanXinFaSongDuiLie d : duiLie) {
				if (d.isShiFouTiJiao()) {
					yiTiJiao++;
				}
			}
			List<DuanXinFaSongRenWu> renWu = new DuanXinFaSongRenWuDao(getApplication()).genJuZiDuanBianLi("ID", ID);
			if (renWu != null && (renWu.get(0).getMuBiaoLianXiRen().split(",").length) > yiTiJiao) {
				if(yiTiJiao > 0) {
					mAdapter.setIndex1(1, false);
					canUpdate = true;
				}else {
					mAdapter.setIndex1(null, false);
					canUpdate = false;
				}
			} else if(renWu != null && (renWu.get(0).getMuBiaoLianXiRen().split(",").length) == yiTiJiao && renWu.get(0).isShiFouWanCheng()){
				canUpdate = true;
				mAdapter.setIndex1(1, true);
			}else {
				canUpdate = false;
				mAdapter.setIndex1(null, false);
			}
		}
		
        // The adapter must be attached first, because getListViewHeight reads it back from the
        // ListView.
        mListView.setAdapter(mAdapter);
		// 设置listview的高度
		if (getListViewHeight(mListView) > heightPixels/2) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLvLayout.getLayoutParams();
			lp.height = heightPixels/2;
		}

    }
    
    private void initClick() {
    	
    }
    
    /**计算listview的高度的方法*/
    public int getListViewHeight(ListView listView){
    	ListAdapter mAdapter = listView.getAdapter();
    	int totalHeight = 0;
    	for(int i = 0;i < mAdapter.getCount();i++){
    		View mView = mAdapter.getView(i, null, listView);
    		mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    		totalHeight = totalHeight + mView.getMeasuredHeight();
    	}
    	return totalHeight;
    }
    
    InputMethodManager imm ;
    
    @SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 监听弹出框内取消按钮
            case R.id.id_cancel_btn:
            	event.setEventName("cancel button");
        		dao.insert(event);
        		/**关怀命名*/
        		if(typeString.equals("careName")){
        			setResult(RESULT_OK, new Intent().putExtra("call", ""));
                    finish();
        		}
        		/**选择签名*/
        		else if(typeString.equals("select_sign")){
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
        		/*添加签名时取消，回到选择签名界面*/
        		else if (typeString.equals("add_sign")){
        			if(listData.size()>0){
    					mLvLayout.setVisibility(View.VISIBLE);
    				}else{
    					mContentTextView.setVisibility(View.VISIBLE);
    				}
        			mEditText.setVisibility(View.GONE);
    				typeString="select_sign";
    				mTitleTextView.setText("选择签名");
	        		mCancelButton.setText("添加新签名");
	        		mConfirmButton.setText("不选择签名");
					mEditText.setText("");
					imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        		}
        		/**增加签名*/
        		else if(typeString.equals("add_sign_list") || typeString.equals("sign_list_sign_change")){
        			finish();
        		}else if(typeString.equals("add_call")){
        			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        			finish();
				}else if(typeString.equals("send_warn")){
					// In this mode the cancel button is labelled "继续发送", so it reports
					// "continue_send".
					setResult(RESULT_OK, new Intent().putExtra("send_warn", "continue_send"));
					finish();
				}
        		else if(typeString.equals("sign_list_sign_del")){
        			finish();
        		}

                break;
                
            // 监听弹出框内确定按钮
            case R.id.id_confirm_btn:

            	event.setEventName("confirm button");
        		dao.insert(event);
        		/**关怀命名*/
        		if(typeString.equals("careName")){
        			// An empty title shows a prompt. A title is accepted when a "myCustom" extra
        			// is present or the name is not yet a key of CustomCareFragment.titleMap.
        			String titleString = mEditText.getText().toString();
        			if(titleString != null && !titleString.equals("")){
        				String myCustom=getIntent().getStringExtra("myCustom");
        				if((myCustom != null && !myCustom.equals("")) || !CustomCareFragment.titleMap.containsKey(titleString)){
							// 显示当前关怀名称下是否已包含该联系人
							boolean result = false;
                			// Looks for a task with this title that already pairs one of the given
                			// contacts with the same number at the same index. Example: task
                			// contacts "5,7" and numbers "111,222", with extras id "7" and
                			// contactNum "222", match at j=1, i=0, so result is true and the toast
                			// shows. The contains check is only a quick filter before the exact
                			// pairwise check.
                			List<DuanXinFaSongRenWu> reWu = new DuanXinFaSongRenWuDao(getApplication()).genJuZiDuanBianLi("RenWuBiaoTi", titleString);
                			contactId = getIntent().getStringExtra("id");
                			if (contactId != null && !contactId.equals("")) {
                				contactNum = getIntent().getStringExtra("contactNum");
                				for (DuanXinFaSongRenWu d : reWu) {
                					if(d.getMuBiaoLianXiRen().replace(" ", "").contains(contactId.trim())
                					&& d.getMuBiaoShouJiHaoMa().replace(" ", "").contains(contactNum.trim())){
										boolean b = false;
                						for(int j=0;j<(d.getMuBiaoLianXiRen()).split(",").length;j++){
                							for(int i=0;i<(contactId).split(",").length;i++){
												if((d.getMuBiaoLianXiRen()).split(",")[j].trim().equals(contactId.split(",")[i].trim())&&
														(d.getMuBiaoShouJiHaoMa()).split(",")[j].trim().equals(contactNum.split(",")[i].trim())){
													result = true;
													b = true;
													// This break leaves only the inner loop. Flag b then
													// stops the task loop, and result stays true.
													break;
												}
                							}
                						}
                						if(b){
                							break;
                						}
                					}
                				}
							}
							if(result){
								Toast.makeText(getApplication(), "该联系人已存在此关怀!", Toast.LENGTH_SHORT).show();
							} else {
								// With no duplicate, the editor opens with the title and the
								// contact ids and numbers, or empty strings when none were passed.
								Intent intent = new Intent(getApplication(), CareNewOrEditActivity.class);
								intent.putExtra("titleString", titleString);
								if (contactId != null && !contactId.equals("")) {
									contactNum = getIntent().getStringExtra("contactNum");
									intent.putExtra("id", contactId);
									intent.putExtra("contactNum", contactNum);
								} else {
									intent.putExtra("id", "");
									intent.putExtra("contactNum", "");
								}
								startActivity(intent);
								finish();
							}
	        			}else{
		        			Toast.makeText(getApplication(), "关怀名已存在!", Toast.LENGTH_SHORT).show();
		        		}
        			}else{
	        			Toast.makeText(getApplication(), "请输入关怀名称!", Toast.LENGTH_SHORT).show();
	        		}
        			
        		}
        		/**选择签名*/
        		else if(typeString.equals("select_sign")){
        			// "No signature" clears the shared list and returns a single space under
        			// "select".
        			listData.clear();
        			setResult(RESULT_OK, new Intent().putExtra("select",  " "));
                    finish();
        		}
        		/**增加签名*/
        		else if(typeString.equals("add_sign")){
        			String inputString = mEditText.getText().toString();
        			
        			// Rejects empty input and input that, after removing spaces, is only the
        			// brackets or one bracket. Exact duplicates of an existing listData entry are
        			// refused too.
        			if(!inputString.equals("") && !inputString.replace(" ", "").equals("【】")
        					&& !inputString.replace(" ", "").equals("】")&& !inputString.replace(" ", "").equals("【")){
        				boolean bol = false;
        				for(int i=0;i<listData.size();i++){
        					if(inputString.equals(listData.get(i))){
        						Toast.makeText(this, "签名相同，请重新输入", Toast.LENGTH_SHORT).show();
        						bol = true;
        						break;
        					}
        				}
        				if(!bol){
        					mTitleTextView.setText("选择签名");
        					mContentTextView.setVisibility(View.GONE);
        					mLvLayout.setVisibility(View.VISIBLE);
        					mEditText.setVisibility(View.GONE);
        					mEditText.setText("");
        					typeString = "select_sign";
        					mCancelButton.setText("添加新签名");
        					mConfirmButton.setText("不选择签名");
        					// The new text is appended before the message is sent, so the
        					// handler's database rewrite includes it.
        					listData.add(inputString);
							myHandler.sendEmptyMessage(0);
							imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        				}
        			}else{
    					Toast.makeText(this, "请输入签名内容", Toast.LENGTH_SHORT).show();
    				}
        		}else if(typeString.equals("add_sign_list") || typeString.equals("sign_list_sign_change")){
        			String inputString = mEditText.getText().toString();
        			if(!inputString.equals("") && !inputString.replace(" ", "").equals("【】")
        					&& !inputString.replace(" ", "").equals("】")&& !inputString.replace(" ", "").equals("【")){
        				// Checks duplicates against SignListActivity's static list rather than
        				// this one. On a duplicate, return keeps the dialog open for editing.
        				for(int i=0;i<SignListActivity.listData.size();i++){
        					if((mEditText.getText().toString()).equals(SignListActivity.listData.get(i))){
        						Toast.makeText(this, "签名相同，请重新输入", Toast.LENGTH_SHORT).show();
        						return;
        					}
        				}
        				setResult(RESULT_OK, new Intent().putExtra("sign_content",mEditText.getText().toString()));
                        finish();
        			}else{
    					Toast.makeText(this, "请输入签名内容", Toast.LENGTH_SHORT).show();
    				}
        		}else if(typeString.equals("add_call")){
        			setResult(RESULT_OK, new Intent().putExtra("call",  mEditText.getText().toString()));
        			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    finish();
        		}else if(typeString.equals("send_warn")){
					// The confirm button reads "取消发送" in this mode, and the caller receives
					// "change_data".
					setResult(RESULT_OK, new Intent().putExtra("send_warn",  "change_data"));
					finish();
				}
        		else if(typeString.equals("sign_list_sign_del")){
        			setResult(RESULT_OK, new Intent().putExtra("sign_list_sign_del",  "del_sign"));
					finish();
        		}
        		
                break;
                
            // 点击弹出框外取消
            case R.id.id_common_dialog_layout:
				event.setEventName("setFinishOnTouchOutside");
        		dao.insert(event);
				Log.i("点击","窗口以外");
				try {
					// The API level is checked, so 3.0 (API 11) and later qualify. This only enables
					// finish-on-outside-touch for later taps; this tap itself does not close the
					// dialog.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						setFinishOnTouchOutside(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

                break;
                
                // Only the content text reaches this case, and only when its listener was set in
                // initParam.
                case R.id.id_content_tv:
                	String name=getIntent().getStringExtra("name");
                	if(name!=null&&!name.equals(""))
                	{
                		showdialog(5);
                	}
                break;
        }
    }
    
    /**
     * Builds a second Dialog whose message depends on selint. Its "ok" button is labelled cancel
     * and always dismisses and finishes. Its "del" button runs the action for selint, then
     * dismisses and finishes, except that a rejected rename in case 3 returns early and keeps the
     * dialog open.
     */
    private void showdialog(final int selint) {
		View view1 = LayoutInflater.from(this).inflate(R.layout.important_notice_layout, null);
			((LinearLayout) view1.findViewById(R.id.confirm_del))
					.setVisibility(View.VISIBLE);
			TextView title = (TextView) view1.findViewById(R.id.title_text);
			title.setText("温馨提示");
			TextView contact = (TextView) view1
					.findViewById(R.id.contact_text);
			final EditText et_edit = (EditText) view1.findViewById(R.id.et_edit);
			if (selint == 1) {
				contact.setText("删除后该计划不再发送，确认删除？");
			} else if(selint == -1) {
				contact.setText("正在发送，不可删除");
			} else if(selint == -2) {
				contact.setText("正在发送，不可修改");
			} else if (selint == 0) {
				contact.setText("确定删除该发送记录？");
			} else if (selint == 2) {
				careTitle = getIntent().getStringExtra("careTitle");
				contact.setText("确定要删除关怀名称吗？");
			} else if (selint == 3) {
				et_edit.setVisibility(View.VISIBLE);
				contact.setVisibility(View.GONE);
				careTitle = getIntent().getStringExtra("careTitle");
				et_edit.setText(careTitle);
				// Requires a non-null "careTitle" extra; the cursor goes to the end of the
				// prefilled name.
				et_edit.setSelection(careTitle.length());
			} else if (selint == 4) {
				careTitle = getIntent().getStringExtra("careTitle");
				contact.setText(  "确定要删除关怀吗？");
			} else if (selint == 5) {
				careTitle = "确认删除联系人";
				title.setText(careTitle);
				contact.setText(getIntent().getStringExtra("name"));
			}
			
			else if(selint==6)
			{
				et_edit.setVisibility(View.VISIBLE);
				contact.setVisibility(View.GONE);
				careTitle = getIntent().getStringExtra("groupName");
				et_edit.setText(careTitle);
				et_edit.setSelection(careTitle.length());
			}
			else if(selint==7)
			{
				careTitle = getIntent().getStringExtra("groupName");
				contact.setText(careTitle );
				title.setText("确认删除分组");
			}
			// The variable named ok is the cancel_btn view labelled "取消", and del is confirm_btn
			// labelled "确定".
			Button ok = (Button) view1.findViewById(R.id.cancel_btn);
			Button del = (Button) view1.findViewById(R.id.confirm_btn);
			final Dialog ad = new Dialog(this, R.style.add_dialog);
			ad.setContentView(view1);
			ad.show();
			ok.setText("取消");
			// For contact and group deletion the styling is swapped, so cancel gets the confirm
			// look and confirm is greyed.
			if(selint == 5 || selint == 7) {
				ok.setBackgroundResource(R.drawable.v2_btn_confirm_bg);
				ok.setTextColor(Color.WHITE);
				del.setBackgroundResource(R.drawable.btn_back_bg);
				del.setTextColor(Color.GRAY);
			}
			// Codes -1 and -2 are notices only, so just the "确定" button stays.
			if(selint==-1||selint==-2)
			{
				ok.setVisibility(View.GONE);
			}
			else 
			{
				ok.setVisibility(View.VISIBLE);
			}
			del.setText("确定");
			ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					event.setEventName("button ok");
	        		dao.insert(event);
					ad.dismiss();
					finish();
				}
			});
			del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					event.setEventName("button delete");
	        		dao.insert(event);
					// Codes 6, 7 and 5 return the custom result codes 1, 2 and 3 with empty
					// Intents for the caller to tell apart.
					if(selint==6)
					{
						setResult(1,new Intent());
					}
					else if(selint==7)
					{
						setResult(2,new Intent());
					}else if(selint==2)
					{
						// Deletes the care from the database by name and drops its key from the
						// shared title map.
						DB_Constant.getInstance(getApplication()).delCareByName(careTitle);
						CustomCareFragment.titleMap.remove(careTitle);
					}
					else if(selint==3)
					{
						// Keeping the same name is accepted without changes. A new name must not
						// already be a key in titleMap, and then the old key is removed and the
						// database title updated; this code does not add the new key.
						String newTitle=et_edit.getText().toString();
						if(newTitle!=null&&!newTitle.equals("")){
							if(newTitle.equals(careTitle) || !CustomCareFragment.titleMap.containsKey(newTitle)){
								if(!newTitle.equals(careTitle)){
									CustomCareFragment.titleMap.remove(careTitle);
									DB_Constant.getInstance(getApplication()).updateTheTitle(careTitle,newTitle);
								}
								
							}else{
								Toast.makeText(getApplication(), "关怀名已存在!", Toast.LENGTH_SHORT).show();
								return;
							}
							
						}else{
							Toast.makeText(getApplication(), "请输入关怀名称!", Toast.LENGTH_SHORT).show();
							return;
						}
						
					}else if(selint==4) {
						// Case 4 only sets the static clicktype flag before finishing, the same
						// value the "删除关怀" list item sets.
						CustomCareDetailActivity.clicktype = 1;
					}else if(selint==5) {
						setResult(3,new Intent());
					} else if(selint == -1 || selint == -2){

					} else {
						// Reached for codes 0 and 1; it clears the shared list and returns the
						// tapped item text.
						listData.clear();
						setResult(RESULT_OK, new Intent().putExtra("select",  selectString));
					}
					ad.dismiss();
					finish();
				}
			});
	}
    
    
    /**对list进行item的点击监听*/
	class ListViewItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			selectString = listData.get(position);
			
			event.setEventName("ListView onItemClick");
    		dao.insert(event);
    		
			if(selectString.equals("移出分组"))
			{
			}
			else if(selectString.equals("重命名分组"))
			{
				showdialog(6);
			}
			else if(selectString.equals("删除分组"))
			{
				showdialog(7);
			}
			else if(selectString.equals("删除关怀名称"))
			{
				showdialog(2);
			}
			else if(selectString.equals("修改关怀名称"))
			{
				showdialog(3);
			}
			else if(selectString.equals("删除关怀"))
			{
				CustomCareDetailActivity.clicktype = 1;
				finish();
			}
			else if(selectString.equals("修改关怀"))
			{
				CustomCareDetailActivity.clicktype = 0;
				finish();

			}
			else if(selectString.equals("删除计划") || selectString.equals("修改计划") || selectString.equals("查看详情"))
			{
				// The change request is dropped while canUpdate is true; otherwise the item text
				// is returned.
				if(selectString.equals("修改计划")){
					if (canUpdate) {
						return ;
					}
					listData.clear();
					setResult(RESULT_OK, new Intent().putExtra("select",  selectString));
	                finish();
				}else {
					if(selectString.equals("删除计划")) {
						showdialog(1);	
					} else if (shiFoZhiXing != null && !shiFoZhiXing.equals("") && (Boolean.parseBoolean(shiFoZhiXing))){
						setResult(RESULT_OK, new Intent().putExtra("select",  selectString));
						finish();
					} 

				}
			}else if(selectString.equals("删除计划 ") || selectString.equals("修改计划 ")){
				if (selectString.equals("删除计划 ")) {
					showdialog(-1);
				} else {
					showdialog(-2);
				}
			} else if(selectString.equals("删除记录")) {
				showdialog(0);
			} else {
				// Any text not matched above is returned as-is under "select" after clearing the
				// shared list.
				listData.clear();
				setResult(RESULT_OK, new Intent().putExtra("select",  selectString));
                finish();
			}
		}
		
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
                && event.getAction() == KeyEvent.ACTION_UP) {
        	listData.clear();
        	
        }
        return super.dispatchKeyEvent(event);
    }
    
}
