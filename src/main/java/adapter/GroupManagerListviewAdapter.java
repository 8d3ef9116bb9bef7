/*
 * Shows the phone's contact groups as list rows and turns each row's buttons into group actions:
 * rename, delete, group SMS and member management. Construction starts a background query of every
 * phone row, and its result fills allContactData. The SMS action later matches a group's member
 * ids against that list to build comma-joined names and numbers for KeepSendSmsActivity. Rename
 * and delete write to the contacts provider, then call GroupManagerActivity.read_group and
 * notifyDataSetChanged. Display state (edit layout, selected row, edit mode) lives in fields that
 * getView reads, and each setter redraws the list.
 */
package adapter;

import activity.GroupManagerActivity;
import activity.KeepSendSmsActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.example.jamesuiformsg.Msg_Chat_Activity;
import com.v2.common.ContactDao;
import com.v28.activity.fragment.customer.fragment.TongXunLuFenZuFragment;
import com.alvazo.phone.win.R;

import common.GroupManagerLvEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shareactivity.SelectContactActivity;

/**
 * Acts as the click listener for every row button. Each button carries its row position as its
 * tag, so one onClick serves all rows.
 */
public class GroupManagerListviewAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater linearlayout;
    private List<GroupManagerLvEntity> peoples = null;
    private boolean isShowEditLayout = false;
    private boolean isEdit = false;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Stays null until the background phone query returns rows. It then holds one Linkman per
     * contact, in sort-key order.
     */
    public List<Linkman> allContactData = null;
    /**
     * Keyed by contact id; used while loading so that only the first phone row seen for each
     * contact is kept.
     */
    private Map<Integer, Linkman> contactIdMap = null;
    private AsyncQueryHandler asyncQuery;
    /**
     * Holds whichever dialog was opened last. The OK and cancel listeners dismiss the dialog this
     * field refers to at the moment they are clicked.
     */
    private Dialog builder;
    /**
     * Position whose send/manage layout toggles. The value -1 matches no row, so every row starts
     * collapsed.
     */
    private int selPosition = -1;


    public GroupManagerListviewAdapter(Context con, List<GroupManagerLvEntity> listpeople) {
        linearlayout = LayoutInflater.from(con);
        peoples = listpeople;
        mInflater = LayoutInflater.from(con);
        mContext = con;
        asyncQuery = new MyAsyncQueryHandler(mContext.getContentResolver());
        // The query is only started here, so allContactData fills in asynchronously some time
        // after construction.
        init();
    }

    /**
     * Shows or hides the edit buttons (rename, delete, sort) on every row at once.
     */
    public void showEditLayout(boolean showEditLayout) {
        isShowEditLayout = showEditLayout;
        notifyDataSetChanged();
    }

    /**
     * Passing true hides the send/manage layout on every row and overrides any selection; false
     * lets the selection decide again.
     */
    public void hideEditLayout(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Each call redraws the list. getView then flips the selected row's layout against its current
     * visibility, so selecting the same row twice opens it and then closes it.
     */
    public void selectItem(int positi) {
        this.selPosition = positi;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return peoples.size();
    }

    @Override
    public Object getItem(int position) {
        return peoples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("UseValueOf")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.push_right_in);
        AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.push_right_out);

        ListItems listitems = null;

        // ListItems caches the looked-up children in the row's tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            listitems = new ListItems();
            convertView = linearlayout.inflate(R.layout.listitem_group_manager,
                    null);

            listitems.name = (TextView) convertView.findViewById(R.id.group_name);
            listitems.num = (TextView) convertView.findViewById(R.id.num_coumt);
            listitems.nameNumCountLayout = (LinearLayout) convertView.findViewById(R.id.name_num_count_layout);
            listitems.mGroupSendManagerLayout = (LinearLayout) convertView.findViewById(R.id.id_group_send_or_manager_layout);
            listitems.mEditLayout = (LinearLayout) convertView.findViewById(R.id.id_edit_layout);

            listitems.renameButton = (Button) convertView.findViewById(R.id.id_listitem_edit_btn);
            listitems.delButton = (Button) convertView.findViewById(R.id.id_listitem_rubbish_btn);
            listitems.sortButton = (Button) convertView.findViewById(R.id.id_listitem_sort_btn);

            listitems.groupSendSmsButton = (Button) convertView.findViewById(R.id.id_group_send_sms_btn);
            listitems.groupManagerButton = (Button) convertView.findViewById(R.id.id_group_manager_btn);

            convertView.setTag(listitems);

        } else {
            listitems = (ListItems) convertView.getTag();
        }
        final GroupManagerLvEntity item = peoples.get(position);
        listitems.name.setText(item.getGroupName());
        // Only the selected row toggles. Every other row is forced closed, which also resets a
        // recycled view that was open for some other position.
        if(selPosition == position){
            if(listitems.mGroupSendManagerLayout.getVisibility()==View.GONE){
                listitems.mGroupSendManagerLayout.setVisibility(View.VISIBLE);
            }else{
                listitems.mGroupSendManagerLayout.setVisibility(View.GONE);
            }
        }else{
            listitems.mGroupSendManagerLayout.setVisibility(View.GONE);
        }
        // Tags are set again on each bind because a recycled button still carries the position of
        // the row it showed before.
        listitems.renameButton.setTag(position);
        listitems.renameButton.setOnClickListener(this);
        listitems.delButton.setTag(position);
        listitems.delButton.setOnClickListener(this);
        listitems.sortButton.setTag(position);
        listitems.sortButton.setOnClickListener(this);

        listitems.groupSendSmsButton.setTag(position);
        listitems.groupSendSmsButton.setOnClickListener(this);
        listitems.groupManagerButton.setTag(position);
        listitems.groupManagerButton.setOnClickListener(this);

        if (isShowEditLayout) {
            listitems.mEditLayout.setVisibility(View.VISIBLE);
        } else {
            listitems.mEditLayout.setVisibility(View.GONE);
        }
        // This check runs after the toggle above, so edit mode wins and the layout stays hidden.
        if (isEdit) {
            listitems.mGroupSendManagerLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ListItems {
        private TextView name;
        private TextView num;
        private LinearLayout mEditLayout;
        private LinearLayout nameNumCountLayout;
        private LinearLayout mGroupSendManagerLayout;

        private Button renameButton;
        private Button delButton;
        private Button sortButton;

        private Button groupSendSmsButton;
        private Button groupManagerButton;
    }

    @SuppressLint("UseValueOf")
    @Override
    public void onClick(View v) {
        // The tag set in getView gives back the row position, and the view id picks the action.
        final int pos = (Integer) v.getTag();
        final GroupManagerLvEntity item = peoples.get(pos);
        switch (v.getId()) {
            case R.id.id_listitem_edit_btn:
                View renameView = mInflater.inflate(R.layout.layout_new_group, null);
                TextView renameDialogTitle = (TextView) renameView.findViewById(R.id.dialog_title_tv);
                TextView renameDialogMessage = (TextView) renameView.findViewById(R.id.dialog_message_tv);
                final EditText renameDialogEt = (EditText) renameView.findViewById(R.id.new_group_et);
                renameDialogTitle.setText("分组重命名");
                renameDialogMessage.setVisibility(View.GONE);
                // The field is prefilled with the current name, and the cursor is placed at its
                // end.
                renameDialogEt.setText(peoples.get(pos).getGroupName());
                renameDialogEt.setSelection(peoples.get(pos).getGroupName().length());
                Button renameDkButton = (Button) renameView.findViewById(R.id.ok_btn);
                Button renameDancelButton = (Button) renameView.findViewById(R.id.cancel_btn);
                builder = new Dialog(mContext, R.style.add_dialog);
                builder.setContentView(renameView);
                builder.show();
                renameDkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = renameDialogEt.getText().toString();
                        boolean b = false;
                        // A clash means the trimmed text equals some group's name while differing
                        // from this group's own name, so keeping the current name passes. With
                        // groups Family and Work, renaming Work to Family clashes, while renaming
                        // Work to Work does not.
                        for (GroupManagerLvEntity g : peoples) {
                            if (renameDialogEt.getText().toString().trim().equals(g.getGroupName())
                                    && !peoples.get(pos).getGroupName().equals(renameDialogEt.getText().toString().trim())) {
                                b = true;
                                break;
                            }
                        }

                        // On a clash the dialog stays open for another try. Otherwise the group is
                        // renamed and the dialog closes.
                        if (b) {
                            Toast.makeText(mContext, "该分组已存在，请重新输入!", Toast.LENGTH_SHORT).show();
                        } else {
                            rename_group(name, Long.valueOf(item.getId()));
                            ContactDao.updateContact(mContext);
                            TongXunLuFenZuFragment.shiFoShuaXin = true;
                            builder.dismiss();
                        }
                    }
                });

                renameDancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                break;

            case R.id.id_listitem_rubbish_btn:

                // Reuses the rename dialog layout, with the text field hidden and a confirmation
                // message shown instead.
                View delView = mInflater.inflate(R.layout.layout_new_group, null);
                TextView delDialogTitle = (TextView) delView.findViewById(R.id.dialog_title_tv);
                TextView delDialogMessage = (TextView) delView.findViewById(R.id.dialog_message_tv);
                final EditText delDialogEt = (EditText) delView.findViewById(R.id.new_group_et);
                delDialogTitle.setText("删除分组");
                delDialogMessage.setVisibility(View.VISIBLE);
                delDialogMessage.setText("确定删除该分组？只删除分组，不会删除联系人。");
                delDialogEt.setVisibility(View.GONE);
                Button delOkButton = (Button) delView.findViewById(R.id.ok_btn);
                Button delCancelButton = (Button) delView.findViewById(R.id.cancel_btn);
                builder = new Dialog(mContext, R.style.add_dialog);
                builder.setContentView(delView);
                builder.show();
                delOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the Groups row is deleted; no contact rows are touched here. Unlike
                        // rename, this path also calls GroupManagerActivity.isGroup.
                        delete(Long.valueOf(item.getId()));
                        ContactDao.updateContact(mContext);
                        TongXunLuFenZuFragment.shiFoShuaXin = true;
                        GroupManagerActivity.isGroup();
                        builder.dismiss();
                    }
                });
                delCancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                break;

            case R.id.id_group_send_sms_btn:

                // The chat list is cleared at the start of every group-send click, before any
                // membership lookup.
                Msg_Chat_Activity.mList.clear();
                List<String> contactId = getContactsIdByGroupId(Integer.valueOf(item.getId()));
                // The empty-group toast shows when the group has no members, and also when the
                // background query has not yet filled allContactData.
                if (contactId.size() > 0 && allContactData != null) {
                    String name = "";
                    String num = "";
                    // The outer loop walks allContactData, so names come out in sort-key order
                    // rather than membership order. For members X (111) and Y (222) the extras
                    // become name "X,Y" and num "111,222": the first match sets each string, and
                    // later matches add a comma and the next value.
                    for (int i = 0; i < allContactData.size(); i++) {
                        for (int j = 0; j < contactId.size(); j++) {
                            // The string id is parsed back to an int to compare with the cached
                            // contact id.
                            if (allContactData.get(i).getContactId() == Integer.valueOf(contactId.get(j))) {
                                if (name.equals("")) {
                                    name = allContactData.get(i).getDisplayName();
                                } else {
                                    name = name + "," + allContactData.get(i).getDisplayName();

                                }

                                if (num.equals("")) {
                                    num = allContactData.get(i).getPhoneNum();
                                } else {
                                    num = num + "," + allContactData.get(i).getPhoneNum();
                                }
                                // Each matched member is also added to KeepSendSmsActivity.list as
                                // a name and number pair.
                                KeepSendSmsActivity.list.add(new Linkman(allContactData.get(i).getDisplayName(),allContactData.get(i).getPhoneNum()));
                            }
                        }
                    }
                    mContext.startActivity(new Intent(mContext, KeepSendSmsActivity.class).putExtra("content", "").putExtra("name", name).putExtra("num", num).putExtra("is_timer_mes","0"));
                } else {
                    Toast.makeText(mContext, "该分组无联系人", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.id_group_manager_btn:
                // Member management is handed to SelectContactActivity with this group's id;
                // operateType and operateText are fixed values.
                Intent toManager = new Intent(mContext, SelectContactActivity.class);
                toManager.putExtra("operateType", "group_manager");
                toManager.putExtra("operateText", "6");
                toManager.putExtra("groupId", item.getId());
                mContext.startActivity(toManager);
                break;
            default:
                break;
        }
    }

    private void rename_group(String newName, long id) {
        // The group row is addressed by appending its id to Groups.CONTENT_URI, so the update
        // touches only that row. "title" is the Groups column that holds the name.
        Uri uri = ContentUris.withAppendedId(Groups.CONTENT_URI, id);
        ContentValues value = new ContentValues();
        value.put("title", newName);
        mContext.getContentResolver().update(uri, value, null, null);
        // GroupManagerActivity.read_group runs before the redraw. The adapter's own peoples list
        // is not changed here.
        GroupManagerActivity.read_group(mContext);
        this.notifyDataSetChanged();
    }

    private void delete(long id) {
        // With caller_is_syncadapter=true, the contacts provider removes the group row outright
        // instead of only flagging it as deleted.
        mContext.getContentResolver().delete(Uri.parse(Groups.CONTENT_URI + "?caller_is_syncadapter=true"), "_id=" + id, null);
        GroupManagerActivity.read_group(mContext);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the CONTACT_ID of every membership row for the group, as strings. It returns an
     * empty list when the group has no members.
     */
    private List<String> getContactsIdByGroupId(int groupid) {
        List<String> ingroup_consid = new ArrayList<String>();
        String[] RAW_PROJECTION = new String[]{Data.CONTACT_ID};
        // Matches data rows that are group memberships of this group. The group id is bound as a
        // selection argument, not concatenated into the clause.
        String RAW_CONTACTS_WHERE = GroupMembership.GROUP_ROW_ID + "=?"
                + " and " + Data.MIMETYPE
                + "='vnd.android.cursor.item/group_membership'";
        Cursor cursor = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, RAW_PROJECTION,
                RAW_CONTACTS_WHERE, new String[]{"" + groupid},
                GroupMembership.GROUP_ROW_ID + " asc");
        while (cursor.moveToNext()) {
            int contactId = cursor.getInt(cursor
                    .getColumnIndex(Data.CONTACT_ID));
            // Contact ids of zero or below are skipped.
            if (contactId > 0) {
                ingroup_consid.add(contactId + "");
            }
        }
        cursor.close();
        return ingroup_consid;

    }

    private void init() {
        Uri uri = Phone.CONTENT_URI;
        // The order of this projection fixes column indexes 0 to 6, which onQueryComplete reads by
        // position.
        String[] projection = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID, Phone.LOOKUP_KEY};
        // The handler ignores the token 0 and the null cookie. Rows come back ordered by the
        // locale-aware sort key.
        asyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
    }

    /**
     * Runs the phone query off the main thread and builds the contact cache once it finishes.
     */
    public class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @SuppressLint("UseSparseArrays")
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty result leaves allContactData as it was, which is null on the first
            // load, so group SMS then reports no contacts.
            if (cursor != null && cursor.getCount() > 0) {
                // Each non-empty result replaces both collections with fresh ones instead of
                // adding to them.
                allContactData = new ArrayList<Linkman>();
                contactIdMap = new HashMap<Integer, Linkman>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String id = cursor.getString(0);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);
                    // A contact with several numbers has several phone rows. Only the first in
                    // sort order is kept, so that number is the one group SMS uses.
                    if (!contactIdMap.containsKey(contactId)) {
                        Linkman cb = new Linkman();
                        cb.setId(id);
                        cb.setDisplayName(name);
                        cb.setPhoneNum(number);
                        cb.setSortKey(sortKey);
                        cb.setContactId(contactId);
                        cb.setPhotoId(photoId);
                        cb.setLookUpKey(lookUpKey);
                        allContactData.add(cb);
                        contactIdMap.put(contactId, cb);
                    }
                }
            }
            // The cursor is closed whenever it exists, including when it is empty.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
