/*
 * Runs the screen for composing an invitation SMS to the chosen contacts and saving it as a send
 * task. The editor text can start with the placeholder "@联系人称呼，" and end with a signature; both
 * are colored with sky_blue spans and stripped again before the body is checked or stored. A send
 * or timing click first scans the text against Config.wordlist, then the handler compares the
 * recipients with the hourly and daily limits in gettopvaule. It either opens a warning dialog
 * (request 4) or writes the task through sendservice, timeMsm or saveTiming. Selection state lives
 * in static fields such as mList, selectList and the limit strings, so it outlives one fragment
 * instance until clearncontent wipes it and finishes the host activity.
 */
package com.v2.fragment;

import activity.SMSLibraryActivity;

import android.annotation.SuppressLint;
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
import client.Messsage;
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
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.Date_Time;

/**
 * Every clickable view registered in initClick routes to onClick below, which picks the action by
 * view id; screens opened from there report back through onActivityResult with request codes 0 to
 * 5.
 */
public class SmsInvitationSendFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so other classes can reach the editor, but initParam reassigns it whenever a new
     * view is inflated.
     */
    public static EditText mSmsContentEditText;
    private static TextView toptext;
    private TextView msmtextview;
    private TextView msmnick;
    private LinearLayout mSeleLayout;
    private TextView mSeleContactTv;
    private Button mAddContactButton;
    private RelativeLayout mSignatureLayoutBtn;
    private RelativeLayout sel_msmnick;
    private RelativeLayout id_card_layout_btn;
    private Button sendmsmnow;
    private TextView mSeleCountTextView;
    /**
     * Toggled by the sel_msmnick row; when true the placeholder prefix is kept in the text and
     * saved records carry "1" instead of "0".
     */
    private boolean is_nick = false;
    /**
     * Current signature, set from the signature picker with all spaces removed; it is appended to
     * the editor text and stored separately from the body.
     */
    private String signString = "";
    /**
     * name, num and client_2 are comma-joined lists built by selpeople in mList order, so entry n
     * of each belongs to the same contact; an empty client_2 is treated as no contact being
     * chosen.
     */
    private String name = "";
    private String num = "";
    private String client_2 = "";
    /**
     * Date and time picked in SelectDateActivity for a scheduled send; cleared when the immediate
     * send button is used.
     */
    private String dataTimeString = "";
    /**
     * True when the picked date came from the festival option; timeMsm then moves a past date
     * forward by one year instead of rejecting it.
     */
    private boolean sele_fes = false;
    private boolean isFirst = false;
    String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    String dataString = "";
    String datasendString = "";
    /**
     * Plus and minus one hour in milliseconds (3,600,000), the window gettopvaule uses to count
     * sends near the target time.
     */
    private long ONEHOUR = 1000 * 60 * 60;
    private long ONEHOUR1 = -1000 * 60 * 60;
    /**
     * Running recipient counts for the hour and the day; gettopvaule zeroes them at the start of
     * each call.
     */
    private int onehouevaule = 0;
    private int onedayvaule = 0;
    /**
     * Set by getcheckWord when the text contains a listed word; the handler reads it and sets it
     * back to false.
     */
    boolean ownword = false;
    /**
     * Blocks a second send or timing request while a check is pending; it goes false when a check
     * starts and true again when the handler runs or the word scan throws.
     */
    private boolean isExec = true;
    private String inputString = "";
    /**
     * Records which limit produced the last gettopvaule result, so the warning text can name the
     * hourly or the daily peak.
     */
    private boolean ishour = true;
    private String fesname = "";
    /**
     * Keeps the signature picker from being opened twice; onActivityResult request 1 clears it
     * whatever the result code.
     */
    private boolean hasClick = false;
    private String pageName = "SmsInvitationSendFragment";
    /**
     * Preferences file "isguide" holds the signature, the hourly and daily limits, the limit
     * switch and time_sel; it is static so the static checkContact can read it.
     */
    private static SharedPreferences issendsetSharedPreferences;
    private static SharedPreferences.Editor issendsetEditor;
    /**
     * Task id from the launching intent; a non-empty value means an existing task is being edited,
     * and sendservice deletes that row before inserting the new one.
     */
    private String id = "";
    /**
     * One event object is reused for every click: each handler sets a new event name and inserts
     * it through dao.
     */
    private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;
    private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = null;
    private RiZhiZhaiYaoDao riZhiBiaoDao;
    /**
     * 已选择联系人的ID
     */
    private static List<String> selectList;
    /**
     * Set true when a picker result replaces the text, but the text watcher sets it back to false
     * after every change, including those caused by setText.
     */
    public static boolean result = false;
    public static Map<String, String> groupMap = new HashMap<>();
    public static Map<String, String> grouphistoryMap = new HashMap<>();

    /**
     * Keeps the character and part count in step with the editor by calling setMessageCount after
     * each edit.
     */
    private TextWatcher mMsmEditWatcher = new TextWatcher() {
        private long contentnum = 0;
        private String con = "";
        private String beforeContent = "";
        private int startLength = 0;
        private int endLength = 0;

        @Override
        public void afterTextChanged(Editable s) {
            contentnum = getInputCount();
            setMessageCount();
            result = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text and its length taken before each edit.
            startLength = mSmsContentEditText.getText().toString().length();
            beforeContent = mSmsContentEditText.getText().toString();
        }

        @SuppressLint("NewApi")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_layout_sms_invitation_send, null);
        // The DAOs need the host activity as context, so they are created here rather than at
        // field initialisation.
        dao = new ShiJianCaiJiDao(getActivity());
        eventRecord.setPageName(pageName);
        riZhiBiaoDao = new RiZhiZhaiYaoDao(getActivity());
        duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(getActivity());
        // Static and reset on every view creation; it is refilled from mList when the contact
        // picker is opened.
        selectList = new ArrayList<>();
        // initParam must run before initClick, which attaches listeners to the views it looks up,
        // and before initEdit, which writes into the editor and the contact labels.
        initParam(view);
        initClick();
        Intent intent = getActivity().getIntent();
        id = intent.getStringExtra("id");
        // Only an intent carrying a non-empty "id" restores a saved task.
        if (null != id && !id.equals("")) {
            initEdit();
        }
        return view;
    }

    /**
     * Creates the fragment without arguments; all input comes from the host activity's intent and
     * the static fields.
     */
    public static SmsInvitationSendFragment newInstance() {
        SmsInvitationSendFragment smsInvitationSendFragment = new SmsInvitationSendFragment();
        return smsInvitationSendFragment;
    }

    /**
     * 编辑已有任务时，恢复联系人和短信内容
     */
    public void initEdit() {
        // "peopleid" and "number" are parallel comma lists and "msg" is the text; all three must
        // be present, and number needs at least as many entries as peopleid or the index below
        // runs past its end.
        String contactId = getActivity().getIntent().getStringExtra("peopleid");
        String number = getActivity().getIntent().getStringExtra("number");
        String content = getActivity().getIntent().getStringExtra("msg");
        String[] idString = contactId.split(",");
        String[] numberString = number.split(",");
        // A contact is added only when both its id and its number match the same position; with
        // peopleid "3,9" and number "111,222", contact 9 is taken only if its number is 222. mList
        // ends up in MyContactActivity.allList order and is appended to, not cleared.
        for (ContactListViewEntity c : MyContactActivity.allList) {
            for (int i = 0; i < idString.length; i++) {
                if (idString[i].trim().equals(c.getContactId().trim())
                        && numberString[i].trim().equals(c.getNumber().trim())) {
                    mList.add(c);
                }
            }
        }
        // Rebuilds the joined id, name and number strings and the contact labels from the restored
        // list.
        selpeople();
        // setText fires the text watcher, which refreshes the count; the cursor then goes to the
        // end of the restored text.
        mSmsContentEditText.setText(content);
        mSmsContentEditText.setSelection(content.length());
    }

    private void initParam(View view) {
        mSeleLayout = (LinearLayout) view.findViewById(R.id.id_sele_contact_layout);
        mAddContactButton = (Button) view.findViewById(R.id.id_add_contact_btn);
        sendmsmnow = (Button) view.findViewById(R.id.sendmsmnow);
        mSmsContentEditText = (EditText) view.findViewById(R.id.id_sms_content_et);
        mSignatureLayoutBtn = (RelativeLayout) view.findViewById(R.id.id_signature_layout_btn);
        sel_msmnick = (RelativeLayout) view.findViewById(R.id.sel_msmnick);
        id_card_layout_btn = (RelativeLayout) view.findViewById(R.id.id_card_layout_btn);
        msmtextview = (TextView) view.findViewById(R.id.msmtextview);
        msmnick = (TextView) view.findViewById(R.id.msmnick);
        toptext = (TextView) view.findViewById(R.id.toptext);
        mSeleContactTv = (TextView) view.findViewById(R.id.id_sele_contact_tv);
        mSeleCountTextView = (TextView) view.findViewById(R.id.id_sele_count_tv);
        // MODE_PRIVATE keeps the file readable only by this app.
        issendsetSharedPreferences = getActivity().getSharedPreferences("isguide",
                getActivity().MODE_PRIVATE);
        issendsetEditor = issendsetSharedPreferences.edit();
        // mList is static, so contacts left from an earlier screen are shown straight away.
        selpeople();
        // Fills in default limits where the static strings are still empty.
        getSpSettings();
        time_sel = issendsetSharedPreferences.getString("time_sel", "");
        mSeleCountTextView = (TextView) view.findViewById(R.id.id_sele_count_tv);
        // A non-empty static tagContent supplies the starting text; otherwise a string resource
        // does. The watcher is attached later in initClick, so this setText does not update the
        // count; onResume does that.
        if (!tagContent.equals("")) {
            mSmsContentEditText.setText(tagContent);
        } else {
            mSmsContentEditText.setText(R.string.umengsharecontent1);
        }
        mSmsContentEditText.setSelection(mSmsContentEditText.getText().length());
    }

    private void initClick() {
        // The watcher is attached only after the initial text is set, so counting starts with the
        // user's own edits.
        mSmsContentEditText.addTextChangedListener(mMsmEditWatcher);
        mAddContactButton.setOnClickListener(this);
        mSignatureLayoutBtn.setOnClickListener(this);
        sel_msmnick.setOnClickListener(this);
        id_card_layout_btn.setOnClickListener(this);
        sendmsmnow.setOnClickListener(this);
        toptext.setOnClickListener(this);
        mSeleLayout.setOnClickListener(this);
    }

    /**
     * Defaults are 75 per hour, 375 per day and a frequency of 3000000; values already loaded by
     * checkContact are left unchanged.
     */
    private void getSpSettings() {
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
        switch (v.getId()) {
            // Opens the send limit settings with request 3; new limits are read back by
            // checkContact in onResume.
            case R.id.toptext:
                eventRecord.setEventName("click send setting");
                dao.insert(eventRecord);
                Intent intent4 = new Intent(getActivity(), SendSettingsActivity.class);
                intent4.putExtra("max_settings", true);
                startActivityForResult(intent4, 3);
                break;
            // Three ids share the contact picker. Before it opens, the ids of the current contacts
            // are copied into selectList without duplicates, so setSelectName can list them first
            // later.
            case R.id.id_sele_contact_layout:
            case R.id.id_add_contact_btn:
            case R.id.id_contact_viewgroup:
                eventRecord.setEventName("click add contacts");
                dao.insert(eventRecord);
                if (mList.size() > 0) {
                    for (ContactListViewEntity c : mList) {
                        if (!selectList.contains(String.valueOf(c.getContactId()))) {
                            selectList.add(String.valueOf(c.getContactId()));
                        }
                    }
                }
                Intent intent3 = new Intent(getActivity(), MyContactActivity.class);
                intent3.putExtra("tag", "addContact");
                intent3.putExtra("tagString", "");
                startActivityForResult(intent3, 0);
                break;
            // Opens the SMS library with request 5; the chosen text replaces the body and
            // checkNickSign then puts the placeholder and signature back.
            case R.id.msmcollect: {
                eventRecord.setEventName("click msmcollect");
                dao.insert(eventRecord);
                System.out.println("is_check__:" + is_nick + "---" + signString);
                Intent intent = new Intent(getActivity(), SMSLibraryActivity.class);
                intent.putExtra("open_app", "smsBao");
                startActivityForResult(intent, 5);
            }
            break;
            // Rebuilds the text around its body: the first placeholder and every copy of the
            // signature are removed, is_nick is flipped, and the pieces are joined again in the
            // order placeholder, body, signature.
            case R.id.sel_msmnick:
                eventRecord.setEventName("click msmnick setting");
                dao.insert(eventRecord);
                mSmsContentEditText.setFocusable(true);
                mSmsContentEditText.setFocusableInTouchMode(true);
                mSmsContentEditText.requestFocus();
                inputString = "";
                inputString = mSmsContentEditText.getText().toString();
                if (inputString.contains("@联系人称呼，")) {
                    inputString = inputString.replaceFirst("@联系人称呼，", "");
                }
                // Removing the signature here keeps it from being doubled when it is appended
                // again below.
                if (inputString.contains(signString)) {
                    inputString = inputString.replace(signString, "");
                }

                is_nick = !is_nick;
                if (is_nick) {
                    // The row label doubles as state: setMessageCount and request 1 check for
                    // "已添加" to know whether the placeholder is present.
                    msmnick.setText("已添加");
                    String allString = "@联系人称呼，" + inputString;
                    SpannableStringBuilder stype = null;
                    if (!signString.equals("")) {
                        allString += signString;
                        stype = new SpannableStringBuilder(allString);
                        // The placeholder is 7 characters, so for body "Hello" and signature "Tom"
                        // the text is 15 long with colored spans [0,7) and [12,15).
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0,
                                ("@联系人称呼，").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),
                                ("@联系人称呼，" + inputString).length(),
                                ("@联系人称呼，" + inputString + signString).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        stype = new SpannableStringBuilder(allString);
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0,
                                ("@联系人称呼，").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mSmsContentEditText.setText(stype);
                    // Puts the cursor right after the placeholder, at the start of the body.
                    mSmsContentEditText.setSelection(("@联系人称呼，").length());
                } else {
                    msmnick.setText("不添加");
                    String allString = inputString;
                    if (!signString.equals("")) {
                        allString = inputString + signString;
                        SpannableStringBuilder stype = new SpannableStringBuilder(allString);
                        // With the placeholder off, only the signature is colored, starting at the
                        // body's length.
                        stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), inputString.length(),
                                (String.valueOf(inputString) + signString).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSmsContentEditText.setText(stype);
                    } else {
                        mSmsContentEditText.setText(allString);
                    }
                }
                break;

            case R.id.id_signature_layout_btn:

                eventRecord.setEventName("click signature setting");
                dao.insert(eventRecord);
                // Ignores further taps until request 1 comes back and clears hasClick.
                if (!hasClick) {
                    hasClick = true;
                    Intent intent2 = new Intent(getActivity(), CommonDialogActivity.class);
                    intent2.putExtra("type", "select_sign");
                    intent2.putExtra("title", "选择签名");
                    intent2.putExtra("content", "");
                    intent2.putExtra("et_content", "");
                    intent2.putExtra("show_bottom_layout", true);
                    startActivityForResult(intent2, 1);
                }
                break;
            case R.id.id_card_layout_btn:
                eventRecord.setEventName("click simcard select");
                dao.insert(eventRecord);
                // The SIM card row only shows a toast; nothing is changed.
                Toast.makeText(getActivity(), "不可修改", Toast.LENGTH_SHORT).show();
                break;

            case R.id.sendmsmnow:
                eventRecord.setEventName("click sendmsmnow");
                dao.insert(eventRecord);
                // is_nowsend true tells request 4 that a "continue_send" answer belongs to the
                // immediate path and should call sendservice.
                if (isExec) {
                    is_nowsend = true;
                    dataTimeString = "";
                    inputString = "";
                    // The placeholder and signature are removed only to test that a real body
                    // exists; a text made of just those pieces is rejected.
                    inputString = mSmsContentEditText.getText().toString();
                    if (inputString.contains("@联系人称呼，")) {
                        inputString = inputString.replaceFirst("@联系人称呼，", "");
                    }
                    if (inputString.contains(signString)) {
                        inputString = inputString.replace(signString, "");
                    }
                    if (inputString.equals("")) {
                        Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Both the list and the joined id string must be non-empty; selpeople keeps
                    // them in step.
                    if (mList.size() == 0 || client_2.equals("")) {
                        Toast.makeText(getActivity(), "请选择联系人", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // getcheckWord queues handler message 1, which runs after this click returns,
                    // so isExec is already false when the handler sets it back to true.
                    getcheckWord();
                    isExec = false;
                } else {
                    Toast.makeText(getActivity(), "请稍等", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.id_timing_btn:
                eventRecord.setEventName("click time setting");
                dao.insert(eventRecord);
                // checkWork runs the same word and limit check but marks the scheduled path by
                // setting is_nowsend to false.
                if (isExec) {
                    checkWork();
                } else {
                    Toast.makeText(getActivity(), "请稍等", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Warns when the placeholder is on but some chosen contacts have no stored nickname; it does
     * nothing if the placeholder is off or no contact is chosen.
     */
    private void noticnick() {
        if (!is_nick || mList.size() <= 0) {
            return;
        }
        int nick = 0;
        // One nickname lookup per contact with type "3"; any non-empty result counts that contact
        // as having one.
        for (int i = 0; i < mList.size(); i++) {
            String id = String.valueOf(mList.get(i).getContactId());
            List<Linkman> list = DB_Constant.getInstance(getActivity()).getAlldata4nick(id, "3");
            if (list.size() > 0) {
                nick++;
            }
        }

        if (nick < mList.size()) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.important_notice_layout, null);
            LinearLayout confirmDel = (LinearLayout) v
                    .findViewById(R.id.confirm_del);
            confirmDel.setVisibility(View.VISIBLE);
            TextView titleText = (TextView) v.findViewById(R.id.title_text);
            titleText.setText("温馨提示");
            TextView contactText = (TextView) v.findViewById(R.id.contact_text);
            // With 5 contacts of which 3 have nicknames, the message reports 2 without one.
            contactText.setText("已选择联系人中，有" + (mList.size() - nick) + "人未设置称呼，未设置称呼的，发出的短信默认不添加称呼");
            Button ok = (Button) v.findViewById(R.id.confirm_btn);
            Button del = (Button) v.findViewById(R.id.cancel_btn);
            final Dialog ad = new Dialog(getActivity(), R.style.add_dialog);
            ad.setContentView(v);
            ad.show();
            ok.setText("去完善称呼设置");
            ok.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
            ok.setTextColor(getResources().getColor(R.color.gray));
            del.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
            del.setTextColor(getResources().getColor(R.color.gray));
            del.setText("好的");
            // The left button dismisses the dialog and opens CallSet to edit nicknames; the right
            // one only dismisses it.
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    eventRecord.setEventName("click ok");
                    dao.insert(eventRecord);
                    ad.dismiss();
                    Intent intent = new Intent(getActivity(), CallSet.class);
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

    /**
     * Reapplies the placeholder and signature after outside text replaced the editor content,
     * adding only what is missing; a signature made only of spaces counts as none.
     */
    public void checkNickSign() {
        mSmsContentEditText.setFocusable(true);
        mSmsContentEditText.setFocusableInTouchMode(true);
        mSmsContentEditText.requestFocus();
        String contact = mSmsContentEditText.getText().toString();
        SpannableStringBuilder stype = null;
        if (is_nick == true && !signString.replace(" ", "").equals("")) {
            msmnick.setText("已添加");
            // With both parts wanted, nothing is added if either is already present; otherwise the
            // text becomes placeholder, content, signature, and the cursor sits before the
            // signature.
            if (!contact.contains("@联系人称呼，") && !contact.contains(signString)) {
                stype = new SpannableStringBuilder("@联系人称呼，" + contact + signString);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0,
                        ("@联系人称呼，").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),
                        ("@联系人称呼，" + contact).length(),
                        ("@联系人称呼，" + contact + signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSmsContentEditText.setText(stype);
                mSmsContentEditText.setSelection(("@联系人称呼，" + contact).length());
            }
        } else if (is_nick == true && signString.replace(" ", "").equals("")) {
            msmnick.setText("已添加");
            if (!contact.contains("@联系人称呼，")) {
                stype = new SpannableStringBuilder("@联系人称呼，" + contact);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0,
                        ("@联系人称呼，").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSmsContentEditText.setText(stype);
                mSmsContentEditText.setSelection(("@联系人称呼，" + contact).length());
            }
        } else if (is_nick == false && !signString.replace(" ", "").equals("")) {
            if (!contact.contains(signString)) {
                stype = new SpannableStringBuilder(contact + signString);
                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), contact.length(),
                        (contact + signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSmsContentEditText.setText(stype);
            }
        }
    }

    public static boolean checkMax = true;

    /**
     * Limits may have changed in the settings screen, so they are reloaded before the count is
     * redrawn.
     */
    @Override
    public void onResume() {
        checkContact();
        setMessageCount();
        super.onResume();
    }

    /**
     * Validates the same way as the immediate send button but without the isExec check, which
     * onClick makes before calling here.
     */
    private void checkWork() {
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
            Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            if (mList.size() == 0 || client_2.equals("")) {
                Toast.makeText(getActivity(), "请选择联系人", Toast.LENGTH_SHORT).show();
            } else {
                // isExec goes false before the check is queued.
                isExec = false;
                getcheckWord();
            }
        }
        return;
    }

    /**
     * Sends at once through Messsage.showSelected and records the batch as type "5", which
     * gettopvaule counts as sent; clearncontent then ends the screen.
     */
    public void sendnow1() {
        Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT).show();
        datasendString = Task.getTodayDatess();
        Messsage.showSelected(getActivity(), mList, inputString, is_nick, sentPI);
        TimerMsm mess = new TimerMsm(client_2, name, num, Task.getTodayDate(), "5", "0", signString, (is_nick == true ? "1" : "0"), inputString, datasendString, "", "");
        DBTimerMsm.insert("data1", mess, getActivity());
        clearncontent();
    }

    /**
     * Saves the invitation as a row in the SMS task table; when editing, the old row is deleted
     * first so the new one takes its place.
     */
    public void sendservice() {
        if (null != id && !id.equals("")) {
            duanXinFaSongRenWuDao.genJuZiDuanIDShanChu(Integer.parseInt(id));
        }
        RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "邀请好友创建开始", false, Config.YEWURIZHI);
        riZhiBiaoDao.insert(riZhiZhaiYao);
        String nick = "";
        // The stored text keeps the placeholder when is_nick is on; the signature goes into its
        // own column.
        if (is_nick == true) {
            nick = "@联系人称呼，";
        }
        //获取当前时间
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The "yyyy-MM-dd HH:mm:ss" stamp is split at the space into separate date and time
        // columns; the date part also fills a later date column.
        String chaRuShiJian = sDateFormat.format(new java.util.Date());
        System.out.println("client=" + client_2 + "num=" + num + "结束..........");
        //存储数据到短信发送任务表中
        DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu("手机发送", "手机", "邀请好友", "",
                "邀请好友", client_2, num, nick + inputString, chaRuShiJian.split(" ")[0],
                chaRuShiJian.split(" ")[1], false, "", "", "", "", "", "", "", "", false, "", chaRuShiJian.split(" ")[0],
                false, signString, "1", "");
        // Saves the new task row; the ids in client_2 and the numbers in num are passed in the
        // same comma-joined order.
        duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
        //清空当前数据
        if (null != id && !id.equals("")) {
            Toast.makeText(getActivity(), "邀请好友修改成功", Toast.LENGTH_SHORT).show();
            // finish inside clearncontent only schedules the close, so the second log insert after
            // it still runs; it reuses the same log object with new content.
            clearncontent();
            riZhiZhaiYao.setRiZhiNeiRong("邀请好友修改完成");
            riZhiBiaoDao.insert(riZhiZhaiYao);
        } else {
            Toast.makeText(getActivity(), "邀请好友创建成功", Toast.LENGTH_SHORT).show();
            clearncontent();
            riZhiZhaiYao.setRiZhiNeiRong("邀请好友创建完成");
            riZhiBiaoDao.insert(riZhiZhaiYao);
        }
    }

    /**
     * Records the batch, saves one type "7" row per contact and starts a Task for each. The ids
     * grow by the running index, giving 700, 701, 703, 706, and the delays are index times 6000
     * ms: 0, 6000, 12000, 18000.
     */
    public void sendnowtest1() {
        Toast.makeText(getActivity(), "极限测试发送", Toast.LENGTH_SHORT).show();
        datasendString = Task.getTodayDate();
        TimerMsm mess = new TimerMsm(client_2, name, num, Task.getTodayDate(), "5", "0", signString, (is_nick == true ? "1" : "0"), inputString, datasendString, "", "");
        DBTimerMsm.insert("data1", mess, getActivity());
        int l = 700;
        for (int i = 0; i < mList.size(); i++) {
            String numble = mList.get(i).getNumber();
            Linkman linkman = new Linkman(numble, "7", inputString, datasendString, "0", "", "", "", "", "", "", "", "", "", "", "", "");
            DB_Constant.getInstance(getActivity()).savedata1(linkman);
            l += i;
            long d = 0;
            if (i != 0) {
                d = i * 6000;
            }
            System.out.println("alarmid____:" + l + "---" + d + "---" + numble);
            new Task(getActivity(), l + "", d);
        }
        clearncontent();
    }

    /**
     * Starts one Task using frequency parsed as a long (3000000 by default) and then saves a type
     * "7" row per contact; a non-numeric frequency makes Long.valueOf throw.
     */
    public void sendnowonealarmtest1() {
        Toast.makeText(getActivity(), "极限测试发送", Toast.LENGTH_SHORT).show();
        datasendString = Task.getTodayDate();
        TimerMsm mess = new TimerMsm(client_2, name, num, Task.getTodayDate(), "5", "0", signString, (is_nick == true ? "1" : "0"), inputString, datasendString, "", "");
        DBTimerMsm.insert("data1", mess, getActivity());
        new Task(getActivity(), Long.valueOf(frequency));
        for (int i = 0; i < mList.size(); i++) {
            String numble = mList.get(i).getNumber();
            Linkman linkman = new Linkman(numble, "7", inputString, datasendString, "0", "", "", "", "", "", "", "", "", "", "", "", "");
            DB_Constant.getInstance(getActivity()).savedata1(linkman);
        }
        clearncontent();
    }

    /**
     * Stops at the first listed word found in the full editor text, placeholder and signature
     * included. Any exception skips the message and reopens isExec; otherwise message 1 is always
     * queued.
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
            mhandler.sendEmptyMessage(1);
        } catch (Exception e) {
            isExec = true;
        }
    }

    /**
     * Passes the warning lines through the static CommonDialogActivity.listData, cleared first and
     * filled only with non-empty lines in order; the answer comes back as request 4.
     */
    private void warnDialog(String str1, String str2) {
        CommonDialogActivity.listData.clear();
        if (!str1.equals("")) {
            CommonDialogActivity.listData.add(str1);
        }
        if (!str2.equals("")) {
            CommonDialogActivity.listData.add(str2);
        }
        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
        intent.putExtra("type", "send_warn");
        intent.putExtra("title", "安全提醒");
        intent.putExtra("content", "");
        intent.putExtra("et_content", "");
        intent.putExtra("show_bottom_layout", true);// 显示和隐藏底部布局
        startActivityForResult(intent, 4);
    }

    /**
     * Created with the fragment, so its messages are handled on the thread that built it; messages
     * run after the click that queued them.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isExec = true;
                    if (ownword) {
                        ownword = false;
                        // Over the limit means gettopvaule at the current time is negative and the
                        // limit switch is on; it is called again to show the excess, so -12 is
                        // shown as 12.
                        if (gettopvaule("") < 0 && checkMax) {
                            warnDialog("①发现敏感关键词，请修改", "②已超“" + (ishour ? "小时" : "每天") + "发送峰值”" + (-gettopvaule("")) + "条，请修改时间或减少联系人");
                        } else {
                            warnDialog("①发现敏感关键词，请修改", "");
                        }
                    } else {
                        if (gettopvaule("") < 0 && checkMax) {
                            warnDialog("①已超“" + (ishour ? "小时" : "每天") + "发送峰值”" + (-gettopvaule("")) + "条，请修改时间或减少联系人", "");
                        } else {
                            // With no word found and no limit exceeded the task is saved at once
                            // by sendservice, on the scheduled path as well as the immediate one.
                            sendservice();
                        }
                    }
                    break;
                case 2:
                    isExec = true;
                    if (ownword) {
                        ownword = false;
                        warnDialog("①发现敏感关键词，请修改", "");
                    } else {
                        // Opens the date picker seeded with the first 10 characters of today's
                        // date, with request 2.
                        Intent intent1 = new Intent(getActivity(),
                                SelectDateActivity.class);
                        intent1.putExtra("data",
                                Task.getTodayDate().substring(0, 10));
                        startActivityForResult(intent1, 2);
                    }
                    break;
                case 3:
                    if (signString.replace(" ", "").equals("")) {
                    } else if (signString.replace(" ", "").equals(null)) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 计算并显示短信的字数和条数
     */
    public void setMessageCount() {
        // Refreshes each contact's nickname from the database first, so the ranges below use
        // current nicknames.
        long contentnum = getInputCount();
        for (ContactListViewEntity c:mList) {
            List<Linkman> list = DB_Constant.getInstance(getActivity()).getAlldata4nick(String.valueOf(c.getContactId()), "3");
            if (list.size() > 0) {
                c.setCall(list.get(0).getnum2());
            }
        }
        if (contentnum == 0) {
            // An empty text shows 0 characters and 0 parts.
            msmtextview.setText(contentnum + "字(" + ((contentnum / 70l) + 0l) + "条)");
        } else {
            Integer minCount = null;
            Integer maxCount = null;
            try {
                // The row label decides whether the placeholder is counted; it must read "已添加" for
                // nickname lengths to be used.
                if (msmnick.getText().equals("已添加")) {
                    // Tracks the shortest and longest nickname; any contact without one forces
                    // minCount to 0, because that recipient gets no nickname.
                    for (ContactListViewEntity c:mList) {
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
                        // No contacts leaves both counts null and takes this branch, which shows
                        // the text minus the 7 placeholder characters.
                        if (mList.size() == 0) {
                            msmtextview.setText((contentnum - 7) + "字(" + (((contentnum - 8) / 70l) + 1l) + "条)");
                        } else {
                            // contentnum minus 7 drops the placeholder and adding the nickname
                            // length gives the body plus nickname; the shown character count uses
                            // minus 6, one more, matching the comma saveTiming puts after a
                            // nickname. For 20 counted characters and nickname "Ann": 17
                            // characters, 1 part.
                            if ((minCount + contentnum - 7) / 70 == (maxCount + contentnum - 7) / 70) {
                                msmtextview.setText((minCount + contentnum - 6) + "字(" + (((maxCount + contentnum - 7) / 70l) + 1) + "条)");
                            } else {
                                msmtextview.setText((minCount + contentnum - 6) + "-" + (maxCount + contentnum - 6) + "字(" + (((minCount + contentnum - 7) / 70l) + 1) + "-" + (((maxCount + contentnum - 7) / 70l) + 1) + "条)");
                            }
                        }
                    } else {
                        // minCount -1 stands for a recipient with no nickname and no comma, so
                        // minCount + contentnum - 6 equals the bare body length; maxCount -1
                        // covers the case where no contact has a nickname.
                        if (minCount == 0) {
                            minCount = -1;
                        }
                        if (maxCount == null) {
                            maxCount = -1;
                        }
                        // Parts use (length - 1) / 70 + 1, a ceiling over 70 characters. With 77
                        // counted characters and nicknames of 2 and 5 letters, both ends give 2
                        // parts and the label shows 73-76 characters.
                        if ((minCount + contentnum - 7) / 70 == (maxCount + contentnum - 7) / 70) {
                            if (minCount == -1) {
                                msmtextview.setText((minCount + contentnum - 6) + "字(" + (((maxCount + contentnum - 7) / 70l) + 1) + "条)");
                            } else {
                                msmtextview.setText((minCount + contentnum - 6) + "-" + (maxCount + contentnum - 6) + "字(" + (((maxCount + contentnum - 7) / 70l) + 1) + "条)");
                            }
                        } else {
                            msmtextview.setText((minCount + contentnum - 6) + "-" + (maxCount + contentnum - 6) + "字(" + (((minCount + contentnum - 7) / 70l) + 1) + "-" + (((maxCount + contentnum - 7) / 70l) + 1) + "条)");
                        }
                    }
                } else {
                    // Without the placeholder the count is plain: 71 characters give (70 / 70) + 1
                    // = 2 parts.
                    msmtextview.setText(contentnum + "字(" + (((contentnum - 1) / 70l) + 1) + "条)");
                }
            } catch (Exception e) {
                // On any exception the count falls back to the length of tagContent, which is then
                // cleared.
                msmtextview.setText(tagContent.length() + "字(" + (((tagContent.length() - 1) / 70) + 1) + "条)");
                tagContent = "";
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the static selection state shared with MyContactActivity and the chosen contacts,
     * then finishes the host activity, so a later screen starts with nothing selected.
     */
    private void clearncontent() {
        if (MyContactActivity.sendList.size() > 0) {
            MyContactActivity.sendList.clear();
        }
        for (GroupListEntity group: MyContactActivity.group) {
            group.setHasSelect(false);
        }
        if (mList.size() > 0) {
            mList.clear();
        }
        MyContactActivity.map.clear();

        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Selections are also wiped when the fragment is destroyed.
        clearncontent();
        super.onDestroy();
    }

    /**
     * Returns how many more recipients fit under the tighter limit at the given time, negative
     * when over. An empty argument means now, formatted "yyyy-MM-dd HH:mm".
     */
    private int gettopvaule(String nowtimeString) {
        onehouevaule = 0;
        onedayvaule = 0;
        if (nowtimeString.equals("")) {
            Date dat = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            nowtimeString = dateFormat11.format(dat);
        }
        // The recipients about to be added count toward both the hour and the day.
        final String[] nums = num.split(",");
        onehouevaule += nums.length;
        onedayvaule += nums.length;
        List<TimerMsm> mdataList = DBTimerMsm.getdata_All("data1", getActivity());
        Task.sortlist(mdataList);
        System.out.println("nowtimeString___:" + nowtimeString + "--" + mdataList.size());
        for (int i = 0; i < mdataList.size(); i++) {
            // Counts immediate batches (type "5") and scheduled batches (type "6") whose send time
            // has 16 characters; the recipient count of a record is the number of comma-separated
            // names.
            if (mdataList.get(i).getString("type").equals("5") || (mdataList.get(i).getString("type").equals("6") && mdataList.get(i).getString("sendtime").length() == 16)) {
                long onehour = Date_Time.getTime(nowtimeString, mdataList.get(i).getString("sendtime"));
                System.out.println("onehour___:" + onehour + "---" + mdataList.get(i).getString("sendtime"));
                // Same day means the first 10 characters of both times match.
                if (nowtimeString.substring(0, 10).equals(mdataList.get(i).getString("sendtime").substring(0, 10))) {
                    if (mdataList.get(i).getString("name").contains(",")) {
                        String[] nameStr = mdataList.get(i).getString("name").split(",");
                        onedayvaule += nameStr.length;
                    } else {
                        onedayvaule += 1;
                    }
                }
                // The window spans one hour either side, so the sign of the Date_Time.getTime
                // difference does not matter.
                if (onehour <= ONEHOUR && onehour >= ONEHOUR1) {
                    if (mdataList.get(i).getString("name").contains(",")) {
                        String[] nameStr = mdataList.get(i).getString("name").split(",");
                        onehouevaule += nameStr.length;
                    } else {
                        onehouevaule += 1;
                    }
                }
            }
        }
        int g = 0;
        // Under the daily limit only the hourly room is returned; otherwise the smaller room wins.
        // With 390 counted for the day and 60 for the hour against 375 and 75, it returns -15 and
        // marks the daily limit.
        if (Integer.valueOf(toponeday) > onedayvaule) {
            ishour = true;
            g = Integer.valueOf(toponehour) - onehouevaule;
        } else {
            if (Integer.valueOf(toponeday) - onedayvaule < Integer.valueOf(toponehour) - onehouevaule) {
                ishour = false;
                g = Integer.valueOf(toponeday) - onedayvaule;
            } else {
                ishour = true;
                g = Integer.valueOf(toponehour) - onehouevaule;
            }
        }
        return g;
    }

    public static String time_sel = "'";
    /**
     * Static list of chosen contacts shared across instances; clearncontent empties it.
     */
    public static List<ContactListViewEntity> mList = new ArrayList<>();

    /**
     * 邀请好友短信发送，获取计算短信的字数
     */
    private long getInputCount() {
        // Counts with Task.calculateLength, not String.length, so the result may differ from the
        // number of chars.
        return Task.calculateLength(mSmsContentEditText.getText().toString());
    }

    //拼接已选联系人的ID、姓名和号码
    private void selpeople() {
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
            // The count and the settings shortcut are shown only when someone is chosen; otherwise
            // the hint text returns in the hint color.
            mSeleCountTextView.setText("等" + mList.size() + "人");
            mSeleCountTextView.setVisibility(View.VISIBLE);
            toptext.setVisibility(View.VISIBLE);
            setSelectName();
        } else {
            mSeleCountTextView.setVisibility(View.GONE);
            mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
            mSeleContactTv.setText("选择联系人");
            toptext.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most three names, each cut to 7 characters plus "...". Contacts whose ids are in
     * selectList come first in selectList order, then the rest of mList fills the spaces left.
     * With selectList ["5"] and contact ids 2, 5, 7, 9 it shows 5, 2, 7.
     */
    public void setSelectName() {
        String seleName = "";
        int count = 0;
        if (selectList.size() > 0) {
            for (String s :
                    selectList) {
                for (ContactListViewEntity c :
                        mList) {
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
                    if (count == 3) {
                        break;
                    }
                }
                if (count == 3) {
                    break;
                }
            }
            // The fill pass runs only while fewer than three names are shown and some contacts are
            // still left.
            if (count != mList.size() && count != 3) {
                for (ContactListViewEntity c :
                        mList) {
                    if (count == 3) {
                        break;
                    }
                    if (selectList.contains(String.valueOf(c.getContactId()))) {
                    } else {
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
                }
            }
        } else {
            // Without a previous selection, the first three contacts in list order are used.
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
        mSeleContactTv.setTextColor(getResources().getColor(R.color.dark));
        mSeleContactTv.setText(seleName);
    }

    PendingIntent sentPI;

    /**
     * The limits are kept as strings and parsed with Integer.valueOf in gettopvaule, so a
     * non-numeric stored value makes that parse throw.
     */
    public static String toponehour = "";
    private static String toponeday = "";
    public static String frequency = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // setMessageCount reads mList directly, so it does not depend on selpeople having
                // run first.
                if (resultCode == getActivity().RESULT_OK) {
                    setMessageCount();
                    selpeople();
                }
                break;
            case 1:
                // Cleared on every result so the signature row works again even after a cancel.
                hasClick = false;
                if (resultCode == getActivity().RESULT_OK) {
                    signString = data.getExtras().getString("select").replace(" ", "");
                    // The previous signature is read from preferences, not from signString, to
                    // know which suffix to remove.
                    String oldSign = issendsetSharedPreferences.getString("sign_string", "");
                    result = true;
                    String theString;
                    if (signString.equals("")) {
                        String allCont = "";
                        // If there was no old signature and none is chosen, the text is left
                        // untouched.
                        if (!oldSign.equals("")) {
                            // The old signature is cut only while the text still ends with it; for
                            // 20 characters ending in a 4-character old signature the first 16
                            // remain. Otherwise the text is kept whole.
                            String current = mSmsContentEditText.getText().toString();
                            theString = current.endsWith(oldSign) ? current.substring(0, current.length() - oldSign.length()) : current;
                            // The placeholder span at [0,7) assumes the text still starts with the
                            // placeholder whenever the label reads "已添加".
                            if (msmnick.getText().equals("已添加")) {
                                allCont = theString + signString;
                                SpannableStringBuilder stype = new SpannableStringBuilder(allCont);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0,
                                        ("@联系人称呼，").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);
                            } else {
                                allCont = theString;
                                mSmsContentEditText.setText(allCont);
                            }
                            mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
                        }
                    } else {
                        String allCont = "";
                        // A different signature replaces the old suffix. With text "Hello-X", old
                        // "-X" and new "-Y", the text becomes "Hello-Y" with [5,7) colored; an
                        // unchanged signature only moves the cursor before it.
                        if (!oldSign.equals(signString)) {
                            String current = mSmsContentEditText.getText().toString();
                            theString = current.endsWith(oldSign) ? current.substring(0, current.length() - oldSign.length()) : current;
                            allCont = theString + signString;
                            if (msmnick.getText().equals("已添加")) {
                                SpannableStringBuilder stype = new SpannableStringBuilder(allCont);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0,
                                        ("@联系人称呼，").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),
                                        (allCont.length() - signString.length()), allCont.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);
                            } else {
                                SpannableStringBuilder stype = new SpannableStringBuilder(allCont);
                                stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),
                                        (allCont.length() - signString.length()), allCont.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSmsContentEditText.setText(stype);
                            }
                            mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - signString.length());
                        } else {
                            mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - signString.length());
                        }
                    }
                    // commit writes synchronously, so the next request 1 reads this signature as
                    // the old one.
                    issendsetEditor.putString("sign_string", signString.replace(" ", ""));
                    issendsetEditor.commit();
                }
                break;
            case 2:
                if (resultCode == getActivity().RESULT_OK) {
                    // A picked time is checked against the limits at that moment; over the limit
                    // shows only the peak warning, otherwise the task is scheduled.
                    dataTimeString = data.getExtras().getString("data_time");
                    sele_fes = data.getExtras().getBoolean("sele_fes");
                    if (sele_fes) {
                        fesname = data.getExtras().getString("fesname");
                    } else {
                        fesname = "";
                    }
                    Log.i("选择的日期和时间", "选择的日期和时间 = " + dataTimeString + "---" + sele_fes + "---" + fesname);
                    if (gettopvaule(dataTimeString) < 0 && checkMax) {
                        warnDialog("", "①已超“" + (ishour ? "小时" : "每天") + "发送峰值”" + (-gettopvaule(dataTimeString)) + "条，请修改时间或减少联系人");
                    } else {
                        timeMsm();
                    }
                }

                break;
            case 3:
                // Nothing is read back here; checkContact in onResume, which runs after this
                // result, loads any new limits.
                getActivity();
                break;
            case 4:
                if (resultCode == getActivity().RESULT_OK) {
                    String isSend = data.getExtras().getString("send_warn");
                    // "continue_send" goes ahead on whichever path is_nowsend marks; "change_data"
                    // reopens the date picker only on the scheduled path; any other answer does
                    // nothing.
                    if (isSend.equals("continue_send")) {
                        if (is_nowsend) {
                            sendservice();
                        } else {
                            timeMsm();
                        }
                    } else {
                        if (isSend.equals("change_data")) {
                            if (!is_nowsend) {
                                Intent intent1 = new Intent(getActivity(), SelectDateActivity.class);
                                intent1.putExtra("data", Task.getTodayDate().substring(0, 10));
                                startActivityForResult(intent1, 2);
                            }
                        }
                    }
                }
                break;
            case 5:
                if (resultCode == getActivity().RESULT_OK) {
                    String seleSms = data.getExtras().getString("sele_sms");
                    result = true;
                    // setText replaces the whole editor content, and checkNickSign then adds back
                    // the placeholder and signature as needed.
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
     * Static and true by default; set by each path before its check so that request 4 knows which
     * save to run.
     */
    public static boolean is_nowsend = true;
    public static String tagContent = "";

    /**
     * Requires initParam to have opened the preferences first; onResume runs after onCreateView,
     * so that order holds. The "send_switch" value turns the limit warnings off when false.
     * frequency is never read from preferences, only defaulted.
     */
    public static void checkContact() {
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
        // A positive result from DoDateTime.getTime saves at once; otherwise only a festival date
        // is kept.
        if (DoDateTime.getTime("0", dataTimeString) > 0) {
            saveTiming();
        } else {
            if (sele_fes) {
                // Adds one to the four-digit year and keeps characters 4 to 16, so the time needs
                // at least 16 characters.
                dataTimeString = (Integer.valueOf(dataTimeString.substring(0, 4)) + 1) + dataTimeString.substring(4, 16);
                saveTiming();
            } else {
                Toast.makeText(getActivity(), "时间已过期", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves a type "6" batch, which gettopvaule counts against the limits, then one type "7" row
     * per contact with the personalised text.
     */
    private void saveTiming() {
        String savetime = Task.getTodayDatess();
        TimerMsm mess = new TimerMsm(client_2, name, num, dataTimeString, "6", "0", signString, (is_nick == true ? "1" : "0"), inputString, savetime, fesname, "");
        DBTimerMsm.insert("data1", mess, getActivity());
        for (int i = 0; i < mList.size(); i++) {
            String nicksString = "";
            // A contact with a stored nickname gets that nickname and a comma; the others get the
            // text without one.
            if (is_nick == true) {
                List<Linkman> list = DB_Constant.getInstance(getActivity()).getAlldata4nick(mList.get(i).getContactId() + "", "3");
                if (list.size() > 0) {
                    nicksString = list.get(0).getnum2() + ",";
                }
            }
            String numble = mList.get(i).getNumber();
            String name = mList.get(i).getName();
            // The row text comes from the current editor, signature included, with every
            // placeholder removed, not from inputString.
            Linkman linkman = new Linkman(numble, "7", nicksString + mSmsContentEditText.getText().toString().replace("@联系人称呼，", ""), dataTimeString, "0", name, savetime, fesname, "", "", "", "", "", "", "", "");
            DB_Constant.getInstance(getActivity()).savedata1(linkman);
        }
        Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT).show();

        // Saving ends the screen through clearncontent.
        clearncontent();
    }
}
