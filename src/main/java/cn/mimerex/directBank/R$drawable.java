/*
 * Assigns each drawable resource name an int id under the 0x7f02 prefix. Unlike the color and view
 * id tables, the values here rise by one in the same order as the sorted names, from
 * account_selected at 0x7f020000 to white_background at 0x7f0200a9, 170 entries with no gaps. An
 * Android call that takes a drawable resource id needs one of these values; an id from another
 * table, such as a view id, names a different resource or none.
 */
package cn.mimerex.directBank;

public final class R$drawable {
	public static final int account_selected=0x7f020000;
	public static final int anim_login=0x7f020001;
	/**
	 * Because ids follow name order, applyfour 0x02 comes before applyone 0x03, applythree 0x04
	 * and applytwo 0x05; the word in a name says nothing about the id's place.
	 */
	public static final int applyfour=0x7f020002;
	public static final int applyone=0x7f020003;
	public static final int applythree=0x7f020004;
	public static final int applytwo=0x7f020005;
	public static final int ba_index=0x7f020006;
	public static final int bank_img=0x7f020007;
	public static final int bank_logo=0x7f020008;
	public static final int bank_normal=0x7f020009;
	public static final int bank_selected=0x7f02000a;
	public static final int bank_wel_img=0x7f02000b;
	public static final int bg_transparent=0x7f02000c;
	public static final int bk=0x7f02000d;
	public static final int blue_button_bg=0x7f02000e;
	public static final int bottomstep_ebank=0x7f02000f;
	public static final int btn_large_background=0x7f020010;
	public static final int btn_left_background=0x7f020011;
	public static final int btn_left_normal=0x7f020012;
	public static final int btn_next=0x7f020013;
	public static final int btn_right_background=0x7f020014;
	public static final int btn_right_normal=0x7f020015;
	public static final int btn_unenable=0x7f020016;
	public static final int button_function=0x7f020017;
	public static final int camera=0x7f020018;
	public static final int camera_word=0x7f020019;
	public static final int card_corner=0x7f02001a;
	public static final int center_button=0x7f02001b;
	/**
	 * checkbox here is 0x7f02001c, while R$id.checkbox is 0x7f090067; the shared name does not
	 * make the ids interchangeable, so using one as an image and looking up a view with it reach
	 * different things.
	 */
	public static final int checkbox=0x7f02001c;
	public static final int circle_normal=0x7f02001d;
	public static final int circle_selected=0x7f02001e;
	public static final int clear=0x7f02001f;
	public static final int comm_cutline=0x7f020020;
	public static final int credit_feature_background=0x7f020021;
	public static final int credit_object_background=0x7f020022;
	/**
	 * creditcard1 to creditcard6 take consecutive ids 0x7f020023 to 0x7f020028, so here suffix
	 * order and id order agree; for example creditcard4 is 0x7f020023 plus 3, which is 0x7f020026.
	 */
	public static final int creditcard1=0x7f020023;
	public static final int creditcard2=0x7f020024;
	public static final int creditcard3=0x7f020025;
	public static final int creditcard4=0x7f020026;
	public static final int creditcard5=0x7f020027;
	public static final int creditcard6=0x7f020028;
	public static final int dialog_btn_bg=0x7f020029;
	public static final int dialog_dxm=0x7f02002a;
	public static final int dot_selector=0x7f02002b;
	public static final int down=0x7f02002c;
	public static final int editbackground=0x7f02002d;
	public static final int favorite_complete=0x7f02002e;
	public static final int favorite_img=0x7f02002f;
	public static final int favorite_normal=0x7f020030;
	public static final int favorite_selected=0x7f020031;
	public static final int go=0x7f020032;
	/**
	 * guide1 to guide4 run from 0x7f020033 to 0x7f020036 in suffix order.
	 */
	public static final int guide1=0x7f020033;
	public static final int guide2=0x7f020034;
	public static final int guide3=0x7f020035;
	public static final int guide4=0x7f020036;
	public static final int head1=0x7f020037;
	public static final int head2=0x7f020038;
	/**
	 * head_back 0x7f020039 and icon_head_back 0x7f02004b are two drawables, and R$id.head_back
	 * 0x7f090114 is a view id with the same name in another table.
	 */
	public static final int head_back=0x7f020039;
	public static final int head_logo=0x7f02003a;
	/**
	 * home_bottom_def1 to home_bottom_def3 are 0x7f02003b to 0x7f02003d, just ahead of
	 * home_list_bg at 0x7f02003e.
	 */
	public static final int home_bottom_def1=0x7f02003b;
	public static final int home_bottom_def2=0x7f02003c;
	public static final int home_bottom_def3=0x7f02003d;
	public static final int home_list_bg=0x7f02003e;
	public static final int home_normal=0x7f02003f;
	public static final int home_product_enter_img=0x7f020040;
	public static final int home_product_title=0x7f020041;
	public static final int home_selected=0x7f020042;
	public static final int home_vp_def=0x7f020043;
	public static final int ic_launcher=0x7f020044;
	public static final int icon_add=0x7f020045;
	public static final int icon_avail_draw=0x7f020046;
	public static final int icon_bg=0x7f020047;
	public static final int icon_bindcard=0x7f020048;
	public static final int icon_def=0x7f020049;
	public static final int icon_female=0x7f02004a;
	public static final int icon_head_back=0x7f02004b;
	public static final int icon_home=0x7f02004c;
	public static final int icon_input_pwd=0x7f02004d;
	public static final int icon_input_pwd_dot=0x7f02004e;
	public static final int icon_male=0x7f02004f;
	public static final int icon_myassets_draw=0x7f020050;
	public static final int icon_password_draw=0x7f020051;
	public static final int icon_prompt=0x7f020052;
	public static final int icon_rank_asc=0x7f020053;
	public static final int icon_rank_desc=0x7f020054;
	public static final int icon_rank_normal=0x7f020055;
	public static final int icon_result=0x7f020056;
	public static final int icon_username_draw=0x7f020057;
	public static final int icon_verify_draw=0x7f020058;
	/**
	 * The default and green variants are adjacent ids, 0x7f020059 and 0x7f02005a.
	 */
	public static final int indicator_code_lock_point_area_default_holo=0x7f020059;
	public static final int indicator_code_lock_point_area_green_holo=0x7f02005a;
	public static final int inputalert=0x7f02005b;
	public static final int item_delete=0x7f02005c;
	/**
	 * jl_suixincun 0x5d, jl_wuhuicun 0x5e and jl_yuexiangcun 0x5f follow one another here, while
	 * the R$id names with the same endings, iv_suixincun 0x33, iv_yuexiangcun 0x34 and iv_wuhuicun
	 * 0x35, come in a different order.
	 */
	public static final int jl_suixincun=0x7f02005d;
	public static final int jl_wuhuicun=0x7f02005e;
	public static final int jl_yuexiangcun=0x7f02005f;
	public static final int launch=0x7f020060;
	public static final int leave_out=0x7f020061;
	public static final int left_background=0x7f020062;
	public static final int line=0x7f020063;
	public static final int loading_icon=0x7f020064;
	public static final int loan_jl=0x7f020065;
	public static final int loan_pt=0x7f020066;
	public static final int login_background=0x7f020067;
	public static final int login_edit_bg=0x7f020068;
	public static final int login_edittext=0x7f020069;
	public static final int login_input_background=0x7f02006a;
	public static final int login_or_line=0x7f02006b;
	public static final int login_password=0x7f02006c;
	public static final int login_top_icon=0x7f02006d;
	public static final int login_user=0x7f02006e;
	public static final int login_verify=0x7f02006f;
	public static final int logout_btn=0x7f020070;
	public static final int main_new=0x7f020071;
	public static final int me_kefu=0x7f020072;
	public static final int menu_in=0x7f020073;
	public static final int menu_list_item_arrow=0x7f020074;
	public static final int mmgl=0x7f020075;
	public static final int more_normal=0x7f020076;
	public static final int more_selected=0x7f020077;
	public static final int mxcx=0x7f020078;
	public static final int my_bg_getcash=0x7f020079;
	public static final int my_bg_recharge=0x7f02007a;
	public static final int navigation=0x7f02007b;
	public static final int normal=0x7f02007c;
	public static final int notice=0x7f02007d;
	public static final int orange_background=0x7f02007e;
	public static final int password_left=0x7f02007f;
	public static final int product_rb_background=0x7f020080;
	public static final int product_rb_checked=0x7f020081;
	public static final int product_rb_normal=0x7f020082;
	public static final int rb_round_background=0x7f020083;
	/**
	 * register_topfirst, register_topsecond and register_topthird are 0x84, 0x85 and 0x86; here
	 * the sorted names happen to match first, second, third.
	 */
	public static final int register_topfirst=0x7f020084;
	public static final int register_topsecond=0x7f020085;
	public static final int register_topthird=0x7f020086;
	public static final int result_bg=0x7f020087;
	public static final int rm_login_img=0x7f020088;
	public static final int rx_01=0x7f020089;
	public static final int scan_img=0x7f02008a;
	public static final int selected=0x7f02008b;
	public static final int small_blue_btn=0x7f02008c;
	public static final int spinner_bg=0x7f02008d;
	public static final int splash=0x7f02008e;
	/**
	 * step1 to step3 sit at 0x7f02008f to 0x7f020091, right after splash at 0x7f02008e.
	 */
	public static final int step1=0x7f02008f;
	public static final int step2=0x7f020090;
	public static final int step3=0x7f020091;
	public static final int tab_background=0x7f020092;
	public static final int tab_bottom_bg=0x7f020093;
	public static final int tab_bottom_line=0x7f020094;
	/**
	 * Each tab image has a plain and a _normal entry with adjacent ids, for example tab_home 0x95
	 * and tab_home_normal 0x96, or tab_my 0x99 and tab_my_normal 0x9a.
	 */
	public static final int tab_home=0x7f020095;
	public static final int tab_home_normal=0x7f020096;
	public static final int tab_more=0x7f020097;
	public static final int tab_more_normal=0x7f020098;
	public static final int tab_my=0x7f020099;
	public static final int tab_my_normal=0x7f02009a;
	public static final int tab_product=0x7f02009b;
	public static final int tab_product_normal=0x7f02009c;
	public static final int title_back=0x7f02009d;
	public static final int title_bg=0x7f02009e;
	public static final int type_gpx=0x7f02009f;
	public static final int type_hhx=0x7f0200a0;
	public static final int type_zqx=0x7f0200a1;
	public static final int unionpay=0x7f0200a2;
	/**
	 * user_no 0xa3 and user_yes 0xa4 are neighbours only through name order; code choosing between
	 * them has to name the field, since neither value is derived from the other.
	 */
	public static final int user_no=0x7f0200a3;
	public static final int user_yes=0x7f0200a4;
	public static final int username_left=0x7f0200a5;
	public static final int username_right=0x7f0200a6;
	public static final int vericode_center=0x7f0200a7;
	public static final int vericode_left=0x7f0200a8;
	/**
	 * white_background, 0x7f0200a9, is the last and highest drawable id; 0xa9 is 169, so ids 0 to
	 * 169 cover all 170 fields.
	 */
	public static final int white_background=0x7f0200a9;
}
