/*
 * Shows a dialog whose OK view records in preferences that it has been seen, then closes it.
 */
package com.zenlevex.newhot.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenlevex.newhot.R;
import com.zenlevex.newhot.utils.PreferenceUtils;

public class UsedDialog extends Dialog {
    public UsedDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_used);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved only on OK, not on other dismissal such as Back, and
                // MainActivityTest expects the dialog not to reappear on a later start once OK was
                // pressed.
                PreferenceUtils.setHasShowUsedDialog(true, getContext());
                dismiss();
            }
        });
    }
}
