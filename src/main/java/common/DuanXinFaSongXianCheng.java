/*
 * Sends the queued SMS rows that FaSongDuiLieDao reports as not yet submitted, and writes start,
 * finish and error entries to RiZhiZhaiYaoDao. All the work happens in onPostExecute, which
 * Android runs on the main thread after the empty doInBackground returns. For each message,
 * getsendback first builds sentPI and registers a receiver keyed to the message id. faSongDuanXin
 * then sends through SmsManager and updates the row's submit state. Later the receiver turns the
 * send result code into a status number on that row.
 */
package common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.SmsManager;

import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.bean.RiZhiZhaiYao;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信队列线程-用以发送队列表中未提交的短信 超过70字的短信用SmsManager.divideMessage分割后发送
 */
public class DuanXinFaSongXianCheng extends AsyncTask<Void, Void, Void> {
	// 上下文
	private Context context;
	// 数据库连接对象
	private FaSongDuiLieDao faSongDuiLieDao = null;
	// 字符串
	private String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	// 数据库连接对象
	private RiZhiZhaiYaoDao riZhiBiaoDao = null;
	// 定义状态接收广播
	PendingIntent sentPI;
	// 定义状态接收广播
	PendingIntent deliverPI;
	// 定义状态接收广播数组
	ArrayList<PendingIntent> sentPIlist = new ArrayList<PendingIntent>();
	// 定义状态接收广播数组
	ArrayList<PendingIntent> deliverPIlist = new ArrayList<PendingIntent>();
	// 待发送短信列表
	private List<DuanXinFaSongDuiLie> faSongLieBiao = new ArrayList<DuanXinFaSongDuiLie>();

	public DuanXinFaSongXianCheng(Context context) {
		this.context = context;

		if (faSongDuiLieDao == null) {
			// 实例化 短信队列表 数据库连接
			faSongDuiLieDao = new FaSongDuiLieDao(context);
		}

		if (riZhiBiaoDao == null) {
			// 实例化 运行日志 数据库连接
			riZhiBiaoDao = new RiZhiZhaiYaoDao(context);
		}
	}

