/*
 * Static UI helpers, in a class with no fields: dp conversion, pinyin lookup, money written in
 * capital numerals, amount, card and mask formatting, JSON-to-map conversion, JSON array sorting
 * through JsonFieldComparator, and building the ordered action list from menu data and stored
 * preferences.
 */
package com.lansabex.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.MenuDataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具类，提供常用工具方法
 */
public class CommonUtil {

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Output is lowercase with no tone, and ü is written as v. Only the first reading of a
     * character with several is returned; a character with none is returned as it is.
     */
    public static String toPinyin(char chineseCharacter) {
        String[] pinyinArray = null;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chineseCharacter, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyinArray == null || pinyinArray.length == 0 ? String.valueOf(chineseCharacter) : pinyinArray[0];
    }

    /**
     * Values below 0 or above 9999999999999.99 return an error text instead of throwing.
     */
    public static String toChineseMoney(double money) {
        String resultStr = "零元整";
        if (money < 0 || money > 9999999999999.99) {
            return "参数非法!";
        }
        // The amount is rounded to whole cents; the upper bound keeps it to at most 15 digits, one
        // per unit in chineseCharacter2.
        long mLongMoney = Math.round(money * 100);
        if (mLongMoney == 0) {
            return resultStr;
        }
        String chineseStr = "";
        String chineseCharacter1 = "零壹贰叁肆伍陆柒捌玖";
        String chineseCharacter2 = "万千佰拾亿千佰拾万千佰拾元角分";
        String mStringMoney = new StringBuilder(String.valueOf(mLongMoney)).toString();
        // Right-aligns the digits against the 15 units so the last digit lands on 分. For example,
        // 1005.5 becomes 100550, six digits, starting at index 9, which is 千.
        int mStringMoneyIndex = (chineseCharacter2.length() - mStringMoney.length());
        boolean lastBitPass = false;
        for (int i = 0; i < mStringMoney.length(); i++) {
            char mNumber = mStringMoney.charAt(i);
            // A zero writes nothing but marks a gap. At 亿, 万 or 元 the unit is still written and
            // the gap cleared; otherwise the next nonzero digit prints one 零 for the whole run.
            if (mNumber == '0') {
                lastBitPass = true;
                if (chineseCharacter2.charAt(mStringMoneyIndex) == '亿'
                        || chineseCharacter2.charAt(mStringMoneyIndex) == '万'
                        || chineseCharacter2.charAt(mStringMoneyIndex) == '元') {
                    chineseStr += chineseCharacter2.charAt(mStringMoneyIndex);
                    lastBitPass = false;
                }
            } else {
                if (lastBitPass) {
                    chineseStr += "零";
                    lastBitPass = false;
                }
                chineseStr += chineseCharacter1.charAt(mNumber - '0') + "" + chineseCharacter2.charAt(mStringMoneyIndex);
            }
            mStringMoneyIndex++;
        }
        // Finishing 1005.5 gives 壹千, then two skipped zeros, then 零伍元 and 伍角; the final zero at 分
        // adds 整, giving 壹千零伍元伍角整.
        if (!chineseStr.endsWith("分")) {
            // For example, 100000000 yuan builds 壹亿万元 because the 万 place is zero; 整 is then
            // appended, and the 亿万 replace leaves 壹亿元整.
            chineseStr += "整";
        }
        // 亿万重叠地方进行特殊处理
        return chineseStr.replaceAll("亿万", "亿");
    }

    /**
     * 保留两位小数
     *
     * @return 格式化字符串
     */
    public static String formatAmount(Double val) {
        // Uses the default locale's symbols and half-even rounding, grouping by three with two
        // decimals: 1234567.891 gives 1,234,567.89 and 0.5 gives 0.50.
        DecimalFormat df = new DecimalFormat();
        df.applyPattern("##,##0.00");
        return df.format(val);
    }

    /**
     * Strips spaces, then joins four-character groups with single spaces. The loop stops while
     * more than four characters remain, so the last group holds 1 to 4 and no space trails:
     * 1234567890 gives 1234 5678 90, and null or empty gives "".
     */
    public static String formatCardNo(String cardNo) {
        String result = "";
        if (!TextUtils.isEmpty(cardNo)) {
            cardNo = cardNo.replace(" ", "");
            int x = 0;
            while (x + 4 < cardNo.length()) {
                result += cardNo.substring(x, x + 4) + " ";
                x += 4;
            }
            result += cardNo.substring(x, cardNo.length());
        }
        return result;
    }

