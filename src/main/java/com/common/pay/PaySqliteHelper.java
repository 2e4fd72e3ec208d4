/*
 * Keeps a local SQLite record of payment orders in one PayInfo table keyed by orderNum, with a
 * client status code and a server status code per order. Callers normally obtain the shared helper
 * from getInstance, and most methods open the database through the static instance rather than
 * through this, so that singleton must exist before they run. Orders are written through saveOrder
 * (insert or update, handed to WorkManager), through the updateOrder chain that maps a PayStatus
 * event onto the two codes, and through resetVerifyingOrders, which returns orders stuck in
 * verification to code 0. The query methods rebuild PayData objects column by column and catch
 * their own errors into log lines. A failure therefore shows up as an empty or shortened list, or
 * as null for the single-row lookup.
 */
package com.common.pay;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.workmanager.NamedRunnable;
import com.common.common.workmanager.WorkManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Silences the lint check on getColumnIndex, which returns -1 for an unknown column; every read
 * below assumes all twelve names exist, and any exception from a getter is caught by the
 * surrounding catch block and logged.
 */
@SuppressLint("Range")
public class PaySqliteHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and used directly by deleteOrder, queryOrderAsync, the
     * lookups, resetPayStatus and updateOrderWithReceipt, so it is null until getInstance has run
     * at least once.
     */
    private static PaySqliteHelper instance = null;
    /**
     * Columns are addressed by index everywhere: 0 orderNum is the primary key, 5 status is the
     * client code and 6 serverStatus the server code. Adding a column means touching
     * createTableSql, onUpgrade and the copy-out block in each query.
     */
    private static final String[] columnNames = new String[]{"orderNum","pltOrderNum","productId","productPrice","productDesc","status","serverStatus","createTime","statusMsg","quantity","orderSign","receiptId"};
    /**
     * Payment event given to updateOrderWithReceipt, which turns it into stored status and
     * serverStatus integers; PAYSTART matches none of its branches, so it leaves both codes as
     * they are.
     */
    public enum PayStatus{
        PAYSTART,
        PAYFAIL,
        PAYSUCCESS,
        PAYOVER,
        VERIFY
    };
    /**
     * Table column order differs from the array (quantity follows productId, orderSign precedes
     * serverStatus), which is harmless because inserts use ContentValues and reads look columns up
     * by name. pltOrderNum, productId, productDesc, orderSign and createTime are not null; status
     * and serverStatus default to 0, quantity to 1.
     */
    private static final String createTableSql = "create table PayInfo(" + columnNames[0] + " VARCHAR(128) PRIMARY KEY not null," + columnNames[1] + " VARCHAR(128) not null, " + columnNames[2]
            + " VARCHAR(128) not null, " + columnNames[9] + " INTEGER default 1, " +  columnNames[3] + " REAL, " + columnNames[4] + " VARCHAR(256) not null, "
            + columnNames[5] + " INTEGER default 0, "+ columnNames[10] + " VARCHAR(256) not null, "+ columnNames[6] + " INTEGER default 0, "+ columnNames[7] + " TEXT not null, "+ columnNames[8] + " VARCHAR(256) ," + columnNames[11] + " TEXT);";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored old number on the next
     * open of an existing file; onUpgrade has cases for versions 1 to 8 and 10.
     */
    private static final int mVersionCode = 11;
    private static final String mTableName = "PayInfo";
    private static final String mDbName = "SamplePay.db";

    /**
     * A helper built here directly is not stored in instance, so methods that read instance still
     * use whichever helper getInstance created.
     */
    public PaySqliteHelper(Context context) {
        super(context , mDbName , null , mVersionCode);
    }

    /**
     * Produces local wall-clock text with a 24-hour clock in the pattern shown, using the default
     * locale and time zone. A new SimpleDateFormat per call keeps that non-thread-safe class from
     * being shared between background work and callers.
     */
    public static String currentTime(){
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Wraps the work in a NamedRunnable labelled pay-pay_sqlite whose execute() just runs it, and
     * passes that to WorkManager.executeOnIo; no result or exception comes back to the caller, so
     * the wrapped code has to log its own failures.
     */
    private void runInBackground(Runnable runnable){
        WorkManager.executeOnIo(new NamedRunnable("pay-pay_sqlite"){

            @Override
            public void execute() {
                runnable.run();
            }
        });
    }


    /**
     * Class-level synchronization keeps two threads from each building a helper. A null context
     * falls back to UserAppHelper.curApp(); once instance exists the context argument is ignored
     * and the same helper is returned.
     */
    public synchronized static PaySqliteHelper getInstance(Context context) {
        if (null == context) {
            context = UserAppHelper.curApp();
        }
        if (null == instance) {
            instance = new PaySqliteHelper(context) ;
        }
        return instance ;
    }

    //插入订单信息
    public void insertOrder(PayData info){
        SQLiteDatabase db = null;
        try{
            // Opening the database can throw, so the failure is logged and the insert skipped
            // rather than propagated to saveOrder.
            db = getReadableDatabase();
        }catch (Exception e){
            Logger.LogD("打开数据库异常，异常原因：" + e.getMessage());
        }
        if(null == db)
            return;

        ContentValues values = new ContentValues();
        // Fields are copied as given; a null in a not null column or an orderNum already stored
        // makes the insert fail, which SQLiteDatabase.insert reports by returning -1, and that
        // value is discarded here.
        values.put(columnNames[0], info.orderNum);
        values.put(columnNames[1], info.pltOrderNum);
        values.put(columnNames[2], info.productId);
        values.put(columnNames[3], info.productPrice);
        values.put(columnNames[4], info.productDesc);
        values.put(columnNames[5], info.status);
        values.put(columnNames[6], info.serverStatus);
        String current = currentTime().toString();
        // createTime is stamped at insert time; any createTime already set on info is ignored.
        values.put(columnNames[7], current);
        values.put(columnNames[8], info.statusMsg);
        values.put(columnNames[9], info.quantity);
        PayLogger.log("PayModule-PaySqlite","=====newOrderInfo---orderSign222222222 ==:" + info.orderSign);
        values.put(columnNames[10], info.orderSign);
        values.put(columnNames[11], info.receiptId);
        db.insert(mTableName, null, values);
        return;
    }

    /**
     * 插入或更新订单信息
     * */
    public void saveOrder(PayData newOrderInfo){
        // Decides between update and insert by looking the orderNum up first; the lookup and the
        // write are separate steps run inside one background task.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // An unfiltered query is used only to read the table's real column names,
                    // which are logged and then checked for orderSign below.
                    Cursor columnsCursor = getReadableDatabase().query(mTableName, null, null, null,null,null,null);
                    String[] tableColumns = columnsCursor.getColumnNames();
                    columnsCursor.close();
                    for (String name :tableColumns) {
                        PayLogger.log("PayModule-PaySqlite","name:" + name);
                    }
                    List<PayData> orderList = queryOrdersByOrderNum(newOrderInfo.orderNum);
                    //数据库有值，接下来判断是更新还是新建
                    if(orderList.size() > 0){
                        //更新数据
                        PayLogger.log("PayModule-PaySqlite","=====newOrderInfo---orderSign444444444 ==:");
                        // Update path rewrites every column except orderNum, and leaves orderSign
                        // out when the table has that column, so a stored sign survives later
                        // saves; createTime is restamped on each save.
                        SQLiteDatabase db = getReadableDatabase();
                        ContentValues values = new ContentValues();
                        values.put(columnNames[1], newOrderInfo.pltOrderNum);
                        values.put(columnNames[2], newOrderInfo.productId);
                        values.put(columnNames[3], newOrderInfo.productPrice);
                        values.put(columnNames[4], newOrderInfo.productDesc);
                        values.put(columnNames[5], newOrderInfo.status);
                        values.put(columnNames[6], newOrderInfo.serverStatus);
                        String current = currentTime().toString();
                        values.put(columnNames[7], current);
                        values.put(columnNames[8], newOrderInfo.statusMsg);
                        values.put(columnNames[9], newOrderInfo.quantity);
                        values.put(columnNames[11], newOrderInfo.receiptId);
                        if(!Arrays.asList(tableColumns).contains(columnNames[10])){
                            values.put(columnNames[10], "");
                        }
                        // Matches on the primary key, so at most one row changes.
                        db.update(mTableName, values, columnNames[0] + "=?", new String[]{newOrderInfo.orderNum});
                    } else {
                        //插入数据
                        insertOrder(newOrderInfo);
                    }
                }catch (Exception e){
                    // Open, query and write failures all end here; nothing reaches the caller of
                    // saveOrder.
                    Logger.LogD("插入本地数据异常，异常原因：" + e.getMessage());
                }
            }
        });
    }

    // 根据订单号删除订单
    public void deleteOrder(String orderNum){
        runInBackground(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = null;
                try {
                    // The single delete is committed only once setTransactionSuccessful runs; if
                    // delete throws, endTransaction in finally rolls it back.
                    db = instance.getReadableDatabase();
                    db.beginTransaction();
                    // An orderNum that is not stored deletes zero rows and still logs the success
                    // line with rows = 0.
                    int rows = db.delete(mTableName, "orderNum = ?", new String[]{orderNum});
                    db.setTransactionSuccessful();
                    Logger.LogD("PayModule-PaySqlite", "delete order " + orderNum + " success , raw = " + rows);
                } catch (Exception e) {
                    Logger.LogD("根据orderId删除数据异常，异常原因：" + e.getMessage());
                } finally {
                    if (db != null) {
                        db.endTransaction();
                    }
                }
            }
        });
    }

    /**
     * 查询指定商品客户端未完成的订单信息
     */
    public synchronized List<PayData> queryUnfinishedClientOrders(String productId){
        PayLogger.log("PayModule-PaySqlite","开始查询\"客户端未完成\"订单.");
        // Status 0 is the insert default and what PAYSUCCESS writes, while PAYOVER sets 1 and
        // PAYFAIL 2, so this returns the product's orders whose client side is still open,
        // whatever their serverStatus.
        String sql = "select * from " + mTableName + " where " + columnNames[2] + " = ? and " + columnNames[5] + " = 0";
        List<PayData> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            // The select runs inside a transaction that is marked successful only after the loop;
            // for a read, commit and rollback change nothing.
            db.beginTransaction();
            // String.valueOf on a null String yields the text null, so a null productId matches
            // only rows storing that literal text.
            c = db.rawQuery(sql, new String[]{String.valueOf(productId)});
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = c.getString(c.getColumnIndex(columnNames[0]));
                info.pltOrderNum = c.getString(c.getColumnIndex(columnNames[1]));
                info.productId = c.getString(c.getColumnIndex(columnNames[2]));
                info.productPrice = c.getFloat(c.getColumnIndex(columnNames[3]));
                info.productDesc = c.getString(c.getColumnIndex(columnNames[4]));
                info.status = c.getInt(c.getColumnIndex(columnNames[5]));
                info.serverStatus = c.getInt(c.getColumnIndex(columnNames[6]));
                info.createTime = c.getString(c.getColumnIndex(columnNames[7]));
                info.statusMsg = c.getString(c.getColumnIndex(columnNames[8]));
                info.quantity = c.getInt(c.getColumnIndex(columnNames[9]));
                info.orderSign = c.getString(c.getColumnIndex(columnNames[10]));
                info.receiptId = c.getString(c.getColumnIndex(columnNames[11]));
                list.add(info);
                PayLogger.log("PayModule-PaySqlite","客户端未完成订单:" + info.toString());
                c.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception mid-loop keeps the rows already added, so the caller may get a partial
            // list.
            Logger.LogD("查询失败订单出现异常，商品id=" + productId + "，异常原因：" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            // inTransaction guards the case where opening the database or beginTransaction threw
            // before any transaction began.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return list;
    }

    /**
     * Returns orders with both codes still 0, the state a new row gets by default and the state
     * resetPayStatus restores after verification.
     */
    public synchronized List<PayData> queryPlatformUnfinishedOrders(){
        PayLogger.log("PayModule-PaySqlite","开始查询\"平台未完成\"订单.");
        String sql = "select * from " + mTableName + " where " + columnNames[5] + " = 0 and " + columnNames[6] + " = 0";
        List<PayData> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            db.beginTransaction();
            // No caller values go into this query, so rawQuery gets no bind arguments.
            c = db.rawQuery(sql, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = c.getString(c.getColumnIndex(columnNames[0]));
                info.pltOrderNum = c.getString(c.getColumnIndex(columnNames[1]));
                info.productId = c.getString(c.getColumnIndex(columnNames[2]));
                info.productPrice = c.getFloat(c.getColumnIndex(columnNames[3]));
                info.productDesc = c.getString(c.getColumnIndex(columnNames[4]));
                info.status = c.getInt(c.getColumnIndex(columnNames[5]));
                info.serverStatus = c.getInt(c.getColumnIndex(columnNames[6]));
                info.createTime = c.getString(c.getColumnIndex(columnNames[7]));
                info.statusMsg = c.getString(c.getColumnIndex(columnNames[8]));
                info.quantity = c.getInt(c.getColumnIndex(columnNames[9]));
                info.orderSign = c.getString(c.getColumnIndex(columnNames[10]));
                info.receiptId = c.getString(c.getColumnIndex(columnNames[11]));
                list.add(info);
                PayLogger.log("PayModule-PaySqlite","平台未完成订单：" + info.toString());
                c.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.LogD("查询失败订单,用于向服务器查询订单是否成功,失败原因：" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return list;
    }

    /**
     * 查询平台已完成客户端未完成的订单信息
     */
    public synchronized List<PayData> queryPlatformDoneClientUnfinishedOrders(){
        PayLogger.log("PayModule-PaySqlite","开始查询\"平台已完成，客户端未完成\"订单.");
        // Status 0 with serverStatus 1 is exactly the pair PAYSUCCESS writes; a later PAYOVER sets
        // status to 1 and the order drops out of this result.
        String sql = "select * from " + mTableName + " where " + columnNames[5] + " = 0 and " + columnNames[6] + " = 1";
        List<PayData> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery(sql, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = c.getString(c.getColumnIndex(columnNames[0]));
                info.pltOrderNum = c.getString(c.getColumnIndex(columnNames[1]));
                info.productId = c.getString(c.getColumnIndex(columnNames[2]));
                info.productPrice = c.getFloat(c.getColumnIndex(columnNames[3]));
                info.productDesc = c.getString(c.getColumnIndex(columnNames[4]));
                info.status = c.getInt(c.getColumnIndex(columnNames[5]));
                info.serverStatus = c.getInt(c.getColumnIndex(columnNames[6]));
                info.createTime = c.getString(c.getColumnIndex(columnNames[7]));
                info.statusMsg = c.getString(c.getColumnIndex(columnNames[8]));
                info.quantity = c.getInt(c.getColumnIndex(columnNames[9]));
                info.orderSign = c.getString(c.getColumnIndex(columnNames[10]));
                info.receiptId = c.getString(c.getColumnIndex(columnNames[11]));
                list.add(info);
                PayLogger.log("PayModule-PaySqlite",String.format(Locale.ENGLISH,"平台已完成，客户端未完成订单:%s" , info.toString()));
                c.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.LogD("查询所有失败订单异常，异常原因：" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return list;
    }

    /**
     * 查询当前订单信息
     * */
    public void queryOrderAsync(String orderNum , QueryCallback callback){
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs inside the background task, opening the database through the static
                // instance.
                String sql = "select * from " + mTableName + " where " + columnNames[0] + " = ?";
                List<PayData> list = new ArrayList<>();
                Cursor c = null;
                SQLiteDatabase db = null;
                try {
                    db = instance.getReadableDatabase();
                    db.beginTransaction();
                    c = db.rawQuery(sql, new String[]{String.valueOf(orderNum)});
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        PayData info = new PayData();
                        info.orderNum = c.getString(c.getColumnIndex(columnNames[0]));
                        info.pltOrderNum = c.getString(c.getColumnIndex(columnNames[1]));
                        info.productId = c.getString(c.getColumnIndex(columnNames[2]));
                        info.productPrice = c.getFloat(c.getColumnIndex(columnNames[3]));
                        info.productDesc = c.getString(c.getColumnIndex(columnNames[4]));
                        info.status = c.getInt(c.getColumnIndex(columnNames[5]));
                        info.serverStatus = c.getInt(c.getColumnIndex(columnNames[6]));
                        info.createTime = c.getString(c.getColumnIndex(columnNames[7]));
                        info.statusMsg = c.getString(c.getColumnIndex(columnNames[8]));
                        info.quantity = c.getInt(c.getColumnIndex(columnNames[9]));
                        info.orderSign = c.getString(c.getColumnIndex(columnNames[10]));
                        info.receiptId = c.getString(c.getColumnIndex(columnNames[11]));
                        list.add(info);
                        c.moveToNext();
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.LogD("查询当前订单信息失败，订单号：" + orderNum + ",失败原因：" + e.getMessage());
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                }
                // Called after the finally block in every case: with the matching row, or with an
                // empty list when nothing matched or the query failed, so the callback cannot tell
                // a miss from an error.
                callback.onQuerySuccess(list);
            }
        });
    }

    /**
     * 查询当前订单信息
     * */
    public List<PayData> queryOrdersByOrderNum(String orderNum){
        // orderNum is the primary key, so the list holds at most one row; saveOrder and
        // updateOrderWithReceipt use its size as an existence test. This method is not
        // synchronized and goes through the static instance.
        String sql = "select * from " + mTableName + " where " + columnNames[0] + " = ?";
        List<PayData> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = instance.getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery(sql, new String[]{String.valueOf(orderNum)});
            c.moveToFirst();
            while (!c.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = c.getString(c.getColumnIndex(columnNames[0]));
                info.pltOrderNum = c.getString(c.getColumnIndex(columnNames[1]));
                info.productId = c.getString(c.getColumnIndex(columnNames[2]));
                info.productPrice = c.getFloat(c.getColumnIndex(columnNames[3]));
                info.productDesc = c.getString(c.getColumnIndex(columnNames[4]));
                info.status = c.getInt(c.getColumnIndex(columnNames[5]));
                info.serverStatus = c.getInt(c.getColumnIndex(columnNames[6]));
                info.createTime = c.getString(c.getColumnIndex(columnNames[7]));
                info.statusMsg = c.getString(c.getColumnIndex(columnNames[8]));
                info.quantity = c.getInt(c.getColumnIndex(columnNames[9]));
                info.orderSign = c.getString(c.getColumnIndex(columnNames[10]));
                info.receiptId = c.getString(c.getColumnIndex(columnNames[11]));
                PayLogger.log("PayModule-PaySqlite","=====newOrderInfo---orderSign333333 ==:" + c.getString(c.getColumnIndex(columnNames[10])));
                list.add(info);
                c.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.LogD("查询当前订单信息异常，订单号：" + orderNum + "，异常原因：" + e.getMessage());
        }finally {
            if(c != null){
                c.close();
            }
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return list;
    }

    public PayData queryByPltOrderAndProduct(String pltOrderNum, String productId){
        // Looks up one order by platform order number together with productId; LIMIT 1 means that
        // if several rows share the pair, SQLite's scan order picks the one returned.
        final String sql = "select * from " + mTableName + " where " + columnNames[1] + " = ? and " + columnNames[2] + " = ?  LIMIT 1";
        PayData info = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = instance.getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery(sql, new String[]{String.valueOf(pltOrderNum), String.valueOf(productId)});
            // moveToFirst returns false on an empty result, which is what leaves info null when
            // nothing matches.
            if(c != null && c.moveToFirst()){
                info = new PayData();
                info.orderNum = c.getString(c.getColumnIndex(columnNames[0]));
                info.pltOrderNum = c.getString(c.getColumnIndex(columnNames[1]));
                info.productId = c.getString(c.getColumnIndex(columnNames[2]));
                info.productPrice = c.getFloat(c.getColumnIndex(columnNames[3]));
                info.productDesc = c.getString(c.getColumnIndex(columnNames[4]));
                info.status = c.getInt(c.getColumnIndex(columnNames[5]));
                info.serverStatus = c.getInt(c.getColumnIndex(columnNames[6]));
                info.createTime = c.getString(c.getColumnIndex(columnNames[7]));
                info.statusMsg = c.getString(c.getColumnIndex(columnNames[8]));
                info.quantity = c.getInt(c.getColumnIndex(columnNames[9]));
                info.orderSign = c.getString(c.getColumnIndex(columnNames[10]));
                info.receiptId = c.getString(c.getColumnIndex(columnNames[11]));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.LogD("通过三方订单信息查询当前订单信息失败，失败原因：" + e.getMessage());
        }finally {
            if(c != null){
                c.close();
            }
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return info;
    }


    // 根据服务器支付的状态查询订单信息 , 0 未完成 , 1 成功 , 2 失败 , 3 验单中
    public List<PayData> queryByServerStatus(int serverStatus){
        // The int is spliced in as a quoted literal, so 3 becomes serverStatus = '3'; because the
        // column was declared INTEGER, SQLite converts that text to 3 before comparing, and it
        // matches the numeric rows.
        String sql = "select * from " + mTableName + " where " + columnNames[6] + " = '" + serverStatus + "'";
        List<PayData> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = instance.getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery(sql, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = c.getString(c.getColumnIndex(columnNames[0]));
                info.pltOrderNum = c.getString(c.getColumnIndex(columnNames[1]));
                info.productId = c.getString(c.getColumnIndex(columnNames[2]));
                info.productPrice = c.getFloat(c.getColumnIndex(columnNames[3]));
                info.productDesc = c.getString(c.getColumnIndex(columnNames[4]));
                info.status = c.getInt(c.getColumnIndex(columnNames[5]));
                info.serverStatus = c.getInt(c.getColumnIndex(columnNames[6]));
                info.createTime = c.getString(c.getColumnIndex(columnNames[7]));
                info.statusMsg = c.getString(c.getColumnIndex(columnNames[8]));
                info.quantity = c.getInt(c.getColumnIndex(columnNames[9]));
                info.orderSign = c.getString(c.getColumnIndex(columnNames[10]));
                info.receiptId = c.getString(c.getColumnIndex(columnNames[11]));
                list.add(info);
                c.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.LogD("查询指定支付状态的订单失败，失败原因：" + e.getMessage());
        }finally {
            if(c != null){
                c.close();
            };
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return list;
    }

    // 重置所有验单中订单的支付状态
    public void resetVerifyingOrders(){
        // Collects every order in code 3 first, then resets each by orderNum; two such orders
        // produce two separate single-row updates, not one transaction.
        List<PayData> infos = queryByServerStatus(3);
        if(infos.size() == 0){
            return;
        }
        for(int i = 0 ; i < infos.size() ; i++){
            PayData order = infos.get(i);
            resetPayStatus(order.orderNum);
        }
    }

    // 重置验单支付状态
    public void resetPayStatus(String orderId){
        try{
            // The 0 is formatted into the text, giving update PayInfo set serverStatus = '0' where
            // orderNum = ?, stored as integer 0 through column affinity. Only serverStatus
            // changes, so status keeps its value.
            SQLiteDatabase db = instance.getWritableDatabase();
            String sql = String.format(Locale.ENGLISH ,"update PayInfo set " + columnNames[6] + " = '%d' where " + columnNames[0] + " = ?", 0);
            PayLogger.log("PayModule-PaySqlite",String.format(Locale.ENGLISH , "数据库重置支付状态状态:%s" , sql));
            // An orderId that is not stored updates nothing and raises no error.
            db.execSQL(sql, new Object[]{String.valueOf(orderId)});
        }catch (Exception e){
            Logger.LogD("指定订单号重置验单支付状态异常，异常原因：" + e.getMessage());
        }
    }

    /**
     * Status-only update: the empty pltOrderNum, zero quantity and empty receiptId passed down all
     * mean keep the stored value in updateOrderWithReceipt.
     */
    public boolean updateOrderStatus(String orderNum , PayStatus payStatus ,String msg){
        return this.updateOrderWithQuantity(orderNum , payStatus ,msg , "" , 0);
    }

    public boolean updateOrderWithQuantity(String orderNum , PayStatus payStatus , String msg , String pltOrderNum , int quantity){
        // receiptId is passed as empty, so the stored receiptId is kept.
        return this.updateOrderWithReceipt(orderNum,payStatus,msg,pltOrderNum,quantity,"");
    }



    // 根据订单号更新订单状态
    public synchronized boolean updateOrderWithReceipt(String orderNum , PayStatus payStatus , String msg , String pltOrderNum , int quantity,String receiptId){
        // Reads the current row first so fields the caller leaves empty are written back with
        // their stored values; returns false only when orderNum is not stored.
        List<PayData> orderList = queryOrdersByOrderNum(orderNum);
        // 为空直接返回
        if(orderList.size() == 0){
            PayLogger.log("PayModule-PaySqlite",String.format(Locale.ENGLISH , "查询订单号%s为空" , orderNum));
            return false;
        }
        // 不为空进行订单状态更新
        PayData oldData = orderList.get(0);

        // PayStatus to (status, serverStatus): PAYFAIL gives (2, 2), PAYSUCCESS (0, 1) and PAYOVER
        // (1, 1); these pairs are what the filtered queries above select on.
        if(payStatus.ordinal() == PayStatus.PAYFAIL.ordinal()){
            oldData.status = 2;
            oldData.serverStatus = 2;
            PayLogger.log("PayModule-PaySqlite",String.format(Locale.ENGLISH , "支付失败"));
        }else if(payStatus.ordinal() == PayStatus.PAYSUCCESS.ordinal()){
            oldData.status = 0;
            oldData.serverStatus = 1;
            PayLogger.log("PayModule-PaySqlite",String.format(Locale.ENGLISH , "服务器返回成功"));
        }else if(payStatus.ordinal() == PayStatus.PAYOVER.ordinal()){
            oldData.status = 1;
            oldData.serverStatus = 1;
            PayLogger.log("PayModule-PaySqlite",String.format(Locale.ENGLISH , "游戏回调获取道具成功，支付过程结束"));
        }else if(payStatus.ordinal() == PayStatus.VERIFY.ordinal()){
            // VERIFY only sets serverStatus 3 and keeps an order already at 1: a row at (0, 1)
            // stays (0, 1), while (0, 0) becomes (0, 3).
            if(oldData.serverStatus != 1){
                oldData.serverStatus = 3;
            }
            PayLogger.log("PayModule-PaySqlite",String.format(Locale.ENGLISH , "验单中"));
        }

        if(pltOrderNum != null && pltOrderNum.length() > 0){
            oldData.pltOrderNum = pltOrderNum;
        }

        if(msg != null && msg.length() > 0){
            oldData.statusMsg = msg;
        }

        // Only values above 1 replace the stored quantity; 0 or 1 keeps the stored value.
        if(quantity > 1){
            oldData.quantity = quantity;
        }

        // receiptId must not be null, since isEmpty on null throws a NullPointerException that
        // this method does not catch.
        if(!receiptId.isEmpty()){
            oldData.receiptId = receiptId;
        }

        // Unlike the query methods, open and execSQL failures are not caught here and reach the
        // caller.
        SQLiteDatabase db = instance.getWritableDatabase();
        // The three ints are formatted into the text, so quantity 2, status 0 and serverStatus 1
        // give quantity = 2, status = 0, serverStatus = 1. The four placeholders take pltOrderNum,
        // statusMsg, receiptId and orderNum in that order, so reordering the SET clauses requires
        // reordering the array below.
        String sql = String.format(Locale.ENGLISH , "update PayInfo set " + columnNames[1] + " = ?, " + columnNames[9] + " = %d, " + columnNames[5]  + " = %d, " + columnNames[6] + " = %d, " + columnNames[8] + " = ? ," + columnNames[11] + " = ? where " + columnNames[0] + " = ?", oldData.quantity , oldData.status , oldData.serverStatus);
        PayLogger.log("PayModule-PaySqlite",String.format(Locale.ENGLISH, "数据库修改本地状态:%s" , sql));
        // A null field is bound as SQL NULL.
        db.execSQL(sql, new Object[]{oldData.pltOrderNum, oldData.statusMsg, oldData.receiptId, oldData.orderNum});
        // true is returned once execSQL completes without throwing.
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        PayLogger.log("PayModule-PaySqlite","创建数据库");
        // Runs only when the database file is new, so a fresh install gets all twelve columns at
        // once and skips onUpgrade.
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PayLogger.log("PayModule-PaySqlite",String.format(Locale.ENGLISH,"数据库老版本:%d,新版本:%d",oldVersion,newVersion));
        // Each statement adds one column; orderSign is added without not null, because SQLite
        // rejects adding a not null column that has no default.
        String alterSql1 = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", mTableName, columnNames[8]);
        String alterSql2 = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' INTEGER default 1", mTableName, columnNames[9]);
        String alterSql3 = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", mTableName, columnNames[10]);
        String alterSql4 = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' TEXT", mTableName, columnNames[11]);
        // The stored old version picks which columns to add, in the order statusMsg, quantity,
        // orderSign, receiptId; a database at version 5 gets orderSign and receiptId, one at 8
        // only receiptId. ADD COLUMN fails on a column that already exists, and outside case 10
        // that failure propagates out of onUpgrade.
        switch (oldVersion) {
            case 1:
                db.execSQL(alterSql1);
                db.execSQL(alterSql2);
                db.execSQL(alterSql3);
                db.execSQL(alterSql4);
                break;
            case 2:
            case 4:
                db.execSQL(alterSql2);
                db.execSQL(alterSql3);
                db.execSQL(alterSql4);
                break;
            case 3:
            case 5:
                db.execSQL(alterSql3);
                db.execSQL(alterSql4);
                break;
            case 6:
            case 7:
            case 8:
                db.execSQL(alterSql4);
                break;
            case 10:
                // Any failure of this one statement is caught and printed, so the upgrade to the
                // current version still completes.
                try {
                    db.execSQL(alterSql4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Version 9, or any other old version, leaves the schema unchanged.
            default:
                break;
        }
    }

    /**
     * Receives the result of queryOrderAsync once per call, also with an empty list when the
     * lookup failed.
     */
    public interface QueryCallback{
        void onQuerySuccess(List<PayData> payDataList);
    }
}
