/*
 * Shows the scheduled SMS tasks from the send-task table as a list that refreshes itself on a
 * timer and grows by ten rows when scrolled to the bottom. update() reloads into reWu the tasks
 * that have a non-empty target contact and binds them to the adapter. A Runnable on mHandler calls
 * update() every Config.DUANXINFASONGSHIJIAN ms while isRunning is set, and onResume and onPause
 * switch that flag. Tapping a row records clickItem and opens a choice dialog; its answer arrives
 * in onActivityResult, which deletes the task, opens an editor chosen by task type, or opens the
 * execution record. Editors started for a result trigger another update() when they return, and
 * each phase writes an entry to the log-summary table.
 */
package com.v28.sms;

import activity.CarPresentSettingsActivity;
import activity.KeepFestivalPlanSettingsActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.v2.activity.CommonDialogActivity;
import com.v2.activity.ExecRecordActivity;
import com.v2.activity.SmsInvitationSendActivity;
import com.v2.adapter.SendListViewAdapter;
import com.v2.common.ContactDao;
import com.v2.common.DoDateTime;
import com.v28.activity.fragment.customcare.activity.BirthdayCareNewOrEditActivity;
import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.v28.activity.fragment.customcare.activity.EditNoteActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.RiZhiZhaiYao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;
import com.v28.present.PresentReadSettingActivity;
import com.v28.present.PresentReadShowActivity;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import java.util.ArrayList;
import java.util.List;

public class FaSongLieBiaoActivity extends Activity {

