/*
 * Binds a list of scanned hotspot clients to RecyclerView rows inflated from item_client, showing
 * a one-based row number, device name, IP and MAC for each entry. The adapter keeps a reference to
 * the caller's list rather than its own copy, so later changes to that list show up once
 * RecyclerView is notified of them.
 */
package com.zenlevex.newhot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlevex.newhot.R;
import com.zenlevex.newhot.models.ClientScanResult;

import java.util.ArrayList;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The empty initial list is always replaced by the constructor argument before any row is
     * bound.
     */
    private ArrayList<ClientScanResult> clients = new ArrayList<>();

    public DeviceAdapter(Context mContext, ArrayList<ClientScanResult> clients) {
        this.mContext = mContext;
        this.clients = clients;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is still passed
        // so the layout's params are resolved against it.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_client, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions are zero-based, so position 0 shows "1"; concatenating with the empty string
        // turns the int into text for setText.
        holder.tv_client_number.setText((position+1) + "");
        holder.tv_client_name.setText(clients.get(position).getDevice());
        holder.tv_ip.setText(clients.get(position).getIpAddr());
        holder.tv_mac.setText(clients.get(position).getHWAddr());
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }

    /**
     * Looks up the four row views once per holder, so binding only sets text instead of searching
     * the view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_client_number;
        private TextView tv_client_name;
        private TextView tv_ip;
        private TextView tv_mac;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_client_number = itemView.findViewById(R.id.tv_client_number);
            tv_client_name = itemView.findViewById(R.id.tv_client_name);
            tv_ip = itemView.findViewById(R.id.tv_ip);
            tv_mac = itemView.findViewById(R.id.tv_mac);
        }
    }
}
