/*
 * Screen with a time field, content and number inputs, a send-type button and a send button, whose
 * handlers as coded only exercise date helpers and a type picker. onCreate wires both buttons to
 * onClick and logs a Date_Time.getTime result for the current time against one hour later. The
 * send button checks whether a day count between two fixed dates is a multiple of 3. The type
 * button opens a list dialog whose choice sets typeString and the button label.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import tools.Date_Time;

/**
 * 定时发短信
 */
public class Test_Mes extends Activity implements View.OnClickListener{
	private View Full_Light_sel;
	private ListView Full_Light_sel1;
	private AlertDialog Full_Light_sel11;
	private EditText time,content,phonenum;
	private Button btn_send,sentype;
	/**
	 * Send type code: "1", "2" or "3" for the first, second or third dialog entry; it starts as
	 * "1".
	 */
	private String typeString="1";
	private LayoutInflater inflater;
	private LinearLayout business_linearlayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_mes);
		
		time=(EditText) findViewById(R.id.time);
		content=(EditText) findViewById(R.id.content);
		phonenum=(EditText) findViewById(R.id.phonenum);
		sentype=(Button) findViewById(R.id.sentype);
		sentype.setOnClickListener(this);
		btn_send=(Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		business_linearlayout=(LinearLayout) findViewById(R.id.business_linearlayout);
		
		
		Date dat = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		
		//时间
		
		
		String onehour= Date_Time.getTime(dateFormat11.format(dat).toString(), dateFormat11.format(dat).substring(0, 11)+String.format("%02d", Integer.valueOf(dateFormat11.format(dat).substring(11, 13))+1)+dateFormat11.format(dat).substring(13, 16))+"";
		// The second argument is the current "yyyy-MM-dd hh:mm" string with its hour raised by one
		// and zero-padded: "2014-04-13 09:30" becomes "2014-04-13 10:30", and hour 12 becomes
		// "13".
		System.out.println("onehour___:"+onehour);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			Date dat = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd");
			//时间
			String daingy=dateFormat11.format(dat).substring(0, 4);
			long days=Date_Time.betweenTwoDay("2014-04-13","2014-04-25");
			
			int aa=3;
			// Day counts of 1 or 2 do nothing; from 3 up a toast shows only when the count is a
			// multiple of 3.
			if (days!= 0 ) {
			    if (days > 0 && days <aa) {
			    	
			    } else if (days >= aa) {
			    	double dd=days/3.0;
			    	double dd1=3;
			    	int days1=Integer.valueOf(days/aa+"");
			       // days1 is the integer quotient, so this holds only for exact multiples: 12
			       // gives 4 and 4.0 and shows "12-4-4-4.0", while 13 gives 4 against 4.33 and
			       // shows nothing.
			       if(days/dd1==days1){
			    	   Toast.makeText(Test_Mes.this, days+"-"+days1+"-"+(days/aa)+"-"+dd, Toast.LENGTH_SHORT).show();
			       }
			    }
			}
			
			
			break;
		case R.id.sentype:
			Full_Light_sel = LayoutInflater.from(Test_Mes.this).inflate(
					R.layout.atestsendmes, null);
			Full_Light_sel1 = (ListView) Full_Light_sel
					.findViewById(R.id.delete_commentary);
			final String[] overtime_sleString1 = new String[] {"即时", "定时", "循环" };
			ArrayAdapter<String> adapter2 = new ArrayAdapter<>(Test_Mes.this,
					android.R.layout.simple_expandable_list_item_1,
					overtime_sleString1);
			Full_Light_sel1.setAdapter(adapter2);
			Full_Light_sel11 = new AlertDialog.Builder(Test_Mes.this)
					.setTitle("请选择")
					.setView(Full_Light_sel).create();
			Full_Light_sel11.show();
			Full_Light_sel1.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					switch (Integer.valueOf(arg2)) {
					case 0:
						typeString="1";
						break;
					case 1:
						typeString="2";
						break;
					case 2:
						typeString="3";
						break;
					default:
						break;
					}
					// The label comes from the same array the adapter shows, so it matches the
					// tapped row, and the dialog is closed after each pick.
					sentype.setText(overtime_sleString1[arg2]);
					Full_Light_sel11.cancel();
				}
			});			
			break;
		default:
			break;
		}
	}

}
