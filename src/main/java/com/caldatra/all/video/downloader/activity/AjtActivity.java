/*
 * Shows a full-screen interstitial ad in an activity that closes itself once the ad is shown or
 * fails to load. onCreate initialises MobileAds with an app id, builds the interstitial with an ad
 * unit id, starts the load and then attaches the listener whose callbacks call finish(). Both ids
 * come from SdkManager.algorithm and then pass through SdkManager.rotify. Any exception during
 * setup is swallowed, which leaves the activity open with no ad.
 */
package com.caldatra.all.video.downloader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.caldatra.all.video.downloader.SdkManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AjtActivity extends Activity {

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate, ahead of any content.
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        super.onCreate(savedInstanceState);

        try {
            String appId = SdkManager.algorithm(4);
            MobileAds.initialize(getApplicationContext(), SdkManager.rotify(appId));

            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(SdkManager.rotify(SdkManager.algorithm(5)));

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            // The activity closes as soon as show() returns and does not wait for
                            // the ad to be dismissed. If isLoaded() is false here, nothing closes
                            // it.
                            finish();
                        }
                    } catch (Exception e) {
                    }
                }
                @Override
                public void onAdFailedToLoad(int i) {
                    // When loading fails, the activity closes at once and the error code is
                    // ignored.
                    finish();
                }

            });
        }
        catch (Exception e){}
    }
}
