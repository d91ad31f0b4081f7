/*
 * Looks up the Google advertising ID and its limit-ad-tracking flag without blocking the caller.
 * Each fetchAdvertisingId call queues a task on one shared background thread. That task makes the
 * blocking Play services query and posts either success or error to the main looper, so IdCallback
 * methods run on the main thread.
 */
package com.milavia.game.block.puzzle.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 非阻塞获取广告 ID（GAID），内部自动切换到后台线程，并在主线程回调结果。
 */
public class AdvertisingIdManager {

    /**
     * One worker thread serves the whole process, so concurrent requests run one after another in
     * the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 获取 Google 广告 ID（非阻塞）
     *
     * @param context  建议传入 Application Context 避免内存泄漏
     * @param callback 回调，在主线程中返回结果
     */
    public static void fetchAdvertisingId(Context context, IdCallback callback) {
        executor.execute(() -> {
            try {
                // This call blocks until Play services answers, which is why it runs on the worker
                // thread rather than on the caller's thread.
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                String advertisingId = info.getId();
                boolean isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled();

                // 回调主线程
                new Handler(Looper.getMainLooper())
                        .post(() -> callback.onSuccess(advertisingId, isLimitAdTrackingEnabled));

            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                // Only these three checked exception types reach onError; any other exception
                // thrown in the task ends it without calling either callback method.
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(e));
            }
        });
    }

    /**
     * 回调接口，用于接收广告 ID 获取结果
     */
    public interface IdCallback {
        void onSuccess(String advertisingId, boolean isLimitAdTrackingEnabled);

        void onError(Exception e);
    }
}
