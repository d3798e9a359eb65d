/*
 * Formats money amounts. amountToChinese spells an amount in Chinese capital numerals as yuan,
 * jiao and fen, building the integer part from four-digit groups that partTranslate spells.
 * insertComma renders a numeric string with thousands separators and a fixed number of decimals.
 */
package com.melvitix.core.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 金额辅助工具类，提供数字转大写，金额小数点保留位数等功能
 */
public class MoneyUtil {

	private static MoneyUtil moneyUtil = null;

	public static MoneyUtil getInstance(){
		if(moneyUtil == null){
			moneyUtil = new MoneyUtil(); 
		}
		return moneyUtil;
	}

	/**
	 * 阿拉伯数字转换中文大写金额
	 */
	public static String[] chineseDigits = new String[] { "零", "壹", "贰", "叁",
		"肆", "伍", "陆", "柒", "捌", "玖" };

	public String amountToChinese(double amount) {
		if ((amount > 99999999999999.99D) || (amount < -99999999999999.99D))
			throw new IllegalArgumentException(
					"参数值超出允许范围 (-99999999999999.99 ～ 99999999999999.99)！");

		boolean negative = false;
		if (amount < 0.0D) {
			negative = true;
			amount = -amount;
		}

		// Rounds to whole fen, then splits off fen and jiao; 1005.30 gives temp 100530, fen 0 and
		// jiao 3, leaving 1005.
		long temp = Math.round(amount * 100.0D);
		int numFen = (int) (temp % 10L);
		temp /= 10L;
		int numJiao = (int) (temp % 10L);
		temp /= 10L;

		int[] parts = new int[20];

		int numParts = 0;
		int i = 0;
		// Splits the yuan into base-10000 groups, lowest first; 100000005 gives 5, 0, 1.
		while (temp != 0L) {
			parts[i] = ((int) (temp % 10000L));
			temp /= 10000L;
			i++;
			numParts++;
		}

		String chineseStr = "";
		// Records whether the latest even-index group was empty, which decides whether an empty
		// odd group adds a 零.
		boolean lastIsZero = true;
		for (i = 0; i < numParts; i++) {
			String partChinese = partTranslate(parts[i]);
			if (i % 2 == 0) {
				if ("".equals(partChinese)) {
					lastIsZero = true;
				} else {
					lastIsZero = false;
				}
			}
			// Even groups after the first are preceded by 亿, odd groups by 万. For 100000005 this
			// gives 伍, then 零 for the empty group, then 亿 and 壹, so 壹亿零伍. For 10005 the low group
			// 5 is under 1000, so 零 goes before it: 壹万零伍.
			if (i != 0) {
				if (i % 2 == 0) {
					chineseStr = "亿" + chineseStr;
				} else if ("".equals(partChinese) && !lastIsZero) {
					chineseStr = "零" + chineseStr;
				} else {
					if ((parts[(i - 1)] < 1000) && (parts[(i - 1)] > 0)) {
						chineseStr = "零" + chineseStr;
					}
					chineseStr = "万" + chineseStr;
				}
			}
			chineseStr = partChinese + chineseStr;
		}
		// Zero yuan is written as 零; 负 is added only when the yuan part is non-zero.
		if ("".equals(chineseStr))
			chineseStr = chineseDigits[0];
		else if (negative) {
			chineseStr = "负" + chineseStr;
		}
		chineseStr = chineseStr + "元";
		// Fen without jiao needs a 零, so 3.05 gives 叁元零伍分.
		if ((numFen == 0) && (numJiao == 0))
			chineseStr = chineseStr + "整";
		else if (numFen == 0)
			chineseStr = chineseStr + chineseDigits[numJiao] + "角";
		else if (numJiao == 0) {
			chineseStr = chineseStr + "零" + chineseDigits[numFen] + "分";
		}
		else {
			chineseStr = chineseStr + chineseDigits[numJiao] + "角"
				+ chineseDigits[numFen] + "分";
		}

		return chineseStr;
	}

	/**
	 * 入參一个字符串，然后返回 千分字符串以及2位小数点格式的金额
	 * @param budgetStr 纯数字，例如：12399.99
	 * @return 返回12,399.99
	 */

	public String insertComma(String budgetStr){
		return insertComma(budgetStr,2);
	}

	/**
	 * 入參一个字符串，然后返回 千分字符串以及decimalPlaces位小数点格式的金额
	 * @param budgetStr
	 * @param decimalPlaces 保留几位小数点
	 * @return
	 */
	
	public String insertComma(String budgetStr,int decimalPlaces) {
		// Null or empty input returns 0.00 whatever decimalPlaces is; non-numeric text makes
		// parseDouble throw NumberFormatException.
		String budgetStrFormat = "0.00";
		if(budgetStr == null || budgetStr.length()<1)
		{
			return budgetStrFormat;
		} else {
			double budgetDouble = Double.parseDouble(budgetStr);
			NumberFormat df = null;
			if(decimalPlaces != 0){
				// The pattern is ###,##0. followed by one 0 per decimal place, so 2 gives
				// ###,##0.00 and 12399.99 formats as 12,399.99; DecimalFormat rounds half-even by
				// default.
				StringBuffer bf = new StringBuffer();
				bf.append("###,##0.");
				for(int i = 0;i<decimalPlaces;i++){
					bf.append("0");
				}
				df = new DecimalFormat(bf.toString());
			}else{
				df = new DecimalFormat("###,##0");
			}

			budgetStrFormat = df.format(budgetDouble);
		}
		return budgetStrFormat;
	}

	/**
	 * 将金额每4位一组判断，分别调用此方法转换
	 * @param amountPart
	 * @return
	 */
	public String partTranslate(int amountPart) {
		if ((amountPart < 0) || (amountPart > 10000)) {
			throw new IllegalArgumentException("参数必须是大于等于 0，小于 10000 的整数！");
		}
		String[] units = { "", "拾", "佰", "仟" };
		// Digits are taken from the lowest up, with units[i] giving the place; a run of zeros
		// becomes one 零 and trailing zeros add none. 1005 becomes 伍, then 零伍, then 壹仟零伍; 0 gives
		// an empty string.
		int temp = amountPart;
		String amountStr = new Integer(amountPart).toString();
		int amountStrLength = amountStr.length();
		boolean lastIsZero = true;
		String chineseStr = "";
		for (int i = 0; i < amountStrLength; i++) {
			if (temp == 0) {
				break;
			}
			int digit = temp % 10;
			if (digit == 0) {
				if (!lastIsZero) {
					chineseStr = "零" + chineseStr;
				}
				lastIsZero = true;
			} else {
				chineseStr = chineseDigits[digit] + units[i] + chineseStr;
				lastIsZero = false;
			}
			temp /= 10;
		}
		return chineseStr;
	}

}
