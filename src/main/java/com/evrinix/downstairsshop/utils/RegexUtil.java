/*
 * Format checks for phone, email and 18-digit ID numbers; null input gives false.
 */
package com.evrinix.downstairsshop.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * 大陆手机号：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmail(String email) {
        // The domain needs at least one dot after the @, so a bare host such as a@localhost fails.
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 18 位居民身份证号，校验最后一位校验码
     */
    public static boolean checkIdCard(String idCard) {
        if (idCard == null || !Pattern.matches("^\\d{17}[0-9Xx]$", idCard)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, mod 11, picks the expected check character. A
        // remainder of 2 expects X, and a lowercase x is also accepted.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
