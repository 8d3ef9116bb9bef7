/*
 * Lets the user take a photo with the camera or pick one from the gallery, shows a scaled copy,
 * transforms it with the left and right buttons, and returns its saved path. The caller picks the
 * source through the gettype extra. onActivityResult scales the result into a new GUID-named file
 * in the image cache directory and records it in pictureDir. Cancel deletes the files and restarts
 * selection, and OK returns pictureDir in the filepath extra.
 */
package com.example.jamesuiformsg;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.evlavan.utils.Toolbox;
import com.alvazo.phone.win.R;

import java.io.File;
import java.io.IOException;

public class PhotoManager extends Activity {
	public static int ACTIVITY_PHOTO = 9000;
	public static int ACTIVITY_PICTURE = 9001;
	private String TAG = "PhotoManager";
	private PhotoManager self = null;

	private ImageButton iv_left;
	private ImageButton iv_right;

	/**
	 * These are the values the caller puts in the gettype extra, and also the request codes
	 * matched in onActivityResult.
	 */
	private final int REQUEST_CODE = 1212;// 相机回调参数
	private final int selectCode = 1213;// 选取相册回调

	private Bitmap photo = null;
	private ImageView photo_image = null;// 待设置的图片

	/**
	 * Empty file that the camera writes its capture into; onActivityResult checks that it exists
	 * before scaling it.
	 */
	private File photofile = null;

	private String pictureDir = "";
	private String tempFilepath = "";
	private String saveDir = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox.setNoTitle(PhotoManager.this);
		setContentView(R.layout.layout_photo_preview);

		self = this;

		initResource();
		showSelectedDialog();

