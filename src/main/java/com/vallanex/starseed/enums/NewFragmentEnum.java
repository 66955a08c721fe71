package com.vallanex.starseed.enums;

/**
 * The two tabs MainAct switches between.
 */
public enum NewFragmentEnum {
    download, me
}
