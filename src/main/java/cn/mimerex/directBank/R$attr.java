/*
 * Gives ids 0x7f010000 to 0x7f010005 to six custom attributes; R$styleable lists these same ids in
 * that numeric order.
 */
package cn.mimerex.directBank;

public final class R$attr {
	public static final int color_finger_on=0x7f010002;
	public static final int color_finger_up=0x7f010003;
	public static final int color_no_finger_inner_circle=0x7f010000;
	public static final int color_no_finger_outer_circle=0x7f010001;
	public static final int count=0x7f010004;
	public static final int tryTimes=0x7f010005;
}
