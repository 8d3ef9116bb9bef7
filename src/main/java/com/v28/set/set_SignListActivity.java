/*
 * A signature-list screen that keeps signature strings in sync with the database. initParam loads
 * Linkman records through getAlldata4("1"), copies each num2 into the static listData and shows it
 * with V2DialogAdapter. Tapping an item opens set_SigncallDialog to choose between editing and
 * deleting it, and the add button opens the same dialog for new text. Results return to
 * onActivityResult by request code: 0 for entered text, 1 for a chosen operation, 2 for a delete
 * confirmation. Each change goes through saveDb, which deletes every stored row and writes the
 * whole list back.
 */
package com.v28.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import client.Linkman;

import com.v2.adapter.V2DialogAdapter;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

public class set_SignListActivity extends Activity implements View.OnClickListener {
    private Button mAddSignButton;
    private Button mBackButton;
    private ListView mListView;
    private V2DialogAdapter mAdapter;
    private LinearLayout mSignHintLayout;
    /**
     * Static, so the list outlives the activity; it is cleared on load, on the back button and on
     * the back key.
     */
    public static List<String> listData = new ArrayList<String>();
    /**
     * Stays an empty list if the database call throws, which leads to the empty-hint layout.
     */
    private List<Linkman> signLinkmans = new ArrayList<Linkman>();

    private String seleSign = "";
    /**
     * Index of the tapped signature; -1 means the next text result is added as a new entry rather
     * than replacing one.
     */
    private int selePos = -1;
    /**
     * Blocks opening a second operation dialog until onResume resets it, which happens only while
     * the list is non-empty.
     */
    private boolean is_show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_list);
        initParam();
        initClick();
    }

    @Override
    protected void onResume() {
        // Checked again on every return from a dialog, because saveDb can leave the list empty.
        if (listData.size() == 0) {
            mListView.setVisibility(View.GONE);
            mSignHintLayout.setVisibility(View.VISIBLE);
        } else {
            is_show = false;
            mSignHintLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    private void initParam() {
        mBackButton = (Button) findViewById(R.id.id_sign_layout_back_btn);
        mAddSignButton = (Button) findViewById(R.id.id_add_sign_btn);
        mSignHintLayout = (LinearLayout) findViewById(R.id.id_sign_hint_layout);
        mListView = (ListView) findViewById(R.id.id_sign_lv);

        try {
            signLinkmans = DB_Constant.getInstance(this).getAlldata4("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before refilling so that reopening the screen does not duplicate entries in the
        // static list.
        listData.clear();
        if (signLinkmans.size() > 0) {
            for (int i = 0; i < signLinkmans.size(); i++) {
                listData.add(signLinkmans.get(i).getnum2());
            }
        }

        if (listData.size() == 0) {
            mListView.setVisibility(View.GONE);
            mSignHintLayout.setVisibility(View.VISIBLE);
        } else {
            mSignHintLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        mAdapter = new V2DialogAdapter(this, listData);
        mListView.setAdapter(mAdapter);
    }

    private void initClick() {
        mBackButton.setOnClickListener(this);
        mAddSignButton.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!is_show) {
                    is_show = true;
                    seleSign = listData.get(arg2);
                    selePos = arg2;
                    // The dialog builds its option list from its own static listData, so that list
                    // is filled before the dialog starts.
                    set_SigncallDialog.listData.clear();
                    set_SigncallDialog.listData.add("修改签名");
                    set_SigncallDialog.listData.add("删除签名");
                    Intent dialogAct = new Intent(set_SignListActivity.this, set_SigncallDialog.class);
                    dialogAct.putExtra("type", "sign_list_operate");
                    dialogAct.putExtra("title", "请选择");
                    dialogAct.putExtra("content", "");
                    dialogAct.putExtra("et_content", "");
                    dialogAct.putExtra("show_bottom_layout", false);
                    startActivityForResult(dialogAct, 1);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_sign_layout_back_btn:
                listData.clear();
                finish();
                break;
            case R.id.id_add_sign_btn:
                // Resetting to -1 makes the result for request 0 append the text instead of
                // replacing an entry.
                selePos = -1;
                Intent dialogAct = new Intent(set_SignListActivity.this, set_SigncallDialog.class);
                dialogAct.putExtra("type", "add_sign_list");
                dialogAct.putExtra("title", "添加签名");
                dialogAct.putExtra("content", "");
                dialogAct.putExtra("et_content", "");
                dialogAct.putExtra("show_bottom_layout", true);
                startActivityForResult(dialogAct, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // An edit removes the old entry and appends the new text, so it moves to the
                    // end: editing b to x in [a, b, c] gives [a, c, x].
                    if (selePos != -1) {
                        listData.remove(selePos);
                        selePos = -1;
                    }
                    String sian = data.getStringExtra("sign_content");
                    listData.add(sian);
                    saveDb();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The returned "select" value is matched against the two option labels added
                    // in the item click handler.
                    String seleOperate = data.getExtras().getString("select");
                    if (seleOperate.equals("修改签名")) {
                        Intent dialogAct = new Intent(set_SignListActivity.this, set_SigncallDialog.class);
                        dialogAct.putExtra("type", "sign_list_sign_change");
                        dialogAct.putExtra("title", "修改签名");
                        dialogAct.putExtra("content", "");
                        dialogAct.putExtra("et_content", seleSign);
                        dialogAct.putExtra("show_bottom_layout", true);
                        startActivityForResult(dialogAct, 0);
                    } else if (seleOperate.equals("删除签名")) {
                        Intent dialogAct = new Intent(set_SignListActivity.this, set_SigncallDialog.class);
                        dialogAct.putExtra("type", "sign_list_sign_del");
                        dialogAct.putExtra("title", "确定删除");
                        dialogAct.putExtra("content", "确定删除该签名？");
                        dialogAct.putExtra("et_content", "");
                        dialogAct.putExtra("show_bottom_layout", true);
                        startActivityForResult(dialogAct, 2);
                    }
                    // Runs after either choice, rewriting the current list and refreshing the
                    // adapter before the follow-up dialog returns.
                    saveDb();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Deletion happens only when the confirmation returns "del_sign" under this
                    // key.
                    String seleOperate = data.getStringExtra("sign_list_sign_del");
                    if (seleOperate.equals("del_sign")) {
                        listData.remove(selePos);
                        selePos = -1;
                        saveDb();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveDb() {
        // The adapter wraps listData itself, so notifying it is enough to redraw after the list
        // changes.
        mAdapter.notifyDataSetChanged();
        // All rows for "1" are deleted and then rewritten in list order, using the index as each
        // record's first field (0, 1, 2, …) with Config.userId.
        DB_Constant.getInstance(this).deletealldata4("1");
        for (int i = 0; i < listData.size(); i++) {
            Linkman u = new Linkman(i + "", listData.get(i), "0",
                    Config.userId, "1", "", "", "", "", "", "", "", "", "", "",
                    "");
            DB_Constant.getInstance(this).savedata4(u);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The list is cleared only on the back key's ACTION_UP, before default handling runs, so
        // the next launch reloads it from the database.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            listData.clear();
        }
        return super.dispatchKeyEvent(event);
    }

}
