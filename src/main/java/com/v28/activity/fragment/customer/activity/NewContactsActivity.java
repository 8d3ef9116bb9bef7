/*
 * Collects the fields of a new contact, saves it through Constact and ContactDao, and then
 * finishes with result code 1. The fields are name, nickname, company, a typed address, a note,
 * any number of typed phone rows, a birthday and group memberships. Phone rows live in
 * ll_add_phone, and addChildView re-walks them after every change so that empty rows before the
 * last one are dropped and a filled last row gets an empty row after it. The birthday comes back
 * from SelectBirthdayDateActivity in onActivityResult, and groups come from a multi-choice dialog.
 * saveContacts writes in two batches, because the second batch needs the contact id returned by
 * the first.
 */
package com.v28.activity.fragment.customer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Constact;
import client.Linkman;
import client.Task;

import com.v2.activity.h.MyThreadInter;
import com.v2.common.ContactDao;
import com.v28.activity.fragment.customcare.activity.SelectBirthdayDateActivity;
import com.v28.activity.fragment.customer.adapter.AddPhoneAdapter;
import com.v28.bean.BirthdayBean;
import com.v28.bean.PhoneInfo;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also implements MyThreadInter, whose refresh and deleteContacts callbacks are left empty here.
 */
public class NewContactsActivity extends Activity implements View.OnClickListener, MyThreadInter{
    /**新添加手机*/
    private EditText et_pn;
    /**
     * Nickname input; when filled, saveContacts hands it over through ContactDao.call rather than
     * the Linkman batches.
     */
    private EditText et_call;
    /**单位名称*/
    private EditText et_danweiming;
    /**单位地址*/
    private EditText et_danweidizhi;
    /**备注*/
    private EditText et_beiZhu;
    /**
     * Required field: saveContacts refuses to save while its trimmed text is empty.
     */
    private EditText et_name;
    /**添加电话
     *phoneTypeId:
     *0： 未知
     *1： 住宅
     *2： 手机
     *3： 工作*/
    private LinearLayout ll_add_phone;
    private LayoutInflater inflater;
    private List<PhoneInfo> list=new ArrayList<PhoneInfo>();
    private Button set_back;
    private Button iv_save;
    
    private TextView tv_birthday;
    private TextView tv_danweidizhi;
    private TextView tv_group;
    /**选择电话类型*/
    private View Full_Light_sel;
    /**
     * The list inside Full_Light_sel; both the phone-type picker and the address-type picker
     * rebuild this and mDialog each time they open.
     */
    private ListView Full_Light_sel1;
    /**选择电话框*/
    private String[] sex_selPhone={"手机","家庭","工作"};
    /**选择地址框*/
    private String[] sex_selAddress={"单位","家庭","其他"};
    /**
     * Holds whichever picker dialog was opened last, so each item listener dismisses the dialog it
     * belongs to.
     */
    private Dialog mDialog;
    private AddPhoneAdapter phoneAdapter;
    /**
     * Position of the last row visited by addChildView. After a full walk over rows ["123", ""] it
     * is 1, and the text watchers use it to find the last row.
     */
    private int index=0;
    /**分组*/
    private List<String> groupIdList=new ArrayList<String>();;
    /**分组*/
    private List<Linkman> groupName=new ArrayList<Linkman>();
    /**
     * Group names shown in the group dialog, parallel to groupName and mText_s.
     */
    private String[] groupNameList1=null;
    /**
     * Checked flags for the group dialog, index-aligned with groupNameList1. The dialog writes
     * each toggle back into this array, which the confirm button then reads.
     */
    private boolean[] mText_s=null;
    /**联系人生日*/
    private String birthdayString="";
    /**
     * Comma-separated names of the confirmed groups. It is used to pre-check the dialog on the
     * next opening and is shown in tv_group.
     */
    private String groupnameString="";

