/*
 * Gives view ids their int values under the 0x7f09 prefix, from ll_content at 0x7f090000 up to
 * me_call_other at 0x7f090126. The fields are sorted by name but the values are not, so the list
 * order says nothing about which view got which number. On Android, findViewById takes ids of this
 * kind; a value taken from R$drawable or R$layout, even under the same name, will not match. As
 * compile-time constants these values are inlined into every class that reads them.
 */
package cn.mimerex.directBank;

public final class R$id {
	public static final int background=0x7f0900da;
	public static final int bt_click_mess=0x7f09007f;
	/**
	 * bt_next 0x7f090096 and btn_next 0x7f090010 are two different ids one letter apart; using the
	 * wrong one makes a lookup return null or another view.
	 */
	public static final int bt_next=0x7f090096;
	public static final int btn_apply=0x7f0900b7;
	public static final int btn_back=0x7f09007b;
	public static final int btn_card_xy=0x7f0900b9;
	public static final int btn_change=0x7f090002;
	public static final int btn_confirm=0x7f090052;
	public static final int btn_enter=0x7f0900cb;
	public static final int btn_exit=0x7f0900f8;
	public static final int btn_handler=0x7f090021;
	public static final int btn_login=0x7f090045;
	public static final int btn_next=0x7f090010;
	public static final int btn_register=0x7f090044;
	public static final int btn_scan_back=0x7f090087;
	public static final int btn_scan_front=0x7f09001d;
	public static final int btn_scan_reverse=0x7f09001f;
	public static final int btn_submit=0x7f090022;
	public static final int btn_toLogin=0x7f09006a;
	public static final int btn_upload=0x7f090088;
	public static final int btn_verify=0x7f09000d;
	public static final int cb_remember_username=0x7f090043;
	/**
	 * As a view id checkbox is 0x7f090067, not the drawable R$drawable.checkbox 0x7f02001c.
	 */
	public static final int checkbox=0x7f090067;
	public static final int confirm_password=0x7f090072;
	public static final int content_frame=0x7f09011a;
	/**
	 * csii_page 0x7f0900ba shares its name with the layout R$layout.csii_page 0x7f03001f;
	 * inflating needs the layout value, finding a view inside it needs this one.
	 */
	public static final int csii_page=0x7f0900ba;
	public static final int dialog_hint_title=0x7f09006f;
	public static final int dialog_trade_pwEt=0x7f0900cd;
	public static final int endPage=0x7f0900be;
	public static final int et_ID_card=0x7f090080;
	public static final int et_addr=0x7f09005a;
	public static final int et_address=0x7f090093;
	public static final int et_bind_card=0x7f090003;
	public static final int et_cardno=0x7f090060;
	public static final int et_certificate_date=0x7f090055;
	public static final int et_certificate_num=0x7f09001a;
	public static final int et_client_name=0x7f090054;
	public static final int et_company_addr=0x7f09008e;
	public static final int et_company_name=0x7f09008d;
	public static final int et_credit_username=0x7f090089;
	public static final int et_email=0x7f090057;
	public static final int et_lingka_address=0x7f0900b1;
	public static final int et_name=0x7f09006c;
	/**
	 * et_phonenumber 0x56, et_new_phonenumber 0x18 and et_phone 0x7e are three different views;
	 * similar names do not share or order ids.
	 */
	public static final int et_new_phonenumber=0x7f090018;
	public static final int et_phone=0x7f09007e;
	public static final int et_phone1=0x7f090094;
	public static final int et_phone2=0x7f090095;
	public static final int et_phonenumber=0x7f090056;
	public static final int et_pinyin=0x7f09008a;
	/**
	 * et_tgrId 0xb2 and et_tjrId 0xb3 are adjacent and differ by one letter, so a wrong letter
	 * picks the other view without any error.
	 */
	public static final int et_tgrId=0x7f0900b2;
	public static final int et_tjrId=0x7f0900b3;
	public static final int et_trans_money=0x7f09002f;
	public static final int et_tuijianren=0x7f090058;
	public static final int et_unit_address=0x7f0900a3;
	public static final int et_unit_age=0x7f09009f;
	public static final int et_unit_name=0x7f090097;
	public static final int et_unit_phone1=0x7f090099;
	public static final int et_unit_phone2=0x7f09009a;
	public static final int et_unit_section=0x7f090098;
	public static final int et_unit_year_income=0x7f0900a0;
	public static final int et_username=0x7f09003b;
	public static final int et_verify_code=0x7f09003f;
	public static final int et_verify_info=0x7f09000c;
	public static final int et_zs_name=0x7f0900a4;
	public static final int et_zs_phone=0x7f0900a6;
	public static final int favorite_item_ll=0x7f0900ee;
	/**
	 * favoritey_item_icon is spelled differently from the favority_item_ fields at 0xf0 to 0xf2
	 * and from favorite_item_ll at 0xee, though the five ids are consecutive; code must use each
	 * name exactly as written.
	 */
	public static final int favoritey_item_icon=0x7f0900ef;
	public static final int favority_item_arrow=0x7f0900f2;
	public static final int favority_item_flag=0x7f0900f1;
	public static final int favority_item_name=0x7f0900f0;
	/**
	 * firstPage 0xbb, lastPage 0xbc, nextPage 0xbd, endPage 0xbe, record_number 0xbf and pages
	 * 0xc0 are consecutive, right after csii_page 0xba, though the name sort scatters them through
	 * this list.
	 */
	public static final int firstPage=0x7f0900bb;
	public static final int gridView=0x7f0900c1;
	public static final int gv_item_del=0x7f090112;
	public static final int gv_item_icon=0x7f090110;
	public static final int gv_item_name=0x7f090111;
	/**
	 * gv_item_rl 0x10f, gv_item_icon 0x110, gv_item_name 0x111 and gv_item_del 0x112 are
	 * consecutive, with mainhead_rl 0x113 and head_back 0x114 right after.
	 */
	public static final int gv_item_rl=0x7f09010f;
	/**
	 * head_back 0x7f090114 is the view id; R$drawable.head_back 0x7f020039 is an image with the
	 * same name.
	 */
	public static final int head_back=0x7f090114;
	public static final int head_btn_complete=0x7f090078;
	public static final int home_content_vp=0x7f09011b;
	public static final int home_menu_gv=0x7f0900f5;
	public static final int home_notice_vp=0x7f0900f3;
	public static final int iv_arrange_hot=0x7f0900e6;
	public static final int iv_back=0x7f090086;
	public static final int iv_credit_card=0x7f0900b4;
	/**
	 * iv_front 0x1c, btn_scan_front 0x1d, iv_reverse 0x1e, btn_scan_reverse 0x1f, iv_handler 0x20
	 * and btn_handler 0x21 form one run of consecutive ids, each iv_ field one below its btn_
	 * field.
	 */
	public static final int iv_front=0x7f09001c;
	public static final int iv_handler=0x7f090020;
	public static final int iv_head_back=0x7f090075;
	public static final int iv_head_home=0x7f090079;
	public static final int iv_head_logo=0x7f090076;
	public static final int iv_icon_login=0x7f090039;
	/**
	 * iv_input_one through iv_input_six hold consecutive ids in word order, one 0xcf, two 0xd0,
	 * three 0xd1, four 0xd2, five 0xd3, six 0xd4, although the name sort shows five, four, one,
	 * six, three, two; ll_password_front at 0xce comes just before them.
	 */
	public static final int iv_input_five=0x7f0900d3;
	public static final int iv_input_four=0x7f0900d2;
	public static final int iv_input_one=0x7f0900cf;
	public static final int iv_input_six=0x7f0900d4;
	public static final int iv_input_three=0x7f0900d1;
	public static final int iv_input_two=0x7f0900d0;
	public static final int iv_jl=0x7f090036;
	public static final int iv_line_bankouter=0x7f090009;
	public static final int iv_line_bankway=0x7f0900a8;
	public static final int iv_line_city=0x7f0900ae;
	public static final int iv_line_company=0x7f09008b;
	public static final int iv_line_identify=0x7f090084;
	public static final int iv_line_password=0x7f09004e;
	public static final int iv_line_pro=0x7f0900ab;
	public static final int iv_line_qukuan=0x7f090062;
	public static final int iv_line_recharge=0x7f09004b;
	public static final int iv_line_sqway=0x7f090081;
	public static final int iv_line_verify=0x7f090041;
	public static final int iv_lv_icon=0x7f0900db;
	public static final int iv_my_head_pic=0x7f0900f9;
	public static final int iv_product_fund_type=0x7f0900ec;
	public static final int iv_pt=0x7f090037;
	public static final int iv_reverse=0x7f09001e;
	/**
	 * iv_suixincun 0x33, iv_yuexiangcun 0x34 and iv_wuhuicun 0x35 are followed by iv_jl 0x36 and
	 * iv_pt 0x37 in one block.
	 */
	public static final int iv_suixincun=0x7f090033;
	public static final int iv_unionpay=0x7f090122;
	public static final int iv_verify=0x7f090040;
	public static final int iv_wuhuicun=0x7f090035;
	public static final int iv_yuexiangcun=0x7f090034;
	public static final int lastPage=0x7f0900bc;
	public static final int listView_myaccount_list=0x7f0900d9;
	public static final int listview=0x7f0900ed;
	public static final int ll_account=0x7f0900fd;
	public static final int ll_availbal=0x7f090048;
	public static final int ll_bank_way=0x7f0900a9;
	public static final int ll_bankinner=0x7f090007;
	public static final int ll_bankouter=0x7f09000a;
	public static final int ll_company=0x7f09008c;
	public static final int ll_contact_us=0x7f0900c5;
	/**
	 * ll_content holds the lowest view id, 0x7f090000, followed by lv_my_bind_card 0x01 and
	 * btn_change 0x02.
	 */
	public static final int ll_content=0x7f090000;
	public static final int ll_identify=0x7f090085;
	public static final int ll_login_input=0x7f09003a;
	public static final int ll_name=0x7f0900fa;
	public static final int ll_new=0x7f090017;
	public static final int ll_old=0x7f090015;
	public static final int ll_other_city=0x7f0900af;
	public static final int ll_other_pro=0x7f0900ac;
	public static final int ll_password_front=0x7f0900ce;
	public static final int ll_phone=0x7f090050;
	public static final int ll_qukuan=0x7f090063;
	public static final int ll_recharge_way=0x7f09004a;
	public static final int ll_sqway=0x7f090082;
	public static final int ll_trans_password=0x7f09004f;
	public static final int ll_verify=0x7f09003d;
	public static final int ll_verify_prompt=0x7f09000e;
	public static final int ll_version=0x7f0900c4;
	/**
	 * login_password1 0x1b and login_password2 0x59 are far apart despite the shared stem, so
	 * neither id can be reached from the other by adding a fixed step.
	 */
	public static final int login_password1=0x7f09001b;
	public static final int login_password2=0x7f090059;
	public static final int login_verify_layout2=0x7f09003e;
	public static final int lv_credit_card=0x7f09002a;
	public static final int lv_my_bind_card=0x7f090001;
	public static final int main_left_ll=0x7f090038;
	public static final int mainhead_rl=0x7f090113;
	/**
	 * me_call_zj 0x124, me_call_sh 0x125 and me_call_other 0x126 hold the three highest view ids;
	 * me_call_other is the top of the range.
	 */
	public static final int me_call_other=0x7f090126;
	public static final int me_call_sh=0x7f090125;
	public static final int me_call_zj=0x7f090124;
	public static final int more_menu=0x7f0900f7;
	public static final int new_password=0x7f090071;
	public static final int nextPage=0x7f0900bd;
	public static final int page=0x7f09010d;
	public static final int pages=0x7f0900c0;
	public static final int password=0x7f090070;
	public static final int pe_bankinner_password=0x7f090008;
	public static final int pe_bankouter_pwd=0x7f09000b;
	public static final int pe_confirm_login_password=0x7f090028;
	public static final int pe_new_login_password=0x7f090026;
	/**
	 * pe_old_login_password 0x24, pe_new_login_password 0x26 and pe_confirm_login_password 0x28
	 * alternate with tv_old 0x23, tv_new 0x25 and tv_new_confirm 0x27, so each pe_ id is one above
	 * the tv_ field just before it.
	 */
	public static final int pe_old_login_password=0x7f090024;
	public static final int pe_trans_pwd=0x7f090032;
	public static final int peet_password=0x7f09003c;
	public static final int product_arrange_lv=0x7f09010c;
	public static final int product_content_vp=0x7f09010a;
	public static final int product_fund_lv=0x7f09010e;
	public static final int product_item_enter=0x7f090119;
	public static final int product_item_hint=0x7f090118;
	public static final int product_item_icon=0x7f090116;
	/**
	 * product_item_ll 0x115, product_item_icon 0x116, product_item_name 0x117, product_item_hint
	 * 0x118 and product_item_enter 0x119 run in that order, then content_frame 0x11a and
	 * home_content_vp 0x11b.
	 */
	public static final int product_item_ll=0x7f090115;
	public static final int product_item_name=0x7f090117;
	public static final int product_tab_rg=0x7f090106;
	public static final int public_notice_vieww=0x7f0900f4;
	public static final int qukuan_password=0x7f090064;
	/**
	 * radio_1 to radio_3 are 0x107 to 0x109, but radio_4 is 0x11d, next to tab_radiogroup 0x11c,
	 * so radio_1 plus 3 is not radio_4.
	 */
	public static final int radio_1=0x7f090107;
	public static final int radio_2=0x7f090108;
	public static final int radio_3=0x7f090109;
	public static final int radio_4=0x7f09011d;
	public static final int radiogroup=0x7f0900cc;
	public static final int rankView=0x7f09010b;
	public static final int rb1=0x7f090012;
	public static final int rb2=0x7f090013;
	public static final int record_number=0x7f0900bf;
	public static final int rg=0x7f090011;
	public static final int rl_popwin=0x7f09007c;
	public static final int scrollView=0x7f090053;
	public static final int spin_admin_grade=0x7f09009d;
	public static final int spin_banksite=0x7f0900aa;
	public static final int spin_city=0x7f090092;
	public static final int spin_education=0x7f090090;
	public static final int spin_job=0x7f09009c;
	public static final int spin_lkjg=0x7f0900b0;
	public static final int spin_marriage=0x7f09008f;
	public static final int spin_open_bank_city=0x7f09005c;
	public static final int spin_open_banksite=0x7f09005d;
	public static final int spin_pro=0x7f0900ad;
	/**
	 * spin_province 0x91 comes just before spin_city 0x92, and spin_unit_province 0xa1 just before
	 * spin_unit_city 0xa2; in both pairs the province id is one less than the city id.
	 */
	public static final int spin_province=0x7f090091;
	public static final int spin_relation=0x7f0900a7;
	public static final int spin_sqWay=0x7f090083;
	public static final int spin_unit_city=0x7f0900a2;
	public static final int spin_unit_province=0x7f0900a1;
	public static final int spin_work=0x7f09005b;
	public static final int spin_work_type=0x7f09009b;
	public static final int spin_zhicheng=0x7f09009e;
	public static final int spin_zs_relation=0x7f0900a5;
	public static final int tab_list_content=0x7f0900f6;
	public static final int tab_radiogroup=0x7f09011c;
	/**
	 * trade_password1 0x65 and trade_password2 0x66 are adjacent, with qukuan_password 0x64 just
	 * before them, but trade_password itself is 0x6d.
	 */
	public static final int trade_password=0x7f09006d;
	public static final int trade_password1=0x7f090065;
	public static final int trade_password2=0x7f090066;
	public static final int tv_acno=0x7f090073;
	public static final int tv_addr=0x7f0900c6;
	public static final int tv_arrange_cycle=0x7f0900e2;
	public static final int tv_arrange_date=0x7f0900e5;
	public static final int tv_arrange_name=0x7f0900df;
	public static final int tv_arrange_opend=0x7f0900e1;
	public static final int tv_arrange_startdata=0x7f0900e4;
	public static final int tv_arrange_unopen=0x7f0900e3;
	public static final int tv_arrange_yield=0x7f0900e0;
	/**
	 * tv_availBal 0x49 and tv_avail_bal 0x2c differ only in underscore and case; they are separate
	 * views with unrelated ids.
	 */
	public static final int tv_availBal=0x7f090049;
	public static final int tv_avail_bal=0x7f09002c;
	public static final int tv_back=0x7f09006e;
	public static final int tv_bind_card=0x7f090004;
	public static final int tv_cancel=0x7f090120;
	public static final int tv_card_xy=0x7f0900b8;
	public static final int tv_certificate_key=0x7f090019;
	public static final int tv_certificate_num=0x7f09005f;
	public static final int tv_client_name=0x7f09005e;
	public static final int tv_confirm=0x7f090121;
	public static final int tv_confirm_cardno=0x7f090061;
	public static final int tv_content=0x7f0900c9;
	public static final int tv_create_time=0x7f0900c8;
	public static final int tv_credit_object=0x7f0900b6;
	public static final int tv_credit_type=0x7f09007d;
	/**
	 * tv_dianzi_acno 0x2b and tv_dianziacno 0x69 differ only by an underscore and are separate
	 * ids.
	 */
	public static final int tv_dianzi_acno=0x7f09002b;
	public static final int tv_dianziacno=0x7f090069;
	public static final int tv_ecno=0x7f090014;
	public static final int tv_head_title=0x7f090077;
	public static final int tv_lastversion=0x7f0900c3;
	public static final int tv_limit=0x7f09004c;
	public static final int tv_lv_data=0x7f0900dd;
	public static final int tv_lv_go=0x7f0900de;
	public static final int tv_lv_name=0x7f0900dc;
	public static final int tv_message=0x7f09011f;
	public static final int tv_my_account=0x7f0900fe;
	public static final int tv_my_assets=0x7f090102;
	public static final int tv_my_available_balance=0x7f090103;
	public static final int tv_my_bdcard=0x7f0900ff;
	public static final int tv_my_getcash=0x7f090105;
	public static final int tv_my_mxcx=0x7f090100;
	public static final int tv_my_name=0x7f0900fb;
	public static final int tv_my_recharge=0x7f090104;
	public static final int tv_my_zhxq=0x7f090101;
	public static final int tv_name=0x7f09006b;
	public static final int tv_new=0x7f090025;
	public static final int tv_new_confirm=0x7f090027;
	public static final int tv_old=0x7f090023;
	public static final int tv_old_phonenumber=0x7f090016;
	public static final int tv_open_bank=0x7f090005;
	public static final int tv_open_bankname=0x7f090074;
	public static final int tv_owner=0x7f090006;
	public static final int tv_payee_acno=0x7f09002d;
	public static final int tv_payee_bank=0x7f09002e;
	public static final int tv_payer_acno=0x7f090046;
	public static final int tv_payer_bank=0x7f090047;
	public static final int tv_payer_name=0x7f09004d;
	public static final int tv_phone=0x7f090051;
	public static final int tv_product_feature=0x7f0900b5;
	public static final int tv_product_fund_begin_money=0x7f0900ea;
	public static final int tv_product_fund_date=0x7f0900eb;
	public static final int tv_product_fund_name=0x7f0900e7;
	public static final int tv_product_fund_net_value=0x7f0900e8;
	public static final int tv_product_fund_risk_grade=0x7f0900e9;
	public static final int tv_prompt=0x7f090029;
	public static final int tv_protocal=0x7f090068;
	public static final int tv_retrieve_password=0x7f090042;
	public static final int tv_sex=0x7f0900fc;
	/**
	 * tv_sort_all 0xd5, tv_sort_money 0xd6, tv_sort_date 0xd7 and tv_sort_rate 0xd8 follow one
	 * another in that order, unlike the name sort, with listView_myaccount_list at 0xd9 after
	 * them.
	 */
	public static final int tv_sort_all=0x7f0900d5;
	public static final int tv_sort_date=0x7f0900d7;
	public static final int tv_sort_money=0x7f0900d6;
	public static final int tv_sort_rate=0x7f0900d8;
	public static final int tv_state=0x7f09007a;
	public static final int tv_title=0x7f0900c7;
	public static final int tv_trans_money=0x7f090031;
	public static final int tv_trans_money_daxie=0x7f090030;
	public static final int tv_use=0x7f09011e;
	public static final int tv_verify_prompt=0x7f09000f;
	public static final int tv_versioncode=0x7f0900c2;
	public static final int viewpager_splash=0x7f0900ca;
	/**
	 * webview 0x7f090123 is a view id, while R$layout.web_layout is the layout resource
	 * 0x7f030042.
	 */
	public static final int webview=0x7f090123;
}
