/*
 * Gives eight style resources ids 0x7f080000 to 0x7f080007; AppBaseTheme and AppTheme take 0 and
 * 1, EditTextStyle 6 and SpinStyle 7.
 */
package cn.mimerex.directBank;

public final class R$style {
	public static final int AppBaseTheme=0x7f080000;
	public static final int AppTheme=0x7f080001;
	public static final int EditTextStyle=0x7f080006;
	public static final int LeftButtonStyle=0x7f080004;
	public static final int LeftNormalTextStyle=0x7f080002;
	public static final int RightButtonStyle=0x7f080005;
	public static final int RightNormalTextStyle=0x7f080003;
	public static final int SpinStyle=0x7f080007;
}