    /**联系人是否是公历*/
    private boolean shiFoShiGongLi=false;
    /**
     * Raw date returned by the birthday picker, in a "yyyy-MM-dd" shape where substring(5) yields
     * "MM-dd".
     */
    private String dataTimeString="";
    /**
     * Month-day part of the chosen birthday, for example "03-15", stored into the BirthdayBean
     * whatever the calendar type.
     */
    private String riQi="";
    /**
     * Lunar month names, indexed by month number minus one.
     */
    private String[] chineseNumber= {
            "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月" };  
    /**
     * Lunar day names, indexed by day number minus one, covering days 1 to 30.
     */
    private String[] chineseNumber1 = { "初一", "初二", "初三", "初四", "初五",  
            "初六", "初七", "初八", "初九", "初十", "十一", "十二", "十三", "十四",  
            "十五", "十六", "十七","十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五",  
            "廿六", "廿七","廿八", "廿九", "三十"}; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_28_add_contact);
        inflater=LayoutInflater.from(getApplication());
        initViews();
        initData();
    }

    public void initViews() {
        ll_add_phone=(LinearLayout) findViewById(R.id.ll_add_phone);
        set_back = (Button) findViewById(R.id.set_back);
        set_back.setOnClickListener(this);
        iv_save = (Button) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);

        et_name=(EditText) findViewById(R.id.et_name);
        et_call = (EditText) findViewById(R.id.et_call);
        et_danweiming=(EditText) findViewById(R.id.et_danweiming);
        et_danweidizhi=(EditText) findViewById(R.id.et_danweidizhi);
        /**备注*/
        et_beiZhu=(EditText) findViewById(R.id.et_beiZhu);

        tv_birthday=(TextView) findViewById(R.id.tv_birthday);
        tv_birthday.setOnClickListener(this);
        tv_danweidizhi=(TextView) findViewById(R.id.tv_danweidizhi);
        tv_danweidizhi.setOnClickListener(this);
        tv_group=(TextView) findViewById(R.id.tv_group);
        tv_group.setOnClickListener(this);
        // Seeds the form with one empty phone row.
        addChildView(false);
    }
    /**添加多条电话信息*/
    public void addChildView(boolean result) {
        // A fresh row is inflated on every call, but it is attached only when result is false;
        // with true the call just re-walks and re-wires the existing rows.
        final View view=LayoutInflater.from(this).inflate(R.layout.layout_add_phone_view, ll_add_phone, false);
        if(!result){
            ll_add_phone.addView(view);
        }
        // Each pass rebinds delete tags, divider visibility and listeners, so positions stay
        // correct after rows are removed.
        for(int posion=0;posion<ll_add_phone.getChildCount();posion++){
            final View viewephone=ll_add_phone.getChildAt(posion);
            index=posion;
            final TextView tv_phone_type=(TextView) viewephone.findViewById(R.id.tv_phone_type);
            final EditText et_pn=(EditText) viewephone.findViewById(R.id.et_pn);
            // An empty row that is not last is removed, and the walk restarts from scratch, since
            // child positions have shifted.
            if(et_pn.getText().toString().trim().equals("")&&posion<ll_add_phone.getChildCount()-1){
                ll_add_phone.removeView(viewephone);
                addChildView(true);
                break;
            }
            // A filled last row means no blank row is left for input, so one is appended and the
            // walk restarts.
            if(!et_pn.getText().toString().trim().equals("")&&posion==ll_add_phone.getChildCount()-1){
                addChildView(false);
                break;
            }

            final TextView tv_bottom_line=(TextView) viewephone.findViewById(R.id.tv_bottom_line);
            // Only the last row hides its bottom divider.
            if(posion == ll_add_phone.getChildCount() - 1){
                tv_bottom_line.setVisibility(View.GONE);
            }else{
                tv_bottom_line.setVisibility(View.VISIBLE);
            }
            final RelativeLayout rl_delete=(RelativeLayout) viewephone.findViewById(R.id.rl_delete);
            // The tag carries the row position for the delete click and for the watcher below; it
            // is refreshed on every walk.
            rl_delete.setTag(posion);
            rl_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Removes the row at the tagged position, then re-walks so that later rows get
                    // new tags.
                    ll_add_phone.removeView(ll_add_phone.getChildAt((Integer) arg0.getTag()));
                    /**删完一个手机后，重新刷新手机*/
                    addChildView(true);
                }
            });
            tv_phone_type.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Full_Light_sel = LayoutInflater.from(NewContactsActivity.this).inflate(R.layout.common_1_constant_list,null);
                    Full_Light_sel1=(ListView) Full_Light_sel.findViewById(R.id.delete_commentary);
                    // Overrides getView only to force black text in the picker list.
                    ArrayAdapter<String>  adapter2=new ArrayAdapter<String>(NewContactsActivity.this,android.R.layout.simple_expandable_list_item_1,sex_selPhone){
                        @Override
                        public View getView(int position, View convertView,ViewGroup parent) {
                            final TextView textView = (TextView) super.getView(position, convertView, parent);
                            textView.setTextColor(Color.BLACK) ;
                            return textView;
                        }
                    };  
                    Full_Light_sel1.setAdapter(adapter2);
                    mDialog = new Dialog(NewContactsActivity.this,R.style.add_dialog);
                    mDialog.setContentView(Full_Light_sel);
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.show();
                    Full_Light_sel1.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
                        @Override  
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,  
                                long arg3) {
                            tv_phone_type.setText(sex_selPhone[arg2]);
                            mDialog.dismiss();
                        }  
                    });    
                }
            });

            // The watcher is kept in the EditText tag so the previous one can be removed;
            // otherwise each re-walk would stack another watcher on the same field.
            if(et_pn.getTag() instanceof TextWatcher){
                et_pn.removeTextChangedListener((TextWatcher) et_pn.getTag());
            }
            TextWatcher watcher = new TextWatcher() {
                // Text before the edit, captured in beforeTextChanged, so afterTextChanged can
                // tell an empty-to-filled change from other edits.
                private String shuRuQian="";
                private String shuRuHou="";
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    
                }
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
                    shuRuQian=arg0.toString();
                }
                @Override
                public void afterTextChanged(Editable arg0) {
                    shuRuHou=arg0.toString();
                    if(shuRuHou!=null&&!shuRuHou.equals("")){
                        // Reacts only when a field goes from empty to filled, not on every
                        // keystroke.
                        if(shuRuQian==null||shuRuQian.equals("")){
                            rl_delete.setVisibility(View.VISIBLE);
                            // Looks at the row at index, the last one visited by the walk, and
                            // acts only when no row follows it.
                            if(ll_add_phone.getChildAt(index+1)==null){
                                EditText edit=(EditText) ll_add_phone.getChildAt(index).findViewById(R.id.et_pn);
                                if(edit.getText()!=null&&!edit.getText().toString().trim().equals("")){
                                    // Appends a blank row and then re-walks without adding, so the
                                    // new row gets its tag and listeners.
                                    addChildView(false);
                                    addChildView(true);
                                }
                            }
                        }
                    }else{
                        rl_delete.setVisibility(View.GONE);
                        // Clearing a field removes the row right after it if that row is also
                        // empty, so two empty rows do not pile up.
                        if(ll_add_phone.getChildAt((Integer) rl_delete.getTag() + 1)!=null){
                            EditText edit=(EditText) ll_add_phone.getChildAt((Integer) rl_delete.getTag() + 1).findViewById(R.id.et_pn);
                            if(edit.getText()==null||edit.getText().toString().trim().equals("")){
                                ll_add_phone.removeView(ll_add_phone.getChildAt((Integer) rl_delete.getTag() + 1));
                                addChildView(true);
                            }
                        }
                    }
                }
            };
            et_pn.setTag(watcher);
            et_pn.addTextChangedListener(watcher);
        }
    }
    /**
     * 删除一级
     * @param index
     */
    public void removeChildView(int index) {
        // Does nothing when index equals the child count; otherwise it removes the row at index
        // only if its phone text is empty.
        if (index == ll_add_phone.getChildCount()) {
        } else {
            String content = "";
            if (index < ll_add_phone.getChildCount()) {
                content = ((EditText) ll_add_phone.getChildAt(index).findViewById(R.id.et_pn)).getText().toString().trim();

            }
            if ((content == null || content.equals(""))) {
                ll_add_phone.removeViewAt(index);
                // Keeps at least one phone row in the form.
                if(ll_add_phone.getChildCount()==0){
                    addChildView(false);
                }
            }

        }

    }

    public void initData() {

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.set_back:
            finish();
            break;
        case R.id.iv_save:
            saveContacts();
            break;
        case R.id.tv_birthday:
        	Intent timing = new Intent(this,SelectBirthdayDateActivity.class);
        	// A birthday has already been picked, so the picker opens on that month and day in the
        	// current year.
        	if(birthdayString!=null&&!birthdayString.equals("")){
        		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy"); 
        		String date;
        		// For a solar birthday, birthdayString already holds "MM-dd". For a lunar one it
        		// holds Chinese text, so the numeric month-day is taken from dataTimeString
        		// instead.
        		if(shiFoShiGongLi){
        			 date=sDateFormat.format(new Date())+"-"+birthdayString;
        		}else{
	                date=sDateFormat.format(new Date())+"-"+dataTimeString.substring(5, dataTimeString.length());
        		}
        		timing.putExtra("data",date);
        		timing.putExtra("shiFoShiGongLi",String.valueOf(shiFoShiGongLi));
        	}else{
        		// With no birthday yet, the picker opens on today's date (first 10 characters) in
        		// solar mode.
        		timing.putExtra("data", Task.getTodayDate().substring(0, 10));
                timing.putExtra("shiFoShiGongLi","true");
        	}
        	
        	// Request code 2 is the case handled in onActivityResult.
        	startActivityForResult(timing, 2);
            break;
        case R.id.tv_danweidizhi:
                showAddressType();
        
            break;
        case R.id.tv_group:
            // Reloads all groups on each opening, so the dialog reflects the current group list.
            groupName = Constact.readAllGroupName(this);
            groupNameList1 = new String[groupName.size()];
            mText_s = new boolean[groupName.size()];
            for (int i = 0; i < groupName.size(); i++) {
                groupNameList1[i] = groupName.get(i).getname();
                mText_s[i] = false;
                // Pre-checks each group whose name appears in the comma-separated list of the last
                // confirmed choice.
                if(groupnameString!=null){
                    String[] nameArray=groupnameString.split(",");
                    for(int j=0;j<nameArray.length;j++){
                        if(groupName.get(i).getname().equals(nameArray[j])){
                            mText_s[i] = true;
                            
                        }
                    }
                }
            }
            // Must run after groupNameList1 and mText_s are filled, since the dialog is built from
            // them.
            selectGroupDialog();
            break;
        default:
            break;
        }

    }
    /** 地址选择.*/
    public void showAddressType(){
        Full_Light_sel = LayoutInflater.from(this).inflate(R.layout.common_1_constant_list,null);
        Full_Light_sel1=(ListView) Full_Light_sel.findViewById(R.id.delete_commentary);
        ArrayAdapter<String>  adapter2=new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1,sex_selAddress){
            @Override
            public View getView(int position, View convertView,ViewGroup parent) {
                final TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(Color.BLACK) ;
                return textView;
            }
        };  
        Full_Light_sel1.setAdapter(adapter2);
        mDialog = new Dialog(this,R.style.add_dialog);
        mDialog.setContentView(Full_Light_sel);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        Full_Light_sel1.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
            @Override  
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,  
                    long arg3) {
                tv_danweidizhi.setText(sex_selAddress[arg2]);
                mDialog.dismiss();
            }  
        });  
    }
    /**
     * 创建选择分组的Dialog
     */
    private void selectGroupDialog() {
        final Dialog dialog = new AlertDialog.Builder(this)
        .setTitle("选择分组")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rebuilds both the id list and the name string from scratch from the checked
                // flags.
                groupnameString = "";
                groupIdList.clear();
                for (int i = 0; i < groupName.size(); i++) {
                    if (mText_s[i]) {
                        // The group id is taken from getbirthday() of each group Linkman;
                        // saveContacts writes these values as group rows.
                        groupIdList.add(groupName.get(i).getbirthday());
                        if (groupnameString.equals("")) {
                            groupnameString = groupName.get(i).getname();
                        } else {
                            groupnameString = groupnameString + "," + groupName.get(i).getname();
                        }
                    }
                }
                // Shows "暂无信息" when no group is checked.
                tv_group.setText(groupnameString.equals("") ? "暂无信息" : groupnameString);

            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Cancel keeps groupnameString and groupIdList. Toggles already written into mText_s
            // are discarded, because the flags are rebuilt from groupnameString on the next
            // opening.
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        }).setMultiChoiceItems(groupNameList1, mText_s, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Only logs the flags; the actual state change happens in mText_s, done by the
                // dialog.
                for(int i=0;i<groupNameList1.length;i++){
                    System.out.println("sekllll___:"+mText_s[i]);
                    if (i == which && isChecked) {
                        System.out.println("i__:"+i);
                    }
                }

            }

        }).create();


        dialog.show();
    }
    /*
     * 添加联系人到数据库
     */
    public void saveContacts(){
        String ph="";
        List<Linkman> perListnew = new ArrayList<Linkman>();
        // Validation order: name first, then phone rows, each with its own toast.
        if(et_name.getText()!=null&&!et_name.getText().toString().trim().equals("")){
            // The form keeps a blank row after a filled last row, so more than one row is taken to
            // mean at least one number was entered.
            if(ll_add_phone.getChildCount()>1){
                String name=et_name.getText().toString().trim();
                
                /**将手机号码添加*/
                for(int i=0;i<ll_add_phone.getChildCount();i++){
                    if(ll_add_phone.getChildAt(i) != null){
                        // Reads every row, skipping empty numbers.
                        String phoneNumber=((EditText) ll_add_phone.getChildAt(i).findViewById(R.id.et_pn)).getText().toString().trim();
                        if(phoneNumber!=null&&!phoneNumber.equals("")){
                            // Keeps the last non-empty number, which later goes into the
                            // BirthdayBean.
                            ph=phoneNumber;
                            String title=((TextView) ll_add_phone.getChildAt(i).findViewById(R.id.tv_phone_type)).getText().toString().trim();
                            // Maps the label to a phone type code: 手机 → "2", 家庭 → "1", 工作 → "3". A
                            // row whose label matches none of these is not saved.
                            if(title.equals("手机")){
                                Linkman l = new Linkman("", name,"0", phoneNumber.replace(" ", "") ,"2","","");
                                perListnew.add(l);
                            }else if(title.equals("家庭")){
                                Linkman l = new Linkman("", name,"0", phoneNumber.replace(" ", "") ,"1","","");
                                perListnew.add(l);
                            }else if(title.equals("工作")){
                                Linkman l = new Linkman("", name,"0", phoneNumber.replace(" ", "") ,"3","","");
                                perListnew.add(l);
                            }
                        }
                    }
                }
                
                /**选择分组*/
                if(tv_group.getText()!=null&&!tv_group.getText().toString().trim().equals("")){
                    // Adds one row of kind "4" for each confirmed group id; with no groups
                    // confirmed the list is empty and nothing is added.
                    for(int i=0;i<groupIdList.size();i++){
                        Linkman l = new Linkman("", name,"4", groupIdList.get(i) ,"","","");
                        perListnew.add(l);
                    }
                }
                
                // The first batch (phones and groups) creates the contact and returns its id,
                // which every later row needs.
                String contactId=Constact.AddContacts(this,name,perListnew);
                // The list is reused for the second batch: company ("6"), note ("7") and address
                // ("2").
                perListnew.clear();
                /**单位*/
                if(et_danweiming.getText()!=null&&!et_danweiming.getText().toString().trim().equals("")){
                    Linkman l = new Linkman(contactId,name, "6", et_danweiming.getText().toString().trim() ,"6","","");
                    l.setId(contactId);
                    perListnew.add(l);
                }
                /**备注*/
                if(et_beiZhu.getText()!=null&&!et_beiZhu.getText().toString().trim().equals("")){
                    Linkman l = new Linkman(contactId,name, "7", et_beiZhu.getText().toString().trim() ,"7","","");
                    l.setId(contactId);
                    perListnew.add(l);
                }
                /**地址*/
                if(et_danweidizhi.getText()!=null&&!et_danweidizhi.getText().toString().trim().equals("")){
                     
                    String addressType= tv_danweidizhi.getText().toString().trim();
                    // Address type code: "2" by default (单位), "1" for 家庭, "3" for 其他.
                    String typeNum="2";
                    if(addressType.equals("家庭")){   
                        typeNum="1";
                    }
                    if(addressType.equals("其他")){
                        typeNum="3";
                    }
                    Linkman l = new Linkman(contactId,name, "2", et_danweidizhi.getText().toString().trim() ,et_danweidizhi.getText().toString().trim(),typeNum,contactId);
                    l.setId(contactId);
                    perListnew.add(l);
                }
                /**昵称*/
                if(et_call.getText()!=null&&!et_call.getText().toString().trim().equals("")){
                    // The nickname goes in a Linkman with type "3" and the contact id in num16. It
                    // is not added to the batch but placed in the static ContactDao.call.
                    Linkman nick=new Linkman("",et_call.getText().toString().trim(),"","","3","","","","","","","","","","","");
                    nick.setnum16(contactId);
                    // This static hand-off and ContactDao.birthday are set before updateContact is
                    // called below.
                    ContactDao.call=nick;
                }
                /**生日*/
                if(tv_birthday.getText()!=null&&!tv_birthday.getText().toString().trim().equals("")){
                    // Builds the birthday record from the last saved number, the new contact id,
                    // riQi and the calendar flag, with care turned off.
                    BirthdayBean b=new BirthdayBean();
                    b.setShouJiHaoMa(ph);
                    b.setLianXiRenID(contactId);
                    b.setShiFoGuanHuai(false);
                    b.setShengRiRiQi(riQi);
                    b.setShiFoShiGongLi(shiFoShiGongLi);
                    
                    ContactDao.birthday=b;
                }
                // testUpdate runs only when company, note or address produced a row.
                if (perListnew.size() > 0) {
                    Constact.testUpdate(this, name, perListnew);
                }
                Toast.makeText(this, "创建成功!", Toast.LENGTH_SHORT).show();
                // Constructs a ContactDao before the static updateContact call.
                new ContactDao(this);
                /** 更新联系人*/
                ContactDao.updateContact(this);
                // Result code 1 tells the caller a contact was created.
                setResult(1);
                finish();
            }else{
                Toast.makeText(this,"请输入电话号码!", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"请输入联系人姓名!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void refresh() {
    }
    @Override
    public void deleteContacts(String id, String name, int index) {
    
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      switch (requestCode) {
      case 2: 
          if (resultCode == RESULT_OK) {
            // Expects a date whose characters from index 5 on are "MM-dd".
            dataTimeString= data.getExtras().getString("data_time");
            System.out.println("dataTimeString2="+dataTimeString+"结束.....");
            // Lunar case: "2000-03-15" splits into "03" and "15", which index chineseNumber[2] and
            // chineseNumber1[14] and give "三月十五".
            if(data.getExtras().getString("shiFoShiGongLi").equals("false")){
            	shiFoShiGongLi=false;
            	 birthdayString=chineseNumber[Integer.parseInt(dataTimeString.substring(5, dataTimeString.length()).split("-")[0])-1]+
                         chineseNumber1[Integer.parseInt(dataTimeString.substring(5, dataTimeString.length()).split("-")[1])-1];
            }else{
            	shiFoShiGongLi=true;
            	// Solar case: shows the numeric month-day as is, for example "03-15".
            	birthdayString=dataTimeString.substring(5, dataTimeString.length());
            }
            // Stored as numeric month-day in both cases, so saveContacts always gets "MM-dd"
            // whatever is displayed.
            riQi=dataTimeString.substring(5, dataTimeString.length());
            tv_birthday.setText(birthdayString);
          }
        break;
      default:
        break;
      }
    }

}
