/*
 * Turns a weather JSON reply into one Chinese sentence built from the first entry of its results
 * array and the first weather_data entry. The optional index array only adds a UV-strength part. A
 * JSONException at any required step makes the result the fallback text 暂无数据, never a partial
 * sentence, because vDescription is assigned only after a full concatenation.
 */
package com.v2.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 处理天气
 */
public class WeatherDao {

	/**
	 * @param strJson
	 *            数据源 作用：分析JSON数据
	 */
	public static String getWeatherInfo(String strJson) {
		String vDescription = null;
		try {
			JSONObject root = new JSONObject(strJson);

			// 获取详细天气信息
			JSONArray results = root.getJSONArray("results");
			JSONArray index = null;
			// A missing or malformed index is not fatal: any exception here is swallowed and index
			// stays null, which selects the shorter description.
			try {
				index = results.getJSONObject(0).getJSONArray("index");
			} catch (Exception ex) {
				ex.printStackTrace();
				index = null;
			}

			JSONObject weatherData_Offset;
			if (index != null) {

				/** 获取天气描述 */

				JSONArray weatherData = results.getJSONObject(0)
						.getJSONArray("weather_data");
				weatherData_Offset = weatherData.getJSONObject(0);
				// Index needs at least six entries for the UV text; fewer builds the shorter
				// description.
				if (index.length() > 5) {
					// Entry 5 supplies the zs value and entry 4 the des text; an index of six
					// entries uses its last two.
					JSONObject offset4 = index.getJSONObject(4);
					JSONObject offset5 = index.getJSONObject(5);
					vDescription = results.getJSONObject(0).getString(
							"currentCity")
							+ weatherData_Offset.getString("weather")
							+ ",气温"
							+ weatherData_Offset.getString("temperature")
							+ ",风力:" + weatherData_Offset.getString("wind")
							+ "。紫外线强度:" + offset5.getString("zs") + "。"
							+ offset4.getString("des");
				} else {
					vDescription = results.getJSONObject(0).getString(
							"currentCity")
							+ weatherData_Offset.getString("weather")
							+ ",气温"
							+ weatherData_Offset.getString("temperature")
							+ ",风力:" + weatherData_Offset.getString("wind")
							+ "。";
				}
			} else {
				// Same text as the short branch above; a missing currentCity, weather, temperature
				// or wind throws JSONException and yields the fallback.
				JSONArray weatherData = results.getJSONObject(0)
						.getJSONArray("weather_data");
				weatherData_Offset = weatherData.getJSONObject(0);
				vDescription = results.getJSONObject(0).getString(
						"currentCity")
						+ weatherData_Offset.getString("weather")
						+ ",气温"
						+ weatherData_Offset.getString("temperature")
						+ ",风力:" + weatherData_Offset.getString("wind")
						+ "。";
			}

		} catch (JSONException e) {
			vDescription = "暂无数据";
			e.printStackTrace();
		}

		return vDescription;
	}

}
