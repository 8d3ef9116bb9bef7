/*
 * Shows the reminder tasks of one task type, loaded through DuanXinFaSongRenWuDao, and opens
 * EditNoteActivity either to edit a tapped note or to create a new one. initDate loads the tasks
 * and installs a fresh adapter. It runs in onCreateView and again on each resume that follows a
 * pause, which is how changes made in the edit screen reach the list. Clicks are logged through
 * eventLog and dao.
 */
package com.v28.activity.fragment.customcare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.v28.activity.fragment.customcare.activity.EditNoteActivity;
import com.v28.activity.fragment.customcare.adapter.NotesAdapter;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class NotesFragment extends Fragment implements View.OnClickListener {

	private TextView tv_add_notes;
	private ListView lv_notes;

	/**
	 * Replaced as a whole in initDate at the same time as the adapter, so click positions always
	 * match the rows shown.
	 */
	private List<DuanXinFaSongRenWu> reminds = new ArrayList<DuanXinFaSongRenWu>();
	private DuanXinFaSongRenWuDao careDao = null;
	private NotesAdapter notesAdapter;
	/**
	 * Once set it stays true, so every resume after the first pause reloads the list.
	 */
	private boolean hasPause = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.activity_notes, container,
				false);
		dao=new ShiJianCaiJiDao(getActivity());
		eventLog.setPageName(pageName);
		initViews(contentView);
		
		initDate();
		return contentView;
	}

	/**
	 * 
	 * @Title: initDate
	 * @Description: 初始化配置数据
	 * 
	 */
	public void initDate() {
		if (careDao == null) {
			careDao = new DuanXinFaSongRenWuDao(getActivity());
		}
		// Queries by the RenWuLeiXing field with the value 临时备忘, and the result becomes the
		// backing list for both the adapter and the click handler.
		reminds = careDao
				.genJuZiDuanBianLi("RenWuLeiXing",
						"临时备忘");

		notesAdapter = new NotesAdapter(reminds, getActivity());
		lv_notes.setAdapter(notesAdapter);
	}

	public void initViews(View view) {
		tv_add_notes = (TextView) view.findViewById(R.id.tv_add_notes);
		tv_add_notes.setOnClickListener(this);
		lv_notes = (ListView) view.findViewById(R.id.lv_notes);
		lv_notes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
					eventLog.setEventName("note list item clickListener");
					dao.insert(eventLog);
					Intent intent = new Intent(getActivity(),
							EditNoteActivity.class);
					intent.putExtra("isNew", false);
					intent.putExtra("id", reminds.get(position).getID());
					intent.putExtra("msg",reminds.get(position).getDuanXinNeiRong());
					// The date extra joins the task's send date and send time with a single space.
					intent.putExtra("date",
							reminds.get(position).getZhiDingFaSongRiQi()+ " "
									+ reminds.get(position)
											.getZhiDingFaSongShiJian());
					intent.putExtra("peopleid", reminds.get(position).getMuBiaoLianXiRen());
					intent.putExtra("number", reminds.get(position).getMuBiaoShouJiHaoMa());
					// No onActivityResult exists here; the list refreshes in onResume instead,
					// after the pause that opening this screen causes.
					startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_notes:
			eventLog.setEventName("click add note");
			dao.insert(eventLog);
			Intent intent = new Intent(getActivity(), EditNoteActivity.class);
			// isNew true with no other extras tells the edit screen to start empty, unlike the
			// item click, which sends the note's fields.
			intent.putExtra("isNew", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		hasPause = true;
		super.onPause();
	}

	// 从其他页面返回时重新加载备忘列表
	@Override
	public void onResume() {
		// The first resume after onCreateView is skipped, because initDate has already loaded the
		// list there.
		if(hasPause){
			initDate();
		}
		super.onResume();
	}
	
	private String pageName="NotesFragment";
	private ShiJianCaiJi eventLog=new ShiJianCaiJi();
	private ShiJianCaiJiDao dao=null;
}
