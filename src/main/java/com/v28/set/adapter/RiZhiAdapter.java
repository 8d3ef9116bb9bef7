package com.v28.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.v28.bean.RiZhiZhaiYao;
import com.alvazo.phone.win.R;

import java.util.List;

/**
 * 日志列表适配器：每行显示发生时间、日志类型和日志内容。
 */
public class RiZhiAdapter extends BaseAdapter {

	private List<RiZhiZhaiYao> riZhiLieBiao;
	private LayoutInflater mInflater;

	public RiZhiAdapter(Context context, List<RiZhiZhaiYao> riZhiLieBiao) {
		this.riZhiLieBiao = riZhiLieBiao;
		mInflater = LayoutInflater.from(context);
	}

	/** 换成新的日志列表，之后由调用者 notifyDataSetChanged */
	public void setRiZhiLieBiao(List<RiZhiZhaiYao> riZhiLieBiao) {
		this.riZhiLieBiao = riZhiLieBiao;
	}

	@Override
	public int getCount() {
		return riZhiLieBiao.size();
	}

	@Override
	public Object getItem(int position) {
		return riZhiLieBiao.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_rizhi_item, parent, false);
			holder = new ViewHolder();
			holder.shiJian = (TextView) convertView.findViewById(R.id.tv_rizhi_shijian);
			holder.leiXing = (TextView) convertView.findViewById(R.id.tv_rizhi_leixing);
			holder.neiRong = (TextView) convertView.findViewById(R.id.tv_rizhi_neirong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RiZhiZhaiYao riZhi = riZhiLieBiao.get(position);
		holder.shiJian.setText(riZhi.getFaShengShiJian());
		holder.leiXing.setText(riZhi.getRiZhiLeiXing());
		holder.neiRong.setText(riZhi.getRiZhiNeiRong());
		return convertView;
	}

	private static class ViewHolder {
		private TextView shiJian, leiXing, neiRong;
	}
}
