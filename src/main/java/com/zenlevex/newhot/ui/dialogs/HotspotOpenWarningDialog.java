/*
 * Shows a warning dialog whose only action is its OK view, which closes it; MainActivityTest
 * expects this dialog when the open authentication algorithm is chosen.
 */
package com.zenlevex.newhot.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenlevex.newhot.R;

public class HotspotOpenWarningDialog extends Dialog {
    public HotspotOpenWarningDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before findViewById, or tv_ok would not be found and setting its
        // listener would fail on null.
        setContentView(R.layout.dialog_hotspot_open_warning);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
