/*
 * Gives each layout resource an int id under the 0x7f03 prefix; the values rise by one in sorted
 * name order, from auth_bindcard at 0x7f030000 to wz_dialog_phone at 0x7f030043, 68 entries with
 * no gaps. Such an id is what setContentView or a LayoutInflater takes, and it cannot stand in for
 * a view id of the same name in R$id.
 */
package cn.mimerex.directBank;

public final class R$layout {
	public static final int auth_bindcard=0x7f030000;
	public static final int auth_change_bind_card=0x7f030001;
	public static final int auth_change_phone=0x7f030002;
	public static final int auth_change_phone_confirm=0x7f030003;
	public static final int auth_common_password_update=0x7f030004;
	public static final int auth_credit_card_apply_main=0x7f030005;
	/**
	 * auth_enchashment1 and 2, auth_recharge1 and 2, and auth_register_1 to 3 each take
	 * consecutive ids: 0x06 to 0x07, 0x0c to 0x0d and 0x0e to 0x10.
	 */
	public static final int auth_enchashment1=0x7f030006;
	public static final int auth_enchashment2=0x7f030007;
	public static final int auth_intell_finance=0x7f030008;
	public static final int auth_loan=0x7f030009;
	public static final int auth_log_off=0x7f03000a;
	public static final int auth_login=0x7f03000b;
	public static final int auth_recharge1=0x7f03000c;
	public static final int auth_recharge2=0x7f03000d;
	public static final int auth_register_1=0x7f03000e;
	public static final int auth_register_2=0x7f03000f;
	public static final int auth_register_3=0x7f030010;
	public static final int auth_retrieve_password_confirm=0x7f030011;
	public static final int auth_retrieve_password_set=0x7f030012;
	public static final int auth_tradepw=0x7f030013;
	public static final int auth_trans_password_reset=0x7f030014;
	public static final int bindcard_item=0x7f030015;
	public static final int common_head=0x7f030016;
	public static final int common_result=0x7f030017;
	/**
	 * credit_card1 to credit_card4 are 0x18 to 0x1b; credit_card_introduce, credit_card_item and
	 * credit_card_protocal follow at 0x1c to 0x1e because their names sort after the digits.
	 */
	public static final int credit_card1=0x7f030018;
	public static final int credit_card2=0x7f030019;
	public static final int credit_card3=0x7f03001a;
	public static final int credit_card4=0x7f03001b;
	public static final int credit_card_introduce=0x7f03001c;
	public static final int credit_card_item=0x7f03001d;
	public static final int credit_card_protocal=0x7f03001e;
	/**
	 * The layout csii_page is 0x7f03001f; R$id.csii_page 0x7f0900ba is a view with the same name.
	 */
	public static final int csii_page=0x7f03001f;
	public static final int home_menu_grid=0x7f030020;
	public static final int layout_aboutus=0x7f030021;
	public static final int layout_announ_detail=0x7f030022;
	public static final int layout_guide=0x7f030023;
	public static final int layout_password_with_dot=0x7f030024;
	public static final int layout_rank=0x7f030025;
	public static final int layout_version=0x7f030026;
	public static final int listview_use=0x7f030027;
	public static final int loading_layout=0x7f030028;
	public static final int my_listview_adapter_item=0x7f030029;
	public static final int popup_register_protocal=0x7f03002a;
	public static final int product_arrange_listview_item=0x7f03002b;
	public static final int product_fund_listview_item=0x7f03002c;
	public static final int register_protocal=0x7f03002d;
	public static final int spinner_simple_item=0x7f03002e;
	public static final int ui_custom_layout=0x7f03002f;
	public static final int ui_fav_list_item=0x7f030030;
	/**
	 * The ui_fg_tab_ layouts bank, home, intell_finance, list, more, my, product, product_arrange
	 * and product_fund run from 0x31 to 0x39 in that order.
	 */
	public static final int ui_fg_tab_bank=0x7f030031;
	public static final int ui_fg_tab_home=0x7f030032;
	public static final int ui_fg_tab_intell_finance=0x7f030033;
	public static final int ui_fg_tab_list=0x7f030034;
	public static final int ui_fg_tab_more=0x7f030035;
	public static final int ui_fg_tab_my=0x7f030036;
	public static final int ui_fg_tab_product=0x7f030037;
	public static final int ui_fg_tab_product_arrange=0x7f030038;
	public static final int ui_fg_tab_product_fund=0x7f030039;
	public static final int ui_gv_item=0x7f03003a;
	public static final int ui_head_layout=0x7f03003b;
	public static final int ui_home_product_item=0x7f03003c;
	public static final int ui_layout_main=0x7f03003d;
	public static final int ui_tablayout=0x7f03003e;
	public static final int use_item=0x7f03003f;
	public static final int view_base_dialog=0x7f030040;
	public static final int view_unionpay=0x7f030041;
	/**
	 * web_layout 0x7f030042 is a different number from the view id R$id.webview 0x7f090123.
	 */
	public static final int web_layout=0x7f030042;
	public static final int wz_dialog_phone=0x7f030043;
}
