/*
 * Handles the "receiver.AlarmActivity" broadcast by reading every getdata1all row and showing a
 * UiTip for each row whose num2 is "3" and whose num4 time is due in the current minute or the
 * next one.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import client.Linkman;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ui.UiTip;

/**
 * 到期提醒：对类型为 3 的条目在时间到达时弹出提示
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("receiver.AlarmActivity")) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            List<Linkman> it = DB_Constant.getInstance(context).getdata1all();
            System.out.println("linkmanssize__:" + it.size());
            for (int i = 0; i < it.size(); i++) {
                System.out.println("riqi__:" + it.get(i).getnum4());
                if (it.get(i).getnum2().equals("3")) {
                    // The comparison is on "yyyy-MM-dd HH:mm" text and passes in three cases: an
                    // exact minute match; a stored minute one ahead within the same hour; or an
                    // hour rollover with num5 "0". For example, now 10:59 and stored 11:00 gives 0
                    // - 59 = -59, and now plus 60 s shares the "yyyy-MM-dd 11" prefix.
                    if (formatter.format(date).equals(it.get(i).getnum4().substring(0, 16)) || (Double.valueOf(it.get(i).getnum4().substring(14, 16)) - Double.valueOf(formatter.format(date).substring(14, 16)) == 1 && formatter.format(date).substring(0, 13).equals(it.get(i).getnum4().substring(0, 13))) || (Double.valueOf(it.get(i).getnum4().substring(14, 16)) - Double.valueOf(formatter.format(date).substring(14, 16)) == -59 && it.get(i).getnum5().equals("0") && formatter.format(new Date(date.getTime() + 60000)).substring(0, 13).equals(it.get(i).getnum4().substring(0, 13)))) {
                        UiTip.show(context, 1, it.get(i).getnum3(), it.get(i).getnum3(), null, null, "1");
                    }
                }
            }
        }
    }
}
