/*
 * Runs AcquisitionUtil.statisticsUpload on the AsyncTask background thread, keeping the network
 * post and database deletes off the main thread; the task returns no result.
 */
package common;

import android.content.Context;
import android.os.AsyncTask;

import com.v28.util.AcquisitionUtil;

/**
 * 统计上传 异步任务
 */
public class AcquisitionAsynTast extends AsyncTask<Void, Void, Void> {

	private AcquisitionUtil au = null;

	public AcquisitionAsynTast(Context context) {
		au = new AcquisitionUtil(context);
	}

	@Override
	public Void doInBackground(Void... params) {
		// 统计上传
		au.statisticsUpload();
		return null;
	}
}
