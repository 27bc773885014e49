/*
 * Lists devices reported by scan events, one row per DeviceFoundEvent showing the device's name
 * and address, and passes row taps to an optional OnDeviceClickListener. The caller owns the list.
 * The listener can be set with setOnItemClickListener at any time, because each click handler
 * reads the field when tapped, not when bound.
 */
package com.melbeVo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vep.ble.event.DeviceFoundEvent;

import com.melbeVo.app.R;

import java.util.List;

public class ScanDeviceAdapter extends RecyclerView.Adapter<ScanDeviceAdapter.DeviceViewHolder> {
    private Context context;
    private List<DeviceFoundEvent> devices;
    /**
     * Null until setOnItemClickListener is called; until then clicks do nothing.
     */
    private OnDeviceClickListener listener;

    public ScanDeviceAdapter(Context context, List<DeviceFoundEvent> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // 设置设备名称
        holder.nameView.setText(devices.get(position).getDevice().getName());
        // 设置设备地址
        holder.addressView.setText(devices.get(position).getDevice().getAddress());
        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // The handler captures the position from this bind and hands over the whole list with
            // it, so the receiver picks out the event itself.
            if (listener != null) {
                listener.onDeviceClick(devices, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public void setOnItemClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_scan_device, parent, false);

        return new DeviceViewHolder(view);
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView addressView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            addressView = itemView.findViewById(R.id.text_address);
        }
    }

    /**
     * Receives the adapter's own list and the tapped index rather than the single event.
     */
    public interface OnDeviceClickListener {
        void onDeviceClick(List<DeviceFoundEvent> devices, int position);
    }
}
