/*
 * Collects a feedback form (title, contact fields, free text and a rating), checks it when submit
 * is pressed, and sends it in the background. onClick runs the checks in a fixed order and stops
 * at the first failure with a toast. On success it starts a worker thread that builds the request
 * from the fields, link() and checkButtonId, stores the trimmed reply in result and posts message
 * 1 to myHandler. The handler clears is_up, the flag that blocks a second send while one is
 * pending, and closes the screen only when result is "1". Each button press and each accepted
 * submission are also written as ShiJianCaiJi records through the DAO.
 */
package com.v28.set;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

	private Button mBackButton, mSubmitButton;
	private RadioGroup mGradeRadioGroup;
	private EditText mInputEditText;
	/**
	 * Written on the worker thread and read by myHandler only after message 1 arrives; the catch
	 * blocks set it to "" when the request throws.
	 */
	private String result = ""; // 提交返回的结果

	/**
	 * Title plus the three contact fields; at least one of phone, email and QQ must be non-blank
	 * before a submit goes through.
	 */
	private EditText et_title, et_pn, et_el, et_QQ;
	/**
	 * Score sent with the feedback: 1 不满意, 2 一般, 3 满意 (the checked button's position plus
	 * one). It is reset to 3 on leaving.
	 */
	private int checkButtonId = 3;
	/**
	 * True from the moment a send thread is started until myHandler receives message 1; while it
	 * is true, a further submit only shows the wait toast.
	 */
	private boolean is_up = false;

	/* 事件统计  */
	private String pageName="意见反馈";
	/**
	 * Reused for every click on this page: onClick changes only its event name before each insert.
	 */
	private ShiJianCaiJi pageEvent = new ShiJianCaiJi();
	/**
	 * Holds the record of one accepted submission, whose event name carries the contacts and the
	 * feedback text.
	 */
	private ShiJianCaiJi fanKui = new ShiJianCaiJi();
	/**
	 * Created in onCreate before any click listener is attached, because both buttons insert
	 * through it.
	 */
	private ShiJianCaiJiDao dao = null;

	/******** 网络接收响应 ********/
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 1 is handled; every send thread posts that code, both after a reply and
			// after an exception.
			switch (msg.what) {
			case 1:
				is_up = false;
				// result has had newlines and spaces removed, so a reply of "1\n" also counts as
				// success; anything else, including "" after an exception, keeps the screen open
				// so the user can submit again.
				if (result.equals("1")) {
					Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT)
							.show();
					// The score is put back to its default before the screen closes.
					checkButtonId = 3;
					finish();
				} else {
					Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	};

	/******** onCreate 方法 ********/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_feedback);
		// Built before initParam and initClick so that it exists by the time any click handler
		// runs.
		dao  = new ShiJianCaiJiDao(getApplication());
		pageEvent.setPageName(pageName);
		initParam();
		initClick();
	}

	/******** 初始化页面控件 ********/
	private void initParam() {
		// Checking the child at index 2 gives the default score 3, matching checkButtonId's
		// initial value; the listener is attached later in initClick, so this call does not fire
		// it.
		mGradeRadioGroup = (RadioGroup) findViewById(R.id.id_grade_radiogroup);
		((RadioButton) mGradeRadioGroup.getChildAt(2)).setChecked(true);
		mBackButton = (Button) findViewById(R.id.id_feed_back_btn);
		mSubmitButton = (Button) findViewById(R.id.id_submit_btn);
		mInputEditText = (EditText) findViewById(R.id.id_input_et);

		et_title = (EditText) findViewById(R.id.et_title);
		et_pn = (EditText) findViewById(R.id.et_pn);
		et_QQ = (EditText) findViewById(R.id.et_QQ);
		et_el = (EditText) findViewById(R.id.et_el);

	}

	private void initClick() {
		mGradeRadioGroup.setOnCheckedChangeListener(new GradeCheckChangeListener());

		mBackButton.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logs the event, resets the score and closes without sending anything.
		case R.id.id_feed_back_btn:
			pageEvent.setEventName("返回按钮");
			dao.insert(pageEvent);
			checkButtonId = 3;
			finish();
			break;
		case R.id.id_submit_btn:
			// The submit event is recorded before any check, so rejected attempts are logged as
			// well.
			pageEvent.setEventName("提交按钮");
			dao.insert(pageEvent);
			// The title must be non-empty and at least 4 characters after trimming; the word check
			// below runs on the untrimmed text.
			if (!TextUtils.isEmpty(et_title.getText().toString().trim())) {
				if (et_title.getText().toString().trim().length() >= 4) {

					// The getnum3() value of each Config.wordlist entry is tested as a substring;
					// the first hit aborts the submit with a toast.
					for (int i = 0; i < Config.wordlist.size(); i++) {
						if (et_title.getText().toString()
								.contains(Config.wordlist.get(i).getnum3())) {
							Toast.makeText(this, "标题发现有敏感词，请修改您的标题!",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// Which contacts are filled chooses the branch below: a phone number, when
					// given, is validated first; QQ and email are each checked only when present;
					// the feedback text is checked last on every path.
					if (TextUtils.isEmpty(et_el.getText().toString().trim())
							&& TextUtils
									.isEmpty(et_QQ.getText().toString().trim())
							&& TextUtils
									.isEmpty(et_pn.getText().toString().trim())) {
						Toast.makeText(this, "请填写任意一种联系方式!",
								Toast.LENGTH_SHORT).show();
					} else {
						boolean isphon;
						String str = et_QQ.getText().toString().trim();

						// Taken only when the trimmed phone is non-empty; without a phone, the
						// outer else branch runs the same QQ, email and text checks.
						if (et_pn.getText().toString().trim() != null
								&& !et_pn.getText().toString().trim()
										.equals("")) {
							isphon = checkMobileNO(et_pn.getText().toString()
									.trim());
							if (!isphon) {
								Toast.makeText(this, "请输入正确的手机号码!",
										Toast.LENGTH_SHORT).show();

							} else {

								if (!TextUtils.isEmpty(et_QQ.getText()
										.toString().trim())) {
									// QQ accepts either 5 to 12 digits or an address ending in
									// .com; for example "12345" passes and "1234" fails.
									if (str.matches("[\\w[\\.-]]+@[\\w]+\\.com")
											|| str.matches("[0-9]{5,12}")) {
										for (int i = 0; i < Config.wordlist
												.size(); i++) {
											if (et_QQ.getText()
													.toString()
													.contains(
															Config.wordlist
																	.get(i)
																	.getnum3())) {

												Toast.makeText(this,
														"QQ号码中发现有敏感词，请修改您的QQ号码!",
														Toast.LENGTH_SHORT)
														.show();
												return;
											}
										}

									}

									else {
										Toast.makeText(this, "请输入正确的QQ号!",
												Toast.LENGTH_SHORT).show();
										// break leaves the switch, ending this click the same way
										// the return statements do.
										break;
									}
								}

								if (et_el.getText().toString().trim() != null
										&& !et_el.getText().toString().trim()
												.equals("")) {
									Pattern p = Pattern
											.compile("[\\w[\\.-]]+@[\\w]+\\.com");
									Matcher m = p.matcher(et_el.getText()
											.toString().trim());
									if (!m.find()) {
										Toast.makeText(this, "请输入正确的邮箱地址!",
												Toast.LENGTH_SHORT).show();
									} else {
										for (int i = 0; i < Config.wordlist
												.size(); i++) {
											if (et_el.getText()
													.toString()
													.contains(
															Config.wordlist
																	.get(i)
																	.getnum3())) {

												Toast.makeText(this,
														"邮箱地址发现有敏感词，请修改您的邮箱地址!",
														Toast.LENGTH_SHORT)
														.show();
												return;
											}
										}

										// The emptiness test uses the raw text while the length
										// test trims it, so text made only of spaces passes the
										// first and gets the too-short toast from the second.
										if (mInputEditText.getText() != null
												&& !mInputEditText.getText()
														.toString().equals("")) {
											if (mInputEditText.getText()
													.toString().trim()
													.length() >= 10) {
												for (int i = 0; i < Config.wordlist
														.size(); i++) {
													if (mInputEditText
															.getText()
															.toString()
															.contains(
																	Config.wordlist
																			.get(i)
																			.getnum3())) {

														Toast.makeText(this,
																"反馈内容中发现有敏感词，请修改您的反馈内容!",
																Toast.LENGTH_SHORT)
																.show();
														return;
													}
												}

												// is_up is set on the main thread before the thread
												// starts, so a second tap before the reply arrives
												// reaches the wait toast instead of sending again.
												if (!is_up) {
													is_up = true;
													/** 提交意见反馈信息 **/
													new Thread() {
														// Runs on a new thread; result is handed to the main
														// thread only through message 1.
														public void run() {
															try {
																// userId falls back to "0" when Config.userId is
																// empty. msg and link (the contacts given) are URL-encoded
																// as UTF-8, and score is checkButtonId.
																result = Func
																		.setPost(
																				"advise?",
																				"userId="
																						+ (Config.userId
																								.equals("") ? "0"
																								: Config.userId)
																						+ "&msg="
																						+ URLEncoder
																								.encode(mInputEditText
																										.getText()
																										.toString(),
																										"UTF-8")
																						+ "&link="
																						+ link()
																						+ "&score="
																						+ String.valueOf(checkButtonId))
																		.replace(
																				"\n",
																				"")
																		.replace(
																				" ",
																				"")
																		.trim();
																// A failure below sends message 1 as well, with an empty result.
																myHandler
																		.sendEmptyMessage(1);
															} catch (Exception e) {
																e.printStackTrace();
																result = "";
																myHandler.sendEmptyMessage(1);
															}
														}
													}.start();
													// The local record is stored right after the thread
													// starts, without waiting for the reply, so it is
													// kept even when the send fails.
													fanKui.setPageName("意见反馈");
													// Builds a label from the filled contacts followed
													// by the text. Example: phone empty, QQ "12345",
													// email empty gives "QQ号:12345  反馈内容:" plus the
													// text, the second space coming from the empty
													// email.
													String lianXiFangShi="";
													if(et_pn.getText().toString().trim().equals("")){
														lianXiFangShi="";
													}else{
														lianXiFangShi ="手机号:"+et_pn.getText().toString().trim()+" " ;
													}
													if(et_QQ.getText().toString().trim().equals("")){
														lianXiFangShi+=" ";
													}else{
														lianXiFangShi =lianXiFangShi+ "QQ号:"+et_QQ.getText().toString().trim()+" ";
													}
													
													if(et_el.getText().toString().trim().equals("")){
														lianXiFangShi+=" ";
													}else{
														lianXiFangShi +="邮箱:"+et_el.getText().toString().trim()+" ";
													}
													
													// The feedback text is stored untrimmed, although
													// the checks above trim it.
													lianXiFangShi+="反馈内容:"+mInputEditText.getText().toString();
													fanKui.setEventName(lianXiFangShi);
													dao.insert(fanKui);
													
												} else {
													Toast.makeText(this, "正在提交请稍候",
															Toast.LENGTH_SHORT)
															.show();
												}
											} else {
												Toast.makeText(this, "反馈内容长度小于十位",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(this, "请输入反馈内容!",
													Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									// Valid phone and no email: only the feedback text checks
									// remain, followed by the same send and record steps as the
									// email path.
									if (mInputEditText.getText() != null
											&& !mInputEditText.getText()
													.toString().equals("")) {
										if (mInputEditText.getText().toString()
												.trim().length() >= 10) {
											for (int i = 0; i < Config.wordlist
													.size(); i++) {
												if (mInputEditText
														.getText()
														.toString()
														.contains(
																Config.wordlist
																		.get(i)
																		.getnum3())) {

													Toast.makeText(this,
															"反馈内容中发现有敏感词，请修改您的反馈内容!",
															Toast.LENGTH_SHORT)
															.show();
													return;
												}
											}

											// Same guard against a second send while one is
											// pending.
											if (!is_up) {
												is_up = true;
												/** 提交意见反馈信息 **/
												new Thread() {
													public void run() {
														try {
															// Same request as the other submit paths: encoded
															// text, the link() contacts and the current score.
															result = Func
																	.setPost(
																			"advise?",
																			"userId="
																					+ (Config.userId
																							.equals("") ? "0"
																							: Config.userId)
																					+ "&msg="
																					+ URLEncoder
																							.encode(mInputEditText
																									.getText()
																									.toString(),
																									"UTF-8")
																					+ "&link="
																					+ link()
																					+ "&score="
																					+ String.valueOf(checkButtonId))
																	.replace(
																			"\n",
																			"")
																	.replace(
																			" ",
																			"")
																	.trim();
															myHandler
																	.sendEmptyMessage(1);
														} catch (Exception e) {
															e.printStackTrace();
															result = "";
															myHandler.sendEmptyMessage(1);
														}
													}
												}.start();
												fanKui.setPageName("意见反馈");
												String lianXiFangShi="";
												if(et_pn.getText().toString().trim().equals("")){
													lianXiFangShi ="" ;
												}else{
													lianXiFangShi ="手机号:"+et_pn.getText().toString().trim()+" " ;
												}
												if(et_QQ.getText().toString().trim().equals("")){
													lianXiFangShi+=" ";
												}else{
													lianXiFangShi +="QQ号:"+et_QQ.getText().toString().trim()+" ";
												}
												
												if(et_el.getText().toString().trim().equals("")){
													lianXiFangShi+=" ";
												}else{
													lianXiFangShi +="邮箱:"+et_el.getText().toString().trim()+" ";
												}
												
												lianXiFangShi+="反馈内容:"+mInputEditText.getText().toString();
												fanKui.setEventName(lianXiFangShi);
												dao.insert(fanKui);
											} else {
												Toast.makeText(this, "正在提交请稍候",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(this, "反馈内容长度小于十位",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(this, "请输入反馈内容!",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						} else {
							// No phone given: QQ and email are still validated when present, then
							// the feedback text.
							if (!TextUtils.isEmpty(et_QQ.getText().toString()
									.trim())) {
								if (str.matches("[\\w[\\.-]]+@[\\w]+\\.com")
										|| str.matches("[0-9]{5,12}")) {
									for (int i = 0; i < Config.wordlist.size(); i++) {
										if (et_QQ.getText()
												.toString()
												.contains(
														Config.wordlist.get(i)
																.getnum3())) {

											Toast.makeText(this,
													"QQ号码中发现有敏感词，请修改您的QQ号码!",
													Toast.LENGTH_SHORT).show();
											return;
										}
									}

								} else {
									Toast.makeText(this, "请输入正确的QQ号!",
											Toast.LENGTH_SHORT).show();
									break;
								}
							}

							if (et_el.getText().toString().trim() != null
									&& !et_el.getText().toString().trim()
											.equals("")) {
								// Same email pattern and substring match as in the phone branch.
								Pattern p = Pattern
										.compile("[\\w[\\.-]]+@[\\w]+\\.com");
								Matcher m = p.matcher(et_el.getText()
										.toString().trim());
								if (!m.find()) {
									Toast.makeText(this, "请输入正确的邮箱地址!",
											Toast.LENGTH_SHORT).show();
								} else {
									for (int i = 0; i < Config.wordlist.size(); i++) {
										if (et_el.getText()
												.toString()
												.contains(
														Config.wordlist.get(i)
																.getnum3())) {

											Toast.makeText(this,
													"邮箱地址发现有敏感词，请修改您的邮箱地址!",
													Toast.LENGTH_SHORT).show();
											return;
										}
									}

									if (mInputEditText.getText() != null
											&& !mInputEditText.getText()
													.toString().equals("")) {
										if (mInputEditText.getText().toString()
												.trim().length() >= 10) {
											for (int i = 0; i < Config.wordlist
													.size(); i++) {
												if (mInputEditText
														.getText()
														.toString()
														.contains(
																Config.wordlist
																		.get(i)
																		.getnum3())) {

													Toast.makeText(this,
															"反馈内容中发现有敏感词，请修改您的反馈内容!",
															Toast.LENGTH_SHORT)
															.show();
													return;
												}
											}

											// Same send-once guard as in the other branches.
											if (!is_up) {
												is_up = true;
												/** 提交意见反馈信息 **/
												new Thread() {
													public void run() {
														try {
															// Same request body as the other paths; the outcome
															// reaches the screen only through message 1.
															result = Func
																	.setPost(
																			"advise?",
																			"userId="
																					+ (Config.userId
																							.equals("") ? "0"
																							: Config.userId)
																					+ "&msg="
																					+ URLEncoder
																							.encode(mInputEditText
																									.getText()
																									.toString(),
																									"UTF-8")
																					+ "&link="
																					+ link()
																					+ "&score="
																					+ String.valueOf(checkButtonId))
																	.replace(
																			"\n",
																			"")
																	.replace(
																			" ",
																			"")
																	.trim();
															myHandler
																	.sendEmptyMessage(1);
														} catch (Exception e) {
															e.printStackTrace();
															result = "";
															myHandler.sendEmptyMessage(1);
														}
													}
												}.start();
												fanKui.setPageName("意见反馈");
												String lianXiFangShi="";
												if(et_pn.getText().toString().trim().equals("")){
													lianXiFangShi ="" ;
												}else{
													lianXiFangShi ="手机号:"+et_pn.getText().toString().trim()+" " ;
												}
												if(et_QQ.getText().toString().trim().equals("")){
													lianXiFangShi+=" ";
												}else{
													lianXiFangShi +="QQ号:"+et_QQ.getText().toString().trim()+" ";
												}
												
												if(et_el.getText().toString().trim().equals("")){
													lianXiFangShi+=" ";
												}else{
													lianXiFangShi +="邮箱:"+et_el.getText().toString().trim()+" ";
												}
												
												lianXiFangShi+="反馈内容:"+mInputEditText.getText().toString();
												fanKui.setEventName(lianXiFangShi);
												dao.insert(fanKui);
											} else {
												Toast.makeText(this, "正在提交请稍候",
														Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(this, "反馈内容长度小于十位",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(this, "请输入反馈内容!",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								// No phone and no email, so the QQ checked above is the only
								// contact; only the feedback text remains to check.
								if (mInputEditText.getText() != null
										&& !mInputEditText.getText().toString()
												.equals("")) {
									if (mInputEditText.getText().toString()
											.trim().length() >= 10) {
										for (int i = 0; i < Config.wordlist
												.size(); i++) {
											if (mInputEditText
													.getText()
													.toString()
													.contains(
															Config.wordlist
																	.get(i)
																	.getnum3())) {

												Toast.makeText(this,
														"反馈内容中发现有敏感词，请修改您的反馈内容!",
														Toast.LENGTH_SHORT)
														.show();
												return;
											}
										}

										// Same send-once guard; the local record below is written
										// right after the thread starts.
										if (!is_up) {
											is_up = true;
											/** 提交意见反馈信息 **/
											new Thread() {
												public void run() {
													try {
														// Same request body as the other paths, with the
														// same empty result on exception.
														result = Func
																.setPost(
																		"advise?",
																		"userId="
																				+ (Config.userId
																						.equals("") ? "0"
																						: Config.userId)
																				+ "&msg="
																				+ URLEncoder
																						.encode(mInputEditText
																								.getText()
																								.toString(),
																								"UTF-8")
																				+ "&link="
																				+ link()
																				+ "&score="
																				+ String.valueOf(checkButtonId))
																.replace("\n",
																		"")
																.replace(" ", "")
																.trim();
														myHandler
																.sendEmptyMessage(1);
													} catch (Exception e) {
														e.printStackTrace();
														result = "";
														myHandler.sendEmptyMessage(1);
													}
												}
											}.start();
											fanKui.setPageName("意见反馈");
											String lianXiFangShi="";
											if(et_pn.getText().toString().trim().equals("")){
												lianXiFangShi ="" ;
											}else{
												lianXiFangShi ="手机号:"+et_pn.getText().toString().trim()+" " ;
											}
											if(et_QQ.getText().toString().trim().equals("")){
												lianXiFangShi+=" ";
											}else{
												lianXiFangShi +="QQ号:"+et_QQ.getText().toString().trim()+" ";
											}
											
											if(et_el.getText().toString().trim().equals("")){
												lianXiFangShi+=" ";
											}else{
												lianXiFangShi +="邮箱:"+et_el.getText().toString().trim()+" ";
											}
											
											lianXiFangShi+="反馈内容:"+mInputEditText.getText().toString();
											fanKui.setEventName(lianXiFangShi);
											dao.insert(fanKui);
										} else {
											Toast.makeText(this, "正在提交请稍候",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(this, "反馈内容长度小于十位",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(this, "请输入反馈内容!",
											Toast.LENGTH_SHORT).show();
								}
							}
						}

					}
				}

				else {
					Toast.makeText(this, "标题长度小于四位", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请填写一个反馈标题!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/** 设置单选监听器 **/
	class GradeCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The checked button's position among the group's children, plus one; for example the
			// child at index 2 gives 3.
			checkButtonId = group.indexOfChild(group.findViewById(checkedId)) + 1;
			Log.i("选择的等级", "等于= " + checkButtonId);
		}
	}

	/**
	 * 所填的联系方式（手机号、QQ、邮箱），以空格分隔，按 UTF-8 编码后作为 link 发送
	 */
	private String link() throws UnsupportedEncodingException {
		return URLEncoder.encode((et_pn.getText() + " " + et_QQ.getText() + " " + et_el.getText()).trim().replaceAll("\\s+", " "), "UTF-8");
	}

	/**
	 * 验证手机号是否正确.
	 * 
	 * @param mobiles
	 *            待验证的手机号
	 * @return 号码格式正确时为 true
	 */
	public boolean checkMobileNO(String mobiles) {
		// matches() must consume the whole input, so only these forms pass: 11 digits starting
		// with 13, 150 to 153, 155 to 159, 176 to 178, 180, 181 or 185 to 189; or 0 plus two
		// digits, a hyphen and eight digits; or 0 plus three digits, a hyphen and seven digits.
		boolean state = !TextUtils.isEmpty(mobiles);
		Pattern p = Pattern
				.compile("^(((13[0-9])|(15([0-3]|[5-9]))|(17[6-8])|(18[0-1,5-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$");
		Matcher m = p.matcher(mobiles);
		return m.matches() && state;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The score is reset only when the back key is released; the event then goes on to the
		// default handling, which closes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			checkButtonId = 3;
		}
		return super.dispatchKeyEvent(event);
	}
}
