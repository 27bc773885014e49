/*
 * Lists ECG records, one row per EcgData, each with a start-to-end time range and values for
 * average heart rate, QT and HRV formatted through string resources. Row taps pass the whole list
 * and the bound position to an optional OnItemClickListener, which is set through
 * setOnItemClickListener.
 */
package com.melbeVo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.util.DateUtils;

import java.util.List;

public class EcgDetailAdapter extends RecyclerView.Adapter<EcgDetailAdapter.EcgViewHolder> {

	private Context context;
	private List<EcgData> ecgList;

	private  OnItemClickListener itemClickListener;

	public EcgDetailAdapter(Context context, List<EcgData> ecgList) {
		this.context = context;
		this.ecgList = ecgList;
	}

	@Override
	public EcgViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_ecg_detail, viewGroup, false);
		return new EcgViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(EcgViewHolder viewHolder, int position) {
		EcgData ecgData = ecgList.get(position);

		// The duration is added straight to the start timestamp, so both must use the same unit
		// for the end time to be right.
		long endTimeMillis = ecgData.getTimestamp() + ecgData.getDuration();

		// Both ends use HH:mm:ss joined by a hyphen, such as "08:00:00-08:00:30" for a record
		// spanning thirty seconds; a record that crosses midnight shows an end earlier than its
		// start.
		String time = DateUtils.formatTimestamp(ecgData.getTimestamp(),"HH:mm:ss")+ "-" +DateUtils.formatTimestamp(endTimeMillis,"HH:mm:ss");
		viewHolder.timeView.setText(time);
		// Heart rate has its own format string, while QT and HRV share the ms format resource.
		viewHolder.heartView.setText(context.getString(R.string.string_ecg_heart_value,ecgData.getAvgHeart()));
		viewHolder.qtView.setText(context.getString(R.string.string_ecg_ms_value,ecgData.getAveQT()));
		viewHolder.hrvView.setText(context.getString(R.string.string_ecg_ms_value,ecgData.getAveHrv()));

		// Each bind replaces the holder's previous listener, so a recycled row reports its current
		// position.
		viewHolder.itemView.setOnClickListener(v -> {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(ecgList,position);
			}
		});

	}

	@Override
	public int getItemCount() {
		return ecgList == null ? 0 : ecgList.size();
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener{
		void onItemClick(List<EcgData> dataList, int childPosition);
	}

	public class EcgViewHolder extends RecyclerView.ViewHolder {

		private TextView timeView;
		private TextView heartView;
		private TextView qtView;
		private TextView hrvView;

		public EcgViewHolder(View itemView) {
			super(itemView);
			timeView = (TextView) itemView.findViewById(R.id.adapter_item_ecg_time);
			heartView = (TextView) itemView.findViewById(R.id.adapter_item_ecg_heart);
			qtView = (TextView) itemView.findViewById(R.id.adapter_item_ecg_qt);
			hrvView = (TextView) itemView.findViewById(R.id.adapter_item_ecg_hrv);
		}
	}
}
