/*
 * Shows the locally stored message-sending tasks in a list, keeps the list refreshed and routes
 * each row to delete, edit or detail screens. update() reads up to sendListCount rows through
 * DuanXinFaSongRenWuDao, keeps only rows that have a target contact, and pushes them into the
 * shared adapter. A handler message starts a runnable that reposts itself every
 * Config.DUANXINFASONGSHIJIAN but reloads only while isRunning is true; update() clears that flag,
 * so each place that sets it (initParam, up, onResume) yields one reload. A row click opens
 * CommonDialogActivity with request 0, and onActivityResult acts on the chosen option, with edit
 * screens answering on requests 1 and 2 to trigger another reload. Most fields are static, so they
 * are shared by every instance of the fragment.
 */
package com.v2.fragment;

import activity.CarPresentSettingsActivity;
import activity.KeepFestivalPlanSettingsActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.v2.activity.CommonDialogActivity;
import com.v2.activity.EditeMsm;
import com.v2.activity.ExecRecordActivity;
import com.v2.activity.MyContactActivity;
import com.v2.activity.SmsInvitationSendActivity;
import com.v2.adapter.SendListViewAdapter;
import com.v2.client.ContactListViewEntity;
import com.v2.common.DoDateTime;
import com.v28.activity.fragment.customcare.activity.BirthdayCareNewOrEditActivity;
import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.v28.activity.fragment.customcare.activity.EditNoteActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.v28.present.PresentReadSettingActivity;
import com.v28.present.PresentReadShowActivity;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 发送列表
 */
