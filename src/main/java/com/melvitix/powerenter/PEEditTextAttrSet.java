/*
 * A plain settings holder that PEEditText.initialize reads to configure the native keyboard and
 * the field. The constants name the numeric codes for encryptType, softkbdType and softkbdMode.
 */
package com.melvitix.powerenter;

import android.graphics.Color;

public class PEEditTextAttrSet
{

	/**
	 * Values for encryptType, in the order listed in the comment on that field.
	 */
	public static final int ENCRYPT_STANDARD = 0;
	public static final int ENCRYPT_TWICE_CRYPTO = 1;
	public static final int ENCRYPT_KEYOU = 2;
	public static final int ENCRYPT_PKCS11 = 3;
	public static final int ENCRYPT_KEYOU_PKCS1 = 4;
	public static final int ENCRYPT_KEYOU_OTHER_PKCS1 = 5;
	public static final int ENCRYPT_SM2 = 6;
	public static final int ENCRYPT_STANDARD_PKCS1 = 7;
	
	/**
	 * Values for softkbdType.
	 */
	public static final short SOFT_KBD_QWERTY = 0;
	public static final short SOFT_KBD_NUMBER = 1;
	public static final short SOFT_KBD_QWER_NUMBER = 2;

	/**
	 * Values for softkbdMode.
	 */
	public static final short SOFT_KBD_MODE_KDOWN_CHANGE = 0;
	public static final short SOFT_KBD_MODE_KDOWN_NOCHANGE = 1;
	public static final short SOFT_KBD_MODE_KDOWN_CHANGE_ONLY_BUTTON = 2;

	// 输入控件的名称，唯一，不能少
	public String name="CSII-POWERENTER";
	// 输入控件的字体颜色，不能少
	public int textColor = Color.BLACK;
	// 输入控件的密文掩码字符，目标程序可用
	public char maskchar = '*';
	// 控件最大最小长度
	public int maxLength = 12;
	/**
	 * Passed to the native setMinLength; unlike maxLength, it is not sent to the keyboard
	 * activity.
	 */
	public int minLength = 6;
	
	// 输入控件数据用途，0=标准，1=二次加密，2=keyou数据加密，3=pkcs11加密，4=keyou 根证加密，5=keyou
	// 自制根证加密，6=sm2国密，7=标准rsa加密
	public int encryptType = 0;
	// 控件输入键盘类型，0=qwerty，1=数字键盘，2=qwerty+数字
	public short softkbdType = 0;
	// 键盘按下模式，0=按下数字变*，1=按下数字不变，2=按下数字变*
	public short softkbdMode = 0;
	// 密码键盘数字顺序，true=随机，false=常规规则
	public boolean kbdRandom = true;
	// 密码键盘打开是否提供震动反馈，true=提供，false=不提供
	public boolean kbdVibrator = false;
	// 打开输入法前清空数据
	public boolean clearWhenOpenKbd = true;
	// 达到最大长度是否关闭键盘
	public boolean whenMaxCloseKbd = false;
	// 输入控件是否处于ScrollView
	public boolean inScrollView = false;
	// 输入控件输入字符合法性检测的方式
	public String accept = "[:print:]+";
}
