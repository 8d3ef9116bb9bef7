/*
 * Background task that loads the contact group list for MyContactActivity.group and stores it in
 * the static MyContactActivity.list field.
 */
package common;

import android.content.Context;
import android.os.AsyncTask;

import com.v2.activity.MyContactActivity;
import com.v2.common.ContactDao;

public class MyGroupAsynTast extends AsyncTask<Void, Void, Void>{
	private ContactDao contactDao;
	
	public  MyGroupAsynTast(Context context){
		if (contactDao==null) {
			contactDao=new ContactDao(context);
		}
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		// Reads the static group when the task runs, not when it is created.
		MyContactActivity.list=contactDao.getAllGroupList(MyContactActivity.group);
		return null;
	}

}