public class SendListFragment extends Fragment {
    /**
     * Static so the list view, adapter and empty-state layout outlive a single instance; initParam
     * replaces the view on each onCreateView.
     */
    private static ListView mSendListView;
    private static SendListViewAdapter mAdapter = null;
    private static Context context;
    private static String clientid = "";
    private static String name = "";
    private static String sign = "";
    private static String nick = "";
    /**
     * Planned send date and time of the last clicked row, joined with a space; passed on to
     * ExecRecordActivity.
     */
    public static String sendTime = "";
    public static String savetime = "";
    private static String content = "";
    private static int index = 0;
    private static int top = 0;
    public static boolean isRunning = false;
    /**
     * Rows currently shown; it is cleared and refilled in place by update() and the scroll loader,
     * and the adapter is handed this same list.
     */
    private static List<DuanXinFaSongRenWu> reWu = new ArrayList<DuanXinFaSongRenWu>();
    private static DuanXinFaSongRenWuDao reWuDao = null;
    private FaSongDuiLieDao duiLieDao;
    private String idString = "";
    /**
     * Position of the last clicked row, kept so onActivityResult can find that row in reWu again
     * when the dialog returns.
     */
    private int clickItem = 0;
    /**
     * Set for the duration of update() so a second call arriving while one is running is skipped.
     */
    private boolean lock = false;// 更新锁
    private String pageName = "SendListFragment";
    private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;
    /**
     * Row limit passed to bianLiShuJu; grows by 10 each time the bottom-of-list loader gets more
     * rows than the current limit.
     */
    private int sendListCount = 10;
    private static LinearLayout ll_layout;
    /**
     * Restored by update() after every reload so a refresh does not jump back to the top.
     */
    private int scrollPosition=0;//滚动条所在位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.v2_layout_send_list, null);
        // The event-record DAO must exist before initParam, because initParam starts the refresh
        // and the click listener inserts through it.
        dao = new ShiJianCaiJiDao(getActivity());
        context = getActivity();
        duiLieDao = new FaSongDuiLieDao(getActivity());
        eventRecord.setPageName(pageName);
        initParam(view);
        initClick();
        return view;
    }

    /**
     * Dropping the static adapter makes the next update() build a new one for the new ListView.
     * Pending refresh callbacks are removed so the runnable stops rescheduling itself.
     */
    @Override
    public void onDestroy() {
        mAdapter = null;
        isRunning = false;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Binds the views, starts the refresh chain and installs the paging scroll listener.
     */
    private void initParam(View view) {
        mSendListView = (ListView) view.findViewById(R.id.id_send_list_lv);
        ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        // setOnScrollListener keeps a single listener, so the anonymous listener set below is the
        // one that receives scroll events.
        mSendListView.setOnScrollListener(new personListScrollListener());
        // Setting the flag before sending the message makes the first run of the runnable perform
        // a reload.
        isRunning = true;
        mHandler.sendEmptyMessage(1);
        mSendListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // 滚到底部加载新内容
                if (arg1 == SCROLL_STATE_IDLE) {
                    // Recorded on every idle stop so the next update() can restore this position.
                    scrollPosition=arg0.getFirstVisiblePosition();
                    // Only when the last row is visible does the loader fetch 10 rows beyond the
                    // current limit.
                    if (arg0.getLastVisiblePosition() == arg0.getCount() - 1) {
                        if (reWu != null && reWu.size() > 0)
                            reWu.clear();
                        if (reWuDao == null)
                            reWuDao = new DuanXinFaSongRenWuDao(getActivity());
                        for (DuanXinFaSongRenWu d : reWuDao.bianLiShuJu(sendListCount + 10)) {
                            // Rows without a target contact are dropped here, as in update(), so
                            // both loaders fill reWu the same way.
                            if (d.getMuBiaoLianXiRen() != null && !d.getMuBiaoLianXiRen().equals("")) {
                                reWu.add(d);
                            }
                        }
                        mAdapter.setList(reWu);
                        mAdapter.notifyDataSetChanged();
                        // Example: limit 10 and 15 rows kept gives limit 20 and scrollPosition 10;
                        // 15 is not above 20, so no selection jump is made.
                        if (reWu.size() > sendListCount) {
                            sendListCount += 10;
                            scrollPosition=sendListCount-10;
                            //更新过后往上滚动10列
                            if(reWu.size()>sendListCount){
                                mSendListView.setSelection(scrollPosition);
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * Every message, whatever its what value, just posts the refresh runnable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mHandler.post(runable_HB);
        }
    };

    /**
     * Reposts itself after each run, including runs where isRunning is false, so the timer keeps
     * ticking and a later flag set is picked up on the next tick.
     */
    Runnable runable_HB = new Runnable() {
        public void run() {
            try {
                if (isRunning) {
                    SendListFragment.this.update();
                }
                // Scheduling happens after update(), so an exception inside update() is caught
                // there and does not stop the chain.
                mHandler.postDelayed(this, Config.DUANXINFASONGSHIJIAN);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Asks for one reload and posts the runnable again after 500 ms.
     */
    public void up() {
        isRunning = true;
        mHandler.postDelayed(runable_HB, 500);
    }

    public void update() {
        // Clearing the flag first means the periodic runnable reloads only once per request rather
        // than on every tick.
        isRunning = false;
        if (!lock) {
            lock = true;
            try {
                if (reWu != null && reWu.size() > 0)
                    reWu.clear();
                if (reWuDao == null)
                    reWuDao = new DuanXinFaSongRenWuDao(getActivity());
                // 根据本地数据遍历数据
                for (DuanXinFaSongRenWu d : reWuDao.bianLiShuJu(sendListCount)) {
                    if (d.getMuBiaoLianXiRen() != null && !d.getMuBiaoLianXiRen().equals("")) {
                        reWu.add(d);
                    }
                }
                // An existing adapter is reused only when there are rows; with an empty list or no
                // adapter a new one is built and attached, which also covers the first call after
                // onDestroy.
                if(mAdapter!=null&&reWu!=null&&reWu.size()!=0) {
                    mAdapter.setList(reWu);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mAdapter = new SendListViewAdapter(context, reWu);
                    mSendListView.setAdapter(mAdapter);
                }
                // 让数据保持上次的位置
                mSendListView.setSelection(scrollPosition);
                // The empty-state layout is shown only when no row survived the contact filter.
                if (reWu.size() == 0) {
                    ll_layout.setVisibility(View.VISIBLE);
                } else {
                    ll_layout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.e(pageName, "update failed", e);
            }
            // Reached after both success and a caught exception, so the lock is always released.
            lock = false;
        }
    }

    private void initClick() {
        mSendListView.setOnItemClickListener(new ListViewClickListener());
    }

    /**
     * Records the click, works out whether the planned time has passed with queue entries still
     * present, and opens the option dialog.
     */
    class ListViewClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
            eventRecord.setEventName("list item click listener");
            dao.insert(eventRecord);
            // 每个item的点击逻辑
            clickItem = position;
            // Built from the row's date and time fields with one space between them, the same form
            // used for the sendtime extra in the edit branch.
            sendTime = reWu.get(position).getZhiDingFaSongRiQi() + " "
                    + reWu.get(position).getZhiDingFaSongShiJian();
            boolean shiFoZhiXing = false;
            // Both the time check and a match on LaiYuanRenWu_ID in the send queue are needed to
            // set the flag.
            if (DoDateTime.getTime("0", sendTime) <= 0
                    && duiLieDao.getListByElement("LaiYuanRenWu_ID", reWu.get(position).getID()).size() > 0) {
                // 已经超出计划时间并且队列中有任务存在
                shiFoZhiXing = true;
            }
            // Never changed before it is sent, so the dialog always receives "false" for this
            // extra.
            boolean shiFoKeXiuGai = false;
            String ID=reWu.get(position).getID();
            // listData is a static list read by the dialog; clearing it first keeps options from
            // earlier clicks from piling up.
            CommonDialogActivity.listData.clear();
            CommonDialogActivity.listData.add("删除计划");
            CommonDialogActivity.listData.add("修改计划");
            CommonDialogActivity.listData.add("查看详情");
            Intent intent=new Intent(getActivity(),CommonDialogActivity.class);
            intent.putExtra("type","send_list");
            intent.putExtra("title","请选择");
            intent.putExtra("content","");
            intent.putExtra("ID",ID);
            intent.putExtra("et_content","");
            // Booleans are passed as strings, so the dialog must compare against "true" and
            // "false".
            intent.putExtra("shiFoZhiXing",String.valueOf(shiFoZhiXing));
            intent.putExtra("shiFoKeXiuGai",String.valueOf(shiFoKeXiuGai));
            intent.putExtra("show_bottom_layout",false);
            // Request code 0 routes the chosen option back to the first case of onActivityResult.
            startActivityForResult(intent,0);

        }
    }

    /**
     * Request 0 carries the dialog choice, request 1 always reloads, and request 2 reloads only
     * when the screen returns back equal to "1".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The chosen option label comes back under select and is matched against
                        // the literal option strings below.
                        String signString = data.getExtras().getString("select");
                        Log.i("选择的动作", "是= "+signString);
                        System.out.println("2222222222------------------");
                        if(signString.equals("删除记录")||signString.equals("删除计划")){
                            mAdapter.notifyDataSetChanged();
                            // Deletes by the row's ID parsed as an int, so a non-numeric ID throws
                            // NumberFormatException here.
                            reWuDao.genJuZiDuanIDShanChu(Integer.parseInt(reWu.get(clickItem).getID()));
                            if (reWu.size() == 0){
                                ll_layout.setVisibility(View.VISIBLE);
                            }else {
                                ll_layout.setVisibility(View.GONE);
                            }
                            // Reload so the deleted row disappears and the empty-state layout is
                            // set from fresh data.
                            update();
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                        else if(signString.equals("修改计划")){
                            // Each task type opens its own editor; a type matching none of the
                            // checks below does nothing.
                            if(reWu.get(clickItem).getRenWuLeiXing().equals("节日")){
                                // Festival edits return on request 2; the contact-salutation
                                // prefix is removed from the content, and its presence is sent as
                                // "true" or "false" under nick.
                                startActivityForResult(new Intent(getActivity(),KeepFestivalPlanSettingsActivity.class)
                                        .putExtra("data", reWu.get(clickItem).getZhiDingFaSongRiQi())
                                        .putExtra("dataname", reWu.get(clickItem).getRenWuBiaoTi())
                                        .putExtra("content", reWu.get(clickItem).getDuanXinNeiRong().replaceFirst("@联系人称呼，", ""))
                                        .putExtra("contactId", reWu.get(clickItem).getMuBiaoLianXiRen())
                                        .putExtra("contactNum", reWu.get(clickItem).getMuBiaoShouJiHaoMa())
                                        .putExtra("datanum", ""+clickItem)
                                        .putExtra("time", reWu.get(clickItem).getZhiDingFaSongShiJian())
                                        .putExtra("sign", reWu.get(clickItem).getDuanXinQianMing())
                                        .putExtra("nick", String.valueOf(reWu.get(clickItem).getDuanXinNeiRong().contains("@联系人称呼，")))
                                        .putExtra("edit", "edit")
                                        .putExtra("id", reWu.get(clickItem).getID()), 2);
                            }
                            if(reWu.get(clickItem).getRenWuLeiXing().equals("关怀")){
                                // The editor reads the whole row from its static field, so the
                                // field is set before the activity starts.
                                CareNewOrEditActivity.l = reWu.get(clickItem);
                                Intent intent = new Intent(getActivity(), CareNewOrEditActivity.class);
                                intent.putExtra("titleString", reWu.get(clickItem).getRenWuBiaoTi());
                                intent.putExtra("edit", "edit");
                                intent.putExtra("isCare", "true");
                                intent.putExtra("contactNum", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
                                intent.putExtra("id", reWu.get(clickItem).getMuBiaoLianXiRen());
                                startActivityForResult(intent,1);
                            }
                            if(reWu.get(clickItem).getRenWuLeiXing().equals("生日")){
                                BirthdayCareNewOrEditActivity.l = reWu.get(clickItem);
                                Intent intent = new Intent(getActivity(), BirthdayCareNewOrEditActivity.class);
                                intent.putExtra("id", reWu.get(clickItem).getMuBiaoLianXiRen());
                                intent.putExtra("contactNum", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
                                intent.putExtra("edit", "edit");
                                intent.putExtra("data", reWu.get(clickItem).getZhiDingFaSongRiQi());
                                intent.putExtra("titleString", "生日");
                                intent.putExtra("ID", reWu.get(clickItem).getID());
                                startActivityForResult(intent,1);
                            }
                            // Three send types share the message editor, which returns on request
                            // 2.
                            if(reWu.get(clickItem).getRenWuLeiXing().equals("短信发送") || reWu.get(clickItem).getRenWuLeiXing().equals("定时发送") || reWu.get(clickItem).getRenWuLeiXing().equals("立即发送")){
                                name = "";
                                // Collects display names for the comma-separated contact IDs by
                                // scanning every group in MyContactActivity.list; names follow the
                                // contact list order, so IDs "7,3" can yield "Ann,Bob" if Ann's
                                // entry comes first.
                                for(List<ContactListViewEntity>lt: MyContactActivity.list){
                                    for(ContactListViewEntity c:lt){
                                        for(String s:reWu.get(clickItem).getMuBiaoLianXiRen().split(",")){
                                            if(c.getContactId().equals(s)){
                                                if(name.equals(""))name = c.getName();
                                                else name = name + "," + c.getName();
                                            }
                                        }
                                    }
                                }
                                Intent editmsm = new Intent(getActivity(), EditeMsm.class);
                                editmsm.putExtra("clientid", reWu.get(clickItem).getMuBiaoLianXiRen());
                                editmsm.putExtra("name", name);
                                editmsm.putExtra("num", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
                                editmsm.putExtra("sendtime", reWu.get(clickItem).getZhiDingFaSongRiQi()+" "+reWu.get(clickItem).getZhiDingFaSongShiJian());
                                editmsm.putExtra("sign", reWu.get(clickItem).getDuanXinQianMing());
                                editmsm.putExtra("content", reWu.get(clickItem).getDuanXinNeiRong().replaceFirst("@联系人称呼，", ""));
                                // Unlike the festival branch, this editor gets the salutation flag
                                // as "1" or "0".
                                editmsm.putExtra("nick", reWu.get(clickItem).getDuanXinNeiRong().contains("@联系人称呼，")?"1":"0");
                                editmsm.putExtra("id", reWu.get(clickItem).getID());
                                editmsm.putExtra("savetime", reWu.get(clickItem).getGongLiRiQi());
                                startActivityForResult(editmsm, 2);
                            }
                            if(reWu.get(clickItem).getRenWuLeiXing().equals("临时备忘")){
                                Intent intent = new Intent(getActivity(), EditNoteActivity.class);
                                intent.putExtra("isNew", false);
                                intent.putExtra("id", reWu.get(clickItem).getID());
                                intent.putExtra("msg", reWu.get(clickItem).getDuanXinNeiRong());
                                intent.putExtra("date", reWu.get(clickItem).getZhiDingFaSongRiQi() + " " + reWu.get(clickItem).getZhiDingFaSongShiJian());
                                intent.putExtra("peopleid", reWu.get(clickItem).getMuBiaoLianXiRen());
                                intent.putExtra("number", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
                                startActivityForResult(intent,1);
                            }
                            // 邀请好友
                            if(reWu.get(clickItem).getRenWuLeiXing().equals("邀请好友")){
                                Intent intent=new Intent(getActivity(), SmsInvitationSendActivity.class);
                                intent.putExtra("id", reWu.get(clickItem).getID());
                                intent.putExtra("msg", reWu.get(clickItem).getDuanXinNeiRong());
                                intent.putExtra("peopleid", reWu.get(clickItem).getMuBiaoLianXiRen());
                                intent.putExtra("number", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
                                // Started without a result code, so no reload follows this edit.
                                startActivity(intent);
                            }
                            // The four titles map to show ids "1" to "4"; the first three open the
                            // reading settings screen with the row in a static field, the last
                            // opens the car settings screen with IDs in extras.
                            if(reWu.get(clickItem).getRenWuLeiXing().equals("资讯赠阅")){
                                // 重新设置
                                if(reWu.get(clickItem).getRenWuBiaoTi().equals("天气预报")){
                                    PresentReadShowActivity.mPresentIdString= "1";
                                    Intent toSettings = new Intent(getActivity(), PresentReadSettingActivity.class);
                                    PresentReadSettingActivity.presentReadChange = true;
                                    PresentReadSettingActivity.reWu = reWu.get(clickItem);
                                    getActivity().startActivity(toSettings);
                                }
                                if(reWu.get(clickItem).getRenWuBiaoTi().equals("生活百科")){
                                    PresentReadShowActivity.mPresentIdString= "2";
                                    Intent toSettings = new Intent(getActivity(), PresentReadSettingActivity.class);
                                    PresentReadSettingActivity.presentReadChange = true;
                                    PresentReadSettingActivity.reWu = reWu.get(clickItem);
                                    getActivity().startActivity(toSettings);
                                }
                                if(reWu.get(clickItem).getRenWuBiaoTi().equals("那些事儿")){
                                    PresentReadShowActivity.mPresentIdString= "3";
                                    Intent toSettings = new Intent(getActivity(), PresentReadSettingActivity.class);
                                    PresentReadSettingActivity.presentReadChange = true;
                                    PresentReadSettingActivity.reWu = reWu.get(clickItem);
                                    getActivity().startActivity(toSettings);
                                }
                                if(reWu.get(clickItem).getRenWuBiaoTi().equals("广东违章提醒")){
                                    PresentReadShowActivity.mPresentIdString= "4";
                                    Intent toSettings = new Intent(getActivity(), CarPresentSettingsActivity.class);
                                    CarPresentSettingsActivity.isChange = true;
                                    toSettings.putExtra("id",reWu.get(clickItem).getMuBiaoLianXiRen());
                                    toSettings.putExtra("_id",reWu.get(clickItem).getID());
                                    startActivity(toSettings);
                                }
                            }
                        }
                        else {
                            // Any other option, such as viewing details, opens the execution
                            // record screen on request 1, so returning from it reloads the list.
                            startActivityForResult(new Intent(getActivity(),ExecRecordActivity.class).
                                    putExtra("savetime", savetime).
                                    putExtra("id", reWu.get(clickItem).getID()).
                                    putExtra("sendTime", sendTime), 1);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                update();
                break;

            case 2:
                // Checks data and its extras for null before reading back, so cancelling without a
                // result does not reload.
                if(data != null && data.getExtras() != null && "1".equals(data.getExtras().getString("back"))){
                    update();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Sets the flag and reloads at once; update() clears it again, so the next timer tick does
        // not reload a second time.
        isRunning = true;
        update();
        super.onResume();
        // Paired with the call in onPause, which passes false instead of true with the same page
        // name.
        Func.countByChannel(getActivity(), "HomeActivity", true, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        Func.countByChannel(getActivity(), "HomeActivity", false, 0);
    }

    /**
     * 滚动条监听
     *
     */
    class personListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            index = mSendListView.getFirstVisiblePosition();
            View v = mSendListView.getChildAt(0);
            // A list with no children yields an offset of 0.
            top = (v == null) ? 0 : v.getTop();
        }
    }

}
