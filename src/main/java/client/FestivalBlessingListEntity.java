package client;

import com.alvazo.phone.win.R;

/**
 * 节日祝福列表的一行。
 */
public class FestivalBlessingListEntity {

	/** 节日名称 */
	private String festivalBlessing;
	/** 节日日期 */
	private String date;
	/** 距今天数 */
	private String dateCount;
	/** 联系人数 */
	private String count;
	/** 计划数 */
	private String planCount;

	public FestivalBlessingListEntity() {
	}

	public String getFestivalBlessing() {
		return festivalBlessing;
	}

	public void setFestivalBlessing(String festivalBlessing) {
		this.festivalBlessing = festivalBlessing;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDateCount() {
		return dateCount;
	}

	public void setDateCount(String dateCount) {
		this.dateCount = dateCount;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPlanCount() {
		return planCount;
	}

	public void setPlanCount(String planCount) {
		this.planCount = planCount;
	}

	/** 列表中显示的节日图标 */
	public int getImg() {
		return R.drawable.festival;
	}

}
