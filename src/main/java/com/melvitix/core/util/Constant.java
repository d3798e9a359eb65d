/*
 * Holds process-wide settings and fixed string names. The non-final fields are shared mutable
 * state that any code may reassign at runtime. The final strings are keys and identifiers for
 * bundles, fragments, menu lists and notices.
 */
package com.melvitix.core.util;

/**
 * 全局变量
 */
public class Constant
{
	/** 日志开关 */
	public static boolean isDebug = false;
	/** 原生插件开关 */
	public static boolean isNative = false;

	/**
	 * 是否需要校验安全码
	 */
	public static boolean isCheckTamper = false;

	/** Ip地址 */
	public static String Ip = "http://203.0.113.10:9082/Product_pweb/";

	public static String InterpolatedInfo = "";

	/**
	 * 登录标识
	 */
	public static boolean isLogin = false;

	/**
	 * 自定义提示框图片 无按纽
	 */
	public static int AlertImgRoundId = -1;
	/**
	 * 自定义提示框有，无按纽
	 */
	public static int AlertImgBgId = -1;

	public final static String IS_NOT_FIRST_START = "is_not_first_start";
	public final static String KEY_ACTIVITY_RESULT_PARAMS = "key_act_result";

	/**
	 * Each menu-list id is "UI_" followed by a screen name and a list name.
	 */
	public static final String ID_UI_HOME_MENULIST = "UI_Home_MenuList";
	public static final String ID_UI_MORE_MENULIST = "UI_MoreMgmt_MenuList";
	public static final String ID_UI_MYFAVORITE_MENULIST = "UI_MyFavorite_MenuList";
	public static final String ID_UI_HOME_ADVERTISEMENTLIST = "UI_Home_AdvertisementList";
	public static final String ID_UI_HOME_NEWSLIST = "UI_Home_NewsList";
	public static final String ID_UI_HOME_PUSHINGMENULIST = "UI_Home_PushingMenuList";
	public static final String ID_UI_RIGHT_MENULIST = "UI_Right_MenuList";
	public static final String ID_UI_MOBILE_MENULIST = "UI_Mobile_MenuList";

	/**
	 * Keys for passing the fragment class name, its parameters and its type.
	 */
	public static final String KEY_FRAGMENT_CLASSNAME = "key_fragment_classname";
	public static final String KEY_FRAGMENT_PARAMS = "key_fragment_params";
	public static final String KEY_FGTYPE = "fragment_type";

	/**
	 * Each notice name joins a category and an event with a pipe, for example "Control" and
	 * "Init".
	 */
	public static final String NOTICE_CONTROL_INIT = "Control|Init";
	public static final String NOTICE_CONTROL_EXIT = "Control|Exit";
	public static final String NOTICE_GLOBAL_LOGIN = "Global|login";
	public static final String NOTICE_GLOBAL_LOGOUT = "Global|Logout";
	public static final String NOTICE_LOADING_FINISH = "Loading|Finish";
	/**
	 * Login state travels as the single letters T or F rather than as a boolean.
	 */
	public static final String ACTION_LOGIN_TRUE = "T";
	public static final String ACTION_LOGIN_FALSE = "F";
	public static final String BUNDLE_MENUITEM_KEY = "actionitem";

	/**
	 * 版本查询
	 */
	public final static String Trade_UpDate = "ClientVersionQry.do";
	/**
	 * 菜单更新
	 */
	public final static String Trade_MenuData = "GetMenuData.do";
	/**
	 * 网络超时时长
	 */
	public static long timeout = 65000;
	/**
	 * 启动动画
	 */
	public static String ACTION_LOADING_START = "Loading_SplashScreen";
	/**
	 * auth认证
	 */
	public static String ACTION_AUTH_LOGIN = "Auth_Login";
	/**
	 * 启动UI插件
	 */
	public static String PLUGIN_UI_START = "CPUI/StartUI";
}
