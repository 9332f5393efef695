/*
 * Coordinates exchanging the client key with the server and counts failed exchanges.
 * exchangeKeySync holds a static ReentrantLock for the whole exchange. checkWaitForExchange
 * briefly takes and releases that same lock, so request threads block until any running exchange
 * ends. historyKeySet is shared static state that keeps a current key from being exchanged again
 * after one success with it; only resetHistorySet empties it.
 */
package com.talvetra.momoenc;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momoenc.api.EncApi;

import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class APIExchangeHelper {

    private final static Set<String> historyKeySet = new HashSet<>();
    /**
     * Fallback begins once failures exceed this value, so from the fourth failure without a
     * success or reset in between.
     */
    private static int Max_Change_Faild_Count = 3;
    private static int exchangeFailCount = 0;

    private static Object objLock = new Object();
    private static Lock lock = new ReentrantLock();
    private static boolean exchangingKey = false;
    private static final String TAG = "APIExchangeHelper";
    private static String formatString = "@@@@@@!! checkWaitForExchange url: %s";

    public static void resetHistorySet() {
        historyKeySet.clear();
    }

    /**
     * 检查请求是否需要等待KeyChange 本接口会同步阻塞。因此，用户请在非主线程执行
     */
    public static void checkWaitForExchange(String url) {
        MDLog.d(TAG, formatString, url);
        if (StringUtils.isEmpty(url)) {
            throw new InvalidParameterException("request with null url");
        }
        // Taking and at once releasing the lock guards nothing itself; it only makes the caller
        // wait for an exchange that currently holds the lock.
        lock.lock();
        lock.unlock();
    }


    /**
     * 同步更新key 如果在非主线程，可以直接同步执行
     * * @throws Exception
     */
    public static void exchangeKeySync(String currentXKV) throws Exception {
        exchangeKeySync(currentXKV, null);
    }

    /**
     * 同步交换key；正在交换或该key已处理过时直接返回
     *
     * @throws Exception
     */
    public static synchronized void exchangeKeySync(String currentXKV, String exchangeParams) throws Exception {
        // exchangingKey is true only while an exchange holds the lock and is cleared in the outer
        // finally, so this return skips the exchange instead of waiting for it.
        if(exchangingKey)
            return;
        lock.lock();
        try {
            exchangingKey = true;
            // A key already in the set was exchanged successfully earlier, so callers that report
            // the same stale key do not start a repeat exchange.
            if (historyKeySet.contains(currentXKV)) {
                Log4Android.getInstance().d(TAG, "@@@@@@!! exchangeKeySync return currentXKV:" + currentXKV);
                return;
            }
            APIKeyGenerator keygen = new APIKeyGenerator();
            keygen.init();
            // Both the new key's hash and the current key are recorded before the network call
            // made by EncApi.exchangeKey.
            historyKeySet.add(keygen.getLHash());
            historyKeySet.add(currentXKV);
            try {
                Log4Android.getInstance().d(TAG, "@@@@@@!! exchangeKeySync continue currentXKV:" + currentXKV + "   newXKV:" + keygen.getLHash());
                EncApi.exchangeKey(keygen, exchangeParams);
                exchangeFailCount = 0;

            } catch (Exception e) {
                // After a failure the current key is forgotten so a later call with it can retry,
                // and the failure count moves toward the fallback threshold.
                historyKeySet.remove(currentXKV);
                exchangeFailCount++;
                Log4Android.getInstance().e(TAG, e);
            } finally {
                // The new key's hash is always dropped here; after a success only currentXKV stays
                // in the set.
                historyKeySet.remove(keygen.getLHash());
                Log4Android.getInstance().d(TAG, "@@@@@@!! condition.signalAll() currentXKV:" + currentXKV);
            }

        } finally {
            exchangingKey = false;
            lock.unlock();
        }
    }


    /**
     * With the threshold of three, this is true from the fourth failure counted since the last
     * success or reset.
     */
    public static boolean isExchangeFallback() {
        return exchangeFailCount > Max_Change_Faild_Count;

    }

    public static int getExchangeFaildCount() {
        return exchangeFailCount;
    }

    public static void countExchangeFaild() {
        exchangeFailCount += 1;
    }

    public static void resetExchangeFallback() {
        exchangeFailCount = 0;
    }

}
