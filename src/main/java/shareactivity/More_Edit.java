/*
 * One activity serves several edit screens, chosen by the "type" extra (0 to 10): plain text
 * fields for profile values, fixed choice lists for sex and industry, a signature list, a feedback
 * form and notification switches. onCreate cleans the type, and inint binds every view and then
 * shows or hides layout blocks for that type. Choices and text saves go through User constructors
 * and return the chosen value to the caller as a "content" extra. Feedback is posted on a worker
 * thread and reported through myHandler. Signatures live in the shared datas list shown by the
 * adapter, and notification switches live in is_notic; the back button and the hardware back key
 * both write these out before finishing.
 */
package shareactivity;

import activity.More_Add;
import activity.More_PerMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.User;

import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import data.DB_Constant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 资料修改
 */
public class More_Edit extends Activity implements View.OnClickListener {

	// 功能设置选项
	private RelativeLayout up, down, all, constact, mes, note;
	// 头部
	private Button more_edit_back, more_edit_save;
	// 个人信息中的性别、行业
	private RelativeLayout per_fale, per_nale, per_r1, per_r2, per_r3, per_r4,
			per_r5, per_r6;
	// 消息通知
	private RelativeLayout new_message, receive_time, shake, song, back_up,
			wifi;
	/**
	 * Screen selector with every space removed; inint parses it as an int, while the click and key
	 * handlers compare it as a string.
	 */
	private String type;
	private EditText more_edit;
	private EditText mContactWayEditText; // 用户联系方式输入框
	private TextView more_edit_title, new_message1, receive_time1, shake1, song1;
	/**
	 * Index order matters: per_fale picks sex[0], per_nale picks sex[1], and per_r1 to per_r6 pick
	 * business[0] to business[5].
	 */
	private String[] sex = { "男", "女" };
	private String[] business = { "保险", "金融", "房地产", "餐饮", "服装", "其他" };
	/**
	 * Stored notification code read from User.get_notic_type when type is 10; codes "0" to "4"
	 * match the ones written on back.
	 */
	private String notictype = "";
	// 线性布局
	private LinearLayout l1, l2, l3, l4, l5, l6;
	/**
	 * [0] follows the song row, [1] follows the shake row, and [2] is the master new-message
	 * switch that shows or hides the other rows.
	 */
	private Boolean[] is_notic = { false, false, false };
	/**
	 * Backing list for ListViewAdapter; entries are appended by addData, removed by the row delete
	 * buttons, and written to the database in list order on back when type is 8.
	 */
	private List<String> datas = new ArrayList<String>();
	private LinearLayout mInputContactWayLayout; // 输入联系方式布局

	/**
	 * Raised only by add() and lowered by row deletes, so signatures loaded from the database in
	 * inint are not counted here.
	 */
	private int i = 0; // 计算列表有几条数据
	private ListView mSignListView; // 签名设置列表
	private ListViewAdapter mListViewAdapter; // 签名设置adapter

