/*
 * Result of an apply call: a code that decides success or failure, and a message that matters only
 * for code 3.
 */
package com.beldador.data.response;

public class ApplyAnnouncementResponseDTO {
    /**
     * 2 and 3 are failures (3 comes with msg to show); anything else is success.
     */
    private int resultCode;
    private String msg;

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }
}
