/*
 * Runs the Google Play in-app review flow and falls back to opening the app's store page. One
 * process-wide instance caches a single ReviewInfo obtained by preloadReviewInfo; concurrent
 * preload calls share one request, and their listeners are queued until it finishes. launchReview
 * moves to the UI thread and either uses the cached ReviewInfo or preloads one first.
 * startActualFlow then consumes the ReviewInfo and starts another preload once the flow ends. The
 * lock guards the cache, the pending listener list and both progress flags.
 */
package com.milavia.game.block.puzzle.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.milavia.game.GameApplication;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.List;

public class InAppReviewHelper {
    private static final String TAG = "InAppReviewHelper";
    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile InAppReviewHelper instance;

    private ReviewInfo reviewInfo;
    private final ReviewManager reviewManager;
    /**
     * Guards reviewInfo, pendingPreloadListeners, preloadInProgress and launchInProgress.
     */
    private final Object lock = new Object();
    private final List<OnPreloadListener> pendingPreloadListeners = new ArrayList<>();
    private boolean preloadInProgress = false;
    private boolean launchInProgress = false;

    private final Context appContext;

    private InAppReviewHelper() {
        // Uses the application context, so the singleton holds no Activity.
        this.appContext = GameApplication.getInstance();
        this.reviewManager = ReviewManagerFactory.create(appContext);
    }

    public static InAppReviewHelper getInstance() {
        if (instance == null) {
            synchronized (InAppReviewHelper.class) {
                if (instance == null) {
                    instance = new InAppReviewHelper();
                }
            }
        }
        return instance;
    }

    public void requestReview(Activity activity) {
        // An unusable activity goes straight to the store page with the application context;
        // otherwise the store page opens only if the in-app flow fails, for example on a second
        // call while one is still running.
        if (activity == null || isActivityInvalid(activity)) {
            android.util.Log.w(TAG, "requestReview: Activity is null or invalid, fallback to store page");
            openStoreReviewPage(null);
            return;
        }

        launchReview(activity, new OnReviewListener() {
            @Override
            public void onComplete() {
                android.util.Log.i(TAG, "requestReview: In-app review flow finished");
            }

            @Override
            public void onFailed(Exception e) {
                android.util.Log.w(TAG, "requestReview: In-app review failed, fallback to store page. Error: " + e.getMessage());
                openStoreReviewPage(activity);
            }
        });
    }

