package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.MoreBackUp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;

import common.Config;
import common.Func;

import data.DB_Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.LocalServer;
import host.PhoneProviders;

@RunWith(RobolectricTestRunner.class)
public class BackUpReadInfoTest {

	private Context context;
	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		Field f = DB_Constant.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		PhoneProviders.register();
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		LocalServer.start();
		// 注册一个账号，备份按它的用户编号存
		String phone = "1390000" + (int) (Math.random() * 10000);
		Func.setPost("checkCode?", "phone=" + phone);
		String code = LocalServer.sms(phone).replaceAll("\\D", "");
		String reply = Func.setPost("userReg?", "user=" + phone + "&channel=test&pass=123456&re=&code=" + code);
		Config.userId = new JSONArray(reply).getJSONObject(0).getString("code");
	}

	/** 与 MoreBackUp 的上传步骤相同：清缓存，逐表 saveCache，最后 cacheDo */
	private void backUp() throws Exception {
		Func.setPost("cacheClear?", "userID=" + Config.userId);
		BackUpReadInfo.ReadAll(context);
		save();
		BackUpReadInfo.backUpGetGroup(context);
		save();
		MoreBackUp.tableString = "LinkManMore";
		MoreBackUp.jsonstr = "{\"LinkManMore\":" + MoreBackUp.jsonArrayPhone + "}";
		save();
		BackUpReadInfo.backUpGetBusiness(context);
		save();
		BackUpReadInfo.backUpGetRemind(context);
		save();
		Func.setPost("cacheDo?", "userID=" + Config.userId);
	}

	private void save() throws Exception {
		Func.setPost("saveCache?", "userID=" + Config.userId + "&name=" + MoreBackUp.tableString + "&jsonstr=" + URLEncoder.encode(MoreBackUp.jsonstr, "UTF-8"));
	}

	/** 与 MoreBackUp 的还原步骤相同：逐表下载到 updateApkFile，再依次读入 */
	private void restore() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
		dir.mkdirs();
		for (String table : MoreBackUp.tablename) {
			String str = "userID=" + Config.userId + "&name=" + table;
			InputStream is = new URL(Config.IpNew + "getObjData?" + "connKey=" + Task.MD5(Config.Apik + str) + "&" + str).openStream();
			FileOutputStream fos = new FileOutputStream(new File(dir, table + ".txt"));
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0;) {
				fos.write(buf, 0, n);
			}
			fos.close();
			is.close();
		}
		MoreBackUp.is_getnum_finish = false;
		BackUpReadInfo.backDownReadNum(context);
		BackUpReadInfo.backDownReadRemind(context);
		BackUpReadInfo.backDownReadMainTable(context);
		BackUpReadInfo.backDownReadGroup(context);
		BackUpReadInfo.backDownReadFriend(context);
	}

	private List<String> rows(Uri uri, String column) {
		List<String> list = new ArrayList<String>();
		Cursor c = resolver.query(uri, new String[] { column }, null, null, null);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	@Test
	public void contactsAndSmsComeBackOnceAfterRestore() throws Exception {
		List<Linkman> phones = new ArrayList<Linkman>();
		phones.add(new Linkman("0", "13800000001", "2", "", ""));
		Constact.AddContacts(context, "张三", phones);
		ContentValues sms = new ContentValues();
		sms.put("address", "13800000001");
		sms.put("body", "明天见");
		sms.put("date", 1700000000000L);
		sms.put("type", 1);
		sms.put("read", 1);
		resolver.insert(Uri.parse("content://sms"), sms);

		backUp();
		resolver.delete(RawContacts.CONTENT_URI, null, null);
		resolver.delete(Uri.parse("content://sms"), null, null);
		assertEquals(0, rows(Phone.CONTENT_URI, Phone.NUMBER).size());

		restore();
		assertTrue(MoreBackUp.is_getnum_finish);
		assertEquals("[张三]", rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME).toString());
		assertEquals("[13800000001]", rows(Phone.CONTENT_URI, Phone.NUMBER).toString());
		assertEquals("[明天见]", rows(Uri.parse("content://sms/inbox"), "body").toString());

		// 合并方式还原：已有的联系人和短信不会重复
		restore();
		assertEquals(1, rows(Phone.CONTENT_URI, Phone.NUMBER).size());
		assertEquals(1, rows(Uri.parse("content://sms"), "body").size());
	}
}
