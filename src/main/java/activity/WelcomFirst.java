/*
 * Splash screen that prepares shared data and then opens IsGuide. onCreate loads the word list and
 * schedules its start-up jobs 200 ms later. mHandler then runs a chain of message codes: 5 reads
 * the saved login and starts a countdown, run() posts the login and sends 6, 6 stores the user id
 * and sends 1, 1 fetches weather and sends 3, 3 parses it and sends 4, and 4 sets Config weather
 * text and sends 2. Case 2 opens IsGuide and finishes. Failures and the countdown also lead to 2,
 * which acts only once.
 */
package activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import client.Constact;
import client.Linkman;
import client.PhoneVector;
import client.Task;
import client.Weathermes;

import com.umeng.analytics.MobclickAgent;
import com.v2.common.ContactDao;
import com.v2.common.DoDateTime;
import com.v2.service.BroadcastService;
import com.v2.service.InitService;
import com.v28.util.FileDao;
import com.alvazo.phone.win.R;

import common.AcquisitionAsynTast;
import common.Config;
import common.Func;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.Cal_LunarCalendar;

/**
 * 欢迎界面 登陆逻辑
 * 
 */
@SuppressLint("HandlerLeak")
public class WelcomFirst extends BaseActivity implements Runnable {

    /**
     * Set in onCreate before any delayed work runs; case 5 reads the saved name, psw and isauto
     * from it.
     */
    private static SharedPreferences userloginSharedPreferences;
    
    /**
     * Read on the copy thread to choose the copyTheDB mode.
     */
    private static SharedPreferences isguideSharedPreferences;
    
    /**
     * Shared across threads: the login thread and the weather thread write the reply here, and
     * cases 6 and 3 parse whatever was last written.
     */
    private String json = "";
    /**
     * Filled by case 3 with one entry per weather array element; case 4 reads only index 1.
     */
    private List<Weathermes> lsList = new ArrayList<Weathermes>();
    private String name = "", psw = "", isauto = "";
    private boolean isweather = false;// 常规登陆;
    /**
     * Counts runs of runableCount, one per second; the sixth run forces the jump to IsGuide.
     */
    private int count = 0;
    /**
     * Set only in case 2; once true, runableCount stops rescheduling itself.
     */
    private boolean is_load = false;
    /**
     * Lets case 2 start IsGuide and finish only once, even when both the countdown and the login
     * chain send it.
     */
    private boolean is_in = true;
    /**
     * Holds the 16-character time cut from the service run log, or "" when the log is empty.
     */
    private String getContent = "";
    public static boolean isnotic = false;//default:false

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        userloginSharedPreferences = getSharedPreferences("userinfo",Activity.MODE_PRIVATE);
        isguideSharedPreferences = getSharedPreferences("isguide",Activity.MODE_PRIVATE);
                
        // 敏感词，每个进程只读一次
        if (Config.wordlist.isEmpty()) {
            // Scanner splits on whitespace, so each token becomes one Linkman with the word in its
            // third field; Config.wordlist is static, so later instances in the same process skip
            // this block.
            Scanner word = new Scanner(getResources().openRawResource(R.raw.word), "UTF-8");
            while (word.hasNext()) {
                Config.wordlist.add(new Linkman("", "", word.next(), "", ""));
            }
            word.close();
        }

