/*
 * Binds a list of Linkman records into list rows, indexes the first letter of each sort key for a
 * QuickAlphabeticBar, and switches the whole list between a normal mode and a delete mode. The
 * constructor builds the letter index once from the list it is given. getView then fills each row
 * and attaches three listeners: a tap outside delete mode opens a settings screen with the row's
 * values as intent extras, a long press turns delete mode on, and the per-row button removes the
 * record from the local table and from the list. Delete mode lives in showCancelBtn and is
 * mirrored into the static PresentReadShowActivity.showDelBtn; each listener that changes it calls
 * notifyDataSetChanged so all rows rebind. getAlpha is the one rule for turning a key into a
 * section letter, used both for the index and for the per-row section check.
 */
package adapter;

import activity.BaseActivity;
import activity.CarPresentSettingsActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Task;

import com.v28.present.PresentReadSettingActivity;
import com.v28.present.PresentReadShowActivity;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import tools.QuickAlphabeticBar;

/**
 * 已赠阅界面添加删除按钮
 */
public class PresentReadShowAdapter1 extends BaseAdapter {
    private Context mCon;
    private LayoutInflater inflater;
    private List<Linkman> list;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    public static String[] sections;// 存放存在的汉语拼音首字母
    public TextView mAlreadyPresentReadCountTv;
    /**
     * Adapter-wide delete mode: when true every row shows its cancel button and hides msg_btn. A
     * long press sets it, and a tap in delete mode or hideDelBtn clears it.
     */
    private boolean showCancelBtn = false;
    public int checkNum = 0;
    /**
     * Static, so it holds the getnum3() value of the last tapped row across instances; it is only
     * set in the branch taken when mPresentIdString is not "4".
     */
    public static String clickNum;

    /**
     * Static and reopened on the "userinfo" preferences file by every constructor call, so all
     * instances share the most recent handle and editor.
     */
    private static SharedPreferences preReadPreferences;
    private static SharedPreferences.Editor preReadEditor;

    @SuppressLint("UseSparseArrays")
    public PresentReadShowAdapter1(Context context, List<Linkman> list,
                                   QuickAlphabeticBar alpha) {
        this.mCon = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[list.size()];

        preReadPreferences = mCon.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        preReadEditor = preReadPreferences.edit();

        // Only the first position of each letter is kept, because of the containsKey check. For
        // sort keys "Bob", "alice", "Ann", "1x" the index becomes {B:0, A:1, #:3}, so the bar
        // jumps to the earliest row with a letter.
        for (int i = 0; i < list.size(); i++) {
            // 当前汉语拼音首字母
            String currentStr = PresentReadShowAdapter1.this.getAlpha(list.get(i)
                    .getSortKey());

            if(!alphaIndexer.containsKey(currentStr)){
                String name = getAlpha(list.get(i).getSortKey());
                alphaIndexer.put(name, i);
            }
        }

        Set<String> sectionLetters = alphaIndexer.keySet();
        // set集合无法排序则将其转换成ArrayList集合进行排序
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // String order puts "#" (code 35) before any uppercase letter, so the example sorts to
        // ["#", "A", "B"]. The array allocated earlier with list.size() slots is replaced here by
        // one sized to the distinct letters.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);

        // Within this class, only the constructor reads alphaIndexer, and here it passes the
        // letter-to-position map to the bar.
        alpha.setAlphaIndexer(alphaIndexer);
    }

