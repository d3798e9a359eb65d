/*
 * Holds the int ids of six animation resources, numbered 0x7f040000 to 0x7f040005 in name order,
 * for Android resource lookups.
 */
package cn.mimerex.directBank;

public final class R$anim {
	public static final int down_out=0x7f040000;
	public static final int in_to_left=0x7f040001;
	public static final int in_to_right=0x7f040002;
	public static final int out_to_left=0x7f040003;
	public static final int out_to_right=0x7f040004;
	public static final int up_in=0x7f040005;
}
