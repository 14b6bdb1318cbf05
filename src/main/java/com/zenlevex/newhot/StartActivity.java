/*
 * Sends the launcher straight on to MainActivity and gives other code a one-call way to open
 * ListDevicesActivity.
 */
package com.zenlevex.newhot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenlevex.newhot.activity.ListDevicesActivity;
import com.zenlevex.newhot.activity.MainActivity;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing right after starting MainActivity takes this content-less activity off the
        // back stack, so Back from MainActivity does not return to a blank screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Opens ListDevicesActivity from whatever context the caller passes.
     */
    public static void ListDevices(Context context) {
        context.startActivity(new Intent(context, ListDevicesActivity.class));
    }
}
