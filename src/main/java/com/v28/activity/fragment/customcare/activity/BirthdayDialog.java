/*
 * Runs as a small two-option screen in one of two modes, chosen by the "type" intent extra. With
 * no type, it loads a BirthdayBean and its matching DuanXinFaSongRenWu task. One option opens
 * BirthdayCareNewOrEditActivity to edit that task, and the other asks for confirmation and then
 * deletes the task through renWuDao. With a type, the same two options are relabelled to rename or
 * delete a contacts group. showdialog confirms the group action, applies it through the contacts
 * provider, refreshes ContactDao and returns a result code to the caller.
 */
package com.v28.activity.fragment.customcare.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.v2.activity.MyContactActivity;
import com.v2.client.GroupListEntity;
import com.v2.common.ContactDao;
import com.v28.bean.BirthdayBean;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

/**
 * @Description: 生日点击Dialog
 */
public class BirthdayDialog extends Activity implements View.OnClickListener {
    private TextView tv_update_birthday;
    private TextView tv_delete_birthday;
    private DuanXinFaSongRenWuDao renWuDao;
    private DuanXinFaSongRenWu renWu;
    private BirthdayBean bean;
    /**
     * Both null and "" mean birthday mode, and any other value means group mode. initData, onClick
     * and the confirm handler all test it the same way.
     */
    private String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v28_layout_dialog);
        // The dao has to exist before initData runs, because birthday mode queries it straight
        // away.
        if (renWuDao == null) {
            renWuDao = new DuanXinFaSongRenWuDao(this.getApplication());
        }
        // initViews runs first because initData relabels these text views in group mode.
        initViews();
        initData();
    }

    public void initViews() {
        tv_update_birthday = (TextView) findViewById(R.id.tv_update_birthday);
        tv_update_birthday.setOnClickListener(this);
        tv_delete_birthday = (TextView) findViewById(R.id.tv_delete_birthday);
        tv_delete_birthday.setOnClickListener(this);
    }

    public void initData() {
        type = getIntent().getStringExtra("type");
        if (type == null || type.equals("")) {
            bean = (BirthdayBean) getIntent().getSerializableExtra("bean");
            // Takes the first row whose ID column matches the bean's care ID, so that ID is
            // expected to match a stored task.
            renWu = renWuDao.genJuZiDuanBianLi("ID", bean.getGuanHuaiID()).get(0);
        } else {
            // Group mode has no bean or task. Only the labels change, and the actions are chosen
            // later by showdialog codes 3 and 4.
            tv_update_birthday.setText("重命名分组");
            tv_delete_birthday.setText("删除分组");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_update_birthday:
                if (type == null || type.equals("")) {
                    // The task is passed through the editor's static field l as well as through
                    // the extras, and the field is set before the editor starts.
                    BirthdayCareNewOrEditActivity.l = renWu;
                    intent = new Intent(this.getApplication(), BirthdayCareNewOrEditActivity.class);
                    intent.putExtra("id", renWu.getMuBiaoLianXiRen());
                    intent.putExtra("contactNum", renWu.getMuBiaoShouJiHaoMa());
                    intent.putExtra("edit", "edit");
                    intent.putExtra("data", renWu.getZhiDingFaSongRiQi());
                    intent.putExtra("titleString", "生日");
                    intent.putExtra("ID", renWu.getID());
                    // Request code 1 is matched in onActivityResult, which closes this screen when
                    // the editor returns RESULT_OK.
                    startActivityForResult(intent, 1);
                } else {
                    // showdialog codes: 1 deletes the birthday task, 3 renames a group and 4
                    // deletes a group.
                    showdialog(3);
                }
                break;
            case R.id.tv_delete_birthday:
                if (type == null || type.equals("")) {
                    showdialog(1);
                } else {
                    showdialog(4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one confirmation dialog from important_notice_layout and tailors it by selint. Code 1
     * keeps the default delete prompt, code 3 swaps the prompt for an edit box prefilled with the
     * "content" extra, and code 4 shows that extra as the prompt. Cancel and confirm both close
     * the whole activity, and confirm first carries out the action for that code.
     */
    private void showdialog(final int selint) {
        View view = LayoutInflater.from(BirthdayDialog.this).inflate(R.layout.important_notice_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.confirm_del);
        final EditText et_edit = (EditText) view.findViewById(R.id.et_edit);
        layout.setVisibility(View.VISIBLE);
        final TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText("温馨提示");
        et_edit.setVisibility(View.GONE);
        final TextView contact = (TextView) view.findViewById(R.id.contact_text);
        contact.setText("确认删除生日关怀吗？");
        Button ok, del;
        // ok is bound to cancel_btn and del to confirm_btn, so ok is the cancel button and del is
        // the confirm button.
        ok = (Button) view.findViewById(R.id.cancel_btn);
        del = (Button) view.findViewById(R.id.confirm_btn);
        final Dialog ad = new Dialog(this, R.style.add_dialog);
        ad.setContentView(view);
        ad.show();
        ok.setText("取消");
        del.setText("确定");
        // Only codes 3 and 4 read this value. Code 3 calls setSelection(content.length()) to put
        // the cursor at the end, so it relies on content being non-null.
        final String content = getIntent().getStringExtra("content");
        if (selint == 3) {
            del.setBackgroundResource(R.drawable.v2_btn_confirm_bg);
            del.setTextColor(Color.WHITE);
            ok.setBackgroundResource(R.drawable.btn_back_bg);
            ok.setTextColor(Color.GRAY);
            title.setText("重命名分组");
            et_edit.setVisibility(View.VISIBLE);
            contact.setVisibility(View.GONE);
            et_edit.setText(content);
            et_edit.setSelection(content.length());
        }
        if (selint == 4) {
            et_edit.setVisibility(View.GONE);
            contact.setVisibility(View.VISIBLE);
            del.setBackgroundResource(R.drawable.v2_btn_confirm_bg);
            del.setTextColor(Color.WHITE);
            ok.setBackgroundResource(R.drawable.btn_back_bg);
            ok.setTextColor(Color.GRAY);
            title.setText("确认删除分组");
            contact.setText(content);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                // Cancelling finishes the activity without setting a result, so the caller sees
                // its default result.
                BirthdayDialog.this.finish();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selint == 3) {
                    // Only plain spaces are stripped, so a name of "   " counts as empty, while
                    // tabs or newlines would remain.
                    if (et_edit.getText().toString().replace(" ", "").equals("")) {
                        Toast.makeText(BirthdayDialog.this, "组名不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The stripped name is compared by exact, case-sensitive equality with
                        // each group in MyContactActivity.group. For example, "My Team" becomes
                        // "MyTeam" and is rejected only if a group is already named "MyTeam".
                        for (GroupListEntity gl : MyContactActivity.group) {
                            if (et_edit.getText().toString().replace(" ", "").equals(gl.getGroupName())) {
                                Toast.makeText(BirthdayDialog.this, "组名已存在!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // The provider gets the name with spaces stripped. The "groupID"
                        // extra must parse as a long.
                        rename_group(et_edit.getText().toString().replace(" ", ""), Long.parseLong(getIntent().getStringExtra("groupID")));
                        // Reloads the contact data after the provider change.
                        ContactDao.updateContact(BirthdayDialog.this);
                        // Result code 1 carries the stripped new name under "name". Result code 2,
                        // below, signals that the group was deleted.
                        setResult(1, new Intent().putExtra("name", et_edit.getText().toString().replace(" ", "")));
                    }
                } else if (selint == 4) {
                    delete(Long.parseLong(getIntent().getStringExtra("groupID")));
                    ContactDao.updateContact(BirthdayDialog.this);
                    setResult(2, new Intent());
                } else if (selint == 1) {
                    // The bean's care ID is parsed as an int, so a non-numeric ID throws
                    // NumberFormatException before the dialog closes.
                    renWuDao.genJuZiDuanIDShanChu(Integer.parseInt(bean.getGuanHuaiID()));
                }
                ad.dismiss();
                BirthdayDialog.this.finish();
            }
        });
    }

    /**
     * Deletes the group row matching groupId. The caller_is_syncadapter=true query flag makes the
     * contacts provider remove the row rather than only mark it deleted.
     */
    private void delete(long groupId) {
        getContentResolver().delete(
                Uri.parse(ContactsContract.Groups.CONTENT_URI + "?caller_is_syncadapter=true"),
                ContactsContract.Groups._ID + "=" + groupId, null);
    }

    /**
     * Changes only the TITLE column of the single group addressed by groupId appended to the
     * groups URI.
     */
    private void rename_group(String newName, long groupId) {
        Uri groupUri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupId);
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, newName);
        getContentResolver().update(groupUri, values, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 is handled. If the editor returns any other result code, this screen
        // stays open.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
