/*
 * Hotspot control screen: the user edits the SSID and password, picks a security type and an
 * algorithm, and flips a toggle that starts or stops HotspotService. onCreate fills the fields
 * from the current hotspot configuration and mirrors the current access-point state before
 * attaching the toggle listeners. It then registers a receiver that keeps the toggle, the field
 * locking and the service in step with connectivity and stop-hotspot broadcasts. Starting passes
 * Wi-Fi and mobile-data checks in onCheckedChanged, and each check can show a dialog and untick
 * the toggle. Settings reach the service only as Intent extras built in startHotspotService.
 */
package com.zenlevex.newhot.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenlevex.newhot.R;
import com.zenlevex.newhot.ads.FbAds;
import com.zenlevex.newhot.common.Keyboard;
import com.zenlevex.newhot.listener.TurnOffWifiListener;
import com.zenlevex.newhot.listener.TurnOnDataListener;
import com.zenlevex.newhot.manager.MyHotspotManager;
import com.zenlevex.newhot.service.HotspotService;
import com.zenlevex.newhot.ui.dialogs.DataOnDialog;
import com.zenlevex.newhot.ui.dialogs.HotspotOpenWarningDialog;
import com.zenlevex.newhot.ui.dialogs.UsedDialog;
import com.zenlevex.newhot.ui.dialogs.WifiOnDialog;
import com.zenlevex.newhot.utils.HotspotUtils;
import com.zenlevex.newhot.utils.PreferenceUtils;
import com.zenlevex.newhot.utils.Utils;

import java.lang.reflect.InvocationTargetException;

