/*
 * Shows a history of sport sessions, one row per SportDetailData, and forwards taps to an optional
 * OnSportClickListener. Each row has the start time, the distance in the user's unit, duration,
 * calories, pace, a phone or device icon and a named sport type. The unit choice is read once from
 * the "unit_setting" preference in the constructor, so rows bound later still use the value from
 * when the adapter was built. Formatting is delegated to DateUtils and UnitConverter.
 */
package com.melbeVo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;

import java.util.List;

public class SportHistoryAdapter extends RecyclerView.Adapter<SportHistoryAdapter.SportViewHolder> {
    private Context context;
    private List<SportDetailData> sports;
    private OnSportClickListener listener;
    /**
     * True when the saved preference selects kilometres; the default false shows miles.
     */
    private boolean isMetric;

    public SportHistoryAdapter(Context context, List<SportDetailData> sports) {
        this.context = context;
        this.sports = sports;
        isMetric = (boolean) SpUtils.getPreference(context, "unit_setting", false);
    }

    @Override
    public void onBindViewHolder(SportViewHolder holder, int position) {
        // 设置运动时间
        SportDetailData data = sports.get(position);

        // The session timestamp is shown with the full date and seconds.
        holder.timeView.setText(DateUtils.formatTimestamp(data.getSportTimes(), "yyyy-MM-dd HH:mm:ss"));
        // 设置距离
        holder.unitView.setText(isMetric ? context.getString(R.string.string_kilometer) : context.getString(R.string.string_mile));
        // Stored distance is divided by 1000.0 first, so 5230 becomes 5.23. That value goes to
        // UnitConverter.round with 2 when metric, or to UnitConverter.kmToMile otherwise, and the
        // unit label above switches on the same flag.
        holder.distanceView.setText(String.valueOf(isMetric ? UnitConverter.round(data.getDistance() / 1000.0, 2)
                : UnitConverter.kmToMile(data.getDistance() / 1000.0, 2)));

        // 设置时间
        holder.durationView.setText(DateUtils.formatDuration(data.getDuration()));
        // 设置卡路里
        holder.calorieView.setText(String.valueOf(UnitConverter.round(data.getCalorie(), 2)));
        // 设置配速
        holder.paceView.setText(UnitConverter.formatPace(data.getPace()));
        // 设置设备类型图标
        holder.deviceTypeIcon.setImageResource(data.getDeviceType() == 0 ?
                R.mipmap.sport_history_icon_phone : R.mipmap.sport_history_icon_device);

        // 设置运动类型
        String[] sportTypes;
        // Device type 3 takes its sport names from a separate string array. Every other type,
        // including type 0, which gets the phone icon above, uses the common array.
        if (data.getDeviceType() == 3) {
            sportTypes = context.getResources().getStringArray(R.array.vep_sport_detail_type);
        } else {
            sportTypes = context.getResources().getStringArray(R.array.sport_detail_type);
        }
        int sportType = data.getSportType();
        // A sport type past the end of the chosen array falls back to the first name, so type 9
        // against a five-entry array shows entry 0.
        if (sportType >= sportTypes.length) {
            holder.typeView.setText(sportTypes[0]);
        } else {
            holder.typeView.setText(sportTypes[sportType]);
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // Runs only when a listener is set, which then gets the full list and the position
            // captured at bind time.
            if (listener != null) {
                listener.onSportClick(sports, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sports == null ? 0 : sports.size();
    }

    public void setOnItemClickListener(OnSportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_sport_history_list_item, parent, false);
        return new SportViewHolder(view);
    }


    // 运动记录项的ViewHolder
    public class SportViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so binding does not search the view tree again.
         */
        private TextView timeView;
        private TextView distanceView;
        private TextView durationView;
        private TextView paceView;
        private TextView calorieView;
        private TextView typeView;
        private ImageView deviceTypeIcon;
        private TextView unitView;

        public SportViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.adapter_sport_history_item_time);
            distanceView = itemView.findViewById(R.id.adapter_sport_history_item_distance);
            durationView = itemView.findViewById(R.id.adapter_sport_history_item_time_tv);
            paceView = itemView.findViewById(R.id.adapter_sport_history_item_pace_tv);
            calorieView = itemView.findViewById(R.id.adapter_sport_history_item_calorie_tv);
            typeView = itemView.findViewById(R.id.adapter_sport_history_item_type);
            deviceTypeIcon = itemView.findViewById(R.id.adapter_sport_history_item_device_type);
            unitView = itemView.findViewById(R.id.adapter_sport_history_item_distance_unit);
        }
    }

    // 运动记录项点击监听器接口
    public interface OnSportClickListener {
        void onSportClick(List<SportDetailData> sports, int position);
    }

}
