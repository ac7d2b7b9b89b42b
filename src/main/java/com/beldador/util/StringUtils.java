/*
 * Static string helpers: empty and equality checks, phone and URL checks, adding a scheme to a
 * link, taking a file extension, and formatting prices and counts for display. None of them keeps
 * state, and the private constructor leaves the class for static use only.
 */
package com.beldador.util;

import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isPhoneNumber(String phone) {
        // matches() needs the whole string to fit, so spaces around the digits or a country prefix
        // make it fail.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Gives a link without a scheme the http scheme.
     */
    public static String formatUrl(String url) {
        if (isEmpty(url) || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * The extension of a file name or path, lower-case and without the dot: "png" for
     * "/a/b/Photo.PNG"; "" when the name has none.
     */
    public static String getExtension(String path) {
        if (isEmpty(path)) {
            return "";
        }
        // lastIndexOf('/') is -1 when there is no slash, so the +1 keeps the whole string; a dot
        // in a folder name is ignored, so "/a.b/file" has no extension, and "x.tar.gz" gives "gz".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Locale.ROOT keeps the lower-casing independent of the device language.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * A price with at most two decimals and no trailing zeros: 199.0 gives "199", 12.5 gives "12.5".
     */
    public static String format(double price) {
        // DecimalFormat rounds HALF_EVEN by default, so 0.125 gives "0.12", and the decimal
        // separator follows the default locale.
        return new java.text.DecimalFormat("0.##").format(price);
    }

    /**
     * A web address, with or without its scheme (android.util.Patterns.WEB_URL).
     */
    public static boolean isUrl(String url) {
        return url != null && android.util.Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * A count as shown to users: below ten thousand as is, else in 万 with at most one decimal
     * (15000 gives "1.5万", 100000 gives "10万").
     */
    public static String formatNumber(int number) {
        // Negative numbers also take this branch and are shown as they are.
        if (number < 10000) {
            return String.valueOf(number);
        }
        // tenths is the count in thousands, truncated rather than rounded: 15999 gives 15 and so
        // "1.5万", 123456 gives 123 and so "12.3万".
        int tenths = number / 1000;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + "万";
    }
}
