/*
 * Composes one SMS body for the contacts in the static mList and stores it as a job for now or for
 * a chosen time, through DBTimerMsm for the job and DB_Constant for one row per recipient. The
 * edit text can carry a fixed seven-character nickname prefix and a signature suffix; the click
 * handler, checkNickSign, mMsmEditWatcher, disSignString and onActivityResult keep those parts at
 * the ends of the text and coloured, while the static flag result stops the watcher from reacting
 * to text it sets itself. Both send buttons strip prefix and signature, run getcheckWord, and
 * continue in mhandler, which checks the hourly and daily peaks from gettopvaule before storing or
 * opening the date picker. Contacts, signature, date, warning dialog and SMS library answers
 * return through onActivityResult request codes 0, 1, 2, 4 and 5. Settings live in the
 * SharedPreferences file named isguide, and clearncontent resets this screen and static selection
 * state in MyContactActivity after a job is stored.
 */
package com.v28.activity.fragment.customcare.activity;

import activity.SMSLibraryActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Messsage;
import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.OnWheelChangedListener;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelMain;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.v2.activity.CallSet;
import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v2.activity.SelectDateActivity;
import com.v2.activity.SendSettingsActivity;
import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.v2.client.TimerMsm;
import com.v2.common.DoDateTime;
import com.v2.data.DBTimerMsm;
import com.v2.fragment.SmsSendHomeFragment;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.Cal_SpecialCalendar;
import tools.Date_Time;

/**
 * Many fields are public static, so they outlive one instance and are shared by every instance;
 * onCreate resets selectList and onDestroy clears mList, while the other statics keep their
 * values.
 */
public class CareNewActivity extends Activity implements View.OnClickListener {

    private LinearLayout mSeleLayout;
    /**
     * Static, so it refers to the view of the most recently created screen; every text rebuild in
     * this class goes through setText on it, which re-enters mMsmEditWatcher.
     */
    public static EditText mSmsContentEditText;//短信内容编辑框
    private RelativeLayout mSignatureLayoutBtn;
    private RelativeLayout sel_msmnick;

    /**
     * True when the nickname prefix is on; loaded from preference is_nick, flipped by the prefix
     * button and by deleting into the prefix in the watcher, and saved back each time it flips.
     */
    private boolean is_nick = false;
    /**
     * Re-entry guard for mMsmEditWatcher: onTextChanged inverts it and works only when the result
     * is true, so a setText made while handling an edit turns it false and is skipped, and
     * afterTextChanged resets it to false. Setting it to true before a programmatic setText, as
     * onActivityResult does, makes the watcher skip that change.
     */
    public static boolean result = false;

    private RelativeLayout id_card_layout_btn;
    private TextView mSignNameTextView; // 签名
    private TextView mSeleContactTv; // 选择

    private String signString = "";
    /**
     * Recipients of the message. No code in this class adds to it; after the picker returns
     * (request 0) selpeople reads it, the counters and save methods use it, and clearncontent and
     * onDestroy clear it.
     */
    public static List<ContactListViewEntity> mList = new ArrayList<>();
    private TextView mSeleCountTextView;
    private String name = "", num = "", client_2 = "";
    private TextView msmtextview;//字数和条数
    public static Map<String, String> groupMap = new HashMap<String, String>();
    public static Map<String, String> grouphistoryMap = new HashMap<String, String>();
    private TextView msmnick;
    private TextView msmcollect;
    private Button id_cancel_btn;
    private Button id_confirm_btn;

    public static String time_sel = "'";


    /**
     * Static view for the peak-limit entry; tapping it opens SendSettingsActivity, and selpeople
     * (with no contacts) and clearncontent hide it.
     */
    private static TextView toptext;//最大数
    /**
     * Hourly and daily peak limits and a frequency value, kept as strings and parsed with
     * Integer.valueOf or Long.valueOf where used; getSpSettings and checkContact substitute 75,
     * 375 and 3000000 when the stored value is empty.
     */
    public static String toponehour = "";
    private static String toponeday = "";
    public static String frequency = "";
    private String dataTimeString = "";
    private boolean sele_fes = false;
    private boolean isFirst = false;

    String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    PendingIntent sentPI;
    String dataString = "", datasendString = "";

    /**
     * Static so the static checkContact can read it; both are assigned in initParam, so
     * checkContact needs an instance to have been created first.
     */
    private static SharedPreferences issendsetSharedPreferences;  //保存设置
    private static SharedPreferences.Editor issendsetEditor;

    /**
     * Inclusive bounds, one hour either side, for the hourly window in gettopvaule, compared with
     * Date_Time.getTime's difference between the target time and a stored send time.
     */
    private long ONEHOUR = 3600000;
    private long ONEHOUR1 = -3600000;
    /**
     * Running recipient totals for the hour window and for the day, reset at the start of each
     * gettopvaule call.
     */
    private int onehouevaule = 0;
    private int onedayvaule = 0;
    /**
     * Contact ids, as strings, that were already chosen when the picker was last opened;
     * setSelectName lists these first.
     */
    private static List<String> selectList = new ArrayList<>();

    /**
     * Set by getcheckWord when the text contains a listed word and cleared by mhandler once it has
     * raised the warning.
     */
    boolean ownword = false;//是否包含敏感词
    /**
     * Double-submit guard: while false, the send buttons only show a wait toast; a check clears it
     * and mhandler sets it again when the result is handled.
     */
    private boolean isExec = true;
    private String inputString = "";
    /**
     * Which path the pending check belongs to: true for send-now (message 1), false for timed
     * sending (message 2); it also selects sendservice or timeMsm when the warning dialog returns
     * continue_send.
     */
    public static boolean is_nowsend = true;
    /**
     * Set by gettopvaule to tell whether the returned margin is the hourly one (true) or the daily
     * one (false), so warnings name the right limit.
     */
    private boolean ishour = true;


    private int day_c;
    private int month_c;
    private int year_c;
    private WheelMain wheelMain;
    private String fesname = "";

    /**
     * Stops a second tap from opening the signature chooser while it is open; cleared in
     * onActivityResult request 1 whatever the result code.
     */
    private boolean hasClick = false;


    /**
     * When false, a negative gettopvaule margin is ignored and storing goes ahead. Loaded from
     * preference send_switch, default true.
     */
    public static boolean checkMax = true;

    /**
     * Text preloaded into the editor by initParam; setMessageCount also counts it as a fallback
     * when its own count fails, and then empties it.
     */
    public static String tagContent = "";


    private WheelView ww_Y, ww_M, ww_D, ww_T;
    private String mDateString = "";
    private String currentDate = "";
    private List<String> YS = null;

    private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();

