/*
 * Shows a contact birthday list and lets the user set a birthday or open birthday care for a
 * contact. initDate, run from the handler, joins BirthdayDao records, MyContactActivity.allList
 * contacts and birthday SMS tasks into three lists: upcoming birthdays (monList), other birthdays
 * (list) and contacts without a record (list01). setMonAdapter, onClick, refresh and search each
 * rebuild allList, the list handed to BirthdayAdapter, from those lists. The result flag records
 * whether the upcoming section is hidden. Activities started with request codes 2 and 3 come back
 * to onActivityResult, which saves changes and posts a reload to the handler.
 */
package com.v28.activity.fragment.customcare.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.Task;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.V28MyThreadInter;
import com.v2.client.Constact;
import com.v2.client.ContactListViewEntity;
import com.v2.common.PinyinComparator3;
import com.v28.activity.fragment.customcare.activity.BirthdayCareNewOrEditActivity;
import com.v28.activity.fragment.customcare.activity.BirthdayDialog;
import com.v28.activity.fragment.customcare.activity.SelectBirthdayDateActivity;
import com.v28.activity.fragment.customcare.adapter.BirthdayAdapter;
import com.v28.bean.BirthdayBean;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.shengri.BirthdayDao;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.SolarLunarChange;

/**
 * 生日关怀
 */

