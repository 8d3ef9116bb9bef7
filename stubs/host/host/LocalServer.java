/*
 * 代替应用联网的各个服务器：应用自己的服务器（Config.IpNew + "方法名?"，common.Func.setPost 的表单 POST，
 * 以及 MoreBackUp 的 getObjData GET）、百度天气接口（/telematics/v3/weather）、版本更新列表
 * （Config.Ip1 + Config.UPDATAE，data.Json 读取）和它列出的安装包、使用统计上传（ModularUseLog.ashx，
 * com.v28.util.AcquisitionUtil）。只在本机 127.0.0.1 上监听，运行期间在内存里保存账号、验证码、反馈、
 * 日志、订单和云端备份；天气、短信库、赠阅产品和更新列表来自本目录下的数据文件。
 * 进程内启动（启动和测试）用 start()，单独运行用 main()。
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import common.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalServer implements HttpHandler {

	/** 单独运行时的端口，与 Config 中各地址的默认端口相同 */
	public static final int PORT = 8765;

	/** 收短信的手机：设置后，服务器发出的每条短信（验证码）都交给它 */
	public interface Phone {
		void receive(String phone, String text);
	}

	public static Phone phone;

	private static LocalServer running;

	private final HttpServer server;
	private final String base;
	private final Random random = new Random();

	// 数据文件
	private final Map<String, List<String[]>> weather = new HashMap<String, List<String[]>>();
	private final List<String[]> categories = new ArrayList<String[]>();
	private final List<String[]> messages = new ArrayList<String[]>();
	private final List<String[]> products = new ArrayList<String[]>();
	private final Map<String, List<String>> contents = new HashMap<String, List<String>>();
	private final List<String[]> releases = new ArrayList<String[]>();

	// 运行期间的状态
	/** 账号 -> {用户编号, 密码, 渠道, 推荐人} */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private int lastUserId = 0;
	/** 号码 -> 注册验证码 / 找回密码验证码 */
	private final Map<String, String> regCodes = new HashMap<String, String>();
	private final Map<String, String> passCodes = new HashMap<String, String>();
	/** 号码 -> 发给它的最后一条短信 */
	private final Map<String, String> sms = new HashMap<String, String>();
	private final List<Map<String, String>> advice = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> apkLogs = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> usage = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	private int lastOrder = 0;
	/** 云端备份：用户编号 -> (表名 -> 内容)。cache 是正在上传的，cacheDo 后成为 saved */
	private final Map<String, Map<String, String>> cache = new HashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> saved = new HashMap<String, Map<String, String>>();

	private LocalServer(int port) throws IOException {
		for (String[] r : lines("weather.txt")) {
			if (!weather.containsKey(r[0])) {
				weather.put(r[0], new ArrayList<String[]>());
			}
			weather.get(r[0]).add(r);
		}
		for (String[] r : lines("sms.txt")) {
			if (r[0].equals("C")) {
				categories.add(new String[] { r[1], r[2], r[3], r[4], r[5] });
			} else {
				messages.add(new String[] { String.valueOf(messages.size() + 1), r[1], r[2], r[3] });
			}
		}
		for (String[] r : lines("present.txt")) {
			if (r[0].equals("P")) {
				products.add(r);
			} else {
				if (!contents.containsKey(r[1])) {
					contents.put(r[1], new ArrayList<String>());
				}
				contents.get(r[1]).add(r[2]);
			}
		}
		releases.addAll(lines("update.txt"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/**
	 * 在空闲端口上启动（已在运行则沿用），并把 Config 的各地址指向它。返回基地址，如 http://127.0.0.1:40123/
	 */
	public static synchronized String start() {
		try {
			if (running == null) {
				final LocalServer s = new LocalServer(0);
				// 在守护线程里启动，分派线程随之成为守护线程，不拦住进程退出
				Thread t = new Thread() {
					public void run() {
						s.server.start();
					}
				};
				t.setDaemon(true);
				t.start();
				t.join();
				running = s;
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		running.point();
		return running.base;
	}

	/** 停止服务器，丢弃它保存的状态 */
	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	/** 单独运行：端口取第一个参数，默认 8765 */
	public static void main(String[] args) throws IOException {
		LocalServer s = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		s.server.start();
		running = s;
		s.point();
		System.out.println("本地服务器已启动：" + s.base);
	}

	/** 发给该号码的最后一条短信（如验证码短信），没有则为 null */
	public static String sms(String number) {
		synchronized (running) {
			return running.sms.get(number);
		}
	}

	/** 收到的意见反馈（advise?），每条为参数表 */
	public static List<Map<String, String>> advice() {
		synchronized (running) {
			return new ArrayList<Map<String, String>>(running.advice);
		}
	}

	/** 收到的发送失败日志（apkLog?） */
	public static List<Map<String, String>> apkLogs() {
		synchronized (running) {
			return new ArrayList<Map<String, String>>(running.apkLogs);
		}
	}

	/** 收到的订单（presentBuy），每条为参数表 */
	public static List<Map<String, String>> orders() {
		synchronized (running) {
			return new ArrayList<Map<String, String>>(running.orders);
		}
	}

	/** 收到的使用统计（ModularUseLog.ashx），每条含 Appid、PageName、EventName、OperationDate */
	public static List<Map<String, String>> usage() {
		synchronized (running) {
			return new ArrayList<Map<String, String>>(running.usage);
		}
	}

	private void point() {
		Config.IpNew = base;
		Config.Ip = base;
		Config.Ip1 = base;
		Config.IpW = base;
		Config.IpWeather = base + "telematics/v3/weather";
		Config.IpAcquisition = base + "ModularUseLog.ashx";
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
		String json = "application/json; charset=utf-8";
		if (path.equals("/telematics/v3/weather")) {
			reply(ex, json, baiduWeather(form(query).get("location")));
		} else if (path.equals("/ModularUseLog.ashx")) {
			reply(ex, json, usageLog(body));
		} else if (path.equals("/" + Config.UPDATAE)) {
			reply(ex, json, updateList());
		} else if (path.startsWith("/apk/") && apk(path.substring(5))) {
			byte[] b = read(open(path.substring(5)));
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		} else {
			Map<String, String> p = form(query);
			p.putAll(form(body));
			String r = call(path.substring(1), p);
			if (r == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
			} else {
				reply(ex, r.startsWith("[") || r.startsWith("{") ? json : "text/html; charset=utf-8", r);
			}
		}
	}

	/** 应用服务器的各个方法；未知方法返回 null */
	private String call(String method, Map<String, String> p) {
		if (method.equals("userLogin")) {
			String[] a = accounts.get(p.get("user"));
			String code = a == null ? "0" : a[1].equals(p.get("pass")) ? a[0] : "-1";
			return json(list(obj("code", code)));
		}
		if (method.equals("checkCode")) {
			return checkCode(twice(p.get("phone")), "2".equals(p.get("type")));
		}
		if (method.equals("userReg")) {
			return userReg(p.get("user"), p.get("pass"), p.get("code"), p.get("channel"), p.get("re"));
		}
		if (method.equals("setPass")) {
			return setPass(twice(p.get("phone")), twice(p.get("pass")), twice(p.get("code")));
		}
		if (method.equals("getWeather")) {
			return getWeather(twice(p.get("cityname")));
		}
		if (method.equals("advise")) {
			String msg = twice(p.get("msg"));
			if (empty(msg)) {
				return "0";
			}
			advice.add(strings("userId", p.get("userId"), "msg", msg, "link", twice(p.get("link")), "score",
					p.get("score")));
			return "1";
		}
		if (method.equals("apkLog")) {
			apkLogs.add(strings("user_id", p.get("user_id"), "dev_str", p.get("dev_str"), "event",
					twice(p.get("event")), "value", twice(p.get("value")), "log", twice(p.get("log"))));
			return "1";
		}
		if (method.equals("smsCatAll")) {
			List<Object> l = new ArrayList<Object>();
			for (String[] c : categories) {
				l.add(obj("id", c[0], "pid", c[1], "name", c[2], "sort", c[3], "created", c[4]));
			}
			return json(l);
		}
		if (method.equals("smsStore")) {
			return smsStore(p.get("id"), number(p.get("page"), 1), number(p.get("num"), 20), twice(p.get("key")));
		}
		if (method.equals("presentType")) {
			List<Object> l = new ArrayList<Object>();
			for (String[] r : products) {
				if (r[11].equals("1") && (r[8].equals("") || r[8].equals(p.get("c")))) {
					l.add(obj("id", r[1], "name", r[2], "info", r[3], "type", r[4], "created", r[5], "price", r[6],
							"ver", r[7], "channel", r[8], "icon", r[9], "img", r[10], "uped", r[11], "sort", r[12]));
				}
			}
			return json(l);
		}
		if (method.equals("presentData")) {
			List<Object> l = new ArrayList<Object>();
			List<String> c = contents.get(p.get("type"));
			for (int i = 0; c != null && i < 7; i++) {
				LocalDate d = LocalDate.now().plusDays(i);
				l.add(obj("date", d.toString(), "msg", c.get((int) Math.floorMod(d.toEpochDay(), (long) c.size()))));
			}
			return json(l);
		}
		if (method.equals("presentPrice")) {
			String[] r = product(p.get("pid"));
			int unpaid = 0;
			for (Map<String, String> o : orders) {
				if (o.get("user_id").equals(p.get("uid")) && o.get("pid").equals(p.get("pid"))
						&& o.get("flag").equals("1")) {
					unpaid++;
				}
			}
			return json(obj("price", r == null ? "0" : r[6], "showtip", unpaid > 0 ? "1" : "0", "tipmsg",
					unpaid > 0 ? "您有" + unpaid + "个订单尚未付款" : ""));
		}
		if (method.equals("presentBuyCheck")) {
			return allowed(twice(p.get("carno")), p.get("mobile")) ? "0" : "1";
		}
		if (method.equals("presentBuy")) {
			return presentBuy(p);
		}
		if (method.equals("presentBuyList")) {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, String> o : orders) {
				if (empty(p.get("uid")) ? o.get("sim_str").equals(p.get("sim")) : o.get("user_id").equals(p.get("uid"))) {
					l.add(obj("flag", o.get("flag"), "out_trade_no", o.get("out_trade_no")));
				}
			}
			return json(l);
		}
		if (method.equals("cacheClear")) {
			cache.remove(p.get("userID"));
			return json(obj("code", "1"));
		}
		if (method.equals("saveCache")) {
			String user = p.get("userID");
			if (!isUser(user) || empty(p.get("name"))) {
				return json(obj("code", "-1"));
			}
			if (!cache.containsKey(user)) {
				cache.put(user, new HashMap<String, String>());
			}
			cache.get(user).put(p.get("name"), twice(p.get("jsonstr")));
			return json(obj("code", "1"));
		}
		if (method.equals("cacheDo")) {
			Map<String, String> c = cache.remove(p.get("userID"));
			if (c != null) {
				saved.put(p.get("userID"), c);
			}
			return json(obj("code", String.valueOf(c == null ? 0 : c.size())));
		}
		if (method.equals("getObjData")) {
			Map<String, String> s = saved.get(p.get("userID"));
			String t = s == null ? null : s.get(p.get("name"));
			return t == null ? "" : t;
		}
		return null;
	}

	private String checkCode(String number, boolean forget) {
		String code = "0";
		String tips;
		if (empty(number)) {
			tips = "请输入手机号码";
		} else if (!forget && accounts.containsKey(number)) {
			tips = "号码已占用";
		} else if (forget && !accounts.containsKey(number)) {
			tips = "号码未注册";
		} else {
			String vc = String.valueOf(100000 + random.nextInt(900000));
			(forget ? passCodes : regCodes).put(number, vc);
			String text = "您的验证码是" + vc + "，请勿告诉他人。";
			sms.put(number, text);
			if (phone != null) {
				phone.receive(number, text);
			}
			code = "1";
			tips = "验证码已发送，请注意查收短信";
		}
		return json(list(obj("code", code, "tips", tips)));
	}

	private String userReg(String user, String pass, String code, String channel, String re) {
		String id = "0";
		String tips;
		if (empty(user) || empty(pass)) {
			tips = "账号和密码不能为空";
		} else if (accounts.containsKey(user)) {
			tips = "号码已占用";
		} else if (empty(code) || !code.equals(regCodes.get(user))) {
			tips = "验证码不正确";
		} else {
			id = String.valueOf(++lastUserId);
			accounts.put(user, new String[] { id, pass, channel, re });
			regCodes.remove(user);
			tips = "用户注册成功";
		}
		return json(list(obj("code", id, "tips", tips)));
	}

	private String setPass(String number, String pass, String code) {
		String[] a = accounts.get(number);
		if (a == null) {
			return json(obj("code", "0", "tips", "号码未注册"));
		}
		if (empty(code) || !code.equals(passCodes.get(number))) {
			return json(obj("code", "0", "tips", "验证码不正确"));
		}
		a[1] = pass;
		passCodes.remove(number);
		return json(obj("code", a[0], "tips", "密码修改成功"));
	}

	/** 应用服务器的天气：昨天和今天两天，今天在第 2 个；没有该城市时为 "[]"（Config.json_nonew） */
	private String getWeather(String city) {
		List<Object> l = new ArrayList<Object>();
		for (int i = -1; i <= 0; i++) {
			LocalDate d = LocalDate.now().plusDays(i);
			String[] w = weatherOf(city, d);
			if (w == null) {
				return "[]";
			}
			l.add(obj("status1", w[1], "status2", w[2], "savedate", d.toString(), "temperature1", w[3],
					"temperature2", w[4], "msg", city + sky(w) + "，气温" + w[4] + "～" + w[3] + "℃，" + w[5] + "。"));
		}
		return json(l);
	}

	/** 百度天气接口的回答：今天的生活指数和从今天起 4 天的天气 */
	private String baiduWeather(String city) {
		LocalDate today = LocalDate.now();
		String[] w = weatherOf(city, today);
		if (w == null) {
			return json(obj("error", -3, "status", "No result available", "date", today.toString()));
		}
		int high = Integer.parseInt(w[3]);
		int low = Integer.parseInt(w[4]);
		boolean wet = sky(w).contains("雨") || sky(w).contains("雪");
		List<Object> index = new ArrayList<Object>();
		index.add(index("穿衣", high >= 28 ? "炎热" : high >= 23 ? "热" : high >= 18 ? "舒适" : high >= 10 ? "较冷" : "寒冷",
				high >= 28 ? "天气炎热，建议着短衫、短裙、短裤等清凉夏季服装。" : high >= 23 ? "天气热，建议着短袖、薄长裙等夏季服装。"
						: high >= 18 ? "建议着长袖T恤、衬衫加单裤等服装。" : high >= 10 ? "建议着厚外套加毛衣等服装。"
								: "天气寒冷，建议着棉衣、羽绒服等冬季服装。"));
		index.add(index("洗车", wet ? "不宜" : "适宜", wet ? "有降水，不宜洗车。" : "天气较好，适宜洗车。"));
		index.add(index("旅游", wet ? "一般" : "适宜", wet ? "有降水，外出旅游请带好雨具。" : "天气较好，适宜外出旅游。"));
		index.add(index("感冒", high - low >= 10 ? "较易发" : "少发",
				high - low >= 10 ? "昼夜温差较大，请适当增减衣服。" : "各项气象条件适宜，感冒发生几率较低。"));
		index.add(index("运动", wet ? "较不宜" : "较适宜", wet ? "有降水，推荐您在室内进行低强度运动。" : "天气较好，适宜进行户外运动。"));
		index.add(index("紫外线强度", w[6], w[6].equals("强") ? "紫外线辐射较强，外出时建议涂擦防晒护肤品。"
				: w[6].equals("中等") ? "紫外线强度中等，外出时建议涂擦防晒霜并戴帽子。" : "紫外线强度较弱，外出时涂擦防晒护肤品即可。"));
		String[] week = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		List<Object> days = new ArrayList<Object>();
		for (int i = 0; i < 4; i++) {
			LocalDate d = today.plusDays(i);
			String[] x = weatherOf(city, d);
			String date = week[d.getDayOfWeek().getValue() - 1];
			if (i == 0) {
				date += String.format(" %02d月%02d日 (实时：%d℃)", d.getMonthValue(), d.getDayOfMonth(),
						(Integer.parseInt(x[3]) + Integer.parseInt(x[4])) / 2);
			}
			days.add(obj("date", date, "weather", sky(x), "wind", x[5], "temperature", x[3] + " ~ " + x[4] + "℃"));
		}
		return json(obj("error", 0, "status", "success", "date", today.toString(), "results",
				list(obj("currentCity", city, "index", index, "weather_data", days))));
	}

	private String smsStore(String id, int page, int num, String key) {
		String k = key == null ? "" : key.replace("\\%", "%");
		boolean all = id == null || number(id, 0) <= 0;
		List<Object> l = new ArrayList<Object>();
		int skip = (page - 1) * num;
		for (String[] m : messages) {
			String[] cat2 = category(m[1]);
			if ((all || id.equals(m[1]) || id.equals(cat2[1])) && m[3].contains(k)) {
				if (skip-- > 0) {
					continue;
				}
				if (l.size() == num) {
					break;
				}
				l.add(obj("id", m[0], "cat1_id", cat2[1], "cat2_id", m[1], "cat1", category(cat2[1])[2], "cat2",
						cat2[2], "msg", m[3], "char_len", String.valueOf(m[3].length()), "created", m[2]));
			}
		}
		return json(l);
	}

	/** 下单：订单号 16 位，订单一直是未付款（flag 1） */
	private String presentBuy(Map<String, String> p) {
		String[] r = product(p.get("pid"));
		String carno = twice(p.get("para1"));
		if (r == null || empty(carno)) {
			return "0";
		}
		if (!allowed(carno, p.get("phone"))) {
			return "1";
		}
		String no = LocalDate.now().toString().replace("-", "") + String.format("%08d", ++lastOrder);
		orders.add(strings("out_trade_no", no, "flag", "1", "user_id", p.get("user_id"), "sim_str", p.get("sim_str"),
				"name", twice(p.get("name")), "para1", carno, "para2", p.get("para2"), "pid", p.get("pid"), "num",
				p.get("num"), "price", r[6], "phone", p.get("phone"), "from_type", p.get("from_type"), "from_channel",
				twice(p.get("from_channel")), "from_ver", p.get("from_ver"), "para_json", p.get("para_json")));
		return no;
	}

	/** 一个车牌只能为一个手机号订阅违章提醒 */
	private boolean allowed(String carno, String mobile) {
		for (Map<String, String> o : orders) {
			if (o.get("para1").equals(carno) && !o.get("phone").equals(mobile)) {
				return false;
			}
		}
		return true;
	}

	/** 统计上传：正文为 Appid=...&ModularUseLog=[{...},...]（未经 URL 编码） */
	private String usageLog(String body) {
		int i = body.indexOf("&ModularUseLog=");
		if (!body.startsWith("Appid=") || i < 0) {
			return json(obj("RT", "0"));
		}
		try {
			JSONArray a = new JSONArray(body.substring(i + "&ModularUseLog=".length()));
			for (int k = 0; k < a.length(); k++) {
				JSONObject o = a.getJSONObject(k);
				usage.add(strings("Appid", body.substring(6, i), "PageName", o.getString("PageName"), "EventName",
						o.getString("EventName"), "OperationDate", o.getString("OperationDate")));
			}
		} catch (Exception e) {
			return json(obj("RT", "0"));
		}
		return json(obj("RT", "1"));
	}

	private String updateList() {
		List<Object> l = new ArrayList<Object>();
		for (String[] r : releases) {
			l.add(obj("VersionCode", r[0], "VersionName", r[1], "Uri", base + "apk/" + r[2], "Lever", r[3], "info", r[4]));
		}
		return json(l);
	}

	/** 是否为更新列表中列出的安装包 */
	private boolean apk(String name) {
		for (String[] r : releases) {
			if (r[2].equals(name)) {
				return true;
			}
		}
		return false;
	}

	private String[] weatherOf(String city, LocalDate d) {
		List<String[]> rows = city == null ? null : weather.get(city);
		return rows == null ? null : rows.get((int) Math.floorMod(d.toEpochDay(), (long) rows.size()));
	}

	/** 白天和夜间天气，如"多云转阵雨" */
	private static String sky(String[] w) {
		return w[1].equals(w[2]) ? w[1] : w[1] + "转" + w[2];
	}

	private static Map<String, Object> index(String title, String zs, String des) {
		return obj("title", title, "zs", zs, "tipt", title + "指数", "des", des);
	}

	private String[] category(String id) {
		for (String[] c : categories) {
			if (c[0].equals(id)) {
				return c;
			}
		}
		return new String[] { id, "0", "", "", "" };
	}

	private String[] product(String id) {
		for (String[] r : products) {
			if (r[1].equals(id)) {
				return r;
			}
		}
		return null;
	}

	private boolean isUser(String id) {
		for (String[] a : accounts.values()) {
			if (a[0].equals(id)) {
				return true;
			}
		}
		return false;
	}

	// ---------------- 数据文件 ----------------

	/** 打开数据文件：先在类路径上找（host/文件名），再到 stubs/host/host 目录下找 */
	private static InputStream open(String name) throws IOException {
		InputStream in = LocalServer.class.getResourceAsStream(name);
		return in != null ? in : new FileInputStream(new File(dataDir(), name));
	}

	/** 数据文件所在目录：从当前目录或类所在位置往上找 stubs/host/host */
	private static File dataDir() {
		List<File> starts = new ArrayList<File>();
		starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
		try {
			starts.add(new File(LocalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (Exception e) {
			// 取不到类的位置时只从当前目录找
		}
		for (File d : starts) {
			for (; d != null; d = d.getParentFile()) {
				File f = new File(d, "stubs/host/host");
				if (new File(f, "weather.txt").isFile()) {
					return f;
				}
			}
		}
		throw new IllegalStateException("找不到 stubs/host/host 数据目录");
	}

	/** 读数据文件：每行按制表符分开，跳过空行和 # 开头的说明 */
	private List<String[]> lines(String name) throws IOException {
		List<String[]> l = new ArrayList<String[]>();
		String text = new String(read(open(name)), StandardCharsets.UTF_8);
		for (String line : text.split("\n")) {
			line = line.replace("\r", "");
			if (!line.trim().equals("") && !line.startsWith("#")) {
				l.add(line.split("\t", -1));
			}
		}
		return l;
	}

	// ---------------- 传输 ----------------

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	/** 解析查询串或表单正文 */
	private static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.equals("")) {
			return m;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
		return m;
	}

	/** 应用先 URL 编码、setPost 再编码一次的值，要再解码一次 */
	private static String twice(String s) {
		return s == null ? null : decode(s);
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.equals("");
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return otherwise;
		}
	}

	// ---------------- JSON ----------------

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, String> strings(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}

	private static List<Object> list(Object... items) {
		List<Object> l = new ArrayList<Object>();
		for (Object o : items) {
			l.add(o);
		}
		return l;
	}

	private static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof List) {
			for (Object x : (List<?>) o) {
				b.append(b.length() == 0 ? "[" : ",").append(json(x));
			}
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		if (o instanceof Number) {
			return o.toString();
		}
		String s = o == null ? "" : o.toString();
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}
}
