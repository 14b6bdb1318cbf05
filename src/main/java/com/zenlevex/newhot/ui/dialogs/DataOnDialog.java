/*
 * Shows a one-button dialog and reports the button tap to the TurnOnDataListener passed to the
 * constructor. The layout is set in onCreate, so the OK view exists only once the dialog is being
 * shown.
 */
package com.zenlevex.newhot.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenlevex.newhot.R;
import com.zenlevex.newhot.listener.TurnOnDataListener;

public class DataOnDialog extends Dialog {
    private TurnOnDataListener turnOnDataListener;
    public DataOnDialog(@NonNull Context context, TurnOnDataListener turnOnDataListener) {
        super(context);
        this.turnOnDataListener = turnOnDataListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data_on);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener acts with the
                // dialog already closing.
                dismiss();
                turnOnDataListener.okClicked();
            }
        });
    }
}
