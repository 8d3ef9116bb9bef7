/*
 * Shows one row per phone-number map, each with a type label, the number and a checkbox image.
 * Selection flags are kept per position in isSel and start out false. When isSms is set, clicking
 * a row flips its flag and adds or removes that row's number in the static
 * CommonBaseAdapter.selNumberData, then redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvazo.phone.win.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhoneNumberMultiAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Map<String, String>> dataMap = null;
	private boolean[] isSel;
	private boolean isSms = true;
	/**
	 * Reused across getView calls, so it holds whatever number was bound most recently.
	 */
	private String number = null;

	public PhoneNumberMultiAdapter(Context context, List<Map<String, String>> data_map, boolean is_sms) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		isSms = is_sms;
		dataMap = data_map;

		// Sized once here, so the data list must not grow after construction or getView will index
		// past the end.
		isSel = new boolean[dataMap.size()];

		for (int i = 0; i < dataMap.size(); i++) {
			isSel[i] = false;
		}

	}

	@Override
	public int getCount() {
		return dataMap.size();
	}

	@Override
	public Object getItem(int position) {
		return dataMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_phone_number_multi, null);

			viewHolder.phoneTypeTv = (TextView) convertView.findViewById(R.id.id_phone_type_tv);
			viewHolder.phoneNumberTv = (TextView) convertView.findViewById(R.id.id_phone_number_tv);
			viewHolder.PhoneNumberSelectIv = (ImageView) convertView.findViewById(R.id.id_phone_number_select_iv);
			viewHolder.phoneNumberLayoutBtn = (RelativeLayout) convertView
					.findViewById(R.id.id_phone_number_layout_btn);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, String> mapData = dataMap.get(position);
		Set<String> sets = mapData.keySet();
		// Each map entry overwrites the label and the number, so a map with several entries shows
		// only the entry iterated last.
		for (Iterator<String> iterator = sets.iterator(); iterator.hasNext();) {
			String numberType = iterator.next();
			number = mapData.get(numberType);

			// Key "2", "1" and "3" each pick their own label. Any other key falls back to a fourth
			// label.
			if (numberType.equals("2")) {

				viewHolder.phoneTypeTv.setText("手机");
			} else if (numberType.equals("1")) {
				viewHolder.phoneTypeTv.setText("家庭");
			} else if (numberType.equals("3")) {
				viewHolder.phoneTypeTv.setText("工作");
			} else {
				viewHolder.phoneTypeTv.setText("其他");
			}

			viewHolder.phoneNumberTv.setText(number);

		}

		// Captures this row's number at bind time. The listener must not read the field, which the
		// next getView call overwrites.
		final String rowNumber = number;

		if (isSel[position]) {
			viewHolder.PhoneNumberSelectIv.setBackgroundResource(R.drawable.common_1_cb_act);
		} else {
			viewHolder.PhoneNumberSelectIv.setBackgroundResource(R.drawable.common_1_cb);
		}

		// With isSms false no click listener is set, so rows show their flags but cannot be
		// toggled.
		if (isSms) {
			viewHolder.phoneNumberLayoutBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					isSel[position] = !isSel[position];

					if (isSel[position]) {
						CommonBaseAdapter.selNumberData.add(rowNumber);
					} else {
						// Removes only the first equal string, so when two rows hold the same
						// number, unselecting one still leaves a copy in the list.
						CommonBaseAdapter.selNumberData.remove(rowNumber);
					}

					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		private TextView phoneTypeTv;
		private TextView phoneNumberTv;
		private ImageView PhoneNumberSelectIv;
		private RelativeLayout phoneNumberLayoutBtn;

	}

}
