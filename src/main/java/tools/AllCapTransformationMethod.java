package tools;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入的小写字母显示为大写 (车牌号输入框)
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

	private static final char[] lower = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return lower;
	}

	@Override
	protected char[] getReplacement() {
		return upper;
	}
}