	/**
	 * Written by the feedback worker thread and read by myHandler after message 1 arrives.
	 */
	private String result = ""; // 接收返回的结果


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_1_more_message_edit);

		// The caller must supply a "type" extra, because trim is called on it directly.
		type = getIntent().getStringExtra("type").trim().replace(" ", "");

		inint();
	}

	/*
	 * 添加数据
	 */
	public void add(String string) {
		// Unlike addData alone, this also refreshes the list and bumps i; it is used for
		// signatures returned from More_Add.
		mListViewAdapter.addData(string);
		mListViewAdapter.notifyDataSetChanged();
		i++;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 新增签名按钮
		case R.id.id_ok_btn:
			Log.i("保存签名", "保存签名");
			Intent intent = new Intent(More_Edit.this, More_Add.class);

			// Request code 0 is the one onActivityResult checks before reading the "sign" extra.
			startActivityForResult(intent, 0);
			break;
		case R.id.more_edit_back:

			Config.is_backup = false;

			// Packs the switches into one code, for example master on, song on and shake off gives
			// "0", and master off gives "3" whatever the others are; the code is passed as an int
			// to User together with receive_time1's text.
			if (type.equals("10")) {
				String string = "";

				if (is_notic[2]) {
					Config.noticetype = "2";
					if (is_notic[0] && is_notic[1]) {
						string = "2";
					} else if (is_notic[0]) {
						string = "0";
					} else if (is_notic[1]) {
						string = "1";
					} else {
						string = "4";
					}
				} else {
					string = "3";
					Config.noticetype = "3";
				}
				new User(More_Edit.this, Integer.valueOf(string),
						receive_time1.getText().toString());
			} else if (type.equals("8")) {
				// Clears every stored row for "1" and then re-saves datas, using each entry's list
				// index as its first field so the saved order follows the screen.
				DB_Constant.getInstance(More_Edit.this).deletealldata4("1");
				for (int i = 0; i < datas.size(); i++) {
					Linkman userlistdb = new Linkman("" + i, datas.get(i), "0",
							Config.userId, "1", "", "", "", "", "", "", "", "",
							"", "", "");
					// 保存到数据库
					DB_Constant.getInstance(More_Edit.this).savedata4(
							userlistdb);
				}
			}

			finish();
			break;
		case R.id.new_message:
			// Tests the state before the toggle at the end of this case, so the "on" branch runs
			// when the master switch is currently off.
			if (is_notic[2]) {
				new_message1
						.setBackgroundResource(R.drawable.common_1_off);
				receive_time.setVisibility(View.GONE);
				shake.setVisibility(View.GONE);
				song.setVisibility(View.GONE);
			} else {
				new_message1.setBackgroundResource(R.drawable.common_1_on);
				receive_time.setVisibility(View.VISIBLE);
				shake.setVisibility(View.VISIBLE);
				song.setVisibility(View.VISIBLE);
				if (is_notic[0]) {
					song1.setBackgroundResource(R.drawable.common_1_on);
				} else {
					song1.setBackgroundResource(R.drawable.common_1_off);
				}
			}
			is_notic[2] = !is_notic[2];
			break;
		case R.id.shake:
			if (is_notic[1]) {
				shake1
						.setBackgroundResource(R.drawable.common_1_off);
			} else {
				shake1.setBackgroundResource(R.drawable.common_1_on);
			}
			is_notic[1] = !is_notic[1];
			break;
		case R.id.song:
			if (is_notic[0]) {
				song1.setBackgroundResource(R.drawable.common_1_off);
			} else {
				song1.setBackgroundResource(R.drawable.common_1_on);
			}
			is_notic[0] = !is_notic[0];
			break;
		// Each choice saves through User with the current type, hands the value back as "content"
		// and closes in a single click.
		case R.id.per_fale:
			new User(More_Edit.this, type, sex[0]);
			setResult(RESULT_OK, new Intent()
					.putExtra("content", sex[0]));
			finish();
			break;
		case R.id.per_nale:
			new User(More_Edit.this, type, sex[1]);
			setResult(RESULT_OK, new Intent()
					.putExtra("content", sex[1]));
			finish();
			break;
		case R.id.per_r1:
			new User(More_Edit.this, type, business[0]);
			setResult(RESULT_OK, new Intent()
					.putExtra("content", business[0]));
			finish();
			break;
		case R.id.per_r2:
			new User(More_Edit.this, type, business[1]);
			setResult(RESULT_OK, new Intent()
					.putExtra("content", business[1]));
			finish();
			break;
		case R.id.per_r3:
			new User(More_Edit.this, type, business[2]);
			setResult(RESULT_OK, new Intent()
					.putExtra("content", business[2]));
			finish();
			break;
		case R.id.per_r4:
			new User(More_Edit.this, type, business[3]);
			setResult(RESULT_OK, new Intent()
					.putExtra("content", business[3]));
			finish();
			break;
		case R.id.per_r5:
			new User(More_Edit.this, type, business[4]);
			setResult(RESULT_OK, new Intent()
					.putExtra("content", business[4]));
			finish();
			break;
		case R.id.per_r6:
			new User(More_Edit.this, type, business[5]);
			setResult(RESULT_OK, new Intent()
					.putExtra("content", business[5]));
			finish();
			break;
		case R.id.more_edit_save:
			// Type 8 does nothing here (its save button is hidden in inint); type 9 needs both the
			// message and the contact text; every other type needs a non-empty text field.
			if (!type.equals("8")) {
				if (type.equals("9")) {
					if (!more_edit.getText().toString().equals("")) {
						if (!mContactWayEditText.getText().toString().equals("")) {
							// The network post runs off the main thread; both texts are
							// URL-encoded as UTF-8 and sent to "advise?" with the user id.
							new Thread() {
								@Override
								public void run() {
									try {
										result = Func.setPost(
												"advise?",
												"userId="
														+ Config.userId
														+ "&msg="
														+ URLEncoder.encode(
																more_edit
																		.getText()
																		.toString(),
																"UTF-8")
														+"&link="
														+ URLEncoder.encode(
																mContactWayEditText
																		.getText()
																		.toString(),
																"UTF-8")
														);
										// Hands control back to the main thread, because only
										// there may myHandler show a toast or finish. If setPost
										// throws, no message is sent and the user sees nothing.
										myHandler
												.sendEmptyMessage(1);
									} catch (Exception e) {
										e.printStackTrace();
									}
								};
							}.start();
						}else {
							Toast.makeText(More_Edit.this, "请输入联系方式",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(More_Edit.this, "请输入后保存", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (more_edit.getText().toString().equals("")) {
						Toast.makeText(More_Edit.this, "请输入后保存", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 用户信息修改,不修改签名
						new User(More_Edit.this, type, more_edit
								.getText().toString());
						setResult(
								RESULT_OK,
								new Intent().putExtra("content", more_edit
										.getText().toString()));
						finish();
					}
				}
			}
			break;
		}
	};

	private void inint() {
		more_edit_back = (Button) findViewById(R.id.more_edit_back);
		more_edit_title = (TextView) findViewById(R.id.more_edit_title);
		more_edit_save = (Button) findViewById(R.id.more_edit_save);
		more_edit = (EditText) findViewById(R.id.more_edit);
		mContactWayEditText = (EditText) findViewById(R.id.id_contact_way_edit);
		more_edit_back.setOnClickListener(this);

		more_edit_save.setOnClickListener(this);
		// Every type is pre-filled from More_PerMessage.oldmeString with spaces stripped,
		// including the screens that hide this field.
		more_edit.setText(More_PerMessage.oldmeString.replace(" ", ""));
		new_message1 = (TextView) findViewById(R.id.new_message1);
		receive_time1 = (TextView) findViewById(R.id.receive_time1);
		shake1 = (TextView) findViewById(R.id.shake1);
		song1 = (TextView) findViewById(R.id.song1);

		per_fale = (RelativeLayout) findViewById(R.id.per_fale);
		per_nale = (RelativeLayout) findViewById(R.id.per_nale);
		per_r1 = (RelativeLayout) findViewById(R.id.per_r1);
		per_r2 = (RelativeLayout) findViewById(R.id.per_r2);
		per_r3 = (RelativeLayout) findViewById(R.id.per_r3);
		per_r4 = (RelativeLayout) findViewById(R.id.per_r4);
		per_r5 = (RelativeLayout) findViewById(R.id.per_r5);
		per_r6 = (RelativeLayout) findViewById(R.id.per_r6);

		new_message = (RelativeLayout) findViewById(R.id.new_message);
		receive_time = (RelativeLayout) findViewById(R.id.receive_time);
		shake = (RelativeLayout) findViewById(R.id.shake);
		song = (RelativeLayout) findViewById(R.id.song);
		back_up = (RelativeLayout) findViewById(R.id.back_up);
		wifi = (RelativeLayout) findViewById(R.id.wifi);

		all = (RelativeLayout) findViewById(R.id.all);
		constact = (RelativeLayout) findViewById(R.id.constact);
		mes = (RelativeLayout) findViewById(R.id.mes);
		note = (RelativeLayout) findViewById(R.id.note);
		up = (RelativeLayout) findViewById(R.id.up);
		down = (RelativeLayout) findViewById(R.id.down);

		per_fale.setOnClickListener(this);
		per_nale.setOnClickListener(this);
		per_r1.setOnClickListener(this);
		per_r2.setOnClickListener(this);
		per_r3.setOnClickListener(this);
		per_r4.setOnClickListener(this);
		per_r5.setOnClickListener(this);
		per_r6.setOnClickListener(this);

		new_message.setOnClickListener(this);
		receive_time.setOnClickListener(this);
		shake.setOnClickListener(this);
		song.setOnClickListener(this);
		back_up.setOnClickListener(this);
		wifi.setOnClickListener(this);
		all.setOnClickListener(this);
		constact.setOnClickListener(this);
		mes.setOnClickListener(this);
		note.setOnClickListener(this);
		up.setOnClickListener(this);
		down.setOnClickListener(this);

		l1 = (LinearLayout) findViewById(R.id.l1_more);// 标题栏
		l2 = (LinearLayout) findViewById(R.id.l2_more);// 性别
		l3 = (LinearLayout) findViewById(R.id.l3_more);// 行业
		l4 = (LinearLayout) findViewById(R.id.l4_more);// 签名设置
		l5 = (LinearLayout) findViewById(R.id.l5_more);// 输入框
		l6 = (LinearLayout) findViewById(R.id.l6_more);// 消息通知

		mInputContactWayLayout = (LinearLayout) findViewById(R.id.id_input_contact_way_layout);

		// listview_out is declared further down the class.
		listview_out = (TextView) findViewById(R.id.listview_out);

		mSignListView = (ListView) findViewById(R.id.id_sign_lv);

		// The footer holding the add-signature button is inflated without a parent and added
		// before setAdapter, which older Android versions require.
		View view = LayoutInflater.from(this).inflate(R.layout.btn_layout, null);

		// 将按钮移动到Listview末端
		mSignListView.addFooterView(view);
		view.findViewById(R.id.id_ok_btn).setOnClickListener(this);

		mListViewAdapter = new ListViewAdapter(this);
		mSignListView.setAdapter(mListViewAdapter);

		// listview外层点击事件
		listview_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap outside the list leaves delete mode.
				mListViewAdapter.setEditStatus(false);
			}
		});

		// 长按事件，震动并出现delete标记
		mSignListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A long press while editing leaves edit mode and consumes the event. Otherwise it
				// vibrates, enters edit mode and returns false, so the press is left unconsumed.
				boolean ishandled = true;
				if (mListViewAdapter.isEdit) {
					mListViewAdapter.setEditStatus(false);
				} else {
					startVibrato();
					mListViewAdapter.setEditStatus(true);
					ishandled = false;
				}

				return ishandled;
			}
		});

		// Parses the cleaned type; a non-numeric value throws NumberFormatException here.
		switch (Integer.valueOf(type)) {
		case 0:
			more_edit_title.setText("主账号设置");
			break;
		case 1:
			more_edit_title.setText("昵称设置");
			break;
		case 2:
			more_edit_title.setText("更改手机号");
			// Phone number screen: cursor moves to the end, input is capped at 11 characters, and
			// the key listener accepts digits only.
			more_edit.setSelection(more_edit.getText().toString().length());// 光标到最后
			more_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			more_edit.setKeyListener(new NumberKeyListener() {

				@Override
				protected char[] getAcceptedChars() {
					char[] numberChars = { '1', '2', '3', '4', '5', '6', '7',
							'8', '9', '0' };
					return numberChars;
				}

				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_PHONE;
				}
			});
			break;
		case 3:
			more_edit_title.setText("姓名");
			break;
		case 4:
			// Types 4 and 5 hide the save button and title-bar block and show a choice block
			// instead; a tap on a choice saves at once.
			more_edit_save.setVisibility(View.GONE);
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.VISIBLE);
			more_edit_title.setText("性别");
			break;
		case 5:
			more_edit_save.setVisibility(View.GONE);
			l1.setVisibility(View.GONE);
			l3.setVisibility(View.VISIBLE);
			more_edit_title.setText("行业");
			break;
		case 6:
			more_edit_title.setText("公司");
			break;
		case 7:
			more_edit_title.setText("地址");
			break;

		case 8: // 签名设置
			l1.setVisibility(View.GONE);
			l4.setVisibility(View.VISIBLE);
			more_edit_title.setText("签名设置");
			more_edit_save.setVisibility(View.GONE);

			// Loads saved signatures through addData, not add, so i stays 0 for these entries.
			List<Linkman> signLinkmans = DB_Constant.getInstance(this)
					.getAlldata4("1");
			for (int i = 0; i < signLinkmans.size(); i++) {
				mListViewAdapter.addData(signLinkmans.get(i).getnum2());
			}
			break;
		case 9:
			// 意见反馈
			mInputContactWayLayout.setVisibility(View.VISIBLE);
			l5.setVisibility(View.GONE);
			more_edit_title.setText("意见反馈");
			more_edit_save.setText("发送");
			break;

		case 10:
			l6.setVisibility(View.VISIBLE);
			l1.setVisibility(View.GONE);
			more_edit_title.setText("消息通知");
			more_edit_save.setVisibility(View.GONE);

			// 显示默认通知
			notictype = User.get_notic_type(More_Edit.this);
			if (notictype.equals("0")) {
				new_message1.setBackgroundResource(R.drawable.common_1_on);
				song1.setBackgroundResource(R.drawable.common_1_on);
				is_notic[0] = true;
				is_notic[2] = true;
			} else if (notictype.equals("1")) {
				new_message1.setBackgroundResource(R.drawable.common_1_on);
				shake1.setBackgroundResource(R.drawable.common_1_on);
				is_notic[1] = true;
				is_notic[2] = true;
			} else if (notictype.equals("2")) {
				new_message1.setBackgroundResource(R.drawable.common_1_on);
				song1.setBackgroundResource(R.drawable.common_1_on);
				shake1.setBackgroundResource(R.drawable.common_1_on);
				is_notic[0] = true;
				is_notic[1] = true;
				is_notic[2] = true;
			} else if (notictype.equals("3")) {
				new_message1.setBackgroundResource(R.drawable.common_1_off);
				receive_time.setVisibility(View.GONE);
				shake.setVisibility(View.GONE);
				song.setVisibility(View.GONE);
				is_notic[2] = false;
			} else if (notictype.equals("4")) {
				is_notic[2] = true;
				new_message1.setBackgroundResource(R.drawable.common_1_on);
			} else {
				receive_time.setVisibility(View.GONE);
				shake.setVisibility(View.GONE);
				song.setVisibility(View.GONE);
			}
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Config.is_backup = false;
			// Same save logic as the header back button in onClick; both copies must change
			// together.
			if (type.equals("10")) {
				String string = "";

				if (is_notic[2]) {
					Config.noticetype = "2";
					if (is_notic[0] && is_notic[1]) {
						string = "2";
					} else if (is_notic[0]) {
						string = "0";
					} else if (is_notic[1]) {
						string = "1";
					} else {
						string = "4";
					}
				} else {
					string = "3";
					Config.noticetype = "3";
				}
				new User(More_Edit.this, Integer.valueOf(string),
						receive_time1.getText().toString());
			} else if (type.equals("8")) {
				DB_Constant.getInstance(More_Edit.this).deletealldata4("1");
				for (int i = 0; i < datas.size(); i++) {
					Linkman userlistdb = new Linkman("" + i, datas.get(i), "0",
							Config.userId, "1", "", "", "", "", "", "", "", "",
							"", "", "");
					// 保存到数据库
					DB_Constant.getInstance(More_Edit.this).savedata4(
							userlistdb);
				}
			}

			finish();

		}
		// Returns false for every key, so the system's own handling still runs after this one.
		return false;
	}

	/*
	 * 接收活动结果，响应startActivityForResult()
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断结果码与请求码
		if (resultCode == RESULT_OK && requestCode == 0) {
			// Reads the "sign" extra from More_Add; addData skips it if it is null.
			String mPath = data.getExtras().getString("sign");
			add(mPath);
		}
	}

	/**
	 * 启动震动
	 */
	public void startVibrato() {
		Vibrator mVibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Android reads this as a 100 ms wait followed by 100 ms of vibration; the trailing
		// zero-length pair adds nothing.
		long[] pattern = { 100, 100, 0, 0 }; // 停止 开启 停止 开启
		mVibrator.vibrate(pattern, -1); // 不重复
	}

	/**
	 * listview的适配器
	 */
	private class ListViewAdapter extends BaseAdapter {
		/**
		 * Also read directly by the outer long-click listener to decide whether to enter or leave
		 * delete mode.
		 */
		private boolean isEdit = false;
		private Context mContext;

		public ListViewAdapter(Context c) {
			this.mContext = c;
		}

		public void addData(String strData) {
			if (strData != null) {
				datas.add(strData);
			}
		}

		/**
		 * 设置编辑状态
		 * 
		 * @param t
		 *            true：进入编辑状态
		 */
		public void setEditStatus(boolean t) {
			isEdit = t;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int arg0) {

			return datas.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row's delete
			// listener is bound to its current position.
			View view = View.inflate(mContext,
					R.layout.common_1_more_list_item_single, null);
			TextView tv1 = (TextView) view.findViewById(R.id.text1);
			TextView tv = (TextView) view.findViewById(R.id.text);
			// Needs each entry to have at least one character. Entries starting with "【" are shown
			// in text1 and all others in text.
			if (datas.get(position).substring(0, 1).equals("【")) {
				tv1.setText(datas.get(position));
				tv1.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
			} else {
				tv.setText(datas.get(position));
				tv.setVisibility(View.VISIBLE);
				tv1.setVisibility(View.GONE);
			}

			// 显示点击删除按钮
			TextView issel = (TextView) view.findViewById(R.id.issel);
			if (isEdit) {
				issel.setVisibility(View.VISIBLE);
			} else {
				issel.setVisibility(View.GONE);
			}

			// 插入数据的删除按钮的事件处理
			issel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Removes the entry at the position captured when the row was built, then
					// refreshes. If i is already 0, only the edit flag is cleared and no refresh
					// follows.
					datas.remove(position);
					mListViewAdapter.notifyDataSetChanged();

					if (i > 0) {
						i = i - 1;
					} else {
						isEdit = false;
					}
				}
			});
			return view;
		}
	}

	/**
	 * Runs on the main thread. Message 1 follows a feedback post, and a server reply of "1" counts
	 * as success, which toasts and closes the screen.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (result.equals("1")) {
					Toast.makeText(More_Edit.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(More_Edit.this, "提交失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
		}
	};
	private TextView listview_out;

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen as "MoreEdit" through Func.countByChannel, with true on resume and
		// false on pause.
		Func.countByChannel(More_Edit.this, "MoreEdit", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(More_Edit.this, "MoreEdit", false, 0);
	}
}
