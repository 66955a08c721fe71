package com.vallanex.starseed.model;

/**
 * The daily notice (stored as a JSON list under "inform"): type_name "string" shows message, "donate" offers DonateAct.
 */
public class VersionInform {
    private String message = "";
    private String type_name = "string";

    public String getMessage() {
        return message;
    }

    public String getType_name() {
        return type_name;
    }
}
