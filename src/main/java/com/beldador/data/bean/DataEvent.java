/*
 * Pairs a type string with a payload declared as Object, so one event class can carry different
 * kinds of data; a reader must cast getObject back to the type that was set.
 */
package com.beldador.data.bean;

/**
 * EventBus event posted by MessageService.
 */
public class DataEvent {
    /**
     * "event_msg" for messages from the websocket.
     */
    private String type;
    /**
     * A ChatDetailBean (new message) or a Boolean (connection state).
     */
    private Object object;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
