/*
 * Static helpers for the app's network calls, local file access and analytics. setPost sends a
 * signed form POST. setPost_data and setPost_data1 turn ShiJianCaiJi event records into a JSON
 * array and upload them. The get, getResponse, getHttpResult and httpPost helpers issue simpler
 * requests. saveReferer and readReferer keep one string in a fixed file. countCredit starts credit
 * requests on a background thread through getUserCredit and setPost. Most methods catch their own
 * failures and return a fallback value rather than throwing.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import client.Task;

import com.umeng.analytics.MobclickAgent;
import com.v28.bean.ShiJianCaiJi;
import com.alvazo.phone.win.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Func {
	// post提交方式
	public static String setPost(String url, String str) {
		String strResult = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The signature is computed from the raw str, before spaces are removed below. The server
		// therefore sees the key for the unmodified string, while the fields it gets have no
		// spaces.
		params.add(new BasicNameValuePair("connKey", Task.MD5(Config.Apik + str)));
		String[] llStrings = str.replace(" ", "").split("&");
		for (int i = 0; i < llStrings.length; i++) {
			// Only the first two parts of a pair are used. "a=1&b" gives (a,"1") and (b,""), and
			// "a=1=2" gives (a,"1").
			String[] llStrings1 = llStrings[i].split("=");
			if (llStrings1.length > 1) {
				params.add(new BasicNameValuePair(llStrings1[0], llStrings1[1]));
			} else {
				params.add(new BasicNameValuePair(llStrings1[0], ""));
			}
		}
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(Config.IpNew + url);
		System.out.println("url=" + Config.IpNew + url + "str=" + str + "结束........");
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8")); // 解决中文乱码问题
			HttpResponse response = httpclient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Returns true only when the server answers with JSON whose "RT" field is the string "1". An
	 * empty list makes map.get(0) throw, which is caught, so it returns false.
	 */
	public static boolean setPost_data(String url, List<ShiJianCaiJi> map) {
		PrintWriter out = null;
		BufferedReader in = null;

		JSONObject jObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		boolean bool = false;
		try {
			for (ShiJianCaiJi shiJianCaiJi : map) {
				JSONObject jObject1 = new JSONObject();
				jObject1.put("PageName", shiJianCaiJi.getPageName());
				jObject1.put("EventName", shiJianCaiJi.getEventName());
				jObject1.put("OperationDate", shiJianCaiJi.getTime());
				jsonArray.put(jObject1);
			}
			jObject.put("ModularUseLog", jsonArray);

			// The offset 17 skips the `{"ModularUseLog":` prefix, and the count length-18 also
			// drops the closing brace, leaving only the array text. For example,
			// `{"ModularUseLog":[]}` has length 20, giving offset 17 and count 2, which yields
			// "[]". The user id comes from the first record only.
			String param = "Appid=AN-H-002-"
					+ map.get(0).getUserId()
					+ "&ModularUseLog="
					+ String.valueOf(
							jObject.toString().toCharArray(), 17,
							jObject.toString().length() - 18);
			URL realUrl=new URL(url);
			HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// getBytes() with no argument encodes with the platform default charset, while the
			// reply is decoded as UTF-8 below.
			byte[] mydata = param.getBytes();    
			conn.getOutputStream().write(mydata);   
			InputStream inStream=conn.getInputStream(); 
			byte[] data = readInputStream(inStream); 
			String html = new String(data, "UTF-8");
			// A reply that is not a JSON object, or that lacks "RT", throws here and is caught, so
			// the method returns false.
			JSONObject js=new JSONObject(html);
			String RT=js.getString("RT");
			if (RT.equals("1")) {
				bool = true;
			} else {
				bool = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bool;
	}

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
	 * It returns false when there is no ConnectivityManager or no network info.
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	// 从输入流中读取数据
	public static byte[] readInputStream(InputStream inStream) throws Exception{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();   
	    byte[] buffer = new byte[1024];    
	    int len = 0;    
	    while( (len=inStream.read(buffer)) != -1 ){   
	        outStream.write(buffer, 0, len);
	    }
	    byte[] data = outStream.toByteArray();//网页的二进制数据
	    outStream.close();   
	    inStream.close();  
	    return data;
	}

	/**
	 * Sends one POST per map entry, each built from that entry's list in the same way as
	 * setPost_data but with AppType=1 added. It stops at the first empty response body. An empty
	 * map returns false because the loop never runs. An empty list, or any exception, also returns
	 * false.
	 */
	public static boolean setPost_data1(String url, Map<String, List<ShiJianCaiJi>> map1) {
		boolean bool = false;
		try {
			Iterator<Map.Entry<String, List<ShiJianCaiJi>>> iter = map1.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, List<ShiJianCaiJi>> entry = iter.next();
				List<ShiJianCaiJi> map = entry.getValue();
				JSONObject jObject = new JSONObject();
				HttpPost request = new HttpPost(url);
				JSONArray jsonArray = new JSONArray();
				for (ShiJianCaiJi shiJianCaiJi : map) {
					JSONObject jObject1 = new JSONObject();
					jObject1.put("PageName", shiJianCaiJi.getPageName());
					jObject1.put("EventName", shiJianCaiJi.getEventName());
					jObject1.put("OperationDate", shiJianCaiJi.getTime());
					jsonArray.put(jObject1);
				}
				jObject.put("ModularUseLog", jsonArray);

				String param = "Appid="
						+ map.get(0).getUserId()
						+ "&AppType=1&ModularUseLog="
						+ String.valueOf(
								jObject.toString().toCharArray(), 17,
								jObject.toString().length() - 18);

				// 设置参数到请求对象中
				StringEntity se = new StringEntity(param);
				System.out.println("json=" + param + "结束");
				request.setEntity(se);

				// 获取HttpClient对象
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(request);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				System.out.println("strResult=" + strResult + "结束..................");
				Log.v("tag", "statusCode <- :" + statusCode + "-----------");
				// 响应内容已在上方读取为字符串
				String jsonString = strResult;
				Log.v("tag", "jsonString <- :" + jsonString + "..............");
				// Success here means only that the body is non-empty; the status code is logged
				// but not checked.
				if (jsonString == null || jsonString.equals("")) {
					bool = false;
				} else {
					bool = true;
				}
				if (!bool) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			bool = false;
		}
		return bool;
	}

	// 将输入流的数据转成字符串，读取出错时返回空串
	private static String convertStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"), 8 * 1024);
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			sb.delete(0, sb.length());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Sends a POST with no body, allowing 10 seconds to connect, and reads the reply one character
	 * at a time as UTF-8. Any failure, even after part of the reply was read, replaces the result
	 * with "http error".
	 */
	public static String getHttpResult(String urlget) {
		String rawHttpResult;
		rawHttpResult = "";
		URL url;
		try {
			url = new URL(urlget);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.connect();
			InputStreamReader bis = new InputStreamReader(
					httpURLConnection.getInputStream(), "utf-8");
			int ch;
			while ((ch = bis.read()) != -1) {
				rawHttpResult += (char) ch;
			}
		} catch (Exception e) {
			System.out.println(urlget + "  HTTP通信失败！");
			rawHttpResult = "http error";
		}
		return rawHttpResult;
	}

	/**
	 * post提交方式
	 * @param url
	 * @param context
	 * @return 响应内容，失败时为空串
	 */
	public static String httpPost(String url, Context context) {
		// On a non-200 status a toast is shown and "" is returned. On an exception, "" is returned
		// without a toast.
		String result = "";
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", "this is post"));
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The referer string resource is written to a fixed path, replacing any earlier content. An
	 * empty resource skips the write and leaves the previous file in place. Write errors are
	 * swallowed.
	 */
	public static void saveReferer(Context con) {
		String referer = con.getResources().getString(R.string.referer);
		if (!referer.equals("")) {
			File saveFile = new File("/sdcard/Referer.txt");
			try {
				FileOutputStream outStream = new FileOutputStream(saveFile);
				outStream.write(referer.getBytes());
				outStream.close();
			} catch (Exception e) {
				e.toString();
			}
		}
	}

	/**
	 * Returns the whole file decoded with the platform default charset, or "" when the file is
	 * missing or unreadable.
	 */
	public static String readReferer() {
		String txt = "";
		try {
			File file = new File("/sdcard/Referer.txt");
			FileInputStream inStream = new FileInputStream(file);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[5120];
			int length = -1;
			while ((length = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}
			outStream.close();
			inStream.close();
			txt = outStream.toString();
		} catch (IOException e) {
			e.toString();
		}
		return txt;
	}

	/**
	 * Only channel_type 0 does anything. Calls are expected in pairs with the same pageName: true
	 * from the page's resume step opens the page, and false from its pause step closes it.
	 */
	public static void countByChannel(Context conn, String pageName,
			boolean isonResume, int channel_type) {
		switch (channel_type) {
		case 0:
			// 友盟统计
			if (isonResume) {
				MobclickAgent.onPageStart(pageName);
				MobclickAgent.onResume(conn);
			} else {
				MobclickAgent.onPageEnd(pageName);
				MobclickAgent.onPause(conn);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The requests run on a new thread, and the method returns "" at once without waiting for
	 * them. Type 0 posts to "?" and type 1 posts to "scoreLogSave?", both with score, sign and
	 * event. Type 2 posts only the credit. Any failure on the thread is silently dropped.
	 */
	private static String getUserCredit(final String userid,
			final int type, final String credit, final String sign,
			final String even) {
		String mycredit = "";
		new Thread() {
			@Override
			public void run() {
				try {
					if (type == 0) {
						String urllString = "userid=" + userid + "&score="
								+ credit + "&sign=" + sign + "&even=" + even;
						String json = Func.setPost("?", urllString);
						// Newlines are removed and the text trimmed before it is parsed as a JSON
						// array. A reply that is not an array throws and ends the thread's work.
						JSONArray jsonArray = new JSONArray(json.replace("\n", "")
								.trim());
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonArray.getJSONObject(i).getString("credit");
						}
					} else if (type == 1) {
						String urllString = "userid=" + userid + "&score="
								+ credit + "&sign=" + sign + "&even=" + even;
						String json=Func.setPost("scoreLogSave?", urllString);
						JSONArray jsonArray = new JSONArray(json.replace("\n", "")
								.trim());
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonArray.getJSONObject(i).getString("code");
						}
					} else if (type == 2) {
						String urllString = "userid=" + userid + "&credit="
								+ credit;
						Func.setPost("?", urllString);
					}
				} catch (Exception e) {

				}
			}
		}.start();
		return mycredit;
	}

	/**
	 * Every branch uses request type 1. Sign-in adds "50" and share adds "5", both with sign "1".
	 * An exchange sends the caller's mycredit with sign "0". Type 2, and any other type, sends
	 * nothing.
	 */
	public static void countCredit(final String userid,
			final int type, final String mycredit) {
		if (type == 0) {
			// type:0签到 1：分享成功 2查看积分 3：兑换成功
			getUserCredit(userid, 1, "50", "1", "sign");
		} else if (type == 1) {
			getUserCredit(userid, 1, "5", "1", "share");
		} else if (type == 2) {

		} else if (type == 3) {
			getUserCredit(userid, 1, mycredit, "0", "exchange");
		}
	}

	// GET请求，返回是否成功
	public static boolean getResponse(String url) {
		boolean result = false;
		HttpGet httpGet = new HttpGet(url); // 创建httpGet
		HttpResponse httpResponse;
		HttpClient httpClient;
		try {
			httpClient = new DefaultHttpClient();
			httpResponse = httpClient.execute(httpGet); // 获得HttpResponse对象
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				result = true;
			} else {
				result = false;
			}

		} catch (ClientProtocolException e) {
			Log.e("GetActivity", "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("GetActivity", "IOException");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the body for status 200 and the fixed error text for any other status. It returns ""
	 * when the request throws an I/O error.
	 */
	public static String get(String url){
		// 创建代表请求的对象,参数是访问的服务器地址
		HttpGet httpGet = new HttpGet(url);
		String jsonString = "";
		try {
			// 创建网络访问对象
			HttpClient httpClient = new DefaultHttpClient();
			// 设置cookie
			HttpClientParams.setCookiePolicy(httpClient.getParams(),
					"compatibility");
			HttpResponse httpResponse = httpClient.execute(httpGet);// 发送请求对象，并且获得服务器的响应
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 判断server端是否有响应，statusCode=200表示正确响应
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				// 将响应内容转换成字符串
				jsonString = strResult;
			} else {
				jsonString = "请求错误!";
			}
		} catch (ClientProtocolException e) {
			Log.e("GetActivity", "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			{
				Log.e("GetActivity", "IOException");
				e.printStackTrace();
			}
		}
		return jsonString;
	}

	/** Closes a stream that may be null; a failure to close is printed. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
