/*
 * Keeps app settings in one private SharedPreferences file named "initData", through static typed
 * get and put helpers, and builds app-level checks on top of it. These checks cover a per-install
 * identifier, the manifest channel and version name that server-supplied lists are matched
 * against, download save paths, login state and the search engine choice. Search engines flow from
 * "search_data_new_list" through getMap into getFirstEngineName and getFirstEngineUrl.
 * getEngineData merges in user-added engines stored under "getEngineData", and the chosen engine
 * is kept as JSON under "SearchEngine". getSearchEngineUrl then substitutes the query for the
 * "xs123" placeholder. The static sp is read when the class loads, so DownloadInit.globalContext
 * must be set before any member is touched.
 */
package com.vallanex.sniffing.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.starseed.common.utils.DateUtils;
import com.vallanex.starseed.common.utils.LogcatHelper;
import com.vallanex.starseed.common.utils.OSUtils;
import com.vallanex.sniffing.bean.EngineData;
import com.vallanex.sniffing.bean.NewWebSite;
import com.vallanex.starseed.model.VersionUpdate;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.pridevex.libretorrent.core.RepositoryHelper;

public class SPUtils {
    /**
     * Initialized once at class load from DownloadInit.globalContext; a null context at that
     * moment makes class initialization fail, and every later use of SPUtils fails with it.
     */
    public static SharedPreferences sp = DownloadInit.globalContext.getSharedPreferences("initData", Context.MODE_PRIVATE);
    /**
     * The id is created on the first call only, as model plus getAndroidId, for example
     * "ModelX:1a2b3c4d5e". Later calls return the stored string even if the Android id changes.
     * "createTime" is written in the same step, so getCreateTime returns "" until this has run
     * once.
     */
    public static String getSingleValue(){
        String singleValue = sp.getString("singleValue", null);
        if(singleValue == null){
            singleValue = Build.MODEL+":"+getAndroidId();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("singleValue",singleValue);
            editor.putString("createTime", DateUtils.getTodayTime());
            editor.commit();
            editor.clear();
        }
        return singleValue;
    }

    public static String getCreateTime(){
        return sp.getString("createTime", "");
    }

    public static VersionUpdate getUpdateInfo(){
        // "update_data" must hold a JSON array of VersionUpdate; only its first element is
        // returned, and a missing or blank value gives null.
        String json = getData("update_data");
        if(!StringUtils.isBlank(json) && json != null){
            Type type = new TypeToken<ArrayList<VersionUpdate>>() {
            }.getType();
            List<VersionUpdate> lists = DataParseTools.gson.fromJson(json, type);
            return lists.get(0);
        }
        return null;
    }

    public static String getCreateTimeAndChannel(){
        // Joins with "%%%", so an empty create time and channel "5" give "%%%5".
        return getCreateTime()+"%%%"+getChannel();
    }

    public static String getChannel(){
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is required, otherwise appInfo.metaData carries no manifest meta-data.
            appInfo = DownloadInit.globalContext.getPackageManager().getApplicationInfo(DownloadInit.globalContext.getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            // Bundle.getString yields null when the manifest value was parsed as a number, so a
            // numeric channel such as 101 is read with getInt and returned as "101".
            return StringUtils.isBlank(channel) ? appInfo.metaData.getInt("UMENG_CHANNEL")+"" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return appInfo.metaData.getInt("UMENG_CHANNEL")+"";
        }
    }

    public static String getSavePath(){
        String saveTorrentsIn = RepositoryHelper.getSettingsRepository(DownloadInit.globalContext).saveTorrentsIn();
        if(StringUtils.isBlank(saveTorrentsIn)){
            saveTorrentsIn = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+ File.separator;
            return getData("rootDataPath",saveTorrentsIn+"XSDownload");
        }else{
            Uri uri = Uri.parse(saveTorrentsIn);
            String path = uri.getPath();
            File file = new File(path);
            return file.getPath();
        }
    }

    public static String getKeySavePath(){
        String saveTorrentsIn = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+ File.separator;
        // Reads the same "rootDataPath" key as getSavePath, only with a keyLoc default, so once
        // setSavePath has stored a path both methods return that same value.
        return getData("rootDataPath",saveTorrentsIn+"XSDownload"+File.separator+"keyLoc");
    }

    public static boolean isAndroid30(){
        // Checks the app's targetSdkVersion, not the API level of the running device.
        int i = DownloadInit.globalContext.getApplicationInfo().targetSdkVersion;
        return i>=30;
    }