	private ListView mSendListView;
	private SendListViewAdapter mAdapter = null;
	/**
	 * Used by the row click, to check whether any queue rows point back to the tapped task.
	 */
	private FaSongDuiLieDao duiLieDao;// 发送队列表
	private RiZhiZhaiYaoDao riZhiBiaoDao;
	private String clientid = "";
	private String name = "";
	private String sign = "";
	private String nick = "";
	private String sendTime = "";
	private String savetime = "";
	private String content = "";
	private String idString = "";
	private LinearLayout ll_layout;
	private int index = 0;
	private int top = 0;
	private Context context;
	/**
	 * Position of the last tapped row, read again in onActivityResult to pick the task out of
	 * reWu.
	 */
	private int clickItem = 0;
	private Button sms_back;
	/**
	 * Gate for the timer refresh: ticks call update() only while this is true, so they do nothing
	 * while the activity is paused.
	 */
	private boolean isRunning = false;
	/**
	 * Set for the duration of update(); a call that arrives while it is set returns without doing
	 * any work.
	 */
	private boolean lock = false;
	private String pageName = "SendListFragment";
	private ShiJianCaiJi analyticsEvent = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao= null;
	/**
	 * Tasks currently shown; update() and the bottom-scroll handler both clear and refill this
	 * same list instance.
	 */
	private List<DuanXinFaSongRenWu> reWu = new ArrayList<DuanXinFaSongRenWu>();
	private DuanXinFaSongRenWuDao reWuDao = null;
	/**
	 * How many tasks update() asks the DAO for; it grows by 10 each time a bottom scroll returns
	 * more than the current count.
	 */
	private int sendListCount = 10;
	/**
	 * Row that update() scrolls back to after each reload, so timer refreshes keep the user's
	 * place.
	 */
	private int scrollPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_send_list);
		dao = new ShiJianCaiJiDao(this);
		context = this;
		duiLieDao = new FaSongDuiLieDao(this);
		analyticsEvent.setPageName(pageName);
		riZhiBiaoDao = new RiZhiZhaiYaoDao(this);
		RiZhiZhaiYao riZhi = new RiZhiZhaiYao("", "短信发送任务表,短信队列表", "","发送列表访问开始", false ,Config.YEWURIZHI);
		riZhiBiaoDao.insert(riZhi);
		// initParam must run before initClick and update, because both use the views it looks up.
		initParam();
		initClick();
		update();
		// First timer tick comes after 500 ms; each tick then reschedules itself.
		mHandler.postDelayed(runable_HB, 500);
	}
	@Override
	public void onDestroy() {
		// Clearing the flag and removing the pending Runnable stops the self-rescheduling timer
		// loop, which would otherwise keep posting after the activity is gone.
		isRunning = false;
		mHandler.removeCallbacks(runable_HB);
		RiZhiZhaiYao riZhi = new RiZhiZhaiYao("", "短信发送任务表,短信队列表", "","发送列表访问结束", false ,Config.YEWURIZHI);
		riZhiBiaoDao.insert(riZhi);
		super.onDestroy();
	}

	private void initParam() {
		// The same log object is inserted twice, with its content changed in between, to mark the
		// start and end of view setup.
		RiZhiZhaiYao riZhi = new RiZhiZhaiYao("", "短信发送任务表,短信队列表", "","发送列表控件初始化开始", false ,Config.YEWURIZHI);
		riZhiBiaoDao.insert(riZhi);
		this.mSendListView = (ListView) this.findViewById(R.id.id_send_list_lv);
		this.ll_layout = (LinearLayout) this.findViewById(R.id.ll_layout);
		this.sms_back = (Button) this.findViewById(R.id.sms_back);
		this.mSendListView.setOnScrollListener(new personListScrollListener());
		riZhi.setRiZhiNeiRong("发送列表控件初始化完成");
		riZhiBiaoDao.insert(riZhi);
		// Enables the timer refresh; the update() that onCreate calls next clears it again, and
		// onResume sets it back.
		isRunning = true;
		// 滚动到底部时多加载10条
		this.mSendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view, int scrollState){
							// State 0 is SCROLL_STATE_IDLE, so this runs only once scrolling
							// stops; the first visible row is saved so the next update() returns
							// to it.
							if (scrollState == 0){
								scrollPosition = view.getFirstVisiblePosition();
								// The last visible row is the last adapter row, meaning the user
								// has reached the bottom.
								if (view.getLastVisiblePosition() == view.getCount() - 1){
									if(reWu != null&& reWu.size()>0){
										reWu.clear();
									}
									if(reWuDao == null){
										reWuDao = new DuanXinFaSongRenWuDao(FaSongLieBiaoActivity.this);
									}
									// Asks for ten more tasks than the current count and keeps
									// only those with a target contact, the same filter that
									// update() applies.
									for (DuanXinFaSongRenWu d : reWuDao.bianLiShuJu(sendListCount+10)) {
										if (d.getMuBiaoLianXiRen() != null&& !d.getMuBiaoLianXiRen().equals("")) {
											reWu.add(d);
										}
									}
									mAdapter.setList(reWu);
									mAdapter.notifyDataSetChanged();
									// For example, with sendListCount 10 and 20 matching tasks
									// returned, the count becomes 20 and scrollPosition 10, so
									// later refreshes request 20 rows and restore row 10; if 10 or
									// fewer come back, the count stays where it is.
									if(reWu.size()>sendListCount){
										sendListCount = sendListCount+10;
										scrollPosition = sendListCount-10;
										if(reWu.size()>sendListCount){
											mSendListView.setSelection(scrollPosition);
										}
									}
								}
							}

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {

					}

				});

	}

	public void update() {
		// Every refresh clears isRunning; the timer and onResume set it again after their own
		// call.
		isRunning = false;
		// Re-entry guard: while one refresh is in progress, a second call is skipped rather than
		// rebuilding the list twice.
		if (!lock) {
			lock = true;
			RiZhiZhaiYao riZhi = new RiZhiZhaiYao("", "短信发送任务表,短信队列表", "","发送列表更新开始", false ,Config.YEWURIZHI);
			riZhiBiaoDao.insert(riZhi);
			try {
				if (reWu != null && reWu.size() > 0) {
					reWu.clear();
				}
				if (reWuDao == null) {
					reWuDao = new DuanXinFaSongRenWuDao(FaSongLieBiaoActivity.this);
				}
				
				// Only tasks with a non-empty target contact are listed; the others are dropped
				// before binding.
				for (DuanXinFaSongRenWu d : reWuDao.bianLiShuJu(sendListCount)) {
					if (d.getMuBiaoLianXiRen() != null&& !d.getMuBiaoLianXiRen().equals("")) {
						reWu.add(d);
					}
				}

				// Reuses the adapter when one exists and rows were found; otherwise a new adapter
				// is built and set, which covers both the first call, when mAdapter is still null,
				// and the empty case.
				if (mAdapter != null && reWu != null && reWu.size() != 0) {
					mAdapter.setList(reWu);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new SendListViewAdapter(context, reWu);
					mSendListView.setAdapter(mAdapter);
				}
				// Restores the position saved by the bottom-scroll handler.
				mSendListView.setSelection(scrollPosition);
				// ll_layout is the empty-state view, shown only when no task passed the filter.
				if (reWu.size() == 0) {
					ll_layout.setVisibility(View.VISIBLE);
				} else {
					ll_layout.setVisibility(View.GONE);
				}
			}catch(Exception e){
				riZhi.setRiZhiLeiXing(Config.BAOCUORIZHI);
				riZhi.setRiZhiNeiRong("发送列表更新异常");
				riZhiBiaoDao.insert(riZhi);
			}
			riZhi.setRiZhiNeiRong("发送列表更新完成");
			riZhiBiaoDao.insert(riZhi);
			lock = false;
		}
	}
	
	private void initClick() {
		this.mSendListView.setOnItemClickListener(new ListViewClickListener());
		this.sms_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FaSongLieBiaoActivity.this.finish();
			}
		});
	}
	/**
	 * Records the first visible position and the pixel offset of its top edge into index and top
	 * whenever the scroll state changes.
	 */
	class personListScrollListener implements AbsListView.OnScrollListener {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			index = mSendListView.getFirstVisiblePosition();
			View itemView = mSendListView.getChildAt(0);
			top = (itemView == null) ? 0 : itemView.getTop();// 这样得到的是当前元素上端到listview上端的距离，并不是top但是top始终是一致的所以，position和top就很好处理了
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}
	
	/**
	 * Any message delivered here posts runable_HB for an immediate tick; the timer itself uses
	 * postDelayed on this same handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			FaSongLieBiaoActivity.this.mHandler.post(runable_HB);
		}
	};

	// 定时刷新发送列表
	Runnable runable_HB = new Runnable() {
		@Override
		public void run() {
			try {
				if (isRunning) {
					System.out.println("更新中...........................");
					 update();
					 // update() clears isRunning, so it is set back to true here to keep the next
					 // tick active.
					 isRunning = true;
				}
				 // Rescheduled on every tick, even while isRunning is false, so refreshing resumes
				 // as soon as the flag is set again.
				 mHandler.postDelayed(this, Config.DUANXINFASONGSHIJIAN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	class ListViewClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {

			// The same analytics object is reused for every click; only its event name is set
			// before it is inserted.
			analyticsEvent.setEventName("list item click listener");
			dao.insert(analyticsEvent);
			clickItem = position;
			// Date and time fields joined with a space; kept in the field so the details screen
			// can receive it later.
			sendTime = reWu.get(position).getZhiDingFaSongRiQi() + " "+ reWu.get(position).getZhiDingFaSongShiJian();
			boolean shiFoZhiXing = false;
			boolean shiFoKeXiuGai = false;
			
			// The task counts as executing only when DoDateTime.getTime gives a value of zero or
			// less for its scheduled time and the queue table has rows whose LaiYuanRenWu_ID
			// equals the task ID.
			if (DoDateTime.getTime("0", sendTime) <= 0) {
				if (duiLieDao.getListByElement("LaiYuanRenWu_ID",reWu.get(position).getID()).size() > 0) {
					shiFoZhiXing = true;
				}

			}
			String ID = reWu.get(position).getID();
			boolean show_bottom_layout = false;

			// The dialog reads its options from the static CommonDialogActivity.listData, so that
			// list is cleared and refilled before each launch; the chosen label comes back as the
			// "select" extra.
			CommonDialogActivity.listData.clear();
			CommonDialogActivity.listData.add("删除计划");
			CommonDialogActivity.listData.add("修改计划");
			CommonDialogActivity.listData.add("查看详情");

			Intent diaright = new Intent(FaSongLieBiaoActivity.this,
					CommonDialogActivity.class);
			diaright.putExtra("type", "send_list");
			diaright.putExtra("title", "请选择");
			diaright.putExtra("content", "");
			diaright.putExtra("ID", ID);
			diaright.putExtra("et_content", "");
			diaright.putExtra("shiFoZhiXing", String.valueOf(shiFoZhiXing));
			diaright.putExtra("shiFoKeXiuGai", String.valueOf(shiFoKeXiuGai));
			diaright.putExtra("show_bottom_layout", show_bottom_layout);

			// Request code 0 sends the choice to the first branch of onActivityResult.
			startActivityForResult(diaright, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the action dialog, 1 is a screen whose return always refreshes, and 2 is an
		// editor that refreshes only when it returns back="1".
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				String signString = extras.getString("select");
				Log.i("选择的动作", "是= " + signString);
				System.out.println("2222222222------------------");
				// Deletes by the tapped task's ID parsed as an int, so a non-numeric ID throws
				// NumberFormatException; the visibility check here sees the list before the
				// reload, and update() then reloads it and sets visibility again.
				if (signString.equals("删除记录") || signString.equals("删除计划")) {
					mAdapter.notifyDataSetChanged();
					reWuDao.genJuZiDuanIDShanChu(Integer.parseInt(reWu.get(clickItem).getID()));
					if (reWu.size() == 0) {
						ll_layout.setVisibility(View.VISIBLE);
					} else {
						ll_layout.setVisibility(View.GONE);
					}
					update();
					Toast.makeText(FaSongLieBiaoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				} else if (signString.equals("修改计划")) {
					
					// The task type selects the editor; the checks are independent ifs, and a type
					// that matches none of them opens nothing.
					if(reWu.get(clickItem).getRenWuLeiXing().equals("节日")){
						Intent intent = new Intent(FaSongLieBiaoActivity.this,KeepFestivalPlanSettingsActivity.class);
						intent.putExtra("data", reWu.get(clickItem).getZhiDingFaSongRiQi());
						intent.putExtra("dataname", reWu.get(clickItem).getRenWuBiaoTi());
						// Message body with the first "@联系人称呼，" prefix removed; nick records
						// whether the prefix was present, as "true"/"false" here but as "1"/"0"
						// for the SMS editor below.
						intent.putExtra("content",reWu.get(clickItem).getDuanXinNeiRong().replaceFirst("@联系人称呼，", ""));
						intent.putExtra("contactId", reWu.get(clickItem).getMuBiaoLianXiRen());
						intent.putExtra("contactNum", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
						intent.putExtra("datanum", clickItem + "");
						intent.putExtra("time", reWu.get(clickItem).getZhiDingFaSongShiJian());
						intent.putExtra("sign", reWu.get(clickItem).getDuanXinQianMing());
						intent.putExtra("nick", reWu.get(clickItem).getDuanXinNeiRong().contains("@联系人称呼，")+ "");
						intent.putExtra("edit", "edit");
						intent.putExtra("id", reWu.get(clickItem).getID());
						startActivityForResult(intent, 2);
					}
					
					if(reWu.get(clickItem).getRenWuLeiXing().equals("关怀")){
						// The care and birthday editors receive the task through a static field
						// set just before launch rather than through the Intent.
						CareNewOrEditActivity.l = reWu.get(clickItem);
						Intent intent = new Intent(FaSongLieBiaoActivity.this,CareNewOrEditActivity.class);
						intent.putExtra("titleString", reWu.get(clickItem).getRenWuBiaoTi());
						intent.putExtra("edit", "edit");
						intent.putExtra("isCare", "true");
						intent.putExtra("contactNum", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
						intent.putExtra("id", reWu.get(clickItem).getMuBiaoLianXiRen());
						startActivityForResult(intent, 1);
					}
					
					if(reWu.get(clickItem).getRenWuLeiXing().equals("生日")){
						BirthdayCareNewOrEditActivity.l = reWu.get(clickItem);
						Intent intent = new Intent(FaSongLieBiaoActivity.this,BirthdayCareNewOrEditActivity.class);
						intent.putExtra("id", reWu.get(clickItem).getMuBiaoLianXiRen());
						intent.putExtra("contactNum",reWu.get(clickItem).getMuBiaoShouJiHaoMa());
						intent.putExtra("edit", "edit");
						intent.putExtra("data", reWu.get(clickItem).getZhiDingFaSongRiQi());
						intent.putExtra("titleString", "生日");
						intent.putExtra("ID", reWu.get(clickItem).getID());
						startActivityForResult(intent, 1);
					}
					
					if(reWu.get(clickItem).getRenWuLeiXing().equals("短信发送")||reWu.get(clickItem).getRenWuLeiXing().equals("定时发送")
							  || reWu.get(clickItem).getRenWuLeiXing().equals("立即发送")){
							name = "";
							// Builds a display string from the comma-separated contact IDs. For
							// example, "12,34", where only 12 is in nameMap, gives "<name of
							// 12>,<whole phone-number field>", because an unmapped ID falls back
							// to the task's number field.
							String names[] = reWu.get(clickItem).getMuBiaoLianXiRen().split(",");
							for (String s : names) {
								if (ContactDao.nameMap.containsKey(s)) {
									if (name.equals("")) {
										name = ContactDao.nameMap.get(s);
									} else {
										name = name + "," + ContactDao.nameMap.get(s);
									}
								} else {
									if (name.equals("")) {
										name = reWu.get(clickItem).getMuBiaoShouJiHaoMa();
									} else {
										name = name
												+ ","+ reWu.get(clickItem).getMuBiaoShouJiHaoMa();
									}
								}
							}

							Intent editmsm = new Intent(FaSongLieBiaoActivity.this,DuanXinFaSongXiuGaiActivity.class);
							
							editmsm.putExtra("object", reWu.get(clickItem));
							editmsm.putExtra("clientid", reWu.get(clickItem).getMuBiaoLianXiRen());
							editmsm.putExtra("name", name);
							editmsm.putExtra("num", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
							editmsm.putExtra("sendtime", reWu.get(clickItem).getZhiDingFaSongRiQi()+ " "+ reWu.get(clickItem).getZhiDingFaSongShiJian());
							editmsm.putExtra("sign", reWu.get(clickItem).getDuanXinQianMing());
							// The SMS editor returns with request 2, so the list reloads only if
							// it reports back="1".
							editmsm.putExtra("content", reWu.get(clickItem).getDuanXinNeiRong().replaceFirst("@联系人称呼，", ""));
							editmsm.putExtra("nick", reWu.get(clickItem).getDuanXinNeiRong().contains("@联系人称呼，")? "1": "0");
							editmsm.putExtra("id", reWu.get(clickItem).getID());
							editmsm.putExtra("savetime", reWu.get(clickItem).getGongLiRiQi());
							startActivityForResult(editmsm, 2);
						}
					
					if(reWu.get(clickItem).getRenWuLeiXing().equals("临时备忘")){
						Intent intent = new Intent(FaSongLieBiaoActivity.this,EditNoteActivity.class);
						intent.putExtra("isNew", false);
						intent.putExtra("id", reWu.get(clickItem).getID());
						intent.putExtra("msg", reWu.get(clickItem).getDuanXinNeiRong());
						intent.putExtra("date", reWu.get(clickItem).getZhiDingFaSongRiQi()+ " "+ reWu.get(clickItem).getZhiDingFaSongShiJian());
						intent.putExtra("peopleid", reWu.get(clickItem).getMuBiaoLianXiRen());
						intent.putExtra("number", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
						startActivityForResult(intent, 1);
					}
					
					// Started without a request code, so returning from it does not trigger
					// update().
					if(reWu.get(clickItem).getRenWuLeiXing().equals("邀请好友")){
						Intent intent = new Intent(FaSongLieBiaoActivity.this,SmsInvitationSendActivity.class);
						intent.putExtra("id", reWu.get(clickItem).getID());
						intent.putExtra("msg", reWu.get(clickItem).getDuanXinNeiRong());
						intent.putExtra("peopleid", reWu.get(clickItem).getMuBiaoLianXiRen());
						intent.putExtra("number", reWu.get(clickItem).getMuBiaoShouJiHaoMa());
						startActivity(intent);
					}
					
					// Info-gift tasks pick a settings screen by title and hand state over through
					// static fields; the first three titles share one screen, told apart by
					// mPresentIdString "1" to "3", and none of these launches asks for a result.
					if(reWu.get(clickItem).getRenWuLeiXing().equals("资讯赠阅")){
						if(reWu.get(clickItem).getRenWuBiaoTi().equals("天气预报")){
							PresentReadShowActivity.mPresentIdString = "1";
							Intent toSettings = new Intent(FaSongLieBiaoActivity.this,PresentReadSettingActivity.class);
							PresentReadSettingActivity.presentReadChange = true;
							PresentReadSettingActivity.reWu = reWu.get(clickItem);
							startActivity(toSettings);
						}
						if(reWu.get(clickItem).getRenWuBiaoTi().equals("生活百科")){
							PresentReadShowActivity.mPresentIdString = "2";
							Intent toSettings = new Intent(FaSongLieBiaoActivity.this,PresentReadSettingActivity.class);
							PresentReadSettingActivity.presentReadChange = true;
							PresentReadSettingActivity.reWu = reWu.get(clickItem);
							startActivity(toSettings);
						}
						if(reWu.get(clickItem).getRenWuBiaoTi().equals("那些事儿")){
							PresentReadShowActivity.mPresentIdString = "3";
							Intent toSettings = new Intent(FaSongLieBiaoActivity.this,PresentReadSettingActivity.class);
							PresentReadSettingActivity.presentReadChange = true;
							PresentReadSettingActivity.reWu = reWu.get(clickItem);
							startActivity(toSettings);
						}
						if(reWu.get(clickItem).getRenWuBiaoTi().equals("广东违章提醒")){
							PresentReadShowActivity.mPresentIdString = "4";
							Intent toSettings = new Intent(FaSongLieBiaoActivity.this,CarPresentSettingsActivity.class);
							CarPresentSettingsActivity.isChange = true;
							toSettings.putExtra("id", reWu.get(clickItem).getMuBiaoLianXiRen());
							toSettings.putExtra("_id", reWu.get(clickItem).getID());
							startActivity(toSettings);
						}
					}
					
				} else {
					// Any other choice, including the details option, opens the execution record
					// for the tapped task with the sendTime captured at the click.
					Intent detailIntent = new Intent(FaSongLieBiaoActivity.this,
							ExecRecordActivity.class);
					detailIntent.putExtra("savetime", savetime);
					detailIntent.putExtra("id", reWu.get(clickItem).getID());
					detailIntent.putExtra("sendTime", sendTime);
					startActivityForResult(detailIntent, 1);
				}

			}
			break;
			case 1:
				// Screens launched with request 1 always refresh on return, whatever their result.
				update();
				break;
			case 2:
		   		// With no data or no "back" extra the method returns at once, so nothing is
		   		// refreshed.
		   		if(data==null||data.getExtras().getString("back")==null){
		   			return;
		   		}else if(data.getExtras().getString("back").equals("1")){
		   			update();
		   		}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onResume() {
		// Reloads first, then sets isRunning, because update() clears it; this turns the timer
		// ticks back on.
		update();
		isRunning = true;
		super.onResume();
		// Called with true here and with false in onPause, under the name "HomeActivity".
		Func.countByChannel(this, "HomeActivity", true, 0); 
	}

	@Override
	public void onPause() {
		// Clearing the flag makes timer ticks skip update() while the screen is not in front; the
		// Runnable keeps rescheduling itself.
		isRunning = false;
		super.onPause();
		Func.countByChannel(this, "HomeActivity", false, 0); 
	}

}