public class BirthdayFragment extends Fragment implements View.OnClickListener,
		V28MyThreadInter {

	/**
	 * 页面名字
	 */
	private String				pageName	= "生日";

	// 日期
	private String				dataTimeString	= "";

	/** ListView控件 */
	private ListView			lv_zui_jin;

	/** 提示 */
	private TextView			tv_ti_shi;

	/** 根据关键字查询页 */
	private RelativeLayout		rl_geng_duo;

	/** 根据关键字查询按钮背景 */
	private RelativeLayout		rl_img;

	/** 根据关键字查询 */
	private EditText		et_geng_duo;

	/** 取消按钮 */
	private Button				btn_cancel;

	/** 关怀适配器 */
	private BirthdayAdapter		birthdayAdapter;

	/**
	 * Birthdays more than 30 days away or with no day count; setMonAdapter appends list01 to it,
	 * so after a load it also holds contacts without a record. search looks only here.
	 */
	private List<BirthdayBean> list						= new ArrayList<BirthdayBean>();
	
	/**
	 * Birthdays 30 days away or fewer; null until the first initDate.
	 */
	private List<BirthdayBean>  monList					= null;
	
	/**
	 * A non-empty value makes setMonAdapter re-run the current search instead of showing the full
	 * list.
	 */
	private List<BirthdayBean> mSearchData				= new ArrayList<BirthdayBean>();
	/**
	 * The same list object is given to the adapter, so every clear and addAll here changes what
	 * the adapter holds; position indexes into it.
	 */
	private List<BirthdayBean> allList					= new ArrayList<BirthdayBean>();
	
	private List<BirthdayBean>  list01					= new ArrayList<BirthdayBean>();
	/**
	 * Index of the last clicked row, read back in onActivityResult; it relies on allList still
	 * holding that bean at this index.
	 */
	private int 				position=0;
 

	/**
	 * True when only list is shown, with leading count 0; passed to initDate on every reload so
	 * the chosen view survives it.
	 */
	private boolean 			result  = false;

	/** 联系人生日数据库 */
	private BirthdayDao			birthdayDao				= null;

	/** 记录采集事件 */
	private ShiJianCaiJi 		event 					= new ShiJianCaiJi();

	private ShiJianCaiJiDao 	dao   					= null;
	
	private DuanXinFaSongRenWuDao 				renWuDao				= null;

	/**
	 * Message 1 scrolls to the top; every other message, including a new Message() whose what is
	 * 0, reloads through initDate with the current result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler 					= new Handler() {

											@Override
											public void handleMessage(Message msg) {
												switch (msg.what) {
												case 1:
													lv_zui_jin.setSelection(0);
													break;
												default:
													initDate(result);
													break;
												}
											};
										};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_birthday, container,
				false);
		dao=new ShiJianCaiJiDao(getActivity());
		event.setPageName(pageName);

		birthdayDao = new BirthdayDao(getActivity());
		if(renWuDao==null)
			renWuDao=new DuanXinFaSongRenWuDao(getActivity());
		
		initViews(view);
		// The time argument is an absolute uptime and this runs on the main thread, so the load
		// runs only after the view has been returned.
		handler.sendMessageAtTime(new Message(), 500);
		return view;

	}

	public void initDate(boolean result2) {
		 
		List<BirthdayBean> lt = birthdayDao.select();
		// Birthday tasks keyed by target contact; when one contact has several tasks, the last one
		// read wins.
		List<DuanXinFaSongRenWu> renWu=renWuDao.genJuZiDuanBianLi("RenWuLeiXing", "生日");
		
		Map<String, String> m=new HashMap<String, String>();
		for (DuanXinFaSongRenWu d:renWu) {
			m.put(d.getMuBiaoLianXiRen(), d.getID());
		}
		
		// The empty tip appears only when there are neither birthday records nor contacts.
		if ((lt == null || lt.size() == 0)
				&& (MyContactActivity.allList == null || MyContactActivity.allList
						.size() == 0)) {
			tv_ti_shi.setVisibility(View.VISIBLE);
			lv_zui_jin.setVisibility(View.GONE);
		} else {
			tv_ti_shi.setVisibility(View.GONE);
			lv_zui_jin.setVisibility(View.VISIBLE);
			list = new ArrayList<BirthdayBean>();
			 list01 = new ArrayList<BirthdayBean>();
			 monList = new ArrayList<BirthdayBean>();
			 Map<String, String> map=new HashMap<String, String>();
			 // Each contact ID is handled once, and only contacts in MyContactActivity.allList
			 // appear; a birthday record whose contact is not there is left out.
			 for (ContactListViewEntity c:MyContactActivity.allList == null ? new ArrayList<ContactListViewEntity>() : MyContactActivity.allList) {
				 if(!map.containsKey(c.getContactId())) {
					 map.put(c.getContactId(), c.getContactId());
					 boolean result=false;
					 for (BirthdayBean b:lt) {
						// The first record with this contact ID decides the section by day count:
						// "7" goes to monList, "45" to list, and an empty or null count also to
						// list.
						if(c.getContactId().equals(b.getLianXiRenID())) {
							if(b.getJuLiTianShu()!=null&&!b.getJuLiTianShu().equals("")) {
								if(Integer.parseInt(b.getJuLiTianShu())<=30) {
									monList.add(b);
								}else {
									list.add(b);
								}
							}else {
								list.add(b);
							}
							
							result=true;
							break;
						}
					 }
					 
					 // A contact without a record gets a new bean with only number and ID. It is
					 // flagged as cared-for, with that task ID, when a birthday task targets it.
					 if(!result) {
						 BirthdayBean b=new BirthdayBean();
						 b.setShouJiHaoMa(c.getNumber());
						 b.setLianXiRenID(c.getContactId());
						 if(m.containsKey(c.getContactId())) {
							 b.setShiFoGuanHuai(true);
							 b.setGuanHuaiID(m.get(c.getContactId()));
						 }
						 list01.add(b);
					 }
				 }
			 }
 
			setMonAdapter(result2);
		}
	}
 
	
	/**
	 * list01 is appended after the PinyinComparator3 sort, so contacts without a birthday stay
	 * unsorted at the end of list.
	 */
	public void setMonAdapter(boolean result) {
		if (mSearchData != null&&mSearchData.size()>0) {
			Collections.sort(monList, new PinyinComparator3());
			Collections.sort(list, new PinyinComparator3());
			list.addAll(list01);
			search(et_geng_duo.getText().toString());
		}else {

			Collections.sort(monList, new PinyinComparator3());
			Collections.sort(list, new PinyinComparator3());
			list.addAll(list01);
	
			if (allList != null&&allList.size()>0) {
				allList.clear();
			}
			if (birthdayAdapter == null) {
				// When true, only list is shown with leading count 0. When false, monList comes
				// first and monList.size() is passed as the number of leading rows taken from it.
				if (result) {
					allList.addAll(list);  
					birthdayAdapter = new BirthdayAdapter(getActivity(), allList, 0, this);
				}else {
					allList.addAll(monList);
					allList.addAll(list); 
					birthdayAdapter = new BirthdayAdapter(getActivity(), allList, monList.size(), this);
				}
				lv_zui_jin.setAdapter(birthdayAdapter);
			} else {
				if (result) {
					allList.addAll(list);  
					birthdayAdapter.setList(allList, 0, result);
				}else {
					allList.addAll(monList);
					allList.addAll(list); 
					birthdayAdapter.setList(allList, monList.size(), result);
				}
				birthdayAdapter.notifyDataSetChanged();
			}
		}
	}

	public void initViews(View view) {

		lv_zui_jin = (ListView) view.findViewById(R.id.lv_zui_jin);
		lv_zui_jin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				position=arg2;
				event.setEventName("生日列表项点击事件");
				dao.insert(event);
				Intent timing = new Intent(getActivity(),SelectBirthdayDateActivity.class);
				

				// A stored birthday is passed as the current four-digit year, a hyphen and the
				// stored month-day, with its own calendar flag. Without one, the picker starts at
				// today, the first 10 characters of Task.getTodayDate(), on the solar calendar.
				if(allList.get(arg2).getShengRiRiQi()!=null&&!allList.get(arg2).getShengRiRiQi().equals("")) {
					 SimpleDateFormat	sDateFormat	= new SimpleDateFormat("yyyy");
					 String date=sDateFormat.format(new Date())+"-"+allList.get(arg2).getShengRiRiQi();
					 timing.putExtra("data", date);
					 timing.putExtra("shiFoShiGongLi", allList.get(arg2).isShiFoShiGongLi()+"");
				}else {
					 timing.putExtra("data", Task.getTodayDate().substring(0,
								10));
					 timing.putExtra("shiFoShiGongLi", "true");
				}
			 
				startActivityForResult(timing, 2);

			}

		});

		tv_ti_shi = (TextView) view.findViewById(R.id.tv_ti_shi);

		rl_geng_duo = (RelativeLayout) view.findViewById(R.id.rl_geng_duo);
		rl_geng_duo.setVisibility(View.GONE);
		rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
		rl_img.setOnClickListener(this);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		et_geng_duo = (EditText) view.findViewById(R.id.et_geng_duo);
		et_geng_duo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				search(arg0.toString());
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 展开按钮
		case R.id.rl_img:
			event.setEventName("点击展开按钮");
			dao.insert(event);
			rl_geng_duo.setVisibility(View.GONE);
			
			// Clears any search and shows monList followed by list. Setting result to false keeps
			// this view through later reloads; the message-1 post scrolls to the top.
			if (mSearchData != null&&mSearchData.size()>0) {
				mSearchData.clear();
			}
			if (allList != null&&allList.size()>0) {
				allList.clear();
			}
			allList.addAll(monList);
			allList.addAll(list); 
			result=false;
			birthdayAdapter.setList(allList, monList.size(), false);
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			break;
		// 取消按钮
		case R.id.btn_cancel:
			event.setEventName("点击取消按钮");
			dao.insert(event);
			// setText fires the watcher, so search("") runs first; the lines below replace its
			// output with list alone and set result true.
			et_geng_duo.setText("");
			if (mSearchData != null&&mSearchData.size()>0) {
				mSearchData.clear();
			}
			if (allList != null) {
				allList.clear();
			}
			allList.addAll(list);
			result=true;
			birthdayAdapter.setList(allList, 0, true);
			break;
		default:
			break;
		}

	}

	@Override
	public void refresh() {
		if (mSearchData != null&&mSearchData.size()>0) {
			mSearchData.clear();
		}
		if(allList!=null&&allList.size()>0) {
			allList.clear();
		}
		
		// Toggles views by comparing the adapter's row count with list.size(). With 3 upcoming and
		// 10 other rows, the combined view has 13, so refresh switches to list only and shows the
		// search bar; the next call sees 10 and switches back. With monList empty both counts
		// match, so it always picks the combined view.
		if (birthdayAdapter.getCount() == list.size()) {
			allList.addAll(monList);
			allList.addAll(list);
			result=false;
			rl_geng_duo.setVisibility(View.GONE);
			birthdayAdapter.setList(allList, monList.size(),false);
		} else {
			allList.addAll(list);
			result=true;
			rl_geng_duo.setVisibility(View.VISIBLE);
			birthdayAdapter.setList(allList,0,true);
		 
		}
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String xunHuanRiLiXingZhi="按公历循环";
				dataTimeString = data.getExtras().getString("data_time");
				// Only the date before the first space is kept; split on hyphens, [1] is the month
				// and [2] the day. A flag of exactly "false" marks the picked date as lunar: the
				// loop type becomes lunar and GongLiRiQi holds its solar equivalent.
				String dataTimeString2=dataTimeString.split(" ")[0];
				String GongLiRiQi=dataTimeString2;
				System.out.println("dataTimeString2=" + dataTimeString + "结束.....");
				boolean shiFoShiGongLi;
				if (data.getExtras().getString("shiFoShiGongLi").equals("false")) {
					xunHuanRiLiXingZhi="按农历循环";
					GongLiRiQi = SolarLunarChange.lunarTosolar(dataTimeString2);
					shiFoShiGongLi = false;
				}else {
					shiFoShiGongLi = true;
				}
				
			 // For an existing birthday, the first birthday task is deleted and inserted again
			 // with the new date, month, day, loop type and solar date, copying the remaining
			 // fields. A contact without a birthday gets a new record and no task.
			 BirthdayBean b=allList.get(position);
			 if(b.getShengRiRiQi()!=null&&!b.getShengRiRiQi().equals("")) {
				 b.setShengRiRiQi(dataTimeString2.split("-")[1]+"-"+dataTimeString2.split("-")[2]);
				 b.setShiFoShiGongLi(shiFoShiGongLi);
				 birthdayDao.update(b.getID(), b);
				 
				 List<DuanXinFaSongRenWu> taskList=renWuDao.findBirthdayData(b.getLianXiRenID());
					if(taskList!=null&&taskList.size()>0) {
						DuanXinFaSongRenWu linkMan=taskList.get(0);
						renWuDao.genJuZiDuanIDShanChu(Integer.parseInt(linkMan.getID()));
						DuanXinFaSongRenWu task=new DuanXinFaSongRenWu("手机发送", "手机", "生日", "", linkMan.getRenWuBiaoTi(), linkMan.getMuBiaoLianXiRen(), linkMan.getMuBiaoShouJiHaoMa(), linkMan.getDuanXinNeiRong(), dataTimeString2,linkMan.getZhiDingFaSongShiJian(), true, xunHuanRiLiXingZhi, linkMan.getXunHuanZhouQi(), dataTimeString2.split("-")[1], dataTimeString2.split("-")[2], linkMan.getXunHuanZhiDingZhouJi(), "", "", "", false, "", GongLiRiQi, false, linkMan.getDuanXinQianMing(), "1", "");
						renWuDao.chaRuShuJu(task);
					}
				 
			 }else {
				 b.setShengRiRiQi(dataTimeString2.split("-")[1]+"-"+dataTimeString2.split("-")[2]);
				 b.setShiFoShiGongLi(shiFoShiGongLi);
				 birthdayDao.insert(b);
			 }
			 
			 handler.sendMessageAtTime(new Message(), 200);
			}
			break;
		case 3:
			// Code 3 comes back from the activities started by searchList and only reloads.
			System.out.println("生成关怀任务,刷新数据...................");
			handler.sendMessageAtTime(new Message(), 200);
			break;
		default:
			break;
		}
	}

	public void search(String s) {
		if (mSearchData != null&&mSearchData.size()>0) {
			mSearchData.clear();
		}
		// Searches list only, so birthdays in monList are never matched; results are shown with
		// leading count 0, scrolled to the top.
		mSearchData = Constact.getSearchBirthdayList(s, getActivity(),list);
		if (allList != null&&allList.size()>0) {
			allList.clear();
		}
		allList.addAll(mSearchData);
		birthdayAdapter.setList(allList, 0, true);
		birthdayAdapter.notifyDataSetChanged();
		lv_zui_jin.setSelection(0);
	}

	@Override
	public void searchList(BirthdayBean bean, boolean isNew) {

		// A new care opens the editor with contact ID, number, empty ID, birthday and solar flag
		// as a string; otherwise the bean goes to BirthdayDialog. Both use request code 3, so
		// returning reloads the list.
		if (isNew) {
			Intent intent = new Intent(getActivity(),
					BirthdayCareNewOrEditActivity.class);
			intent.putExtra("id", bean.getLianXiRenID());
			intent.putExtra("contactNum", bean.getShouJiHaoMa());
			intent.putExtra("ID", "");
			intent.putExtra("data", bean.getShengRiRiQi());
			
			intent.putExtra("isGongLi", bean.isShiFoShiGongLi()+"");
			startActivityForResult(intent, 3);
		} else {
			Intent intent = new Intent(getActivity(), BirthdayDialog.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
		}
	}
}
