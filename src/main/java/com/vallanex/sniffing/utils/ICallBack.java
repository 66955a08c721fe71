package com.vallanex.sniffing.utils;

/**
 * The app's result callback (NetWorkHelper.ICallBack) under the sniffing module's name.
 */
public interface ICallBack extends com.vallanex.starseed.common.utils.NetWorkHelper.ICallBack {
}
