/*
 * Shows the tasks of one care, picked by the title passed in the intent, and lets the user add,
 * edit or delete them. getCareList loads every task of type 关怀 from DuanXinFaSongRenWuDao, groups
 * them by title and fills the static linkList. The list adapter, the count header and the click
 * handlers all read that list. A row click stores the row and opens a choice dialog; onResume then
 * acts on the static clicktype, opening either the delete confirmation or the edit screen, and
 * reloads the list after any pause.
 */
package com.v28.activity.fragment.customcare.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v28.activity.fragment.customcare.adapter.CustomCareDetailAdapter;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.activity.fragment.customcare.fragment.CustomCareFragment;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关怀类型的详情
 */

public class CustomCareDetailActivity extends Activity implements
        View.OnClickListener {
    private String id = "";
    private String titleString = "";
    private TextView title_tv;
    private String contactNum = "";
    private ListView lv_care_detail;
    /**
     * Static, so it outlives this activity; the adapter is built on this same list, so getCareList
     * refills it in place, and onDestroy clears it.
     */
    public static List<DuanXinFaSongRenWu> linkList = new ArrayList<DuanXinFaSongRenWu>();
    private Button id_del_care_btn;
    private Button id_cancel_btn;
    private CustomCareDetailAdapter customCareDetailAdapter;
    /**
     * Set in onPause so onResume reloads only after a real pause; the first resume after onCreate
     * skips it because initData has just loaded.
     */
    private boolean hasPause = false;
    private CareDao careDao = null;
    private TextView tv_care_title;
    /**
     * Read in onResume: 1 opens the delete confirmation, 0 opens the editor, any other value does
     * nothing; reset to -1 after every resume so an action runs once.
     */
    public static int clicktype = -1;
    private List<ArrayList<DuanXinFaSongRenWu>> list = new ArrayList<ArrayList<DuanXinFaSongRenWu>>();
    /**
     * Position of the last clicked row as text, sent to the editor as "num".
     */
    private String indem = "";
    /**
     * ID of the last clicked task; delCare parses it with Integer.parseInt, so it must hold a
     * number.
     */
    private String db_id="";
    private DuanXinFaSongRenWuDao renWuDao;
    private String pageName="CustomCareActivity";
    /**
     * One record is reused: the page name is set once in onCreate and the event name is
     * overwritten before each insert.
     */
    private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_care_detail);
        if (careDao == null) {
            careDao = new CareDao(getApplication());
        }
        dao = new ShiJianCaiJiDao(getApplication());
        eventRecord.setPageName(pageName);
        renWuDao = new DuanXinFaSongRenWuDao(this.getApplication());
        initViews();
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        titleString = getIntent().getStringExtra("titleString");
        title_tv.setText(titleString);
        contactNum = getIntent().getStringExtra("contactNum");
        id = getIntent().getStringExtra("id");

        // Loads only when the static list is empty, so a list still filled by an earlier load is
        // shown as it is.
        if(linkList==null||linkList.size()==0){
            getCareList();
        }

        // The cared count comes from getCareCount and the rest from the size of
        // MyContactActivity.allList; e.g. 10 contacts with 3 cared gives "已关怀3人，未关怀7人".
        tv_care_title.setText("已关怀" + getCareCount() + "人，未关怀"
                + (MyContactActivity.allList.size() - getCareCount()) + "人");
        customCareDetailAdapter = new CustomCareDetailAdapter(linkList,
                getApplication());

        lv_care_detail.setAdapter(customCareDetailAdapter);

    }

    /**
     * Counts distinct contact IDs across linkList, where one task may hold several IDs joined by
     * commas; e.g. "a,b" and "b,c" give 3, and null or empty fields add nothing.
     */
    public int getCareCount() {
        Map<String, String> m = new HashMap<String, String>();
        for (DuanXinFaSongRenWu l : linkList) {
            if (l.getMuBiaoLianXiRen() != null
                    && !l.getMuBiaoLianXiRen().equals("")) {
                String[] ia = l.getMuBiaoLianXiRen().split(",");
                for (String s : ia) {
                    if (!m.containsKey(s)) {
                        m.put(s, s);
                    }
                }
            }
        }
        return m.size();
    }

    /**
     * 初始化组件
     */
    public void initViews() {
        title_tv = (TextView) findViewById(R.id.title_tv);

        id_del_care_btn = (Button) findViewById(R.id.id_del_care_btn);
        id_del_care_btn.setOnClickListener(this);
        id_cancel_btn = (Button) findViewById(R.id.id_cancel_btn);
        id_cancel_btn.setOnClickListener(this);
        lv_care_detail = (ListView) findViewById(R.id.lv_care_detail);
        lv_care_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                indem = arg2 + "";
                db_id= linkList.get(arg2).getID();
                CommonDialogActivity.listData.clear();
                CommonDialogActivity.listData.add("修改关怀");
                CommonDialogActivity.listData.add("删除关怀");
                Intent dialogAct = new Intent(CustomCareDetailActivity.this,
                        CommonDialogActivity.class);
                dialogAct.putExtra("type", "change_care_list");
                dialogAct.putExtra("title", "请选择");
                dialogAct.putExtra("content", "");
                dialogAct.putExtra("et_content", "");
                dialogAct.putExtra("show_bottom_layout", false);
                dialogAct.putExtra("careTitle",
                        titleString);
                dialogAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialogAct);
            }
        });
        tv_care_title = (TextView) findViewById(R.id.tv_care_title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_del_care_btn:
                eventRecord.setEventName("click add care") ;
                dao.insert(eventRecord) ;
                // Reads id and contactNum from the intent again, so the choice below uses the
                // contact this screen was opened for.
                contactNum = getIntent().getStringExtra("contactNum");
                id = getIntent().getStringExtra("id");
                // With no contact ID the contact picker is opened with isCare "false" to pick
                // people for this care.
                if (id == null || id.equals("")) {
                    Intent intent = new Intent(getApplication(),MyContactActivity.class);
                    intent.putExtra("tagString", "tg");
                    intent.putExtra("isCare", "false");
                    intent.putExtra("id", id);
                    intent.putExtra("contactNum", contactNum);
                    intent.putExtra("titleString", titleString);
                    startActivity(intent);
                } else if (id != null && !id.equals("")) {
                    // With a contact, a task already listed for the same contact ID and phone
                    // stops the add with a toast; otherwise the editor opens with type "8".
                    for (DuanXinFaSongRenWu l : linkList) {
                        if ((l.getMuBiaoLianXiRen().equals(id))&& (l.getMuBiaoShouJiHaoMa().equals(contactNum))) {
                            Toast.makeText(getApplication(), "您已关怀过此人!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Intent intent01 = new Intent(getApplication(),
                            CareNewOrEditActivity.class);
                    intent01.putExtra("id", id);
                    intent01.putExtra("type", "8");
                    intent01.putExtra("edit", "edit");
                    intent01.putExtra("contactNum", contactNum);
                    intent01.putExtra("titleString", titleString);
                    startActivity(intent01);
                }
                break;
            case R.id.id_cancel_btn:
                eventRecord.setEventName("click back") ;
                dao.insert(eventRecord) ;
                finish();
                break;
        }

    }

    @Override
    protected void onPause() {
        hasPause = true;
        super.onPause();
    }

    /**
     * Shows a confirmation dialog built from important_notice_layout; the parameters id and
     * titleString hide the fields of the same names inside this method.
     */
    private void delCare(final String id, String type, String titleString,
                         String contentString) {
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        View view = inflater.inflate(R.layout.important_notice_layout, null);
        LinearLayout confirm_del = (LinearLayout) view
                .findViewById(R.id.confirm_del);
        confirm_del.setVisibility(View.VISIBLE);
        // 标题
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(titleString);
        // 内容
        TextView contact = (TextView) view.findViewById(R.id.contact_text);
        contact.setText(contentString);

        Button ok = (Button) view.findViewById(R.id.confirm_btn);
        Button del = (Button) view.findViewById(R.id.cancel_btn);

        final Dialog ad;
        ad = new Dialog(this, R.style.add_dialog);
        ad.setContentView(view);
        ad.show();
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                eventRecord.setEventName("click ok") ;
                dao.insert(eventRecord) ;
                // Deletes the task by the id parameter, which Integer.parseInt turns into an int
                // and which must therefore be numeric.
                renWuDao.genJuZiDuanIDShanChu(Integer.parseInt(id));
                // A care with no task left frees its name for a new care.
                String care = CustomCareDetailActivity.this.titleString;
                if (renWuDao.huoQuJieRiShuJu("关怀", care).isEmpty()) {
                    CustomCareFragment.titleMap.remove(care);
                }
                // Reloads the tasks and then rebuilds the header and adapter so the deleted row
                // disappears.
                getCareList();
                initData();
                ad.dismiss();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventRecord.setEventName("click cancel") ;
                dao.insert(eventRecord) ;
                ad.dismiss();
            }
        });
    }

    /**
     * Groups tasks by trimmed RenWuBiaoTi. With a contact ID set, each group keeps only tasks with
     * no target contact plus those matching the ID and phone; without one, groups are kept whole.
     * Groups come back in HashMap order, not input order.
     */
    public List<ArrayList<DuanXinFaSongRenWu>> getCareList(
            List<DuanXinFaSongRenWu> linkList) {

        List<ArrayList<DuanXinFaSongRenWu>> list = new ArrayList<ArrayList<DuanXinFaSongRenWu>>();
        Map<String, ArrayList<DuanXinFaSongRenWu>> map = new HashMap<String, ArrayList<DuanXinFaSongRenWu>>();
        System.out.println("linkList=" + linkList.size() + "结束...........");
        for (DuanXinFaSongRenWu l : linkList) {


            // Titles are trimmed for the key, so "生日 " and "生日" fall into one group.
            if (map.containsKey(l.getRenWuBiaoTi().trim())) {
                ArrayList<DuanXinFaSongRenWu> ls = map.get(l.getRenWuBiaoTi().trim());
                ls.add(l);
                map.remove(map.get(l.getRenWuBiaoTi().trim()));
                map.put(l.getRenWuBiaoTi().trim(), ls);
            } else {
                ArrayList<DuanXinFaSongRenWu> lt = new ArrayList<DuanXinFaSongRenWu>();
                lt.add(l);
                map.put(l.getRenWuBiaoTi().trim(), lt);
            }

        }
        for (Map.Entry<String, ArrayList<DuanXinFaSongRenWu>> i : map.entrySet()) {
            ArrayList<DuanXinFaSongRenWu> lm = i.getValue();

            if(id!=null&&!id.equals("")){
                ArrayList<DuanXinFaSongRenWu> man = new ArrayList<DuanXinFaSongRenWu>();
                for (DuanXinFaSongRenWu l : lm) {

                    if(l.getMuBiaoLianXiRen()!=null&&!l.getMuBiaoLianXiRen().equals("")){

                        if((l.getMuBiaoLianXiRen().equals(id))&& (l.getMuBiaoShouJiHaoMa().equals(contactNum))){
                            man.add(l);
                        }

                    }else{
                        man.add(l);
                    }

                }
                // Empty groups are dropped, so every returned group has at least one task, which
                // getCareList() relies on when it reads l.get(0).
                if(!(man==null||man.size()<=0)){
                    list.add(man);
                }


            }else{
                list.add(lm);
            }
        }
        return list;

    }

    public void getCareList(){
        // Loads every task whose RenWuLeiXing is 关怀 and groups them by title.
        list = getCareList(renWuDao.genJuZiDuanBianLi("RenWuLeiXing", "关怀"));
        // Cleared before refilling because the adapter and the click handlers read this same list
        // object.
        linkList.clear();
        for(List<DuanXinFaSongRenWu> l:list){
            Map<String,String> map = new HashMap<String,String>();
            // Picks the group whose first task's title, untrimmed, equals titleString; other
            // groups are skipped.
            if(!titleString.equals(l.get(0).getRenWuBiaoTi())){
                continue;
            }
            for(DuanXinFaSongRenWu lm:l){
                // Tasks without a phone number are never listed.
                if(lm.getMuBiaoShouJiHaoMa()==null||lm.getMuBiaoShouJiHaoMa().equals(""))
                {
                    continue;
                }
                // Keeps one task per contact ID. A null contact ID is never put into the map, so
                // every task with a null ID is kept, while only the first task with an empty ID
                // is.
                if(map.containsKey(lm.getMuBiaoLianXiRen()))
                {
                    continue;
                }
                // With a contact ID set, only the task for that ID and phone is listed.
                if (id!=null&&!id.equals("")) {
                    if((id.equals(lm.getMuBiaoLianXiRen()))&& (lm.getMuBiaoShouJiHaoMa().equals(contactNum))){
                        linkList.add(lm);
                        map.put(lm.getMuBiaoLianXiRen(), "");
                    }
                }
                else{
                    if(lm.getMuBiaoLianXiRen()!=null)
                    {
                        map.put(lm.getMuBiaoLianXiRen(), "");
                    }
                    linkList.add(lm);
                }
            }
            // Stops after the first matching group, so at most one care's tasks are shown.
            break;
        }
    }
    @Override
    public void onResume() {
        if (clicktype == 1) {
            // Asks to confirm deleting the task stored in db_id when the row was clicked.
            delCare(db_id, "8",
                    "删除" + titleString + "祝福",
                    "删除后将不会自动发送祝福给您的客户，是否删除？");
        } else if (clicktype == 0) {
            // Opens the editor for the clicked row, passing its position as "num".
            Intent intent = new Intent(getApplication(),
                    CareNewOrEditActivity.class);
            // With no care title the editor gets the heading "新建关怀".
            if (titleString == null || titleString.equals("")) {
                titleString = "新建关怀";
            }
            intent.putExtra("titleString", titleString);
            intent.putExtra("edit", "edit");
            intent.putExtra("isCare", "true");
            intent.putExtra("contactNum", contactNum);
            intent.putExtra("id", id);
            intent.putExtra("num", indem + "");
            startActivity(intent);
        }
        clicktype = -1;
        if (hasPause) {
            // Reloads from the database since the tasks may have changed while another screen was
            // shown.
            getCareList();
            initData();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static list makes the next instance load fresh data in initData.
        if(linkList!=null&&linkList.size()>0){
            linkList.clear();
        }

        super.onDestroy();

    }

}
