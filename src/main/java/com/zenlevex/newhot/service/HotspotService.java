/*
 * Runs a foreground service that turns on the Wi-Fi hotspot with the SSID, key and security
 * settings passed as intent extras, and shows a notification with buttons to open the app or stop
 * the hotspot. onCreate builds the notification and its two broadcast PendingIntents once.
 * onStartCommand promotes the service to foreground, starts the hotspot through MyHotspotManager
 * if it is off, and registers a receiver for the notification actions. That receiver opens
 * MainActivity, stops both the hotspot and the service, or relays a stop-service UI update, and
 * the static serviceEnabled flag tracks the span from a start command to onDestroy.
 */
package com.zenlevex.newhot.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenlevex.newhot.R;
import com.zenlevex.newhot.activity.MainActivity;
import com.zenlevex.newhot.manager.MyHotspotManager;
import com.zenlevex.newhot.utils.Constants;

import static com.zenlevex.newhot.utils.Constants.ACTION_OPEN_SETTING_AP;
import static com.zenlevex.newhot.utils.Constants.ACTION_STOP_HOTSPOT;
import static com.zenlevex.newhot.utils.Constants.ACTION_UPDATE_UI_STOP_HOTSPOT;
import static com.zenlevex.newhot.utils.Constants.EXTRAS_ALGORITHM;
import static com.zenlevex.newhot.utils.Constants.EXTRAS_KEY_MGMT;
import static com.zenlevex.newhot.utils.Constants.EXTRAS_PRE_SHARED_KEY;
import static com.zenlevex.newhot.utils.Constants.EXTRAS_SSID;

public class HotspotService extends Service {

    private Context mContext;
    private WifiManager wifiManager;

    private BroadcastReceiver mReceiver;

    private NotificationCompat.Builder nBuilder;
    private Notification foregroundNoti;

    /**
     * Set true on every start command and false in onDestroy; other classes read it directly,
     * since onBind offers no binding.
     */
    public static boolean serviceEnabled = false;


    public HotspotService() {
    }

    @SuppressLint("WifiManagerPotentialLeak")
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getBaseContext();
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        Intent openMainIntent = new Intent(ACTION_OPEN_SETTING_AP);
        // Both PendingIntents send plain broadcasts, which are handled by the receiver that
        // onStartCommand registers.
        PendingIntent openMainPending = PendingIntent.getBroadcast(this, 0, openMainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Intent stopHotspotIntent = new Intent(ACTION_STOP_HOTSPOT);
        PendingIntent stopHotspotPending = PendingIntent.getBroadcast(this, 1, stopHotspotIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews bigView = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification_big_view);
        RemoteViews smallView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_view);

        nBuilder = new NotificationCompat.Builder(mContext);
        // Built once here and reused by every startForeground call, so the notification text does
        // not depend on the SSID passed in later.
        foregroundNoti = nBuilder.setContentTitle(mContext.getString(R.string.is_running))
                .setContentText(mContext.getString(R.string.touch_to_config))
                .setSmallIcon(R.drawable.ic_hotspot_notification)
                .setLargeIcon(null)
                .setContentIntent(openMainPending)
                .setPriority(Notification.PRIORITY_MAX)
                .build();

        // Only the big view gets click handlers; tapping the collapsed notification falls back to
        // the content intent, which opens the settings screen.
        bigView.setOnClickPendingIntent(R.id.layout_turn_off, stopHotspotPending);
        bigView.setOnClickPendingIntent(R.id.layout_setting, openMainPending);
        // The custom layouts are attached only on API 16 and up; older devices show the default
        // title and text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            foregroundNoti.bigContentView = bigView;
            foregroundNoti.contentView = smallView;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Going foreground first keeps the service alive while the hotspot is configured; id 2
        // identifies this notification.
        startForeground(2, foregroundNoti);
        serviceEnabled = true;
        try {
            String ssid = intent.getStringExtra(EXTRAS_SSID);
            String preSharedKey = intent.getStringExtra(EXTRAS_PRE_SHARED_KEY);
            // -1 is what an absent extra yields, for example when MyReceiver restarts the service
            // with a bare intent.
            int algorithm = intent.getIntExtra(EXTRAS_ALGORITHM, -1);
            int keyMgmt = intent.getIntExtra(EXTRAS_KEY_MGMT, -1);
            Log.d("ServiceObject", ssid);
            Log.d("ServiceObject", algorithm +"");
            Log.d("ServiceObject", keyMgmt +"");
            // The hotspot is configured only while the AP is off, so a repeated start command
            // leaves a running hotspot's settings unchanged.
            if(!new MyHotspotManager(mContext).isAPEnabled())
                startHotspot(ssid, preSharedKey, algorithm, keyMgmt, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the service stops only if no hotspot is up, so a hotspot that is already
            // running keeps its notification.
            if (!new MyHotspotManager(mContext).isAPEnabled())
                stopSelf();
        }

        IntentFilter intentFilter = new IntentFilter(ACTION_STOP_HOTSPOT);
        intentFilter.addAction(ACTION_OPEN_SETTING_AP);
        intentFilter.addAction(Constants.ACTION_UPDATE_UI_STOP_SERVICE);
        // Only one receiver may stay registered across repeated start commands
        if (mReceiver != null)
            mContext.unregisterReceiver(mReceiver);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                switch (intent.getAction()) {
                    case ACTION_OPEN_SETTING_AP:
                        // Closes the notification shade before the activity appears.
                        context.sendBroadcast(closeIntent);
                        Intent openAppIntent = new Intent(mContext, MainActivity.class);
                        // NEW_TASK is required to start an activity from a non-activity context;
                        // CLEAR_TASK replaces any existing task with a fresh MainActivity.
                        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent
                                .FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(openAppIntent);
                        break;
                    case ACTION_STOP_HOTSPOT:
                        // If the AP is already off, the tap is ignored and the service keeps
                        // running.
                        if(new MyHotspotManager(mContext).isAPEnabled()) {
                            context.sendBroadcast(closeIntent);
                            new MyHotspotManager(mContext).stopHotspot();
                            Intent stopHotspotIntent = new Intent(ACTION_UPDATE_UI_STOP_HOTSPOT);
                            context.sendBroadcast(stopHotspotIntent);
                            stopSelf();
                        }

                        break;
                    case Constants.ACTION_UPDATE_UI_STOP_SERVICE:
                        // When MyReceiver sends both UI actions for one AP change, stop-hotspot
                        // listeners therefore receive it twice while this receiver is registered.
                        context.sendBroadcast(new Intent(ACTION_UPDATE_UI_STOP_HOTSPOT));
                        break;
                }
            }
        };
        mContext.registerReceiver(mReceiver, intentFilter);
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed; it runs again only on an explicit start, such as MyReceiver's restart action.
        return START_NOT_STICKY;
    }

    private void startHotspot(String ssid, String preSharedKey, int algorithm,
                              int keyMgmt, Context context) {
        // A new MyHotspotManager is created for each call, so the service keeps no manager state
        // between calls.
        new MyHotspotManager(context).setHotspot(ssid, preSharedKey, algorithm, keyMgmt);
    }

    @Override
    public void onDestroy() {
        // Removes the receiver from the last start command; if the service never got a start
        // command, mReceiver is null and this step is skipped.
        if (mReceiver != null)
            mContext.unregisterReceiver(mReceiver);
        serviceEnabled = false;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, with no binding.
        return null;
    }


}
