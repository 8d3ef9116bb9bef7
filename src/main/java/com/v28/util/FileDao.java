package com.v28.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.os.Environment;

/**
 * 数据库文件的复制：启动时把应用的数据库复制一份到存储卡的 weike 目录下。
 */
public class FileDao {

	private static final String DB_DIR = "/data/data/com.alvazo.phone.win/databases/";
	private static final String[] DB_NAMES = { "weike_xinxi", "wkt_db.db" };

	/**
	 * 复制数据库：type 为 0（未看过引导，首次启动）时只复制已存在的文件，为 1 时全部复制；
	 * 没有存储卡或源文件不存在时不复制。
	 */
	public static void copyTheDB(int type) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "weike");
		dir.mkdirs();
		for (int i = 0; i < DB_NAMES.length; i++) {
			File from = new File(DB_DIR + DB_NAMES[i]);
			if (!from.exists()) {
				continue;
			}
			try {
				InputStream in = new FileInputStream(from);
				try {
					OutputStream out = new FileOutputStream(new File(dir, DB_NAMES[i]));
					try {
						byte[] buffer = new byte[1024];
						int length;
						while ((length = in.read(buffer)) > 0) {
							out.write(buffer, 0, length);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
