package common;

import java.util.ArrayList;
import java.util.List;

import client.Linkman;

import com.alvazo.phone.win.R;

/**
 * 全局配置与运行时共享状态：服务器地址和密钥、当前用户、天气、日志类型、定时间隔等。
 * 服务器地址指向本机的替代服务器（127.0.0.1），启动和测试时会改写为其实际端口。
 */
public class Config {

	// ---------------- 服务器地址（本机替代服务器） ----------------
	/** 应用服务器基地址，后接"方法名?"，如 IpNew + "userLogin?" */
	public static String IpNew = "http://127.0.0.1:8765/";
	/** 旧版服务器基地址 */
	public static String Ip = "http://127.0.0.1:8765/";
	/** 版本更新检查地址的基地址，后接 UPDATAE */
	public static String Ip1 = "http://127.0.0.1:8765/";
	/** 旧版写入服务器基地址 */
	public static String IpW = "http://127.0.0.1:8765/";
	/** 版本更新检查的路径（Ip1 + UPDATAE） */
	public static String UPDATAE = "update";
	/** 天气接口地址，后接"?location=城市&output=json&ak=..." */
	public static String IpWeather = "http://127.0.0.1:8765/telematics/v3/weather";
	/** 使用统计上传地址 */
	public static String IpAcquisition = "http://127.0.0.1:8765/ModularUseLog.ashx";

	// ---------------- 接口密钥 ----------------
	/** connKey = MD5(Apik + 参数串) */
	public static String Apik = "localkey";
	/** 旧版签名：connstr = MD5(rand1 + ApiKey + rand2) */
	public static String ApiKey = "localapikey";
	/** 旧版签名：wstr = MD5(connstr + ApiKeyWrite) */
	public static String ApiKeyWrite = "localapikeywrite";

	// ---------------- 当前用户 ----------------
	/** 登录后服务器返回的用户编号，未登录为"" */
	public static String userId = "";
	/** 登录账号，未登录为"" */
	public static String username = "";
	/** 设备号（IMEI），由 Task 取得后写入 */
	public static String sim = "";
	/** 用户操作记录 */
	public static StringBuffer user_dosStringBuffer = new StringBuffer();

	// ---------------- 天气 ----------------
	/** 当前城市（去掉"市"），默认广州 */
	public static String CityName = "广州";
	/** 天气状况，如"晴" */
	public static String weatherString = "";
	/** 温度，如"20/28" */
	public static String temString = "";
	/** 天气接口"没有数据"时的返回内容（已去掉换行和空格） */
	public static String json_nonew = "[]";
	/** 各省份城市列表（与 R.array.province_item 的顺序一致） */
	public static int[] city = { R.array.guangdong_province_item,
			R.array.beijin_province_item, R.array.tianjin_province_item,
			R.array.heibei_province_item, R.array.shanxi1_province_item,
			R.array.neimenggu_province_item, R.array.liaoning_province_item,
			R.array.jilin_province_item, R.array.heilongjiang_province_item,
			R.array.shanghai_province_item, R.array.jiangsu_province_item,
			R.array.zhejiang_province_item, R.array.anhui_province_item,
			R.array.fujian_province_item, R.array.jiangxi_province_item,
			R.array.shandong_province_item, R.array.henan_province_item,
			R.array.hubei_province_item, R.array.hunan_province_item,
			R.array.guangxi_province_item, R.array.hainan_province_item,
			R.array.chongqing_province_item, R.array.sichuan_province_item,
			R.array.guizhou_province_item, R.array.yunnan_province_item,
			R.array.xizang_province_item, R.array.shanxi2_province_item,
			R.array.gansu_province_item, R.array.qinghai_province_item,
			R.array.linxia_province_item, R.array.xinjiang_province_item,
			R.array.hongkong_province_item, R.array.aomen_province_item,
			R.array.taiwan_province_item };

	// ---------------- 日志类型（RiZhiZhaiYao.RiZhiLeiXing） ----------------
	/** 业务日志 */
	public static String YEWURIZHI = "业务日志";
	/** 报错日志 */
	public static String BAOCUORIZHI = "报错日志";
	/** 运行日志 */
	public static String YUNXINGRIZHI = "运行日志";

	// ---------------- 定时间隔（毫秒） ----------------
	/** 短信发送队列的处理间隔 */
	public static long DUANXINFASONGSHIJIAN = 10000;
	/** 后台服务处理发送任务的循环间隔 */
	public static String FUWUXUNHUANSHIJIAN = "60000";
	/** 只给出"MM-dd"日期时使用的发送时间 */
	public static String msm_time = "09:00";

	// ---------------- 界面状态 ----------------
	/** 敏感词列表，每项的 getnum3() 为词 */
	public static List<Linkman> wordlist = new ArrayList<Linkman>();
	/** "0" 新建联系人，"1" 编辑联系人 */
	public static String constant_edit_add = "1";
	/** 提醒对话框的点击次数 */
	public static int id_dialog = 0;
	/** 新消息通知类型："2" 开启，"3" 关闭 */
	public static String noticetype = "";
	/** 是否需要备份 */
	public static boolean is_backup = false;
	/** 首页是否已加载 */
	public static boolean is_load = false;
	/** 是否有新提醒 */
	public static boolean is_new = true;
	/** 提醒对话框显示的发件人 */
	public static String name = "";
	/** 提醒对话框显示的内容 */
	public static String content = "";

}
