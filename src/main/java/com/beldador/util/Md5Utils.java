/*
 * Computes MD5 digests and spells them out as lowercase hexadecimal, two characters per byte, so a
 * 16-byte digest becomes 32 characters. md5 hashes the UTF-8 bytes of a string, and md5Bytes
 * hashes raw bytes.
 */
package com.beldador.util;

import java.security.MessageDigest;

public class Md5Utils {
    /**
     * 用于建立十六进制字符的输出的小写字符数组
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 对字符串计算MD5摘要
     *
     * @param text 明文
     * @return 小写十六进制摘要
     */
    public static final String md5(String text) {
        try {
            // Null, empty and whitespace-only input return "" rather than a digest, while any
            // exception from the encoding or digest steps returns null. Callers can therefore get
            // two different non-hash results.
            if (text == null || "".equals(text.trim())) {
                return "";
            }

            byte[] bytes = text.getBytes("UTF-8");
            //获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(bytes);
            //获得摘要
            byte[] md = mdInst.digest();
            //把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                // b is sign-extended to int before the shift, and & 0xf keeps only the wanted
                // nibble. For b = (byte) 0xA7 the int is 0xFFFFFFA7; >>> 4 gives 0x0FFFFFFA, and &
                // 0xf gives 10 → 'a'. b & 0xf gives 7 → '7', so the pair is "a7".
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String  md5Bytes(byte[] bytes) throws Exception {

        //获得MD5摘要算法的 MessageDigest 对象
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(bytes);
            //获得摘要
            byte[] md = mdInst.digest();
            //把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            // 16 is the length of an MD5 digest, the same as j. For null bytes the update call
            // throws, and the method returns null instead of passing the exception on.
            for (int i = 0; i < 16; i++) {
                byte b = md[i];
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
