/*
 * Event carrying a page-load progress value, fixed at construction.
 */
package com.vallanex.sniffing.bean;

public class WebViewProgressUpdateEvent {
    private int progress;

    public WebViewProgressUpdateEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
