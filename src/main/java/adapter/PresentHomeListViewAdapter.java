/*
 * Lists present items with a name, info text, a count, a price label and one of four fixed images.
 * For each row, the item id selects a task title, and the DAO's tasks under that title are read.
 * Their target numbers, with spaces stripped, become map keys, so each number is counted once. For
 * id "4" the count instead comes from DB_Constant rows whose num15 is "1". A static helper also
 * masks a bitmap to rounded corners.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import client.Linkman;
import client.PresentHomeListViewEntity;

import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresentHomeListViewAdapter extends BaseAdapter {

	private DuanXinFaSongRenWuDao reWuDao;
	private LayoutInflater mInflater;
	private List<PresentHomeListViewEntity> mData = null;
	/**
	 * Indexed by row position, so the adapter supports at most four rows.
	 */
	int[] bitmaps = new int[] { R.drawable.pre1, R.drawable.pre2, R.drawable.pre3, R.drawable.pre4 };

	private Context mContext;

	public PresentHomeListViewAdapter(Context context, List<PresentHomeListViewEntity> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
		
		reWuDao = new DuanXinFaSongRenWuDao(mContext);

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;

		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_present_home, null);

			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) view.findViewById(R.id.id_name_tv);
			viewHolder.infoTextView = (TextView) view.findViewById(R.id.id_info_tv);
			viewHolder.presentCountTextView = (TextView) view.findViewById(R.id.id_present_count_tv);
			viewHolder.priceTextView = (TextView) view.findViewById(R.id.id_price_tv);
			viewHolder.imgIv = (ImageView) view.findViewById(R.id.id_img_iv);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final PresentHomeListViewEntity item = mData.get(position);
		viewHolder.nameTextView.setText(item.getName());
		viewHolder.infoTextView.setText(item.getInfo());

		// Ids "1" to "4" each choose a title. Any other id keeps this default, which matches id
		// "2".
		String reWuBiaoTi = "生活百科";

		if (item.getId().equals("1")) {
			reWuBiaoTi = "天气预报";
		}

		if (item.getId().equals("2")) {
			reWuBiaoTi = "生活百科";
		}

		if (item.getId().equals("3")) {
			reWuBiaoTi = "那些事儿";
		}

		if (item.getId().equals("4")) {
			reWuBiaoTi = "广东违章提醒";
		}

		// Runs a database query on every bind of every row, including recycled ones.
		List<DuanXinFaSongRenWu> preLinkmans = reWuDao.genJuZiDuanBianLi("RenWuBiaoTi", reWuBiaoTi);

		Map<String, String> m = new HashMap<String, String>();

		// Strips spaces before the duplicate check, so "12 34" and "1234" count as one number.
		for (DuanXinFaSongRenWu d : preLinkmans) {
			if (!m.containsKey(d.getMuBiaoShouJiHaoMa().replace(" ", ""))) {
				m.put(d.getMuBiaoShouJiHaoMa().replace(" ", ""), "");
			}
		}

		int coun = 0;

		/**
		 * 广东违章提醒
		 * */
		if (item.getId().equals("4")) {
			// Only for id "4": the count is rows from this query whose num15 equals "1". The
			// DAO-based map above is not shown for this row.
			List<Linkman> preLinkmans1 = DB_Constant.getInstance(mContext).getAlldata3(item.getId());

			for (int i = 0; i < preLinkmans1.size(); i++) {
				if (preLinkmans1.get(i).getnum15().equals("1")) {
					coun++;
				}
			}

			viewHolder.presentCountTextView.setText(coun + "");
		} else {
			viewHolder.presentCountTextView.setText(m.size() + "");
		}

		// A price of "0" shows a free label. Any other price is wrapped in parentheses with a
		// per-year unit.
		if (item.getPrice().equals("0")) {
			viewHolder.priceTextView.setText("（免费）");
		} else {
			viewHolder.priceTextView.setText("(" + item.getPrice() + "元/年)");
		}

		// Throws ArrayIndexOutOfBoundsException for position 4 or above, since the array holds
		// four images.
		viewHolder.imgIv.setBackgroundResource(bitmaps[position]);

		return view;
	}

	/**
	 * Returns null for null input. Otherwise it draws an opaque red rounded rectangle with a
	 * 10-pixel radius on a transparent ARGB_8888 bitmap of the same size, then draws the source
	 * with SRC_IN. Only source pixels inside the rectangle survive, and the red serves purely as
	 * the mask, never showing in the result.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffff0000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 10;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * View holder stored in the row's tag so recycled rows skip the view lookups.
	 */
	class ViewHolder {
		private TextView nameTextView;
		private TextView infoTextView;
		private TextView presentCountTextView;
		private TextView priceTextView;
		private ImageView imgIv;

	}

}
