/*
 * Ensures MyContactActivity.list is filled and then tells the caller to refresh. The work happens
 * in onPostExecute on the main thread because doInBackground does nothing.
 */
package common;

import android.content.Context;
import android.os.AsyncTask;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.MyThreadInter;
import com.v2.common.ContactDao;

/**
 * 通讯录异步任务 必要时加载分组数据后刷新页面
 *
 */

public class ThreadForLoadData extends AsyncTask<Void, Void, Void>{
	private MyThreadInter infe;
	private Context context;
	public ThreadForLoadData(MyThreadInter infe,Context context) {
		this.infe=infe;
		this.context=context;
	}
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// A non-empty static list is reused as is. Otherwise the groups are loaded from ContactDao
		// for MyContactActivity.group and stored back into the static field before refreshing.
		if (MyContactActivity.list.size() >0) {
			infe.refresh();//刷新页面
		}else {//从数据库中读取数据
			MyContactActivity.list = new ContactDao(context).getAllGroupList(MyContactActivity.group);
			infe.refresh();//刷新页面
		}
		
	}


}
