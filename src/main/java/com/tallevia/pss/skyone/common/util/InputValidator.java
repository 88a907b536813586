/*
 * Static regex checks for flight numbers, airline codes and contact strings, plus a helper that
 * joins every match of a pattern. Each check uses Pattern.matches, so the whole input must match,
 * not just a prefix.
 */
package com.tallevia.pss.skyone.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证输入字符串是否合法，主要应用于验证航班号
 * 
 * 
 */
public final class InputValidator {

    /**
     * 验证航班号是否合法
     * @param input 输入字符串
     * @return 是否合法
     */
    public static boolean isFlightNumber(String input) {
        // Accepts two letters or digits, then three or four digits, then an optional letter, as in
        // CA1234 or 3U8881A. The inner test then rejects input whose first two characters are both
        // digits, so 121234 fails.
        if (Pattern.matches("^[a-zA-Z0-9]{2}[0-9]{3,4}[a-zA-Z]{0,1}", input)) {
            if (Pattern.matches("^[0-9]{2}[0-9]{3,4}[a-zA-Z]{0,1}", input)) {
                // 排除全数字的航班号
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 查找输入字符串含有符合字符正则表达式的子字符串
     * @param input 输入字符串
     * @param checkStr 正则表达式
     * @return 拼接后的匹配子字符串
     */
    public static String extractMatches(String input, String checkStr) {
        // Appends each successive non-overlapping match in order and trims the joined text. For
        // example, a1b22c with [0-9]+ gives 122, and no match gives an empty string.
        StringBuffer strbfr = new StringBuffer();//NOPMD
        Pattern p = Pattern.compile(checkStr);
        Matcher mt = p.matcher(input);
        while (mt.find()) {
            strbfr.append(input.substring(mt.start(), mt.end()));
        }
        return strbfr.toString().trim();
    }

    /**
     * 验证联系人
     * @param contactValue 联系人内容
     * @return 是否符合
     */
    public static boolean isValidContact(String contactValue) {
        // Accepts an e-mail style address whose top-level parts have two or three letters, or any
        // string made only of digits, including the empty string.
        if (Pattern.matches(
                "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.[A-Za-z]{2,3}([-.][A-Za-z]{2,3})*$", contactValue)
                || Pattern.matches("^[0-9]*$", contactValue)
                || Pattern.matches("^[0-9]{5,11}$", contactValue)) {
            return true;
        }
        return false;
    }

    /**
     * 验证航空公司代码
     * 
     * @param input String
     * @return boolean 是、否
     */
    public static boolean isAirlineCode(String input) {
        // Exactly two letters or digits, but not two digits: MU and 3U pass, 12 fails.
        if (Pattern.matches("^[a-zA-Z0-9]{2}", input)) {
            // 以此过滤出数字的航班号
            if (Pattern.matches("^[0-9]{2}", input)) {
                // 排除全数字的航班号
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

}