        // 复制数据库
        final Thread copyDBThread = new Thread(new Runnable() {
            public void run() {
                // A missing key yields "", so every value except "0", including a first run,
                // selects copyTheDB(1).
                String isguide = isguideSharedPreferences.getString("isguide", "");
                if(isguide.equals("0")){
                    FileDao.copyTheDB(0);
                }else{
                    FileDao.copyTheDB(1);
                }
            }
        });
        // The thread is built first and kept final so the delayed runnable can start it 200 ms
        // after onCreate.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                copyDBThread.start();
            }
        }, 200);

        // 自动登陆
        final Thread autoLoginThread = new Thread(new Runnable() {
            public void run() {
                // Referer and handset info are gathered first, and message 5 is sent only after
                // both return, so the credential check and countdown wait for them; the contact
                // update then goes on in this background thread.
                Func.saveReferer(WelcomFirst.this);
                Task.getHandSetInfo(WelcomFirst.this);
                mHandler.sendEmptyMessage(5);
                ContactDao.updateContact(WelcomFirst.this);// 更新通讯录
            }
        });
        mHandler.postDelayed(new Runnable() {
            public void run() {
                autoLoginThread.start();
            }
        }, 200);
        
        // 检测service日志
        mHandler.postDelayed(new Thread(new Runnable() {
            public void run() {
                // The Thread wrapper is never started: the Handler only calls its run() on the
                // main looper, so getservicelog runs on the UI thread, as do message 7 and the
                // InitService start below.
                getservicelog();
            }
        }), 200);
        
        mHandler.postDelayed(new Thread(new Runnable() {
            public void run() {
                // The year is worked out and initM runs when message 7 is handled, which is also
                // on the main thread.
                mHandler.sendEmptyMessage(7);
            }
        }), 200);
        
        // 启动初始化服务
        mHandler.postDelayed(new Thread(new Runnable() {
            public void run() {
                startService(new Intent(WelcomFirst.this, InitService.class));
            }
        }), 200);

        // Started only when Func reports a network; it runs apart from the login chain.
        if (Func.isNetworkAvailable(WelcomFirst.this)) {
            AcquisitionAsynTast acquisition = new AcquisitionAsynTast(WelcomFirst.this);
            acquisition.execute();
        }
    }
    
    // 预先计算全年每天的农历日期
    public void initM(int ye) {
        // The return values of getLunarDate are thrown away; every day of the year is passed
        // through the calendar object. The loop bounds are exclusive, so "j < 32" covers days 1 to
        // 31.
        Cal_LunarCalendar c = new Cal_LunarCalendar();
        for (int i = 1; i < 13; i++) {
            switch (i) {
                case 1:
                    for (int j = 1; j < 32; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 2:
                    // The leap-year rule is split over two tests. 2000 is divisible by 400 and
                    // gets 29 days. 2024 is not a century year but is divisible by 4, so it also
                    // gets 29. 1900 falls to the else branch and gets 28.
                    if ((ye % 100 == 0) && (ye % 400 == 0)) {
                        for (int j = 1; j < 30; j++) {
                            c.getLunarDate(ye, i, j, false);
                        }
                    } else if ((ye % 100 != 0) && (ye % 4 == 0)) {
                        for (int j = 1; j < 30; j++) {
                            c.getLunarDate(ye, i, j, false);
                        }
                    } else {
                        for (int j = 1; j < 29; j++) {
                            c.getLunarDate(ye, i, j, false);
                        }
                    }
                    break;
                case 3:
                    for (int j = 1; j < 32; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 4:
                    for (int j = 1; j < 31; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 5:
                    for (int j = 1; j < 32; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 6:
                    for (int j = 1; j < 31; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 7:
                    for (int j = 1; j < 32; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 8:
                    for (int j = 1; j < 32; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 9:
                    for (int j = 1; j < 31; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 10:
                    for (int j = 1; j < 32; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 11:
                    for (int j = 1; j < 31; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
                case 12:
                    for (int j = 1; j < 32; j++) {
                        c.getLunarDate(ye, i, j, false);
                    }
                    break;
            }
        }
    }
    
    public void test(){
        List<Linkman> list = new ArrayList<>();
        String account_name="json";
        
        Linkman l2 = new Linkman("", account_name, "0", "138001380001", "2", "", "朋友");
        l2.setrawcontactId("1240");
        list.add(l2);
        
        Linkman l3 = new Linkman("", account_name, "0", "100101", "1", "", "朋友");
        l3.setrawcontactId("1240");
        list.add(l3);
        

        Linkman l4 = new Linkman("", account_name, "4", "1", "", "", "");
        l4.setrawcontactId("1240");
        list.add(l4);
        
        Constact.AddContacts(this, account_name, list);
    }
    
    // 判断服务运行情况
    private void getservicelog() {
        try {
            // 60s * 5min * 1000 = 5分钟
            
            String todydata = Task.getTodayDate();
            getContent = Task.readFile("ServiceRunLog");
            if (!getContent.equals("")) {
                // Keeps the 16 characters that end three before the last character: a 40-character
                // log gives indexes 21 to 36. A log shorter than 19 characters throws and ends in
                // the catch below.
                getContent = getContent.substring(
                        getContent.length() - 19, getContent.length() - 3);
            }
            System.out.println("service___:"+ getContent +"---"+todydata+"---"+DoDateTime.getTime(getContent, todydata));
            
            // Reads the rows of type "7". m becomes 1 at the first row whose num4 makes
            // DoDateTime.getTime("0", num4) negative, so it works as a flag, not a count.
            List<Linkman> gwlkmList = DB_Constant.getInstance(WelcomFirst.this)
                    .getdata1bytype("7", false);

            int m = 0;
            for (int j = 0; j < gwlkmList.size(); j++) {
                if (DoDateTime.getTime("0", gwlkmList.get(j).getnum4()) < 0) {
                    m += 1;
                    break;
                }
            }
            // Reset on each check; it becomes true only in the branch below.
            isnotic = false;
            // Runs when DoDateTime.getTime gives more than 300000 ms between the logged time and
            // today's date and at least one row matched. Each matching row is updated by its
            // num17, and BroadcastService is started unless Task.isWorked already finds it.
            if (DoDateTime.getTime(getContent, todydata) > 300000 && m > 0) {
                for (int j = 0; j < gwlkmList.size(); j++) {
                    if (DoDateTime.getTime("0", gwlkmList.get(j).getnum4()) < 0) {
                        DB_Constant.getInstance(WelcomFirst.this)
                                .upDateIsSendtest1(
                                        gwlkmList.get(j).getnum17());
                    }
                }
                if (!Task.isWorked(WelcomFirst.this, "com.v2.service.BroadcastService")) {
                    startService(new Intent(WelcomFirst.this, BroadcastService.class));
                }
                isnotic = true;
                return;
            }
        } catch (Exception e) {
            // Any failure here, such as a short log or an unreadable date, leaves isnotic false
            // and starts no service.
            e.printStackTrace();

        }
    }
    
    public void run() {
        try {

            // isweather is only ever false in this class, so each call posts the login. A null
            // reply sends 2 and any other reply sends 6 for parsing.
            if (!isweather) {
                json = Func.setPost("userLogin?", "user=" + name + "&pass=" + psw
                                + "");
                if (json == null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(6);
                }
            }
        } catch (Exception e) {
            // Network and other errors also go to 2.
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Runs on the main thread. Background threads only send codes here, and each case does one
     * step and then sends the next code or ends in 2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Passing this activity as the target does nothing because run() is
                    // overridden, so WelcomFirst.run is not called. The thread waits one second
                    // and then fetches weather for Config.CityName; an exception is swallowed
                    // without a message, so the countdown moves on.
                    new Thread(WelcomFirst.this) {
                        public void run() {
                            try {
                                this.sleep(1000);

                                json = null;
                                json = Func.setPost("getWeather?",
                                        "cityname=" + URLEncoder.encode(Config.CityName,"UTF-8") + "");
                                if (json == null) {
                                    mHandler.sendEmptyMessage(2);
                                } else {
                                    mHandler.sendEmptyMessage(3);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                    break;
                case 2:
                    // is_in lets only the first 2 open IsGuide, and is_load stops the countdown.
                    // This also ends the login event begun in case 5.
                    if (is_in) {
                        is_load = true;
                        is_in = false;
                        MobclickAgent.onEventEnd(WelcomFirst.this, "login");

                        startActivity(new Intent(WelcomFirst.this, IsGuide.class));
                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);

                        WelcomFirst.this.finish();
                    }
                    break;
                case 3:
                    // 天气预报
                    lsList.clear();
                    try {

                        // Newlines are removed before parsing. Each element becomes a Weathermes
                        // and is also saved through savedata7 with its savedate and msg; a failed
                        // save is ignored, so the loop keeps going.
                        String data = json.replace("\n", "").trim();
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray
                                    .getJSONObject(i);
                            String status1 = jsonObject.getString("status1");
                            String status2 = jsonObject.getString("status2");
                            String savedate = jsonObject.getString("savedate");
                            String temperature1 = jsonObject
                                    .getString("temperature1");
                            String temperature2 = jsonObject
                                    .getString("temperature2");
                            String msgs = jsonObject.getString("msg");

                            Weathermes mm = new Weathermes(status1, status2,
                                    temperature1, temperature2, msgs);
                            lsList.add(mm);
                            
                            try{
                                Linkman u7 = new Linkman("1", savedate, msgs, Config.CityName, "", "", "", "", "", "", "", "", "", "", "", "");
                                DB_VictorDatabase.getInstance(WelcomFirst.this).savedata7(u7);
                            }catch(Exception ee){}
                        }
                        // 4 is sent only when the whole array parses. A parse error stops the
                        // chain here, and the countdown takes over.
                        mHandler.sendEmptyMessage(4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // Only i == 1 does anything, so with fewer than two entries Config keeps its
                    // earlier weather strings. Temperatures "20" and "28" give temString "20/28".
                    for (int i = 0; i < lsList.size(); i++) {
                        // 直接获取当天的；
                        if (i == 1) {
                            Config.weatherString = lsList.get(1)
                                    .getstatus1();
                            Config.temString = lsList.get(1)
                                    .gettemperature1()
                                    + "/"
                                    + lsList.get(1).gettemperature2();
                            System.out.println("Config.weatherString___;"+Config.weatherString);
                        }
                    }
                    System.out.println("Config.userId___:"+Config.userId);
                    mHandler.sendEmptyMessage(2);
                    break;
                case 5:
                    // 自动登陆处理
                    mHandler.post(runableCount);

                    // The countdown posted just above runs at once and then once a second.
                    MobclickAgent.onEventBegin(WelcomFirst.this, "login");

                    name = userloginSharedPreferences.getString("name", "");
                    psw = userloginSharedPreferences.getString("psw", "");
                    isauto = userloginSharedPreferences.getString("isauto", "");
                    // Only isauto "1" starts the login thread, or jumps to 2 when offline. Any
                    // other value sends nothing, so the countdown opens IsGuide after about five
                    // seconds.
                    if (isauto.equals("1")) {
                        Config.username = name;
                        boolean isconn = PhoneVector.isConnect(WelcomFirst.this);
                        if (isconn) {
                            new Thread(WelcomFirst.this).start();
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                    break;
                case 6:
                    try {
                        // Spaces are removed as well as newlines. The loop leaves the last
                        // element's code in Config.userId; an empty array keeps the earlier value.
                        String data = json.replace("\n", "").replace(" ", "")
                                .trim();
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray
                                    .getJSONObject(i);
                            String code = jsonObject.getString("code");
                            Config.userId = code;
                            Config.username = name;
                        }
                        // A code of zero or below clears userId and username but still goes on to
                        // fetch weather. A non-numeric code throws, the chain stops, and the
                        // countdown ends the screen.
                        if (Integer.valueOf(Config.userId) <= 0) {
                            Config.userId = "";
                            Config.username = "";
                        }
                        mHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    // 预先计算当年农历日期
                    SimpleDateFormat sim = new SimpleDateFormat("yyyy");   
                    Date date = new Date();
                    // The year comes from the device clock; "2024" gives initM(2024).
                    initM(Integer.parseInt(sim.format(date)));
                    break;
            }

        }
    };

    Runnable runableCount = new Runnable() {
        @Override
        public void run() {
            try {
                // count reaches 6 on the sixth run, about five seconds after case 5 posts it, and
                // that run sends 2 without rescheduling. Once is_load is true, the runnable does
                // nothing and is not posted again.
                count = count + 1;
                if (!is_load) {
                    if (count > 5) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.postDelayed(runableCount, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void onResume() {
        super.onResume();
        // Paired with the false call in onPause under the same "loding" key.
        Func.countByChannel(WelcomFirst.this, "loding", true, 0);
    }

    public void onPause() {
        super.onPause();
        Func.countByChannel(WelcomFirst.this, "loding", false, 0);
    }
}