		// Runs after initResource, which sets saveDir, so the path lands in the cache directory.
		tempFilepath = saveDir + "/" + Toolbox.getGUID() + ".jpg";
	}

	/**
	 * 显示选择对话框
	 */
	private void showSelectedDialog() {
		Bundle bundle = self.getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when gettype is missing, so with neither code no picker starts and
			// the screen waits for a button.
			if (bundle.getInt("gettype") == REQUEST_CODE) {
				if (!openCamera()) {// 如果打开相机失败，则找回相机界面
					this.findViewById(R.id.layout_body).setVisibility(
							View.VISIBLE);
				}
			}

			if (bundle.getInt("gettype") == selectCode) {
				openGarlly();
			}
		}
	}

	private void initResource() {
		photo_image = (android.widget.ImageView) findViewById(R.id.iv_photo);
		iv_left = (ImageButton) findViewById(R.id.iv_left);
		iv_right = (ImageButton) findViewById(R.id.iv_right);

		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Points deleteTempfile at the current photo and deletes it, then writes the
					// transformed bitmap back to the same path. On IOException, pictureDir is
					// cleared so that OK returns an empty path.
					tempFilepath = pictureDir;
					deleteTempfile();

					photo = Toolbox.translateLeft(photo);
					Toolbox.saveMyBitmap(tempFilepath, photo, 65);// 重新保存修改的图像

					self.photo_image.setImageBitmap(photo);
					pictureDir = tempFilepath;
				} catch (IOException e) {
					e.printStackTrace();
					pictureDir = "";
				}
			}
		});
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					tempFilepath = pictureDir;
					deleteTempfile();

					photo = Toolbox.translateRight(photo);
					Toolbox.saveMyBitmap(tempFilepath, photo, 65);// 重新保存修改的图像

					self.photo_image.setImageBitmap(photo);
					pictureDir = tempFilepath;
				} catch (IOException e) {
					e.printStackTrace();
					pictureDir = "";
				}
			}
		});

		ImageButton btnOk = (ImageButton) findViewById(R.id.toolbar_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBackFinished();
			}
		});
		ImageButton btnCancel = (ImageButton) findViewById(R.id.toolbar_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the files at both tempFilepath and pictureDir, then clears pictureDir
				// before restarting selection with the same gettype.
				deleteTempfile();// 退出时删除已生成的图片
				tempFilepath = pictureDir;
				deleteTempfile();
				pictureDir = "";
				
				showSelectedDialog();// 重新选择照片或者重新拍照
			}
		});

		saveDir = Toolbox.getImaageCachePath(self);
		if (saveDir == "") {
			self.sendBackFinished();
		}
	}

	private void deleteTempfile() {
		File file = new File(tempFilepath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 返回保存的路径
	 */
	private void sendBackFinished() {
		// 将选中的stream返回上一页
		Bundle bundle = new Bundle();
		// pictureDir is empty when nothing was saved, yet the result is still RESULT_OK, so the
		// caller has to check the path.
		bundle.putString("filepath", pictureDir);
		self.setResult(RESULT_OK, self.getIntent().putExtras(bundle));
		self.finish();
	}

	/**
	 * 打开相册
	 */
	private void openGarlly() {
		destoryBimap();

		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, selectCode);// 执行后需要调用onActiveResult
	}

	/**
	 * 打开相机
	 * 
	 * @return
	 */
	private boolean openCamera() {
		boolean opened = false;

		destoryBimap();

		saveDir = Toolbox.getImaageCachePath(self);
		if (saveDir != "") {
			// The old temp.jpg is deleted and recreated empty before each capture; the camera
			// writes into it through EXTRA_OUTPUT.
			photofile = new File(saveDir, "/temp.jpg");
			photofile.delete();
			if (!photofile.exists()) {
				try {// 创建目标文件
					photofile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();

					Toast.makeText(self, R.string.create_file_error,
							Toast.LENGTH_LONG).show();
					
					// Returns false so that showSelectedDialog reveals layout_body instead of
					// waiting for the camera.
					return opened;
				}
			}
			Toolbox.log("open Camera:", "create file(" + photofile.toString());
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));// 保存照片路径
			startActivityForResult(intent, REQUEST_CODE);
			opened = true;
		} else {
			self.sendBackFinished();
		}

		return opened;
	}

	private void destoryBimap() {
		if (photo != null) {
			if (!photo.isRecycled()) {// 回收previewImageview占用的内存空间，把bitmap设置为null
				// The view is cleared before recycle so that it never draws a recycled bitmap.
				photo_image.setImageBitmap(null);
				photo.recycle();
				photo = null;
			}
		}
	}

	/** 通过uri获取文件的绝对路径 */
	private String getPath(Uri uri) {
		// 获得指向数据表的一个路径指针
		String[] projection = { MediaStore.Images.Media.DATA };
		// Returns null when the query, the DATA column or the first row is missing, which
		// onActivityResult treats as a failed pick.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		// 索引，即列标
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		// 游标移动到第一行
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		// 返回查询数要
		return cursor.getString(column_index);
	}

	protected String getLatestImage() {// 用这个方法可以获取最新的相片，即刚拍照的相片
		String latestImage = null;
		String[] items = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		// Sorted by _ID descending, so the first row is the image with the highest id and column 1
		// is its DATA path. Returns null when the store has no images.
		Cursor cursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, items, null,
				null, MediaStore.Images.Media._ID + " desc");

		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();

			/*
			 * Get the name of the latest picture taken.
			 */
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// Get the name of the image
				latestImage = cursor.getString(1);
			}
		}

		return latestImage;
	}

	/** 返回处理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The body is shown for every result, including cancellation, before the result is
		// handled.
		this.findViewById(R.id.layout_body).setVisibility(View.VISIBLE);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE) {
				if (photofile != null && photofile.exists()) {
					// Each capture gets a fresh GUID file. zoomImgOut reads temp.jpg and writes
					// the scaled copy to pictureDir, and the bitmap it returns becomes photo for
					// the left and right buttons.
					pictureDir = saveDir + "/" + Toolbox.getGUID() + ".jpg";
					photo = Toolbox.zoomImgOut(
							photofile.getParent() + "/" + photofile.getName(),
							pictureDir, 480, 320);

					if (photo != null) {
						self.photo_image.setImageBitmap(photo);
					}
				} else {
					Toolbox.toast(self, self.getString(R.string.get_pic_error),
							0);

					self.sendBackFinished();
				}
			} else if (requestCode == selectCode) {
				// As in the camera branch, a new GUID path is assigned before scaling. If getPath
				// finds no file path, photo becomes null and only a toast is shown.
				Uri uri = data.getData();
				pictureDir = saveDir + "/" + Toolbox.getGUID() + ".jpg";
				Toolbox.log(TAG, "Selected photo:"+pictureDir);
				String path = getPath(uri);
				photo = path == null ? null : Toolbox.zoomImgOut(path, pictureDir, 480, 320);
				if (photo != null) {
					self.photo_image.setImageBitmap(photo);
				} else {
					Toolbox.toast(self, self.getString(R.string.get_pic_error),
							0);
				}
			}
		} else {
			// A cancelled picker returns the current pictureDir, which is still empty on a first
			// attempt, and closes the screen.
			self.sendBackFinished();
		}
	}
}
