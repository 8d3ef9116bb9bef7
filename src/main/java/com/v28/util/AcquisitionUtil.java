/*
 * Uploads locally collected event records to common.Config.IpAcquisition, one group per user.
 * ShiJianCaiJiDao supplies the records grouped in a map, and Func.setPost_data posts each group. A
 * user's rows are deleted only after their post succeeds, so groups that fail stay stored for the
 * next call.
 */
package com.v28.util;

import android.content.Context;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;

import common.Func;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户行为统计
 */
public class AcquisitionUtil {

	private List<ShiJianCaiJi> list = new ArrayList<ShiJianCaiJi>();
	private static String url = "";

	private ShiJianCaiJiDao db = null;

	private Map<String, List<ShiJianCaiJi>> map = null;

	public AcquisitionUtil(Context context) {
		db = new ShiJianCaiJiDao(context);
	}

	/**
	 * 统计上传
	 */
	public void statisticsUpload() {
		list.clear();
		list = db.selectByTag();

		map = db.selectByGroup();

		// 数据采集-上传统计
		url = common.Config.IpAcquisition;

		// An exception in any group ends the loop, so the groups after it wait for the next call.
		try {
			for (Map.Entry<String, List<ShiJianCaiJi>> entry : map.entrySet()) {
				// 按用户分组上传,成功后删除该用户的记录
				List<ShiJianCaiJi> lt = entry.getValue();
				if (Func.setPost_data(url, lt)) {
					// The user id comes from the group's first record, so each group must be
					// non-empty.
					db.deleteByUserId(lt.get(0).getUserId());
					System.out.println("上传成功.................");
				} else {
					System.out.println("上传失败.....................");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
