/*
 * Stores download tasks as rows of the bt_download_info table through the shared DBConnect, and
 * maps each row to and from AddTaskInfo. The save path plus torrent path pair acts as the working
 * key. The insert methods first look for a state 1 row with that pair, then either refresh its
 * task_id and engine_type or insert a new row at state 1. updateToComplete moves a row to state 2,
 * and deleteData moves matching rows to state 0 and clears related records in two other helpers.
 * The query methods read rows back by id, state, engine_type or torrent_path, and most failures
 * are caught and printed, so callers get 0, false, null or a blank object.
 */
package com.vallanex.starseed.db;

import android.database.Cursor;

import com.vallanex.starseed.db.base.DBConnect;
import com.vallanex.starseed.model.AddTaskInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 操作下载任务数据库的类
 */
public class DlTaskHelper {

    /**
     * Created eagerly when the class loads; getInstance hands out this one object, so every caller
     * shares it and the synchronized methods below all lock on it.
     */
    private static DlTaskHelper dbHelper = new DlTaskHelper();
    /**
     * Static, yet assigned inside the private constructor, so it is set while dbHelper above is
     * being built.
     */
    private static DBConnect db;

    private DlTaskHelper(){
        // DBConnect is fetched once here; each method then asks it for a readable or writable
        // database per statement.
        db = DBConnect.getInstance();
    }

    public static DlTaskHelper getInstance(){
        return dbHelper;
    }

    /**
     * Asks for the writable database once and discards the result; an exception is only printed,
     * and later calls fetch the database from DBConnect again anyway.
     */
    public void init(){
        try{
            db.getWritableDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //添加新种子
    public synchronized void insertOrUpdate(AddTaskInfo addTaskInfo){
        // Synchronized on the shared instance, so the lookup and the insert that depends on it
        // cannot interleave with another synchronized call on this helper, such as
        // insertOrUpdateFtp for the same pair of paths.
        Cursor cursor = null;
        try{
            // Only rows at state 1 count as existing, so a pair whose earlier row sits at 0 or 2
            // gets a fresh row.
            String sql = "select id from bt_download_info where file_save_path = ? and torrent_path = ? and state = 1";
            // String.valueOf turns a null path into the text "null", so the query never receives a
            // null argument and would match rows stored with that same text.
            cursor = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(addTaskInfo.getFileSavePath()), String.valueOf(addTaskInfo.getTorrentPath())});
            // Only the first matching row is updated, even if several state 1 rows share the pair.
            if(cursor.moveToNext()){//如果数据存在就修改
                // Only task_id and engine_type change; select_file_size, torrent_hash, last_time
                // and deselect_indexs keep the values from the original insert.
                String updateSql = "UPDATE bt_download_info SET task_id = "+addTaskInfo.getTaskId()+", engine_type=  "+addTaskInfo.getEngineType()+"  WHERE id = "+cursor.getInt(cursor.getColumnIndex("id"));
                db.getWritableDatabase().execSQL(updateSql);
            }else{//没有就新建
                String deselectString = "";
                // If getDeselectIndexs returns null, the loop throws, the catch below prints it
                // and no row is written.
                int[] deselectIndexs = addTaskInfo.getDeselectIndexs();
                // Each index is followed by a comma, so {3, 7} becomes "3,7," and an empty array
                // stores an empty string.
                for(int index:deselectIndexs){
                    deselectString+=index+",";
                }
                String insertSql = "insert into bt_download_info (task_id,select_file_size,torrent_hash,last_time,engine_type,file_save_path,torrent_path,deselect_indexs,state) values "+
                        "(?,?,?,?,?,?,?,?,1)";
                // last_time gets the current time in epoch milliseconds, while state is fixed at 1
                // by the literal in the statement rather than taken from the object.
                db.getWritableDatabase().execSQL(insertSql, new Object[]{addTaskInfo.getTaskId(), String.valueOf(addTaskInfo.getSelectFileSize()), String.valueOf(addTaskInfo.getTorrentHash()), new Date().getTime(), addTaskInfo.getEngineType(), String.valueOf(addTaskInfo.getFileSavePath()), String.valueOf(addTaskInfo.getTorrentPath()), deselectString});
            }
        }catch (Exception e){
            // Errors are printed, not rethrown, so the caller cannot tell whether a row was
            // written or updated.
            e.printStackTrace();
        }finally {
            // Runs whether the lookup updated a row, inserted one, or failed, so the cursor is
            // closed on every path.
            if(cursor != null){
                cursor.close();
            }
        }
    }

