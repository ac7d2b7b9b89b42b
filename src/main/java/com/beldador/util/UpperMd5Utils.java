/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hexadecimal characters, or
 * null when any step throws.
 */
package com.beldador.util;

import java.security.MessageDigest;

public class UpperMd5Utils {

    /**
     * TAG
     */
    private static final String TAG = "com.rejoin.ble.util.MD5Util";


    /**
     * 生成大写的MD5
     *
     * @param str 明文
     * @return 大写十六进制摘要
     */
    public static String md5Upper(String str) {
        //用来将字节转换成16进制表示的字符
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes() uses the platform default charset, so apart from case, non-ASCII text can
            // hash differently from Md5Utils.md5, which encodes as UTF-8. A null str throws here
            // and leads to the null return.
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成16进制的字符串形式
            int j = md.length;
            // Two characters per digest byte, high nibble first: 16 bytes give 32 chars, and byte
            // 0x0F becomes "0F".
            char[] chars = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                //用字节表示已转换成16进制的高四位
                chars[k++] = hexDigits[b >>> 4 & 0xf];
                //用字节表示已转换成16进制的低四位
                chars[k++] = hexDigits[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
