/*
 * Stores ChannelItem lists in a SQLite table through the application-wide OpenHelper and reads
 * rows back as maps of column name to string. Every statement concatenates tableName, which stays
 * null until setTableName is called. A non-empty tableType is written into the tabletype column on
 * insert and appended as a filter to every delete, update and query, so several channel sets can
 * share one table. addCache and clearFeedTable take orderId from list position and selected from
 * the list a channel came from. Both write inside a transaction, so an exception partway leaves
 * the table as it was.
 */
package com.android.jsbcmasterapp.sort;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.db.OpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 描 述：频道管理的excute是数据库操作类,负责把对数据库的操作封装成方法，供外部调用
 */
public class ChannelDao {

    /**
     * Null until setTableName runs; the setter turns null or empty into "channel".
     */
    private String tableName;

    /**
     * Empty or null means no tabletype column is written and no tabletype filter is added.
     */
    private String tableType;

    private OpenHelper helper = null;

    public ChannelDao(Context context) {
        // The context is ignored; the shared static helper must already be set when a ChannelDao
        // is built.
        this.helper = MyApplication.helper;
    }

    /**
     *
     * 描 述 ：设置数据库表名
     */
    public void setTableName(String tableName) {
        // Example: setTableName("") or setTableName(null) both end with tableName "channel".
        if (TextUtils.isEmpty(tableName)) {
            tableName = "channel";
        }
        this.tableName = tableName;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    /**
     *
     * 描 述 ：保存数据到数据库中
     */
    public boolean addCache(List<ChannelItem> list) {
        // Rows are inserted in list order, and each item is changed in place: orderId becomes its
        // index and selected becomes 1.
        SQLiteDatabase sqliteDatabase = helper.getWritableDatabase();
        sqliteDatabase.beginTransaction();

        // Overwritten on every row, so the return reflects only the last insert; an empty list
        // returns false.
        boolean result = false;
        try {

            for (int i = 0; i < list.size(); i++) {
                ChannelItem channel = list.get(i);
                channel.setOrderId(i);
                channel.setSelected(1);
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", channel.getName());
                contentValues.put("id", channel.getId());
                contentValues.put("orderId", channel.getOrderId());
                contentValues.put("selected", channel.getSelected());
                contentValues.put("nodetype", channel.getNodeType());
                contentValues.put("nodepic", channel.getNodePic());
                contentValues.put("url", channel.getUrl());
                contentValues.put("ratio", String.valueOf(channel.getRatio()));
                // article type 100 with children is stored as 10001
                if (100 == channel.getArticleType() &&
                        channel.getChild() != null &&
                        !channel.getChild().isEmpty()) {
                    contentValues.put("articleType", 10001);
                } else {
                    contentValues.put("articleType",channel.getArticleType());
                }
                contentValues.put("articleId",channel.getArticleId());
                contentValues.put("bannerStyle", channel.bannerStyle);
                contentValues.put("buttonRowCount", channel.buttonRowCount);
                contentValues.put("buttonColumnCount", channel.buttonColumnCount);
                contentValues.put("directEnable", channel.directEnable);
                contentValues.put("bindData", channel.bindData);

                // Adds the extended-style columns and defaultSelect, and rewrites directEnable and
                // bindData with the same values.
                addNodeOtherInfo(channel, contentValues);

                if (!TextUtils.isEmpty(tableType)) {
                    contentValues.put("tabletype", tableType);
                }
                if (!TextUtils.isEmpty(channel.extraId)) {
                    contentValues.put("extraId", channel.extraId);
                } else {
                    // A missing extraId is stored as the string "0", never as null.
                    contentValues.put("extraId", "0");
                }
                long insertResult = sqliteDatabase.insert(tableName, null, contentValues);
                if (insertResult == -1) {
                    result = false;
                } else {
                    result = true;
                }
            }

            // Reached only when no exception was thrown; otherwise endTransaction rolls back every
            // row of the batch. An insert returning -1 throws nothing, so a failed row does not
            // undo the others.
            sqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDatabase != null) {
                sqliteDatabase.endTransaction();
            }
        }
        return result;
    }

