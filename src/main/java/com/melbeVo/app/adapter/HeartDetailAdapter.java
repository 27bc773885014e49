/*
 * Lists heart-rate readings with their time, their value and an icon chosen from five bands of the
 * rate. The bands split at 100, 120, 140 and 160, and rates below 100, including zero or negative
 * values, use the first icon. Rows have no click handling.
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
import com.melbeVo.app.bean.HeartDetailData;
import com.melbeVo.app.util.DateUtils;

import java.util.List;

public class HeartDetailAdapter extends RecyclerView.Adapter<HeartDetailAdapter.HeartDetailViewHolder> {

	private Context context;
	private List<HeartDetailData> heartList;

	public HeartDetailAdapter(Context context, List<HeartDetailData> heartList) {
		this.context = context;
		this.heartList = heartList;
	}

	@Override
	public HeartDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_heart_detail_item, viewGroup, false);
		return new HeartDetailViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(HeartDetailViewHolder viewHolder, int position) {
		HeartDetailData heartData = heartList.get(position);

		viewHolder.timeView.setText(DateUtils.formatTimestamp(heartData.getTimestamp(), "HH:mm:ss"));
		// String.valueOf is needed because setText with a bare int would treat it as a resource
		// id.
		viewHolder.heartView.setText(String.valueOf(heartData.getHeart()));

		// The same value shown above, used again to pick the icon.
		int avgHeart = heartData.getHeart();

		// Lower bounds are inclusive: 100 and 119 get icon 2, 120 gets icon 3, 159 gets icon 4,
		// and 160 or more gets icon 5. For example, 135 falls in 120 to 139 and gets icon 3.
		if (avgHeart >= 100 && avgHeart < 120){
			viewHolder.iconView.setImageResource(R.mipmap.ic_detail_heart_2);
		}else if (avgHeart >= 120 && avgHeart < 140){
			viewHolder.iconView.setImageResource(R.mipmap.ic_detail_heart_3);
		}else if (avgHeart >= 140 && avgHeart < 160){
			viewHolder.iconView.setImageResource(R.mipmap.ic_detail_heart_4);
		}else if (avgHeart >= 160){
			viewHolder.iconView.setImageResource(R.mipmap.ic_detail_heart_5);
		}else {
			viewHolder.iconView.setImageResource(R.mipmap.ic_detail_heart_1);
		}
	}

	@Override
	public int getItemCount() {
		return heartList == null ? 0 : heartList.size();
	}

	public class HeartDetailViewHolder extends RecyclerView.ViewHolder {

		private TextView timeView;
		private TextView heartView;
		private ImageView iconView;

		public HeartDetailViewHolder(View itemView) {
			super(itemView);
			timeView = (TextView) itemView.findViewById(R.id.adapter_detail_time);
			heartView = (TextView) itemView.findViewById(R.id.adapter_detail_heart);
			iconView = (ImageView) itemView.findViewById(R.id.adapter_detail_icon);
		}
	}
}