    public static boolean isAudit(){
        try {
            // "audit_state" must be JSON whose "cValue" is a string of comma-separated
            // "channel%%%versionName" entries. With cValue "5%%%1.2,7%%%1.3", channel "5" and
            // version "1.2", the result is true. Any parse error or non-string cValue ends in the
            // catch and returns false.
            String audit_state = getData("audit_state", "");
            if (StringUtils.isEmpty(audit_state)) {
                return false;
            }
            JSONObject data = new JSONObject(audit_state);
            String cValue = (String) data.get("cValue");
            String[] data_s = cValue.split(",");
            String channel = getChannel();
            String appVersionName = getAppVersionName();
            for (String d : data_s) {
                if (ObjectUtils.equals(d, channel+"%%%"+appVersionName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setSavePath(String path){
        SPUtils.putData("rootDataPath",path);
    }

    public static String getAppVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = DownloadInit.globalContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(DownloadInit.globalContext.getPackageName(), 0);
            versionName = pi.versionName;
            // Returns "" both for a null or empty version name and when the lookup throws.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
        return versionName;
    }

    public static String getAndroidId() {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(DownloadInit.globalContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogcatHelper.getInstance().log("get android id error");
        }
        // Falls back to "a" plus a timestamp when the id is missing, shorter than 5 characters or
        // equal to the fixed value in the check. The fallback differs on every call;
        // getSingleValue persists only the first result.
        if (androidId == null || androidId.equals("9774d56d682e549c") || androidId.length() < 5) {
            return "a" + getDeviceIdByDate();
        } else {
            return androidId;
        }
    }

    public static String getDeviceIdByDate() {
        // Format: yy/M/d-H:m:s:ms
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           // 获取年份
        int month = ca.get(Calendar.MONTH);         // 获取月份
        int day = ca.get(Calendar.DATE);            // 获取日
        int minute = ca.get(Calendar.MINUTE);       // 分
        int hour = ca.get(Calendar.HOUR_OF_DAY);    // 小时
        int second = ca.get(Calendar.SECOND);       // 秒
        int hm = ca.get(Calendar.MILLISECOND);  //毫秒
        // The year is cut to its last two digits by substring(2, 4), and Calendar months start at
        // 0, hence month + 1. No field is zero-padded, so the string length varies.
        return ("" + year).substring(2, 4) + "/" + (month + 1) + "/" + day + "-" + hour + ":" + minute + ":" + second
                + ":" + hm;
    }

    /**
     * 获取当前本地apk的版本
     *
     * @param mContext
     * @return
     */
    public static Double getLocalVersionName(Context mContext) {
        // versionName must be a plain decimal such as "1.2", which gives 1.2. The result stays 0.0
        // only when the package lookup throws NameNotFoundException.
        Double versionCode = 0.0;
        PackageInfo packageInfo;
        try {
            packageInfo = mContext.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
                versionCode = Double.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogcatHelper.getInstance().log(e);
        }

        return versionCode;
    }

    /**
     * 获取当前手机的型号
     *
     * @return
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static boolean isLogin(){
        String login_info = getData("login_info", null);
        // Logged in means "login_info" exists and differs from the "未登录" marker. quitLogin stores
        // null, and SharedPreferences treats a null putString as removing the key, so this then
        // returns false.
        return !(login_info == null || login_info.equals("未登录"));
    }

    public static String paste() {
        ClipboardManager myClipboard = (ClipboardManager) DownloadInit.globalContext.getSystemService(Context.CLIPBOARD_SERVICE);

        if (myClipboard != null) {
            if (myClipboard.hasPrimaryClip()) {
                if (myClipboard.getPrimaryClip().getItemCount() > 0) {
                    // Only the text of the first clip item is used; non-text items give null here,
                    // and the method then returns "".
                    CharSequence text = myClipboard.getPrimaryClip().getItemAt(0).getText();
                    if (text != null) {
                        String s = text + "";
                        if (!TextUtils.isEmpty(s))
                            return s;
                    }
                }

            }
        }
        return "";
    }
    public static final String IS_WW = "IS_WW";
    /**
     * Holds "1" or "0" as written by isWW and read by isWWState.
     */
    public static final String GOOGLE = "GOOGLE";
    public static final String SHOW_POP_KEY = "SHOW_POP_KEY";
    public static final String SIZE_POP_KEY = "SHOW_POP_KEY";
    public static final String SHOW_POP_SIZE_KEY = "SHOW_POP_SIZE_KEY";
    public static final String OPEN_PC_WEB = "OPEN_PC_WEB";
    public static final String NAVIGATION_KEY = "NAVIGATION_KEY";
    public static final String AUTO_SHOW_DIALOG_KEY = "AUTO_SHOW_DIALOG_KEY";

    /**
     * 设置当前搜索key和value
     * @param key
     * @param value
     */
    public static void setCurrentSearch(String key,String value){
        // Stored with four percent signs, unlike the "%%%" separator used elsewhere, so ("bd",
        // "cats") is saved as "bd%%%%cats".
        SPUtils.putData("current_search_",key+"%%%%"+value);
    }

    /**
     * 退出登录
     */
    public static void quitLogin(){
        //清除登录信息
        SPUtils.putData("login_info", null);
    }

    public static boolean isVideoState(){
        try{
            // Same "channel%%%versionName" list format as isAudit, without JSON. The default "无"
            // has no "%%%", so split[1] throws and the empty catch returns false.
            String datas = getData("sys_cof_data_no_video", "无");
            for (String s : datas.split(",")) {
                String[] split = s.split("%%%");
                if(split[0].equals(getChannel()) && split[1].equals(getAppVersionName())){
                    return true;
                }
            }
        }catch (Exception e) {
        }
        return false;
    }

    public static boolean isSearchState(){
        try{
            // Same matching as isVideoState, against the "sys_cof_data_search_state" list.
            String datas = getData("sys_cof_data_search_state", "无");
            for (String s : datas.split(",")) {
                String[] split = s.split("%%%");
                if(split[0].equals(getChannel()) && split[1].equals(getAppVersionName())){
                    return true;
                }
            }
        }catch (Exception e) {
        }
        return false;
    }

    public static boolean isVivoOneOpen(){
        //one_open_vivo
        String temp = getData("one_open_vivo", "");
        // Returns true once, on the first call where OSUtils.isVivo() holds. It stores "1" at that
        // point, so every later call returns false.
        if(OSUtils.isVivo() && StringUtils.isBlank(temp)){
            putData("one_open_vivo","1");
            return true;
        }else{
            return false;
        }
    }

    public static String getPageName(Context context) {
        String packageName = null;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),0);
            packageName = packInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the package lookup throws.
        return packageName;
    }



    /**
     * 获取搜索引擎名字
     * @return
     */
    public static String getSearchEngineName(){
        String  searchEngineName = getData("SearchEngine", "");
        // With no engine selected, this falls back to the first entry of getMap; otherwise the
        // stored EngineData JSON is parsed for its name.
        if(StringUtils.isBlank(searchEngineName)){
            return  getFirstEngineName();
        }else{
            EngineData engineData = DataParseTools.gson.fromJson(searchEngineName, EngineData.class);
            return engineData.getName();
        }
    }

    /**
     * "search_data_new_list" is split on "%%%" and its third field must be a JSON array of
     * NewWebSite. A missing key, fewer than three fields or bad JSON all fall back to the single
     * "bd" entry. The LinkedHashMap keeps list order, so getFirstEngineName and getFirstEngineUrl see the first site.
     */
    public static Map<String, String> getMap(){
        Map<String, String> websiteMap = new LinkedHashMap<>();
        try {
            Type type = new TypeToken<ArrayList<NewWebSite>>() {
            }.getType();
            String jsonTemp = getData("search_data_new_list",null);
            String[] jsonTempArr = jsonTemp.split("%%%");
            String json = jsonTempArr[2];
            ArrayList<NewWebSite> newWebSiteList = DataParseTools.gson.fromJson(json,type);
            // The parsed list is used only when "getEngineState" is "1"; otherwise just the
            // default entry is returned, even if parsing succeeded.
            boolean getEngineState = getData("getEngineState", "0").equals("1");
            if(getEngineState){
                for (NewWebSite newWebSite : newWebSiteList) {
                    //加入map
                    websiteMap.put(newWebSite.getWebsite_name(),newWebSite.getUrl());
                }
            }else{
                websiteMap.put("bd","https://m.baidu.com/s?wd=xs123");
            }
        }catch (Exception e){
            e.printStackTrace();
            websiteMap.put("bd","https://m.baidu.com/s?wd=xs123");
        }
        return websiteMap;
    }

    public static String getFirstEngineName(){
        // getMap is rebuilt on every call, and the loop returns its first key; "" is reached only
        // when the parsed site list was empty.
        for(Map.Entry<String, String> entry:getMap().entrySet()){
            return  entry.getKey();
        }
        return "";
    }

    public static String getFirstEngineUrl(){
        for(Map.Entry<String, String> entry:getMap().entrySet()){
            return  entry.getValue();
        }
        return "";
    }

    /**
     * 获取数据源
     * @return
     */
    public static Map<String, String> getEngineData(){
        // Gson returns null for the empty default, which leads to the built-in map alone.
        String  searchEngineList = getData("getEngineData", "");
        Map<String, String> buildInEngineMap = getMap();
        Type type = new TypeToken<Map<String,String>>() {
        }.getType();
        Map<String, String> map = DataParseTools.gson.fromJson(searchEngineList,type);
        if(map == null){
            return buildInEngineMap;
        }else{
            // Built-in engines are put last, so a user-added engine with a built-in name is
            // replaced by the built-in URL.
            map.putAll(buildInEngineMap);
            return map;
        }
    }

    /**
     * 添加引擎数据
     * @param key
     * @param url
     */
    public static void addEngineData(String key,String url){
        Map<String, String> engineData = getEngineData();
        // Built-in names are stripped after this put, so only user-added engines are saved under
        // "getEngineData". A key equal to a built-in name is therefore not saved, yet it still
        // becomes the current engine below.
        engineData.put(key, url);
        for(Map.Entry<String, String> entry:getMap().entrySet()){
            engineData.remove(entry.getKey());
        }
        String gson = DataParseTools.gson.toJson(engineData);
        SPUtils.putData("getEngineData", gson);
        //设置为当前
        SPUtils.setSearchEngine(new EngineData(key,url));
    }

    /**
     * 设置搜索引擎
     * @param engineData
     */
    public static void setSearchEngine(EngineData engineData){
        // Written as EngineData JSON, which getSearchEngineName and getSearchEngineUrl parse back.
        String gson = DataParseTools.gson.toJson(engineData);
        SPUtils.putData("SearchEngine", gson);
    }

    /**
     * 获取搜索引擎URL
     * @param key search key
     * @return
     */
    public static String getSearchEngineUrl(String key){
        String  searchEngineUrl = getData("SearchEngine", "");
        if(StringUtils.isBlank(searchEngineUrl)){
            // Replaces every "xs123" in the URL with the raw key, for example "...?wd=xs123" with
            // "cats" becomes "...?wd=cats". The key is not URL-encoded here.
            return  getFirstEngineUrl().replace("xs123",key);
        }else{
            EngineData engineData = DataParseTools.gson.fromJson(searchEngineUrl, EngineData.class);
            return engineData.getUrl().replace("xs123",key);
        }
    }

    public static boolean isWWState(){
        // Reads "1" only after the onCallBack of the last isWW request has stored it.
        return SPUtils.getData(SPUtils.GOOGLE, "0").equals("1");
    }

    public static void isWW(){
        // Resets the flag before the request, so isWWState stays false until onCallBack runs.
        SPUtils.putData(SPUtils.GOOGLE, "0");
        NetWorkHelper.getInstance().requestByGoogle(new NetWorkHelper.ICallBackByGoogle() {
            @Override
            public void onCallBack(String data) throws Exception {
                SPUtils.putData(SPUtils.GOOGLE, "1");
            }

            @Override
            public void onCallFail(String data) throws Exception {
                SPUtils.putData(SPUtils.GOOGLE, "0");
            }
        });
    }





    /**
     * Only this String overload is synchronized. commit writes to disk before returning, and its
     * boolean result is ignored by every put here.
     */
    public synchronized static void putData(String key, String value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
        editor.clear();
    }
    public static void putData(String key, long value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
        editor.clear();
    }
    public static void putData(String key, int value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
        editor.clear();
    }
    public static void putSetData(String key, Set<String> value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, value);
        editor.commit();
        editor.clear();
    }
    public static void putData(String key, boolean value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
        editor.clear();
    }
    public static String getData(String key){
        // Returns null for a missing key, while getDataNotNull returns the literal text "not
        // null".
        return sp.getString(key,null);
    }
    public static String getData(String key, String defValue){
        return sp.getString(key,defValue);
    }
    public static boolean getData(String key, boolean defValue){
        // SharedPreferences throws ClassCastException when a key was stored with a different type,
        // so each key must be read with the overload that matches how it was written.
        return sp.getBoolean(key,defValue);
    }
    public static long getData(String key, long defValue){
        return sp.getLong(key,defValue);
    }
    public static int getData(String key, int defValue){
        return sp.getInt(key,defValue);
    }
    public static String getDataNotNull(String key){
        return sp.getString(key,"not null");
    }
}
