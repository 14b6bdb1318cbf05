/*
 * Gates, loads and shows full-screen, banner and rewarded ads, and moves on to the device list
 * once a full-screen ad ends or is skipped. showAdsFull asks enableShowAds whether a random gap
 * between a stored minimum and maximum has passed since the last logged impression, and the
 * impression callback then stores a new time stamp for the next check. updateSetting fetches those
 * bounds on a background task and stores them through SPRSupport. The interstitial and rewarded
 * objects sit in static fields, are created once and are reused on later calls.
 */
package com.zenlevex.newhot.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.telpoo.frame.utils.SPRSupport;
import com.zenlevex.newhot.StartActivity;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FbAds {

    private static AdView adView;
    private static InterstitialAd interstitialAd;
    private static RewardedVideoAd rewardedVideoAd;
    /**
     * Default gap bounds in milliseconds: 2*60*1000 = 120000 and 4*60*1000 = 240000, used when
     * nothing is stored or the response omits a field.
     */
    private static final int timeMin = 2*60*1000;
    private static final int timeMax = 4*60*1000;
    /**
     * Preference keys shared by the save methods and enableShowAds; renaming one leaves values
     * already stored under the old key unread.
     */
    private static final String LAST_TIME_SHOW = "LAST_TIME_SHOW";
    private static final String MIN = "MIN";
    private static final String MAX = "MAX";

    public static void showAdsBanner(Context context, ViewGroup viewGroup){
        Log.d("Ads", "showAdsBanner: ");
        // A new AdView is built on each call and added to viewGroup, so calling twice on the same
        // container adds a second banner.
        adView = new AdView(context, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        viewGroup.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    public static void showAdsFull(final Context context){
        // When the gap has not elapsed, the flow goes straight to the device list without loading
        // an ad.
        if (!enableShowAds(context)) {
            StartActivity.ListDevices(context);
            return;
        }
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The interstitial is created once with the first context, while the listener below is set
        // again on each call so its callbacks use the current context.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        }
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d("Ads", "Quảng cáo được gọi: ");
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d("Ads", "tắt quảng cáo: ");
                // Dismissal and load errors both continue to the device list, so the user moves on
                // whether or not an ad was seen.
                StartActivity.ListDevices(context);
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.d("Ads", "onError: "+adError.getErrorMessage());
                StartActivity.ListDevices(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
                Log.d("Ads", "show ads!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Ads", "Click quảng cáo: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Ads", "show quảng trên màn hinh!");
                // Recording the time at impression rather than at request means an ad that fails
                // to load does not start a new gap.
                saveLastTimeShowAds(context);
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    public static void showAdsRewarded(final Context context){
        // Reused like the interstitial; this listener shows the video as soon as it loads and
        // otherwise only logs events.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(context, "YOUR_PLACEMENT_ID");
        }

        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("Ads", "Lỗi: ");
                // Rewarded video ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Ads", "Loading Ads: ");
                rewardedVideoAd.show();
                // Rewarded video ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Ads", "Click quảng cáo: ");
                // Rewarded video ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Ads", "Gọi Ads: ");
                // Rewarded Video ad impression
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d("Ads", "Show Ads trên màn hình");
                // Rewarded Video View Complete - the video has been played to the end.
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.d("Ads", "Tăt quảng cáo: ");
                // The Rewarded Video ad was closed
            }
        });

        rewardedVideoAd.loadAd();
    }

    public static void updateSetting(Context context) {
        // Without an active network the fetch is skipped and the bounds stored earlier stay in
        // force.
        if (!isNetworkConnected(context))
            return;
        new UpdateSettingAsyncTask().execute(context);
    }

    /**
     * The Context is passed as the first execute argument and read back as params[0] on the
     * background thread.
     */
    private static class UpdateSettingAsyncTask extends AsyncTask<Context, Void, Void> {

        @Override
        protected Void doInBackground(Context... params) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String url = "http://settings.example/setting/fan/time_seting.php?app_id=com.telpoo.frame";
            String jsonStr = sh.makeServiceCall(url);
            try {
                Log.d("Ads", "url: "+url);
                Log.d("Ads", "setting: "+jsonStr);
                // A null response leaves stored bounds unchanged, while a JSON object lacking
                // time_min or time_max writes the matching default over any earlier value.
                if (jsonStr != null) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    saveMinShow(params[0],jsonObj.optInt("time_min",timeMin));
                    saveMaxShow(params[0],jsonObj.optInt("time_max",timeMax));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public static void saveLastTimeShowAds(Context context){
        // Stored as a long in milliseconds since the epoch so enableShowAds can subtract it from
        // the current time.
        Calendar calendar = Calendar.getInstance();
        long timeShow = calendar.getTimeInMillis();
        SPRSupport.save(LAST_TIME_SHOW,timeShow,context);
    }

    public static void saveMaxShow(Context context,int time){
        SPRSupport.save(MAX,time,context);
    }

    public static void saveMinShow(Context context,int time){
        SPRSupport.save(MIN,time,context);
    }

    /**
     * Returns false only when the time since the last stored impression is at most a freshly drawn
     * random gap.
     */
    public static boolean enableShowAds(Context context){
        boolean isShow = true;
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        int min = SPRSupport.getInt(MIN,context,timeMin);
        int max = SPRSupport.getInt(MAX,context,timeMax);
        // With no stored time stamp the default equals the current time, so the check below is
        // skipped and the first call allows an ad.
        long lastTimeShow = SPRSupport.getLong(LAST_TIME_SHOW,context,time);
        if(time!=lastTimeShow){
            // A fresh gap in [min, max) is drawn on every call; when max is not greater than min,
            // the gap is min. Example: with 120000 and 240000, an ad shown
            // 180000 ms ago is allowed only when the draw is below 180000.
            int random = max > min ? new Random().nextInt(max - min)+min : min;
            // The comparison is inclusive, so an ad shown exactly random ms ago still counts as
            // too soon.
            if(time-lastTimeShow<=random){
                isShow = false;
                Log.d("Ads", "Chưa đến giờ");
            }
        }

        return isShow;
    }

    private static boolean isNetworkConnected(Context mContext) {
        // Any active network counts as connected; whether it actually reaches the settings server
        // is not checked here.
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
