/*
 * Shows the about and update screen. The version label reads "有新版本" in red when the caller passes
 * isupdate "1", and otherwise shows "已是最新版" with Task.getVersion. A second label shows the package
 * versionName, or a fixed fallback. Clicks lead to back, the update check, the about page,
 * feedback or share. The static isCheck flag decides whether a tap starts a new Update.
 */
package com.v28.set;

import activity.More_About;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Task;

import com.alvazo.phone.win.R;

import service.Update;

/**
 * 功能：我的更多界面->检查更新、关于功能主界面
 */
public class AboutActivity extends Activity implements OnClickListener{    
	private Button mBackButton;
	private RelativeLayout mPhoneImageView;
	private LinearLayout mFeedBackLayoutBtn,mShareLayoutBtn,aboutmsm,mCheckUpdateLayoutBtn;
	private TextView currentVersionTv,tv_vector,tv_check;
	/**
	 * Taken from the "isupdate" extra, so callers must pass it; a missing extra gives null and the
	 * equals call below throws.
	 */
	private String isupdate="";
	/**
	 * Static, so shared by every instance. This class only ever sets isCheck to true, so after the
	 * first check later taps show just the toast.
	 */
	public static boolean is_getupdate,isCheck = false;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_layout_about);
        
        initParam();
        initClick();
    }
    /**
     * 功能：初始化参数
     */
    private void initParam() {
    	isupdate = getIntent().getStringExtra("isupdate");
    	mBackButton = (Button) findViewById(R.id.id_about_back_btn);
    	mFeedBackLayoutBtn = (LinearLayout) findViewById(R.id.id_feedback_layout_btn);
    	mShareLayoutBtn = (LinearLayout) findViewById(R.id.id_v2_share_layout_btn);
    	aboutmsm=(LinearLayout)findViewById(R.id.aboutmsm);
    	
    	mPhoneImageView=(RelativeLayout) findViewById(R.id.id_phone_iv);
    	mCheckUpdateLayoutBtn = (LinearLayout) findViewById(R.id.id_check_update_layout_btn);
    	currentVersionTv = (TextView) findViewById(R.id.id_version_tv);
    	tv_vector=(TextView) findViewById(R.id.tv_vector);
    	tv_check=(TextView)findViewById(R.id.tv_check);
    	
    	// Only the exact string "1" counts as an available update.
    	if (isupdate.equals("1")) {
    		currentVersionTv.setText("有新版本");
    		currentVersionTv.setTextColor(Color.RED);
		}else {
    		currentVersionTv.setText("已是最新版"+Task.getVersion(this));
		}
    	// Reads this app's own package info with no extra flags; NameNotFoundException falls back
    	// to the fixed label.
    	PackageManager pm = getPackageManager();				   	
	    try {				    	
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);					      
	        tv_vector.setText("Vector "+info.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			tv_vector.setText("Vector 2.8.3");
		}
    }

    /**
     * 功能：初始化按钮事件
     */
    private void initClick() {
    	mBackButton.setOnClickListener(this);
    	mFeedBackLayoutBtn.setOnClickListener(this);
    	mShareLayoutBtn.setOnClickListener(this);
    	
    	mPhoneImageView.setOnClickListener(this);
    	mCheckUpdateLayoutBtn.setOnClickListener(this);
    	aboutmsm.setOnClickListener(this);
    	tv_check.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_about_back_btn: //返回


                finish();

                break;
            // The text view and the layout row share one branch.
            case R.id.tv_check:
            case R.id.id_check_update_layout_btn: //检查更新
            	// Both branches show the same toast; only the first tap starts Update, passing the
            	// current is_getupdate.
            	if (isCheck) {
            		Toast.makeText(AboutActivity.this, "正在获取请稍候", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(AboutActivity.this, "正在获取请稍候", Toast.LENGTH_SHORT).show();            		
            		isCheck = true;
            		new Update(this,is_getupdate);
				}
                break;
            case R.id.aboutmsm:
               startActivity(new Intent(this, More_About.class));
                break;
            case R.id.id_feedback_layout_btn: //意见反馈
            	startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.id_v2_share_layout_btn: //分享给好友 

                startActivity(new Intent(this, ShareActivity.class));
                break;
            default:
                break;
        }
    }
}
