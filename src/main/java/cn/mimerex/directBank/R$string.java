/*
 * Holds ids 0x7f070000 to 0x7f070002 for the app's three string resources.
 */
package cn.mimerex.directBank;

public final class R$string {
	public static final int app_name=0x7f070000;
	public static final int prompt_login_password_update=0x7f070001;
	public static final int prompt_trans_password_update=0x7f070002;
}
