/*
 * Builds the SMS compose screen: the user picks contacts, types a body, and chooses whether to put
 * the salutation placeholder "@联系人称呼，" in front and a saved signature at the end. The text box is
 * kept so that both of those parts stay intact around the editable body. Contacts come from the
 * static mList shared with DuanXinFaSongActivity, and selpeople flattens them into comma-joined
 * id, name and number strings. Each send button strips the prefix and signature into inputString,
 * scans the text against Config.wordlist, and posts a message to mhandler, which either opens a
 * warning dialog or continues: immediate sends are stored at once by sendservice, while timed and
 * recurring sends first pass through a date picker whose result reaches timeMsm and saveTiming.
 * Each stored task becomes a DuanXinFaSongRenWu row, after which clearncontent resets the shared
 * selection state; salutation and signature choices persist in the "isguide" preferences.
 */
package com.v2.fragment;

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
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Task;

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
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.RiZhiZhaiYao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;
import com.v28.sms.DuanXinFaSongActivity;
import com.v28.sms.SmsSendHome;
import com.v28.sms.XuanZeGongLiRiQi;
import com.v28.sms.XuanZeNongLiRiQi;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.Date_Time;
import tools.SolarLunarChange;

/**
 * 定时发送页面碎片
 */
public class SmsSendFragment extends Fragment implements View.OnClickListener
{

    private Button mAddContactButton;
    private Button sendmsmnow;
    private TextView msmcollect;
    /**
     * Created lazily in clearncontent the first time a task is saved, then asked to refresh its
     * list through up().
     */
    private SendListFragment sendListFragment;
    private RelativeLayout mFrequencySwitchLayout, mSignatureLayoutBtn, sel_msmnick, id_card_layout_btn;
    // 多选电话群组布局
    private LinearLayout mSeleLayout;

    // 短信发送按钮
    private Button mTimingButton, id_nong_li_timing_btn, sendmsmnow_gong_li;

    /**
     * Shared toggle for the text watcher. onTextChanged flips it on every call and only repairs
     * the text when it turns true, so the nested change fired by its own setText flips it back and
     * is ignored, and afterTextChanged resets it to false. Setting it to true just before a
     * programmatic setText makes that one change skip the repair.
     */
    public static boolean result = false;

    // 选择联系人数量
    private TextView mSeleCountTextView;

    // 签名名字
    private TextView mSignNameTextView;
    // 选择联系人姓名
    private TextView mSeleContactTv;
    /**
     * Opens SendSettingsActivity with request 3 when tapped, and is hidden whenever the contact
     * selection becomes empty.
     */
    private static TextView toptext;

    /**
     * Holds the full visible text, salutation prefix and signature included; every place that
     * needs the body alone strips those two parts first.
     */
    public static EditText mSmsContentEditText;

    /**
     * Bound at class initialisation to the list object DuanXinFaSongActivity.mList held then, so
     * both names refer to the same list until either field is reassigned; clearncontent empties it
     * in place.
     */
    public static List<ContactListViewEntity> mList = DuanXinFaSongActivity.mList;
    /**
     * Replaced with a fresh empty map by clearncontent after each task is created, together with
     * grouphistoryMap.
     */
    public static Map<String, String> groupMap = new HashMap<String, String>();
    public static Map<String, String> grouphistoryMap = new HashMap<String, String>();

    /**
     * Opened in initParam; the static checkContact reads through it, so checkContact needs a view
     * to have been created first.
     */
    private static SharedPreferences issendsetSharedPreferences;
    private static SharedPreferences.Editor issendsetEditor;
    /**
     * Its initial value is overwritten in initParam by the "time_sel" preference, defaulting to an
     * empty string.
     */
    public static String time_sel = "'";
    /**
     * Filled by getSpSettings or checkContact from the "onehour" preference, with "75" when that
     * value is missing or empty.
     */
    public static String toponehour = "";
    /**
     * Filled from the "frequency" preference, with "0" when it is missing or empty.
     */
    public static String frequency = "";

    /**
     * Body text without the prefix or signature, saved on pause and destroy and written back into
     * the box by initParam; clearncontent resets it after a task is created.
     */
    public static String content = "";
    /**
     * True on the immediate-send path and false for timed and recurring sends; for index 0 it
     * decides whether getcheckWord posts message 1 or 2.
     */
    public static boolean is_nowsend = true;
    /**
     * Read from the "send_switch" preference, default true.
     */
    public static boolean checkMax = true;
    /**
     * Flipped by the frequency row, which only swaps its checkbox image.
     */
    private boolean is_fre = false;
    private TextView frequent;
    private TextView msmnick, msmtextview;

    /**
     * When non-empty, initParam shows this text instead of content; setMessageCount falls back to
     * its length when counting fails and then clears it.
     */
    public static String tagContent = "";

    PendingIntent sentPI;

    /** 是否添加称呼 */
    private boolean is_nick = false;
    /** 签名的内容 */
    private String signString = "";
    /** 联系人名字转换的字符串 */
    private String name = "";
    /** 联系人电话转换的字符串 */
    private String num = "";
    /**
     * Comma-joined contact ids built by selpeople; an empty value means no contact is selected,
     * and all send paths require it to be non-empty.
     */
    private String client_2 = "";

    /**
     * Date and time picked in the date activity, with date and time separated by the first space;
     * it is cleared for immediate sends.
     */
    private String dataTimeString = "";

    private RiZhiZhaiYaoDao riZhiBiaoDao;
    /**
     * Set from the date picker result; when true, timeMsm still saves a task whose time DoDateTime
     * reports as not positive.
     */
    private boolean sele_fes = false;
    private boolean isFirst = false;

    String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    String dataString = "";
    String datasendString = "";
    /**
     * Ids of the contacts that were selected when the contact picker was opened, kept in order
     * without duplicates; setSelectName lists their names first.
     */
    private static List<String> selectList;
    private long ONEHOUR = 60 * 60 * 1000, ONEHOUR1 = -60 * 60 * 1000;
    private int onehouevaule = 0, onedayvaule = 0;
    private static String toponeday = "";

    /**
     * Records which button started the flow: 0 for immediate or timed send, 3 for solar recurring,
     * and 4 for lunar recurring. Handler message 4, the warning result and saveTiming all branch
     * on it.
     */
    private int index = 0;
    /**
     * Set by getcheckWord when the text contains a listed word. The handler clears it after
     * showing the warning, so a later "continue_send" reply goes through.
     */
    boolean ownword = false;

    /**
     * Cleared before the word check and set again by each handler branch or on exception; while it
     * is false, the send buttons only show a wait toast.
     */
    private boolean isExec = true;// 短信定时发送或立即发送是否被执行

    private String fesname = "";
    /**
     * Blocks a second signature dialog until request 1 returns.
     */
    private boolean hasClick = false;

    private String pageName = "CustomCareActivity";
    /**
     * Reused for every click log; only the event name changes before each insert.
     */
    private ShiJianCaiJi eventRecord = new ShiJianCaiJi();// 用来处理事件
    private ShiJianCaiJiDao dao = null;

    private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = null;
    /**
     * Recurrence defaults, replaced by the date picker result only when it carries
     * "xuanHuanLeiXing".
     */
    private String xunHuanRiLiXingZhi = "按公历循环", xunHuanZhouQi = "每年", xunHuanZhouJi = "";

