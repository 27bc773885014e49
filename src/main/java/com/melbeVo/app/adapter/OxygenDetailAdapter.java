/*
 * Shows blood-oxygen readings in a RecyclerView, one row per OxygenDetailData: the reading's time
 * as HH:mm:ss, its value followed by a percent sign, and a fixed oxygen icon. onCreateViewHolder
 * inflates a row, and the holder looks up its three views once. onBindViewHolder then fills them
 * from the list passed in, for the given position.
 */
package com.melbeVo.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.bean.OxygenDetailData;
import com.melbeVo.app.util.DateUtils;

import java.util.List;

public class OxygenDetailAdapter extends RecyclerView.Adapter<OxygenDetailAdapter.OxygenDetailViewHolder> {
    private Context context;
    /**
     * Supplied by the caller and never changed here; a null list counts as zero rows.
     */
    private List<OxygenDetailData> details;

    public OxygenDetailAdapter(Context context, List<OxygenDetailData> details) {
        this.context = context;
        this.details = details;
    }

    /**
     * Suppressed because the value text is built by concatenation, so a reading of 98 shows as
     * "98%".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(OxygenDetailViewHolder holder, int position) {
        OxygenDetailData data = details.get(position);
        // 设置时间
        holder.timeView.setText(DateUtils.formatTimestamp(data.getTimestamp(), "HH:mm:ss"));
        // 设置血氧值
        holder.heartView.setText(data.getOxygen() + "%");
        // 设置图标
        holder.iconView.setImageResource(R.mipmap.ic_detail_oxygen);
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public OxygenDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the heart-rate detail row layout, so the oxygen value goes into that layout's
        // heart text view.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_heart_detail_item, parent, false);
        return new OxygenDetailViewHolder(view);
    }

    public class OxygenDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView heartView;
        private ImageView iconView;

        public OxygenDetailViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.adapter_detail_time);
            heartView = itemView.findViewById(R.id.adapter_detail_heart);
            iconView = itemView.findViewById(R.id.adapter_detail_icon);
        }
    }
}
