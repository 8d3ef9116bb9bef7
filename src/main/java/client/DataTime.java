package client;

/**
 * 某一天的公历、农历日期及距今天数。
 */
public class DataTime {

	/** 公历日期 */
	private String date;
	/** 农历日期 */
	private String launch;
	/** 相隔天数 */
	private String jiange;

	public DataTime(String date, String launch, String jiange) {
		this.date = date;
		this.launch = launch;
		this.jiange = jiange;
	}

	public void setdate(String date) {
		this.date = date;
	}

	public void setlaunch(String launch) {
		this.launch = launch;
	}

	public void setjiange(String jiange) {
		this.jiange = jiange;
	}
}