    /**
     * Only clears the flag and does not call notifyDataSetChanged, so rows already drawn keep
     * their button until the list next rebinds.
     */
    public void hideDelBtn() {
        showCancelBtn = false;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View reView = null;
        ViewHolder viewHolder = null;
        final int index = position;
        if (reView == null) {
            reView = inflater.inflate(R.layout.listitem_already_present_read,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.alpha = (TextView) reView.findViewById(R.id.alpha);
            viewHolder.name = (TextView) reView.findViewById(R.id.name);
            viewHolder.number_low = (TextView) reView
                    .findViewById(R.id.number_low);
            viewHolder.id_cancel_del_btn_tv = (TextView) reView
                    .findViewById(R.id.id_cancel_del_btn_tv);
            viewHolder.cancelPresentReadButton = (Button) reView
                    .findViewById(R.id.id_cancel_present_read_btn);
            viewHolder.reee = (RelativeLayout) reView.findViewById(R.id.reee);
            viewHolder.msg_btn = (TextView) reView
                    .findViewById(R.id.msg_btn);

            reView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) reView.getTag();
        }

        // cb and name are final because the listeners below capture them; each getView call
        // creates new listeners bound to this row's position.
        final Linkman cb = list.get(position);
        final String name = cb.getnum2();
        String number = cb.getnum3();
        final String sortKey = cb.getnum9();

        viewHolder.name.setText(name);
        // When the static mPresentIdString is "4", the second text shows getnum4() and msg_btn
        // shows a status label and colour chosen by getnum15(). The values "1", "0" and "2" each
        // get their own pair, and any other value leaves msg_btn's text as it was. Otherwise
        // msg_btn joins getnum7(), getnum8() and getnum4() with single spaces.
        if(PresentReadShowActivity.mPresentIdString.equals("4")){
            viewHolder.number_low.setText(cb.getnum4());
            if(cb.getnum15().equals("1")){
                viewHolder.msg_btn.setText("已赠送");
                viewHolder.msg_btn.setTextColor(mCon.getResources().getColor(R.color.layout_title_bg));
            }else if(cb.getnum15().equals("0")) {
                viewHolder.msg_btn.setText("未支付");
                viewHolder.msg_btn.setTextColor(mCon.getResources().getColor(R.color.red));
            }else if(cb.getnum15().equals("2")){
                viewHolder.msg_btn.setText("已支付");
                viewHolder.msg_btn.setTextColor(Color.GREEN);
            }
        }else {
            viewHolder.number_low.setText(number);
            viewHolder.msg_btn.setText(cb.getnum7()+ " " + cb.getnum8() +" "+ cb.getnum4());
        }
        // 当前拼音首字母
        String currentStr = getAlpha(sortKey);
        // 上一个拼音首字母，如果不存在为“ ”
        String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getnum9()) : " ";
        final ViewHolder viewHolder1 = viewHolder;
        viewHolder.reee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder vh = viewHolder1;
                // The cancel button's visibility doubles as the mode check. Hidden means normal
                // mode, so the tap opens a settings screen. Visible means delete mode, so the tap
                // only leaves delete mode and rebinds every row.
                if (vh.cancelPresentReadButton.getVisibility() == View.GONE) {
                    if(!PresentReadShowActivity.mPresentIdString.equals("4")){
                        clickNum = list.get(index).getnum3();
                        //点击列表项到推荐赠阅设置 默认选中该条对象
                        PresentReadSettingActivity.isSelData.add(cb);
                        Intent intent = new Intent(mCon,
                                PresentReadSettingActivity.class);
                        // presentReadChange is a static flag on the target activity set before
                        // launch. The extras carry this row's values under fixed keys, read partly
                        // from cb and partly from list.get(index).
                        PresentReadSettingActivity.presentReadChange = true;
                        intent.putExtra("id", cb.getnum1());
                        intent.putExtra("number", cb.getnum3());
                        intent.putExtra("name", name);
                        intent.putExtra("sortKey", sortKey);
                        intent.putExtra("time", list.get(index).getnum4());
                        intent.putExtra("nick", list.get(index).getnum14());
                        intent.putExtra("price", list.get(index).getnum17());
                        intent.putExtra("titleType", list.get(index).getnum15());
                        intent.putExtra("cityString", cb.getnum7());
                        intent.putExtra("_id", list.get(index).getnum16());
                        mCon.startActivity(intent);
                    } else{
                        Intent intent = new Intent(mCon,
                                CarPresentSettingsActivity.class);
                        // This branch sets the target's static isChange flag and passes only the
                        // id and _id extras.
                        CarPresentSettingsActivity.isChange=true;
                        intent.putExtra("id", cb.getnum1());
                        intent.putExtra("_id", list.get(index).getnum16());

                        mCon.startActivity(intent);
                    }

                } else {
                    showCancelBtn = false;
                    PresentReadShowActivity.showDelBtn = false;
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.reee.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Turns on delete mode for every row, not just this one, and mirrors it into
                // PresentReadShowActivity.showDelBtn. Returning true consumes the long press, so
                // no click follows on release.
                showCancelBtn = true;
                PresentReadShowActivity.showDelBtn = true;
                notifyDataSetChanged();
                return true;
            }
        });
        viewHolder.cancelPresentReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除本地数据库表3中的数据
                if (list.get(position) != null
                        && list.get(position).getnum16() != null) {
                    new Task(mCon, list.get(position).getnum16(), 1);
                    DB_Constant.getInstance(mCon).delOnedata3(
                            list.get(position).getnum16());
                    // Removing by position and then calling notifyDataSetChanged rebinds every
                    // row, so the listeners recreated in getView pick up the shifted positions.
                    list.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(mCon, "已取消赠阅", Toast.LENGTH_SHORT).show();

                    // The count is re-read from the local table, filtered by the current
                    // mPresentIdString, rather than taken from list. With 120 entries in
                    // BaseActivity.allContactData and 30 stored rows, the label shows 30 sent and
                    // 90 not sent.
                    List<Linkman> temp = new ArrayList<Linkman>();
                    temp = DB_Constant.getInstance(mCon).getAlldata3(
                            PresentReadShowActivity.mPresentIdString);

                    PresentReadShowActivity.mPresentReadCountTextView
                            .setText("已送" + temp.size() + "人"
                                    + "，" + "未送"
                                    + (BaseActivity.allContactData.size() - temp.size()) + "人");
                }
            }
        });

        // For position 0, previewStr is " ", which getAlpha never returns, so the first row always
        // counts as the start of a section. Later rows compare against the letter of the previous
        // row's getnum9().
        if (!previewStr.equals(currentStr)) {
            // 分类标签设置
            viewHolder.alpha.setVisibility(View.GONE);
            viewHolder.alpha.setText(currentStr);
        } else {
            // 隐藏分类
            viewHolder.alpha.setVisibility(View.GONE);
        }
        // Both visibilities follow the adapter-wide flag, so a long press on one row switches
        // every row's button and msg_btn on the next rebind.
        viewHolder.cancelPresentReadButton
                .setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
        viewHolder.msg_btn.setVisibility(showCancelBtn?View.GONE:View.VISIBLE);

        return reView;
    }

    /**
     * 获取首字母 若为英文字母返回大写首字母 其他字符返回'#'
     */
    @SuppressLint("DefaultLocale")
    private String getAlpha(String str) {
        // Examples: "  zhang" trims to "zhang" and gives "Z"; a key starting with a Chinese
        // character or a digit gives "#"; null or blank returns "#" early. Only ASCII A–Z and a–z
        // match the pattern.
        String alpha = "#";
        if (str == null) {
            return alpha;
        }
        if (str.trim().length() == 0) {
            return alpha;
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            alpha = ((c + "").toUpperCase());
        }
        return alpha;

    }

    /**
     * Holds the views of one inflated row; getView fills it right after inflating and attaches it
     * as the row's tag.
     */
    static class ViewHolder {
        TextView alpha;
        TextView name;
        TextView number_low;
        TextView id_cancel_del_btn_tv;
        Button cancelPresentReadButton;
        RelativeLayout reee;
        TextView msg_btn;
    }

}