    public void preloadReviewInfo(OnPreloadListener listener) {
        synchronized (lock) {
            if (reviewInfo != null) {
                // 已缓存 ReviewInfo，立即回调成功，不再启动新预加载
                if (listener != null) listener.onSuccess();
                return;
            }

            // 没有缓存的 reviewInfo，加入回调队列
            if (listener != null) pendingPreloadListeners.add(listener);

            // 已在预加载中，直接返回，复用当前请求
            if (preloadInProgress) return;

            // 标记开始新的预加载
            preloadInProgress = true;
        }

        android.util.Log.d(TAG, "Starting preloadReviewInfo...");

        // 发起 Google Play 预加载请求
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            List<OnPreloadListener> listenersToNotify;
            ReviewInfo tmpReviewInfo = null;
            Exception fail = null;

            // The listener list is copied and cleared under the lock, so a listener added
            // afterwards is either answered from the new cache or starts a fresh request;
            // callbacks then run outside the lock.
            synchronized (lock) {
                preloadInProgress = false;
                listenersToNotify = new ArrayList<>(pendingPreloadListeners);
                pendingPreloadListeners.clear();

                if (task.isSuccessful()) {
                    // Sets both the shared cache and a local copy, so the success check below does
                    // not read the field outside the lock.
                    tmpReviewInfo = reviewInfo = task.getResult();
                } else {
                    // A failed task can carry a null exception; wrapException makes sure listeners
                    // never receive null.
                    fail = wrapException(task.getException(), "requestReviewFlow failed");
                }
            }

            if (tmpReviewInfo != null) {
                android.util.Log.d(TAG, "preloadReviewInfo success");
                for (OnPreloadListener l : listenersToNotify) l.onSuccess();
            } else {
                android.util.Log.e(TAG, "preloadReviewInfo failed", fail);
                for (OnPreloadListener l : listenersToNotify) l.onFailed(fail);
            }
        });
    }

    public void launchReview(Activity activity, OnReviewListener listener) {
        if (activity == null || isActivityInvalid(activity)) {
            notifyReviewFailed(listener, new IllegalArgumentException("Activity is null or invalid"));
            return;
        }

        // All launch bookkeeping runs on the UI thread under the lock; preloadReviewInfo can be
        // called while the lock is held because Java monitors are reentrant.
        activity.runOnUiThread(() -> {
            synchronized (lock) {
                // 已有一次系统评分流程在执行，直接视为当前调用失败，避免重复弹窗
                if (launchInProgress) {
                    notifyReviewFailed(listener, new IllegalStateException("Review flow is already in progress"));
                    return;
                }

                if (reviewInfo != null) {
                    startActualFlow(activity, listener);
                } else {
                    android.util.Log.d(TAG, "No ReviewInfo cached, preloading before launch...");
                    preloadReviewInfo(new OnPreloadListener() {
                        @Override
                        public void onSuccess() {
                            // Re-posts to the UI thread and takes the lock again, so the start
                            // runs there whichever thread delivers the preload result.
                            activity.runOnUiThread(() -> {
                                synchronized (lock) {
                                    startActualFlow(activity, listener);
                                }
                            });
                        }

                        @Override
                        public void onFailed(Exception e) {
                            notifyReviewFailed(listener, e);
                        }
                    });
                }
            }
        });
    }

    private void startActualFlow(Activity activity, OnReviewListener listener) {
        // Callers hold the lock. The activity is checked again because a preload may finish after
        // the activity has closed.
        if (isActivityInvalid(activity)) {
            notifyReviewFailed(listener, new IllegalStateException("Activity was destroyed during preloading"));
            return;
        }

        ReviewInfo preparedInfo = reviewInfo;
        // Another launch can consume the cached ReviewInfo between this preload's success and this
        // call, which leaves it null here.
        if (preparedInfo == null) {
            notifyReviewFailed(listener, new IllegalStateException("ReviewInfo is null after preload"));
            return;
        }

        // The flow is marked busy and the ReviewInfo is taken out of the cache in the same locked
        // step, so a concurrent launch is either rejected or has to preload its own.
        launchInProgress = true;
        // 启动后清空已使用的 ReviewInfo 缓存
        reviewInfo = null;
        android.util.Log.d(TAG, "Launching actual In-App Review flow");

        reviewManager.launchReviewFlow(activity, preparedInfo)
                .addOnCompleteListener(task -> {
                    synchronized (lock) {
                        // The flag is cleared before preloading again and before notifying, so a
                        // listener that calls launchReview right away is not rejected as in
                        // progress.
                        launchInProgress = false;
                    }
                    // 流程结束后重新预加载，供下一次使用
                    preloadReviewInfo(null);
                    if (task.isSuccessful()) {
                        notifyReviewComplete(listener);
                    } else {
                        notifyReviewFailed(listener, wrapException(task.getException(), "launchReviewFlow failed"));
                    }
                });
    }

    /**
     * ActivityNotFoundException 表示设备无 Play / market 无可用应用，此处回退到浏览器打开商店页，再失败则仅记日志不崩溃。
     */
    public void openStoreReviewPage(Context context) {
        // A null context falls back to the application context; the package name always comes from
        // the application context.
        if (context == null) {
            context = appContext;
        }
        final String pkg = appContext.getPackageName();
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + pkg));
        marketIntent.setPackage("com.android.vending");

        // 非 Activity 的 Context 启动需要 NEW_TASK，否则会崩溃
        if (!(context instanceof Activity)) {
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Only ActivityNotFoundException, meaning no handler for the market link within that
        // package, leads to the web URL; the browser attempt catches every exception and only logs
        // it.
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException ex) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            if (!(context instanceof Activity)) {
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(webIntent);
            } catch (Exception e) {
                android.util.Log.e(TAG, "Cannot open store or browser", e);
            }
        }
    }

    public boolean isReady() {
        synchronized (lock) {
            // Also false while a launch is running, since startActualFlow empties the cache until
            // the next preload succeeds.
            return reviewInfo != null;
        }
    }

    private boolean isActivityInvalid(Activity activity) {
        if (activity == null) return true;
        return activity.isFinishing() || activity.isDestroyed();
    }

    private void notifyReviewComplete(OnReviewListener listener) {
        if (listener != null) listener.onComplete();
    }

    private void notifyReviewFailed(OnReviewListener listener, Exception e) {
        if (listener != null) listener.onFailed(e);
    }

    private Exception wrapException(Exception e, String msg) {
        return e != null ? e : new Exception(msg);
    }

    public interface OnPreloadListener {
        void onSuccess();

        void onFailed(Exception e);
    }

    public interface OnReviewListener {
        void onComplete();

        void onFailed(Exception e);
    }
}
