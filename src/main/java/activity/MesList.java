/*
 * Loads every timed-message entry stored under "data1" from DBTimerMsm and prints some of each
 * entry's fields to standard output. It then shows the entries through
 * SelectContactListViewAdapter1 in a list whose confirm view is hidden and whose item taps do
 * nothing.
 */
package activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.v2.adapter.SelectContactListViewAdapter1;
import com.v2.client.TimerMsm;
import com.v2.data.DBTimerMsm;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class MesList extends Base_Activity {
	private ListView personList;
	private LayoutInflater inflater;
	private SelectContactListViewAdapter1 adapter;
	private TextView yes;
	private List <TimerMsm> allContactData = new ArrayList <TimerMsm> ();
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        inflater = LayoutInflater.from(this);
	        setContentView(inflater.inflate(R.layout.common_1_select_contacttest, null));
	        personList = (ListView) findViewById(R.id.contact_lv);
	        yes = (TextView) findViewById(R.id.yes);
	        // Hidden because this screen only lists entries and offers no confirm step.
	        yes.setVisibility(View.GONE);
	        allContactData = DBTimerMsm.getdata_All("data1",MesList.this);
	        for (int i = 0; i < allContactData.size(); i++) {
	        	System.out.println("content___:"+allContactData.get(i).getString("content"));
	        	System.out.println("name:"+allContactData.get(i).getString("name"));
	        	System.out.println("num:"+allContactData.get(i).getString("num"));
	        	System.out.println("issend:"+allContactData.get(i).getString("issend"));
			}
	        set_Adapter(allContactData);
	        
	        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	@Override
	        	public void onItemClick(AdapterView<?> arg0, View arg1,
	        			int arg2, long arg3) {
	        		
	        	}
	        });
	    }

	private void set_Adapter(List <TimerMsm> list) {
		adapter = new SelectContactListViewAdapter1(this, list);
		personList.setAdapter(adapter);
		// The adapter is new and already holds the list, so this notify only asks for a redraw.
		adapter.notifyDataSetChanged();
	}
}
