package client;

/**
 * 短信签名（表 data4 中类型 "1" 的行：num1 类型、num2 签名、num3、num4）。
 */
public class Sign {

	private String num1;
	/** 签名 */
	private String signname;
	private String num3;
	private String num4;

	public Sign(String num1, String signname, String num3, String num4) {
		this.num1 = num1;
		this.signname = signname;
		this.num3 = num3;
		this.num4 = num4;
	}

	public String getsignname() {
		return signname;
	}
}
