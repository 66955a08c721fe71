package com.vallanex.starseed.model;

/**
 * QR payment reply: data holds the price to pay and the text of the QR code.
 */
public class PayInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String realprice;
        private String qrcode;

        public String getRealprice() {
            return realprice;
        }

        public String getQrcode() {
            return qrcode;
        }
    }
}
