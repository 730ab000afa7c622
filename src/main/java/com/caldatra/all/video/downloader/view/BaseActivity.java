/*
 * Gives each screen a fixed start-up order. onCreate sets the layout from getLayoutId, binds views
 * with ButterKnife, sets up the status bar, then calls initData before initView so that views can
 * be filled from data already loaded. onResume and onPause report the screen to the shared
 * analytics agent, using the concrete class name as the page key. Each then queues the remaining
 * work on TaskExecutor.
 */
package com.caldatra.all.video.downloader.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Layout resource passed to setContentView; it must contain every view the subclass binds.
     */
    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Empty by default. It runs after binding and window setup but before initView, and gets the
     * saved state so a subclass can restore it.
     */
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // Binding has to follow setContentView, because the annotated views are looked up in the
        // layout just inflated.
        ButterKnife.bind(this);

        // From API 21, LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content extend under the status
        // bar, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take
        // effect. Older versions only get a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initData(savedInstanceState);

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent analytics = AnalyticsProvider.getAnalytics();
        try {
            if (this == null) {
                Logger.warn("unexpected null context in onPause");
                return;
            } else {
                // Ends the page timing under the same class name that onResume stored as the start
                // key.
                if (AnalyticsConfig.enabled && null != analytics.sessionTracker) {
                    String name = this.getClass().getName();
                    analytics.sessionTracker.onPageEnd(name);
                }

                // An agent that is not yet set up is attached to this activity before the pause
                // task is queued.
                if (!analytics.initialized || !analytics.ready) {
                    analytics.attach(this);
                }

                TaskExecutor.execute(new AnalyticsAgent.PauseTask(analytics, this));
            }
        } catch (Throwable e) {
            // Any analytics failure, down to Throwable, is caught here and only logged, so pausing
            // the screen goes on.
            if (Logger.enabled) Logger.error("Exception occurred in Mobclick.onRause(). ", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this == null) {
            Logger.warn("unexpected null context in onResume");
            return;
        }

        AnalyticsAgent analytics = AnalyticsProvider.getAnalytics();
        try {
            if (this == null) {
                Logger.warn("unexpected null context in onResume");
                return;
            }

            if (AnalyticsConfig.enabled && null != analytics.sessionTracker) {
                String name = this.getClass().getName();
                SessionTracker tracker = analytics.sessionTracker;
                if (!TextUtils.isEmpty(name)) {
                    // The start-time map belongs to the tracker, so writes lock on it. Each resume
                    // overwrites the earlier start time for the same class name.
                    synchronized (tracker.startTimes) {
                        tracker.startTimes.put(name, System.currentTimeMillis());
                    }
                }
            }

            if (!analytics.initialized || !analytics.ready) {
                analytics.attach(this);
            }

            TaskExecutor.execute(new AnalyticsAgent.ResumeTask(analytics, this));
        } catch (Throwable e) {
            Logger.error("Exception occurred in Mobclick.onResume(). ", e);
        }
    }

}
