package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.v28.bean.DuanXinFaSongRenWu;
import com.alvazo.phone.win.R;

import java.util.List;

/**
 * 节日祝福计划列表适配器：每行显示发送时间、收信号码和短信内容。
 */
public class FestivalBlessingDetailPlanLvAdapter extends BaseAdapter {

	private List<DuanXinFaSongRenWu> listData;
	private LayoutInflater mInflater;

	public FestivalBlessingDetailPlanLvAdapter(Context context, List<DuanXinFaSongRenWu> listData) {
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_festival_blessing_detail_plan, parent, false);
			holder = new ViewHolder();
			holder.timeTv = (TextView) convertView.findViewById(R.id.id_plan_time_tv);
			holder.numberTv = (TextView) convertView.findViewById(R.id.id_plan_number_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.id_plan_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DuanXinFaSongRenWu renWu = listData.get(position);
		holder.timeTv.setText("发送时间：" + renWu.getZhiDingFaSongShiJian());
		holder.numberTv.setText("发送给：" + renWu.getMuBiaoShouJiHaoMa());
		holder.contentTv.setText(renWu.getDuanXinNeiRong());
		return convertView;
	}

	private static class ViewHolder {
		private TextView timeTv, numberTv, contentTv;
	}
}
