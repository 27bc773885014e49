/*
 * Binds a list of AlarmClockData to rows that show the time and an on/off switch, and also a
 * repeat summary and a delete control when the alarm's alarmType is not 1. The caller supplies the
 * list and a mode when constructing the adapter; mode only decides which RepeatUtil parser reads
 * the cycle string. Switch changes and delete taps both go to one OnChildItemClickListener, which
 * tells them apart by the view passed, while row taps go to OnItemClickListener. The adapter never
 * changes the list itself.
 */
package com.melbeVo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.util.RepeatUtil;
import com.melbeVo.app.widgets.SwitchButton;

import java.util.List;

public class AlarmClockAdapter extends RecyclerView.Adapter<AlarmClockAdapter.AlarmClockViewHolder> {

	private Context context;
	/**
	 * Held by reference, so a caller that changes the list must notify the adapter itself.
	 */
	private List<AlarmClockData> alarmList;

	private  OnChildItemClickListener childItemClickListener;
	private  OnItemClickListener itemClickListener;
	/**
	 * Only compared with 4 in onBindViewHolder, to pick the cycle parser.
	 */
	private int mode;

	public AlarmClockAdapter(Context context, List<AlarmClockData> alarmList, int mode) {
		this.context = context;
		this.alarmList = alarmList;
		this.mode = mode;
	}

	@Override
	public AlarmClockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_alarm_clock_reminder_item, parent, false);
		return new AlarmClockViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(AlarmClockViewHolder viewHolder, int position) {
		AlarmClockData alarmData = alarmList.get(position);
		viewHolder.titleView.setText(alarmData.getTime());
		// Clears the listener left by the row this holder showed before, so the setChecked below
		// does not report a change for the wrong alarm.
		viewHolder.switchView.setOnCheckedChangeListener(null);
		// The switch shows on only when the type string is exactly "1"; any other value shows off,
		// and a null type throws.
		viewHolder.switchView.setChecked(alarmData.getType().equals("1"));

		// Rows with alarmType 1 show only the time and the switch, with no repeat text and no
		// delete control.
		if (alarmData.getAlarmType() == 1){
			viewHolder.contentView.setVisibility(View.GONE);
			viewHolder.deleteView.setVisibility(View.GONE);
		}else{
			viewHolder.contentView.setVisibility(View.VISIBLE);
			viewHolder.deleteView.setVisibility(View.VISIBLE);

			// When mode is 4 the cycle goes through parseGpsCycle, otherwise through parseCycle;
			// getRepeatText renders either result.
			String formattedText = mode == 4 ? RepeatUtil.getRepeatText(context, RepeatUtil.parseGpsCycle(alarmData.getCycle())) :
					RepeatUtil.getRepeatText(context, RepeatUtil.parseCycle(alarmData.getCycle()));

			viewHolder.contentView.setText(formattedText);
		}




		// Attached only after setChecked, so binding itself never fires it.
		viewHolder.switchView.setOnCheckedChangeListener((compoundButton, checked) -> {
			if (childItemClickListener != null) {
				childItemClickListener.onChildItemChanged(viewHolder.switchView, alarmList, position, checked);
			}
		});
		viewHolder.deleteView.setOnClickListener(v -> {
			if (childItemClickListener != null) {
				// Delete goes through the same callback with itemValue false; a listener tells it
				// from a switch change by comparing childView.
				childItemClickListener.onChildItemChanged(viewHolder.deleteView, alarmList, position, false);
			}
		});

		viewHolder.itemView.setOnClickListener(v -> {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(alarmList,position);
			}
		});

	}

	@Override
	public int getItemCount() {
		return alarmList == null ? 0 : alarmList.size();
	}

	public void setOnChildItemClickListener(OnChildItemClickListener childItemClickListener) {
		this.childItemClickListener = childItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnChildItemClickListener{
		/**
		 * childView is either the switch or the delete text; itemValue is the switch's new state,
		 * or false for a delete.
		 */
		void onChildItemChanged(View childView, List<AlarmClockData> dataList, int childPosition, boolean itemValue);
	}

	public interface OnItemClickListener{
		void onItemClick(List<AlarmClockData> dataList, int childPosition);
	}

	public class AlarmClockViewHolder extends RecyclerView.ViewHolder {

		private TextView titleView;
		private TextView contentView;
		private SwitchButton switchView;
		private TextView deleteView;

		public AlarmClockViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.alarm_clock_reminder_item_title);
			contentView = (TextView) itemView.findViewById(R.id.alarm_clock_reminder_item_content);
			switchView = (SwitchButton) itemView.findViewById(R.id.alarm_clock_reminder_item_switch);
			deleteView = (TextView) itemView.findViewById(R.id.txt_delete);
		}
	}
}
