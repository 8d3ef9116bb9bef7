/*
 * Shows a month calendar grid inside a ViewFlipper and, under it, a list of reminders for one day
 * read through DB_Constant. onCreate builds the first Cal_CalendarView adapter from today's date
 * and the static jumpMonth/jumpYear offsets. Each horizontal fling changes jumpMonth, builds a new
 * adapter and grid through addGridView, and swaps the grid into the flipper. addGridView also
 * refills the shared infoListviewContainer with getRemindList results, and its item listener
 * reloads the list for a tapped day. Tapping the title opens WheelDialog, and onActivityResult
 * rebuilds the grid around the picked date.
 */
package com.example.jamesuiforcalendar;

import activity.HomeActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import client.ActivityManage;
import client.Linkman;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.example.jamesuiforcalendar.model.Remind;
import com.example.jamesuiforcalendar.shao.pwd.WheelDialog;
import com.alvazo.phone.win.R;

import data.DB_Constant;
import data.DB_Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tools.SolarLunarChange;

public class Cal_Activity extends Activity implements GestureDetector.OnGestureListener,
        View.OnClickListener
{
    /** 顶部文本 **/
    private TextView topText;
    /** 菜单按钮 **/
    private Button tv_left;
    /** 新建按钮 **/
    private Button tv_rigth;
    /** ViewFlipper控件 **/
    private ViewFlipper flipper = null;
    /** 手势 **/
    private GestureDetector gestureDetector = null;
    /**
     * Adapter for the month on screen. It is replaced on every fling and every dialog result, and
     * the title, the new-note button and the grid item listener all read it, so it must be
     * assigned before addGridView or addTextToTopTextView runs.
     */
    private Cal_CalendarView calV = null;
    /** 网格View **/
    private GridView gridView = null;
    private Drawable draw = null;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears it only while
     * it still belongs to the destroyed instance.
     */
    public static LinearLayout infoListviewContainer = null;
    /** 今日日期的年月 ,月。**/
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Kept as yyyy-MM-dd. addGridView rewrites its last two characters from dayString, and the
     * new-note button overwrites it with the shown month's date.
     */
    private String currentDate = "";
    /** 数据库 **/
    private DB_Schedule dao = null;
    /**
     * Two-digit day of month, for example "07". It starts as today's day and is replaced by the
     * dialog's day, so later months keep listing that same day number.
     */
    private String dayString = "";
    /**
     * Date of the last tapped cell. It is cleared on every fling, so the title dialog then falls
     * back to nowday for the newly shown month.
     */
    private String clickData = "";

    /**
     * 构造器
     */
    public Cal_Activity()
    {
        // 获取当前时间
        Date date = new Date();
        // The zero-padded pattern fixes the layout the code below relies on: the last two
        // characters are the day, for example "...-07" gives dayString "07", and splitting on "-"
        // gives year, month and day (day_c 7).
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date); // 当期日期
        dayString = currentDate.substring(currentDate.length() - 2,
                currentDate.length());
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        dao = new DB_Schedule(this);
    }

    /**
     * Month offset from the base date passed to each new adapter. It is static, so it outlives an
     * instance, but onCreate resets both offsets to 0 while is_first is set.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    /**
     * Last date tapped while the base month is shown (jumpMonth 0), in yyyy-MM-dd form.
     */
    public static String ds = "";
    /**
     * Date whose reminders the list currently shows. It is sent to WheelDialog when no cell has
     * been tapped since the last fling.
     */
    private static String nowday = "";
    /**
     * Last date passed to getRemindList. addTextToTopTextView converts it to a lunar date, so the
     * reminder list has to be loaded before the title text is built.
     */
    private static String day_str = "";
    /**
     * Queries DB_Constant for the given date and turns each returned Linkman into a Remind, in the
     * order the query returns them; no rows give an empty list. As a side effect it records the
     * date in day_str for the title.
     */
    public static List<Remind> getRemindList(Context context, String time)
    {
        day_str = time;
        List<Linkman> list = DB_Constant.getInstance(context).getdata1schedule(
                time, "3");

        List<Remind> remins = new ArrayList<Remind>();
        for (int i = 0; i < list.size(); i++)
        {
            System.out.println("initdata:" + list.get(i).getnum3() + list.get(i).getnum1() + list.get(i).getnum4());

            Remind remind = new Remind(list.get(i).getnum3(), 1, list.get(i).getnum9(),
                    list.get(i).getnum4(), list.get(i).getnum16(), list.get(i).getnum8(), list.get(i).getnum1());
            remins.add(remind);
        }
        return remins;
    }

    /**
     * Only horizontal travel counts. For example, a drag from x 400 to x 250 gives 150 > 120 and
     * shows the next month. Travel between -120 and 120 changes nothing and returns false, and the
     * velocities are ignored.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY)
    {
        clickData = "";
        int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
        if (e1.getX() - e2.getX() > 120)
        {
            // 向左滑动
            jumpMonth++; // 下一个月

            // The adapter must be replaced before addGridView, because addGridView reads the shown
            // year and month from calV to build nowday and load the list.
            calV = new Cal_CalendarView(this, this.getResources(), jumpMonth,
                    jumpYear, year_c, month_c, day_c);

            addGridView(); // 添加一个gridView

            gridView.setAdapter(calV);
            addTextToTopTextView(topText);
            gvFlag++;
            // The new grid goes in at index 1 behind the current one. showNext animates to it,
            // then removeViewAt(0) drops the old grid, so the flipper is left with one child.
            flipper.addView(gridView, gvFlag);

            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_in));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_out));
            this.flipper.showNext();
            flipper.removeViewAt(0);
            return true;
        }
        else if (e1.getX() - e2.getX() < -120)
        {
            // 向右滑动
            jumpMonth--; // 上一个月

            calV = new Cal_CalendarView(this, this.getResources(), jumpMonth,
                    jumpYear, year_c, month_c, day_c);

            addGridView(); // 添加一个gridView
            gridView.setAdapter(calV);
            gvFlag++;
            addTextToTopTextView(topText);
            flipper.addView(gridView, gvFlag);

            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_in));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out));
            // With two children and index 0 showing, showPrevious wraps around to the new grid at
            // index 1, so removing index 0 again leaves only the new grid.
            this.flipper.showPrevious();
            flipper.removeViewAt(0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // Touches the grid does not consume reach the detector here. The grid's own touch listener
        // feeds the same detector, so a fling over either one switches months.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }
    private String notic = "";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_1_calendar);

        // When this extra equals "1", leaving through the back key or the left button first calls
        // ActivityManage.finishAct and starts HomeActivity, and only then finishes.
        notic = this.getIntent().getStringExtra("notic");

        topText = (TextView) findViewById(R.id.titlebar_tv_title);
        tv_left = (Button) findViewById(R.id.titilebar_iv_left);
        tv_rigth = (Button) findViewById(R.id.titlebar_iv_right);
        // The activity itself is the gesture listener, so flings arrive in onFling above.
        gestureDetector = new GestureDetector(this);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Clears any children from the layout so the first grid can be inserted at index 0.
        flipper.removeAllViews();
        if (is_first)
        {
            jumpMonth = 0;
            jumpYear = 0;
        }

        // The adapter and the list container must both exist before addGridView, which reads
        // calV's month and clears infoListviewContainer.
        calV = new Cal_CalendarView(this, this.getResources(), jumpMonth,
                jumpYear, year_c, month_c, day_c);
        infoListviewContainer = (LinearLayout) this
                .findViewById(R.id.layout_listview);

        addGridView();
        gridView.setAdapter(calV);
        flipper.addView(gridView, 0);

        topText.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_rigth.setOnClickListener(this);
        // Runs after addGridView because the lunar line depends on day_str, which getRemindList
        // sets inside addGridView.
        addTextToTopTextView(topText);
        drawableRight(this, R.drawable.triangle, topText);

    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable gets bounds at its
     * minimum size first. An id of zero or below removes all four compound drawables.
     */
    public static void drawableRight(Context con, int drawableId, TextView view)
    {
        if (drawableId > 0)
        {
            Drawable drawable = con.getResources().getDrawable(drawableId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        }
        else
        {
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Reacts only to the first ACTION_DOWN of the back key, so held-key repeats are ignored.
        // Returning true consumes the key, so the default back handling does not also run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && KeyEvent.ACTION_DOWN == event.getAction()
                && event.getRepeatCount() == 0)
        {
            if(notic.equals("1")){
                ActivityManage.getInstance().finishAct();
                Intent intent = new Intent(Cal_Activity.this, HomeActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Set by addTextToTopTextView: "1" when the title's lunar month is a leap month, otherwise
     * "0". It is passed to WheelDialog.
     */
    private String isrun="0";
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titilebar_iv_left:

                if(notic.equals("1")){
                    ActivityManage.getInstance().finishAct();
                    Intent intent = new Intent(Cal_Activity.this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            // Builds a zero-padded date from the shown year, the shown month and calV's current
            // day. For example, month "3" and day "5" give "Y-03-05". It is stored in currentDate
            // and sent to EditNote_Activity with isNew true.
            case R.id.titlebar_iv_right:
                Intent intent = new Intent();
                intent.putExtra("isNew", true);
                String month = "";
                String day = "";
                if (calV.getShowMonth().length() == 1)
                {
                    month = "0" + calV.getShowMonth();
                }
                else
                {
                    month = calV.getShowMonth();
                }
                if (calV.getCurrDay().length() == 1)
                {
                    day = "0" + calV.getCurrDay();
                }
                else
                {
                    day = calV.getCurrDay();
                }
                currentDate = calV.getShowYear() + "-" + month + "-" + day;
                intent.putExtra("date", currentDate);
                intent.setClass(Cal_Activity.this, EditNote_Activity.class);
                startActivity(intent);
                break;
            // Request code 0 is handled in onActivityResult. The dialog gets clickData if a cell
            // was tapped after the last fling, and nowday otherwise.
            case R.id.titlebar_tv_title:
                Intent intent2 = new Intent(Cal_Activity.this, WheelDialog.class);
                if(clickData.equals("")){
                    intent2.putExtra("data", nowday);
                }else{
                    intent2.putExtra("data", clickData);
                }
                intent2.putExtra("isrun", isrun);

                Cal_Activity.this.startActivityForResult(intent2, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-line title. The first line is the shown year and month from calV, or
     * currentDate's year and month while is_first is set. The second line is the lunar month of
     * day_str followed by the animal year and the cyclical year.
     */
    public void addTextToTopTextView(TextView view)
    {

        String d = "       " + calV.getShowYear() + "年" + calV.getShowMonth()
                + "月";
        if (is_first)
        {
            d = "       " + currentDate.substring(0, 4) + "年"
                    + currentDate.substring(5, 7) + "月";
        }
        String dv = calV.getAnimalsYear() + "年(" + calV.getCyclical() + "年)";

        // 获取农历日期
        isrun = "0";
        // The lunar result is split on "-" into year, month and day, and the parts are parsed as
        // numbers.
        String leap_date = SolarLunarChange.solarTolunar(day_str);
        String dn[] = leap_date.split("-");
        int leapMon = DateUtil.leapMonth(Integer.parseInt(String.valueOf(dn[0])));
        // When the lunar month equals the year's leap month, the date is converted back to solar.
        // If that round trip does not return day_str, the date is treated as lying in the leap
        // month: the title gets the leap prefix with calV.getLeapMonth() and isrun becomes "1".
        if (leapMon == Integer.parseInt(String.valueOf(dn[1])))
        {
            String st = SolarLunarChange.lunarTosolar(leap_date);
            if (!st.equals(day_str))
            {
                dv = "闰" + calV.getLeapMonth() + "月" + dv;
                isrun="1";
            }
            else
            {
                dv = dn[1] + "月" + dv;
                isrun = "0";
            }
        }
        else
        {
            dv = dn[1] + "月" + dv;
            isrun = "0";
        }

        SpannableString sp = new SpannableString(d + "\n" + dv);
        view.setText(sp);
        view.setTextColor(Color.WHITE);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * When set, the next addGridView resets jumpMonth to 0, lists currentDate's reminders and
     * shows a toast if there are none. That branch clears the flag, and onActivityResult sets it
     * again.
     */
    private boolean is_first = true;

    /**
     * Builds a new seven-column grid, routes its touches to the gesture detector, installs the tap
     * listener and reloads the reminder list. Callers must set calV before calling it, then set
     * the adapter and add the grid to the flipper afterwards.
     */
    private void addGridView()
    {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();
        gridView = new GridView(this);
        gridView.setNumColumns(7);
        // Integer division drops the remainder. For example, a 720 px wide display gives 102 px
        // columns, leaving 6 px unused.
        gridView.setColumnWidth((Width) / 7);
        if (Width == 480 && Height == 800)
        {
            gridView.setColumnWidth(69);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉GridView点击时的背景色
        gridView.setVerticalSpacing(0);// 去掉垂直间隙
        gridView.setHorizontalSpacing(0);// 去掉水平间隙
        gridView.setBackgroundResource(R.drawable.common_1_cleander_bg);
        // 获取触屏事件
        gridView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return Cal_Activity.this.gestureDetector.onTouchEvent(event);
            }
        });
        System.out.println("huadong1__:" + currentDate);
        System.out.println("jumpMonth____:" + jumpMonth);
        String month = "";
        if (calV.getShowMonth().length() == 1)
        {
            month = "0" + calV.getShowMonth();
        }
        else
        {
            month = calV.getShowMonth();
        }
        System.out.println("huadong2____:" + calV.getShowYear() + "-" + month
                + "-"
                + currentDate.substring(currentDate.length() - 2,
                    currentDate.length())
                + "---" + is_first);
        int length = currentDate.length();
        // The day part is forced back to dayString, today's or the picked day of month, e.g.
        // "...-15" with dayString "07" becomes "...-07".
        currentDate = currentDate.substring(0, length - 2) + dayString;

        // The container is emptied first so that the branch below leaves at most one list in it.
        infoListviewContainer.removeAllViews();
        // The first grid lists currentDate's reminders and shows a toast when there are none.
        // Later grids list the same day number in the shown month, capped at its last day, and add
        // the list even when it is empty.
        if (is_first)
        {
            // Resetting the offset makes the picked or current date the base month for later
            // flings.
            jumpMonth = 0;
            nowday = currentDate;
            List<Remind> times = getRemindList(Cal_Activity.this, currentDate);
            if (times.size() > 0)
            {
                Cal_Listview listview = new Cal_Listview(Cal_Activity.this, times);
                infoListviewContainer.addView(listview.getView());
            }
            else
            {
                Toast.makeText(Cal_Activity.this, "本日没记事", Toast.LENGTH_SHORT)
                        .show();
            }
            is_first = false;
        }
        else
        {
            // The day is capped to the shown month's length. For example, dayString "31" in a
            // 30-day month gives day "30". The result is at least 28, so it always has two digits.
            nowday = calV.getShowYear() + "-" + month + "-" + dayInMonth(calV.getShowYear(), month, dayString);
            List<Remind> times1 = getRemindList(Cal_Activity.this, nowday);
                Cal_Listview listview = new Cal_Listview(Cal_Activity.this, times1);
            infoListviewContainer.addView(listview.getView());

        }


        // Only cells between the adapter's start and end positions belong to the shown month. A
        // tap there marks the day in the adapter and then reloads the list for that date. The
        // jumpMonth 0 branch also checks that the day parses as a number and updates ds and
        // nowday; the other branch leaves them unchanged.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3)
            {
                // 这里需要注意，并不是每一个item都是可点击的，第一行星期是不可点击的，
                // 每个月的数据显示最前和最后的位置是可以点击的
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                /** 获取日期情况 */
                if (position >= startPosition && position <= endPosition)
                {
                    // split takes a regex, so the dot is escaped. An unescaped "." would match
                    // every character and give an empty array, and [0] would throw.
                    String scheduleDay = calV.getDateByClickItem(position).split(
                            "\\.")[0]; // 这一天的阳历
                    calV.setCurrday(scheduleDay);
                    calV.notifyDataSetChanged();
                }
                System.out.println("jumpmonth___:" + jumpMonth);
                if (jumpMonth == 0)
                {
                    if (startPosition <= position && position <= endPosition)
                    {
                        String scheduleDay = calV.getDateByClickItem(position).split(
                                "\\.")[0]; // 这一天的阳历
                        try
                        {
                            // A day that is not numeric is printed and the listener returns before
                            // any query. The highlight set just above has already been applied by
                            // then.
                            Integer.parseInt(scheduleDay);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();

                            return;
                        }
                        String scheduleYear = calV.getShowYear();
                        String scheduleMonth = calV.getShowMonth();

                        String week = "";
                        if (scheduleMonth.length() == 1)
                        {
                            scheduleMonth = "0" + scheduleMonth;
                        }
                        if (scheduleDay.length() == 1)
                        {
                            scheduleDay = "0" + scheduleDay;
                        }
                        ds = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                        System.out.println("chaxun____:" + ds);
                        nowday = ds;
                        clickData = ds;
                        // The rows are used only to test for emptiness. The list itself is built
                        // from getRemindList, which queries again and updates day_str.
                        List<Linkman> linkmans = DB_Constant.getInstance(
                                Cal_Activity.this).getdata1schedule(ds, "3");

                        // The label comes from the column, taking column 0 as the first weekday
                        // label. For example, position 15 gives 15 % 7 = 1, the second label.
                        switch (position % 7)
                        {
                            case 0:
                                week = "星期日";
                                break;

                            case 1:
                                week = "星期一";
                                break;
                            case 2:
                                week = "星期二";
                                break;
                            case 3:
                                week = "星期三";
                                break;
                            case 4:
                                week = "星期四";
                                break;
                            case 5:
                                week = "星期五";
                                break;
                            case 6:
                                week = "星期六";
                                break;
                        }
                        ArrayList<String> scheduleDate = new ArrayList<String>();
                        scheduleDate.add(scheduleYear);
                        scheduleDate.add(scheduleMonth);
                        scheduleDate.add(scheduleDay);
                        scheduleDate.add(week);
                        if (linkmans.size() > 0)
                        {
                            infoListviewContainer.removeAllViews();
                            Cal_Listview listview = new Cal_Listview(
                                    Cal_Activity.this,
                                    Cal_Activity.getRemindList(Cal_Activity.this, ds));
                            infoListviewContainer.addView(listview.getView());
                        }
                        else
                        {
                            infoListviewContainer.removeAllViews();
                            Toast.makeText(Cal_Activity.this, "本日没记事",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    // 当前月份数据，构建界面
                    if (startPosition <= position && position <= endPosition)
                    {
                        String scheduleDay = calV.getDateByClickItem(position).split(
                                "\\.")[0]; // 这一天的阳历
                        String scheduleYear = calV.getShowYear();
                        String scheduleMonth = calV.getShowMonth();

                        String week = "";
                        if (scheduleMonth.length() == 1)
                        {
                            scheduleMonth = "0" + scheduleMonth;
                        }
                        if (scheduleDay.length() == 1)
                        {
                            scheduleDay = "0" + scheduleDay;
                        }
                        // This local ds hides the static field, so the static ds and nowday stay
                        // as they were after a tap in another month.
                        String ds = scheduleYear + "-" + scheduleMonth + "-"
                                + scheduleDay;
                        clickData = ds;
                        System.out.println("dsss2______:" + ds);
                        List<Linkman> linkmans = DB_Constant.getInstance(
                                Cal_Activity.this).getdata1schedule(ds, "3");

                        switch (position % 7)
                        {
                            case 0:
                                week = "星期日";
                                break;

                            case 1:
                                week = "星期一";
                                break;
                            case 2:
                                week = "星期二";
                                break;
                            case 3:
                                week = "星期三";
                                break;
                            case 4:
                                week = "星期四";
                                break;
                            case 5:
                                week = "星期五";
                                break;
                            case 6:
                                week = "星期六";
                                break;
                        }
                        ArrayList<String> scheduleDate = new ArrayList<String>();
                        scheduleDate.add(scheduleYear);
                        scheduleDate.add(scheduleMonth);
                        scheduleDate.add(scheduleDay);
                        scheduleDate.add(week);
                        if (linkmans.size() > 0)
                        {
                            infoListviewContainer.removeAllViews();
                            Cal_Listview listview = new Cal_Listview(
                                    Cal_Activity.this,
                                    Cal_Activity.getRemindList(Cal_Activity.this, ds));
                            infoListviewContainer.addView(listview.getView());
                        }
                        else
                        {
                            infoListviewContainer.removeAllViews();
                            Toast.makeText(Cal_Activity.this, "本日没记事",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * Request 0 comes from the title tap. The dialog's Y, M and D extras become the new base date,
     * and a missing extra reads as 0. The adapter is built with the five-argument constructor,
     * which takes no jump offsets.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        switch (requestCode)
        {
            case 0:
                if (data != null && data.getExtras() != null)
                {
                    year_c = data.getExtras().getInt("Y");
                    month_c = data.getExtras().getInt("M");
                    day_c = data.getExtras().getInt("D");
                    calV = new Cal_CalendarView(Cal_Activity.this,
                            Cal_Activity.this.getResources(), year_c, month_c,
                            day_c);

                    String s1 = "";
                    String s2 = "";
                    // Pads to two digits to match currentDate's layout. For example, month 3 and
                    // day 12 give "03" and "12", so the last two characters of currentDate are
                    // still the day.
                    if (month_c < 10)
                    {
                        s1 = "0" + month_c;
                    }
                    else
                    {
                        s1 = "" + month_c;
                    }
                    if (day_c < 10)
                    {
                        s2 = "0" + day_c;
                    }
                    else
                    {
                        s2 = "" + day_c;
                    }
                    currentDate = year_c + "-" + s1 + "-" + s2;
                    // Storing the picked day keeps the day number that addGridView writes back
                    // into currentDate and uses for later months.
                    dayString = s2;
                    System.out.println("currentDate____" + currentDate);
                    // Forces addGridView into its first-grid branch, which resets jumpMonth to 0
                    // and lists the picked date.
                    is_first = true;
                    addGridView();
                    gridView.setAdapter(calV);
                    flipper.removeAllViews();
                    flipper.addView(gridView, 0);
                    Cal_Activity.this.addTextToTopTextView(topText);
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the day unchanged, or the month's last day if the day is past it. clear() removes
     * leftover time fields, and the month is reduced by one because Calendar months start at 0.
     * For example, day "31" with month "02" in a non-leap year gives "28".
     */
    private static String dayInMonth(String year, String month, String day)
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (Integer.parseInt(day) > max)
        {
            return String.valueOf(max);
        }
        return day;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The context check stops an older instance, destroyed after a newer one has set the field
        // in its onCreate, from clearing the newer instance's container.
        if (infoListviewContainer != null && infoListviewContainer.getContext() == this)
        {
            infoListviewContainer = null;
        }
    }
}