    private void addNodeOtherInfo(ChannelItem channel, ContentValues contentValues) {
        // Without nodeExtend, none of these columns, defaultSelect included, gets a value in the
        // row.
        if (channel.nodeExtend != null) {
            contentValues.put("nodepicicon", channel.nodeExtend.getNodePicIcon());
            contentValues.put("nodepiciconselected", channel.nodeExtend.getNodePicIconSelected());
            contentValues.put("nodepicratio", channel.nodeExtend.getNodePicRatio());
            contentValues.put("nodecolor", channel.nodeExtend.getNodeColor());
            contentValues.put("nodecolorselected", channel.nodeExtend.getNodeColorSelected());
            contentValues.put("nodenavpic", channel.nodeExtend.getNodeNavPic());
            contentValues.put("nodenavcolor", channel.nodeExtend.getNodeNavColor());
            contentValues.put("nodebgcolor", channel.nodeExtend.getNodeBgColor());
            contentValues.put("nodecellcolor", channel.nodeExtend.getNodeCellColor());
            contentValues.put("othernodescolorafternodeselected", channel.nodeExtend.getOtherNodesColorAfterNodeSelected());
            contentValues.put("backgroundImage", channel.nodeExtend.getBackgroundImage());
            contentValues.put("underlineColor", channel.nodeExtend.getUnderlineColor());
            contentValues.put("defaultSelect", channel.getDefaultSelect());

            contentValues.put("directEnable", channel.directEnable);
            contentValues.put("bindData", channel.bindData);
        }
    }

    private String getTableTypeSql(String whereOrAdd) {
        // Example: tableType "home" with "where" gives " where tabletype='home'", and with "and"
        // gives " and tabletype='home'"; an empty tableType gives "".
        return TextUtils.isEmpty(tableType) ? "" : " " + whereOrAdd + " tabletype='" + tableType + "'";
    }

