/*
 * Formats the current moment as text in the device's default time zone and locale, creating a new
 * SimpleDateFormat on each call so that no formatter is shared between threads.
 */
package com.beldador.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /*获取当前日期时间*/
    public static String getCurrentDateTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /*获取当前时间*/
    public static String getCurrentTime(){
        // Uses a 24-hour clock with zero padding, so 9:05 in the evening gives "21:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
