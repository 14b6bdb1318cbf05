/*
 * Lists the devices attached to the hotspot in a RecyclerView, or shows a "no device" label when
 * there are none. onCreate binds the views. initData then sets the layout manager, runs a first
 * scan and registers a receiver so that each ACTION_RELOAD_CLIENTS broadcast triggers another
 * scan. The receiver stays registered until onDestroy. Each scan result replaces the list's
 * adapter with a new one.
 */
package com.zenlevex.newhot.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlevex.newhot.R;
import com.zenlevex.newhot.adapter.DeviceAdapter;
import com.zenlevex.newhot.ads.FbAds;
import com.zenlevex.newhot.listener.FinishScanListener;
import com.zenlevex.newhot.manager.MyHotspotManager;
import com.zenlevex.newhot.models.ClientScanResult;
import com.zenlevex.newhot.ui.custom.TextViewRegular;

import java.util.ArrayList;

import static com.zenlevex.newhot.utils.Constants.ACTION_RELOAD_CLIENTS;

public class ListDevicesActivity extends AppCompatActivity {

    private RecyclerView rv_devices;
    private TextViewRegular tv_no_device;
    private BroadcastReceiver mReceiver;

    private LinearLayout banner_container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);

        // initView must run before initData and the banner call, because both use the views it
        // looks up.
        initView();
        initData();

        FbAds.showAdsBanner(this, banner_container);
    }

    private void initView() {
        rv_devices = findViewById(R.id.rv_devices);
        tv_no_device = findViewById(R.id.tv_no_device);
        banner_container = findViewById(R.id.banner_container);
    }

    private void initData() {
        rv_devices.setLayoutManager(new LinearLayoutManager(this));
        // The first scan runs before the receiver is registered, so a reload broadcast sent before
        // that point is not received.
        scanClient();

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case ACTION_RELOAD_CLIENTS:
                        scanClient();
                        break;
                }
            }
        };
        registerReceiver(mReceiver, new IntentFilter(ACTION_RELOAD_CLIENTS));
    }

    /**
     * Builds a fresh MyHotspotManager on every call. The listener switches visibility so that
     * exactly one of the list and the empty label shows after each scan, and a non-empty result
     * gets a new DeviceAdapter instead of updating the old one.
     */
    private void scanClient() {
        MyHotspotManager myHotspotManager = new MyHotspotManager(this);
        myHotspotManager.getClientList(true, new FinishScanListener() {
            @Override
            public void onFinishScan(ArrayList<ClientScanResult> clients) {
                if (clients.size() > 0) {
                    rv_devices.setVisibility(View.VISIBLE);
                    tv_no_device.setVisibility(View.GONE);
                    DeviceAdapter deviceAdapter = new DeviceAdapter(ListDevicesActivity.this, clients);
                    rv_devices.setHasFixedSize(true);
                    rv_devices.setAdapter(deviceAdapter);
                } else {
                    // An empty result leaves the previous adapter attached but hidden.
                    rv_devices.setVisibility(View.GONE);
                    tv_no_device.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The guard skips unregistering when initData never got as far as creating the receiver.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
}
