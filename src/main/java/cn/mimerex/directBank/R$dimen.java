/*
 * Gives nine dimension resources ids 0x7f060000 to 0x7f060008: the text sizes take 0 to 2, the
 * margins 3 to 6 and the padding entries 7 and 8.
 */
package cn.mimerex.directBank;

public final class R$dimen {
	public static final int largeTextSize=0x7f060002;
	public static final int marginLeft=0x7f060005;
	public static final int marginRight=0x7f060006;
	public static final int marginTop10=0x7f060004;
	public static final int marginTop5=0x7f060003;
	public static final int normalTextSize=0x7f060001;
	public static final int padding=0x7f060007;
	public static final int padding10=0x7f060008;
	public static final int smallTextSize=0x7f060000;
}
