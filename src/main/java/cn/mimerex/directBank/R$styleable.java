/*
 * Lists the six R$attr ids for GestureLockViewGroup in ascending order; each index constant is
 * that attribute's array slot, so GestureLockViewGroup_count = 4 picks 0x7f010004, which is
 * R$attr.count.
 */
package cn.mimerex.directBank;

public final class R$styleable {
	public static final int[] GestureLockViewGroup = { 0x7f010000, 0x7f010001,
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
	public static final int GestureLockViewGroup_color_finger_on = 2;
	public static final int GestureLockViewGroup_color_finger_up = 3;
	public static final int GestureLockViewGroup_color_no_finger_inner_circle = 0;
	public static final int GestureLockViewGroup_color_no_finger_outer_circle = 1;
	public static final int GestureLockViewGroup_count = 4;
	public static final int GestureLockViewGroup_tryTimes = 5;
}
