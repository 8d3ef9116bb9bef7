package client;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记下打开的界面, 以便一次全部关闭
 */
public class ActivityManage {

	private static ActivityManage instance = new ActivityManage();

	private List<WeakReference<Activity>> list = new ArrayList<WeakReference<Activity>>();

	public static ActivityManage getInstance() {
		return instance;
	}

	public void addAct(Activity activity) {
		for (Iterator<WeakReference<Activity>> it = list.iterator(); it.hasNext();) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		list.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 关闭记下的所有界面
	 */
	public void finishAct() {
		for (WeakReference<Activity> ref : list) {
			Activity activity = ref.get();
			if (activity != null) {
				activity.finish();
			}
		}
		list.clear();
	}
}