    /**
     * Runs the step that follows the word check. Cases 1, 2 and 4 re-enable the buttons, and each
     * shows the warning instead of continuing while ownword is set, clearing it first.
     */
    Handler mhandler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // Immediate send: the task is stored at once.
            case 1:
                isExec = true;
                if (ownword)
                {
                    ownword = false;
                    warnDialog("①发现敏感关键词，请修改", "");
                } else
                {
                    sendservice();
                }
                break;
            // Timed send: opens SelectDateActivity with the first 10 characters of today's date,
            // and the result comes back as request 2.
            case 2:
                isExec = true;
                if (ownword)
                {
                    ownword = false;
                    warnDialog("①发现敏感关键词，请修改", "");
                } else
                {
                    Intent timing = new Intent(getActivity(), SelectDateActivity.class);
                    timing.putExtra("data", Task.getTodayDate().substring(0, 10));
                    startActivityForResult(timing, 2);
                }
                break;
            // Shows the saved signature, or the no-signature label when it is empty or only
            // spaces.
            case 3:
                if (!signString.replace(" ", "").equals("") && !signString.replace(" ", "").equals(null))
                {
                    mSignNameTextView.setText(signString);
                } else
                {
                    mSignNameTextView.setText("不使用签名");
                }
                break;
            // Recurring send: index 3 opens the solar date picker and any other index opens the
            // lunar one; both return as request 2.
            case 4:
                isExec = true;
                if (ownword)
                {
                    ownword = false;
                    warnDialog("①发现敏感关键词，请修改", "");
                } else
                {
                    if (index == 3)
                    {
                        Intent timing = new Intent(getActivity(), XuanZeGongLiRiQi.class);
                        timing.putExtra("data", Task.getTodayDate().substring(0, 10));
                        startActivityForResult(timing, 2);
                    } else
                    {
                        Intent timing = new Intent(getActivity(), XuanZeNongLiRiQi.class);
                        timing.putExtra("data", Task.getTodayDate().substring(0, 10));
                        startActivityForResult(timing, 2);
                    }
                }
                break;
            }
        };
    };

    // 短信内容输入监听，保持称呼前缀和签名后缀不被编辑
    private TextWatcher mMsmEditWatcher = new TextWatcher()
    {
        private long contentnum = 0;
        private String con = "";
        // Copy of the text before the change; the repairs rebuild the text from it after index 7
        // or before the signature.
        private String beforeContent = "";
        // A startLength smaller than endLength means characters were inserted; otherwise text was
        // removed or replaced at equal length.
        private int startLength = 0;
        private int endLength = 0;

        @Override
        public void afterTextChanged(Editable s)
        {
            contentnum = getInputCount();
            // Recounts on every change, so the count label follows the text.
            setMessageCount();
            result = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // Captures the length and content before the change so onTextChanged can tell
            // insertion from deletion.
            startLength = mSmsContentEditText.getText().toString().length();
            beforeContent = mSmsContentEditText.getText().toString();
        }

        @SuppressLint("NewApi")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            endLength = mSmsContentEditText.getText().toString().length();
            // Cursor position after the change; with insertion it sits just past the inserted
            // characters.
            int num = mSmsContentEditText.getSelectionStart();
            con = mSmsContentEditText.getText().toString();
            String m = "";
            // Only the outer of two nested calls reaches the repair below.
            result = !result;
            if (result)
            {
                // Salutation is on, so the 7-character prefix "@联系人称呼，" must stay at the start of
                // the text.
                if (msmnick.getText().toString().equals("已添加"))
                {
                    // The cursor is at or inside the prefix: act only when text was removed or the
                    // prefix no longer opens the text.
                    if (num <= "@联系人称呼，".length())
                    {
                        if (startLength >= endLength || !new String(mSmsContentEditText.getText().toString().toCharArray(), 0, 7).equals("@联系人称呼，"))
                        {
                            String now;
                            if (mSignNameTextView.getText().toString().equals("不使用签名"))
                            {
                                // Typing inside the prefix moves the typed characters after it.
                                // The delta inserted characters ending at the cursor are taken out
                                // and placed after an intact prefix, followed by the old body from
                                // index 7. For example, one character typed at position 3 gives
                                // delta 1, m1 is the character at index 3, and the cursor lands at
                                // 8.
                                if (startLength < endLength)
                                {
                                    String m1 = new String(mSmsContentEditText.getText().toString().toCharArray(), num - Math.abs(endLength - startLength), Math.abs(endLength - startLength));
                                    now = "@联系人称呼，" + m1 + new String(beforeContent.toCharArray(), 7, beforeContent.length() - 7);
                                    SpannableStringBuilder stype = new SpannableStringBuilder(now);
                                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mSmsContentEditText.setText(stype);
                                    mSmsContentEditText.setSelection("@联系人称呼，".length() + m1.length());
                                } else if (num < "@联系人称呼，".length() && !con.equals(""))
                                {
                                    try
                                    {
                                        msmnick.setText("不添加");
                                        is_nick = !is_nick;
                                        issendsetEditor.putBoolean("is_nick", is_nick);
                                        issendsetEditor.commit();
                                        String all = new String(con.toCharArray(), 6, con.length() - 6);
                                        mSmsContentEditText.setText(all);
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (startLength < endLength)
                            {
                                try
                                {
                                    System.out.println("内容:" + mSmsContentEditText.getText().toString() + "结束");
                                    // Math.abs keeps the start index from going negative. If
                                    // building the string throws, the fallback wraps the current
                                    // text with the prefix and the signature label text.
                                    m = new String(mSmsContentEditText.getText().toString().toCharArray(), Math.abs(num - Math.abs(endLength - startLength)), endLength - startLength);
                                    now = "@联系人称呼，" + m + new String(beforeContent.toCharArray(), 7, beforeContent.length() - 7);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    now = "@联系人称呼，" + mSmsContentEditText.getText().toString() + mSignNameTextView.getText().toString();
                                }
                                SpannableStringBuilder stype = new SpannableStringBuilder(now);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), now.length() - mSignNameTextView.getText().toString().length(), now.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);
                                // Puts the cursor right after the characters just moved behind the
                                // prefix.
                                mSmsContentEditText.setSelection("@联系人称呼，".length() + m.length());
                            } else if (num < "@联系人称呼，".length() && !con.equals(""))
                            {
                                try
                                {
                                    msmnick.setText("不添加");
                                    is_nick = !is_nick;
                                    issendsetEditor.putBoolean("is_nick", is_nick);
                                    issendsetEditor.commit();
                                    String all = new String(con.toCharArray(), 6, con.length() - 6);
                                    SpannableStringBuilder stype = new SpannableStringBuilder(all);
                                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), all.length() - mSignNameTextView.getText().toString().length(), all.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mSmsContentEditText.setText(stype);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (!mSignNameTextView.getText().toString().equals("不使用签名"))
                    {
                        if (num > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length())
                        {
                            disSignString(startLength, endLength, num, beforeContent, con);
                        } else if (startLength < endLength)
                        {
                            String str = new String(mSmsContentEditText.getText().toString().toCharArray(), num - Math.abs(startLength - endLength), Math.abs(startLength - endLength));
                            String allContent = new String(beforeContent.toCharArray(), 7, beforeContent.length() - 7);
                            if (mSignNameTextView.getText().toString().equals("不使用签名"))
                            {
                                allContent = "@联系人称呼，" + allContent + str;
                                SpannableStringBuilder stype = new SpannableStringBuilder(allContent);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);
                                mSmsContentEditText.setSelection(allContent.length());
                            }
                        }
                    }
                } else if (!mSignNameTextView.getText().toString().equals("不使用签名")
                        && num > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length())
                {
                    disSignString(startLength, endLength, num, beforeContent, con);
                }
            }
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Each new view resets selectList and the DAOs. riZhiBiaoDao must exist before initParam
        // runs, because initParam logs through it.
        View view = inflater.inflate(R.layout.v2_layout_sms_send, null);
        selectList = new ArrayList<String>();
        dao = new ShiJianCaiJiDao(getActivity());
        duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(getActivity());
        eventRecord.setPageName(pageName);
        riZhiBiaoDao = new RiZhiZhaiYaoDao(getActivity());
        RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "短信发送访问开始", false, Config.YEWURIZHI);
        riZhiBiaoDao.insert(riZhiZhaiYao);
        initParam(view);
        initClick();
        return view;
    }

    @Override
    public void onPause()
    {
        // Keeps only the body. replaceFirst removes one prefix, while replace removes every
        // occurrence of the signature, including any copy of it typed into the body.
        inputString = mSmsContentEditText.getText().toString();
        if (inputString.contains("@联系人称呼，"))
        {
            inputString = inputString.replaceFirst("@联系人称呼，", "");
        }
        if (inputString.contains(signString))
        {
            inputString = inputString.replace(signString, "");
        }
        content = inputString;
        super.onPause();
    }

    public void onDestroy()
    {
        // Same body extraction as onPause, followed by the visit-finished log entry.
        inputString = mSmsContentEditText.getText().toString();
        if (inputString.contains("@联系人称呼，"))
        {
            inputString = inputString.replaceFirst("@联系人称呼，", "");
        }
        if (inputString.contains(signString))
        {
            inputString = inputString.replace(signString, "");
        }
        content = inputString;
        RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "短信发送访问完成", false, Config.YEWURIZHI);
        riZhiBiaoDao.insert(riZhiZhaiYao);
        super.onDestroy();
    }

    private void initParam(View view)
    {
        // The same log object is reused at the end with new content, so one start and one finish
        // row are written.
        RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "短信发送初始化控件开始", false, Config.YEWURIZHI);
        riZhiBiaoDao.insert(riZhiZhaiYao);
        mFrequencySwitchLayout = (RelativeLayout) view.findViewById(R.id.id_frequency_switch_layout);
        // 多选电话群组布局
        mSeleLayout = (LinearLayout) view.findViewById(R.id.id_sele_contact_layout);

        // 添加联系人布局
        mAddContactButton = (Button) view.findViewById(R.id.id_add_contact_btn);

        sendmsmnow = (Button) view.findViewById(R.id.sendmsmnow);

        // 短信内容输入框
        mSmsContentEditText = (EditText) view.findViewById(R.id.id_sms_content_et);
        // Attached before the saved body is restored below, so that restore also passes through
        // the watcher.
        mSmsContentEditText.addTextChangedListener(mMsmEditWatcher);
        // 签名按钮
        mSignatureLayoutBtn = (RelativeLayout) view.findViewById(R.id.id_signature_layout_btn);
        id_nong_li_timing_btn = (Button) view.findViewById(R.id.id_nong_li_timing_btn);
        sendmsmnow_gong_li = (Button) view.findViewById(R.id.sendmsmnow_gong_li);
        sel_msmnick = (RelativeLayout) view.findViewById(R.id.sel_msmnick);
        // 卡槽位置的选择
        id_card_layout_btn = (RelativeLayout) view.findViewById(R.id.id_card_layout_btn);
        // 签名名字
        mSignNameTextView = (TextView) view.findViewById(R.id.id_sign_name_tv);
        // 发送条数
        msmtextview = (TextView) view.findViewById(R.id.msmtextview);
        // 是否加称呼
        msmnick = (TextView) view.findViewById(R.id.msmnick);
        // 是否按频率发送
        frequent = (TextView) view.findViewById(R.id.frequent);
        // 短信库
        msmcollect = (TextView) view.findViewById(R.id.msmcollect);
        toptext = (TextView) view.findViewById(R.id.toptext);

        // 定时发送按钮
        mTimingButton = (Button) view.findViewById(R.id.id_timing_btn);

        // 选择联系人名子显示
        mSeleContactTv = (TextView) view.findViewById(R.id.id_sele_contact_tv);

        // 多选布局联系人个数显示
        mSeleCountTextView = (TextView) view.findViewById(R.id.id_sele_count_tv);

        mFrequencySwitchLayout.setOnClickListener(this);

        // Preferences must be open before getSpSettings and the reads below, which all go through
        // this editor and reader.
        issendsetSharedPreferences = getActivity().getSharedPreferences("isguide", Activity.MODE_PRIVATE);
        issendsetEditor = issendsetSharedPreferences.edit();
        // Rebuilds the id, name and number strings from mList; it needs the count and name views
        // found above.
        selpeople();// 选择联系人同步数据
        getSpSettings();// 获取的控件的设置
        time_sel = issendsetSharedPreferences.getString("time_sel", "");
        signString = issendsetSharedPreferences.getString("sign_string", "");
        is_nick = issendsetSharedPreferences.getBoolean("is_nick", false);
        // Delayed by 300 ms so it runs after the setText calls below and wraps the restored body
        // with the prefix and signature.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                checkNickSign();
            }
        }, 300);
        mSeleCountTextView = (TextView) view.findViewById(R.id.id_sele_count_tv);
        // Restores the saved body; a non-empty tagContent replaces it.
        mSmsContentEditText.setText(content);
        if (!tagContent.equals(""))
        {
            mSmsContentEditText.setText(tagContent);
        }
        riZhiZhaiYao.setRiZhiNeiRong("短信发送初始化控件完成");
        riZhiBiaoDao.insert(riZhiZhaiYao);
    }

    private void initClick()
    {
        mAddContactButton.setOnClickListener(this);
        mSignatureLayoutBtn.setOnClickListener(this);
        sel_msmnick.setOnClickListener(this);
        id_card_layout_btn.setOnClickListener(this);
        sendmsmnow.setOnClickListener(this);
        mTimingButton.setOnClickListener(this);
        msmcollect.setOnClickListener(this);
        toptext.setOnClickListener(this);
        mSeleLayout.setOnClickListener(this);
        mSmsContentEditText.setOnClickListener(this);
        id_nong_li_timing_btn.setOnClickListener(this);
        sendmsmnow_gong_li.setOnClickListener(this);
    }

    private void getSpSettings()
    {
        // Missing or empty values fall back to 75 per hour, 375 per day and frequency 0; these are
        // kept as strings and parsed later.
        toponehour = issendsetSharedPreferences.getString("onehour", "");
        toponeday = issendsetSharedPreferences.getString("oneday", "");
        frequency = issendsetSharedPreferences.getString("frequency", "");
        checkMax = issendsetSharedPreferences.getBoolean("send_switch", true);
        if (toponehour.equals(""))
        {
            toponehour = "75";
        }
        if (toponeday.equals(""))
        {
            toponeday = "375";
        }
        if (frequency.equals(""))
        {
            frequency = "0";
        }
    }

    public void onClick(final View v)
    {
        switch (v.getId())
        {
        // 点击发送设置
        case R.id.toptext:
            eventRecord.setEventName("click send setting");
            dao.insert(eventRecord);
            Intent sendSettings = new Intent(getActivity(), SendSettingsActivity.class);
            sendSettings.putExtra("max_settings", true);
            startActivityForResult(sendSettings, 3);
            break;
        // 点击添加联系人按钮
        case R.id.id_sele_contact_layout:
        // Before opening the picker, the ids of contacts already in mList are added to selectList
        // without duplicates, so setSelectName can list them first after the picker returns.
        case R.id.id_add_contact_btn:
        case R.id.id_contact_viewgroup:
            // 添加联系人跳转事件
            eventRecord.setEventName("click add contacts");
            dao.insert(eventRecord);
            if (mList.size() > 0)
            {
                for (ContactListViewEntity c : mList)
                {
                    if (!selectList.contains(String.valueOf(c.getContactId())))
                    {
                        selectList.add(String.valueOf(c.getContactId()));
                    }
                }
            }
            Intent addContact = new Intent(getActivity(), MyContactActivity.class);
            startActivityForResult(addContact, 0);
            break;
        case R.id.id_sms_content_et:
            eventRecord.setEventName("click content edittext");
            dao.insert(eventRecord);
            // Clamps the cursor after a tap so it never lands inside the prefix or the signature:
            // below 7 it moves to 7, and past the signature start it moves to that start. For
            // example, with 20 characters and a 4-character signature, a tap at 18 becomes 16.
            int index = mSmsContentEditText.getSelectionEnd();
            if (mSignNameTextView.getText().toString().equals("不使用签名"))
            {
                if (msmnick.getText().toString().equals("不添加"))
                {
                    if (index > mSmsContentEditText.getText().toString().length())
                    {
                        mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
                    } else
                    {
                        mSmsContentEditText.setSelection(index);
                    }
                } else
                {
                    if (index < "@联系人称呼，".length())
                    {
                        mSmsContentEditText.setSelection("@联系人称呼，".length());
                    } else
                    {
                        mSmsContentEditText.setSelection(index);
                    }
                }
            } else
            {
                if (msmnick.getText().toString().equals("不添加"))
                {
                    if (index > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length())
                    {
                        mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length());
                    } else
                    {
                        mSmsContentEditText.setSelection(index);
                    }
                } else
                {
                    if (index < "@联系人称呼，".length())
                    {
                        mSmsContentEditText.setSelection("@联系人称呼，".length());
                    } else
                    {
                        if (index > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length())
                        {
                            mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length());
                        } else
                        {
                            mSmsContentEditText.setSelection(index);
                        }
                    }
                }
            }
            break;
        case R.id.msmcollect:
            eventRecord.setEventName("click msmcollect");
            dao.insert(eventRecord);
            System.out.println("is_check__:" + is_nick + "---" + signString);
            Intent smsIntent = new Intent(getActivity(), SMSLibraryActivity.class);
            smsIntent.putExtra("open_app", "smsBao");
            // The chosen text comes back as request 5 in "sele_sms".
            startActivityForResult(smsIntent, 5);
            break;
        case R.id.sel_msmnick:
            eventRecord.setEventName("click msmnick setting");
            dao.insert(eventRecord);
            mSmsContentEditText.setFocusable(true);
            mSmsContentEditText.setFocusableInTouchMode(true);
            mSmsContentEditText.requestFocus();
            // Strips the current prefix and signature so the text can be rebuilt for the toggled
            // salutation state.
            inputString = "";
            inputString = mSmsContentEditText.getText().toString();
            if (inputString.contains("@联系人称呼，"))
            {
                inputString = inputString.replaceFirst("@联系人称呼，", "");
            }
            if (inputString.contains(signString))
            {
                inputString = inputString.replace(signString, "");
            }
            is_nick = !is_nick;

            // Turning the salutation on rebuilds the text as prefix, body and signature, colours
            // both fixed parts, and puts the cursor right after the prefix.
            if (is_nick)
            {
                msmnick.setText("已添加");
                String allString = "@联系人称呼，" + inputString;
                if (!signString.equals(""))
                {
                    allString = allString + signString;
                    SpannableStringBuilder stype = new SpannableStringBuilder(allString);
                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), ("@联系人称呼，" + inputString).length(), ("@联系人称呼，" + inputString + signString).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSmsContentEditText.setText(stype);
                } else
                {
                    SpannableStringBuilder stype = new SpannableStringBuilder(allString);
                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSmsContentEditText.setText(stype);
                }
                mSmsContentEditText.setSelection("@联系人称呼，".length());
            } else
            {
                // Turning it off leaves the body plus a coloured signature, or the plain body when
                // there is no signature.
                msmnick.setText("不添加");
                String allString;
                if (!signString.equals(""))
                {
                    allString = inputString + signString;
                    SpannableStringBuilder stype = new SpannableStringBuilder(allString);
                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), inputString.length(), (inputString + signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSmsContentEditText.setText(stype);
                } else
                {
                    allString = inputString;
                    mSmsContentEditText.setText(allString);
                }

            }
            // After the rebuild, warns about contacts without a saved salutation and then persists
            // the new choice.
            noticnick();// 判断通讯录中name是否存在
            issendsetEditor.putBoolean("is_nick", is_nick);
            issendsetEditor.commit();
            break;
        case R.id.id_signature_layout_btn:

            eventRecord.setEventName("click signature setting");
            dao.insert(eventRecord);
            // hasClick stays true until request 1 returns, so repeated taps open only one dialog.
            if (!hasClick)
            {
                hasClick = true;
                Intent dialogAct = new Intent(getActivity(), CommonDialogActivity.class);
                dialogAct.putExtra("type", "select_sign");
                dialogAct.putExtra("title", "选择签名");
                dialogAct.putExtra("content", "");
                dialogAct.putExtra("et_content", "");
                dialogAct.putExtra("show_bottom_layout", true);
                startActivityForResult(dialogAct, 1);
            }

            break;
        case R.id.id_card_layout_btn:
            eventRecord.setEventName("click simcard select");
            dao.insert(eventRecord);
            Toast.makeText(getActivity(), "不可修改", Toast.LENGTH_SHORT).show();
            break;
        case R.id.sendmsmnow:
            // Immediate send: index 0 with is_nowsend true leads getcheckWord to post message 1.
            // The body must be non-empty after stripping, and at least one contact must be chosen.
            this.index = 0;
            eventRecord.setEventName("click sendmsmnow");
            dao.insert(eventRecord);
            if (isExec)
            {
                is_nowsend = true;
                dataTimeString = "";
                inputString = "";
                inputString = mSmsContentEditText.getText().toString();
                if (inputString.contains("@联系人称呼，"))
                {
                    inputString = inputString.replaceFirst("@联系人称呼，", "");
                }
                if (inputString.contains(signString))
                {
                    inputString = inputString.replace(signString, "");
                }
                if (inputString.equals(""))
                {
                    Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                } else
                {
                    if (mList.size() != 0 && !client_2.equals(""))
                    {
                        // Blocks further taps until the handler or the exception path sets it
                        // back.
                        isExec = false;
                        getcheckWord(this.index);
                    } else
                    {
                        Toast.makeText(getActivity(), "请选择联系人", Toast.LENGTH_SHORT).show();
                    }
                }
            } else
            {
                Toast.makeText(getActivity(), "请稍等", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.id_frequency_switch_layout:
            eventRecord.setEventName("click frequency switch");
            dao.insert(eventRecord);
            // Only toggles the flag and its checkbox image.
            if (is_fre)
            {
                is_fre = false;
                frequent.setBackgroundResource(R.drawable.chx_off);
            } else
            {
                is_fre = true;
                frequent.setBackgroundResource(R.drawable.chx_on);
            }
            break;
        // 定时发送
        case R.id.id_timing_btn:
            eventRecord.setEventName("click time setting");
            dao.insert(eventRecord);
            // Timed send goes through checkWork with index 0, so it ends at the date picker.
            this.index = 0;
            if (isExec)
            {
                checkWork(this.index);
            } else
            {
                Toast.makeText(getActivity(), "请稍等", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.sendmsmnow_gong_li:
            // Solar recurring send uses index 3, which makes the handler open the solar date
            // picker.
            this.index = 3;
            eventRecord.setEventName("按公历多次发送按钮");
            dao.insert(eventRecord);
            if (isExec)
            {
                checkWork(this.index);
            } else
            {
                Toast.makeText(getActivity(), "请稍等", Toast.LENGTH_SHORT).show();
            }

            break;
        case R.id.id_nong_li_timing_btn:
            eventRecord.setEventName("按农历多次发送按钮");
            dao.insert(eventRecord);
            // Lunar recurring send uses index 4; the handler opens the lunar picker for any index
            // other than 3.
            this.index = 4;
            if (isExec)
            {
                checkWork(this.index);
            } else
            {
                Toast.makeText(getActivity(), "请稍等", Toast.LENGTH_SHORT).show();
            }

            break;
        default:
            break;
        }
    }

    // 判断姓名是否存在
    private void noticnick()
    {
        // Counts selected contacts that have at least one record from getAlldata4nick(id, "3").
        // When the salutation is on and some contacts lack a record, a dialog shows how many are
        // missing and offers CallSet. For example, 5 contacts with 3 records gives a message about
        // 2 people.
        int nick = 0;
        if (is_nick && mList.size() > 0)
        {
            for (int i = 0; i < mList.size(); i++)
            {
                String id = mList.get(i).getContactId() + "";
                List<Linkman> linkman = DB_Constant.getInstance(getActivity()).getAlldata4nick(id, "3");
                if (linkman.size() > 0)
                {
                    nick++;
                }
            }
            if (nick < mList.size())
            {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.important_notice_layout, null);
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.confirm_del);
                ll.setVisibility(View.VISIBLE);
                TextView title = (TextView) view.findViewById(R.id.title_text);
                title.setText("温馨提示");
                TextView contact = (TextView) view.findViewById(R.id.contact_text);
                contact.setText("已选择联系人中，有" + (mList.size() - nick) + "人未设置称呼，未设置称呼的，发出的短信默认不添加称呼");
                Button ok = (Button) view.findViewById(R.id.confirm_btn);
                Button del = (Button) view.findViewById(R.id.cancel_btn);
                // The dialog is built from an inflated layout, and each button dismisses it after
                // logging its click.
                final Dialog ad = new Dialog(getActivity(), R.style.add_dialog);
                ad.setContentView(view);
                ad.show();
                ok.setText("去称呼设置");
                del.setText("好的");
                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        eventRecord.setEventName("click ok");
                        dao.insert(eventRecord);
                        ad.dismiss();
                        Intent intent = new Intent(getActivity(), CallSet.class);
                        startActivity(intent);
                    }
                });

                del.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        eventRecord.setEventName("click cancel");
                        dao.insert(eventRecord);
                        ad.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Brings both labels and the text box in line with is_nick and signString. The prefix or
     * signature is only added when the text does not already contain it, so repeated calls from
     * onResume, after a library pick and after clearing do not stack them. A signature made only
     * of spaces counts as none.
     */
    public void checkNickSign()
    {
        mSmsContentEditText.setFocusable(true);
        mSmsContentEditText.setFocusableInTouchMode(true);
        mSmsContentEditText.requestFocus();
        String contact = mSmsContentEditText.getText().toString();
        if (is_nick && !signString.replace(" ", "").equals(""))
        {
            msmnick.setText("已添加");
            mSignNameTextView.setText(signString);
            if (!contact.contains("@联系人称呼，") && !contact.contains(signString))
            {
                SpannableStringBuilder stype = new SpannableStringBuilder("@联系人称呼，" + contact + signString);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), ("@联系人称呼，" + contact).length(), ("@联系人称呼，" + contact + signString).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSmsContentEditText.setText(stype);
                // Places the cursor just before the signature, at the end of the body.
                mSmsContentEditText.setSelection(("@联系人称呼，" + contact).length());
            }
        } else if (is_nick && signString.replace(" ", "").equals(""))
        {
            msmnick.setText("已添加");
            mSignNameTextView.setText("不使用签名");
            if (!contact.contains("@联系人称呼，"))
            {
                SpannableStringBuilder stype = new SpannableStringBuilder("@联系人称呼，" + contact);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSmsContentEditText.setText(stype);
                mSmsContentEditText.setSelection(("@联系人称呼，" + contact).length());
            }
        } else
        {
            // Salutation off: a signature is appended when the text lacks it; with no signature,
            // only the label changes.
            if (!is_nick && !signString.replace(" ", "").equals(""))
            {
                mSignNameTextView.setText(signString);
                if (!contact.contains(signString))
                {
                    SpannableStringBuilder stype = new SpannableStringBuilder(contact + signString);
                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), contact.length(), (contact + signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSmsContentEditText.setText(stype);
                }
            } else
            {
                mSignNameTextView.setText("不使用签名");
            }
        }
    }

    @Override
    public void onResume()
    {
        // Re-applies the prefix and signature, reloads the limits and recounts each time the page
        // returns, for example after the contact or settings pages close.
        checkNickSign();
        getSpSettings();
        setMessageCount();
        super.onResume();
    }

    /**
     * Shared entry for timed and recurring sends. It makes the same checks as immediate send, but
     * is_nowsend is false, so index 0 leads to handler message 2 and the date picker.
     */
    private void checkWork(int index)
    {
        is_nowsend = false;
        inputString = "";
        inputString = mSmsContentEditText.getText().toString();
        if (inputString.contains("@联系人称呼，"))
        {
            inputString = inputString.replaceFirst("@联系人称呼，", "");
        }
        if (inputString.contains(signString))
        {
            inputString = inputString.replace(signString, "");
        }
        if (inputString.equals(""))
        {
            Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
        } else
        {
            if (mList.size() != 0 && !client_2.equals(""))
            {
                isExec = false;
                getcheckWord(index);

            } else
            {
                Toast.makeText(getActivity(), "请选择联系人", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String inputString = "";
    private boolean ishour = true;

    /**
     * Checks the full visible text, prefix and signature included, against each Config.wordlist
     * entry's getnum3 text and stops at the first match. It then posts message 4 for index 3 or 4,
     * or otherwise message 1 or 2 chosen by is_nowsend. Any exception re-enables the buttons
     * without posting, so nothing is stored.
     */
    private void getcheckWord(int index)
    {
        try
        {
            String condition = mSmsContentEditText.getText().toString();
            for (int i = 0; i < Config.wordlist.size(); i++)
            {
                if (condition.contains(Config.wordlist.get(i).getnum3()))
                {
                    ownword = true;
                }
                if (ownword)
                {
                    break;
                }
            }
            switch (index)
            {
            // 按公历多次发送
            case 3:
                mhandler.sendEmptyMessage(4);
                break;
            // 按农历多次发送
            case 4:
                mhandler.sendEmptyMessage(4);
                break;
            // 定时发送
            case 0:
            default:
                // 立即发送
                if (!is_nowsend)
                {
                    mhandler.sendEmptyMessage(2);
                } else
                {
                    mhandler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e)
        {
            isExec = true;
        }
    }

    /** 安全提醒弹出框 */
    private void warnDialog(String firstText, String secondText)
    {
        // Cleared first so lines from an earlier warning do not carry over; CommonDialogActivity
        // reads this static list when it starts.
        CommonDialogActivity.listData.clear();
        if (!firstText.equals(""))
        {
            CommonDialogActivity.listData.add(firstText);
        }
        if (!secondText.equals(""))
        {
            CommonDialogActivity.listData.add(secondText);
        }
        Intent dialogAct = new Intent(getActivity(), CommonDialogActivity.class);
        dialogAct.putExtra("type", "send_warn");
        dialogAct.putExtra("title", "安全提醒");
        dialogAct.putExtra("content", "");
        dialogAct.putExtra("et_content", "");
        dialogAct.putExtra("show_bottom_layout", true);
        // The reply comes back as request 4, where "continue_send" posts the same handler message
        // again with ownword already cleared.
        startActivityForResult(dialogAct, 4);
    }

    /** 信息数量 */
    public void setMessageCount()
    {
        // The count covers the full text, including the prefix and signature.
        long contentnum = getInputCount();

        // Copies each contact's first salutation record (getnum2) into setCall, so the range below
        // uses current salutations.
        for (ContactListViewEntity c : mList)
        {
            List<Linkman> linkman = DB_Constant.getInstance(getActivity()).getAlldata4nick(c.getContactId() + "", "3");
            if (linkman.size() > 0)
            {
                c.setCall(linkman.get(0).getnum2());
            }
        }
        if (contentnum == 0)
        {
            // An empty text shows 0 characters and 0 parts.
            msmtextview.setText(contentnum + "字(" + (contentnum / 70 + 0) + "条)");
        } else
        {
            Integer minCount = null;
            Integer maxCount = null;
            try
            {
                // With the salutation on, the 7-character placeholder stands for each contact's
                // real salutation, so the shortest and longest salutations give a range. A contact
                // without one sets the minimum to 0.
                if (msmnick.getText().equals("已添加"))
                {
                    for (ContactListViewEntity c : mList)
                    {
                        if (c.getCall() != null && !c.getCall().equals(""))
                        {
                            if (minCount == null)
                            {
                                minCount = c.getCall().length();
                            }
                            if (maxCount == null)
                            {
                                maxCount = c.getCall().length();
                            }
                            if (c.getCall().length() < minCount)
                            {
                                minCount = c.getCall().length();
                            }
                            if (c.getCall().length() > maxCount)
                            {
                                maxCount = c.getCall().length();
                            }
                        } else
                        {
                            minCount = 0;
                        }
                    }
                    if (minCount == maxCount)
                    {
                        if (mList.size() == 0)
                        {
                            // No contacts: the placeholder is subtracted and the parts are
                            // computed at 70 characters each.
                            msmtextview.setText((contentnum - 7) + "字(" + ((contentnum - 8) / 70 + 1) + "条)");
                        } else
                        {
                            // For example, with salutations of 2 characters and 17 counted
                            // characters, both (2+17-7)/70 give 0, so the label shows 13字(1条).
                            if (((minCount + contentnum - 7) / 70) == ((maxCount + contentnum - 7) / 70))
                            {
                                msmtextview.setText((minCount + contentnum - 6) + "字(" + ((maxCount + contentnum - 7) / 70 + 1) + "条)");
                            } else
                            {
                                msmtextview.setText((minCount + contentnum - 6) + "-" + (maxCount + contentnum - 6) + "字(" + ((minCount + contentnum - 7) / 70 + 1) + "-" + ((maxCount + contentnum - 7) / 70 + 1)
                                        + "条)");
                            }
                        }
                    } else
                    {
                        // A minimum of 0 becomes -1 and a missing maximum becomes -1 before the
                        // range is shown; when the minimum is -1, only one character count is
                        // printed.
                        minCount = minCount == 0 ? -1 : minCount;
                        maxCount = maxCount == null ? -1 : maxCount;
                        if (((minCount + contentnum - 7) / 70) == ((maxCount + contentnum - 7) / 70))
                        {
                            if (minCount == -1)
                            {
                                msmtextview.setText((minCount + contentnum - 6) + "字(" + ((maxCount + contentnum - 7) / 70 + 1) + "条)");
                            } else
                            {
                                msmtextview.setText((minCount + contentnum - 6) + "-" + (maxCount + contentnum - 6) + "字(" + ((maxCount + contentnum - 7) / 70 + 1) + "条)");
                            }
                        } else
                        {
                            msmtextview.setText((minCount + contentnum - 6) + "-" + (maxCount + contentnum - 6) + "字(" + ((minCount + contentnum - 7) / 70 + 1) + "-"
                                    + ((maxCount + contentnum - 7) / 70 + 1) + "条)");
                        }
                    }
                } else
                {
                    // Salutation off: parts are (n-1)/70+1, so 70 characters gives 1 part and 71
                    // gives 2.
                    msmtextview.setText(contentnum + "字(" + ((contentnum - 1) / 70 + 1) + "条)");
                }
            }
            catch (Exception e)
            {
                // On failure the count falls back to tagContent's length, and tagContent is then
                // cleared so it applies only once.
                msmtextview.setText(tagContent.length() + "字(" + ((tagContent.length() - 1) / 70 + 1) + "条)");
                tagContent = "";
                e.printStackTrace();
            }
        }
    }

    /** 编辑签名部分时的处理：插入的文字放回签名之前，删除签名时取消签名 */
    public void disSignString(int startLength, int endLength, int num, String beforeContent, String con)
    {
        String now = "";
        if (startLength < endLength)
        {
            // Characters typed inside the signature are moved before it: the old text minus the
            // signature, then the typed characters, then the signature, with the cursor before the
            // signature. For example, with old text "Hi[S]" and signature "[S]", typing x inside
            // it gives "Hix[S]" and cursor 3.
            String m = new String(mSmsContentEditText.getText().toString().toCharArray(), num - Math.abs(endLength - startLength), Math.abs(endLength - startLength));
            now = new String(beforeContent.toCharArray(), 0, beforeContent.length() - mSignNameTextView.getText().toString().length()) + m + mSignNameTextView.getText().toString();
            SpannableStringBuilder stype = new SpannableStringBuilder(now);
            if (msmnick.getText().toString().equals("已添加"))
            {
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), now.length() - mSignNameTextView.getText().toString().length(), now.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else
            {
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), now.length() - mSignNameTextView.getText().toString().length(), now.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mSmsContentEditText.setText(stype);
            mSmsContentEditText.setSelection(now.length() - mSignNameTextView.getText().toString().length());
        } else if (num > now.length() - mSignNameTextView.getText().toString().length() && !con.equals(""))
        {
            try
            {
                // Keeps the current text up to its length minus the signature length plus one,
                // which removes what is left of the signature after one character went. For
                // example, a body of 5 with a 4-character signature leaves 8 characters, of which
                // the first 5 are kept.
                String all = new String(con.toCharArray(), 0, con.length() - mSignNameTextView.getText().toString().length() + 1);
                mSignNameTextView.setText("不使用签名");
                signString = "";
                issendsetEditor.putString("sign_string", signString.replace(" ", ""));
                issendsetEditor.commit();
                SpannableStringBuilder stype = new SpannableStringBuilder(all);
                if (msmnick.getText().toString().equals("已添加"))
                {
                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSmsContentEditText.setText(stype);
                } else
                {
                    mSmsContentEditText.setText(all);
                }
                mSmsContentEditText.setSelection(all.length());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private long getInputCount()
    {
        // Counts the whole visible text, so the callers treat the 7-character prefix as part of
        // this number.
        return Task.calculateLength(mSmsContentEditText.getText().toString());
    }

    /** 添加联系人后发送联系人信息 */
    private void selpeople()
    {
        // All three strings are rebuilt from scratch in mList order. For example, contacts with
        // ids 5 and 9 give client_2 "5,9", with names and numbers joined in the same order.
        name = "";
        num = "";
        client_2 = "";
        for (int i = 0; i < mList.size(); i++)
        {
            String id = mList.get(i).getContactId() + "";
            String key1 = mList.get(i).getNumber();// 取得电话号码
            String name1 = mList.get(i).getName();
            if (!client_2.equals(""))
            {
                id = client_2 + "," + id;
            }
            client_2 = id;

            if (!name.equals(""))
            {
                name1 = name + "," + name1;

            }
            name = name1;
            if (!num.equals(""))
            {
                key1 = num + "," + key1;
            }
            num = key1;
        }
        // 当联系人个数大于0的时候
        if (mList.size() > 0)
        {
            // 为联系人个数进行赋值
            mSeleCountTextView.setText("等" + mList.size() + "人");
            mSeleCountTextView.setVisibility(View.VISIBLE);
            // Names are shown only when there is at least one contact; otherwise the hint text
            // returns and the settings entry is hidden.
            setSelectName();
        } else
        {
            mSeleCountTextView.setVisibility(View.GONE);
            mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
            mSeleContactTv.setText("选择联系人");
            toptext.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the contact label with up to three distinct names. Names from selectList come first in
     * its order, cut after 6 characters with "...". Remaining places are then filled from contacts
     * not in selectList, cut after 7 characters.
     */
    public void setSelectName()
    {
        String seleName = "";
        int count = 0;
        if (selectList.size() > 0)
        {
            Map<String, String> nameMap = new HashMap<String, String>();
            for (String s : selectList)
            {
                for (ContactListViewEntity c : mList)
                {
                    if (String.valueOf(c.getContactId()).equals(s))
                    {
                        // Contacts with the same name are shown once; the name map also keeps
                        // count from growing on duplicates.
                        if (nameMap.containsKey(c.getName()))
                        {
                            continue;
                        }
                        nameMap.put(c.getName(), "");
                        count++;
                        String name = "";
                        if (c.getName().length() > 6)
                        {
                            name = c.getName().substring(0, 6) + "...";
                        } else
                        {
                            name = c.getName();
                        }
                        if (seleName.equals(""))
                        {
                            seleName = name;
                        } else
                        {
                            seleName += "," + name;
                        }
                    }
                    if (count == 3)
                    {
                        break;
                    }
                }
                if (count == 3)
                {
                    break;
                }
            }
            // The fill-up pass runs only when fewer than three names were found and not every
            // contact is already shown.
            if (count != mList.size() && count != 3)
            {
                for (ContactListViewEntity cc : mList)
                {
                    if (count != 3)
                    {
                        if (!selectList.contains(String.valueOf(cc.getContactId())))
                        {
                            count++;
                            String name = "";
                            if (cc.getName().length() > 7)
                            {
                                name = cc.getName().substring(0, 7) + "...";
                            } else
                            {
                                name = cc.getName();
                            }
                            if (seleName.equals(""))
                            {
                                seleName = name;
                            } else
                            {
                                seleName += "," + name;
                            }
                        }
                    } else
                    {
                        break;
                    }
                }
            }
        } else
        {
            count = 0;
            Map<String, String> nameMap = new HashMap<String, String>();
            // Without earlier selections, the first three distinct names in mList order are used.
            for (int i = 0; i < mList.size() && count < 3; i++)
            {
                if (!nameMap.containsKey(mList.get(i).getName()))
                {
                    nameMap.put(mList.get(i).getName(), "");
                    count++;
                } else
                {
                    continue;
                }
                String name = "";
                try
                {
                    if (mList.get(i).getName().length() > 6)
                    {
                        name = mList.get(i).getName().substring(0, 6) + "...";
                    } else
                    {
                        name = mList.get(i).getName();
                    }
                    if (seleName.equals(""))
                    {
                        seleName = name;
                    } else
                    {
                        seleName += "," + name;
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Warns about missing salutations whenever the selection label is rebuilt.
        noticnick();// 判断通讯录中name是否存在
        mSeleContactTv.setTextColor(getResources().getColor(R.color.dark));
        mSeleContactTv.setText(seleName);
    }

    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Activity activity = getActivity();

        switch (requestCode)
        {
        // 打开联系人页面
        case 0:
            // The contact picker changed mList, so the count and the joined strings are rebuilt.
            if (resultCode == activity.RESULT_OK)
            {
                setMessageCount();
                selpeople();
            }
            break;
        // 选择签名页面
        case 1:
            // Reset on every return, even when the dialog was cancelled, so the signature row can
            // be tapped again.
            hasClick = false;
            if (resultCode == activity.RESULT_OK)
            {
                // Spaces are removed from the chosen signature; result is set so the setText calls
                // below skip the watcher repair.
                signString = data.getExtras().getString("select").replace(" ", "");
                String oldSign = issendsetSharedPreferences.getString("sign_string", "");
                String theString = "";
                result = true;
                if (signString.equals(""))// 判断是否为不添加签名
                {
                    // Choosing no signature removes the old one, but only when the text still ends
                    // with it; with the salutation on, the prefix colour is applied again.
                    if (!oldSign.equals(""))// 判断原来的签名是否为空
                    {
                        // Removes the old signature only while the text still ends with it.
                        String cur = mSmsContentEditText.getText().toString();
                        theString = cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur;
                        if (msmnick.getText().equals("已添加"))// 是否添加称呼
                        {
                            SpannableStringBuilder stype = new SpannableStringBuilder(theString + signString);
                            stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mSmsContentEditText.setText(stype);

                        } else
                        {
                            mSmsContentEditText.setText(theString);
                        }
                        mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
                    }
                } else
                {
                    // A different signature replaces the old one at the end. For example, "Hi[A]"
                    // with old "[A]" and new "[B]" becomes "Hi[B]", and the cursor is set to 2,
                    // before the signature.
                    if (!oldSign.equals(signString))// 判断与前面签名是否相同
                    {
                        String cur = mSmsContentEditText.getText().toString();
                        theString = (cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur) + signString;
                        mSignNameTextView.setText(signString);
                        if (msmnick.getText().equals("已添加"))// 是否添加称呼
                        {
                            SpannableStringBuilder stype = new SpannableStringBuilder(theString);
                            stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), theString.length() - signString.length(), theString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mSmsContentEditText.setText(stype);
                        } else
                        {
                            SpannableStringBuilder stype = new SpannableStringBuilder(theString);
                            stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), theString.length() - signString.length(), theString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mSmsContentEditText.setText(stype);
                        }
                        mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - signString.length());
                    } else
                    {
                        mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - signString.length());
                    }
                }
                // The watcher is re-armed, and the choice is saved without spaces.
                result = false;
                issendsetEditor.putString("sign_string", signString.replace(" ", ""));
                issendsetEditor.commit();
            }
            break;
        // 定时发送日期跳转页面
        case 2:
            if (resultCode == activity.RESULT_OK)
            {
                dataTimeString = data.getExtras().getString("data_time");
                sele_fes = data.getExtras().getBoolean("sele_fes");
                if (sele_fes)
                {
                    fesname = data.getExtras().getString("fesname");
                }
                // Recurrence fields are replaced only when the picker sent them; otherwise earlier
                // or default values remain.
                if (data.getExtras().getString("xuanHuanLeiXing") != null)
                {
                    xunHuanRiLiXingZhi = data.getExtras().getString("xuanHuanLeiXing");//循环农历公历类型
                    xunHuanZhouQi = data.getExtras().getString("xunHuanZhouQi");//循环周期
                    xunHuanZhouJi = data.getExtras().getString("xunHuanZhouJi");//循环周期时间
                }
                System.out.println("dataTimeString=" + dataTimeString + "结束....");
                Log.i("选择的日期和时间", "选择的日期和时间 = " + dataTimeString + "---" + sele_fes + "---" + fesname);
                timeMsm();

            }
            break;
        case 3:
            break;
        case 4:
            if (resultCode == activity.RESULT_OK)
            {
                // "continue_send" repeats the handler step chosen by index and is_nowsend; ownword
                // was already cleared when the warning opened.
                if (data.getExtras().getString("send_warn").equals("continue_send"))
                {
                    switch (index)
                    {
                    // 按公历多次发送
                    case 3:
                        mhandler.sendEmptyMessage(4);
                        break;
                    // 按农历多次发送
                    case 4:
                        mhandler.sendEmptyMessage(4);
                        break;
                    // 定时发送
                    case 0:
                    default:
                        // 立即发送
                        if (!is_nowsend)
                        {
                            mhandler.sendEmptyMessage(2);
                        } else
                        {
                            mhandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
            break;
        case 5:
            if (resultCode == getActivity().RESULT_OK)
            {
                String seleSms = data.getExtras().getString("sele_sms");
                // Set so the library text is written without watcher repair; checkNickSign then
                // adds the prefix and signature around it.
                result = true;
                mSmsContentEditText.setText(seleSms);
                checkNickSign();
            }
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static version of getSpSettings; frequency is only defaulted here, not read again from
     * preferences.
     */
    public static void checkContact()
    {
        toponehour = issendsetSharedPreferences.getString("onehour", "");
        toponeday = issendsetSharedPreferences.getString("oneday", "");
        checkMax = issendsetSharedPreferences.getBoolean("send_switch", true);
        if (toponehour.equals(""))
        {
            toponehour = "75";
        }
        if (toponeday.equals(""))
        {
            toponeday = "375";
        }
        if (frequency.equals(""))
        {
            frequency = "0";
        }
    }

    private void timeMsm()
    {
        // A result of 10086 reopens SelectDateActivity as request 2; a positive result saves the
        // task. Otherwise the task is saved only when the picked entry is a festival, and the user
        // is told the time has passed in all other cases.
        long l = DoDateTime.getTime("0", dataTimeString);
        if (l != 10086)
        {
            if (l > 0)
            {
                saveTiming(index);
            } else
            {
                if (sele_fes)
                {
                    // Integer.valueOf on the first four characters drops any leading zeros of the
                    // year, and characters 4 to 15 are appended, so anything past index 16 is cut.
                    dataTimeString = Integer.valueOf(dataTimeString.substring(0, 4)) + dataTimeString.substring(4, 16);
                    System.out.println("dataTimeString=" + dataTimeString + "结束");
                    saveTiming(index);
                } else
                {
                    Toast.makeText(getActivity(), "时间已过期", Toast.LENGTH_SHORT).show();
                }
            }
        } else
        {
            Intent timing = new Intent(getActivity(), SelectDateActivity.class);
            timing.putExtra("data", Task.getTodayDate().substring(0, 10));
            startActivityForResult(timing, 2);
        }
    }

    /** 短信立即发送 */
    public void sendservice()
    {
        // Flagged before the row is inserted, for SendListFragment to read.
        SendListFragment.isRunning = true;
        RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "短信立即发送创建开始", false, Config.YEWURIZHI);
        riZhiBiaoDao.insert(riZhiZhaiYao);
        String isnick = "";
        if (is_nick)
        {
            isnick = "@联系人称呼，";
        } else
        {
            isnick = "";
        }

        // The insertion moment is split at its space into date and time columns.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String chaRuShiJian = sDateFormat.format(new java.util.Date());

        // The stored text is the prefix placeholder when the salutation is on, plus the stripped
        // body; the signature goes in its own column, and the contacts go in as the joined id and
        // number strings.
        DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu("手机发送", "手机", "立即发送", "", "短信立即发送", client_2, num, isnick + inputString, chaRuShiJian.split(" ")[0], chaRuShiJian.split(" ")[1],
                false, "", "", "", "", "", "", "", "", false, "", chaRuShiJian.split(" ")[0], false, signString, "1", "");
        duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
        Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT).show();
        clearncontent();
        riZhiZhaiYao.setRiZhiNeiRong("短信立即发送创建完成");
        riZhiBiaoDao.insert(riZhiZhaiYao);
    }

    private void clearncontent()
    {
        // Clears the picker's shared selection state so the next contact pick starts empty.
        if (MyContactActivity.sendList.size() > 0)
        {
            MyContactActivity.sendList.clear();
        }
        for (GroupListEntity entity : MyContactActivity.group)
        {
            entity.setHasSelect(false);
        }
        MyContactActivity.map.clear();
        name = "";
        num = "";
        client_2 = "";
        content = "";
        dataTimeString = "";

        // Clearing the box runs through the watcher; mList is emptied in place, so
        // DuanXinFaSongActivity.mList is emptied too when both still point to the same list.
        mSmsContentEditText.setText("");
        mList.clear();
        groupMap = new HashMap<String, String>();
        grouphistoryMap = new HashMap<String, String>();
        mSeleCountTextView.setVisibility(View.GONE);
        mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
        mSeleContactTv.setText("选择联系人");
        // Switches the home pager to page 1 and refreshes the send list.
        SmsSendHomeFragment.mSmsSendHomeViewPager.setCurrentItem(1);
        toptext.setVisibility(View.GONE);
        if (sendListFragment == null)
        {
            sendListFragment = new SendListFragment();
        }
        sendListFragment.up();
        // Re-applies the prefix and signature to the now empty box for the next message.
        checkNickSign();
    }

    private int gettopvaule(String nowtimeString)
    {
        onehouevaule = 0;
        onedayvaule = 0;
        if (nowtimeString.equals(""))
        {
            Date dat = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            nowtimeString = dateFormat11.format(dat);
        }

        String[] nums = num.split(",");
        onehouevaule = onehouevaule + nums.length;
        onedayvaule = onedayvaule + nums.length;

        List<TimerMsm> mdataList = DBTimerMsm.getdata_All("data1", getActivity());
        Task.sortlist(mdataList);
        System.out.println("nowtimeString___:" + nowtimeString + "--" + mdataList.size());
        for (int i = 0; i < mdataList.size(); i++)
        {
            if (mdataList.get(i).getString("type").equals("5") || mdataList.get(i).getString("type").equals("6") && mdataList.get(i).getString("sendtime").length() == 16)
            {
                long onehour = Date_Time.getTime(nowtimeString, mdataList.get(i).getString("sendtime"));
                System.out.println("onehour___:" + onehour + "---" + mdataList.get(i).getString("sendtime"));
                if (nowtimeString.substring(0, 10).equals(mdataList.get(i).getString("sendtime").substring(0, 10)))
                {
                    if (mdataList.get(i).getString("name").contains(","))
                    {
                        String[] nameStr = mdataList.get(i).getString("name").split(",");
                        onedayvaule = onedayvaule + nameStr.length;
                    } else
                    {
                        onedayvaule++;
                    }
                }
                if (onehour <= ONEHOUR && onehour >= ONEHOUR1)
                {
                    if (mdataList.get(i).getString("name").contains(","))
                    {
                        String[] nameStr = mdataList.get(i).getString("name").split(",");
                        onehouevaule = onehouevaule + nameStr.length;
                    } else
                    {
                        onehouevaule++;
                    }
                }
            }
        }
        if (Integer.valueOf(toponeday) > onedayvaule)
        {// 一天内
            ishour = true;
            return Integer.valueOf(toponehour) - onehouevaule;
        } else
        {
            // 判断当天和一小时的内容条数哪个较小
            if (Integer.valueOf(toponeday) - onedayvaule < Integer.valueOf(toponehour) - onehouevaule)
            {
                ishour = false;
                return Integer.valueOf(toponeday) - onedayvaule;
            } else
            {
                ishour = true;
                return Integer.valueOf(toponehour) - onehouevaule;
            }
        }
    }

    /**
     * An empty string means today; otherwise the date is parsed as yyyy-MM-dd. Calendar numbers
     * days from 1 for Sunday to 7 for Saturday, so the default case gives Sunday.
     */
    public String getDayofweek(String date)
    {
        String xingQi = "";
        Calendar cal = Calendar.getInstance();
        if (date.equals(""))
        {
            cal.setTime(new Date(System.currentTimeMillis()));
        } else
        {
            cal.setTime(new Date(getDateByStr2(date).getTime()));
        }

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek)
        {
        case 2:
            xingQi = "周一";
            break;
        case 3:
            xingQi = "周二";
            break;
        case 4:
            xingQi = "周三";
            break;
        case 5:
            xingQi = "周四";
            break;
        case 6:
            xingQi = "周五";
            break;
        case 7:
            xingQi = "周六";
            break;
        default:
            xingQi = "周日";
            break;
        }
        return xingQi;

    }

    /**
     * Parses yyyy-MM-dd; when parsing fails, the stack trace is printed and null is returned.
     */
    @SuppressLint("SimpleDateFormat")
    public Date getDateByStr2(String dd)
    {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try
        {
            date = sd.parse(dd);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 短信定时发送与循环发送
     */
    private void saveTiming(int index)
    {
        // Flagged before the row is inserted, as in sendservice.
        SendListFragment.isRunning = true;
        String nick = "";
        if (is_nick)
        {
            nick = "@联系人称呼，";
        }
        // Index 0 stores a single timed send; any other index stores a recurring one.
        switch (index)
        {
        // 定时发送
        case 0:

            RiZhiZhaiYao riZhi = new RiZhiZhaiYao("", "短信发送任务表", "", "短信定时发送创建开始", false, Config.YEWURIZHI);
            riZhiBiaoDao.insert(riZhi);
            Log.v("msg", "定时任务生成...............");
            // dataTimeString's part before the first space is stored as the send date and the part
            // after it as the time.
            DuanXinFaSongRenWu duanXinFaSongRenWu01 = new DuanXinFaSongRenWu("手机发送", "手机", "定时发送", "", "短信定时发送", client_2, num, nick + inputString, dataTimeString.split(" ")[0],
                    dataTimeString.split(" ")[1], false, "", "", "", "", "", "", "", "", false, "", dataTimeString.split(" ")[0], false, signString, "1", "");
            duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu01);
            riZhi.setRiZhiNeiRong("短信定时发送创建完成");
            riZhiBiaoDao.insert(riZhi);
            break;
        // 循环发送
        default:
            RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "短信循环发送创建开始", false, Config.YEWURIZHI);
            riZhiBiaoDao.insert(riZhiZhaiYao);
            Log.v("msg", "循环任务生成.............");
            String GongLiRiQi;
            // For lunar recurrence, the picked lunar date is converted to a solar date for the
            // separate solar column; month and day come from the second and third dash-separated
            // fields of the picked date.
            if (xunHuanRiLiXingZhi.equals("按农历循环")) {
            	GongLiRiQi = SolarLunarChange.lunarTosolar(dataTimeString.split(" ")[0]);
            }else{
            	GongLiRiQi = dataTimeString.split(" ")[0];
            }
            DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu("手机发送", "手机", "短信发送", "", "短信多次发送", client_2, num, nick + inputString, dataTimeString.split(" ")[0], dataTimeString.split(" ")[1],
                    true, xunHuanRiLiXingZhi, xunHuanZhouQi, dataTimeString.split(" ")[0].split("-")[1], dataTimeString.split(" ")[0].split("-")[2], xunHuanZhouJi, "", "", "", false, "",
                    GongLiRiQi, false, signString, "1", "");
            duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
            riZhiZhaiYao.setRiZhiNeiRong("短信循环发送创建完成");
            riZhiBiaoDao.insert(riZhiZhaiYao);
            break;

        }
        // Both branches end by confirming and then resetting the page, contacts and shared
        // selection.
        Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT).show();
        clearncontent();
    }
}
