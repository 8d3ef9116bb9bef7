package adapter;

import android.content.Context;

import com.v2.adapter.V2DialogAdapter;

import java.util.Arrays;

/**
 * 对话框列表适配器，与 V2DialogAdapter 相同，数据是字符串数组。
 */
public class DialogAdapter extends V2DialogAdapter {

	public DialogAdapter(Context context, String[] listData) {
		super(context, Arrays.asList(listData));
	}
}
