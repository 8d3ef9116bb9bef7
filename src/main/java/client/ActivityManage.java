package client;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下打开的界面, 以便一次全部关闭
 */
public class ActivityManage {

	private static ActivityManage instance = new ActivityManage();

	private List<Activity> list = new ArrayList<Activity>();

	public static ActivityManage getInstance() {
		return instance;
	}

	public void addAct(Activity activity) {
		list.add(activity);
	}

	/**
	 * 关闭记下的所有界面
	 */
	public void finishAct() {
		for (Activity activity : list) {
			activity.finish();
		}
		list.clear();
	}
}
