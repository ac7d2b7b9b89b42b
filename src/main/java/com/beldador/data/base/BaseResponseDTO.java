/*
 * Generic envelope in which T is the payload type of each answer. It has no setters, so its values
 * arrive only through deserialisation.
 */
package com.beldador.data.base;

/**
 * Envelope of every server answer. Field names are the upper-case JSON keys.
 */
public class BaseResponseDTO<T> {
    /**
     * "1" means success; anything else is a failure described by MESSAGE.
     */
    private String STATUS;
    private String MESSAGE;
    private T DATA;

    public String getSTATUS() {
        return STATUS;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public T getDATA() {
        return DATA;
    }
}
