/*
 * Shows timed step records in a RecyclerView, each row giving the record's HH:mm time, one chosen
 * figure (steps, distance or calories) and a matching icon. The figure is picked by displayMode,
 * which is given in the constructor and can be changed with setDisplayMode. Distance follows the
 * "unit_setting" preference, read once at construction.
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
import com.melbeVo.app.bean.StepDetailData;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;

import java.util.List;

public class StepDetailAdapter extends RecyclerView.Adapter<StepDetailAdapter.StepViewHolder> {
    private Context context;
    private List<StepDetailData> steps;
    /**
     * 2 selects calories, 1 selects distance, and any other value selects steps.
     */
    private int displayMode;
    private boolean isMetric;

    public StepDetailAdapter(Context context, List<StepDetailData> steps, int displayMode) {
        this.context = context;
        this.steps = steps;
        this.displayMode = displayMode;
        isMetric = (boolean) SpUtils.getPreference(context, "unit_setting", false);
    }

    /**
     * Only stores the mode; rows already on screen keep their old figure until they are bound
     * again.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getItemCount() {
        return steps == null ? 0 : steps.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(StepViewHolder holder, int position) {
        StepDetailData data = steps.get(position);
        // 设置时间
        holder.timeView.setText(DateUtils.formatTimestamp(data.getTimestamp(), "HH:mm"));
        // 根据显示模式设置数值
        if (displayMode == 2) {
            // 设置卡路里
            holder.valueView.setText(context.getString(R.string.string_step_calorie, String.valueOf(
                    UnitConverter.round(data.getRealCalorie(), 1))));

            // Calorie branch: getRealCalorie goes to UnitConverter.round with 1, then into the
            // calorie string resource.
            holder.iconView.setImageResource(R.mipmap.ic_detail_calorie);
        } else if (displayMode == 1) {
            // 设置距离
            holder.valueView.setText(isMetric
                    ? context.getString(R.string.string_step_km, String.valueOf(UnitConverter.round(data.getRealDistance(), 2)))
                    : context.getString(R.string.string_step_mi, String.valueOf(UnitConverter.kmToMile(data.getRealDistance(), 2))));
            // Distance branch: getRealDistance is used as kilometres with no division, unlike
            // sport history. When the preference is false it goes through kmToMile first, and the
            // result fills the km or mi string.
            holder.iconView.setImageResource(R.mipmap.ic_detail_distance);
        } else {
            // 设置步数
            holder.valueView.setText(data.getRealStep() + "");
            // Steps are concatenated with an empty string, which the lint suppression covers.
            holder.iconView.setImageResource(R.mipmap.ic_detail_step);
        }
    }

    @Override
    public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the heart-rate detail row; its heart text view holds the chosen figure.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_heart_detail_item, parent, false);
        return new StepViewHolder(view);
    }

    public class StepViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView valueView;
        private ImageView iconView;

        public StepViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.adapter_detail_time);
            valueView = itemView.findViewById(R.id.adapter_detail_heart);
            iconView = itemView.findViewById(R.id.adapter_detail_icon);
        }
    }
}
