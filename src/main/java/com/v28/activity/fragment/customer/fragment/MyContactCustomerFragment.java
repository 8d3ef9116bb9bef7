/*
 * Shows the contacts in a list, with a letter side bar for quick jumps, a search box, and delete
 * on long press. The full list comes from the static MyContactActivity.allList. Non-empty search
 * text posts FIND_SUCC to mHandler, which swaps in a sorted search result list. Clearing the text
 * or pressing the search button puts allList back. A long press opens CommonDialogActivity with
 * request code 0 and saves the contact id and row, and onActivityResult uses them to delete that
 * contact when the result is RESULT_OK.
 */
package com.v28.activity.fragment.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.activity.h.MyThreadInter;
import com.v2.client.Constact;
import com.v2.client.ContactListViewEntity;
import com.v2.common.ContactDao;
import com.v2.common.PinyinComparator;
import com.v2.tools.SideBar;
import com.v28.activity.fragment.customer.activity.CustomerCareActivity;
import com.v28.activity.fragment.customer.activity.PiLiangChengHuShiZi;
import com.v28.activity.fragment.customer.adapter.ContactCustomerListAdapter;
import com.alvazo.phone.win.R;

import common.ThreadForLoadData;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyContactCustomerFragment extends Fragment implements
MyThreadInter,View.OnClickListener{
	/**
	 * Message code for one search run. onDestroyView removes pending copies so a queued search
	 * does not touch views that are gone.
	 */
	private static final int FIND_SUCC = 1;
	public InputMethodManager imm;

	private SideBar alpha;
	private TextView dialog;
	
	private  ContactCustomerListAdapter ta;
	private ListView lv;

	private TextView tv_hello,tv_cheng_hu;
	private RelativeLayout mTitleLayout;
	/**
	 * Set on long press and read in onActivityResult. It is parsed as a long, so it must hold the
	 * contact's numeric id by the time deletion runs.
	 */
	private String contactID="";
	/**
	 * position is the first visible row once scrolling stops, restored by setUpdate. p is the row
	 * the side bar last jumped to. index is the long-pressed row that a confirmed delete removes.
	 */
	private int position=0,p=0,index=0;
	
	public static ActivityInterface INTE;
	/**
	 * The interface is kept in a static field, so the latest call sets it for every instance.
	 * initView passes it to the adapter.
	 */
	public static MyContactCustomerFragment newInstance(ActivityInterface inte) {
		INTE=inte;
        MyContactCustomerFragment fragment = new MyContactCustomerFragment();
        return fragment;
    }
    /**
     * Static field. onDestroyView clears it only while it still points at this fragment's own
     * search field.
     */
    public static EditText mSearchEditText;
    private Button mSearchButton;
    
	private  List<ContactListViewEntity> mSearchData = null;
    private TextView mNoSearchDataTextView;

    
    /**
     * Set by the long-click listener and cleared in onResume, which runs again when the dialog
     * closes.
     */
    private boolean longClick = false;
    
    
 


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v2_layout_contact, container, false);
		initView(v);
		initClick();
		return v;
	}

	@Override
	public void onDestroyView() {
		mHandler.removeMessages(FIND_SUCC);
		View v = getView();
		// Compares the static field with this view's own field, so clearing it cannot break
		// another instance that has since set it.
		if (v != null && mSearchEditText == v.findViewById(R.id.id_search_et)) {
			mSearchEditText = null;
		}
		super.onDestroyView();
	}

	public void initView(View v) {
		lv = (ListView) v.findViewById(R.id.id_contact_lv);
		tv_hello = (TextView) v.findViewById(R.id.tv_hello); 
		 tv_cheng_hu = (TextView) v.findViewById(R.id.tv_cheng_hu); 
		 tv_cheng_hu.setVisibility(View.VISIBLE);
		 tv_cheng_hu.setOnClickListener(this);
		 

		mTitleLayout = (RelativeLayout) v.findViewById(R.id.title_layout);
		mTitleLayout.requestFocus();
		
		alpha = (SideBar) v.findViewById(R.id.fast_scroller);
	    dialog = (TextView) v.findViewById(R.id.dialog);  
	    
		alpha.setTextView(dialog);
		mSearchEditText = (EditText) v.findViewById(R.id.id_search_et);
		mSearchButton = (Button) v.findViewById(R.id.id_search_btn);
		
		mSearchButton.setOnClickListener(this);
		// Used to hide the keyboard when the search is cleared, either by emptying the text or by
		// pressing the button.
		imm =  (InputMethodManager)  getActivity().getApplicationContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		mNoSearchDataTextView = (TextView) v.findViewById(R.id.id_no_search_data_tv);

		ta = new ContactCustomerListAdapter(getActivity(),INTE);
		mSearchData=new ArrayList<ContactListViewEntity>();
		
		
		alpha.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {  
	            
	            public void onTouchingLetterChanged(String s) { 
	                	// Looks up the first row for the touched letter. A result of -1 means no
	                	// contact starts with it, and then the list and the letter popup stay as
	                	// they are.
	                	p = ta.getPositionForSection(s.charAt(0)); 
	                 
	                if(p != -1){    
	                	// The adapter is set again before jumping because initView attaches it
	                	// only when allList had contacts.
	                	lv.setAdapter(ta);
	                	lv.setSelection(p);  
	                	dialog.setVisibility(View.GONE);
	                }
	              
	            }
	        });
		
		
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener(){
	    	

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Records the row only when scrolling has settled, so setUpdate returns to a
				// resting position rather than one in mid-fling.
				if(scrollState == SCROLL_STATE_IDLE){ 
					 position=lv.getFirstVisiblePosition();
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
			}
	    	
	    });
	    // With no contacts the greeting text shows instead of the list, and the adapter is not
	    // attached yet.
	    if (MyContactActivity.allList.size() > 0) {
			tv_hello.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			lv.setAdapter(ta);
			lv.setCacheColorHint(0);
		} else {
			lv.setVisibility(View.GONE);
			tv_hello.setVisibility(View.VISIBLE);
			
		}
	
	    

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// a long click also ends in a click; ignore it then
				if(!longClick){
					Intent intent=new Intent(getActivity(), CustomerCareActivity.class);
					// Reads from whatever list the adapter holds at the time, either search
					// results or the full list, so the extras match the row that was tapped.
					intent.putExtra("id", ((ContactListViewEntity) ta.getItem(position)).getContactId());
					intent.putExtra("name", ((ContactListViewEntity) ta.getItem(position)).getName());
					intent.putExtra("contactNum", ((ContactListViewEntity) ta.getItem(position)).getNumber());
					startActivity(intent);
				}
			}
	    });

		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

			
				longClick=true;
				index=position;
				ContactListViewEntity c = (ContactListViewEntity) ta.getItem(position);

			
				
				Intent dialogAct = new Intent(getActivity(),
						CommonDialogActivity.class);
				// listData is static and shared with the dialog. Clearing it first leaves delete
				// as the only option.
				CommonDialogActivity.listData.clear();
				CommonDialogActivity.listData.add("删除联系人");
				
		    	dialogAct.putExtra("type", "tongxunlu");
				dialogAct.putExtra("title", "请选择");
				dialogAct.putExtra("content", "删除联系人");
				dialogAct.putExtra("name", c.getName());
				// Keeps getContactId for the later delete, while the dialog receives getId under
				// "ID".
				contactID=c.getContactId(); 
				dialogAct.putExtra("ID", c.getId());
				dialogAct.putExtra("et_content", "");
				dialogAct.putExtra("show_bottom_layout", false);
				
				startActivityForResult(dialogAct, 0);
				// Returning false does not consume the event, which is why the item click also
				// fires.
				return false; 
			}

		});
		
	}


	/**
	 * Must run after initView, because it uses the search field and button that initView looks up.
	 */
	private void initClick() {
		mSearchEditText.addTextChangedListener(new FindTextWatcher());
		mSearchButton.setOnClickListener(this);
		mSearchEditText.setOnTouchListener(new TouchListener());
	}

	
	class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touching the search field hides the side bar and swaps the button drawable.
			// Returning false lets the field still take focus and place the cursor.
			switch (v.getId()) {
			
			case R.id.id_search_et:
				alpha.setVisibility(View.GONE);
				mSearchButton.setBackgroundResource(R.drawable.v2_ic_send_fail);
				break;

			}
			return false;
		}

	}
	
	/**
	 * Deletes the stored contact, then drops the row at index from the adapter's list. If
	 * contactID does not parse as a long, the exception is printed and nothing changes.
	 */
	public void deleteContacts() {
		  	try {
  				DB_Constant.getInstance(getActivity()).testDelete(Long.parseLong(contactID), getActivity());
  				ContactDao.updateContact(getActivity());
  				List<ContactListViewEntity> l = ta.getList();
  				// index refers to the list shown at the moment of the long press, so that list
  				// must still be in the adapter for the right row to go.
  				l.remove(index);
  				ta.setList(l);
  				ta.notifyDataSetChanged();
  			} catch (NumberFormatException e) {
  				e.printStackTrace();
  			} catch (Exception e) {
  				e.printStackTrace();
  			}		
	}


	 
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Request 0 comes back from the delete dialog, and request 1 from the activity opened by
    	// tv_cheng_hu.
    	switch (requestCode)
        {
        case 0:
            if (resultCode == Activity.RESULT_OK){
        		  try {
          				// Runs only on RESULT_OK, so cancelling the dialog leaves both the contact
          				// and the row in place.
          				DB_Constant.getInstance(getActivity()).testDelete(Long.parseLong(contactID), getActivity());
          				ContactDao.updateContact(getActivity());
          				List<ContactListViewEntity> l = ta.getList();
          				l.remove(index);
          				ta.setList(l);
          				ta.notifyDataSetChanged();
          			} catch (NumberFormatException e) {
          				e.printStackTrace();
          			} catch (Exception e) {
          				e.printStackTrace();
          			}		
            }
            break;
        case 1:
        	// Redraws the rows after the batch activity returns, without reloading the list.
        	ta.notifyDataSetChanged();
        	break;
        }
    
    }
    
    
	public void selectOther(){
		ta.selectOtherList();
	}


	class   FindTextWatcher   implements   TextWatcher{    
	        	      
	        @Override    
	        public   void   onTextChanged(CharSequence   s,   int   start,   int   before,   int   count)   {    
	        	       
	        }    
	        
	          
	        @Override    
	    	public   void   beforeTextChanged(CharSequence s, int start, int count,    
	                int after) {    
	        	    
	        }    
	        
	         
	    	@Override    
	    	public   void   afterTextChanged(Editable   s)   {       
	        	// Empty text restores allList and the side bar. The greeting then follows the
	        	// list's visibility: hidden if the list is showing, shown if it is gone.
	        	if(TextUtils.isEmpty(mSearchEditText.getText())){
	        		mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);
	        	
	        		imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
	        		
	        		ta.setList(MyContactActivity.allList);
	        		ta.notifyDataSetChanged();
	        		alpha.setVisibility(View.VISIBLE);
	        		tv_hello.setVisibility(lv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	        		mNoSearchDataTextView.setVisibility(View.GONE);
	        	}else{
	        		// Each edit that leaves text posts one message. The search then runs on the
	        		// main thread after this callback returns.
	        		mHandler.sendEmptyMessage(FIND_SUCC);
	        	}
	        	      
	        }    
	           
	}   
	
      @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {  
	        public void handleMessage(Message msg) {  
	            super.handleMessage(msg);  
	            switch (msg.what) {  
	                // Fetches matches for the current text, sorts them with PinyinComparator,
	                // shows them and scrolls to the top. Zero matches shows the no-data label, and
	                // one or more hides it.
	                case FIND_SUCC:
	                mSearchData.clear();
	                // The returned list replaces the field, and the adapter gets that same list.
	                mSearchData = Constact.getSearchList(mSearchEditText.getText().toString(),
	                		getActivity());
	               
	                Collections.sort(mSearchData, new PinyinComparator());
					
	                ta.setList(mSearchData);
	                ta.notifyDataSetChanged();
	                lv.setSelection(0);
	                if(mSearchData.size()>0)
	                	mNoSearchDataTextView.setVisibility(View.GONE);
	                else{
	                	mNoSearchDataTextView.setVisibility(View.VISIBLE);}
	                break;
	              
	                default:  
	            }  
	        }  
    };
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_search_btn:

			alpha.setVisibility(View.VISIBLE);
			mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);
    		imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    		// Emptying the text also triggers afterTextChanged's empty branch, which restores the
    		// full list as well.
    		mSearchEditText.setText("");
    		ta.setList(MyContactActivity.allList);
    		ta.notifyDataSetChanged();
			mNoSearchDataTextView.setVisibility(View.GONE);
			
			
			
			break;
		case R.id.id_search_et:
			alpha.setVisibility(View.GONE);
			mSearchButton.setBackgroundResource(R.drawable.v2_ic_send_fail);
			break;
		case R.id.tv_cheng_hu:
			Intent intent =new Intent(getActivity(),PiLiangChengHuShiZi.class);
			// Request code 1, so the adapter is redrawn when this activity returns.
			startActivityForResult(intent,1);
			
			break;
		}

	}

   @Override
   public void onResume() {
	    // Cleared here because the fragment resumes when the delete dialog closes, so taps work
	    // again.
	    longClick=false;
	    	// Repeats the empty check from initView, since allList may have changed while the
	    	// fragment was paused.
	    	if (MyContactActivity.allList.size() > 0) {	
				tv_hello.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			} else {
				lv.setVisibility(View.GONE);
				tv_hello.setVisibility(View.VISIBLE);
				
			}
  		super.onResume();
		}

    public void setUpdate(){
    	// ta is created in initView, so before that point this does nothing. Otherwise it
    	// reattaches the adapter and returns to the saved scroll row.
    	if(ta!=null){
    	lv.setAdapter(ta);
    	ta.notifyDataSetChanged();
    	lv.setSelection(position);}
    }
	public void updateList(){
		// Passes this fragment as the MyThreadInter callback, so its refresh can put allList back
		// into the adapter.
		new ThreadForLoadData(this,getActivity()).execute();
	}


	Runnable runable_HB = new Runnable() {

		@Override
		public void run() {
			try {			
				// Exceptions from starting the load are printed, not thrown.
				updateList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	    
	    }
	};

	@Override
	public void refresh() {
		// Replaces any search results on screen with the full list.
		ta.setList(MyContactActivity.allList);
		ta.notifyDataSetChanged();
	}

	@Override
	public void deleteContacts(String id, String name, int index) {
	}
}