    //添加新ftp
    public synchronized void insertOrUpdateFtp(AddTaskInfo addTaskInfo){
        // Same SQL and steps as insertOrUpdate on the same table with the same state 1 lookup, so
        // a task added by either method is found and refreshed by the other.
        Cursor cursor = null;
        try{
            String sql = "select id from bt_download_info where file_save_path = ? and torrent_path = ? and state = 1";
            cursor = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(addTaskInfo.getFileSavePath()), String.valueOf(addTaskInfo.getTorrentPath())});
            if(cursor.moveToNext()){//如果数据存在就修改
                String updateSql = "UPDATE bt_download_info SET task_id = "+addTaskInfo.getTaskId()+", engine_type=  "+addTaskInfo.getEngineType()+"  WHERE id = "+cursor.getInt(cursor.getColumnIndex("id"));
                db.getWritableDatabase().execSQL(updateSql);
            }else{//没有就新建
                String deselectString = "";
                int[] deselectIndexs = addTaskInfo.getDeselectIndexs();
                // As in insertOrUpdate, {3, 7} is stored as "3,7," with a trailing comma.
                for(int index:deselectIndexs){
                    deselectString+=index+",";
                }
                String insertSql = "insert into bt_download_info (task_id,select_file_size,torrent_hash,last_time,engine_type,file_save_path,torrent_path,deselect_indexs,state) values "+
                        "(?,?,?,?,?,?,?,?,1)";
                db.getWritableDatabase().execSQL(insertSql, new Object[]{addTaskInfo.getTaskId(), String.valueOf(addTaskInfo.getSelectFileSize()), String.valueOf(addTaskInfo.getTorrentHash()), new Date().getTime(), addTaskInfo.getEngineType(), String.valueOf(addTaskInfo.getFileSavePath()), String.valueOf(addTaskInfo.getTorrentPath()), deselectString});
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    //修改下载完成信息
    public synchronized void updateToComplete(int addTaskId){
        // Not wrapped in try, so a database error reaches the caller; the row then leaves the
        // state 1 lookups and becomes visible to isDownloadComplete.
        String sql ="UPDATE bt_download_info SET state = 2 WHERE id = "+addTaskId;
        db.getWritableDatabase().execSQL(sql);
    }

    //修改任务下载id
    public synchronized void updateTaskIdToZero(AddTaskInfo addTaskInfo){
        // Writes whatever task_id the object currently holds to the row with its database id;
        // state and every other column stay as they are.
        try{
            String updateSql = "UPDATE bt_download_info SET task_id = "+addTaskInfo.getTaskId()+" WHERE id = "+addTaskInfo.getId();
            db.getWritableDatabase().execSQL(updateSql);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //查询是否有相同的种子数据存在正在下载
    public int dataExistTask(AddTaskInfo addTaskInfo){
        // Returns the database id of the first state 1 row with the same save path and torrent
        // path; 0 stands both for no such row and for a failed query.
        Cursor cursor = null;
        try{
            String sql = "select id from bt_download_info where file_save_path = ? and torrent_path = ? and state = 1";
            cursor = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(addTaskInfo.getFileSavePath()), String.valueOf(addTaskInfo.getTorrentPath())});

            if(cursor.moveToNext()){//如果数据存在就返回id

                return cursor.getInt(cursor.getColumnIndex("id"));
            }else{//数据不存在返回0
                return 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // Reached only after an exception, since both branches above return directly.
        return 0;
    }

    //****************************用种子id查询信息
    public AddTaskInfo getDownloadInfoById(int id){
        // This object, not null, is what a query with no matching row returns: every field keeps
        // its default, so callers receive a blank task.
        AddTaskInfo addTaskInfo = new AddTaskInfo();
        Cursor cursor = null;
        try{
            // Filters by database id only, so rows at state 0, 1 or 2 are all returned.
            String sql = "select * from bt_download_info where id = "+id;
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            // The only path in this method that returns null.
            if(cursor == null){
                return null;
            }else{
                // If more than one row matched, each pass overwrites the fields and the last row
                // read wins.
                while(cursor.moveToNext()){
                    addTaskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));//数据库id
                    addTaskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));//xange id
                    addTaskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));//种子文件路径
                    addTaskInfo.setEngineType(cursor.getInt(cursor.getColumnIndex("engine_type")));//对应下载引擎
                    addTaskInfo.setSelectFileSize(cursor.getString(cursor.getColumnIndex("select_file_size")));//此次下载总大小
                    addTaskInfo.setTorrentHash(cursor.getString(cursor.getColumnIndex("torrent_hash")));//种子hash值
                    addTaskInfo.setLastTime(cursor.getLong(cursor.getColumnIndex("last_time")));//种子下载开始时间
                    addTaskInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));//种子下载状态
                    addTaskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));//下载保存根路径
                    // The stored text goes back as saved, for example "3,7," with its trailing
                    // comma, and AddTaskInfo receives it as a string.
                    addTaskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));//未下载文件索引集合
                }
            }
            return addTaskInfo;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // After an exception the object may be partly filled, holding only the fields set before
        // the failure.
        return addTaskInfo;
    }

    //****************************用种子id查询state为0的信息
    public AddTaskInfo getDownloadInfoById2(int id){
        // Same mapping as getDownloadInfoById, but only a row at state 0, the value deleteData
        // writes, is read; any other state yields a blank object.
        AddTaskInfo addTaskInfo = new AddTaskInfo();
        Cursor cursor = null;
        try{
            String sql = "select * from bt_download_info where id = "+id + " and state = 0";
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if(cursor == null){
                return null;
            }else{
                while(cursor.moveToNext()){
                    addTaskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));//数据库id
                    addTaskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));//xange id
                    addTaskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));//种子文件路径
                    addTaskInfo.setEngineType(cursor.getInt(cursor.getColumnIndex("engine_type")));//对应下载引擎
                    addTaskInfo.setSelectFileSize(cursor.getString(cursor.getColumnIndex("select_file_size")));//此次下载总大小
                    addTaskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));//下载保存根路径
                    addTaskInfo.setTorrentHash(cursor.getString(cursor.getColumnIndex("torrent_hash")));//种子hash值
                    addTaskInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));//种子下载状态
                    addTaskInfo.setLastTime(cursor.getLong(cursor.getColumnIndex("last_time")));//种子下载开始时间
                    addTaskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));//未下载文件索引集合
                }
            }
            return addTaskInfo;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return addTaskInfo;
    }

    //****************************用种子id/状态查询信息
    public AddTaskInfo getDownloadInfoByIdAndState(int id,int mState){
        // Covers the two lookups above: an mState of 0 gives the same result as
        // getDownloadInfoById2.
        AddTaskInfo addTaskInfo = new AddTaskInfo();
        Cursor cursor = null;
        try{
            // mState is an int, so it enters the SQL as a bare number.
            String sql = "select * from bt_download_info where id = "+id + " and state = "+mState;
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if(cursor == null){
                return null;
            }else{
                while(cursor.moveToNext()){
                    addTaskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));//数据库id
                    addTaskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));//xange id
                    addTaskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));//种子文件路径
                    addTaskInfo.setEngineType(cursor.getInt(cursor.getColumnIndex("engine_type")));//对应下载引擎
                    addTaskInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));//种子下载状态
                    addTaskInfo.setSelectFileSize(cursor.getString(cursor.getColumnIndex("select_file_size")));//此次下载总大小
                    addTaskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));//下载保存根路径
                    addTaskInfo.setLastTime(cursor.getLong(cursor.getColumnIndex("last_time")));//种子下载开始时间
                    addTaskInfo.setTorrentHash(cursor.getString(cursor.getColumnIndex("torrent_hash")));//种子hash值
                    addTaskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));//未下载文件索引集合
                }
            }
            return addTaskInfo;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return addTaskInfo;
    }

    //****************************删除任务：state置为0，并删除相关状态与完成记录
    public void deleteData(AddTaskInfo addTaskInfo){
        // Sets every row with this torrent path and save path to state 0, not only the one with
        // this object's id; if any step throws, the later steps are skipped and nothing is printed
        // or rethrown.
        try{
            String sql ="UPDATE  bt_download_info SET state = 0 WHERE torrent_path = ? and file_save_path = ?";
            db.getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(addTaskInfo.getTorrentPath()), String.valueOf(addTaskInfo.getFileSavePath())});
            // These two calls use addTaskInfo.getId(), while the update above matched rows by
            // their paths.
            DlStateDBhelper.getInstance().deleteByAddTaskId(addTaskInfo.getId());
            DlCompleteDBHelper.getInstance().delete(addTaskInfo.getId());

        }catch (Exception e){

        }
    }

    //*****************************获取列表集合/state状态
    public List<AddTaskInfo> getAllDownloadInfo(int state){
        // Stays null until the first row is read, so a state with no rows returns null rather than
        // an empty list and callers must check for null.
        List<AddTaskInfo> addTaskInfoList = null;
        Cursor cursor = null;
        try{
            // No method in this class deletes rows, so rows set to 0 by deleteData still appear
            // when state 0 is requested.
            String sql = "select * from bt_download_info where state = "+state;
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if(cursor == null){
                return null;
            }else {
                while (cursor.moveToNext()){
                    if(addTaskInfoList == null){
                        addTaskInfoList = new ArrayList<>();
                    }
                    AddTaskInfo addTaskInfo = new AddTaskInfo();
                    addTaskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));//数据库id
                    addTaskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));//xange id
                    addTaskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));//种子文件路径
                    addTaskInfo.setEngineType(cursor.getInt(cursor.getColumnIndex("engine_type")));//对应下载引擎
                    addTaskInfo.setTorrentHash(cursor.getString(cursor.getColumnIndex("torrent_hash")));//种子hash值
                    addTaskInfo.setSelectFileSize(cursor.getString(cursor.getColumnIndex("select_file_size")));//此次下载总大小
                    addTaskInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));//种子下载状态
                    addTaskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));//下载保存根路径
                    addTaskInfo.setLastTime(cursor.getLong(cursor.getColumnIndex("last_time")));//种子下载开始时间
                    addTaskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));//未下载文件索引集合
                    addTaskInfoList.add(addTaskInfo);
                }
            }
            return addTaskInfoList;
        }catch (Exception e){
            // After an exception the rows read so far are returned, or null if none had been read.
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return addTaskInfoList;
    }

    //****************************获取引擎类型为0且正在下载的列表
    public List<AddTaskInfo> getAllEngine1Download(){
        // Collects rows that are at state 1 with engine_type 0, returning null when there are
        // none.
        List<AddTaskInfo> addTaskInfoList = null;
        Cursor cursor = null;
        try{
            String sql = "select * from bt_download_info where state = 1 and engine_type = 0";
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if(cursor == null){
                return null;
            }else {
                while (cursor.moveToNext()){
                    if(addTaskInfoList == null){
                        addTaskInfoList = new ArrayList<>();
                    }
                    AddTaskInfo addTaskInfo = new AddTaskInfo();
                    addTaskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));//数据库id
                    addTaskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));//xange id
                    addTaskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));//种子文件路径
                    addTaskInfo.setEngineType(cursor.getInt(cursor.getColumnIndex("engine_type")));//对应下载引擎
                    addTaskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));//下载保存根路径
                    addTaskInfo.setSelectFileSize(cursor.getString(cursor.getColumnIndex("select_file_size")));//此次下载总大小
                    addTaskInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));//种子下载状态
                    addTaskInfo.setTorrentHash(cursor.getString(cursor.getColumnIndex("torrent_hash")));//种子hash值
                    addTaskInfo.setLastTime(cursor.getLong(cursor.getColumnIndex("last_time")));//种子下载开始时间
                    addTaskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));//未下载文件索引集合
                    addTaskInfoList.add(addTaskInfo);
                }
            }
            return addTaskInfoList;
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return addTaskInfoList;
    }

    //****************************获取全部下载数据
    public List<AddTaskInfo> getAllDownloadData(){
        // Reads every row regardless of state, in whatever order SQLite yields them, since the
        // query has no ORDER BY.
        List<AddTaskInfo> addTaskInfoList = null;
        Cursor cursor = null;
        try{
            String sql = "select * from bt_download_info";
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if(cursor == null){
                return null;
            }else {
                while (cursor.moveToNext()){
                    if(addTaskInfoList == null){
                        addTaskInfoList = new ArrayList<>();
                    }
                    AddTaskInfo addTaskInfo = new AddTaskInfo();
                    addTaskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));//数据库id
                    addTaskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));//xange id
                    addTaskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));//种子文件路径
                    addTaskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));//下载保存根路径
                    addTaskInfo.setSelectFileSize(cursor.getString(cursor.getColumnIndex("select_file_size")));//此次下载总大小
                    addTaskInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));//种子下载状态
                    addTaskInfo.setEngineType(cursor.getInt(cursor.getColumnIndex("engine_type")));//对应下载引擎
                    addTaskInfo.setTorrentHash(cursor.getString(cursor.getColumnIndex("torrent_hash")));//种子hash值
                    addTaskInfo.setLastTime(cursor.getLong(cursor.getColumnIndex("last_time")));//种子下载开始时间
                    addTaskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));//未下载文件索引集合
                    addTaskInfoList.add(addTaskInfo);
                }
            }
            return addTaskInfoList;
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return addTaskInfoList;
    }

    //*****************************判断当前的种子是否正在下载
    public boolean isDownloadByTorrent(String torrentpath){
        // Matches torrent_path alone, unlike dataExistTask, so the same torrent saved to a
        // different folder also counts as a hit.
        String sql = "select id from bt_download_info where torrent_path = ? and state = 1";
        Cursor cursor = null;
        try{
            cursor = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(torrentpath)});
            if(cursor == null){
                return false;
            }else{
                // One state 1 row is enough to answer true; the number of matches is not checked.
                if(cursor.moveToNext()){//有值就说明正在下载
                    return true;
                }else{
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // Reached only after an exception, which the caller sees as false.
        return false;
    }

    //*****************************判断当前的种子是否已下载完成
    public boolean isDownloadComplete(String torrentpath){
        // Same check as isDownloadByTorrent but for state 2, the value updateToComplete writes.
        String sql = "select id from bt_download_info where torrent_path = ? and state = 2";
        Cursor cursor = null;
        try{
            cursor = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(torrentpath)});
            if(cursor == null){
                return false;
            }else{
                // One state 2 row is enough, even if another row for the same torrent is still at
                // state 1.
                if(cursor.moveToNext()){//有值就说明已下载完成
                    return true;
                }else{
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // Reached only after an exception, which the caller sees as false.
        return false;
    }

}