    /**
     * 字符串掩码
     *
     * @param str       字符串
     * @param headCount 前置位数
     * @param endCount  后置位数
     * @return 掩码后的字符串
     */
    public static String maskString(String str, int headCount, int endCount) {
        String resultStr = "";
        if (TextUtils.isEmpty(str)) {
            return resultStr;
        }
        // The middle always becomes exactly four asterisks, whatever its length. For example,
        // 1234567890123456 with 4 and 4 gives 1234****3456, while a string of eight characters
        // with 4 and 4 is returned unchanged.
        if (str.length() > headCount + endCount) {
            String cardNoBegin = str.substring(0, headCount);
            String cardNoEnd = str.substring(str.length() - endCount, str.length());
            resultStr = cardNoBegin + "****" + cardNoEnd;
        } else {
            resultStr = str;
        }
        return resultStr;
    }

    /**
     * 默认登陆参数
     *
     * @return 登陆参数HashMap
     */
    public static HashMap<String, String> defaultLoginParams() {
        // A new map is built on each call, so callers may change it freely.
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("LoginType", "P");
        loginParams.put("BankId", "9999");
        return loginParams;
    }

    /**
     * Merges every object's fields into one map. For a repeated key the later element wins, and a
     * non-object element is logged and skipped.
     */
    public static HashMap<String, String> jsonArrayToMap(JSONArray jsonArr) {
        HashMap<String, String> resultMap = new HashMap<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                resultMap.putAll(jsonObjectToMap(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    public static HashMap<String, String> jsonObjectToMap(JSONObject jsonObj) {
        HashMap<String, String> resultMap = new HashMap<>();
        Iterator<String> iterator = jsonObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // Values are stored as their toString text, so nested objects become JSON text.
                resultMap.put(key, jsonObj.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /**
     * Order is home items, then enabled more items (sub-list leaves included) sorted by stored index, then one blank
     * ActionItem.
     */
    public static List<ActionItem> getSortedActions(BaseActivity activity) {
        List<ActionItem> actionsList = new ArrayList<>();
        List<ActionItem> resultList = new ArrayList<>();
        ArrayList<ActionItem> subActionsList = (ArrayList<ActionItem>) MenuDataUtil.getInstance()
                .getActionData(activity, HomeUiConfig.moreMenuListKey);
        ArrayList<ActionItem> mainActionsList = (ArrayList<ActionItem>) MenuDataUtil.getInstance()
                .getActionData(activity, HomeUiConfig.homeMenuListKey);
        actionsList.addAll(mainActionsList);
        // The bound is read on every pass, so sub-lists appended inside the loop are also visited,
        // at any depth.
        for (int i = 0; i < subActionsList.size(); i++) {
            ActionItem actionItem = subActionsList.get(i);
            // The leaves of a sub-list are chosen on its own page; they join the list to be read.
            subActionsList.addAll(actionItem.getMenuList());
            // Groups and leaves alike are kept only when getState returns true for their action
            // ID.
            if (activity.sharedPreUtil.getState(actionItem.getActionId())) {
                resultList.add(actionItem);
            }
        }
        // The sort is stable, so equal stored indices keep the loop's order.
        Collections.sort(resultList, new ActionIndexComparator(activity));
        actionsList.addAll(resultList);
        // The empty ActionItem always comes last, so the list holds at least one entry.
        actionsList.add(new ActionItem());
        return actionsList;
    }

    /**
     * 对JSONArray进行排序
     *
     * @param sortArray 待排序JSONArray
     * @param order     0正序，1倒序
     */
    public static JSONArray sortJsonArray(JSONArray sortArray, final int order, final String field) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray jsonArray = new JSONArray();
        // Non-object elements are logged and dropped, so the result can be shorter than the input.
        for (int i = 0; i < sortArray.length(); i++) {
            try {
                list.add(sortArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Order 0 sorts ascending and any other value descending; ties keep their input order.
        Collections.sort(list, new JsonFieldComparator(field, order));
        for (int j = 0; j < list.size(); j++) {
            try {
                jsonArray.put(j, list.get(j));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    public static String parityFlag(String foot) {
        String result = "0";
        // Returns 0 when the second-to-last digit is even and 1 when odd: for 12345 the digit is
        // 4, so 0. foot needs at least two characters with a digit in that place, or the parse or
        // substring throws.
        int errorFootNum = Integer.parseInt(foot.substring(foot.length() - 2, foot.length() - 1));
        result = errorFootNum % 2 == 0 ? "0" : "1";
        return result;
    }
}
