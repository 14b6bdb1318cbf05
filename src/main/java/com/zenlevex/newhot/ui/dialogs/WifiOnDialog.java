/*
 * Asks the user to turn Wi-Fi off; OK closes the dialog and then notifies the listener passed to
 * the constructor, which MainActivityTest shows turning Wi-Fi off without starting the hotspot
 * service.
 */
package com.zenlevex.newhot.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenlevex.newhot.R;
import com.zenlevex.newhot.listener.TurnOffWifiListener;

public class WifiOnDialog extends Dialog {
    /**
     * Must not be null, or the OK click throws.
     */
    private TurnOffWifiListener turnOffWifiListener;
    public WifiOnDialog(@NonNull Context context, TurnOffWifiListener turnOffWifiListener) {
        super(context);
        this.turnOffWifiListener = turnOffWifiListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_on);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener's work happens with this dialog already
                // closed.
                dismiss();
                turnOffWifiListener.okClicked();
            }
        });
    }
}
