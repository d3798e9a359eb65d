/*
 * Holds static settings for the home screen: keys that name the home, more, advertisement and
 * favourite menu configuration tables, plus text arrays describing card benefits and target
 * customers. The fields are public and not final, so any code can reassign them at runtime.
 */
package com.lansabex.ui.util;

public class HomeUiConfig {
	//主菜单配置表
	public static String homeMenuListKey = "UI_Home_MenuList";
	//更多菜单配置表
	public static String moreMenuListKey = "UI_MoreMgmt_MenuList";
	//广告栏配置表
	public static String homeAdvertisementListKey = "UI_Home_AdvertisementList";
	//我的收藏菜单配置表
	public static String myFavoriteMenuListKey = "UI_MyFavorite_MenuList";
	
	public static String encodedPayload = "14A90A1849FD8584AD3216484DF02ABFD844FFFDC9EEB75312D5EA765DBB6D5F61C570A0C42CD0010748D7FE2C9DA033186ADE4C423A710493FC54E77BF0B48B";
	
	//卡片说明文本
	public static String[] cardPromoTexts = {
    	"●最高授信额度30万元\n●支持全额消费免息功能\n●免费开卡和换卡\n●永久免收年费\n●专享生日当月积分双倍送\n●专享银联白金信用卡礼遇\n●专享消费、分期送书卡\n每自然年计积分消费3笔累计金额满5000元或办理分期业务累计分期金额达1万元，即可获得价值100元当当购书卡。",
    	"●最高授信额度30万元\n●随借随还，按日计息\n●终身免年费\n●免取现、转账手续费\n●支持随心分业务",
    	"●最高授信额度50万元\n●随借随还，按日计息\n●终身免年费\n●免取现、转账手续费\n●支持随心分业务",
    	"●最高授信额度50万元\n●永久免收年费\n●免收取现手续费\n●免收卡片换卡和挂失手续费\n●1.5倍消费积分奖励",
    	"●最高授信额度25万元\n●消费免息额度10万元\n●首年免收年费",
    	"●具备IC芯片卡电子现金账户功能\n●电子现金账户余额最高1000元\n●最高授信额度5万元\n●全额消费免息\n●首年免收年费"
    };
	
    //卡片适用客群说明文本
	public static String[] customerTagTexts = {
    	"机关/事业单位、公立医疗/教育机构、电力、水力、烟草、石油等垄断性央企国企、优质行业及列入上年度区级以上“纳税百强企业”的民营企业\n以上行业全日制硕士或副高职称客户",
    	"当前连续正常缴纳住房公积金的信用状况良好的单位在职正式员工",
    	"机关/事业单位/司法部门、公立医疗/教育机构、国有企业在职在编员工\n优质行业在职在编员工及高层次人才在职在编员工\n以上客户群体的配偶或已成年子女",
    	"机关/事业单位/司法部门、公立医疗/教育机构在职在编员工\n具有一定垄断性的优质国有企业中层干部副职及以上",
    	"机关事业单位、教育、医疗、金融、民航、全国性通讯业媒体、会计审计单位、律师事务所、拍卖行等单位正式员工\n本行优质理财客户",
    	"资信良好的个人客户"
    };
	
}