	/**
	 * Returns at once; the queue is processed in onPostExecute instead.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		// 后台任务  不用
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// One log object is reused: it is inserted at the start, then its content or type is
		// changed and it is inserted again, so each run writes two rows.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao(
				"", "短信队列表",
				"", "短信发送开始",
				false, Config.YUNXINGRIZHI);
		// 写入数据
		riZhiBiaoDao.insert(riZhiZhaiYao);
			// faSongDuanXin catches its own exceptions, so this block sees only failures from the
			// query or the logging, and any one of those stops the remaining sends.
			try {
			if (faSongLieBiao != null || faSongLieBiao.size() > 0) {
				faSongLieBiao.clear();
			}
			// 进行查询未发送短信
			faSongLieBiao = faSongDuiLieDao.getListByElement(
					"ShiFouTiJiao", "false");
			for (DuanXinFaSongDuiLie faSongDuiXiang : faSongLieBiao) {
				// Rows with a null or empty number, or flagged by isShiFoShanChu, are skipped and
				// keep their unsent state.
				if (faSongDuiXiang.getMuBiaoShouJiHaoMa() != null
						&& !faSongDuiXiang.getMuBiaoShouJiHaoMa().equals("")
						&& !faSongDuiXiang.isShiFoShanChu()) {
					// 循环发送短信
					faSongDuanXin(faSongDuiXiang);
				}
			}
			riZhiZhaiYao.setRiZhiNeiRong("短信发送完成");
			// 写入数据
			riZhiBiaoDao.insert(riZhiZhaiYao);	
		} catch (Exception yiChang) {
			yiChang.printStackTrace();
			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("短信发送异常");
			// 写入数据
			riZhiBiaoDao.insert(riZhiZhaiYao);
		}
	}

	// 短信发送方法
	public void faSongDuanXin(DuanXinFaSongDuiLie faSongDuiXiang) {
		// 写入运行日志
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信队列表",
				String.valueOf(faSongDuiXiang.getID()), "短信发送开始", false,
				Config.YUNXINGRIZHI);
		// 写入数据
		riZhiBiaoDao.insert(riZhiZhaiYao);
		try {
			// This must run before sending, because it replaces the shared sentPI that both send
			// calls below pass, which ties the result broadcast to this message's id.
			getsendback(faSongDuiXiang.getID(),
					faSongDuiXiang.getMuBiaoShouJiHaoMa());
			System.out.println("短信内容:" + faSongDuiXiang.getDuanXinNeiRong()
					+ "结束");
			System.out.println("号码:" + faSongDuiXiang.getMuBiaoShouJiHaoMa()
					+ "结束");
			SmsManager smsManager = SmsManager.getDefault();// 初始化短信管理者
			// Texts over 70 characters go through divideMessage; for example, a 71-character text
			// takes the multipart path and a 70-character one the single path.
			if (faSongDuiXiang.getDuanXinNeiRong().length() > 70) {
				System.out.println("主服务短信分割发送..............");
				// 把超过70字的短信内容拆分成数组
				ArrayList<String> smsDivs = smsManager
						.divideMessage(faSongDuiXiang.getDuanXinNeiRong());
				sentPIlist.clear();
				deliverPIlist.clear();
				// sentPIlist gets one entry per part, all of them the same sentPI.
				for (int mm = 0; mm < smsDivs.size(); mm++) {
					sentPIlist.add(sentPI);
					deliverPIlist.add(deliverPI);
				}
				// 发送短信
				smsManager.sendMultipartTextMessage(
						faSongDuiXiang.getMuBiaoShouJiHaoMa(), null, smsDivs,
						sentPIlist, null);
			} else {
				System.out.println("主服务短信整条发送..............");
				// 发送短信
				smsManager.sendTextMessage(
						faSongDuiXiang.getMuBiaoShouJiHaoMa(), null,
						faSongDuiXiang.getDuanXinNeiRong(), sentPI, null);
			}
			// 短信发送后进行修改是否提交表中的状态
			faSongDuiLieDao.xiuGaiTiJiaoZhuangTai(faSongDuiXiang.getID(),
					faSongDuiXiang.getLaiYuanRenWuLeiXing());
			riZhiZhaiYao.setRiZhiNeiRong("短信发送完成");
			// 写入数据
			riZhiBiaoDao.insert(riZhiZhaiYao);
		} catch (Exception yiChang) {
			// 异常处理
			yiChang.printStackTrace();
			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("短信发送异常");
			// 写入数据
			riZhiBiaoDao.insert(riZhiZhaiYao);
		}
	}

	// 短信回执广播
	private void getsendback(final int id, final String number) {
		// For example, id 42 gives the action SENT_SMS_ACTION42, so the filter below matches only
		// this message's broadcasts.
		final String action = SENT_SMS_ACTION + id;
		Intent sentIntent = new Intent(action);
		// The action carries the message id, so each message gets its own PendingIntent.
		sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
		// 注册广播监听
		context.registerReceiver(new BroadcastReceiver() {
			// 接收到短信返回信息
			@Override
			public void onReceive(Context _context, Intent _intent) {
				// Unregistering on the first broadcast makes the receiver one-shot; for a
				// multipart text, only the first part's result reaches it.
				context.unregisterReceiver(this);
				// The status numbers written are -1 for RESULT_OK, 1 for generic failure, 2 for
				// radio off, 3 for null PDU, 4 for no service and 0 for any other result code.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					System.out.println("号码:" + number + "已收到短信:RESULT_OK.........." + "");
					// 修改回执状态
					faSongDuiLieDao.xiuGaiHuiZhiZhuangTai(id, -1, number);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					System.out.println("号码:" + number
							+ "未收到短信:RESULT_ERROR_GENERIC_FAILURE.........." + "");
					// 修改回执状态
					faSongDuiLieDao.xiuGaiHuiZhiZhuangTai(id, 1, number);
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					System.out.println("号码:" + number
							+ "未收到短信:RESULT_ERROR_RADIO_OFF.........." + "");
					// 修改回执状态
					faSongDuiLieDao.xiuGaiHuiZhiZhuangTai(id, 2, number);
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					System.out.println("号码:" + number
							+ "未收到短信:RESULT_ERROR_NULL_PDU.........." + "");
					// 修改回执状态
					faSongDuiLieDao.xiuGaiHuiZhiZhuangTai(id, 3, number);
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					System.out.println("号码:" + number
							+ "未收到短信:RESULT_ERROR_NO_SERVICE.........." + "");
					// 修改回执状态
					faSongDuiLieDao.xiuGaiHuiZhiZhuangTai(id, 4, number);
					break;
				default:
					System.out.println("号码:" + number + "待发送中:default.........." + "");
					// 修改回执状态
					faSongDuiLieDao.xiuGaiHuiZhiZhuangTai(id, 0, number);
					break;
				}
			}
		}, new IntentFilter(action));
	}
}
