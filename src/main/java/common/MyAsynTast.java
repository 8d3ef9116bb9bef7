/*
 * Background task that loads every contact through ContactDao and stores the list in the static
 * MyContactActivity.allList field.
 */
package common;

import android.content.Context;
import android.os.AsyncTask;

import client.Linkman;

import com.v2.activity.MyContactActivity;
import com.v2.common.ContactDao;
import com.v28.activity.fragment.customcare.dao.CareDao;

import java.util.ArrayList;
import java.util.List;

public class MyAsynTast extends AsyncTask<Void, Void, Void>{
	private ContactDao contactDao;
	private CareDao careDao;
	private Context context;
	private List<ArrayList<Linkman>> list=new ArrayList<ArrayList<Linkman>>();
	private List<Linkman> newList=new ArrayList<Linkman>();
	
	public  MyAsynTast(Context context){
		// The fields are always null at this point in the constructor, so both DAOs are always
		// created. Each DAO receives the caller's context.
		if (contactDao==null) {
			contactDao=new ContactDao(context);
		}
		if (careDao==null) {
			careDao=new CareDao(context);
		}
		this.context=context;
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		// The result goes to a static field rather than being returned. Readers must therefore
		// wait until this task has finished.
		MyContactActivity.allList=contactDao.getAllContacts();
		return null;
	}

}
