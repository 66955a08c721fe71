/*
 * Event pairing a string message with an untyped payload; a receiver must cast getObj() to
 * whatever type that message implies.
 */
package com.vallanex.sniffing.bean;

public class MessageEvent {
    private String message;
    private Object obj;

    public MessageEvent(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }
}
