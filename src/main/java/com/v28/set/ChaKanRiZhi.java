/*
 * Shows stored log summaries and lets the user filter them by type. Each lifecycle step inserts a
 * business-type entry (Config.YEWURIZHI) into RiZhiZhaiYaoDao, and the back button also records an
 * event in ShiJianCaiJiDao. initData loads all entries into a RiZhiAdapter, and four buttons
 * reload the list from the DAO, either in full or filtered by the "RiZhiLeiXing" column.
 */
package com.v28.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.v28.bean.RiZhiZhaiYao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;
import com.v28.set.adapter.RiZhiAdapter;
import com.alvazo.phone.win.R;

import common.Config;

import java.util.List;

public class ChaKanRiZhi extends Activity implements OnClickListener {
	private Button id_cancel_btn,btn_yunXingRiZhi,btn_baoCuoRiZhi,btn_yeWuRiZhi,btn_quanBuRiZhi;
	private ListView lv_rizhi;
	private RiZhiAdapter riZhiAdapter;
	private RiZhiZhaiYaoDao riZhiBiaoDao = null;
	private List<RiZhiZhaiYao> riZhiZhaiYao;
	private String yeMianMing = "查看日志";
	private ShiJianCaiJi shiJianCaiJi = new ShiJianCaiJi();
	private ShiJianCaiJiDao shiJianCaiJiDao = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rizhi);

		//事件表
		shiJianCaiJiDao = new ShiJianCaiJiDao(getApplication());
		shiJianCaiJi.setPageName(yeMianMing);

		// Must be created before initViews and initData, which both insert through it.
		riZhiBiaoDao = new RiZhiZhaiYaoDao(getApplication());
		RiZhiZhaiYao riZhiXinXi = new RiZhiZhaiYao("",
				 "日志摘要表", "",
				"查看系统日志开始", false,
				 Config.YEWURIZHI);
		//插入系统日志
		riZhiBiaoDao.insert(riZhiXinXi);
		
		// Views must exist before initData, because initData sets the adapter on lv_rizhi.
		initViews();
		initData();
	}
	public void initViews() {
		RiZhiZhaiYao riZhiXinXi = new RiZhiZhaiYao("",
				 "日志摘要表", "",
				"查看系统日志初始化界面开始", false,
				 Config.YEWURIZHI);
		//插入系统日志
		riZhiBiaoDao.insert(riZhiXinXi);
		
		lv_rizhi = (ListView) findViewById(R.id.lv_rizhi);
		id_cancel_btn = (Button) findViewById(R.id.id_cancel_btn);
		id_cancel_btn.setOnClickListener(this);
		btn_yunXingRiZhi = (Button) findViewById(R.id.btn_yunXingRiZhi);
		btn_yunXingRiZhi.setOnClickListener(this);
		btn_baoCuoRiZhi = (Button) findViewById(R.id.btn_baoCuoRiZhi);
		btn_baoCuoRiZhi.setOnClickListener(this);
		btn_yeWuRiZhi = (Button) findViewById(R.id.btn_yeWuRiZhi);
		btn_yeWuRiZhi.setOnClickListener(this);
		btn_quanBuRiZhi = (Button) findViewById(R.id.btn_quanBuRiZhi);
		btn_quanBuRiZhi.setOnClickListener(this);
		
		// The same object is inserted a second time with only its content changed.
		riZhiXinXi.setRiZhiNeiRong("查看系统日志初始化界面完成");
		riZhiBiaoDao.insert(riZhiXinXi);
	}
	/**
	 * Only the completion entry is inserted, after select(). On first open the list therefore
	 * holds the start entry and both view-init entries, but not this one.
	 */
	public void initData() {
		RiZhiZhaiYao riZhiXinXi = new RiZhiZhaiYao("",
				 "日志摘要表", "",
				"查看系统日志初始化数据开始", false,
				 Config.YEWURIZHI);
		if (riZhiBiaoDao == null) {
			riZhiBiaoDao = new RiZhiZhaiYaoDao(getApplication());
		}
		riZhiZhaiYao = riZhiBiaoDao.select();
		// The first call creates the adapter, and later calls reuse it via setRiZhiLieBiao and
		// notifyDataSetChanged. The filter buttons instead replace the adapter each time.
		if (riZhiAdapter == null) {
			riZhiAdapter = new RiZhiAdapter(getApplication(),riZhiZhaiYao);
			lv_rizhi.setAdapter(riZhiAdapter);
		}else {
			riZhiAdapter.setRiZhiLieBiao(riZhiZhaiYao);
			riZhiAdapter.notifyDataSetChanged();
		}
		
		riZhiXinXi.setRiZhiNeiRong("查看系统日志初始化数据完成");
		riZhiBiaoDao.insert(riZhiXinXi);

	}
	@Override
	public void onDestroy() {
		RiZhiZhaiYao riZhiXinXi = new RiZhiZhaiYao("",
				 "日志摘要表", "",
				"查看系统日志结束", false,
				 Config.YEWURIZHI);
		// Logged before super.onDestroy so the entry is written while the DAO is still in use.
		riZhiBiaoDao.insert(riZhiXinXi);
		super.onDestroy();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_cancel_btn: {
			//返回
			RiZhiZhaiYao riZhiXinXi1 = new RiZhiZhaiYao("",
					 "日志摘要表", "",
					"查看系统日志返回上一层", false,
					 Config.YEWURIZHI);
			//插入系统日志
			riZhiBiaoDao.insert(riZhiXinXi1);
			
			//事件表
			shiJianCaiJi.setEventName("点击返回按钮");
			shiJianCaiJiDao.insert(shiJianCaiJi);
	        
			finish();
			break;
		}
		case R.id.btn_quanBuRiZhi:
			riZhiZhaiYao = riZhiBiaoDao.select();
			riZhiAdapter = new RiZhiAdapter(getApplication(),riZhiZhaiYao);
			lv_rizhi.setAdapter(riZhiAdapter);
			break;
		case R.id.btn_yeWuRiZhi:
			// Keeps only rows whose "RiZhiLeiXing" equals the given Config type; the two buttons
			// below do the same with the other types.
			riZhiZhaiYao = riZhiBiaoDao.getListByElement("RiZhiLeiXing", Config.YEWURIZHI);
			riZhiAdapter = new RiZhiAdapter(getApplication(),riZhiZhaiYao);
			lv_rizhi.setAdapter(riZhiAdapter);
			break;
		case R.id.btn_baoCuoRiZhi:
			riZhiZhaiYao = riZhiBiaoDao.getListByElement("RiZhiLeiXing", Config.BAOCUORIZHI);
			riZhiAdapter = new RiZhiAdapter(getApplication(),riZhiZhaiYao);
			lv_rizhi.setAdapter(riZhiAdapter);
			break;
		case R.id.btn_yunXingRiZhi:
			riZhiZhaiYao = riZhiBiaoDao.getListByElement("RiZhiLeiXing", Config.YUNXINGRIZHI);
			riZhiAdapter = new RiZhiAdapter(getApplication(),riZhiZhaiYao);
			lv_rizhi.setAdapter(riZhiAdapter);
			break;
		default:
			break;
		}
	}
}
