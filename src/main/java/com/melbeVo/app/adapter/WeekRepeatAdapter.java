/*
 * Shows one row per weekday with a checkbox and keeps the caller's list of "1"/"0" flags in step
 * with the checks. Each change is written back into that same list and reported to an optional
 * OnWeekCheckedListener. A tap on the checkbox itself goes through the listener built in
 * onBindViewHolder. A tap elsewhere on the row toggles the box by hand and does the same update,
 * so either path writes and notifies once.
 */
package com.melbeVo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;

import java.util.ArrayList;

public class WeekRepeatAdapter extends RecyclerView.Adapter<WeekRepeatAdapter.WeekViewHolder> {
    private Context context;
    private String[] weekNames;
    /**
     * One flag string per row, with "1" meaning checked; its size, not the name array's, sets the
     * row count, and it is changed in place.
     */
    private ArrayList<String> checkedDays;
    private OnWeekCheckedListener listener;


    public WeekRepeatAdapter(Context context, ArrayList<String> checkedDays) {
        this.context = context;
        this.checkedDays = checkedDays;
        this.weekNames = context.getResources().getStringArray(R.array.week_array);
    }

    /**
     * Rows past the end of the name array show its first name.
     */
    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        // 设置星期名称
        holder.weekView.setText(position > weekNames.length - 1 ? weekNames[0] : weekNames[position]);
        // 设置选中状态
        holder.checkBox.setOnCheckedChangeListener(null);
        // Clearing the listener first stops a recycled holder's previous handler from firing on
        // this setChecked. An index past the flag list, or any value other than "1", shows
        // unchecked.
        holder.checkBox.setChecked((position <= checkedDays.size() - 1) ? checkedDays.get(position).equals("1") : false);

        // 设置复选框的独立监听器
        CompoundButton.OnCheckedChangeListener checkedListener = (buttonView, isChecked) -> {
            checkedDays.set(position, isChecked ? "1" : "0");
            if (listener != null) {
                listener.onWeekChanged(checkedDays, position, isChecked);
            }
        };

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // 更新UI
            holder.checkBox.setOnCheckedChangeListener(null);
            // The listener is detached around the toggle so the programmatic setChecked does not
            // also run checkedListener; this handler then writes the flag and notifies the
            // listener itself.
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            holder.checkBox.setOnCheckedChangeListener(checkedListener);
            
            // 更新数据
            checkedDays.set(position, holder.checkBox.isChecked() ? "1" : "0");

            // 通知监听器
            if (listener != null) {
                listener.onWeekChanged(checkedDays, position, holder.checkBox.isChecked());
            }
        });

        holder.checkBox.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public int getItemCount() {
        return checkedDays == null ? 0 : checkedDays.size();
    }

    public void setOnItemClickListener(OnWeekCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_repeat_item, parent, false);
        return new WeekViewHolder(view);
    }

    public class WeekViewHolder extends RecyclerView.ViewHolder {
        private TextView weekView;
        private CheckBox checkBox;

        public WeekViewHolder(View itemView) {
            super(itemView);
            weekView = itemView.findViewById(R.id.item_repeat_week);
            checkBox = itemView.findViewById(R.id.item_repeat_checkBox);
        }
    }

    // 重复日期变化监听器
    public interface OnWeekCheckedListener {
        void onWeekChanged(ArrayList<String> repeats, int position, boolean isChecked);
    }
}