    Handler mhandler = new Handler() {
        // Runs the outcome of getcheckWord on the main thread. Message 1 is the send-now path, 2
        // the timed path, and 3 only refreshes the signature label.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isExec = true;
                    if (ownword) {
                        ownword = false;
                        // A negative gettopvaule result is the number of recipients over the
                        // limit, and the warning shows it negated; with a sensitive word also
                        // found, the peak line becomes the dialog's second item.
                        if (gettopvaule("") < 0 && checkMax) {
                            warnDialog("①发现敏感关键词，请修改", "②已超“" + (ishour ? "小时" : "每天") + "发送峰值”"
                                    + (-gettopvaule("")) + "条，请修改时间或减少联系人");
                        } else {
                            warnDialog("①发现敏感关键词，请修改", "");
                        }
                    } else {
                        if (gettopvaule("") < 0 && checkMax) {
                            warnDialog("①已超“" + (ishour ? "小时" : "每天") + "发送峰值”" + (-gettopvaule("")) + "条，请修改时间或减少联系人", "");
                        } else {
                            // No listed word and within the limit, or limits switched off: the job
                            // is stored for now.
                            sendservice();
                        }
                    }
                    break;
                // Timed path: the peak check waits until a time is picked (request 2), because the
                // count depends on the chosen time.
                case 2:
                    isExec = true;
                    if (ownword) {//是否有敏感字符
                        ownword = false;
                        warnDialog("①发现敏感关键词，请修改", "");
                    } else {
                        Intent it = new Intent(getApplication(), SelectDateActivity.class);
                        // The picker starts from the first ten characters of Task.getTodayDate.
                        it.putExtra("data", Task.getTodayDate().substring(0, 10));
                        CareNewActivity.this.startActivityForResult(it, 2);
                    }
                    break;

                case 3:
                    // Spaces are ignored, so a signature made only of spaces shows as no
                    // signature.
                    if (signString.replace(" ", "").equals("") || signString.replace(" ", "").equals(null)) {
                        mSignNameTextView.setText("不使用签名");
                    } else {
                        mSignNameTextView.setText(signString);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initParam must come before initClick, which sets listeners on the views initParam looks
        // up; SolarCalendar sets up the date wheels last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_new);

        initParam();

        // selectList is static; it is replaced here with an empty list after initParam has already
        // used it through selpeople.
        selectList = new ArrayList<>();

        initClick();
        SolarCalendar();
    }


    private void initParam() {
        mSeleLayout = (LinearLayout) findViewById(R.id.id_sele_contact_layout);
        mSmsContentEditText = (EditText) findViewById(R.id.id_sms_content_et);
        // The watcher is attached before the tagContent preload at the end of this method, so that
        // setText also goes through it and recounts.
        mSmsContentEditText.addTextChangedListener(mMsmEditWatcher);

        mSignatureLayoutBtn = (RelativeLayout) findViewById(R.id.id_signature_layout_btn);
        sel_msmnick = (RelativeLayout) findViewById(R.id.sel_msmnick);
        id_card_layout_btn = (RelativeLayout) findViewById(R.id.id_card_layout_btn);
        mSignNameTextView = (TextView) findViewById(R.id.id_sign_name_tv);

        msmtextview = (TextView) findViewById(R.id.msmtextview);
        msmnick = (TextView) findViewById(R.id.msmnick);
        msmcollect = (TextView) findViewById(R.id.msmcollect);
        toptext = (TextView) findViewById(R.id.toptext);
        mSeleContactTv = (TextView) findViewById(R.id.id_sele_contact_tv);
        mSeleCountTextView = (TextView) findViewById(R.id.id_sele_count_tv);

        id_cancel_btn = (Button) findViewById(R.id.id_cancel_btn);
        id_confirm_btn = (Button) findViewById(R.id.id_confirm_btn);

        // Every setting of this screen shares the SharedPreferences file named isguide.
        issendsetSharedPreferences = getApplication().getSharedPreferences("isguide", MODE_PRIVATE);
        issendsetEditor = issendsetSharedPreferences.edit();

        // Builds the comma lists and the contact label from whatever the static mList already
        // holds.
        selpeople();
        getSpSettings();
        time_sel = issendsetSharedPreferences.getString("time_sel", "");
        signString = issendsetSharedPreferences.getString("sign_string", "");
        is_nick = issendsetSharedPreferences.getBoolean("is_nick", false);
        // checkNickSign inserts prefix and signature only when the text lacks them, so this
        // delayed run and the one from onResume do not add them twice.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                checkNickSign();
            }
        }, 300);

        mSeleCountTextView = (TextView) findViewById(R.id.id_sele_count_tv);

        if (!tagContent.equals("")) {
            mSmsContentEditText.setText(tagContent);
        }
    }

    private void initClick() {
        mSignatureLayoutBtn.setOnClickListener(this);
        sel_msmnick.setOnClickListener(this);
        id_card_layout_btn.setOnClickListener(this);
        msmcollect.setOnClickListener(this);
        toptext.setOnClickListener(this);
        mSeleLayout.setOnClickListener(this);
        mSmsContentEditText.setOnClickListener(this);
        id_cancel_btn.setOnClickListener(this);
        id_confirm_btn.setOnClickListener(this);
    }

    /**
     * Reads peak limits, frequency and the limit switch, substituting defaults for empty strings;
     * onResume calls it again, so values stored while another screen was in front take effect on
     * return.
     */
    private void getSpSettings() {
        toponehour = issendsetSharedPreferences.getString("onehour", "");
        toponeday = issendsetSharedPreferences.getString("oneday", "");
        frequency = issendsetSharedPreferences.getString("frequency", "");
        checkMax = issendsetSharedPreferences.getBoolean("send_switch", true);
        if (toponehour.equals("")) {
            toponehour = "75";
        }
        if (toponeday.equals("")) {
            toponeday = "375";
        }
        if (frequency.equals("")) {
            frequency = "3000000";
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.id_cancel_btn:
                finish();
                break;
            case R.id.toptext:
                Intent sendtias = new Intent(getApplication(), SendSettingsActivity.class);
                // onActivityResult has no case for request 3; the new limits are read by
                // getSpSettings in onResume.
                sendtias.putExtra("max_settings", true);
                startActivityForResult(sendtias, 3);
                break;
            case R.id.id_sele_contact_layout:
            case R.id.id_add_contact_btn:
            case R.id.id_contact_viewgroup:
                // Copies the ids now in mList into selectList, skipping duplicates, so
                // setSelectName can list the earlier picks first after the picker returns.
                if (mList.size() > 0) {
                    for (ContactListViewEntity c : mList) {
                        if (!selectList.contains(String.valueOf(c.getContactId())))
                            selectList.add(String.valueOf(c.getContactId()));
                    }
                }
                Intent i = new Intent(getApplication(), MyContactActivity.class);
                // Request 0: on RESULT_OK, onActivityResult recounts and rebuilds the recipient
                // lists from mList.
                i.putExtra("tagString", "addCare");
                startActivityForResult(i, 0);
                break;
            case R.id.id_sms_content_et:
                // Keeps a tapped cursor out of the fixed parts: not before the seven-character
                // prefix when it is shown, not past the start of the signature when one is set.
                // Example: with prefix and signature '【A】' in a 12-character text, a tap at index
                // 3 moves to 7 and a tap at 11 moves to 9.
                int index = mSmsContentEditText.getSelectionEnd();
                if (mSignNameTextView.getText().toString().equals("不使用签名"))  //如果签名没有设置 or 空
                {
                    if (msmnick.getText().toString().equals("不添加")) {
                        if (index > mSmsContentEditText.getText().toString().length()) {
                            mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
                        } else {
                            mSmsContentEditText.setSelection(index);
                        }
                    } else {
                        if (index < "@联系人称呼，".length()) {
                            mSmsContentEditText.setSelection("@联系人称呼，".length());
                        } else {
                            mSmsContentEditText.setSelection(index);
                        }
                    }
                } else {
                    if (msmnick.getText().toString().equals("不添加")) {
                        if (index > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length()) {
                            mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length());
                        } else {
                            mSmsContentEditText.setSelection(index);
                        }
                    } else {
                        if (index < "@联系人称呼，".length()) {
                            mSmsContentEditText.setSelection("@联系人称呼，".length());
                        } else if (index > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length()) {
                            mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length());
                        } else {
                            mSmsContentEditText.setSelection(index);
                        }
                    }
                }
                break;
            case R.id.msmcollect:
                System.out.println("is_check__:" + is_nick + "---" + signString);
                Intent smslibIntent = new Intent(getApplication(), SMSLibraryActivity.class);
                smslibIntent.putExtra("open_app", "smsBao");
                startActivityForResult(smslibIntent, 5);
                break;
            case R.id.sel_msmnick:
                // Toggles the prefix. The text is first reduced to user text by removing the first
                // prefix occurrence and every occurrence of the signature, then rebuilt with the
                // prefix in front when now on and the signature at the end, both coloured
                // sky_blue.
                mSmsContentEditText.setFocusable(true);
                mSmsContentEditText.setFocusableInTouchMode(true);
                mSmsContentEditText.requestFocus();
                inputString = "";
                inputString = mSmsContentEditText.getText().toString();
                if (inputString.contains("@联系人称呼，")) {
                    inputString = inputString.replaceFirst("@联系人称呼，", "");
                }
                if (inputString.contains(signString)) {
                    inputString = inputString.replace(signString, "");
                }

                is_nick = !is_nick;
                if (is_nick) {
                    msmnick.setText("已添加");
                    String allString = "@联系人称呼，" + inputString;
                    if (!signString.equals("")) {
                        allString = allString + signString;  //如果有签名子啊联系人称呼的前提下 拼接签名
                        SpannableStringBuilder stype = new SpannableStringBuilder(allString);
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The second span starts after prefix plus body, so only the signature is
                        // coloured; body 'hi' and signature '【A】' give a 12-character text with
                        // spans 0 to 7 and 9 to 12.
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), ("@联系人称呼，" + inputString).length(), ("@联系人称呼，" + inputString + signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSmsContentEditText.setText(stype);
                    } else {   //否则就处理联系人称呼
                        SpannableStringBuilder stype = new SpannableStringBuilder(allString);
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSmsContentEditText.setText(stype);
                    }

                    // Cursor goes just after the prefix, at index 7.
                    mSmsContentEditText.setSelection("@联系人称呼，".length());
                } else {
                    msmnick.setText("不添加");
                    String allString;
                    if (!signString.equals("")) {
                        allString = inputString + signString;
                        SpannableStringBuilder stype = new SpannableStringBuilder(allString);
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), inputString.length(), (inputString + signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSmsContentEditText.setText(stype);
                    } else {
                        allString = inputString;
                        mSmsContentEditText.setText(allString);
                    }
                }
                // Warns when some selected contacts have no stored nickname, then saves the new
                // flag.
                noticnick();
                issendsetEditor.putBoolean("is_nick", is_nick);//称呼设置
                issendsetEditor.commit();
                break;
            case R.id.id_signature_layout_btn:
                // hasClick stays true until request 1 returns, so repeated taps open only one
                // chooser.
                if (!hasClick) {
                    hasClick = true;
                    intent = new Intent(getApplication(), CommonDialogActivity.class);
                    intent.putExtra("type", "select_sign");
                    intent.putExtra("title", "选择签名");
                    intent.putExtra("content", "");
                    intent.putExtra("et_content", "");
                    intent.putExtra("show_bottom_layout", true);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.id_card_layout_btn:
                Toast.makeText(getApplication(), "不可修改", Toast.LENGTH_SHORT).show();
                break;

            case R.id.sendmsmnow:
                if (isExec) {

                    // Send-now path: is_nowsend is set before the check so getcheckWord posts
                    // message 1. Emptiness is judged on the text without prefix and signature, so
                    // a text holding only those parts counts as empty.
                    is_nowsend = true;
                    dataTimeString = "";
                    inputString = "";
                    inputString = mSmsContentEditText.getText().toString();
                    if (inputString.contains("@联系人称呼，")) {
                        inputString = inputString.replaceFirst("@联系人称呼，", "");
                    }
                    if (inputString.contains(signString)) {
                        inputString = inputString.replace(signString, "");
                    }
                    if (inputString.equals("")) {
                        Toast.makeText(getApplication(), "请输入内容", Toast.LENGTH_SHORT).show();
                    } else if (mList.size() == 0 || client_2.equals("")) {
                        Toast.makeText(getApplication(), "请选择联系人", Toast.LENGTH_SHORT).show();
                    } else {
                        // getcheckWord only posts a message, which mhandler runs after this click
                        // returns, so isExec is already false when the result is handled.
                        getcheckWord();
                        isExec = false;
                    }
                } else {
                    Toast.makeText(getApplication(), "请稍等", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.id_timing_btn:
                if (isExec) {
                    // Timed path; checkWork applies the same input checks with is_nowsend false.
                    checkWork();
                } else {
                    Toast.makeText(getApplication(), "请稍等", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Counts selected contacts whose id has a nickname record (getAlldata4nick with '3' returning
     * rows). When the prefix is on and at least one contact lacks one, a dialog reports how many;
     * 5 contacts with 3 nicknames report 2. Nothing happens with the prefix off or mList empty.
     */
    private void noticnick() {
        int nick = 0;//是否存在未设置称呼的人
        if (is_nick && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                String id = mList.get(i).getContactId() + "";
                List<Linkman> linkman = DB_Constant.getInstance(getApplication()).getAlldata4nick(id, "3");
                if (linkman.size() > 0) {
                    nick++;
                }
            }
            if (nick < mList.size()) {//如果存在个未设置称呼人弹出框进行提示
                View vieww = LayoutInflater.from(getApplication()).inflate(R.layout.important_notice_layout, null);
                vieww.findViewById(R.id.confirm_del).setVisibility(View.VISIBLE);
                ((TextView) vieww.findViewById(R.id.title_text)).setText("温馨提示");
                TextView conytext = (TextView) vieww.findViewById(R.id.contact_text);
                conytext.setText("已选择联系人中，有" + (mList.size() - nick) + "人未设置称呼，未设置称呼的，发出的短信默认不添加称呼");
                Button ok = (Button) vieww.findViewById(R.id.confirm_btn);
                Button del = (Button) vieww.findViewById(R.id.cancel_btn);
                // The first button opens CallSet tagged addCare; the second only dismisses.
                final Dialog ad = new Dialog(this, R.style.add_dialog);
                ad.setContentView(vieww);
                ad.show();
                ok.setText("去完善称呼设置");
                ok.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
                ok.setTextColor(getResources().getColor(R.color.gray));
                del.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
                del.setTextColor(getResources().getColor(R.color.gray));
                del.setText("好的");
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ad.dismiss();
                        Intent it = new Intent(getApplication(), CallSet.class);
                        it.putExtra("tag", "addCare");
                        startActivity(it);
                    }
                });
                del.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
            }

        }
    }


    /**
     * 检查签名和联系人称呼
     */
    public void checkNickSign() {

        mSmsContentEditText.setFocusable(true);
        mSmsContentEditText.setFocusableInTouchMode(true);
        mSmsContentEditText.requestFocus();
        String contact = mSmsContentEditText.getText().toString();
        // Four cases from is_nick and whether the signature, ignoring spaces, is non-empty; each
        // sets the labels and inserts only missing parts. With both on, the text is wrapped only
        // when it contains neither part: 'hi' becomes '@联系人称呼，hi【A】' with the cursor at 9.
        if (is_nick && !signString.replace(" ", "").equals("")) {

            msmnick.setText("已添加");
            mSignNameTextView.setText(signString);
            if (!contact.contains("@联系人称呼，") && !contact.contains(signString)) {
                SpannableStringBuilder stype = new SpannableStringBuilder("@联系人称呼，" + contact + signString);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), ("@联系人称呼，" + contact).length(), ("@联系人称呼，" + contact + signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSmsContentEditText.setText(stype);
                mSmsContentEditText.setSelection(("@联系人称呼，" + contact).length());
            }

        } else if (is_nick && signString.replace(" ", "").equals("")) {
            // Prefix only: prepended when absent, cursor placed after the existing text.
            msmnick.setText("已添加");
            mSignNameTextView.setText("不使用签名");
            if (!contact.contains("@联系人称呼，")) {
                SpannableStringBuilder stype = new SpannableStringBuilder("@联系人称呼，" + contact);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSmsContentEditText.setText(stype);
                mSmsContentEditText.setSelection(("@联系人称呼，" + contact).length());
            }
        } else if (!is_nick && !signString.replace(" ", "").equals("")) {

            // Signature only: appended when absent; the prefix label is left as it is.
            mSignNameTextView.setText(signString);

            if (!contact.contains(signString)) {
                SpannableStringBuilder stype = new SpannableStringBuilder(contact + signString);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), contact.length(), (contact + signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSmsContentEditText.setText(stype);
            }
        } else {
            mSignNameTextView.setText("不使用签名");
        }
    }


    /**
     * Reapplies prefix and signature, rereads the limits and recounts each time the screen returns
     * to the front, after any onActivityResult has run.
     */
    @Override
    public void onResume() {
        checkNickSign();
        getSpSettings();
        setMessageCount();
        super.onResume();
    }


    //检查敏感词汇
    private void checkWork() {
        // Timed-path counterpart of the send-now click: same input checks, with is_nowsend false
        // so getcheckWord posts message 2; here isExec is cleared before the check starts.
        is_nowsend = false;
        inputString = "";
        inputString = mSmsContentEditText.getText().toString();
        if (inputString.contains("@联系人称呼，")) {
            inputString = inputString.replaceFirst("@联系人称呼，", "");
        }
        if (inputString.contains(signString)) {
            inputString = inputString.replace(signString, "");
        }
        if (inputString.equals("")) {
            Toast.makeText(getApplication(), "请输入内容", Toast.LENGTH_SHORT).show();
        } else if (mList.size() == 0 || client_2.equals("")) {
            Toast.makeText(getApplication(), "请选择联系人", Toast.LENGTH_SHORT).show();
        } else {
            isExec = false;
            getcheckWord();
        }
    }


    /**
     * Passes recipients, body and nickname flag to Messsage.showSelected with sentPI, then stores
     * a type '5' job stamped with Task.getTodayDate and resets the screen.
     */
    public void sendnow1() {
        Toast.makeText(getApplication(), "创建成功", Toast.LENGTH_SHORT).show();
        datasendString = Task.getTodayDatess();
        Messsage.showSelected(getApplication(), mList, inputString, is_nick, sentPI);
        TimerMsm mess = new TimerMsm(client_2, name, num, Task.getTodayDate(), "5", "0", signString, (is_nick ? "1" : "0"), inputString, datasendString, "", "");
        DBTimerMsm.insert("data1", mess, getApplication());
        clearncontent();

    }


    /**
     * Stores the send-now job: a TimerMsm of type '5' whose time fields both hold the current
     * Task.getTodayDatess value, then one Linkman row of type '7' per contact, then resets the
     * screen.
     */
    public void sendservice() {
        datasendString = Task.getTodayDatess();
        Toast.makeText(getApplication(), "创建成功", Toast.LENGTH_SHORT).show();
        // The job keeps inputString, the body without prefix and signature, with the signature and
        // the nickname flag ('1' or '0') stored separately.
        TimerMsm mess = new TimerMsm(client_2, name, num, datasendString, "5", "0", signString, (is_nick ? "1" : "0"), inputString, datasendString, "", "");
        DBTimerMsm.insert("data1", mess, getApplication());
        for (int i = 0; i < mList.size(); i++) {
            String nicks = "";
            // With the prefix on, the contact's first stored nickname plus a comma replaces the
            // prefix; contacts without one get the text with the prefix simply removed. The
            // signature stays, being part of the edit text: nickname 'Li' and text '@联系人称呼，hi【A】'
            // store 'Li,hi【A】'.
            if (is_nick) {
                String id = mList.get(i).getContactId() + "";
                List<Linkman> linkman = DB_Constant.getInstance(getApplication()).getAlldata4nick(id, "3");
                if (linkman.size() > 0) {
                    nicks = linkman.get(0).getnum2() + ",";
                }
            }
            String numble = mList.get(i).getNumber();
            String name = mList.get(i).getName();
            Linkman linkman = new Linkman(numble, "7", nicks + mSmsContentEditText.getText().toString().replace("@联系人称呼，", ""), datasendString, "0", name, datasendString, "", "", "", "", "", "", "", "", "");
            DB_Constant.getInstance(getApplication()).savedata1(linkman);
        }
        clearncontent();

    }

    /**
     * Stores a job stamped with Task.getTodayDate and, for each number, a type '7' row holding
     * only the body, and creates a Task for each with its own id and delay.
     */
    public void sendnowtest1() {
        Toast.makeText(getApplication(), "极限测试发送", Toast.LENGTH_SHORT).show();
        datasendString = Task.getTodayDate();
        TimerMsm mess = new TimerMsm(client_2, name, num, Task.getTodayDate(), "5", "0", signString, (is_nick ? "1" : "0"), inputString, datasendString, "", "");
        DBTimerMsm.insert("data1", mess, getApplication());
        int alarmid = 700;
        for (int i = 0; i < mList.size(); i++) {//极限测试发送
            String numble = mList.get(i).getNumber();
            Linkman linkman = new Linkman(numble, "7", inputString, datasendString, "0", "", "", "", "", "", "", "", "", "", "", "", "");
            DB_Constant.getInstance(getApplication()).savedata1(linkman);
            // The id adds the loop index to its previous value, so four numbers get 700, 701, 703
            // and 706; the delay given to Task is 0 for the first and i * 6000 after.
            alarmid = alarmid + i;
            long alarmdate = i == 0 ? 0 : i * 6000;
            System.out.println("alarmid____:" + alarmid + "---" + alarmdate + "---" + numble);
            new Task(getApplication(), alarmid + "", alarmdate);//极限测试发送
        }
        clearncontent();

    }

    /**
     * Stores the job and one body-only row per number as sendnowtest1 does, but creates a single
     * Task with the frequency setting parsed as a long.
     */
    public void sendnowonealarmtest1() {
        Toast.makeText(getApplication(), "极限测试发送", Toast.LENGTH_SHORT).show();
        datasendString = Task.getTodayDate();
        TimerMsm mess = new TimerMsm(client_2, name, num, Task.getTodayDate(), "5", "0", signString, (is_nick ? "1" : "0"), inputString, datasendString, "", "");
        DBTimerMsm.insert("data1", mess, getApplication());
        new Task(getApplication(), Long.valueOf(frequency));//极限测试发送
        for (int i = 0; i < mList.size(); i++) {//极限测试发送
            String numble = mList.get(i).getNumber();
            Linkman linkman = new Linkman(numble, "7", inputString, datasendString, "0", "", "", "", "", "", "", "", "", "", "", "", "");
            DB_Constant.getInstance(getApplication()).savedata1(linkman);
        }
        clearncontent();
    }

    /**
     * The loop stops at the first word from Config.wordlist found anywhere in the full text,
     * prefix and signature included. It posts 1 for send-now and 2 for timed sending. An exception
     * skips the post and sets isExec back to true, so the send buttons work again.
     */
    private void getcheckWord() {
        try {
            for (int i = 0; i < Config.wordlist.size(); i++) {
                if (mSmsContentEditText.getText().toString().contains(Config.wordlist.get(i).getnum3())) {
                    ownword = true;
                }
                if (ownword) {
                    break;
                }
            }
            if (!is_nowsend) {
                mhandler.sendEmptyMessage(2);
            } else {
                mhandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            isExec = true;
        }
    }


    /**
     * 小时或者每天 发送峰值的提示框
     */
    private void warnDialog(String str1, String str2) {
        // Hands the warning lines to CommonDialogActivity through its static listData, cleared
        // first, skipping empty strings; onActivityResult request 4 acts on the send_warn answer
        // continue_send or change_data.
        CommonDialogActivity.listData.clear();
        if (!str1.equals("")) {
            CommonDialogActivity.listData.add(str1);
        }
        if (!str2.equals("")) {
            CommonDialogActivity.listData.add(str2);
        }
        Intent it = new Intent(getApplication(), CommonDialogActivity.class);
        it.putExtra("type", "send_warn");
        it.putExtra("title", "安全提醒");
        it.putExtra("content", "");
        it.putExtra("et_content", "");
        it.putExtra("show_bottom_layout", true);
        CareNewActivity.this.startActivityForResult(it, 4);

    }


    /**
     * 设置当前已靠选择信息
     */
    public void setMessageCount() {
        // Shows characters and 70-character segments as recipients would get the message. Each
        // contact's stored nickname is first copied into its entity; with the prefix on, the
        // shortest and longest nicknames bound the range, since the 7-character prefix becomes
        // nickname plus comma, giving nickname length + count - 6 characters.
        long contentnum = getInputCount();
        for (ContactListViewEntity c : mList) {
            List<Linkman> linkman = DB_Constant.getInstance(getApplication()).getAlldata4nick(c.getContactId() + "", "3");
            if (linkman.size() > 0) {
                c.setCall(linkman.get(0).getnum2());
            }
        }

        // Segment counts use (n - 1) / 70 + 1, the ceiling of n / 70; an empty text shows 0
        // segments here.
        if (contentnum == 0) {
            msmtextview.setText(contentnum + "字" + "(" + (contentnum / 70 + 0) + "条)");

        } else {
            Integer minCount = null;
            Integer maxCount = null;
            try {
                if (msmnick.getText().equals("已添加")) {
                    for (ContactListViewEntity c : mList) {
                        if (c.getCall() != null && !c.getCall().equals("")) {
                            if (minCount == null) {
                                minCount = c.getCall().length();
                            }
                            if (maxCount == null) {
                                maxCount = c.getCall().length();
                            }
                            if ((c.getCall().length()) < minCount) {
                                minCount = c.getCall().length();
                            }
                            if ((c.getCall().length()) > maxCount) {
                                maxCount = c.getCall().length();
                            }
                        } else {
                            // A contact without a nickname sets minCount to 0; the branch below
                            // turns that into -1, so the low end becomes count - 7, the text with
                            // the prefix removed and nothing added.
                            minCount = 0;
                        }
                    }
                    // Taken, among other cases, when mList is empty and both bounds are still
                    // null; then only the prefix is dropped, so a count of 17 shows 10 characters
                    // in 1 segment.
                    if (minCount == maxCount) {
                        if (mList.size() == 0) {
                            msmtextview.setText(((contentnum - 7) + "字" + "(" + ((contentnum - 8) / 70 + 1) + "条)"));
                        } else {
                            if (((minCount + contentnum - 7) / 70) == ((maxCount + contentnum - 7) / 70)) {
                                msmtextview.setText((minCount + contentnum - 6) + "字" + "(" + ((maxCount + contentnum - 7) / 70 + 1) + "条)");
                            } else {

                                msmtextview.setText((minCount + contentnum - 6) + "-" + (maxCount + contentnum - 6) + "字" + "(" + ((minCount + contentnum - 7) / 70 + 1) + "-" + ((maxCount + contentnum - 7) / 70 + 1) + "条)");
                            }
                        }
                    } else {

                        // When no contact has a nickname, maxCount is still null and also becomes
                        // -1, giving count - 7 at both ends.
                        if (minCount == 0) {
                            minCount = -1;
                        }
                        if (maxCount == null) {
                            maxCount = -1;
                        }
                        // Example: count 100 with nicknames of lengths 2 and 3 keeps both in one
                        // segment band ((2 + 93) / 70 equals (3 + 93) / 70), so the text reads
                        // 96-97 characters in 2 segments.
                        if (((minCount + contentnum - 7) / 70) == ((maxCount + contentnum - 7) / 70)) {
                            if (minCount == -1) {
                                msmtextview.setText((minCount + contentnum - 6) + "字" + "(" + ((maxCount + contentnum - 7) / 70 + 1) + "条)");
                            } else {
                                msmtextview.setText((minCount + contentnum - 6) + "-" + (maxCount + contentnum - 6) + "字" + "(" + ((maxCount + contentnum - 7) / 70 + 1) + "条)");
                            }
                        } else {
                            msmtextview.setText((minCount + contentnum - 6) + "-" + (maxCount + contentnum - 6) + "字" + "(" + ((minCount + contentnum - 7) / 70 + 1) + "-" + ((maxCount + contentnum - 7) / 70 + 1) + "条)");
                        }
                    }
                } else {
                    // Prefix off: the plain count, so 141 characters give (141 - 1) / 70 + 1 = 3
                    // segments.
                    msmtextview.setText(contentnum + "字" + "(" + ((contentnum - 1) / 70 + 1) + "条)");
                }
            } catch (Exception e) {
                // On any failure the counter falls back to tagContent's length, then empties
                // tagContent.
                msmtextview.setText(tagContent.length() + "字" + "(" + ((tagContent.length() - 1) / 70 + 1) + "条)");
                tagContent = "";
                e.printStackTrace();
            }
        }

    }


    /**
     * Called by the watcher when the cursor is past the start of the signature. On growth, the
     * endLength - startLength characters before the cursor are moved in front of the signature:
     * typing 'x' after 'hello【A】' rebuilds 'hellox【A】' with the cursor at 6. On shrinkage with
     * text left, the rest of the signature is removed and signatures are turned off.
     */
    public void disSignString(int startLength, int endLength, int num, String beforeContent, String con) {
        String now = "";
        if (startLength < endLength) {//新增
            String m = new String(mSmsContentEditText.getText().toString().toCharArray(), num - Math.abs(endLength - startLength),
                    Math.abs(endLength - startLength));
            now = (new String(beforeContent.toCharArray(), 0, beforeContent.length()
                    - mSignNameTextView.getText().toString().length())) + m + mSignNameTextView.getText().toString();

            SpannableStringBuilder stype;
            stype = new SpannableStringBuilder(now);
            if (msmnick.getText().toString().equals("已添加")) {
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0,
                        "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),
                        now.length() - mSignNameTextView.getText().toString().length(), now.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),
                        now.length() - mSignNameTextView.getText().toString().length(), now.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mSmsContentEditText.setText(stype);

            mSmsContentEditText.setSelection(now.length() - mSignNameTextView.getText().toString().length());

        } else {//减少
            if (num > (now.length() - mSignNameTextView.getText().toString().length())
                    && !con.equals("")) {
                try {
                    // Treats the edit as one deleted signature character and cuts the remaining
                    // ones: 'hello【A' after deleting the last character keeps 7 - 3 + 1 = 5
                    // characters, 'hello'.
                    String all = new String(con.toCharArray(), 0, con.length()
                            - mSignNameTextView.getText().toString().length() + 1);//已经删除一次的编辑框
                    mSignNameTextView.setText("不使用签名");
                    signString = "";
                    // The cleared signature is saved, so it stays off until another one is chosen.
                    issendsetEditor.putString("sign_string", signString.replace(" ", ""));
                    issendsetEditor.commit();
                    SpannableStringBuilder stype;
                    stype = new SpannableStringBuilder(all);
                    if (msmnick.getText().toString().equals("已添加")) {
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0,
                                "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSmsContentEditText.setText(stype);
                    } else {
                        mSmsContentEditText.setText(all);
                    }
                    mSmsContentEditText.setSelection((all.length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }


    }

    /**
     * Keeps typing out of the prefix and the signature: beforeTextChanged records the old text and
     * length, onTextChanged compares lengths to tell insertion from deletion and rebuilds the text
     * when the edit touched a fixed part, and afterTextChanged recounts.
     */
    private TextWatcher mMsmEditWatcher = new TextWatcher() {
        private long contentnum = 0;
        private String con = "";
        private String beforeContent = "";
        private int startLength = 0;
        private int endLength = 0;

        // 输入前，输入之前的事件
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // Captured before every change, since onTextChanged rebuilds from this old text.
            startLength = mSmsContentEditText.getText().toString().length();
            beforeContent = mSmsContentEditText.getText().toString();
        }

        // 输入时，输入的当前事件
        @SuppressLint("NewApi")
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String m = "";
            endLength = mSmsContentEditText.getText().toString().length();
            int num = mSmsContentEditText.getSelectionStart();
            con = mSmsContentEditText.getText().toString();
            // The rebuilds below call setText, whose nested callback flips result back to false
            // and so does nothing.
            result = !result;
            if (result) {
                if (msmnick.getText().toString().equals("已添加")) {
                    // Cursor within the prefix or right after it, at index 7 or less.
                    if (num <= "@联系人称呼，".length()) {
                        // Text typed right after an intact prefix needs no change.
                        if (startLength < endLength && new String(mSmsContentEditText.getText().toString().toCharArray(), 0, "@联系人称呼，".length()).equals("@联系人称呼，")) {

                        } else if (mSignNameTextView.getText().toString().equals("不使用签名")) {  //如果签名没有设置
                            if (startLength < endLength) {

                                // Insertion inside the prefix: the typed characters move to just
                                // after it and the old body is kept, so typing 'x' at index 3
                                // gives prefix + 'x' + old body with the cursor at 8.
                                String m1 = new String(mSmsContentEditText.getText().toString().toCharArray(), (num - Math.abs(endLength - startLength)), Math.abs(endLength - startLength));
                                String now = "@联系人称呼，" + m1 + (new String(beforeContent.toCharArray(), "@联系人称呼，".length(), beforeContent.length() - "@联系人称呼，".length()));
                                SpannableStringBuilder stype;
                                stype = new SpannableStringBuilder(now);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);
                                mSmsContentEditText.setSelection("@联系人称呼，".length() + (m1.length()));//新加字符串在当前位置加上记录的称呼字符串
                            } else {//判单删除时光标是否在称呼位置，在的话删除称呼并不做任何处理
                                // Deleting a prefix character turns the prefix off, saves the flag
                                // and keeps con from index 6, dropping the six prefix characters
                                // left: '@联系人称，hi' becomes 'hi'.
                                if (num < "@联系人称呼，".length() && !con.equals("")) {
                                    try {
                                        msmnick.setText("不添加");
                                        is_nick = !is_nick;
                                        issendsetEditor.putBoolean("is_nick", is_nick);//称呼设置
                                        issendsetEditor.commit();
                                        // 称呼已被删去一个字符
                                        String all = new String(con.toCharArray(), "@联系人称呼，".length() - 1,
                                                con.length() - ("@联系人称呼，".length() - 1));
                                        mSmsContentEditText.setText(all);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {//如果有签名
                            if (startLength < endLength) {
                                String now;
                                try {
                                    System.out.println("内容:" + mSmsContentEditText.getText().toString() + "结束");
                                    // Same move as without a signature, with the signature
                                    // re-coloured at the new end; if the substring bounds fail,
                                    // the whole current text is wrapped in prefix and signature
                                    // instead.
                                    m = new String(mSmsContentEditText.getText().toString().toCharArray(), Math.abs(num - Math.abs(endLength - startLength)),
                                            (endLength - startLength));
                                    now = "@联系人称呼，" + m + (new String(beforeContent.toCharArray(), "@联系人称呼，".length(), beforeContent.length() - "@联系人称呼，".length()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    now = "@联系人称呼，" + mSmsContentEditText.getText().toString() + mSignNameTextView.getText().toString();
                                }
                                SpannableStringBuilder stype;
                                stype = new SpannableStringBuilder(now);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), (now.length() - mSignNameTextView.getText().toString().length()), (now.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);
                                mSmsContentEditText.setSelection(("@联系人称呼，".length()) + (m.length()));//新加字符串在当前位置加上记录的称呼字符串
                            } else {
                                //判单删除时光标是否在称呼位置，在的话删除称呼并不做任何处理
                                if (num < "@联系人称呼，".length() && !con.equals("")) {
                                    try {
                                        msmnick.setText("不添加");
                                        is_nick = !is_nick;
                                        issendsetEditor.putBoolean("is_nick", is_nick);//称呼设置
                                        issendsetEditor.commit();
                                        // 称呼已被删去一个字符
                                        String all = new String(con.toCharArray(), "@联系人称呼，".length() - 1, con.length() - ("@联系人称呼，".length() - 1));
                                        SpannableStringBuilder stype;
                                        stype = new SpannableStringBuilder(all);
                                        // Same prefix removal as above, with the signature
                                        // re-coloured at the end of what remains.
                                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), (all.length()) - mSignNameTextView.getText().toString().length(), (all.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        mSmsContentEditText.setText(stype);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {//如果光标不在称呼位置,判断光标是否没在签名位置
                        if (mSignNameTextView.getText().toString().equals("不使用签名")) {
                        } else {//如果有签名
                            // Cursor past the start of the signature: disSignString moves
                            // insertions in front of it or removes it on deletion.
                            if (num > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length()) {
                                disSignString(startLength, endLength, num, beforeContent, con);
                            } else {
                                if (startLength < endLength) {//新增//如果光标在签名前位置
                                    String str = new String(mSmsContentEditText.getText().toString().toCharArray(),
                                            num - Math.abs(startLength - endLength), Math.abs(startLength - endLength));
                                    String allContent = new String(beforeContent.toCharArray(), "@联系人称呼，".length(),
                                            beforeContent.length() - "@联系人称呼，".length());
                                    if (mSignNameTextView.getText().toString().equals("不使用签名")) {
                                        allContent = "@联系人称呼，" + allContent + str;
                                        SpannableStringBuilder stype;
                                        stype = new SpannableStringBuilder(allContent);
                                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0,
                                                "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        mSmsContentEditText.setText(stype);
                                        mSmsContentEditText.setSelection(allContent.length());
                                    }
                                }
                            }
                        }

                    }
                } else {
                    //称呼不添加
                    if (mSignNameTextView.getText().toString().equals("不使用签名")) {

                    } else {//如果有签名
                        // Prefix off: only the signature needs guarding.
                        if (num > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length()) {
                            disSignString(startLength, endLength, num, beforeContent, con);
                        }
                    }
                }
            }
        }

        // 输入后，最终的结果
        public void afterTextChanged(Editable s) {
            // Recounts after every change, including the watcher's own rebuilds, then clears
            // result so the next user edit is handled.
            contentnum = getInputCount();
            setMessageCount();
            result = false;
        }
    };

    /**
     * Runs after a job is stored: clears MyContactActivity's static sendList, group marks and map,
     * this screen's recipient strings, text, mList and maps, restores the contact label, switches
     * SmsSendHomeFragment's pager to page 1, and reapplies prefix and signature to the empty text.
     */
    private void clearncontent() {

        if (MyContactActivity.sendList.size() > 0) {
            MyContactActivity.sendList.clear();
        }
        for (GroupListEntity entity : MyContactActivity.group) {
            entity.setHasSelect(false);
        }
        MyContactActivity.map.clear();
        name = "";
        num = "";
        client_2 = "";
        dataTimeString = "";
        // Clearing the text runs the watcher and setMessageCount while mList still holds the
        // recipients.
        mSmsContentEditText.setText("");
        mList.clear();
        groupMap = new HashMap<String, String>();
        grouphistoryMap = new HashMap<String, String>();
        mSeleCountTextView.setVisibility(View.GONE);
        mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
        mSeleContactTv.setText("选择联系人");
        SmsSendHomeFragment.mSmsSendHomeViewPager.setCurrentItem(1);
        toptext.setVisibility(View.GONE);
        checkNickSign();
    }

    /**
     * Returns how many more recipients the hourly or daily peak allows at the given time, negative
     * when exceeded. Totals start with this message's recipients and add stored jobs' recipients,
     * counted by commas in their name field. Limits 75 and 375, 10 recipients now, 70 in the hour
     * window and 200 that day give 75 - 80 = -5.
     */
    private int gettopvaule(String nowtimeString) {//获取到最大值
        onehouevaule = 0;
        onedayvaule = 0;

        // An empty string means now, formatted to 16 characters, the same length required of type
        // '6' times below.
        if (nowtimeString.equals("")) {
            Date dat = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            nowtimeString = dateFormat11.format(dat);
        }
        // An empty num still splits into one element, so the count starts at least at 1.
        String[] nums = num.split(",");
        onehouevaule = onehouevaule + nums.length;
        onedayvaule = onedayvaule + nums.length;
        List<TimerMsm> mdataList = DBTimerMsm.getdata_All("data1", this.getApplication());
        Task.sortlist(mdataList);
        System.out.println("nowtimeString___:" + nowtimeString + "--" + mdataList.size());
        for (int i = 0; i < mdataList.size(); i++) {
            long onehour = 0;
            // Only type '5' jobs and type '6' jobs whose time has 16 characters are counted.
            if (mdataList.get(i).getString("type").equals("5") || (mdataList.get(i).getString("type").equals("6") && mdataList.get(i).getString("sendtime").length() == 16)) {
                onehour = Date_Time.getTime(nowtimeString, mdataList.get(i).getString("sendtime"));

                System.out.println("onehour___:" + onehour + "---" + mdataList.get(i).getString("sendtime"));
                // Same day when the first ten characters of both times match.
                if (nowtimeString.substring(0, 10).equals(mdataList.get(i).getString("sendtime").substring(0, 10))) {
                    if (mdataList.get(i).getString("name").contains(",")) {
                        String[] nameStr = mdataList.get(i).getString("name").split(",");
                        onedayvaule = onedayvaule + nameStr.length;
                    } else {
                        onedayvaule++;
                    }
                }
                if (onehour <= ONEHOUR && onehour >= ONEHOUR1) {
                    if (mdataList.get(i).getString("name").contains(",")) {
                        String[] nameStr = mdataList.get(i).getString("name").split(",");
                        onehouevaule = onehouevaule + nameStr.length;
                    } else {
                        onehouevaule++;
                    }
                }
            }
        }

        // While the day is under its limit the hourly margin is returned; otherwise the smaller
        // margin wins, with ties going to the hourly one.
        if (Integer.valueOf(toponeday) > onedayvaule) {
            ishour = true;
            return Integer.valueOf(toponehour) - onehouevaule;
        } else {
            if (Integer.valueOf(toponeday) - onedayvaule < Integer.valueOf(toponehour) - onehouevaule) {
                ishour = false;
                return Integer.valueOf(toponeday) - onedayvaule;
            } else {
                ishour = true;
                return Integer.valueOf(toponehour) - onehouevaule;
            }
        }
    }

    /**
     * 计算输入的字符串
     *
     * @return
     */
    private long getInputCount() {
        // Length as measured by Task.calculateLength over the whole text, prefix and signature
        // included.
        String content = mSmsContentEditText.getText().toString();
        return Task.calculateLength(content);
    }

    /**
     * 选择联系人
     */
    private void selpeople() {
        // Joins ids, names and numbers from mList into the comma lists client_2, name and num in
        // list order, so ids 3 and 8 give '3,8'; the stored job carries these and gettopvaule
        // counts num. Then it shows the contact count and short name list, or restores the empty
        // label.
        name = "";
        num = "";
        client_2 = "";
        for (int i = 0; i < mList.size(); i++) {
            String id = mList.get(i).getContactId() + "";
            String key1 = mList.get(i).getNumber();
            String name1 = mList.get(i).getName();
            if (!client_2.equals("")) {
                id = client_2 + "," + id;
            }
            client_2 = id;
            if (!name.equals("")) {
                name1 = name + "," + name1;
            }
            name = name1;
            if (!num.equals("")) {
                key1 = num + "," + key1;
            }
            num = key1;
        }
        if (mList.size() > 0) {
            mSeleCountTextView.setText("等" + mList.size() + "人");
            mSeleCountTextView.setVisibility(View.VISIBLE);
            setSelectName();
        } else {
            mSeleCountTextView.setVisibility(View.GONE);
            mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
            mSeleContactTv.setText("选择联系人");
            toptext.setVisibility(View.GONE);
        }
    }

    /**
     * 如果选择联系人有多个 显示部分的name 用 “等” 来表示
     */
    public void setSelectName() {

        // Builds a label of at most three names, each cut to seven characters plus '...'. Contacts
        // whose ids are in selectList come first, in selectList order, and free places are filled
        // from the other mList entries; without selectList the first three of mList are used. The
        // nickname check runs afterwards.
        int count = 0;
        String seleName = "";

        if (selectList.size() > 0) {
            for (String s : selectList) {
                for (ContactListViewEntity c : mList) {
                    if (String.valueOf(c.getContactId()).equals(s)) {
                        count++;
                        String name;
                        if (c.getName().length() > 7) {
                            name = c.getName().substring(0, 7) + "...";
                        } else {
                            name = c.getName();
                        }
                        if (seleName.equals("")) {
                            seleName = name;
                        } else {
                            seleName = seleName + "," + name;
                        }
                    }
                    // Stops at three names; the outer loop repeats the test to leave both loops.
                    if (count == 3) {
                        break;
                    }
                }
                if (count == 3) {
                    break;
                }
            }

            if (count != mList.size() && count != 3) {
                for (ContactListViewEntity cc : mList) {
                    if (count != 3) {
                        if (!selectList.contains(String.valueOf(cc.getContactId()))) {
                            count++;
                            String name;
                            if (cc.getName().length() > 7) {
                                name = cc.getName().substring(0, 7) + "...";
                            } else {
                                name = cc.getName();
                            }
                            if (seleName.equals("")) {
                                seleName = name;
                            } else {
                                seleName = seleName + "," + name;
                            }
                        }
                    } else {
                        break;
                    }
                }
            }

        } else {
            if (mList.size() > 3) {
                count = 3;
            } else {
                count = mList.size();
            }
            for (int i = 0; i < count; i++) {
                try {
                    String name;
                    if (mList.get(i).getName().length() > 7) {
                        name = mList.get(i).getName().substring(0, 7) + "...";
                    } else {
                        name = mList.get(i).getName();
                    }
                    if (seleName.equals("")) {
                        seleName = name;
                    } else {
                        seleName = seleName + "," + name;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        noticnick();
        mSeleContactTv.setTextColor(getResources().getColor(R.color.dark));
        mSeleContactTv.setText(seleName);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the screens started from here: 0 contacts, 1 signature, 2 date and time, 4
        // warning dialog, 5 SMS library.
        switch (requestCode) {
            case 0://获取联系人后处理返回
                if (resultCode == RESULT_OK) {
                    setMessageCount();
                    selpeople();//联系人
                }
                break;
            case 1://签名返回处理
                hasClick = false;
                if (resultCode == RESULT_OK) {
                    // Spaces are removed from the chosen signature before it is compared with the
                    // stored one.
                    signString = data.getExtras().getString("select").replace(" ", "");//清除签名中的多余空格
                    String oldSign = issendsetSharedPreferences.getString("sign_string", "");
                    // result is true while the text is rewritten, so the watcher skips these
                    // setText calls; it is reset after the rewrite.
                    result = true;
                    // Signature removed: the label is not changed here; checkNickSign in onResume,
                    // which follows this callback, sets it to no signature.
                    if (signString.equals("")) {
                        if (!oldSign.equals("")) {
                            // The old signature is cut only while the text still ends with it,
                            // and the new signature, if any, is appended.
                            String cur = mSmsContentEditText.getText().toString();
                            String theString = cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur;
                            if (msmnick.getText().equals("已添加")) {
                                SpannableStringBuilder stype = new SpannableStringBuilder(theString + signString);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);
                            } else {
                                mSmsContentEditText.setText(theString);
                            }
                            mSmsContentEditText.setSelection((mSmsContentEditText.getText().toString().length()));
                        }
                    } else {
                        // Example: 'hi【A】' with new signature '【B】' becomes 'hi【B】' with the
                        // cursor at 2, just before the signature.
                        if (!oldSign.equals(signString)) {
                            String cur = mSmsContentEditText.getText().toString();
                            String theString = (cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur) + signString;
                            mSignNameTextView.setText(signString);
                            SpannableStringBuilder stype;
                            if (msmnick.getText().equals("已添加")) {
                                stype = new SpannableStringBuilder(theString);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), theString.length() - signString.length(), theString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);

                            } else {
                                stype = new SpannableStringBuilder(theString);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), theString.length() - signString.length(), theString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);
                            }
                            mSmsContentEditText.setSelection((mSmsContentEditText.getText().toString().length() - signString.length()));
                        } else {
                            // The same signature chosen again only moves the cursor in front of
                            // it.
                            mSmsContentEditText.setSelection((mSmsContentEditText.getText().toString().length() - signString.length()));
                        }
                    }
                    result = false;
                    // Saved so initParam loads it next time.
                    issendsetEditor.putString("sign_string", signString.replace(" ", ""));//保存签名
                    issendsetEditor.commit();
                }
                break;
            case 2://选择时间项
                if (resultCode == RESULT_OK) {
                    // data_time is the chosen time string; fesname is kept with the job only when
                    // sele_fes is set.
                    dataTimeString = data.getExtras().getString("data_time");
                    sele_fes = data.getExtras().getBoolean("sele_fes");
                    if (sele_fes) {
                        fesname = data.getExtras().getString("fesname");
                    } else {
                        fesname = "";
                    }
                    Log.i("选择的日期和时间", "选择的日期和时间 = " + dataTimeString + "---" + sele_fes + "---" + fesname);

                    // Peak check against the chosen time, not the current one; the warning dialog
                    // answers as request 4.
                    if (gettopvaule(dataTimeString) < 0 && checkMax) {
                        warnDialog("", "①已超“" + (ishour ? "小时" : "每天") + "发送峰值”" + (-gettopvaule(dataTimeString)) + "条，请修改时间或减少联系人");
                    } else {
                        timeMsm();
                    }
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    String sele_sms = data.getExtras().getString("sele_sms");
                    result = true;
                    // result makes the watcher skip this replacement; checkNickSign then adds
                    // whichever of prefix and signature the library text lacks.
                    mSmsContentEditText.setText(sele_sms);
                    checkNickSign();
                }
                break;
            case 4://安全提示 继续定时发送
                if (resultCode == RESULT_OK) {
                    String issend = data.getExtras().getString("send_warn");
                    // continue_send stores anyway on the path that raised the warning; change_data
                    // reopens the date picker, on the timed path only.
                    if (issend.equals("continue_send")) {
                        if (!is_nowsend) {
                            timeMsm();
                        } else {
                            sendservice();
                        }
                    } else if (issend.equals("change_data")) {
                        if (!is_nowsend) {
                            Intent it = new Intent(getApplication(), SelectDateActivity.class);
                            it.putExtra("data", Task.getTodayDate().substring(0, 10));
                            CareNewActivity.this.startActivityForResult(it, 2);
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重新读取发送峰值设置
     */
    public static void checkContact() {
        // Static form of getSpSettings: rereads hour and day limits and the switch, while
        // frequency is only given its default when empty. Needs initParam to have set the static
        // preferences first.
        toponehour = issendsetSharedPreferences.getString("onehour", "");
        toponeday = issendsetSharedPreferences.getString("oneday", "");
        checkMax = issendsetSharedPreferences.getBoolean("send_switch", true);
        if (toponehour.equals("")) {
            toponehour = "75";
        }
        if (toponeday.equals("")) {
            toponeday = "375";
        }
        if (frequency.equals("")) {
            frequency = "3000000";
        }
    }


    private void timeMsm() {
        // A positive DoDateTime.getTime result stores the job; otherwise, with sele_fes set, the
        // time moves one year ahead and is stored, and any other time is rejected with a toast.
        if (DoDateTime.getTime("0", dataTimeString) > 0) {
            saveTiming();
        } else {
            if (sele_fes) {
                // The first four characters are parsed as the year and raised by one, and
                // characters 4 to 15 are kept, so the result has 16 characters.
                dataTimeString = (Integer.valueOf(dataTimeString.substring(0, 4)) + 1)
                        + dataTimeString.substring(4, 16);
                saveTiming();
            } else {
                Toast.makeText(getApplication(), "时间已过期", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Like sendservice, but the job is type '6' for the chosen time with fesname, and each contact
     * row carries that time and fesname; the save moment is stored separately in the job and in
     * the rows.
     */
    private void saveTiming() {
        System.out.println("name___:" + name);
        String savetime = Task.getTodayDatess();
        TimerMsm mess = new TimerMsm(client_2, name, num, dataTimeString, "6", "0", signString, (is_nick ? "1" : "0"), inputString, savetime, fesname, "");
        DBTimerMsm.insert("data1", mess, getApplication());
        for (int i = 0; i < mList.size(); i++) {
            String nicks = "";
            if (is_nick) {
                List<Linkman> linkman = DB_Constant.getInstance(getApplication()).getAlldata4nick(mList.get(i).getContactId() + "", "3");
                if (linkman.size() > 0) {
                    nicks = (linkman.get(0).getnum2()) + ",";
                }
            }
            String numble = mList.get(i).getNumber();
            String name = mList.get(i).getName();

            Linkman linkman = new Linkman(numble, "7", nicks + mSmsContentEditText.getText().toString().replace("@联系人称呼，", ""), dataTimeString, "0", name, savetime, fesname, "", "", "", "", "", "", "", "");
            DB_Constant.getInstance(getApplication()).savedata1(linkman);
        }
        Toast.makeText(getApplication(), "创建成功", Toast.LENGTH_SHORT).show();
        clearncontent();
    }


    /*=============日历=================*/
    private void SolarCalendar() {
        // Sets up four wheels: passw_3 offering 每年 or 一次, months, days and hours. The start date
        // comes from wheelMain.getSolar, falling back to mDateString and then to today in yyyy-M-d
        // form; changedM builds the day wheel for that month, and listeners keep mDateString as a
        // zero-padded year-month-day string.
        ww_Y = (WheelView) findViewById(R.id.passw_3);
        ww_M = (WheelView) findViewById(R.id.passw_1);
        ww_D = (WheelView) findViewById(R.id.passw_2);
        ww_T = (WheelView) findViewById(R.id.passw_4);
        YS = new ArrayList<String>();
        // Year strings used only to find the start position for ww_Y.
        for (int i = 1900; i <= 2049; i++) { // 设置一个年份的范围
            YS.add(String.valueOf(i));
        }

        String[] SYS = {};
        String YSa[] = YS.toArray(SYS);

        initWheel(R.id.passw_3, new String[]{"每年", "一次"});
        initWheel(R.id.passw_1, new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月",
                "11月", "12月"});
        String[] tm = {"01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时",
                "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时", "24时"};
        initWheel(R.id.passw_4, tm);

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            currentDate = wheelMain.getSolar();
        } catch (Exception e) {
            e.printStackTrace();
            currentDate = mDateString;
        }
        if (currentDate == null || currentDate.equals("")) {
            currentDate = sdf.format(date);
        }

        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        int index_y = YS.indexOf(String.valueOf(year_c));
        ww_Y.setCurrentItem(index_y);
        ww_M.setCurrentItem(month_c - 1);
        Date dat = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat11 = new SimpleDateFormat("HH");
        String nowtimeString = dateFormat11.format(dat);
        nowtimeString = nowtimeString + "时";
        int ct = 0;
        // The current hour from 'HH' plus 时 is matched against the list, so 13 matches index 12;
        // hour 00 has no entry, and the wheel then stays at index 0, '01时'.
        for (int i = 0; i < tm.length; i++) {
            if (tm[i].equals(nowtimeString)) {
                ct = i;
                break;
            }
        }
        ww_T.setCurrentItem(ct);

        changedM(year_c, month_c);
        ww_Y.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The year is taken from currentDate, not from the wheel position.
                year_c = Integer.valueOf(currentDate.split("-")[0]);
                changedM(year_c, month_c);
                // Values below 10 get a leading zero, so month 3 and day 7 give '-03-07'.
                mDateString = ((year_c < 10) ? ("0" + year_c) : year_c) + "-"
                        + ((month_c < 10) ? ("0" + month_c) : month_c) + "-"
                        + ((day_c < 10) ? ("0" + day_c) : day_c);
            }
        });
        ww_M.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Wheel positions are zero-based, so position 0 is month 1; the day wheel is
                // rebuilt for the new month's length.
                month_c = newValue + 1;
                changedM(year_c, month_c);
                mDateString = ((year_c < 10) ? ("0" + year_c) : year_c) + "-"
                        + ((month_c < 10) ? ("0" + month_c) : month_c) + "-"
                        + ((day_c < 10) ? ("0" + day_c) : day_c);
            }
        });
        ww_D.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                day_c = newValue + 1;
                mDateString = ((year_c < 10) ? ("0" + year_c) : year_c) + "-"
                        + ((month_c < 10) ? ("0" + month_c) : month_c) + "-"
                        + ((day_c < 10) ? ("0" + day_c) : day_c);
            }
        });


    }

    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    private void initWheel(int id, String[] strContents) {
        WheelView wheel = getWheel(id);
        wheel.setAdapter(new StrericWheelAdapter(strContents));
        // passw_3 does not wrap around; the month, day and hour wheels do.
        if (id == R.id.passw_3) {
            wheel.setCyclic(false);
        } else {
            wheel.setCyclic(true);
        }
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * Fills the day wheel with '1日' up to the month's day count from Cal_SpecialCalendar, leap
     * years included, so February of a leap year gets 29 entries, then reselects day_c.
     */
    private void changedM(int y, int m) {
        int c = 0;
        int days = CS.getDaysOfMonth(CS.isLeapYear(y), m);
        String[] ms = new String[days];
        for (int i = 1; i <= days; i++) {
            ms[c] = String.valueOf(i) + "日";
            c++;
        }
        initWheel(R.id.passw_2, ms);
        ww_D.setCurrentItem(day_c - 1);
    }

    @Override
    public void onDestroy() {
        // mList is static; clearing it keeps the next instance from starting with these
        // recipients.
        mList.clear();
        super.onDestroy();
    }

}
