/*
 * Creates or edits a birthday care SMS task. The user picks contacts, writes a message that can
 * carry an "@联系人称呼，" prefix and a trailing signature, and sets a recurrence (每年, 今年, 每月), month,
 * day and hour on wheel pickers in solar or lunar mode. onCreate reads the intent and queues a
 * message. Its handler builds the solar wheels, then either loads the care being edited
 * (initEditData, editSolarCalendar) or prepares a new one (initData, plus the lunar picker through
 * LunarCalendar). Many fields are static and shared with the static setT and with other screens,
 * so mList, year_c, month_c, day_c and timeString outlive one instance; onDestroy clears part of
 * that state. checkTheData validates the input, builds a DuanXinFaSongRenWu, replaces any edited
 * row through DuanXinFaSongRenWuDao and finishes with a "back" result, while the clicks handled in
 * onClick are logged through ShiJianCaiJiDao.
 */
package com.v28.activity.fragment.customcare.activity;

import activity.BaseActivity;
import activity.SMSLibraryActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.FavoritesEntity;
import client.Linkman;
import client.SmsLibraryExplvEntity;
import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.OnWheelChangedListener;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.v2.activity.CallSet;
import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v2.client.ContactListViewEntity;
import com.v2.common.ContactDao;
import com.v2.common.DoDateTime;
import com.v2.fragment.SmsSendFragment;
import com.v28.activity.fragment.customcare.utils.WheelMain;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.Cal_LunarChange;
import tools.Cal_SpecialCalendar;
import tools.SolarLunarChange;

/**
 * 新建或编辑生日关怀
 */
