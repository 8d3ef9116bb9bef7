package com.evlavan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 界面和图片的常用小工具
 */
public class Toolbox {

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrDatetime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 文字左边放图标, resId 为 0 时去掉左边的图标 */
	public static void drawableLeft(Context context, int resId, TextView tv) {
		Drawable[] d = tv.getCompoundDrawables();
		tv.setCompoundDrawables(getDrawable(context, resId), d[1], d[2], d[3]);
	}

	/** 文字右边放图标, resId 为 0 时去掉右边的图标 */
	public static void drawableRight(Context context, int resId, TextView tv) {
		Drawable[] d = tv.getCompoundDrawables();
		tv.setCompoundDrawables(d[0], d[1], getDrawable(context, resId), d[3]);
	}

	private static Drawable getDrawable(Context context, int resId) {
		if (resId == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/** 随机的唯一名称 (用作图片文件名) */
	public static String getGUID() {
		return UUID.randomUUID().toString();
	}

	/** 收起软键盘 */
	public static void hideSoftInput(Context context, EditText et) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	/**
	 * 图片缓存目录, 没有可用的外部存储时返回 ""
	 */
	public static String getImaageCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			return "";
		}
		dir = new File(dir, "image");
		if (!dir.exists() && !dir.mkdirs()) {
			return "";
		}
		return dir.getAbsolutePath();
	}

	/** 按各子项的高度设定列表的高度 (列表放在 ScrollView 里时用) */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** 去掉界面的标题栏, 须在 setContentView 之前调用 */
	public static void setNoTitle(Context context) {
		((Activity) context).requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** 把图片存成 JPEG 文件, quality 为压缩质量 0-100 */
	public static void saveMyBitmap(String path, Bitmap bitmap, int quality) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(path));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/** 发广播 action, 带上页码 page, 每页行数 rows 和提醒类型 type */
	public static void sendBroadCast(Context context, String action, int page, int rows, int type) {
		Intent intent = new Intent(action);
		intent.putExtra("page", page);
		intent.putExtra("rows", rows);
		intent.putExtra("type", type);
		context.sendBroadcast(intent);
	}

	public static void toast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/** 图片向左转 90 度 */
	public static Bitmap translateLeft(Bitmap bitmap) {
		return rotate(bitmap, -90);
	}

	/** 图片向右转 90 度 */
	public static Bitmap translateRight(Bitmap bitmap) {
		return rotate(bitmap, 90);
	}

	private static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 把图片缩小到 width x height 以内 (不放大, 保持比例), 存到 destPath
	 * 
	 * @return 缩小后的图片; 原图读不出时返回 null
	 */
	public static Bitmap zoomImgOut(String srcPath, String destPath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		// 先按 2 的倍数缩小读入, 省内存
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		try {
			saveMyBitmap(destPath, bitmap, 65);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
