package client;

/**
 * 定时短信（表 data5）的一行，字段与 Linkman 的 num1..num16 相同。
 */
public class Mess extends Linkman {

	/** num1..num4 */
	public Mess(String num1, String num2, String num3, String num4) {
		super(num1, num2, num3, num4, "", "", "", "", "", "", "", "", "", "", "", "");
	}

	/** num1..num16 */
	public Mess(String num1, String num2, String num3, String num4, String num5, String num6, String num7, String num8, String num9, String num10, String num11, String num12,
			String num13, String num14, String num15, String num16) {
		super(num1, num2, num3, num4, num5, num6, num7, num8, num9, num10, num11, num12, num13, num14, num15, num16);
	}
}
