/*
 * Lists blood pressure readings, one row per BloodDetailData, showing the reading's time and its
 * values as systolic over diastolic next to a fixed blood icon. It reuses the heart detail row
 * layout and its view ids, so a change to that layout affects both adapters. Rows have no click
 * handling.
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
import com.melbeVo.app.bean.BloodDetailData;
import com.melbeVo.app.util.DateUtils;

import java.util.List;

public class BloodDetailAdapter extends RecyclerView.Adapter<BloodDetailAdapter.BloodDetailViewHolder> {

	private Context context;
	private List<BloodDetailData> bloodList;

	public BloodDetailAdapter(Context context, List<BloodDetailData> bloodList) {
		this.context = context;
		this.bloodList = bloodList;
	}

	@Override
	public BloodDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_heart_detail_item, parent, false);
		return new BloodDetailViewHolder(inflate);
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void onBindViewHolder(BloodDetailViewHolder holder, int position) {
		BloodDetailData data = bloodList.get(position);

		// Only hours, minutes and seconds are shown, so readings from different days look alike.
		holder.timeView.setText(DateUtils.formatTimestamp(data.getTimestamp(), "HH:mm:ss"));
		// Joins SBP and DBP in that order, so 120 and 80 give "120/80"; the SetTextI18n
		// suppression covers this literal join.
		holder.heartView.setText(data.getSBP() + "/" + data.getDBP());
		// Set on every bind because the same icon applies to every reading.
		holder.iconView.setImageResource(R.mipmap.ic_detail_blood);

	}

	@Override
	public int getItemCount() {
		return bloodList == null ? 0 : bloodList.size();
	}

	public class BloodDetailViewHolder extends RecyclerView.ViewHolder {

		private TextView timeView;
		private TextView heartView;
		private ImageView iconView;

		public BloodDetailViewHolder(View itemView) {
			super(itemView);
			timeView = (TextView) itemView.findViewById(R.id.adapter_detail_time);
			heartView = (TextView) itemView.findViewById(R.id.adapter_detail_heart);
			iconView = (ImageView) itemView.findViewById(R.id.adapter_detail_icon);
		}
	}
}