    /**
     *
     * 描 述 ：删除数据库内容,根据表名为条件
     *
     */
    public void clearAll() {
        // With no tableType, this empties the whole table. Exceptions are printed and swallowed.
        String sql = "delete from " + tableName + getTableTypeSql("where");
        try {
            SQLiteDatabase sqliteDatabase = helper.getWritableDatabase();
            sqliteDatabase.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 描 述 ：根据频道id修改数据库的某字段
     *
     */
    public void updateNameById(int id, String name) {
        // Example: id 5, tableType "home" gives "update channel set name=? where id=5 and
        // tabletype='home'". The name is bound as an argument, and exceptions reach the caller.
        String sqlString = "update " + tableName + " set name=? where id=" + id + getTableTypeSql("and");
        SQLiteDatabase sqliteDatabase = helper.getWritableDatabase();
        sqliteDatabase.execSQL(sqlString, new Object[]{name});
    }

    /**
     * 删除数据库缓存
     */
    public boolean deleteCache(String where, String[] whereValue) {
        boolean flag = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // The tabletype clause is joined with "and", so where must be a full condition when
            // tableType is set. True needs at least one deleted row.
            int count = db.delete(tableName, where + getTableTypeSql("and"), whereValue);
            if (count > 0) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            // failure is reported as false
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return flag;
    }

    /**
     * 更新数据库缓存
     */
    public boolean updateCache(ContentValues values, String where, String[] whereValue) {
        boolean flag = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // Same where rule as deleteCache; true only when at least one row changed.
            int count = db.update(tableName, values, where + getTableTypeSql("and"), whereValue);
            if (count > 0) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            // failure is reported as false
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return flag;
    }

    /**
     * 查询数据库缓存
     */
    public Map<String, String> viewCache(String where, String[] whereValue) {
        Map<String, String> map = new HashMap<String, String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            // A distinct query whose rows all go into one map, so a later row overwrites an
            // earlier one's values column by column. No match yields an empty map.
            cursor = db.query(true, tableName, null, where + getTableTypeSql("and"), whereValue, null, null, null, null);
            int colnumber = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                for (int i = 0; i < colnumber; i++) {
                    String cols_name = cursor.getColumnName(i);
                    // Each value is read as a string and null becomes "", so callers never see
                    // null values.
                    String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
                    if (cols_value == null) {
                        cols_value = "";
                    }
                    map.put(cols_name, cols_value);
                }
            }
        } catch (Exception e) {
            // failure returns what was read so far
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return map;
    }

    /**
     * 查询数据库缓存
     */
    public List<Map<String, String>> listCache(String where, String[] whereValue) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            // Rows come back in SQLite's own order, since no ordering is passed. Each row gets its
            // own map, with nulls read as "" as in viewCache.
            db.beginTransaction();
            cursor = db.query(false, tableName, null, where + getTableTypeSql("and"), whereValue, null, null, null, null);
            int colnumber = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < colnumber; i++) {
                    String cols_name = cursor.getColumnName(i);
                    String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
                    if (cols_value == null) {
                        cols_value = "";
                    }
                    map.put(cols_name, cols_value);
                }
                list.add(map);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 清空当前频道然后插入频道到tabname表
     *
     */
    public void clearFeedTable(List<ChannelItem> userList, List<ChannelItem> otherList) {
        // The delete runs inside the transaction, so an exception during the inserts rolls it back
        // along with them. The old rows stay until everything commits.
        String sql = "DELETE FROM " + tableName + getTableTypeSql("where");
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        db.execSQL(sql);
        try {
            // userList rows get selected 1 and orderId from 0. otherList rows get selected 0, and
            // orderId restarts at 0. Example: user [A,B], other [C] store A(0,1), B(1,1), C(0,0).
            for (int i = 0; i < userList.size(); i++) {
                ChannelItem channel = userList.get(i);
                channel.setOrderId(i);
                channel.setSelected(1);
                ContentValues cv = new ContentValues();
                cv.put("name", channel.getName());
                cv.put("id", channel.getId());
                cv.put("orderId", channel.getOrderId());
                cv.put("selected", channel.getSelected());
                cv.put("url", channel.getUrl());
                cv.put("nodepic", channel.getNodePic());
                cv.put("nodetype", channel.getNodeType());
                cv.put("ratio", String.valueOf(channel.getRatio()));
                // Stored as is; unlike addCache, type 100 with children is not rewritten here.
                cv.put("articleType", channel.getArticleType());
                cv.put("articleId",channel.getArticleId());
                cv.put("bannerStyle", channel.bannerStyle);
                cv.put("buttonRowCount", channel.buttonRowCount);
                cv.put("buttonColumnCount", channel.buttonColumnCount);
                cv.put("directEnable", channel.directEnable);
                cv.put("bindData", channel.bindData);

                if (!TextUtils.isEmpty(channel.extraId)) {
                    cv.put("extraId", channel.extraId);
                } else {
                    cv.put("extraId", "0");
                }

                addNodeOtherInfo(channel, cv);

                if (!TextUtils.isEmpty(tableType)) {
                    cv.put("tabletype", tableType);
                }
                // The insert result is ignored, so a row that fails to insert is skipped without
                // stopping the batch.
                db.insert(tableName, null, cv);
            }

            for (int i = 0; i < otherList.size(); i++) {
                ChannelItem channel = otherList.get(i);
                channel.setOrderId(i);
                channel.setSelected(0);
                ContentValues cv = new ContentValues();
                cv.put("name", channel.getName());
                cv.put("id", channel.getId());
                cv.put("orderId", channel.getOrderId());
                cv.put("selected", channel.getSelected());
                cv.put("url", channel.getUrl());
                cv.put("nodepic", channel.getNodePic());
                cv.put("nodetype", channel.getNodeType());
                cv.put("ratio", String.valueOf(channel.getRatio()));
                cv.put("articleType", channel.getArticleType());
                cv.put("articleId", channel.getArticleId());
                cv.put("bannerStyle", channel.bannerStyle);
                cv.put("buttonRowCount", channel.buttonRowCount);
                cv.put("buttonColumnCount", channel.buttonColumnCount);
                cv.put("directEnable", channel.directEnable);
                cv.put("bindData", channel.bindData);
                if (!TextUtils.isEmpty(channel.extraId)) {
                    cv.put("extraId", channel.extraId);
                } else {
                    cv.put("extraId", "0");
                }
                addNodeOtherInfo(channel, cv);
                if (!TextUtils.isEmpty(tableType)) {
                    cv.put("tabletype", tableType);
                }
                db.insert(tableName, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
}
