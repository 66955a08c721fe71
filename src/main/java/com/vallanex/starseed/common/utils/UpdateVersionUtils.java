/*
 * Checks a cached version record against the installed version name and, when the server's is
 * higher, offers to download and install the new APK. isUpdateVersion reads the first record of
 * the JSON list stored under "data", keeps it and the context in static fields, and shows an
 * optional or forced update dialog. Accepting starts a worker thread running downloadUpdateFile,
 * which streams the file to apkFilePath, posts progress to the static handler for the ring dialog,
 * and checks package name and signatures before installDownloadedApk opens the system installer.
 * Download errors fall back to browserUpdate through the same handler. showInform separately shows
 * a stored notice at most once per calendar day.
 */
package com.vallanex.starseed.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.starseed.common.global.FileCommon;
import com.vallanex.starseed.model.VersionInform;
import com.vallanex.starseed.model.VersionUpdate;
import com.vallanex.starseed.ui.act.sideslip.DonateAct;
import com.vallanex.starseed.ui.dialog.CirclePressDialog;
import com.vallanex.starseed.ui.dialog.CommonDialog;
import com.vallanex.starseed.ui.dialog.LoadDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UpdateVersionUtils {
    static Context mContext;
    /**
     * Fixed target path; each download opens it with append set to false, so it replaces the
     * previous file.
     */
    private static String apkFilePath = FileCommon.APK_DOWNLOAD_FOLDER + "southwind.apk";
    /**
     * Read and written on the handler's thread: by handleMessage and by the runnable posted from
     * downloadUpdateFile's finally block.
     */
    private static int progressDialogState = 1;
    /**
     * Returns true whenever the server version is higher, whether or not the user then updates,
     * and false when nothing is cached or the installed version is as new. It must run before the
     * handler gets any message, because the handler and browserUpdate read the versionUpdate and
     * mContext set here. Example: server "2.1" and installed "2.0" parse to 2.1 > 2.0, so a dialog
     * is offered.
     */
    public static boolean isUpdateVersion(Context context){
        mContext=context;
        String res=SPUtils.getData("data");
        if(StringUtils.isBlank(res)||res==null){
            return false;
        }
        Type type = new TypeToken<ArrayList<VersionUpdate>>(){}.getType();
        List<VersionUpdate> dataList = DataParseTools.gson.fromJson(res, type);
        versionUpdate=dataList.get(0);
        // The stored message marks line breaks with the literal text "/n"; "Fixes/nFaster" becomes
        // two lines.
        String info=versionUpdate.getMessage().replaceAll("/n","\n");
        float serverVersion = Float.parseFloat(versionUpdate.getUpdate_version());
        float nowVersion = Float.parseFloat(SPUtils.getAppVersionName());
        if(serverVersion>nowVersion){
            // is_update 0 gives an ignorable prompt, 1 a forced one; any other value shows no
            // dialog but still returns true.
            if(versionUpdate.getIs_update()==0){
                DialogUtils.getCommonDialog(context, true, true, info, "更新", "忽略", () -> {
                    // Network I/O runs on a new thread, and installation follows only when
                    // downloadUpdateFile returns true, meaning the full size arrived and the
                    // signatures matched.
                    new Thread(() -> {
                        if (downloadUpdateFile(versionUpdate.getUpdate_version_url(), apkFilePath,mContext)) {
                            installDownloadedApk(mContext, apkFilePath);
                        }
                    }).start();
                });
            }else if(versionUpdate.getIs_update()==1){
                // Here the ignore callback shows a toast rather than nothing, and
                // setCancelable(false) blocks dismissal by back press or outside touch.
                CommonDialog commonDialog = DialogUtils.getCommonDialog(context, true, true, info, "更新", "忽略", () -> {
                    new Thread(() -> {
                        if (downloadUpdateFile(versionUpdate.getUpdate_version_url(), apkFilePath,mContext)) {
                            installDownloadedApk(mContext, apkFilePath);
                        }
                    }).start();
                }, () -> {
                    ToastUtil.showToast(mContext, "您的版本过低，已经只能升级啦");
                }, false);
                commonDialog.setCancelable(false);
                commonDialog.show();
            }
            return true;
        }
        return false;
    }
    static VersionUpdate versionUpdate;
    //自定义下载进度条
    static CirclePressDialog circlePressDialog;
    //下载进度
    protected static final int UPDATE_PROGRESS = 2;
    //浏览器进行下载
    protected static final int DOWNLOAD_IN_BROWSER = 1;
    /**
     * Messages from the download thread are handled on the looper this handler was bound to when
     * the class loaded, which is where the dialogs are created and shown.
     */
    static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_IN_BROWSER:
                    browserUpdate(versionUpdate.getUpdate_version_url(), mContext);
                    break;
                case UPDATE_PROGRESS:
                    int progress = (int) msg.obj;
                    // progressDialogState == 1 means no progress dialog is open yet. The first
                    // message creates one, and reaching 99 or the end of the download (see
                    // downloadUpdateFile) resets it so the next download gets a new dialog.
                    if (progressDialogState == 1) {
                        // The ring dialog shows the same version message as the prompt.
                        circlePressDialog = DialogUtils.getCirclePressDialog(mContext, versionUpdate.getMessage());
                        circlePressDialog.setCancelable(false);
                        progressDialogState++;
                        //设置初始进度
                        CirclePressDialog.setCircleProgress(progress);
                        circlePressDialog.show();
                    } else {
                        circlePressDialog.getCircleProgressView().setProgress(progress);
                        if (progress==99){
                            progressDialogState = 1;
                            circlePressDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 下载最新的apk文件
     */
    private static boolean downloadUpdateFile(String downloadUrl, String saveFile, Context context) {
        // Returns true only when the bytes received equal a positive Content-Length and the file
        // passes matchesInstalledSignature; otherwise the file is deleted and false returned.
        // Errors whose message does not mention "permission" schedule the browser fallback.
        try {
            int downloadCount = 0;
            long totalSize = 0;
            int updateTotalSize = 0;
            String filePath = FileCommon.APK_DOWNLOAD_FOLDER;
            File file = new File(filePath);
            if (!file.exists())
            {
                file.mkdirs();
            }
            File apkFile=new File(saveFile);
            // If the folder could not be made, this throws and the outer catch handles it, showing
            // the storage toast when the message mentions permission.
            apkFile.createNewFile();
            HttpURLConnection httpConnection = null;
            InputStream is = null;
            FileOutputStream os = null;
            try {
                URL url = new URL(downloadUrl);
                httpConnection = (HttpURLConnection) url.openConnection();
                // 设置User-Agent
                httpConnection.setRequestProperty("User-Agent",
                        "PacificHttpClient");
                // 设置连接超时为20秒
                httpConnection.setConnectTimeout(20000);
                // 设置读取超时为120秒
                httpConnection.setReadTimeout(120000);
                // 获取返回文件的长度
                updateTotalSize = httpConnection.getContentLength();
                // A 404 is turned into an exception so the outer catch sends the browser fallback.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new Exception("fail!");
                }
                is = httpConnection.getInputStream();
                os = new FileOutputStream(apkFile, false);
                byte buf[] = new byte[4096];
                int readsize = 0;
                while ((readsize = is.read(buf)) > 0) {
                    os.write(buf, 0, readsize);
                    totalSize += readsize;
                    // 百分比每增加1才通知一次进度
                    if ((downloadCount == 0)
                            || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount) {
                        // The first chunk sends 1; later the count rises by one whenever the
                        // percentage minus one exceeds it, so with a 1,000,000-byte file at
                        // 250,000 bytes (25%) a count of 23 moves to 24. It rises by at most one
                        // per chunk, so it can lag the percentage, and while received bytes stay
                        // within Content-Length it tops out at 99, since at 100% the test is 99 >
                        // count; this is why the handler closes the ring at 99.
                        downloadCount++;
                        try {
                            Message msg=new Message();
                            msg.what=UPDATE_PROGRESS;
                            msg.obj=downloadCount;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(DOWNLOAD_IN_BROWSER);
                            return false;
                        }
                    }
                }
            } finally {
                // Runs on success and failure alike, so the stream and connection are released
                // before the size check.
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                // Deletes a partial or unsized download: Content-Length 5,000,000 with 4,800,000
                // received, or a length of -1, removes the file.
                if(!(updateTotalSize > 0 && updateTotalSize == totalSize)){
                    apkFile.delete();//文件删除
                }
                // Queued after the progress messages: closes a ring that did not reach 99, as on a
                // failure or a file of few chunks, so the next download opens a new one.
                handler.post(() -> {
                    if (progressDialogState != 1) {
                        progressDialogState = 1;
                        circlePressDialog.dismiss();
                    }
                });
            }
            // The same check as in finally, repeated because finally cannot return the result.
            if (!(updateTotalSize > 0 && updateTotalSize == totalSize)) {
                return false;
            }
            // The archive must belong to this package and carry the installed signatures before it
            // is handed to the installer.
            if (!matchesInstalledSignature(context, apkFile)) {
                apkFile.delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            // getMessage may be null, hence the guard before contains.
            if(e.getMessage() != null && e.getMessage().contains("permission")){
                // This runs on the download thread, so the toast is shown through the main-thread handler.
                handler.post(() -> Toast.makeText(context, "权限不足，无法下载，请在系统设置中打开存储权限", Toast.LENGTH_LONG).show());
            }else {
                handler.sendEmptyMessage(DOWNLOAD_IN_BROWSER);
            }
        }
        return false;
    }

    /**
     * Compares signatures as sets, so order does not matter: archive {A} against installed {A}
     * gives true, {A, B} against {A} gives false. Returns false when the archive cannot be parsed,
     * its package name differs, either side has no signatures, or any call throws.
     */
    private static boolean matchesInstalledSignature(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 使用浏览器下载
     * @param url
     */
    public static void browserUpdate(String url,Context context) {
        // Reads versionUpdate, so isUpdateVersion must have run first; the non-cancelable loading
        // dialog is shown before the URL is handed to whatever app handles ACTION_VIEW.
        LoadDialog loadDialog = DialogUtils.getLoadDialog(context, versionUpdate.getMessage());
        loadDialog.setCancelable(false);
        loadDialog.show();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 安装apk
     * @param context
     * @param apkFilePath
     */
    public static void installApk( Context context, String apkFilePath) {
        // Any failure, such as getUriForFile rejecting a path outside the provider's configured
        // roots, shows a toast instead of crashing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File apkFile = new File(apkFilePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, "com.vallanex.starseed.fileProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context,"暂不支持打开该类型文件");
        }
    }
    public static void installDownloadedApk(Context context,String apkPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getPackageManager().canRequestPackageInstalls();
        }

        try {
                File file = new File(apkPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From API 24 a file:// URI may not leave the app, so the file goes through the
                // same FileProvider as installApk.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, "com.vallanex.starseed.fileProvider", file) : Uri.fromFile(file);
                intent.setDataAndType(uri,"application/vnd.android.package-archive");
                // setFlags replaces all flags; the grant flag lets the installer read the content
                // URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
        } catch (Exception e) {
            // The message includes the path so the user can find the file and install it by hand.
            ToastUtil.longToast(context,"文件安装失败，需要您手动安装，文件保存位置：" + apkPath);
        }
    }

    /**
     * Returns the download URL of the first cached record, or null when nothing is stored or
     * parsing fails; an empty string parses to null, and the resulting NullPointerException is
     * caught and returns null.
     */
    public static String getUpdatePath(){
        String res=SPUtils.getData("data");
        if(res!=null){
            Type type = new TypeToken<List<VersionUpdate>>(){}.getType();
            try {
                List<VersionUpdate> dataList = DataParseTools.gson.fromJson(res, type);
                return dataList.get(0).getUpdate_version_url();
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }else {
            return null;
        }
    }
    /**
     * Shows the first stored notice as a plain message or as a prompt that opens DonateAct, once
     * per day, keyed on the date string saved under "nowDate".
     */
    public static void showInform(Context context){
        String res = SPUtils.getData("inform");
        // Used as is when nothing is stored, so its message decides whether anything shows.
        VersionInform inform=new VersionInform();
        if(res!=null&&!StringUtils.isBlank(res)){
            Type type = new TypeToken<ArrayList<VersionInform>>(){}.getType();
            List<VersionInform> dataList = DataParseTools.gson.fromJson(res, type);
            inform=dataList.get(0);
        }
        String message=inform.getMessage();
        String lastDate=SPUtils.getData("nowDate");
        Date nowDate= new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = dateFormat.format(nowDate);
        // Today's "yyyy-MM-dd" string is compared with the saved one, so a second call on the same
        // day shows nothing.
        boolean isNewDay = !formattedDate.equals(lastDate);
        if (!StringUtils.isBlank(message) && isNewDay) {
            // The date is saved before the type check, so a type_name matching neither branch
            // still uses up the day.
            SPUtils.putData("nowDate",formattedDate);
            if(inform.getType_name().equals("string")){
                // MessageDialog.show needs an AppCompatActivity, so the context passed in must be
                // one.
                MessageDialog.show((AppCompatActivity) context, "提示", message);
            } else if (inform.getType_name().equals("donate")) {
                MessageDialog.show((AppCompatActivity) context, "提示", "您复制了一个下载链接，是否进行下载？", "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        Intent intent=new Intent(context,DonateAct.class);
                        context.startActivity(intent);
                        return false;
                    }
                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        baseDialog.doDismiss();
                        return false;
                    }
                }).setCancelable(true).show();
            }
        }
    }
}
