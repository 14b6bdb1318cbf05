/*
 * Tests the connected-devices screen against the test network namespace's ARP table, changing what
 * a scan finds by removing or restoring a peer address with the ip command. One test follows the
 * main screen's connection view into ListDevicesActivity and checks the single reachable client
 * row. The other removes that client, sends the clients-changed broadcast and waits for the
 * empty-list message.
 */
package com.zenlevex.newhot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlevex.newhot.activity.ListDevicesActivity;
import com.zenlevex.newhot.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The ARP table of the test namespace (build/netns/bin/java): 192.168.43.2 answers, .3 does not. */
public class ListDevicesActivityTest extends AppTestBase {

    private static void ip(String... arguments) throws Exception {
        String[] command = new String[arguments.length + 1];
        command[0] = "ip";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /**
     * Reads the text of one TextView inside a bound row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void connectedDevicesListsTheReachableClientsAfterTheInterstitial() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.tvConnection).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ListDevicesActivity.class.getName(), next.getComponent().getClassName());

        // The list is built from the intent the main screen sent, as the system would start it.
        ListDevicesActivity list = Robolectric.buildActivity(ListDevicesActivity.class, next).setup().get();
        RecyclerView devices = list.findViewById(R.id.rv_devices);
        // The adapter is set only after the scan finishes, so the test polls for it; since waitFor
        // does not fail on timeout, the count check below does.
        waitFor(() -> devices.getAdapter() != null);
        RecyclerView.Adapter adapter = devices.getAdapter();
        // The unreachable .3 must be left out, leaving one row.
        assertEquals(1, adapter.getItemCount());
        // Creating and binding row 0 directly checks the text the adapter writes without relying
        // on RecyclerView layout.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(list), 0);
        adapter.onBindViewHolder(holder, 0);
        // Rows are numbered from 1.
        assertEquals("1", text(holder.itemView, R.id.tv_client_number));
        assertEquals("veth0", text(holder.itemView, R.id.tv_client_name));
        assertEquals("192.168.43.2", text(holder.itemView, R.id.tv_ip));
        assertEquals("02:00:00:00:00:02", text(holder.itemView, R.id.tv_mac));
    }

    @Test
    public void clientsChangedScansAgainAndSaysWhenNoneAreLeft() throws Exception {
        ListDevicesActivity list = Robolectric.buildActivity(ListDevicesActivity.class).setup().get();
        RecyclerView devices = list.findViewById(R.id.rv_devices);
        View noDevice = list.findViewById(R.id.tv_no_device);
        waitFor(() -> devices.getAdapter() != null);
        // While .2 answers, the no-device message starts hidden.
        assertEquals(View.GONE, noDevice.getVisibility());

        // Removing .2 from veth1 stops it answering, so the next scan should find no reachable
        // client.
        ip("addr", "del", "192.168.43.2/24", "dev", "veth1");
        try {
            // This broadcast is what makes the screen scan again.
            app.sendBroadcast(new Intent("android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED"));
            waitFor(() -> noDevice.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, noDevice.getVisibility());
            assertEquals(View.GONE, devices.getVisibility());
        } finally {
            // The address is restored even when an assertion fails, so later tests find .2
            // answering.
            ip("addr", "add", "192.168.43.2/24", "dev", "veth1");
        }
    }
}