public class BirthdayCareNewOrEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Solar/lunar toggle container; its background switches between the left and right drawables
     * to mark which calendar is active.
     */
    private LinearLayout mCalendarChangeLayout;

    private RelativeLayout id_signature_layout_btn;// 签名按钮布局
    /**
     * Holds either the chosen signature or "不使用签名"; the text watcher and disSignString use the
     * length of this text to locate the signature at the end of the SMS box.
     */
    private TextView mSignNameTextView;// 签名文字显示控件

    //短信内容编辑框
    private EditText mSmsContentEditText;

    /**
     * Static so the static setT can rewrite the schedule summary; initViews binds it and
     * LunarCalendar hands it to the lunar picker.
     */
    public static TextView id_sele_family_tv;// 时间显示控件
    /**
     * Its text, "已添加" or "不添加", doubles as the nickname state that the text watcher,
     * setMessageCount and disSignString compare against.
     */
    private TextView msmnick;
    private RelativeLayout sel_msmnick;

    private TextView msmcollect;
    private TextView msmtextview;// 短信字数显示
    private TextView id_describe_tv;
    private TextView id_sele_tv;
    private TextView title_tv;
    private TextView tv_left, tv_right;// 公历、农历布局选择
    private FrameLayout mSolarCalendarLayout, mLunarCalendarLayout;// 公历、农历布局

    private CheckBox id_add_title_switch_cb;// 添加称呼开关

    private Button id_confirm_btn;
    private Button id_cancel_btn;
    private Button id_del_care_btn;// 删除关怀按钮

    /**
     * Passed through to delCare only.
     */
    private String type = "8";
    private String inputString = "";

    /**
     * Takes different shapes over time: "yyyy-M-d" for today, a zero-padded "yyyy-MM-dd" built
     * from the wheels in checkTheData, or the lunar conversion of the picker's solar date when the
     * lunar layout is shown.
     */
    private String dateString = "";
    /**
     * Empty means no signature; the picker's "不使用签名" placeholder is turned into "" only when
     * checkTheData saves.
     */
    private String signString = "";

    /**
     * Static hour string in the "HH:00" form used by tm, e.g. "09:00"; the wheel listeners and
     * setT append it to the summary text.
     */
    private static String timeString = "";

    //****************************公历日期start*****************************
    private WheelView ww_right;
    /**
     * Looked up by id in SolarCalendar: passw_3 is the recurrence wheel ww_Y, passw_1 the month,
     * passw_2 the day and passw_4 the hour.
     */
    private WheelView ww_D;
    private WheelView ww_M;
    private WheelView ww_Y;
    private WheelView ww_T;

    /**
     * Summary prefix "每年", "今年" or "每月", chosen from the recurrence wheel index.
     */
    private static String yearStr = "";
    /**
     * Static text that initViews puts into the SMS box when non-empty; setMessageCount uses its
     * length as a fallback count and then clears it.
     */
    public static String tagContent = "";

    /**
     * Static and read by setT. year_c mostly holds the recurrence wheel index, but the lunar tab
     * and editSolarCalendar overwrite it with the calendar year before building data_2.
     */
    private static int year_c = 0;
    private static int month_c = 0;
    private static int day_c = 0;
    /**
     * Calendar year parsed from dateString in SolarCalendar and from today in checkTheData;
     * changedM needs it for leap-year day counts.
     */
    private static int year = 0;
    //****************************公历日期end*****************************

    private String id_db = "";// 数据库id
    private String contactId = "";// 联系人id
    private String contactName = "";
    private String contactNum = "";// 联系人号码
    private String nickString = "";
    /**
     * Static list of selected contacts: initEditData refills it from the saved ID and number
     * lists, checkTheData joins it into the saved task and onDestroy clears it.
     */
    public static List<ContactListViewEntity> mList = new ArrayList<ContactListViewEntity>();// 已选的联系人
    /**
     * Static default that editedCare returns when the intent has no "num" index.
     */
    public static DuanXinFaSongRenWu l = new DuanXinFaSongRenWu();// 待编辑的关怀
    private String titleString = "生日";
    /**
     * Recurrence wheel index as a string: "0" 每年, "1" 今年, "2" 每月, the same order as the ws array
     * in SolarCalendar.
     */
    private String circulation = "0";
    /**
     * A non-empty "edit" extra puts the screen in edit mode, which changes the handler path, the
     * branch LunarCalendar takes and the fallback date in SolarCalendar.
     */
    private String edit = "";
    /**
     * Filled in SolarCalendar with 24 hour strings from "00:00" to "23:00", so a wheel index
     * equals the hour.
     */
    private String[] tm = null;
    /**
     * Preferences file "isguide" holds "is_nick" and "sign_string"; the preferences and their
     * editor are static, so every instance writes through the same editor.
     */
    private static SharedPreferences issendsetSharedPreferences;
    /**
     * Toggled by the nickname row and restored from the "is_nick" preference in initData;
     * checkTheData overwrites it from the checkbox before saving.
     */
    private boolean is_nick = false;
    private static SharedPreferences.Editor issendsetEditor;

    private String isaddname = "0";
    /**
     * Raw JSON from the last getData request, written on the worker thread.
     */
    private String listData = null;

    // 防止重复点击签名
    private boolean hasClick = false;

    private Cal_SpecialCalendar calendarHelper = new Cal_SpecialCalendar();
    /**
     * Set only in edit mode, by initEditData or the SolarCalendar fallback; when non-null, saving
     * deletes its row first and the delete button uses its ID.
     */
    private DuanXinFaSongRenWu linkMan = null;
    private String pageName = "创建生日";
    /**
     * One record object is reused for all events: each click sets a new event name and inserts the
     * record through dao.
     */
    private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;
    //创建数据库对象
    private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = null;
    /**
     * Calendar type stored with the care, decided when saving by whether the lunar layout is
     * visible.
     */
    private String xunHuanRiLiXingZhi = "按公历循环";

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_new_care_layout);
        //初始化SharedPreferences
        issendsetSharedPreferences = getApplication().getSharedPreferences("isguide", MODE_PRIVATE);
        issendsetEditor = issendsetSharedPreferences.edit();
        edit = getIntent().getStringExtra("edit");//判读编辑页面
        dao = new ShiJianCaiJiDao(getApplication());
        duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(getApplication());
        eventRecord.setPageName(pageName);
        initViews();
        // Boolean.parseBoolean returns false for a missing extra, so without "isGongLi" a passed
        // date is treated as lunar; with no date passed at all, solar is forced below.
        isGongLi = Boolean.parseBoolean(getIntent().getStringExtra("isGongLi"));
        data_2 = getIntent().getStringExtra("data");
        if (data_2 != null && !data_2.equals("")) {
            // A date under 9 characters is taken to lack a year, e.g. "5-8" or "05-08", and gets
            // the current year and a dash in front; a missing date becomes today in "yyyy-M-d".
            if (data_2.length() < 9) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
                data_2 = sDateFormat.format(new java.util.Date()) + "-" + data_2;
            }
        } else {
            isGongLi = true;
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-M-d");
            data_2 = sDateFormat.format(new java.util.Date());
        }
        System.out.println("传递的日期:" + data_2 + "结束....");
        // The target of 500 uptime milliseconds is already past, so the handler runs on the next
        // turn of the main looper, after onCreate has returned.
        handler.sendMessageAtTime(new Message(), 500);//初始化事件
    }

    /**
     * Date that feeds the pickers; LunarCalendar pads it to "yyyy-MM-dd", and isGongLi or isClick
     * decides whether it is read as a solar or a lunar date.
     */
    private String data_2 = "";
    private String ls = "0";
    /**
     * "1" when the care repeats by the lunar calendar and "0" otherwise; set in editSolarCalendar
     * and editNewSolarCalendar.
     */
    private String xunHuanXingZhi = "";
    /**
     * Re-entrancy guard for mMsmEditWatcher: onTextChanged flips it, so a user edit is processed,
     * the nested change caused by its own setText is skipped, and afterTextChanged resets it.
     */
    private boolean result = false;
    /**
     * Set once the user taps the lunar tab; in edit mode it tells LunarCalendar that data_2 is now
     * a solar date.
     */
    private boolean isClick = false;
    /**
     * True means data_2 is solar; LunarCalendar sets it to true after converting a lunar date, so
     * later rebuilds from the picker's solar value take the solar branch.
     */
    private boolean isGongLi = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Must run first: the edit and new-care paths set items on the wheels created here and
            // read the month_c, day_c and year it parses.
            SolarCalendar();//初始化日期
            if (edit != null && !edit.equals("")) {
                initEditData();
                editSolarCalendar();
            } else {
                //初始化事件
                initData();
                // A new care whose date came as lunar (isGongLi false) opens on the lunar picker;
                // otherwise the solar wheels stay visible.
                if (!isGongLi) {
                    editNewSolarCalendar();
                }
            }
        }
    };

    private TextWatcher mMsmEditWatcher = new TextWatcher() {
        private long contentnum = 0;
        private String con = "";
        private String beforeContent = "";
        // startLength and beforeContent are captured before the change and endLength after it, so
        // endLength - startLength is the number of characters inserted (positive) or removed.
        private int startLength = 0, endLength = 0;

        @Override
        public void afterTextChanged(Editable s) {
            //计算短信字数和条数
            contentnum = getInputCount();

            //显示短信字数和条数
            setMessageCount();
            // Reset after any nested setText has finished, re-arming the guard for the next user
            // edit; onActivityResult setting it to true makes the next change skip once.
            result = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            startLength = mSmsContentEditText.getText().toString().length();
            beforeContent = mSmsContentEditText.getText().toString();
        }

        @SuppressLint({"NewApi", "NewApi"})
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            endLength = mSmsContentEditText.getText().toString().length();
            int num = mSmsContentEditText.getSelectionStart();
            con = mSmsContentEditText.getText().toString();

            // The setText calls below re-enter this method, flip result back to false and are
            // skipped, so a rebuild does not process its own change.
            result = !result;
            if (result) {
                if (msmnick.getText().toString().equals("已添加")) {
                    // The prefix is 7 characters long, so this branch handles a caret from index 0
                    // to 7, inside or just after the prefix.
                    if (num <= "@联系人称呼，".length()) {
                        // Acts when the text shrank or when the first 7 characters are no longer
                        // the prefix, that is when the user typed into the prefix or deleted part
                        // of it.
                        if (startLength >= endLength || !(new String(mSmsContentEditText.getText().toString().toCharArray(), 0, "@联系人称呼，".length()).equals("@联系人称呼，"))) {
                            if (mSignNameTextView.getText().toString().equals("不使用签名")) {//不使用签名
                                // Typed characters ending at the caret are taken out and placed
                                // right after the prefix, followed by the old text after it;
                                // typing "a" with the caret at 3 gives prefix + "a" + old body,
                                // with the caret at 8.
                                if (startLength < endLength) {
                                    String addString = new String(mSmsContentEditText.getText().toString().toCharArray(), num - Math.abs(endLength - startLength), Math.abs(
                                        endLength - startLength));
                                    String allContent = "@联系人称呼，" + addString + new String(beforeContent.toCharArray(), "@联系人称呼，".length(), beforeContent.length() - "@联系人称呼，".length());
                                    SpannableStringBuilder stype = new SpannableStringBuilder(allContent);
                                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mSmsContentEditText.setText(stype);
                                    mSmsContentEditText.setSelection("@联系人称呼，".length() + addString.length());
                                } else {
                                    // A deletion with the caret still inside the prefix is read as
                                    // removing the nickname: the label switches to "不添加", is_nick
                                    // flips and is persisted, and leading characters are cut from
                                    // the text.
                                    if (num < "@联系人称呼，".length() && !con.equals("")) {
                                        try {
                                            msmnick.setText("不添加");
                                            is_nick = !is_nick;
                                            issendsetEditor.putBoolean("is_nick", is_nick);
                                            issendsetEditor.commit();//提交
                                            String all = new String(con.toCharArray(), 6, con.length() - 6);
                                            mSmsContentEditText.setText(all);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {//使用签名
                                // Same rebuild as the branch without a signature, but the
                                // signature at the end is coloured too; if the substring bounds
                                // fail, the fallback text is the prefix, the current text and the
                                // signature label joined together.
                                if (startLength < endLength) {
                                    String m = "";
                                    String allContent = "";
                                    try {
                                        m = new String(mSmsContentEditText.getText().toString().toCharArray(), Math.abs(num - Math.abs(endLength - startLength)), endLength - startLength);
                                        allContent = "@联系人称呼，" + m + new String(beforeContent.toCharArray(), "@联系人称呼，".length(), beforeContent.length() - "@联系人称呼，".length());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        allContent = "@联系人称呼，" + mSmsContentEditText.getText().toString() + mSignNameTextView.getText().toString();
                                    }
                                    SpannableStringBuilder stype = new SpannableStringBuilder(allContent);
                                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), allContent.length() - mSignNameTextView.getText().toString().length(), allContent.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mSmsContentEditText.setText(stype);
                                    mSmsContentEditText.setSelection("@联系人称呼，".length() + m.length());
                                } else {
                                    if (num < "@联系人称呼，".length() && !con.equals("")) {
                                        try {
                                            msmnick.setText("不添加");
                                            is_nick = !is_nick;
                                            issendsetEditor.putBoolean("is_nick", is_nick);
                                            issendsetEditor.commit();//提交
                                            String all = new String(con.toCharArray(), 6, con.length() - 6);
                                            SpannableStringBuilder stype = new SpannableStringBuilder(all);
                                            stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), all.length() - mSignNameTextView.getText().toString().length(), all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            mSmsContentEditText.setText(stype);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // With the caret past the prefix, only edits inside the trailing signature
                        // are handled; e.g. with 30 characters and a 5-character signature, a
                        // caret at 26 or later hands over to disSignString.
                        if (!mSignNameTextView.getText().toString().equals("不使用签名")) {//使用签名
                            if (num > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length()) {
                                disSignString(startLength, endLength, num, beforeContent, con);
                            } else {
                                if (startLength < endLength) {
                                    String str = new String(mSmsContentEditText.getText().toString().toCharArray(), num - Math.abs(startLength - endLength), Math.abs(
                                        startLength - endLength));
                                    String allContent = new String(beforeContent.toCharArray(), "@联系人称呼，".length(), beforeContent.length() - "@联系人称呼，".length());
                                    String Nick = "";
                                    if (mSignNameTextView.getText().toString().equals("不使用签名")) {
                                        Nick = "@联系人称呼，";
                                        allContent = Nick + allContent + str;
                                        SpannableStringBuilder stype = new SpannableStringBuilder(allContent);
                                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        mSmsContentEditText.setText(stype);
                                        mSmsContentEditText.setSelection(allContent.length());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // With the nickname off, only the signature zone is guarded.
                    if (!mSignNameTextView.getText().toString().equals("不使用签名")) {
                        if (num > mSmsContentEditText.getText().toString().length() - mSignNameTextView.getText().toString().length()) {
                            disSignString(startLength, endLength, num, beforeContent, con);
                        }
                    }
                }
            }
        }

    };

    /**
     * The care being edited: the entry of CustomCareDetailActivity.linkList at the "num" index
     * when one is given, else l.
     */
    private DuanXinFaSongRenWu editedCare() {
        // Integer.parseInt throws on a non-numeric "num", and get throws when the index is outside
        // linkList.
        String num = getIntent().getStringExtra("num");
        if (num != null && !num.equals("")) {
            return CustomCareDetailActivity.linkList.get(Integer.parseInt(num));
        }
        return l;
    }

    //编辑关怀
    public void initEditData() {
        id_describe_tv.setText("关怀对象");
        //title说明
        if (titleString == null || titleString.equals("")) {
            titleString = "修改关怀";
            title_tv.setText(titleString);
        } else {
            title_tv.setText("修改" + titleString);
        }

        linkMan = editedCare();

        contactId = getIntent().getStringExtra("constantid");

        title_tv.setText(titleString);
        // The nickname state of an edited care is inferred from whether its stored content
        // contains the prefix, not from a stored flag.
        isaddname = (linkMan.getDuanXinNeiRong().contains("@联系人称呼，") ? "1" : "0");
        if (isaddname == null || isaddname.equals("") || isaddname.equals("0")) {
            id_add_title_switch_cb.setChecked(false);
        } else {
            id_add_title_switch_cb.setChecked(true);
        }

        try {
            // The stored number and contact-ID lists are comma-separated and index-aligned; a
            // contact is restored only when both its ID and its number match an entry of
            // MyContactActivity.allList once spaces are removed. Fewer numbers than IDs throws,
            // and the catch then skips the rest of this block.
            String[] numArray = linkMan.getMuBiaoShouJiHaoMa().split(",");//获取联系人号码列表
            String[] idArray = linkMan.getMuBiaoLianXiRen().split(",");//获取联系人ID列表
            // Cleared first so that contacts left in the static list by an earlier screen are not
            // kept.
            mList.clear();
            for (int i = 0; i < idArray.length; i++) {
                String number = numArray[i];
                String name = idArray[i];
                for (ContactListViewEntity m : MyContactActivity.allList) {//匹配到联系人数据显示联系人
                    if (m.getContactId().replace(" ", "").equals(idArray[i].replace(" ", "")) && m.getNumber().replace(" ", "").equals(numArray[i].replace(" ", ""))) {
                        mList.add(m);//匹配到联系人添加数据
                    }
                }
            }
            signString = linkMan.getDuanXinQianMing();
            //判断是否有确认姓名
            nickString = (linkMan.getDuanXinNeiRong().contains("@联系人称呼，") ? "1" : "0");
            if (nickString.equals("1")) {
                msmnick.setText("已添加");
                nickString = "@联系人称呼，";
            } else {
                nickString = "";
                msmnick.setText("不添加");
            }
            if (signString == null || signString.equals("")) {
                mSignNameTextView.setText("不使用签名");
            } else {
                mSignNameTextView.setText(signString);
            }

            // Only a prefix at the very start is stripped for display, because the nickname state
            // re-adds it on save; content no longer than the prefix is shown as stored.
            if (linkMan.getDuanXinNeiRong().length() > "@联系人称呼，".length()) {
                if (linkMan.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")) {
                    mSmsContentEditText.setText(linkMan.getDuanXinNeiRong().replaceFirst("@联系人称呼，", ""));
                } else {
                    mSmsContentEditText.setText(linkMan.getDuanXinNeiRong());
                }
            } else {
                mSmsContentEditText.setText(linkMan.getDuanXinNeiRong());
            }
            mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These lookups run outside the try, so ContactDao.nameMap must hold the "id" extra and
        // "contactNum" must be present, or length() throws. An 11-character number shows as its
        // first 8 characters plus "...".
        contactId = getIntent().getStringExtra("id");
        contactNum = getIntent().getStringExtra("contactNum");
        String nameString = "";
        String numString = "";
        contactName = ContactDao.nameMap.get(contactId);//联系人名称
        if (contactName.length() > 8) {
            nameString = contactName.substring(0, 8) + "...";
        } else {
            nameString = contactName;
        }
        if (contactNum.length() > 8) {
            numString = contactNum.substring(0, 8) + "...";
        } else {
            numString = contactNum;
        }
        id_sele_tv.setText(nameString + " " + numString);
    }

    /**
     * 初始化模板
     */
    public void initSMS() {
        // Only the first "生日祝福" category is used because of the break. A cached template from it
        // is picked at random; with 5 cached entries the index is 0 to 4.
        List<SmsLibraryExplvEntity> listData = DB_VictorDatabase.getInstance(getApplication()).getSmsLibraryData1("生日祝福");
        FavoritesEntity item = new FavoritesEntity();
        if (listData.size() > 0) {
            for (SmsLibraryExplvEntity s : listData) {
                List<Linkman> linkman = DB_Constant.getInstance(getApplication()).getdatas5(s.getId());
                if (linkman.size() > 0) {
                    int size = linkman.size();
                    int index = (int) (Math.random() * size);
                    item.setId(linkman.get(index).getnum1());
                    item.setCat1_id(linkman.get(index).getnum2());
                    item.setCat2_id(linkman.get(index).getnum3());
                    item.setCat1(linkman.get(index).getnum4());
                    item.setCat2(linkman.get(index).getnum5());
                    item.setMsg(linkman.get(index).getnum7());
                    item.setChar_len(linkman.get(index).getnum8());
                    item.setCreated(linkman.get(index).getnum9());
                    mSmsContentEditText.setText(item.getMsg());
                    mSmsContentEditText.setSelection(item.getMsg().length());
                } else {
                    // No cached templates: when the network is available they are fetched for this
                    // category on a worker thread, and getData then calls back into initSMS on the
                    // UI thread.
                    if (Func.isNetworkAvailable(this)) {
                        getData(s.getId());
                    }
                }
                break;
            }
        } else {
            // No category rows at all: the category list is downloaded first.
            if (Func.isNetworkAvailable(this)) {
                getGroupData();
            }
        }
    }


    public void getGroupData() {
        new Thread() {
            public void run() {
                try {
                    // Runs off the main thread because it makes a network request; whitespace is
                    // stripped before parsing, which also removes spaces inside JSON values.
                    String listData = Func.setPost("smsCatAll?", "show=all");
                    if (listData != null) {
                        try {
                            JSONArray ja = new JSONArray(listData.replace("\n", "").replace(" ", "").replace("  ", "").trim());
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                SmsLibraryExplvEntity item = new SmsLibraryExplvEntity(jo.getString("id"), jo.getString("pid"), jo.getString("name"), jo.getString("sort"),
                                    jo.getString("created"), "4");
                                // Each category is stored with "4" as its last field, and initSMS
                                // is then run again from this worker thread to read the new rows.
                                DB_VictorDatabase.getInstance(BirthdayCareNewOrEditActivity.this).saveSmsLibrary(item);
                            }
                            initSMS();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 接收数据
     */
    private void getData(final String newPage) {
        // Requests page 1 with 20 entries of the given category; each entry is stored through
        // savedata5 as a Linkman with "6" as its sixth field and empty trailing fields.
        new Thread() {
            public void run() {
                try {
                    listData = Func.setPost("smsStore?", "id=" + newPage + "&page=1&num=20");
                    System.out.println("id____" + listData);
                    if (listData != null) {
                        JSONArray ja = new JSONArray(listData.replace("\n", "").replace(" ", "").trim());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);

                            FavoritesEntity item = new FavoritesEntity();
                            item.setId(jo.getString("id"));
                            item.setCat1_id(jo.getString("cat1_id"));
                            item.setCat2_id(jo.getString("cat2_id"));
                            item.setCat1(jo.getString("cat1"));
                            item.setCat2(jo.getString("cat2"));
                            item.setMsg(jo.getString("msg"));
                            item.setChar_len(jo.getString("char_len"));
                            item.setCreated(jo.getString("created"));
                            System.out.println("id1____" + jo.getString("id") + "---" + jo.getString("cat1_id") + "---" + jo.getString("cat2_id") + "---" + jo.getString("cat1"));
                            Linkman linkman = new Linkman(jo.getString("id"), jo.getString("cat1_id"), jo.getString("cat2_id"), jo.getString("cat1"), jo.getString("cat2"), "6", jo.getString("msg"), jo.getString("char_len"),
                                jo.getString("created"), "", "", "", "", "", "", "");
                            DB_Constant.getInstance(getApplication()).savedata5(linkman);
                            // 界面更新须在主线程执行
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted once per stored entry, so the template box is
                                    // refilled after each one.
                                    initSMS();
                                }
                            });
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }.start();
    }

    //编辑时间设置
    public void editSolarCalendar() {
        // Maps the stored recurrence text to the wheel index: "每年" 0, "今年" 1, "每月" 2. Any other
        // text leaves circulation as it was.
        if (linkMan.getXunHuanZhouQi().equals("每年")) {
            circulation = "0";
        }

        if (linkMan.getXunHuanZhouQi().equals("每月")) {
            circulation = "2";
        }

        if (linkMan.getXunHuanZhouQi().equals("今年")) {
            circulation = "1";
        }
        try {
            ww_Y.setCurrentItem(Integer.parseInt(circulation));
        } catch (NumberFormatException e) {
            ww_Y.setCurrentItem(0);
            e.printStackTrace();
        }

        dateString = linkMan.getZhiDingFaSongRiQi();
        if (linkMan.getXunHuanRiLiXingZhi().equals("按农历循环")) {
            xunHuanXingZhi = "1";
        } else {
            xunHuanXingZhi = "0";
        }

        // Solar care: the stored "y-m-d" date drives the day and month wheels; a stored date
        // ending in "-05-08" selects month index 4 and day index 7.
        if (xunHuanXingZhi.equals("0")) {
            day_c = Integer.parseInt(linkMan.getZhiDingFaSongRiQi().split("-")[2]);
            ww_D.setCurrentItem(day_c - 1);

            month_c = Integer.parseInt(linkMan.getZhiDingFaSongRiQi().split("-")[1]);
            ww_M.setCurrentItem(month_c - 1);
            ls = "0";
            tv_left.setBackgroundDrawable(null);
            mCalendarChangeLayout.setBackgroundResource(R.drawable.calendar_change_btn_layout_left);
            // SolarCalendar runs again after the wheels are set and falls back to the stored date
            // when data_2 is empty.
            SolarCalendar();
            tv_left.setTextColor(getResources().getColor(R.color.white));
            tv_right.setTextColor(getResources().getColor(R.color.black));
            mSolarCalendarLayout.setVisibility(View.VISIBLE);
            mLunarCalendarLayout.setVisibility(View.GONE);
        } else {
            // Lunar care: data_2 is rebuilt from year, month_c and day_c, zero-padded (month 5,
            // day 8 gives "-05-08" after the year), and the lunar picker is built from it.
            ls = "1";
            tv_right.setBackgroundDrawable(null);

            year_c = year;
            String m = month_c < 10 ? String.valueOf("0" + month_c) : String.valueOf(month_c);
            String d = day_c < 10 ? String.valueOf("0" + day_c) : String.valueOf(day_c);
            String yM = String.valueOf(String.valueOf(year_c)) + "-" + String.valueOf(m) + "-" + String.valueOf(d);
            data_2 = yM.toString();
            LunarCalendar();
            mCalendarChangeLayout.setBackgroundResource(R.drawable.calendar_change_btn_layout_right);
            tv_left.setTextColor(getResources().getColor(R.color.black));
            tv_right.setTextColor(getResources().getColor(R.color.white));
            mSolarCalendarLayout.setVisibility(View.GONE);
            mLunarCalendarLayout.setVisibility(View.VISIBLE);
        }
        timeString = linkMan.getZhiDingFaSongShiJian();
        // Selects the hour item equal to the stored time, e.g. "09:00" gives index 9; an unmatched
        // time leaves the wheel on the current hour set by SolarCalendar.
        for (int i = 0; i < tm.length; i++) {
            if (tm[i].equals(timeString)) {
                ww_T.setCurrentItem(i);
            }
        }

        // With the lunar layout shown, dateString becomes the lunar conversion of the picker's
        // solar date, while gongLiRiQi keeps the solar date for the summary.
        String gongLiRiQi;
        if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
            xunHuanRiLiXingZhi = "按农历循环";
            dateString = SolarLunarChange.solarTolunar(wheelMain.getSolar());
            gongLiRiQi = wheelMain.getSolar();
        } else {
            xunHuanRiLiXingZhi = "按公历循环";
            gongLiRiQi = dateString;
        }
        // The summary "每年 M月D日 time" is rewritten only for the yearly recurrence; other indexes
        // keep the text set earlier.
        if (Integer.parseInt(circulation) == 0) {
            id_sele_family_tv.setText("每年" + " " + gongLiRiQi.split("-")[1] + "月" + gongLiRiQi.split("-")[2] + "日" + " " + timeString);
        }
    }

    /**
     * 新建时默认按农历显示
     */
    public void editNewSolarCalendar() {
        // A new care starts as yearly, in lunar mode, with the date passed in data_2.
        circulation = "0";
        try {
            ww_Y.setCurrentItem(Integer.parseInt(circulation));
        } catch (NumberFormatException e) {
            ww_Y.setCurrentItem(0);
            e.printStackTrace();
        }
        dateString = data_2;
        xunHuanXingZhi = "1";
        ls = "1";
        tv_right.setBackgroundDrawable(null);

        year_c = year;
        LunarCalendar();
        mCalendarChangeLayout.setBackgroundResource(R.drawable.calendar_change_btn_layout_right);
        tv_left.setTextColor(getResources().getColor(R.color.black));
        tv_right.setTextColor(getResources().getColor(R.color.white));
        mSolarCalendarLayout.setVisibility(View.GONE);
        mLunarCalendarLayout.setVisibility(View.VISIBLE);
        // The lunar layout has just been made visible, so the lunar branch is the one taken here.
        String gongLiRiQi;
        if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
            xunHuanRiLiXingZhi = "按农历循环";
            dateString = SolarLunarChange.solarTolunar(wheelMain.getSolar());
            gongLiRiQi = wheelMain.getSolar();
        } else {
            xunHuanRiLiXingZhi = "按公历循环";
            gongLiRiQi = dateString;
        }
        if (Integer.parseInt(circulation) == 0) {
            id_sele_family_tv.setText("每年" + " " + gongLiRiQi.split("-")[1] + "月" + gongLiRiQi.split("-")[2] + "日" + " " + timeString);
        }

    }

    public void initViews() {
        id_sele_tv = (TextView) findViewById(R.id.id_sele_tv);//手机号码
        id_sele_family_tv = (TextView) findViewById(R.id.id_sele_family_tv);//时间控件
        id_describe_tv = (TextView) findViewById(R.id.id_describe_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        msmtextview = (TextView) findViewById(R.id.msmtextview);//内容字数监听控件
        msmnick = (TextView) findViewById(R.id.msmnick);
        mSignNameTextView = (TextView) findViewById(R.id.id_sign_name_tv);
        msmcollect = (TextView) findViewById(R.id.msmcollect);

        msmcollect.setOnClickListener(this);

        //公历和农历布局
        mSolarCalendarLayout = (FrameLayout) findViewById(R.id.gregorian_calendar_layout);
        mLunarCalendarLayout = (FrameLayout) findViewById(R.id.lunar_calendar_layout);

        //公历农历切换按钮
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        mCalendarChangeLayout = (LinearLayout) findViewById(R.id.calendar_change_layout);

        id_add_title_switch_cb = (CheckBox) findViewById(R.id.id_add_title_switch_cb);//是否添加称呼开关
        id_add_title_switch_cb.setOnCheckedChangeListener(new AddTitleSwitchCbListener());

        mSmsContentEditText = (EditText) findViewById(R.id.id_sms_content_et);//短信编辑框
        mSmsContentEditText.setOnClickListener(this);

        // Prefills the SMS box with static text left by another screen.
        if (!tagContent.equals("")) {
            mSmsContentEditText.setText(tagContent);
        }

        sel_msmnick = (RelativeLayout) findViewById(R.id.sel_msmnick);//点击控件布局
        sel_msmnick.setOnClickListener(this);

        //签名
        id_signature_layout_btn = (RelativeLayout) findViewById(R.id.id_signature_layout_btn);
        id_signature_layout_btn.setOnClickListener(this);


        contactId = getIntent().getStringExtra("id");
        id_confirm_btn = (Button) findViewById(R.id.id_confirm_btn);//确定保存按钮
        id_confirm_btn.setOnClickListener(this);

        id_cancel_btn = (Button) findViewById(R.id.id_cancel_btn);//取消按钮
        id_cancel_btn.setOnClickListener(this);

        id_del_care_btn = (Button) findViewById(R.id.id_del_care_btn);//删除按钮
        id_del_care_btn.setOnClickListener(this);

        // Plain counter on the SMS box: raw length and 70 characters per message, so 150
        // characters shows "150字(3条)".
        mSmsContentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (mSmsContentEditText.getText().toString().length() == 0) {
                    msmtextview.setText("0字/0条");
                } else {
                    msmtextview.setText(((mSmsContentEditText.getText().toString().length())) +
                            "字(" + (mSmsContentEditText.getText().toString().length() / 70 + 1) + "条)");
                }
            }
        });
    }

    //初始化数据
    public void initData() {
        //title说明
        if (titleString == null || titleString.equals("")) {
            titleString = "新建关怀";
            title_tv.setText(titleString);
        } else {
            title_tv.setText("新建" + titleString);
        }

        //直接跳转页面id
        id_db = getIntent().getStringExtra("id_db");//数据库id（直接进入页面）
        // The checkbox follows isaddname, and only "1" checks it.
        if (isaddname == null || isaddname.equals("") || isaddname.equals("0")) {
            id_add_title_switch_cb.setChecked(false);
        } else {
            id_add_title_switch_cb.setChecked(true);
        }

        // Restores the last nickname toggle from the preferences.
        is_nick = issendsetSharedPreferences.getBoolean("is_nick", false);
        contactId = getIntent().getStringExtra("id");

        contactNum = getIntent().getStringExtra("contactNum");
        // The contact summary is shown only for a new care with an "id" extra; the name must exist
        // in ContactDao.nameMap, since length() is called on it.
        if (contactId != null && !contactId.equals("")) {
            String nameString = "";
            String numString = "";
            contactName = ContactDao.nameMap.get(contactId);//联系人名称
            if (edit == null || edit.equals("")) {//非编辑时显示联系人
                if (contactName.length() > 8) {
                    nameString = contactName.substring(0, 8) + "...";
                } else {
                    nameString = contactName;
                }

                if (contactNum.length() > 8) {
                    numString = contactNum.substring(0, 8) + "...";
                } else {
                    numString = contactNum;
                }
                id_sele_tv.setText(nameString + " " + numString);
            }
        }
        //初始化模板
        initSMS();
    }

    /**
     * 删除关怀
     *
     * @param id        数据库id
     * @param type      类型
     * @param titleText 标题
     * @param contact   内容
     */
    private void delCare(final String id, String type, String titleText, String contact) {
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // The dialog uses important_notice_layout with its confirm row shown; nothing is deleted
        // until the confirm button is pressed.
        View view = inflater.inflate(R.layout.important_notice_layout, null);
        LinearLayout ly = (LinearLayout) view.findViewById(R.id.confirm_del);

        ly.setVisibility(View.VISIBLE);
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(titleText);
        TextView contact_text = (TextView) view.findViewById(R.id.contact_text);
        contact_text.setText(contact);
        Button ok = (Button) view.findViewById(R.id.confirm_btn);
        Button del = (Button) view.findViewById(R.id.cancel_btn);
        final Dialog ad = new Dialog(this, R.style.add_dialog);
        ad.setContentView(view);
        ad.show();
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                eventRecord.setEventName("click ok");
                dao.insert(eventRecord);
                // A non-empty id deletes that row (it must parse as an int) and returns
                // "back"="1"; an empty id only closes the screen with "back"="0".
                if (id != null && !id.equals("")) {//删除数据库中的关怀
                    DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(getApplication());
                    duanXinFaSongRenWuDao.genJuZiDuanIDShanChu(Integer.parseInt(id));
                    setResult(RESULT_OK, (new Intent()).putExtra("back", "1"));
                } else {
                    setResult(RESULT_OK, (new Intent()).putExtra("back", "0"));
                }
                ad.dismiss();
                finish();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                eventRecord.setEventName("click cancel");
                dao.insert(eventRecord);
                ad.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case logs its event name through dao before acting.
        switch (v.getId()) {
            case R.id.id_cancel_btn:
                //取消按钮 
                eventRecord.setEventName("click back");
                dao.insert(eventRecord);
                setResult(RESULT_OK, (new Intent()).putExtra("back", "1"));
                finish();
                break;
            case R.id.id_del_care_btn:
                //删除关怀
                eventRecord.setEventName("click del care");
                dao.insert(eventRecord);
                // In edit mode the care's own ID is used, and an empty ID shows no dialog. Without
                // linkMan the "id" extra is used; an empty one still opens the dialog, whose
                // confirm then only closes the screen.
                if (linkMan != null) {
                    id_db = linkMan.getID();
                    if (id_db != null && !id_db.equals("")) {
                        // A title containing "新建" picks the message about unsaved content;
                        // otherwise the message warns that the care will no longer be sent.
                        if (titleString.contains("新建")) {//判断是否为新建
                            delCare(id_db, type, "删除" + titleString + "吗?", "您有内容在编辑，是否删除？");
                        } else {
                            delCare(id_db, type, "删除" + titleString + "吗?", "删除后将不会自动发送关怀给您的客户，是否删除？");
                        }
                    }
                } else {
                    id_db = getIntent().getStringExtra("id");
                    if (id_db == null || id_db.equals("")) {
                        delCare(id_db, type, "删除" + titleString + "吗?", "您有内容在编辑，是否删除？");
                    } else {
                        if (titleString.contains("新建")) {//判断是否为新建
                            delCare(id_db, type, "删除" + titleString + "吗?", "您有内容在编辑，是否删除？");
                        } else {
                            delCare(id_db, type, "删除" + titleString + "吗?", "删除后将不会自动发送关怀给您的客户，是否删除？");
                        }
                    }
                }
                break;
            case R.id.msmcollect:
                //短信模板
                eventRecord.setEventName("click msmcollect");
                dao.insert(eventRecord);

                Intent intent_content = new Intent(getApplication(), SMSLibraryActivity.class);
                intent_content.putExtra("open_app", "smsBao");
                // Request code 5 is handled in onActivityResult, which replaces the SMS text with
                // the "sele_sms" extra.
                startActivityForResult(intent_content, 5);
                break;
            case R.id.sel_msmnick:
                //确认姓名按钮 
                eventRecord.setEventName("click msmnick");
                dao.insert(eventRecord);
                mSmsContentEditText.setFocusable(true);
                mSmsContentEditText.setFocusableInTouchMode(true);
                mSmsContentEditText.requestFocus();
                inputString = "";
                // inputString ends up as the text without the first prefix and without each
                // occurrence of the signature; while signString is "", contains() matches and
                // replace leaves the text unchanged.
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
                } else {
                    msmnick.setText("不添加");
                }
                // After the toggle, noticnick warns when the nickname was turned on and some
                // selected contacts have none.
                noticnick();
                break;

            case R.id.id_signature_layout_btn:
                //签名
                eventRecord.setEventName("click signature");
                dao.insert(eventRecord);
                if (!hasClick) {
                    hasClick = true;
                    Intent intent = new Intent(getApplication(), CommonDialogActivity.class);
                    intent.putExtra("type", "select_sign");
                    intent.putExtra("title", "选择签名");
                    intent.putExtra("content", "");
                    intent.putExtra("et_content", "");
                    intent.putExtra("show_bottom_layout", true);
                    // Request code 1; a result code of 2 is ignored and leaves hasClick set.
                    startActivityForResult(intent, 1);//返回本页面
                }
                break;
            case R.id.id_confirm_btn:
                //确定保存按钮 
                eventRecord.setEventName("click confirm save");
                dao.insert(eventRecord);
                checkTheData();//验证数据并保存到数据库，并结束本页面
                break;
            case R.id.id_input_layout:
                //手机联系人按钮 
                eventRecord.setEventName("click select contacts");
                dao.insert(eventRecord);
                Intent intent_input = new Intent(getApplication(), MyContactActivity.class);
                intent_input.putExtra("isCare", "true");
                intent_input.putExtra("tagString", "tg");
                intent_input.putExtra("contactNum", contactNum);
                intent_input.putExtra("titleString", titleString);
                intent_input.putExtra("edit", edit);
                // Also uses request code 1, so its result passes through the same case as the
                // signature picker in onActivityResult.
                startActivityForResult(intent_input, 1);
                break;

            case R.id.tv_left:
                eventRecord.setEventName("click left calendar");
                dao.insert(eventRecord);
                // Switching to solar keeps the date the lunar picker currently shows by copying
                // its solar value into data_2 before SolarCalendar re-reads it.
                ls = "0";
                tv_left.setBackgroundDrawable(null);
                mCalendarChangeLayout.setBackgroundResource(R.drawable.calendar_change_btn_layout_left);

                if (wheelMain != null) {
                    data_2 = wheelMain.getSolar();
                }
                SolarCalendar();
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_right.setTextColor(getResources().getColor(R.color.black));
                mSolarCalendarLayout.setVisibility(View.VISIBLE);
                mLunarCalendarLayout.setVisibility(View.GONE);
                break;

            case R.id.tv_right:
                eventRecord.setEventName("click right calendar");
                dao.insert(eventRecord);
                // In edit mode this tells LunarCalendar that the data_2 built below is solar.
                isClick = true;
                ls = "1";
                tv_right.setBackgroundDrawable(null);

                // year_c and data_2 are rebuilt from the calendar year and the current month and
                // day, zero-padded; month 5, day 8 gives "-05-08" after the year.
                year_c = year;
                String m = month_c < 10 ? String.valueOf("0" + month_c) : String.valueOf(month_c);
                String d = day_c < 10 ? String.valueOf("0" + day_c) : String.valueOf(day_c);
                String yM = String.valueOf(String.valueOf(year_c)) + "-" + String.valueOf(m) + "-" + String.valueOf(d);
                data_2 = yM.toString();
                LunarCalendar();
                mCalendarChangeLayout.setBackgroundResource(R.drawable.calendar_change_btn_layout_right);
                tv_left.setTextColor(getResources().getColor(R.color.black));
                tv_right.setTextColor(getResources().getColor(R.color.white));
                mSolarCalendarLayout.setVisibility(View.GONE);
                mLunarCalendarLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with "back"="1" and returns false, so the key event is not passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, (new Intent()).putExtra("back", "1"));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //日历控件
    private WheelMain wheelMain;

    /**
     * Rebuilds the lunar picker inside mLunarCalendarLayout on each call; data_2 must split into
     * three dash-separated parts.
     */
    private void LunarCalendar() {
        // The wheels read a zero-padded yyyy-MM-dd, so a yyyy-M-d value with a single-digit month
        // or day is padded, e.g. "2024-5-8" becomes "2024-05-08".
        if (data_2.length() < 10) {
            String[] ymd = data_2.split("-");
            data_2 = ymd[0] + "-" + (ymd[1].length() < 2 ? "0" + ymd[1] : ymd[1]) + "-" + (ymd[2].length() < 2 ? "0" + ymd[2] : ymd[2]);
        }

        // For a new care isGongLi decides how data_2 is read; in edit mode isClick decides.
        if (edit == null || edit.equals("")) {
            if (isGongLi) {//公历正数
                wheelMain = new WheelMain(mLunarCalendarLayout, Cal_LunarChange.main(data_2), true, data_2, "WheelDialog");
            } else {//农历倒数(传递的是农历,需转换为公历显示)
                // Set before the picker is built, so later rebuilds that feed the picker's solar
                // date back through data_2 take the solar branch.
                isGongLi = true;
                wheelMain = new WheelMain(mLunarCalendarLayout, data_2, true, SolarLunarChange.lunarTosolar(data_2), "WheelDialog");
            }
        } else {
            if (isClick) {//公历正数
                wheelMain = new WheelMain(mLunarCalendarLayout, Cal_LunarChange.main(data_2), true, data_2, "WheelDialog");
            } else {//农历倒数(传递的是农历,需转换为公历显示)
                wheelMain = new WheelMain(mLunarCalendarLayout, data_2, true, SolarLunarChange.lunarTosolar(data_2), "WheelDialog");
            }
        }

        wheelMain.initDateTimePicker();
        wheelMain.getLunar();
        wheelMain.setTextview(id_sele_family_tv);
    }

    private void noticnick() {
        //提示未设置称呼的联系人
        if (is_nick) {
            // Runs only when the nickname is on and contacts are selected.
            if (mList.size() > 0) {
                int nick = 0;
                //统计已设置称呼的联系人
                for (int i = 0; i < mList.size(); i++) {
                    String id = mList.get(i).getContactId() + "";
                    List<Linkman> linkman = DB_Constant.getInstance(getApplication()).getAlldata4nick(id, "3");
                    if (linkman.size() > 0) {
                        nick++;
                    }

                }
                if (nick < mList.size()) {
                    LayoutInflater inflater = LayoutInflater.from(getApplication());
                    View view = inflater.inflate(R.layout.important_notice_layout, null);
                    LinearLayout ly = (LinearLayout) view.findViewById(R.id.confirm_del);
                    ly.setVisibility(View.VISIBLE);
                    TextView title = (TextView) view.findViewById(R.id.title_text);
                    title.setText("温馨提示");
                    TextView contact_text = (TextView) view.findViewById(R.id.contact_text);

                    contact_text.setText("已选择联系人中，有" + (mList.size() - nick) + "人未设置称呼，未设置称呼的，发出的短信默认不添加称呼");
                    Button ok = (Button) view.findViewById(R.id.confirm_btn);
                    Button del = (Button) view.findViewById(R.id.cancel_btn);
                    final Dialog ad = new Dialog(this, R.style.add_dialog);
                    ad.setContentView(view);
                    ok.setText("去完善称呼设置");
                    ok.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
                    ok.setTextColor(getResources().getColor(R.color.gray));
                    del.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
                    del.setTextColor(getResources().getColor(R.color.gray));
                    del.setText("好的");
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            eventRecord.setEventName("click ok");
                            dao.insert(eventRecord);
                            ad.dismiss();
                            // The "去完善称呼设置" button opens CallSet for setting nicknames.
                            Intent intent = new Intent(getApplication(), CallSet.class);
                            startActivity(intent);
                        }
                    });
                    del.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            eventRecord.setEventName("click cancel");
                            dao.insert(eventRecord);
                            ad.dismiss();
                        }
                    });
                }
            }
        }
    }

    //检查数据
    public void checkTheData() {
        try {
            // The contact check passes when either the list or the "id" extra supplies a contact.
            if (mList == null || mList.size() == 0) {
                if (contactId == null || contactId.equals("")) {
                    Toast.makeText(getApplication(), "请选择联系人!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            inputString = mSmsContentEditText.getText().toString();
            // The checkbox, not the nickname row toggle, decides whether the prefix is saved.
            if (id_add_title_switch_cb.isChecked()) {
                is_nick = true;
                isaddname = "1";
            } else {
                is_nick = false;
                isaddname = "0";
            }

            if (inputString == null || inputString.equals("")) {
                Toast.makeText(getApplication(), "请输入关怀内容!", Toast.LENGTH_SHORT).show();
                return;
            }
            java.text.SimpleDateFormat sdf = null;
            java.util.Date date = new java.util.Date();
            sdf = new java.text.SimpleDateFormat("yyyy-M-d");
            dateString = sdf.format(date);
            year = Integer.parseInt(dateString.split("-")[0]);

            //保存数据  
            circulation = String.valueOf(ww_Y.getCurrentItem());
            // The saved date takes today's year and the wheel month and day, zero-padded; month
            // item 4 and day item 7 give "-05-08" after the year.
            dateString = String.valueOf(year) + "-" + (ww_M.getCurrentItem() + 1 >= 10 ? String.valueOf(ww_M.getCurrentItem() + 1) : "0" + String.valueOf(ww_M.getCurrentItem() + 1)) + "-" + (ww_D.getCurrentItem() + 1 >= 10 ?
                String.valueOf(ww_D.getCurrentItem() + 1) : "0" + String.valueOf(ww_D.getCurrentItem() + 1));//年份月份日期
            timeString = ww_T.getCurrentItemValue();
            // Only "今年" (index 1) is checked against the clock; a non-positive DoDateTime.getTime
            // result is rejected as expired.
            long dumberdate = DoDateTime.getTime("0", dateString + " " + timeString);
            int cc = ww_Y.getCurrentItem();
            if (cc == 1) {
                if (dumberdate <= 0) {
                    Toast.makeText(getApplication(), "时间已过期，请重新选择!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String Nick = "";
            if (is_nick) {
                Nick = "@联系人称呼，";
            }
            String gongLiRiQi;
            // In lunar mode the saved date is the lunar conversion of the picker's solar date, and
            // it must still split into three dash parts for the month and day fields below.
            if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
                xunHuanRiLiXingZhi = "按农历循环";
                dateString = SolarLunarChange.solarTolunar(wheelMain.getSolar());
                gongLiRiQi = wheelMain.getSolar();
            } else {
                xunHuanRiLiXingZhi = "按公历循环";
                gongLiRiQi = dateString;
            }
            // This local circulation is the wheel's text, e.g. "每年", and it is what gets saved,
            // not the index kept in the field.
            String circulation = ww_Y.getCurrentItemValue().trim();

            String idString = "";
            String nameString = "";
            String numberString = "";
            // Joins the selected contacts in list order; two contacts give "id1,id2" and
            // "num1,num2".
            for (int i = 0; i < mList.size(); i++) {// mList已选中的联系人存放起来
                if (idString.equals("")) {
                    idString = mList.get(i).getContactId();
                } else {
                    idString = idString + "," + mList.get(i).getContactId();
                }

                if (nameString.equals("")) {
                    nameString = mList.get(i).getName();
                } else {
                    nameString = nameString + "," + mList.get(i).getName();
                }

                if (numberString.equals("")) {
                    numberString = mList.get(i).getNumber();
                } else {
                    numberString = numberString + "," + mList.get(i).getNumber();
                }
            }
            timeString = ww_T.getCurrentItemValue();
            //判断名字是否为默认签名
            if (signString.equals("不使用签名")) {
                signString = "";
            }
            // With no selected contacts, the single contact from the intent is saved instead.
            if (idString == null || idString.equals("")) {
                idString = getIntent().getStringExtra("id");
                numberString = getIntent().getStringExtra("contactNum");
            }

            // The month and day fields come from splitting dateString, so in lunar mode they are
            // lunar values, while the solar date is saved separately as gongLiRiQi.
            DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu("手机发送", "手机", "生日", "", titleString, idString, numberString, Nick + inputString, dateString, timeString, true,
                xunHuanRiLiXingZhi, circulation, dateString.split("-")[1], dateString.split("-")[2], ww_M.getCurrentItemValue(), "", "", "", false, "", gongLiRiQi, false, signString, "1", "");
            if (linkMan != null) {
                // Saving an edited care removes the old row by its integer ID once the new row is
                // built, so an edit is a delete followed by an insert. linkMan.getID() must
                // parse as an int.
                duanXinFaSongRenWuDao.genJuZiDuanIDShanChu(Integer.parseInt(linkMan.getID()));//原始数据删除
            }
            duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);//保存到数据库
        } catch (Exception yiChang) {
            // Any exception, including parse failures, shows "保存失败!" and keeps the screen open.
            yiChang.printStackTrace();
            Toast.makeText(getApplication(), "保存失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplication(), "保存成功!", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK, (new Intent()).putExtra("back", "1"));
        finish();
    }

    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }//以id查找wheel

    /**
     * The recurrence wheel passw_3 stops at its ends; all other wheels wrap around.
     */
    private void initWheel(int id, String[] strContents) {//初始化wheel
        WheelView wheel = getWheel(id);
        wheel.setAdapter(new StrericWheelAdapter(strContents));
        if (id == R.id.passw_3) {
            wheel.setCyclic(false);
        } else {
            wheel.setCyclic(true);
        }
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * Rebuilds the day wheel with the month's length from Cal_SpecialCalendar (month 2 of a leap
     * year gives "1日" to "29日") and then restores the day_c selection.
     */
    private void changedM(int Y, int M) {
        int c = 0;
        boolean flag = false;
        flag = calendarHelper.isLeapYear(Y);
        int a = calendarHelper.getDaysOfMonth(flag, M);//当月天数
        String[] ms = new String[a];
        for (int i = 1; i <= a; i++) {
            ms[c] = String.valueOf(i) + "日";
            c++;
        }
        initWheel(R.id.passw_2, ms);
        ww_D.setCurrentItem(day_c - 1);

    }

    //初始化滚动选择器
    private void SolarCalendar() {
        // True only before the wheels are first looked up, so the change listeners below are added
        // once even though SolarCalendar runs again on tab switches and edits.
        boolean first = ww_Y == null;
        ww_Y = getWheel(R.id.passw_3);
        ww_M = getWheel(R.id.passw_1);
        ww_D = getWheel(R.id.passw_2);
        ww_T = getWheel(R.id.passw_4);
        tm = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00",
            "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00",
            "22:00", "23:00"};

        //年、月选择器
        String[] ws = new String[]{"每年", "今年", "每月"};
        this.initWheel(R.id.passw_3, ws);
        String[] m = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
        this.initWheel(R.id.passw_1, m);
        initWheel(R.id.passw_4, tm);//时间选择器

        // Date picker
        if (data_2 != null && !data_2.equals("")) {
            dateString = data_2;
        } else {
            if (edit == null || edit.equals("")) {
                java.text.SimpleDateFormat sdf = null;
                java.util.Date date = new java.util.Date();
                sdf = new java.text.SimpleDateFormat("yyyy-M-d");
                dateString = sdf.format(date);
            } else {
                linkMan = editedCare();
                dateString = linkMan.getZhiDingFaSongRiQi();
            }
        }

        // year_c is the cycle wheel index (0 每年, 1 今年, 2 每月), not a calendar year.
        year_c = ww_Y.getCurrentItem();
        // dateString must split into at least three dash parts here.
        year = Integer.parseInt(dateString.split("-")[0]);
        month_c = Integer.parseInt(dateString.split("-")[1]);
        day_c = Integer.parseInt(dateString.split("-")[2]);
        ww_Y.setCurrentItem(year_c);
        ww_M.setCurrentItem(month_c - 1);

        // The hour wheel starts at the current hour; at 14 it selects "14:00", index 14.
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat11 = new SimpleDateFormat("HH");
        int ct = 0;
        for (int i = 0; i < tm.length; i++) {
            if (tm[i].equals(dateFormat11.format(d) + ":00")) {
                ct = i;
                break;
            }
        }
        ww_T.setCurrentItem(ct);
        timeString = ww_T.getCurrentItemValue();

        // Index 0 gives "每年" and any other index "今年"; index 2 is switched to "每月" when the
        // summary is written.
        if (ww_Y.getCurrentItem() == 0) {
            yearStr = "每年";
        } else {
            yearStr = "今年";
        }

        changedM(year, month_c);
        changedM(year, month_c);

        //监听年份
        if (first) {
        ww_Y.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // y and year_c take the new recurrence index.
                y = year_c = newValue;
                changedM(year, month_c);//将年份传到日期
                // In these listeners the first field of dateString is the recurrence index,
                // zero-padded (index 0, month 5, day 8 gives "00-05-08"); checkTheData rebuilds
                // dateString from the wheels before saving.
                dateString = (year_c < 10 ? "0" + year_c : year_c) + "-" + (month_c < 10 ? "0" + month_c : month_c) + "-" + (day_c < 10 ? "0" + day_c : day_c);//年份月份日期
                if (year_c == 0) {
                    yearStr = "每年";
                } else {
                    yearStr = "今年";
                }
                if (year_c == 2) {
                    yearStr = "每月";
                    id_sele_family_tv.setText(yearStr + day_c + "日" + " " + timeString);
                } else
                    //设置时间
                    id_sele_family_tv.setText(yearStr + month_c + "月" + day_c + "日" + " " + timeString);
                // On the lunar picker, a recurrence change rebuilds it from its own current solar
                // date; otherwise the month wheel adapter is reset.
                if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
                    data_2 = wheelMain.getSolar();
                    LunarCalendar();
                } else {
                    initWheel(R.id.passw_1, new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"});
                }
            }
        });
        //监听月份
        ww_M.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Wheel index 0 is month 1.
                month_c = newValue + 1;
                changedM(year, month_c);
                dateString = (year_c < 10 ? "0" + year_c : year_c) + "-" + (month_c < 10 ? "0" + month_c : month_c) + "-" + (day_c < 10 ? "0" + day_c : day_c);//年份月份日期
                if (year_c == 2) {
                    yearStr = "每月";
                    id_sele_family_tv.setText(yearStr + day_c + "日" + " " + timeString);
                } else
                    id_sele_family_tv.setText(yearStr + month_c + "月" + day_c + "日" + " " + timeString);

            }

        });
        //监听日期
        ww_D.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                day_c = newValue + 1;
                dateString = (year_c < 10 ? "0" + year_c : year_c) + "-" + (month_c < 10 ? "0" + month_c : month_c) + "-" + (day_c < 10 ? "0" + day_c : day_c);//年份月份日期

                if (year_c == 2) {
                    yearStr = "每月";
                    id_sele_family_tv.setText(yearStr + day_c + "日" + " " + timeString);
                } else
                    id_sele_family_tv.setText(yearStr + month_c + "月" + day_c + "日" + " " + timeString);
            }
        });
        //监听时间
        ww_T.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // tm index equals the hour, so index 9 gives "09:00".
                timeString = tm[newValue];
                dateString = (year_c < 10 ? "0" + year_c : year_c) + "-" + (month_c < 10 ? "0" + month_c : month_c) + "-" + (day_c < 10 ? "0" + day_c : day_c);//年份月份日期

                if (year_c == 2) {
                    yearStr = "每月";
                    id_sele_family_tv.setText(yearStr + day_c + "日" + " " + timeString);
                } else
                    id_sele_family_tv.setText(yearStr + month_c + "月" + day_c + "日" + " " + timeString);
            }
        });
        }


        // "每月" shows only the day, e.g. "每月8日 09:00"; the other recurrences show month and day,
        // e.g. "每年5月8日 09:00".
        if (year_c == 2) {
            yearStr = "每月";
            id_sele_family_tv.setText(yearStr + day_c + "日" + " " + timeString);
        } else
            id_sele_family_tv.setText(yearStr + month_c + "月" + day_c + "日" + " " + timeString);
    }

    /**
     * Static hook that sets day_c and month_c from a "y-m-d" string and rewrites the summary;
     * id_sele_family_tv must already be set by initViews, and a year_c outside 0 to 2 keeps the
     * previous yearStr.
     */
    public static void setT(String dateString) {

        day_c = Integer.parseInt(dateString.split("-")[2]);
        month_c = Integer.parseInt(dateString.split("-")[1]);
        if (year_c == 0) {
            yearStr = "每年";
        }
        if (year_c == 1) {
            yearStr = "今年";
        }
        if (year_c == 2) {
            yearStr = "每月";
            id_sele_family_tv.setText(yearStr + day_c + "日" + " " + timeString);
        } else
            //设置时间
            id_sele_family_tv.setText(yearStr + month_c + "月" + day_c + "日" + " " + timeString);
    }


    @Override
    public void onActivityResult(int requestcode, int resultCode, Intent data) {
        switch (requestcode) {
            //签名或联系人选择返回
            case 1:
                // A result code of 2 skips everything, including clearing hasClick.
                if (resultCode != 2) {
                    hasClick = false;
                    if (resultCode == RESULT_OK) {
                        // The "select" extra must be present; spaces are removed from it.
                        signString = data.getExtras().getString("select").replace(" ", "");//返回签名参数
                        result = true;
                        String oldSign = "";
                        oldSign = issendsetSharedPreferences.getString("sign_string", "");

                        if (signString == null || signString.equals("")) {//签名为空
                            signString = "不使用签名";

                        }
                        mSignNameTextView.setText(signString);
                    }
                    //保存所选签名
                    issendsetEditor.putString("sign_string", signString.replace(" ", ""));
                    issendsetEditor.commit();//提交
                }
                break;

            case 5:
                //短信内容返回
                if (resultCode == RESULT_OK) {
                    // The template replaces the whole SMS box, prefix and signature included.
                    String seleSms = data.getExtras().getString("sele_sms");
                    mSmsContentEditText.setText(seleSms);
                }
                break;
            default:
        }
        super.onActivityResult(requestcode, resultCode, data);
    }

    //暂未使用
    @SuppressLint("SimpleDateFormat")
    private String getYesterday(String time) {
        // Reads fixed positions, so time must be a zero-padded "yyyy-MM-dd"; Calendar handles the
        // month and year rollover when one day is subtracted.
        int year = Integer.valueOf(time.substring(0, 4));
        int month = Integer.valueOf(time.substring(5, 7));
        int day = Integer.valueOf(time.substring(8, 10));
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);// Calendar的月份是0-11，所以月份要-1
        c.add(Calendar.DATE, -1);
        Date newTime = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String now = sf.format(newTime);
        return now;
    }

    /**
     * 计算输入内容字数
     *
     * @return
     */
    private long getInputCount() {
        String str = mSmsContentEditText.getText().toString();
        // Counting is delegated to Task.calculateLength.
        long contentnum = Task.calculateLength(str);
        return contentnum;
    }

    /**
     * 设置短信条数
     */
    public void setMessageCount() {
        long contentnum = getInputCount();
        // Copies each nickname from the store into the contacts of SmsSendFragment.mList, not this
        // screen's mList, through setCall before counting.
        for (ContactListViewEntity c : SmsSendFragment.mList) {
            List<Linkman> linkman = DB_Constant.getInstance(getApplication()).getAlldata4nick(c.getContactId() + "", "3");
            if (linkman.size() > 0) {
                String str = linkman.get(0).getnum2();
                c.setCall(str);
            }
        }
        // Empty content shows "0字(0条)".
        if (contentnum == 0) {
            msmtextview.setText(contentnum + "字(" + (0 + contentnum / 70) + "条)");
            return;
        } else {
            Integer minCount = null;
            Integer maxCount = null;
            try {
                // With the nickname on, the shortest and longest nicknames among this screen's
                // contacts give a range of possible lengths; a contact without a nickname sets the
                // minimum to 0.
                if (msmnick.getText().equals("已添加")) {
                    for (ContactListViewEntity c : mList) {
                        if (c.getCall() != null && !c.getCall().equals("")) {
                            if (minCount == null) {
                                minCount = c.getCall().length();
                            }
                            if (maxCount == null) {
                                maxCount = c.getCall().length();
                            }
                            if (c.getCall().length() < minCount) {
                                minCount = c.getCall().length();
                            }
                            if (c.getCall().length() > maxCount) {
                                maxCount = c.getCall().length();
                            }
                        } else {
                            minCount = 0;
                        }
                    }
                    if (minCount == maxCount) {
                        if (mList.size() == 0) {
                            msmtextview.setText((contentnum - "@联系人称呼，".length()) + "字("
                                + ((contentnum - ("@联系人称呼，".length() + 1)) / 70 + 1) + "条)");
                            return;
                        }
                        if ((minCount + contentnum - "@联系人称呼，".length()) / 70 == (maxCount + contentnum - "@联系人称呼，".length()) / 70) {
                            msmtextview
                                .setText((minCount + contentnum - ("@联系人称呼，".length() - 1)) + "字("
                                    + ((maxCount + contentnum - "@联系人称呼，".length()) / 70 + 1) + "条)");
                        } else {
                            msmtextview.setText((minCount + contentnum - ("@联系人称呼，".length() - 1)) + "-"
                                + (maxCount + contentnum - ("@联系人称呼，".length() - 1)) + "字("
                                + ((minCount + contentnum - "@联系人称呼，".length()) / 70 + 1) + "-"
                                + ((maxCount + contentnum - "@联系人称呼，".length()) / 70 + 1) + "条)");
                        }
                    } else {
                        if (minCount == 0) {
                            minCount = -1;
                        }
                        if (maxCount == null) {
                            maxCount = -1;
                        }
                        if ((minCount + contentnum - "@联系人称呼，".length()) / 70 == (maxCount + contentnum - "@联系人称呼，".length()) / 70) {
                            if (minCount == -1) {
                                msmtextview
                                    .setText((minCount + contentnum - ("@联系人称呼，".length() - 1)) + "字("
                                        + ((maxCount + contentnum - "@联系人称呼，".length()) / 70 + 1)
                                        + "条)");
                            } else {
                                msmtextview
                                    .setText((minCount + contentnum - ("@联系人称呼，".length() - 1)) + "-"
                                        + (maxCount + contentnum - ("@联系人称呼，".length() - 1)) + "字("
                                        + ((maxCount + contentnum - "@联系人称呼，".length()) / 70 + 1)
                                        + "条)");
                            }
                        } else {
                            msmtextview.setText((minCount + contentnum - ("@联系人称呼，".length() - 1)) + "-"
                                + (maxCount + contentnum - ("@联系人称呼，".length() - 1)) + "字("
                                + ((minCount + contentnum - "@联系人称呼，".length()) / 70 + 1) + "-"
                                + ((maxCount + contentnum - "@联系人称呼，".length()) / 70 + 1) + "条)");
                        }
                    }
                } else {
                    // Without the nickname: 70 characters per message, so 70 gives 1 message and
                    // 71 gives 2.
                    msmtextview.setText(contentnum + "字(" + ((contentnum - 1) / 70 + 1) + "条)");
                }
            } catch (Exception e) {
                // Any failure falls back to the length of tagContent and clears tagContent.
                msmtextview.setText(tagContent.length() + "字(" + ((tagContent.length() - 1) / 70 + 1)
                    + "条)");
                tagContent = "";
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the signature at the end when the caret is inside it.
     */
    public void disSignString(int startLength, int endLength, int num, String beforeContent, String con) {
        String allContent = "";
        if (startLength < endLength) {
            // Typed characters ending at the caret are moved in front of the signature, with the
            // caret left just before it; with body "abc" and signature "XY", typing "d" between X
            // and Y gives "abcdXY".
            String m = new String(mSmsContentEditText.getText().toString().toCharArray(), num - Math.abs(endLength - startLength), Math.abs(
                endLength - startLength));
            allContent = new String(beforeContent.toCharArray(), 0, beforeContent.length() - mSignNameTextView.getText().toString().length()) + m + mSignNameTextView.getText().toString();
            SpannableStringBuilder stype = new SpannableStringBuilder(allContent);
            if (msmnick.getText().toString().equals("已添加")) {
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), allContent.length() - mSignNameTextView.getText().toString().length(), allContent.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), allContent.length() - mSignNameTextView.getText().toString().length(), allContent.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mSmsContentEditText.setText(stype);
            mSmsContentEditText.setSelection(allContent.length() - mSignNameTextView.getText().toString().length());
        } else {
            // A deletion with non-empty text drops the signature: con keeps its first (length -
            // signature length + 1) characters, so 20 characters with a 5-character signature
            // keeps 16. The label switches to "不使用签名", and the signature is cleared and persisted.
            if (num > allContent.length() - mSignNameTextView.getText().toString().length() && !con.equals("")) {
                try {
                    String all = new String(con.toCharArray(), 0, con.length() - mSignNameTextView.getText().toString().length() + 1);
                    mSignNameTextView.setText("不使用签名");
                    signString = "";
                    issendsetEditor.putString("sign_string", signString.replace(" ", ""));
                    issendsetEditor.commit();//提交
                    SpannableStringBuilder stype = new SpannableStringBuilder(all);
                    if (msmnick.getText().toString().equals("已添加")) {
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSmsContentEditText.setText(stype);
                    } else {
                        mSmsContentEditText.setText(all);
                    }
                    mSmsContentEditText.setSelection(all.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static contact list so the next instance starts empty, and resets y.
        if (mList != null) {
            mList.clear();
        }
        y = 0;
        super.onDestroy();
    }

    /**
     * Static; the recurrence wheel listener writes the new index into it and onDestroy resets it
     * to 0.
     */
    public static int y = 0;

    /**
     * 添加称呼开关监听
     */
    class AddTitleSwitchCbListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Mirrors the checkbox into isaddname; checkTheData reads the checkbox itself.
            if (isChecked) {
                isaddname = "1";
            } else {
                isaddname = "0";
            }
        }
    }


}
