/*
 * Screen for gifting a traffic-violation SMS reminder on a contact's car: it collects the plate,
 * frame and engine numbers, vehicle type, city and an SMS switch, then places and pays for the
 * order. The static isChange flag picks the mode: false builds a new gift from the first contact
 * in isSelData, true reloads a stored unpaid order through the intent extras "id" and "_id".
 * Background threads fetch the price, check the plate and submit the order, and they report back
 * through mhandler. The runable field polls the static PresentReadShowActivity.ispayfinish after
 * Task.Pay, saves the record through DB_Constant, and then closes the screen.
 */
package activity;

import adapter.DialogAdapter;
import adapter.PresentReadContactSelectAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Messsage;
import client.Task;

import com.v2.fragment.PresentFragment;
import com.v28.present.PresentReadContactSelectActivity;
import com.v28.present.PresentReadShowActivity;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.AllCapTransformationMethod;

public class CarPresentSettingsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mCityTextView;
	private TextView mCityAbbreviationTv;
	private EditText mLicenseNumber;
	private RelativeLayout mLicenseNumberLayout;

	private RelativeLayout mNameLayout;
	private RelativeLayout nNumberLayout;

	/**
	 * Static, so these fields hold the last bound views outside any instance; initParam rebinds
	 * them on each creation.
	 */
	public static TextView mNameTextView;
	public static TextView mPhoneNumberTextView;
	private Button mConfirmButton;
	/**
	 * The price as the server's text; onClick refuses payment while it or priceCount is zero.
	 */
	private String mPrice = "";
	private double priceCount;
	private String json = "";
	/**
	 * Written by the checkLicenseNumber thread and read by handler case 2; only "0" enables the
	 * confirm button.
	 */
	private String checkResult = "-1";
	/**
	 * In new mode it must hold at least one contact before launch, because initParam reads index
	 * 0. It is cleared on back, before payment and after the payment result.
	 */
	public static List<Linkman> isSelData = new ArrayList<Linkman>();

	private Button mBackButton;
	private Button mDelPresentButton;

	private RelativeLayout mSeleCityLayout;
	/**
	 * Parallel to cityAreaCodeList and licenceList: one dialog position indexes all three, so
	 * position 1 sets area code "755" and prefix "粤B".
	 */
	private String[] cityList = { "广州", "深圳", "珠海", "汕头", "韶关", "佛山", "江门",
			"湛江", "茂名", "肇庆", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山",
			"潮州", "揭阳", "云浮" };
	private String[] cityAreaCodeList = { "020", "755", "756", "754", "751",
			"757", "750", "759", "668", "758", "752", "753", "660", "762",
			"662", "763", "769", "760", "768", "663", "766" };
	private String cityAreaCode = "020";
	private String[] licenceList = { "粤A", "粤B", "粤C", "粤D", "粤F", "粤E", "粤J",
			"粤G", "粤K", "粤H", "粤L", "粤M", "粤N", "粤P", "粤Q", "粤R", "粤S", "粤T",
			"粤U", "粤V", "粤W" };

	private TextView mDeadlineTextView;
	/**
	 * "1" or "0", flipped by the switch; it is stored as num5 and decides whether the SMS goes out
	 * after payment.
	 */
	private String is_sms = "1";
	private RelativeLayout sel_msm;
	private Button id_send_sms_switch_chx;
	/**
	 * Key of the stored order, set only in edit mode; the poll looks the record up with it before
	 * saving.
	 */
	private String _id = "";
	public static String getSortKey;
	public static String id;
	public static String name;
	public static String number;
	public static String numberOld;
	// 车身号
	private EditText mCarriageNumberEditText;
	private EditText mEngineNumberEt;
	// 车辆类型
	private RelativeLayout mCarTypeLayout;
	private TextView mCarTypeTextView;
	private String msmString = "您好，赠送给您的违章短信提醒业务已经开通，一年内违章将自动提醒。";
	/**
	 * Parallel to carTypeCode; the default code "02" matches the first label.
	 */
	private String[] carTypeList = { "小型汽车", "大型汽车", "使馆汽车", "领馆汽车" };
	private String[] carTypeCode = { "02", "01", "03", "04" };
	private String carTypeCodeNum = "02";
	/**
	 * False means a new gift and true means reopening a stored order; the back button and the
	 * payment result both reset it to false.
	 */
	public static boolean isChange = false;
	/**
	 * Guards against a double submit. onClick clears it, and it is restored on a zero price, a
	 * failed submission, a rejected plate or a finished poll.
	 */
	private boolean is_pay = true;
	/**
	 * Order number read from the stored record, so edit mode can pay again without creating a new
	 * order.
	 */
	private String outTradeNo = "";
	private String tipmsg = "";
	private int click = 0;
	public static boolean carsetting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.car_present_layout);
		// Views must be bound in initParam before initClick attaches listeners to them.
		initParam();
		initClick();
	}

	private void initParam() {
		mCityTextView = (TextView) findViewById(R.id.id_city_tv);
		mLicenseNumber = (EditText) findViewById(R.id.id_license_num_et);
		mCarriageNumberEditText = (EditText) findViewById(R.id.id_carriage_num_et);
		mEngineNumberEt = (EditText) findViewById(R.id.id_engine_num_et);
		mCarTypeLayout = (RelativeLayout) findViewById(R.id.id_car_type_layout);
		mCarTypeTextView = (TextView) findViewById(R.id.id_car_type_tv);
		mNameTextView = (TextView) findViewById(R.id.id_name_tv);
		mPhoneNumberTextView = (TextView) findViewById(R.id.id_number_tv);
		mLicenseNumberLayout = (RelativeLayout) findViewById(R.id.license_number_layout);
		mCityAbbreviationTv = (TextView) findViewById(R.id.city_abbreviation_tv);
		mNameLayout = (RelativeLayout) findViewById(R.id.id_name_layout);
		nNumberLayout = (RelativeLayout) findViewById(R.id.id_number_layout);
		mSeleCityLayout = (RelativeLayout) findViewById(R.id.id_sele_city_layout);
		mCityTextView = (TextView) findViewById(R.id.id_city_tv);
		mCarTypeTextView = (TextView) findViewById(R.id.id_car_type_tv);
		mEngineNumberEt = (EditText) findViewById(R.id.id_engine_num_et);
		mConfirmButton = (Button) findViewById(R.id.id_confirm_btn);
		mBackButton = (Button) findViewById(R.id.id_car_present_back_btn);
		mDelPresentButton = (Button) findViewById(R.id.id_del_present_btn);
		mDeadlineTextView = (TextView) findViewById(R.id.id_deadline_tv);
		sel_msm = (RelativeLayout) findViewById(R.id.sel_msm);
		id_send_sms_switch_chx = (Button) findViewById(R.id.id_send_sms_switch_chx);
		// 获取价格
		mPrice = PresentFragment.mPrice;

		sel_msm.setOnClickListener(this);
		id_send_sms_switch_chx.setOnClickListener(this);

		// New mode: the contact comes from the picker selection, and the editable fields get
		// listeners.
		if (!isChange) {

			getSortKey = isSelData.get(0).getSortKey();
			id = isSelData.get(0).getContactId() + "";
			name = isSelData.get(0).getDisplayName();
			number = isSelData.get(0).getPhoneNum();
			mCityAbbreviationTv.setText(licenceList[0]);

			mNameLayout.setOnClickListener(this);
			nNumberLayout.setOnClickListener(this);
			mSeleCityLayout.setOnClickListener(this);
			mLicenseNumberLayout.setOnClickListener(this);
			mCarTypeLayout.setOnClickListener(this);
			// The confirm button stays gray with no listener until handler case 2 accepts the
			// plate.
			mConfirmButton.setBackgroundResource(R.drawable.gray_btn);

			// 获取数据库里面 存在的车牌号
			List<Linkman> list = DB_VictorDatabase.getInstance(this)
					.getLicenseNumber(id, "4");

			String licenseNumber = "";
			// Prefills from a plate already stored for this contact under pid "4".
			if (list.size() > 0) {
				licenseNumber = list.get(0).getnum4();
			}

			// The stored plate splits into a two-character prefix and chars 2..6, so "粤A12345"
			// gives "粤A" and "12345"; this needs at least 7 characters. The text watcher is only
			// added later in initClick, so this prefill does not start a plate check.
			if (!licenseNumber.equals("")) {
				mCityAbbreviationTv.setText(licenseNumber.substring(0, 2));
				mLicenseNumber.setText(licenseNumber.substring(2, 7));
			}

		} else {
			// Edit mode needs both extras; the fields come from the record that the poll saved
			// earlier.
			id = getIntent().getExtras().getString("id");
			_id = this.getIntent().getExtras().getString("_id");
			List<Linkman> list = DB_Constant.getInstance(
					CarPresentSettingsActivity.this).getPresentById(_id);

			// num13 holds the 16-character order number that was saved as json.
			outTradeNo = list.get(0).getnum13();

			name = list.get(0).getnum2();
			getSortKey = list.get(0).getnum9();
			number = list.get(0).getnum3();
			// 城市
			mCityTextView.setText(list.get(0).getnum11());
			// num4 stores the whole plate, so the prefix view shows it all while the plate field
			// is hidden.
			mCityAbbreviationTv.setText(list.get(0).getnum4());

			mLicenseNumber.setVisibility(View.GONE);

			// 车身号
			mCarriageNumberEditText.setText(list.get(0).getnum7());
			mCarriageNumberEditText.setEnabled(false);
			mCarriageNumberEditText.setFocusable(false);
			id_send_sms_switch_chx.setFocusable(false);

			mEngineNumberEt.setText(list.get(0).getnum14());
			mEngineNumberEt.setEnabled(false);
			mEngineNumberEt.setFocusable(false);

			// 车辆类型
			String carType = list.get(0).getnum17();
			// num5 is the saved SMS flag; "0" shows the switch as off.
			if (list.get(0).getnum5().equals("0")) {
				id_send_sms_switch_chx
						.setBackgroundResource(R.drawable.common_1_off);
			}
			System.out.println("carType___:" + carType + "---"
					+ list.get(0).getnum5());
			// Maps the stored code back to its label, and any unknown code shows as the default
			// small car.
			if (carType.equals("02")) {
				mCarTypeTextView.setText("小型汽车");
			} else if (carType.equals("01")) {
				mCarTypeTextView.setText("大型汽车");
			} else if (carType.equals("03")) {
				mCarTypeTextView.setText("使馆汽车");
			} else if (carType.equals("04")) {
				mCarTypeTextView.setText("领馆汽车");
			} else {
				mCarTypeTextView.setText("小型汽车");
			}

			// 未支付的订单可再次点击确定支付
			if (list.get(0).getnum15().equals("0")) {
				mConfirmButton.setOnClickListener(this);
				mConfirmButton.setBackgroundResource(R.drawable.btn_ensure_bg);
			} else {
				mConfirmButton.setVisibility(View.GONE);
			}

		}
		// Forces the waiting label until the price thread in initClick replaces the price.
		mPrice = "0";
		priceCount = Task.mul(Double.valueOf(mPrice), 1.0);
		mConfirmButton.setText(mPrice.equals("0") ? "等待获取价格" : "确定赠送("
				+ mPrice + "元)");

		mNameTextView.setText(name);
		mPhoneNumberTextView.setText(number);
		mDelPresentButton.setVisibility(View.GONE);

		// Only warns; nothing blocks a malformed number.
		if (!Task.isMoileNo(mPhoneNumberTextView.getText().toString())) {
			Toast.makeText(CarPresentSettingsActivity.this, "手机号码不正确，请改正",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Attaches the remaining listeners and starts the price request.
	 */
	private void initClick() {
		mBackButton.setOnClickListener(this);
		mDelPresentButton.setOnClickListener(this);
		mLicenseNumber
				.addTextChangedListener(new LicenseNumberTextChangedListener());
		// Only the display is uppercased; submission uppercases the text separately.
		mLicenseNumber
				.setTransformationMethod(new AllCapTransformationMethod());

		new Thread() {
			public void run() {
				// No request is sent without a logged-in user, so the price stays "0" and payment
				// stays refused.
				if (!Config.userId.equals("")) {
					json = null;
					String uString = "pid=4&uid=" + Config.userId;
					json = Func.setPost("presentPrice?", uString);

					try {
						// Brackets wrap the reply so one object, or several comma-separated
						// objects, parse as an array.
						JSONArray jsonArray = new JSONArray("[" + json
								+ "]".replace("\n", "").trim());
						String showtip = "0";
						// If several objects come back, the last one's values win.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							mPrice = jsonObject.getString("price");
							showtip = jsonObject.getString("showtip");
							tipmsg = jsonObject.getString("tipmsg");
						}

						priceCount = Task.mul(Double.valueOf(mPrice), 1.0);
						// The button is changed on the UI thread because this code runs on a
						// worker thread.
						runOnUiThread(new Runnable() {
							public void run() {
								mConfirmButton.setText(mPrice.equals("0") ? "等待获取价格"
										: "确定赠送(" + mPrice + "元)");
							}
						});

						// Message 5 shows tipmsg as a toast.
						if (showtip.equals("1")) {
							mhandler.sendEmptyMessage(5);
						}
					} catch (Exception e) {
					}
				}
			}

		}.start();
	}

	@Override
	protected void onRestart() {
		// Runs again on return from the contact picker, which may have changed the number.
		if (!Task.isMoileNo(mPhoneNumberTextView.getText().toString())) {
			Toast.makeText(CarPresentSettingsActivity.this, "手机号码不正确，请改正",
					Toast.LENGTH_LONG).show();
		}
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_confirm_btn:
			// While a payment is in progress, clicks only show a wait toast.
			if (is_pay) {
				is_pay = false;
				// Reopens the gate so the user can retry once a price arrives.
				if (priceCount == 0 || mPrice.equals("0")) {

					is_pay = true;

					Toast.makeText(CarPresentSettingsActivity.this, "价格异常，不能支付",
							Toast.LENGTH_SHORT).show();
				} else {
					checkPayWay();
				}

			} else {
				Toast.makeText(CarPresentSettingsActivity.this, "正在支付,请稍候",
						Toast.LENGTH_SHORT).show();
			}

			break;
		// 取消编写
		case R.id.id_car_present_back_btn:
			// Clears the shared selection and mode so the next launch starts clean.
			isSelData.clear();
			this.finish();
			isChange = false;
			break;
		case R.id.id_del_present_btn:

			// Deletes the stored record by _id; initParam hides this button.
			DB_Constant.getInstance(CarPresentSettingsActivity.this)
					.delOnedata3(_id);
			this.finish();

			break;
		// 点击姓名
		case R.id.id_name_layout:
			// The name and number rows open the same picker, passing the gift id and price.
			PresentReadContactSelectAdapter.isRepeat = true;
			Intent addPresentRead = new Intent(CarPresentSettingsActivity.this,
					PresentReadContactSelectActivity.class);
			addPresentRead.putExtra("present_id",
					PresentReadContactSelectActivity.mPresentIdString);
			addPresentRead.putExtra("sele_object", "isPresentRead");
			addPresentRead.putExtra("price", mPrice);
			startActivity(addPresentRead);
			break;
		// 点击号码
		case R.id.id_number_layout:
			PresentReadContactSelectAdapter.isRepeat = true;
			Intent addPresent = new Intent(CarPresentSettingsActivity.this,
					PresentReadContactSelectActivity.class);
			addPresent.putExtra("present_id",
					PresentReadContactSelectActivity.mPresentIdString);
			addPresent.putExtra("sele_object", "isPresentRead");
			addPresent.putExtra("price", mPrice);
			startActivity(addPresent);
			break;
		// 选择城市
		case R.id.id_sele_city_layout:
			View city_view = LayoutInflater.from(
					CarPresentSettingsActivity.this).inflate(
					R.layout.common_1_constant_list, null);
			ListView family_lv = (ListView) city_view
					.findViewById(R.id.delete_commentary);

			TextView dialog_title = (TextView) city_view
					.findViewById(R.id.dialog_title);
			dialog_title.setText("选择城市");
			DialogAdapter familyadapter = new DialogAdapter(
					CarPresentSettingsActivity.this, cityList);
			family_lv.setAdapter(familyadapter);
			final Dialog mDialog = new Dialog(CarPresentSettingsActivity.this,
					R.style.add_dialog);
			mDialog.setContentView(city_view);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			family_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The same position picks from the three parallel city arrays.
					mCityTextView.setText(cityList[position]);
					cityAreaCode = cityAreaCodeList[position];
					mCityAbbreviationTv.setText(licenceList[position]);
					mDialog.dismiss();
					// 点击立即选择弹出软键盘
					mLicenseNumber.setFocusable(true);
					mLicenseNumber.setFocusableInTouchMode(true);
					mLicenseNumber.requestFocus();
					// Forces the keyboard up so the plate can be typed right after a city is
					// chosen.
					imm.showSoftInput(mLicenseNumber, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
							InputMethodManager.HIDE_IMPLICIT_ONLY);
				}

			});

			break;
		case R.id.license_number_layout:
			mLicenseNumber.setFocusable(true);
			mLicenseNumber.setFocusableInTouchMode(true);
			mLicenseNumber.requestFocus();
			imm.showSoftInput(mLicenseNumber, 0);
			break;
		// 选择车型
		case R.id.id_car_type_layout:
			View car_type_view = LayoutInflater.from(
					CarPresentSettingsActivity.this).inflate(
					R.layout.common_1_constant_list, null);
			ListView car_type_lv = (ListView) car_type_view
					.findViewById(R.id.delete_commentary);
			TextView car_type_dialog_title = (TextView) car_type_view
					.findViewById(R.id.dialog_title);

			car_type_dialog_title.setText("选择车型");
			DialogAdapter carTypeAdapter = new DialogAdapter(
					CarPresentSettingsActivity.this, carTypeList);
			car_type_lv.setAdapter(carTypeAdapter);
			final Dialog mCarTypeDialog = new Dialog(
					CarPresentSettingsActivity.this, R.style.add_dialog);
			mCarTypeDialog.setContentView(car_type_view);
			mCarTypeDialog.setCanceledOnTouchOutside(true);
			mCarTypeDialog.show();
			car_type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mCarTypeTextView.setText(carTypeList[position]);
					// The code, not the label, is what gets sent and stored.
					carTypeCodeNum = carTypeCode[position];
					mCarTypeDialog.dismiss();
				}

			});

			break;
		// 短信提醒
		case R.id.sel_msm:
		case R.id.id_send_sms_switch_chx:

			// Flips between "1" and "0" and swaps the switch image to match.
			if (is_sms.equals("1")) {
				is_sms = "0";
				id_send_sms_switch_chx
						.setBackgroundResource(R.drawable.common_1_off);
			} else {
				is_sms = "1";
				id_send_sms_switch_chx
						.setBackgroundResource(R.drawable.common_1_on);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交订单并发起支付
	 */
	private void checkPayWay() {
		// 获取系统当前时间
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.format(date);

		// id, name and number were already copied into static fields, so the selection can go.
		isSelData.clear();

		if (!isChange) {
			// 支付+接口
			new Thread() {
				public void run() {
					try {
						json = "";
						JSONArray jsonArray_one = new JSONArray();
						JSONObject Authorization = new JSONObject();
						JSONObject AuthorizationAuthcode = new JSONObject();
						Authorization.put("hpzl", carTypeCodeNum);
						Authorization.put("car_no", URLEncoder
								.encode(mCityAbbreviationTv.getText()
										.toString()
										+ mLicenseNumber.getText().toString()
												.toUpperCase(), "UTF-8"));
						Authorization.put("mobile",
								number.replace(" ", ""));
						Authorization.put("rack_no",
								mCarriageNumberEditText.getText());
						Authorization.put("engine_no", mEngineNumberEt
								.getText().toString());
						Authorization.put("sms_city", cityAreaCode);
						Authorization.put("client_sex", "1");
						Authorization.put("client_idcard", "");
						// Inner wrapper: busi_list holds one entry with x_type "19" and the car
						// details under busi20.
						JSONObject Authorization1 = new JSONObject();
						Authorization1.put("x_type", "19");
						Authorization1.put("busi20", Authorization);
						jsonArray_one.put(Authorization1);
						JSONObject Authorization2 = new JSONObject();

						Authorization2.put("client", URLEncoder.encode(
								name.replace(" ", ""), "UTF-8"));
						Authorization2.put("mobile", number);
						Authorization2.put("hpzl", carTypeCodeNum);
						Authorization2.put("car_no", URLEncoder
								.encode(mCityAbbreviationTv.getText()
										.toString()
										+ mLicenseNumber.getText().toString()
												.toUpperCase(), "UTF-8"));
						Authorization2.put("busi_list", jsonArray_one);

						String calsString = String.valueOf(Authorization2);
						System.out.println("para_json___:" + calsString);
						// para_json drops the outer braces of the JSON, so {"a":1,"b":2} is sent
						// as "a":1,"b":2.
						String uString = "user_id=" + Config.userId + "&sim_str="
								+ Config.sim + "&name="
								+ URLEncoder.encode(name.replace(" ", ""),
										"UTF-8") + "&para1="
								+ URLEncoder.encode(mCityAbbreviationTv.getText().toString()
										+ mLicenseNumber.getText().toString()
												.toUpperCase(), "UTF-8")
								+ "&para2=" + carTypeCodeNum
								+ "&pid=4&num=1&phone="
								+ number.replace(" ", "") + "&from_type=0" + "&from_channel="
								+ URLEncoder.encode(getResources().getString(R.string.Package), "UTF-8")

								+ "&from_ver="
								+ Task.getVersion(CarPresentSettingsActivity.this)

								+ "&para_json="
								+ calsString.substring(1,
										calsString.length() - 1);

						json = Func.setPost("presentBuy?", uString);

						// 返回16位订单号时发起支付
						if (json.replace(" ", "").length() == 16) {
							// Polling starts before Task.Pay, so the runnable is already waiting
							// for ispayfinish.
							mhandler.sendEmptyMessage(1);
							String body = "违章提醒";
							String price = mPrice;
							String subject = "违章提醒";
							Task.Pay(CarPresentSettingsActivity.this, body,
									price, subject,
									json.replaceAll(" ", ""));
						} else {

							// Any other reply, or any exception, becomes message 3.
							mhandler.sendEmptyMessage(3);
						}

						// 支付+接口end
					} catch (Exception e) {
						mhandler.sendEmptyMessage(3);
					}

				}
			}.start();
		} else {
			mhandler.sendEmptyMessage(1);
			String body = "违章提醒";
			String price = mPrice;
			String subject = "违章提醒";
			Task.Pay(CarPresentSettingsActivity.this, body, price, subject,
					outTradeNo);
		}
	}

	/**
	 * 检测车牌号是否存在
	 */
	private void checkLicenseNumber() {
		new Thread() {
			public void run() {
				try {
					String url = "pid=4&uid="
							+ Config.userId
							+ "&mobile="
							+ mPhoneNumberTextView.getText().toString()
									.replaceAll("-", "").replaceAll(" ", "")
									.replaceAll("  ", "").replace("+86", "")
							+ "&carno="
							+ URLEncoder.encode(mCityAbbreviationTv.getText()
									.toString()+ mLicenseNumber.getText().toString()
									.toUpperCase(), "UTF-8");
					checkResult = Func.setPost("presentBuyCheck?", url)
							.replace("\n", "").replace(" ", "").replace("  ", "")
							.trim();

					mhandler.sendEmptyMessage(2);
				} catch (Exception e) {
					// On failure no message is sent, so the button keeps showing "正在校验" and has no
					// listener.
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * Runs on the main thread: 1 starts polling, 2 applies the plate check, 3 reports a failed
	 * submission, 4 reports the payment outcome and closes, 5 shows the server tip.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				// The first poll comes after 500 ms; later polls come every second.
				mhandler.postDelayed(runable, 500);
				break;
			// 车牌校验结果，不为0时不能购买
			case 2:
				if (checkResult.equals("0")) {
					mConfirmButton
							.setText(mPrice.equals("0") ? "等待获取价格" : "确认赠送("
									+ mPrice + "元)");

					mConfirmButton
							.setOnClickListener(CarPresentSettingsActivity.this);
					mConfirmButton.setBackgroundResource(R.drawable.btn_ensure_bg);
				} else {
					// Reopens the pay gate but removes the listener, so the plate must be edited
					// to check again.
					is_pay = true;
					mConfirmButton.setText("不能购买");
					mConfirmButton.setOnClickListener(null);
				}
				break;
			case 3:
				// 提交订单失败
				PresentReadShowActivity.ispayfinish = "-1";
				is_pay = true;
				Toast.makeText(CarPresentSettingsActivity.this, "提交订单异常", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				// "1" means paid and anything else means cancelled. The screen then resets the
				// shared state and closes either way.
				if (PresentReadShowActivity.ispayfinish.equals("1")) {
					Toast.makeText(CarPresentSettingsActivity.this, "付款成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(CarPresentSettingsActivity.this, "取消付款", Toast.LENGTH_SHORT)
							.show();
				}
				PresentReadShowActivity.ispayfinish = "-1";
				isSelData.clear();
				CarPresentSettingsActivity.this.finish();
				isChange = false;
				break;
			case 5:
				Toast.makeText(CarPresentSettingsActivity.this, tipmsg, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Waits while ispayfinish is "-1"; another screen sets it, so this runnable keeps rescheduling
	 * itself until then.
	 */
	Runnable runable = new Runnable() {

		@SuppressLint("DefaultLocale")
		@Override
		public void run() {
			try {

				// 支付没有完成 执行
				if (PresentReadShowActivity.ispayfinish.equals("-1")) {
					mhandler.postDelayed(runable, 1000);
				} else {
					is_pay = true;
					try {
						System.out.println("pay____:"
								+ PresentReadShowActivity.ispayfinish
								+ "ischange____:" + isChange);
						List<Linkman> list = DB_Constant.getInstance(
								CarPresentSettingsActivity.this).getPresentById(
								_id);
						// Saves on payment, or on cancel ("0") only for a new order with no stored
						// record, so a later edit can pay it; a cancelled edit saves nothing.
						if (PresentReadShowActivity.ispayfinish.equals("1")
								|| (PresentReadShowActivity.ispayfinish
										.equals("0")
										&& !isChange && list.size() == 0)) {
							// 获取系统当前时间
							Date date = new Date(System.currentTimeMillis());
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"yyyy-MM-dd");
							dateFormat.format(date);
							String falg = "0";
							// 订单成功 添加数据

							if (PresentReadShowActivity.ispayfinish.equals("1")) {
								String signname = "";
								List<Linkman> signLinkmans = new ArrayList<Linkman>();
								// The SMS signature is num2 of the first record from
								// getAlldata4("1"), or empty if there is none.
								signLinkmans = DB_Constant.getInstance(
										CarPresentSettingsActivity.this)
										.getAlldata4("1");
								if (signLinkmans.size() > 0) {
									signname = signLinkmans.get(0).getnum2();
								}

								// "2" marks the record as paid, while "0" leaves the confirm
								// button usable when the order is reopened.
								falg = "2";

								if (is_sms.equals("1")) {
									Messsage.sendMesssage(
											number,
											msmString + signname, "1");
								}
							}

							// Constructor order sets num1..num17: the full plate goes to num4,
							// is_sms to num5, the order number to num13, the flag to num15 and the
							// type code to num17.
							Linkman u = new Linkman(
									id,
									name,
									number,
									mCityAbbreviationTv.getText().toString()
											+ mLicenseNumber
													.getText()
													.toString()
													.toUpperCase(),
									is_sms,
									"1",
									mCarriageNumberEditText
											.getText()
											.toString(),// num7
									mDeadlineTextView.getText().toString(),// num8
									getSortKey, mPrice, mCityTextView.getText()
											.toString(),// num11
									PresentReadContactSelectActivity.mPresentIdString,
									json.replace(" ", ""), mEngineNumberEt
											.getText().toString(),// num14发动机号
									falg,// num15进程
									Task.getRandom(),// num16编号
									carTypeCodeNum);// num17车牌类型

							DB_Constant.getInstance(
									CarPresentSettingsActivity.this).savedata3(
									u);
						}
						// Message 4 is sent whether or not anything was saved, and it finishes the
						// screen.
						mhandler.sendEmptyMessage(4);
					} catch (Exception e) {
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause under the same tag: true on resume, false on pause.
		Func.countByChannel(this, "CarPreSettings", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "CarPreSettings", false, 0);
	}

	/**
	 * Works only in new mode: exactly 5 plate characters start a server check, and any other
	 * length disables the confirm button again.
	 */
	class LicenseNumberTextChangedListener implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!isChange) {
				// Typing the fifth character starts the check, and deleting one disables the
				// button until five are typed again.
				if (mLicenseNumber.length() == 5) {
					checkLicenseNumber();
					mConfirmButton.setText("正在校验");
				} else {
					mConfirmButton.setText(mPrice.equals("0") ? "等待获取价格"
							: "确定赠送(" + mPrice + "元)");
					mConfirmButton.setOnClickListener(null);
					mConfirmButton.setBackgroundResource(R.drawable.gray_btn);
				}
			}

		}
	}

}
