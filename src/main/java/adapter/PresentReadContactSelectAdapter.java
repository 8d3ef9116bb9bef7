/*
 * Binds a contact list to rows with a letter header, a short name badge, search highlighting and a
 * checkbox icon, and turns taps into selections. The constructor groups contacts by the first
 * letter of their sort key, gives the letter-to-first-position map to a QuickAlphabeticBar, and
 * stores the sorted letters in the static sections array. getView draws each row from listData,
 * the per-row isSel flags, the static PresentReadSettingActivity.isSelData and isPresentList. A
 * tap takes one of two paths: when PresentReadShowActivity.mPresentIdString is "4", it hands a
 * single contact to CarPresentSettingsActivity and finishes the host; otherwise it toggles the
 * contact in isSelData through setSelBackground, asking first when the contact already appears in
 * isPresentList.
 */
package adapter;

import activity.CarPresentSettingsActivity;
import activity.LoginActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.PhoneVector;
import client.Task;

import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.present.PresentReadContactSelectActivity;
import com.v28.present.PresentReadSettingActivity;
import com.v28.present.PresentReadShowActivity;
import com.alvazo.phone.win.R;

import common.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import tools.QuickAlphabeticBar;

/**
 * 赠阅设置联系人列表选定界面
 */
public class PresentReadContactSelectAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, start activities and show dialogs and toasts; a tap in mode "4" casts
     * it to Activity to finish it, so it must be an Activity.
     */
    private Context mCon;// 用来接受此适配器的父类对象
    private LayoutInflater inflater;// 布局解释器
    /**
     * Maps each section letter ("A" to "Z" or "#") to the first list position with that letter; it
     * is filled only in the constructor.
     */
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * When true, a logged-in tap in mode "4" writes the chosen contact straight into
     * CarPresentSettingsActivity's static fields and text views instead of starting that activity.
     */
    public static boolean isRepeat = false;
    /**
     * One flag per list position, sized from listData in the constructor; a tap stores the
     * selection it asked for here, and getView reads it along with isSelData.
     */
    private boolean[] isSel;
    private List<Linkman> listData = new ArrayList<Linkman>();
    /**
     * Static, so every adapter instance overwrites the same array; it ends up holding the sorted
     * distinct letters, for example {"#", "A", "B"}.
     */
    public static String[] sections;// 存放存在的汉语拼音首字母的数组
    /**
     * Tasks whose target-contact text is searched for a contact id; a match paints the prompt icon
     * and triggers the confirmation dialog on tap. It starts empty, so those paths stay off until
     * the list is filled.
     */
    List<DuanXinFaSongRenWu> isPresentList = new ArrayList<DuanXinFaSongRenWu>();

    /**
     * Set during a click and read later by the dialog's positive button, so it carries the result
     * of that click's isPresentList search.
     */
    private boolean alreadyPresentedOther = false;

    /**
     * A null listData leaves isSel unset and indexes no letters, but getCount and getView read
     * listData and isSel without a check, so callers pass a non-null list.
     */
    @SuppressLint("UseSparseArrays")
    public PresentReadContactSelectAdapter(Context con, List<Linkman> listData,
                                           QuickAlphabeticBar alpha) {
        this.mCon = con;
        this.inflater = LayoutInflater.from(con);
        this.alphaIndexer = new HashMap<String, Integer>();
        this.listData = listData;

        // The sections array sized here is replaced at the end of the constructor by the sorted
        // letter array.
        if (this.listData != null) {
            isSel = new boolean[listData.size()];
            sections = new String[listData.size()];
        }

        if (this.listData != null) {
            // Only the first position per letter is kept, so the bar jumps to the start of a group
            // only if listData is ordered by sort key; for keys "Amy", "Ann", "Bob" the map
            // becomes A→0, B→2.
            for (int i = 0; i < listData.size(); i++) {
                String currentStr = getAlpha(listData.get(i).getSortKey());
                if (!alphaIndexer.containsKey(currentStr)) {
                    alphaIndexer.put(currentStr, i);
                }
            }
        }

        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // String order puts "#" before "A", so contacts whose key has no Latin first letter form
        // the first section.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        // The bar receives this same map object and uses it to scroll to a letter's first row.
        alpha.setAlphaIndexer(alphaIndexer);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because view starts as null, every call inflates a fresh row and a new holder rather
        // than reusing convertView.
        View view = null;
        try {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.listitem_present_read_contact_select,
                        null);
                holder = new ViewHolder();
                holder.alpha = (TextView) view.findViewById(R.id.alpha);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.number = (TextView) view.findViewById(R.id.number);
                holder.selectHintTextView =(ImageView) view
                        .findViewById(R.id.select_hint_tv);
                holder.itemLayout = (RelativeLayout) view
                        .findViewById(R.id.item_layout);
                holder.id_first_name_tv = (TextView) view
                        .findViewById(R.id.id_first_name_tv);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            // The click listener is attached to this layout and reads this tag back as the row
            // position.
            holder.itemLayout.setTag(position);

            final Linkman contacter = listData.get(position);

            final String name = contacter.getDisplayName();
            final String number = contacter.getPhoneNum();

            // Badge text: for a name of two or more chars whose default-charset byte count equals
            // its length (single-byte text such as ASCII), the last two chars; otherwise the last
            // one; shorter names are shown whole. "Tom Lee" gives "ee", "张三" gives "三".
            String firstName = "";
            if (contacter.getDisplayName().length() >= 2) {
                if (contacter.getDisplayName().getBytes().length == contacter
                        .getDisplayName().length()) {
                    firstName = contacter.getDisplayName().substring(
                            contacter.getDisplayName().length() - 2,
                            contacter.getDisplayName().length());
                } else {
                    firstName = contacter.getDisplayName().substring(
                            contacter.getDisplayName().length() - 1,
                            contacter.getDisplayName().length());
                }

            } else {
                firstName = contacter.getDisplayName();
            }

            // Rows for one contact with several numbers sit next to each other with the same
            // contact id, and only the first of them shows the badge.
            if (position != 0) {
                if (listData.get(position).getContactId() == listData.get(
                        position - 1).getContactId()) {
                    holder.id_first_name_tv.setVisibility(View.GONE);
                } else {
                    holder.id_first_name_tv.setVisibility(View.VISIBLE);
                    holder.id_first_name_tv.setText(firstName);
                }
            } else {
                holder.id_first_name_tv.setVisibility(View.VISIBLE);
                holder.id_first_name_tv.setText(firstName);
            }

            // Reads the search box of the contact-select screen through its static field, so that
            // field must be set before any row is drawn.
            final String findtextString = PresentReadContactSelectActivity.mFindEditText
                    .getText().toString();
            // A matching name is drawn in full by Task.findTextColor; otherwise names over six
            // chars are cut, so "Alexander" becomes "Alexan...".
            if (!(findtextString.equals(""))
                    && (name.contains(findtextString))) {
                Task.findTextColor(mCon, holder.name, name, findtextString, true);
            } else {
                String ff = name;
                if (name.length() > 6) {
                    ff = name.substring(0, 6) + "...";
                }
                holder.name.setText(ff);
            }

            if (!(findtextString.equals("")) && (number.contains(findtextString))) {
                Task.findTextColor(mCon, holder.number, number, findtextString,
                        false);
            } else {
                holder.number.setText(number);
            }
            // For position 0 the previous letter is " ", which getAlpha never returns, so the
            // first row always shows its header; later rows show it only when the letter changes.
            String currentStr = getAlpha(contacter.getSortKey());
            String previewStr = (position - 1) >= 0 ? getAlpha(listData.get(
                    position - 1).getSortKey()) : " ";
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }

            // Icon precedence when the flag is false: a contact in isSelData shows checked, else
            // one named in isPresentList shows the prompt icon, else unchecked. A true flag shows
            // checked.
            if (isSel[position] == false) {
                holder.selectHintTextView.setBackgroundResource(R.drawable.common_1_cb);
                boolean b =false;

                for(int i=0;i<PresentReadSettingActivity.isSelData.size();i++){
                    // A contact matches an isSelData entry only when both contact id and phone
                    // number agree, so each number of a contact is selected separately.
                    if(contacter.getContactId() == PresentReadSettingActivity.isSelData.get(i).getContactId() && contacter.getPhoneNum().equals(PresentReadSettingActivity.isSelData.get(i).getPhoneNum())){
                        b= true;
                        break;
                    }
                }

                boolean isPresented = false;
                if(b){
                    holder.selectHintTextView.setBackgroundResource(R.drawable.common_1_cb_act);
                }else{

                    for(int i=0;i<isPresentList.size();i++){
                        if (isPresentList
                                .get(i)
                                .getMuBiaoLianXiRen()
                                .contains(
                                        contacter.getContactId() + "")) {
                            isPresented =true;
                            break;
                        }
                    }

                    if(isPresented){
                        holder.selectHintTextView.setBackgroundResource(R.drawable.common_1_sele_prompt_cb);
                    }else{
                        holder.selectHintTextView.setBackgroundResource(R.drawable.common_1_cb);
                    }
                }
            } else {
                holder.selectHintTextView.setBackgroundResource(R.drawable.common_1_cb_act);
            }

            for(int i=0;i<PresentReadSettingActivity.isSelData.size();i++){
                if(PresentReadSettingActivity.isSelData.get(i).getContactId() == listData.get(position).getContactId() && PresentReadSettingActivity.isSelData.get(i).getPhoneNum().equals(listData.get(position).getPhoneNum())){
                    holder.selectHintTextView.setBackgroundResource(R.drawable.common_1_cb_act);
                    break;
                }
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set in getView.
                    final int pos = (Integer) v.getTag();

                    alreadyPresentedOther = false;
                    // Mode "4" is a single-contact pick for CarPresentSettingsActivity and
                    // requires a logged-in user.
                    if (PresentReadShowActivity.mPresentIdString.equals("4")) {
                        // An empty user id means not logged in: with a network the login screen
                        // opens and carsetting is set to true; without one only a toast is shown
                        // and the screen stays open.
                        if (Config.userId.equals("")) {
                            boolean isConnect = PhoneVector.isConnect(mCon);
                            if (isConnect) {
                                Intent login = new Intent(mCon,
                                        LoginActivity.class);
                                mCon.startActivity(login);
                                Toast.makeText(mCon, "请登录", Toast.LENGTH_SHORT)
                                        .show();
                                CarPresentSettingsActivity.carsetting = true;
                            } else {
                                Toast.makeText(mCon, "请检查网络", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {

                            // Clearing before adding leaves exactly one contact in the car
                            // selection list.
                            CarPresentSettingsActivity.isSelData.clear();
                            CarPresentSettingsActivity.isSelData.add(contacter);
                            CarPresentSettingsActivity.isChange = false;
                            // Without isRepeat a new settings screen starts with the price from
                            // the select screen; with it the values go into the static fields and
                            // text views of the existing screen. Either way the host activity then
                            // finishes.
                            if (!isRepeat) {

                                Intent carPesetSetting = new Intent(mCon,
                                        CarPresentSettingsActivity.class);
                                carPesetSetting
                                        .putExtra(
                                                "price",
                                                PresentReadContactSelectActivity.mPriceString);
                                mCon.startActivity(carPesetSetting);
                            } else {
                                // 使得选择一个联系人之后直接在本页面显示其信息，不实现跳转

                                CarPresentSettingsActivity.id = contacter
                                        .getContactId() + "";
                                CarPresentSettingsActivity.name = name;
                                CarPresentSettingsActivity.number = number;

                                CarPresentSettingsActivity.mNameTextView
                                        .setText(name);
                                CarPresentSettingsActivity.mPhoneNumberTextView
                                        .setText(number);

                            }
                            ((Activity) mCon).finish();
                        }
                    } else {

                        // isSel is set to the opposite of the current selection before any dialog
                        // opens. The "否" button flips it back, and "是" keeps the new value.
                        boolean wasSelected = false;
                        // Uses the same id-and-number match as getView to learn whether the
                        // contact is already selected.
                        for (int i = 0; i < PresentReadSettingActivity.isSelData.size(); i++) {
                            if (contacter.getContactId() == PresentReadSettingActivity.isSelData.get(i).getContactId() && contacter.getPhoneNum().equals(PresentReadSettingActivity.isSelData.get(i).getPhoneNum())) {
                                wasSelected = true;
                                break;
                            }
                        }
                        // For a contact not yet in isSelData the flag becomes true; if the dialog
                        // below is answered "否", it is set back to false.
                        isSel[pos] = !wasSelected;
                        // With no presented tasks there is nothing to warn about, so the else
                        // branch toggles at once.
                        if (isPresentList.size() > 0) {

                            Map<String, String> isHave = new HashMap<String, String>();
                            for (int i = 0; i < isPresentList.size(); i++) {
                                isHave.put(contacter.getContactId() + "", "");

                                // A task counts as already covering this contact when its
                                // target-contact text contains the contact id as text.
                                if (isPresentList
                                        .get(i)
                                        .getMuBiaoLianXiRen()
                                        .contains(
                                                contacter.getContactId() + "")) {
                                    alreadyPresentedOther = true;
                                    break;
                                }
                            }

                            boolean b =false;
                            for(int i=0;i<PresentReadSettingActivity.isSelData.size();i++){
                                if(contacter.getContactId() == PresentReadSettingActivity.isSelData.get(i).getContactId() && contacter.getPhoneNum().equals(PresentReadSettingActivity.isSelData.get(i).getPhoneNum())){
                                    b= true;
                                    break;
                                }
                            }

                            // The warning appears only when adding; a contact already in isSelData
                            // is removed without asking.
                            if (alreadyPresentedOther
                                    && !b) {
                                AlertDialog.Builder d = new AlertDialog.Builder(
                                        mCon);
                                d.setTitle("温馨提醒");
                                d.setMessage("您已经对他的另一个号码设置了赠阅，是否继续选择该号码");

                                d.setPositiveButton("是",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Runs only on "是": toggles isSelData membership and
                                                // repaints the icon inside the tapped row view v.
                                                setSelBackground(
                                                        v,
                                                        contacter,
                                                        alreadyPresentedOther);
                                            }
                                        });
                                d.setNegativeButton("否",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Restores the flag from before the tap; isSelData
                                                // was not changed, so the row's selection stays as
                                                // it was.
                                                isSel[pos] = !isSel[pos];
                                            }
                                        });
                                d.show();
                            } else {
                                setSelBackground(v, contacter,
                                        alreadyPresentedOther);
                            }

                        } else {
                            alreadyPresentedOther = false;
                            setSelBackground(v, contacter,
                                    alreadyPresentedOther);
                        }
                    }
                }
            });
        }catch (Exception e){
            // Any exception while binding hides this row and logs the stack trace, so one bad
            // contact does not stop the list from drawing.
            view.setVisibility(View.GONE);
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Toggles the contact in the shared PresentReadSettingActivity.isSelData and sets the icon
     * inside v to match. When the contact is present, every matching entry is removed and the icon
     * shows the prompt look if presentOther is true, else unchecked. When it is absent, the
     * contact is appended and shown checked. isSel is not updated here.
     */
    public void setSelBackground(View v, Linkman contacter,
                                 boolean presentOther) {

        boolean b =false;

        for(int i=0;i<PresentReadSettingActivity.isSelData.size();i++){
            if(PresentReadSettingActivity.isSelData.get(i).getContactId() == contacter.getContactId() && PresentReadSettingActivity.isSelData.get(i).getPhoneNum().equals(contacter.getPhoneNum())){
                b= true;
            }
        }
        if (b) {
            if (presentOther) {
                v.findViewById(R.id.select_hint_tv).setBackgroundResource(
                        R.drawable.common_1_sele_prompt_cb);
            } else {
                v.findViewById(R.id.select_hint_tv).setBackgroundResource(
                        R.drawable.common_1_cb);
            }
            // Removing through the iterator avoids ConcurrentModificationException and drops every
            // entry with the same id and number in one pass.
            Iterator<Linkman> it = PresentReadSettingActivity.isSelData
                    .iterator();

            while (it.hasNext()) {
                Linkman r = it.next();
                if (r.getContactId() == contacter.getContactId() && r.getPhoneNum().equals(contacter.getPhoneNum())) {
                    it.remove();
                }
            }
        } else {
            v.findViewById(R.id.select_hint_tv).setBackgroundResource(
                    R.drawable.common_1_cb_act);
            PresentReadSettingActivity.isSelData.add(contacter);
        }
    }

    /**
     * Caches a row's child views and is stored as the row's tag.
     */
    static class ViewHolder {
        private TextView alpha;// 首字母标题
        private TextView name;// 名字
        private TextView number;// 号码
        private ImageView selectHintTextView;
        private RelativeLayout itemLayout;
        private TextView id_first_name_tv;

    }

    /**
     * 获得汉语拼音首字母
     */
    private String getAlpha(String str) {
        String sortStr;
        // Returns "#" for a null or blank key; otherwise the first non-space char, upper-cased
        // when it is an ASCII letter, else "#". " bob" gives "B"; "张三" and "9x" give "#".
        if (str == null) {
            sortStr = "#";
            return sortStr;
        }
        if (str.trim().length() == 0) {
            sortStr = "#";
            return sortStr;
        }
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            sortStr = (c + "").toUpperCase();
        } else {
            sortStr = "#";
        }
        return sortStr;
    }
}
