/*
 * Event carrying only an integer code, fixed at construction.
 */
package com.vallanex.sniffing.bean;

public class EventBusMessage {
    private int what;

    public EventBusMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
