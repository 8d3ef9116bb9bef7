/*
 * List adapter for an editable set of phone entries, each a PhoneInfo with a type label and a
 * number. getView builds a fresh row per call and binds listeners that write straight into the
 * shared list. Typing stores the number, the delete area removes the row, and changeView grows or
 * shrinks the list. The adapter never notifies itself of data changes: every structural change
 * ends in inter.refresh(), and redrawing is left to whoever implements MyThreadInter.
 */
package com.v28.activity.fragment.customer.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v2.activity.h.MyThreadInter;
import com.v28.bean.PhoneInfo;
import com.alvazo.phone.win.R;

import java.util.List;

public class AddPhoneAdapter extends BaseAdapter {

	private String xiuGaiQian = "";
	private String xiuGaiHou = "";
	private List<PhoneInfo> list;
	private LayoutInflater inflater;
	private MyThreadInter inter;

	public AddPhoneAdapter(Context context, List<PhoneInfo> list, MyThreadInter inter) {
		this.list = list;
		this.inter = inter;
		inflater = LayoutInflater.from(context);
	}

	public List<PhoneInfo> getList() {
		return list;
	}

	public void setList(List<PhoneInfo> list) {
		this.list = list;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the holder tag is set
		// but never read back here.
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.layout_add_phone_view, null);

		holder.tv_phone_type = (TextView) view.findViewById(R.id.tv_phone_type);
		holder.et_pn = (EditText) view.findViewById(R.id.et_pn);
		holder.rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);

		view.setTag(holder);

		// The delete area appears only for a row whose number is non-null and non-empty.
		if (list.get(position).getPhoneNumber() != null && !list.get(position).getPhoneNumber().equals("")) {
			holder.rl_delete.setVisibility(RelativeLayout.VISIBLE);
		} else {
			holder.rl_delete.setVisibility(RelativeLayout.GONE);
		}
		holder.tv_phone_type.setText(list.get(position).getPhoneType());

		holder.tv_phone_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		holder.rl_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes by the position captured when this row was bound, then hands off to
				// inter.refresh() for the redraw.
				list.remove(position);
				inter.refresh();
			}
		});

		holder.et_pn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
			}
		});
		holder.et_pn.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				xiuGaiQian = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				xiuGaiHou = s.toString();

				list.get(position).setPhoneNumber(s.toString());

				// Any edit in the last row appends an empty row. Trace with 2 rows: typing in row
				// 1 appends row 2. Clearing row 1 also appends row 2, but the next check then sees
				// row 1 empty and row 2 empty and removes row 2, leaving 2 rows after two refresh
				// calls.
				if (position == list.size() - 1) {
					changeView(true, position);
				}
				if (position < list.size() && (s == null || s.toString().equals("")) && (list.get(position + 1).getPhoneNumber() == null || list.get(position + 1).getPhoneNumber().equals(""))) {
					changeView(false, position);
				}

			}
		});
		return view;
	}

	public void changeView(boolean result, int position) {
		if (result) {
			PhoneInfo info = new PhoneInfo("手机", "");
			list.add(info);
		} else {
			list.remove(position + 1);
		}
		inter.refresh();
	}

	class ViewHolder {
		private TextView tv_phone_type;
		private EditText et_pn;
		private RelativeLayout rl_delete;
	}

}
