/*
 * Lets the user pick contact groups in a multi-choice dialog. onCreate reads all groups into
 * static name and id lists, pre-checks those named in the comma-separated "groupnameString" extra,
 * then shows the dialog. The dialog writes each toggle into the static mText_s array in place, so
 * the selection stays there after the activity closes. Confirm and cancel both return RESULT_OK,
 * with the "result" extra as "1" or "0".
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import client.Constact;
import client.Linkman;

import com.alvazo.phone.win.R;

import common.Func;

import java.util.ArrayList;
import java.util.List;

public class Change_Group extends Activity {

	public static List<Linkman> groupName = new ArrayList<Linkman>(); // 所有分组
	public static List<String> groupNameList = new ArrayList<String>(); // 所有分组名称
	public static List<String> groupIdList = new ArrayList<String>(); // 所有分组ID
	/**
	 * Index-aligned with groupNameList and groupNameList1: entry i is true when group i is
	 * checked.
	 */
	public static boolean[] mText_s;
	public static String[] groupNameList1;
	private String groupnameString="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_choice);
		groupName.clear();
		groupName = Constact.readAllGroupName(this);
		groupNameList.clear();
		groupIdList.clear();
		groupnameString = getIntent().getStringExtra("groupnameString");
		groupNameList1 = new String[groupName.size()];
		for (int i = 0; i < groupName.size(); i++) {
			groupNameList.add(groupName.get(i).getname());
			groupNameList1[i] = groupName.get(i).getname();
			// The id list is filled from each group entry's getbirthday() value, at the same index
			// as its name.
			groupIdList.add(groupName.get(i).getbirthday());
		}

		mText_s = new boolean[groupNameList.size()];
		
		for (int i = 0; i < groupNameList.size(); i++) {
			mText_s[i] = false;

			// For example "Family,Work" checks the groups named exactly Family and Work; a null
			// extra leaves every box unchecked.
			if(groupnameString != null){
				String[] nameArray = groupnameString.split(",");
				for (int j = 0; j< nameArray.length; j++) {
					if (groupNameList.get(i).equals(nameArray[j])) {
						mText_s[i] = true;
					}
				}
			}
		}
		showdialog();
	}

	// list 条目选中状态改变
	public void changeState(int position) {
		// Flips the checked flag of one group and asks the adapter to redraw.
		mText_s[position] = !mText_s[position];
		adapter.notifyDataSetChanged();

	}

	private BaseAdapter adapter;

	private void showdialog() {

		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("选择分组")
				.setPositiveButton("确定",
				// 添加"Yes"按钮
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								setResult(RESULT_OK, new Intent().putExtra(
										"result", "1"));
								finish();
							}

						})
				.setNegativeButton("取消",
				// 添加取消
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								setResult(RESULT_OK, new Intent().putExtra(
										"result", "0"));
								finish();
							}

						})
				.setMultiChoiceItems(groupNameList1, mText_s,
				// 添加多选列表监听器
						new DialogInterface.OnMultiChoiceClickListener() {

							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								for (int i = 0; i < groupNameList1.length; i++) {
									System.out.println("sekllll___:"+ mText_s[i]);
									if (i == which) {
										if (isChecked == true) {
											System.out.println("i__:" + i);
										}
									}
								}

							}

						}).create();
		dialog.show();

	}
	public void onDestroy() {
		super.onDestroy();
		setResult(RESULT_OK, new Intent().putExtra("result", "0"));
	}
	
	public void onResume() {
		super.onResume();
		// Passes true with the "ChangeGroup" tag here and false in onPause.
		Func.countByChannel(this, "ChangeGroup", true,0);
	}

	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "ChangeGroup", false,0);
	}
	
}