import static com.zenlevex.newhot.utils.Constants.ACTION_CONNECTIVITY_CHANGE;
import static com.zenlevex.newhot.utils.Constants.ACTION_STOP_HOTSPOT;
import static com.zenlevex.newhot.utils.Constants.ACTION_UPDATE_UI_STOP_HOTSPOT;
import static com.zenlevex.newhot.utils.Constants.EXTRAS_ALGORITHM;
import static com.zenlevex.newhot.utils.Constants.EXTRAS_KEY_MGMT;
import static com.zenlevex.newhot.utils.Constants.EXTRAS_PRE_SHARED_KEY;
import static com.zenlevex.newhot.utils.Constants.EXTRAS_SSID;

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private ToggleButton toggleShowPass;
    private ToggleButton btnStart;
    private Spinner spinnerSecurity;
    private Spinner spinnerAlgorithm;
    private EditText edtSSID;
    private EditText edtPassword;
    private BroadcastReceiver mReceiver;
    private RelativeLayout rlView;
    private TextView tvConnection;
    private LinearLayout banner_container;
    /**
     * Created once in initData and reused, so isShowing in startHotspotService can tell whether it
     * is already on screen.
     */
    private UsedDialog usedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FbAds.updateSetting(this);

        // initData sets the toggle state before the listeners below are attached, so that initial
        // setChecked does not run onCheckedChanged and start or stop anything.
        initUI();
        initData();

        FbAds.showAdsBanner(this, banner_container);

        btnStart.setOnCheckedChangeListener(this);
        toggleShowPass.setOnCheckedChangeListener(this);

        IntentFilter intentFilter = new IntentFilter(ACTION_CONNECTIVITY_CHANGE);
        intentFilter.addAction(ACTION_UPDATE_UI_STOP_HOTSPOT);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case ACTION_CONNECTIVITY_CHANGE:
                        // A connectivity change matters only when mobile data is now off. The stop
                        // is requested by broadcasting ACTION_STOP_HOTSPOT rather than done here.
                        if (!Utils.checkDataEnabled(MainActivity.this)) {
                            sendBroadcast(new Intent(ACTION_STOP_HOTSPOT));
                        }
                        break;

                    case ACTION_UPDATE_UI_STOP_HOTSPOT:
                        // Re-reads the real access-point state and mirrors it. When it is on, the
                        // fields are locked and the service is started with the current form
                        // values; when it is off, the fields are unlocked and the service is
                        // stopped. setChecked runs onCheckedChanged only when the toggle actually
                        // changes state.
                        MyHotspotManager hotspotManager = new MyHotspotManager(MainActivity.this);
                        if (hotspotManager.isAPEnabled()) {
                            btnStart.setChecked(true);
                            edtSSID.setEnabled(false);
                            edtPassword.setEnabled(false);
                            // Going through startHotspotService sends the same extras as a start
                            // triggered by the user.
                            startHotspotService(MainActivity.this, edtSSID.getText().toString(), edtPassword.getText().toString(),
                                    spinnerSecurity.getSelectedItemPosition(), spinnerAlgorithm.getSelectedItemPosition());
                        } else {
                            btnStart.setChecked(false);
                            edtSSID.setEnabled(true);
                            edtPassword.setEnabled(true);
                            stopService(new Intent(MainActivity.this, HotspotService.class));
                        }
                        break;
                }
            }
        };

        registerReceiver(mReceiver, intentFilter);
    }

    private void initUI() {
        rlView = findViewById(R.id.rlView);
        btnStart = findViewById(R.id.btn_start);
        edtSSID = findViewById(R.id.edt_ssid);
        edtPassword = findViewById(R.id.edt_password);
        toggleShowPass = findViewById(R.id.toggle_show_pass);
        tvConnection = findViewById(R.id.tvConnection);
        banner_container = findViewById(R.id.banner_container);
        spinnerSecurity = findViewById(R.id.spinner_security);
        spinnerAlgorithm = findViewById(R.id.spinner_algorithm);

        tvConnection.setOnClickListener(this);
    }

    private void initData() {

        // Gives the dialog a transparent background and full width. Every dialog built in this
        // class gets the same window setup.
        usedDialog = new UsedDialog(this);
        usedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        usedDialog.getWindow().setAttributes(params);

        // Each field is loaded in its own try, so a reflection failure while reading the SSID
        // still lets the password load. On failure the field keeps its layout default and only a
        // stack trace is printed.
        try {
            edtSSID.setText(HotspotUtils.getCurrentHotspotSSID(MainActivity.this));
            // Places the cursor after the loaded SSID.
            edtSSID.setSelection(edtSSID.getText().length());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            edtPassword.setText(HotspotUtils.getCurrentHotspotPassword(MainActivity.this));
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        MyHotspotManager hotspotManager = new MyHotspotManager(this);
        // Mirrors an access point that was already on when the screen opened. The service is
        // started without extras, and only if ActivityManager does not already list it as running.
        if (hotspotManager.isAPEnabled()) {
            btnStart.setChecked(true);
            edtSSID.setEnabled(false);
            edtPassword.setEnabled(false);
            if (!isMyServiceRunning(HotspotService.class)) {
                startService(new Intent(MainActivity.this, HotspotService.class));
            }
        } else {
            btnStart.setChecked(false);
            edtSSID.setEnabled(true);
            edtPassword.setEnabled(true);
        }

        // The selected position, not the label, is sent to the service as EXTRAS_KEY_MGMT, so
        // reordering this array changes the value the service receives. The default position 1 is
        // "WPA_PSK".
        String[] items_securities = new String[]{"NONE", "WPA_PSK", "WPA_EAP", "IEEE8021X", "WPA2_PSK"};
        ArrayAdapter<String> spinnerSecurityAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, items_securities);
        spinnerSecurity.setAdapter(spinnerSecurityAdapter);
        spinnerSecurity.setSelection(1);

        String[] items_algorithms = new String[]{"OPEN", "SHARED"};
        ArrayAdapter<String> spinnerAlgorithmAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, items_algorithms);
        // The listener is attached before the adapter and the default selection. Position 0
        // ("OPEN") shows HotspotOpenWarningDialog; the default position 1 ("SHARED") does not. As
        // with security, the index itself is what gets sent as EXTRAS_ALGORITHM.
        spinnerAlgorithm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    HotspotOpenWarningDialog dialog = new HotspotOpenWarningDialog(MainActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(lp);
                    dialog.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerAlgorithm.setAdapter(spinnerAlgorithmAdapter);
        spinnerAlgorithm.setSelection(1);

        // Any down, move or pointer-change touch on the root layout hides the keyboard. Returning
        // false leaves the event unconsumed, so the layout's normal touch handling still runs.
        rlView.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    Keyboard.hideKeyboard(this);
            }
            return false;
        });
    }

    /**
     * Walks every running service that ActivityManager reports (the MAX_VALUE limit asks for all
     * of them) and matches on the fully qualified class name. It returns false when nothing
     * matches, including when the list is empty.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void startHotspotService(Context context, String ssid, String preSharedKey, int keyMgmt, int algorithm) {
        // The used dialog is never stacked on itself, and it is skipped once PreferenceUtils
        // reports it as shown; that preference is not written here.
        if (!PreferenceUtils.getHasShowUsedDialog(this) && !usedDialog.isShowing()) {
            usedDialog.show();
        }
        // The SSID, the key and the two spinner positions travel as extras. The service receives
        // whatever text the fields hold, including empty strings.
        Intent intent = new Intent(context, HotspotService.class);
        intent.putExtra(EXTRAS_SSID, ssid);
        intent.putExtra(EXTRAS_PRE_SHARED_KEY, preSharedKey);
        intent.putExtra(EXTRAS_KEY_MGMT, keyMgmt);
        intent.putExtra(EXTRAS_ALGORITHM, algorithm);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        switch (id) {
            case R.id.btn_start:
                // Starting is refused while Wi-Fi is on or mobile data is off. Each case shows its
                // dialog and unticks the toggle, and that untick re-enters this method with
                // isChecked false, which runs the stop branch below.
                if (isChecked) {
                    if (Utils.checkWifiEnabled(this)) {
                        WifiOnDialog dialog = new WifiOnDialog(this, new TurnOffWifiListener() {
                            @Override
                            public void okClicked() {
                                // OK in the Wi-Fi dialog only turns Wi-Fi off; the user must press
                                // the toggle again to start.
                                Utils.setWifiEnabled(MainActivity.this, false);
                            }
                        });
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog.getWindow().setAttributes(lp);
                        dialog.show();
                        btnStart.setChecked(false);
                    } else if (!Utils.checkDataEnabled(this)) {
                        DataOnDialog dialog = new DataOnDialog(this, new TurnOnDataListener() {
                            // The data dialog's OK has no action here.
                            @Override
                            public void okClicked() {
                            }
                        });
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog.getWindow().setAttributes(lp);
                        dialog.show();
                        btnStart.setChecked(false);
                    } else {
                        MyHotspotManager hotspotManager = new MyHotspotManager(this);
                        // If the access point is already on, the checked state is simply kept and
                        // no service start is sent.
                        if (!hotspotManager.isAPEnabled()) {
                            edtSSID.setEnabled(false);
                            edtPassword.setEnabled(false);
                            startHotspotService(this, edtSSID.getText().toString(), edtPassword.getText().toString(), spinnerSecurity.getSelectedItemPosition(),
                                    spinnerAlgorithm.getSelectedItemPosition());
                        }
                    }
                } else {
                    // Stopping unlocks the fields, stops the hotspot directly through
                    // MyHotspotManager, and also broadcasts ACTION_STOP_HOTSPOT.
                    edtSSID.setEnabled(true);
                    edtPassword.setEnabled(true);
                    new MyHotspotManager(this).stopHotspot();
                    sendBroadcast(new Intent(ACTION_STOP_HOTSPOT));
                }
                break;
            case R.id.toggle_show_pass:
                if (!isChecked) {
                    // Hidden mode uses the full text-class password type. In both branches the
                    // cursor is moved back to the end after the input type changes.
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edtPassword.setSelection(edtPassword.getText().length());
                } else {
                    // Without the text class the password variation is not applied, so the text is shown
                    edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edtPassword.setSelection(edtPassword.getText().length());
                }
                break;
        }
    }

    /**
     * Back presses are swallowed because super is not called, so the back key cannot leave this
     * screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        // Tapping tvConnection only calls FbAds.showAdsFull.
        switch (view.getId()) {
            case R.id.tvConnection:
                FbAds.showAdsFull(this);
                break;
        }
    }
}
