/*
 * Shows rows of area names and dialing codes, grouped under letter headers taken from each bean's
 * fisrtSpell. A row shows a header and a line only when its uppercased letter differs from the
 * previous row's, so the list must already be sorted by that field for each letter to appear once.
 * updateData swaps in a new list and redraws every row. Row taps report the list and the position
 * to an optional listener.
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
import com.melbeVo.app.bean.AreaPhoneBean;

import java.util.ArrayList;
import java.util.List;

public class AreaPhoneAdapter extends RecyclerView.Adapter<AreaPhoneAdapter.AreaViewHolder> {

	private Context context;

	private List<AreaPhoneBean> areas;

	private OnItemClickListener itemClickListener;

	public AreaPhoneAdapter(Context context, List<AreaPhoneBean> areas) {
		this.context = context;
		this.areas = areas;
	}

	/**
	 * Replaces the reference and rebinds every row; a null list shows zero rows.
	 */
	public void updateData(ArrayList<AreaPhoneBean> areas) {
		this.areas = areas;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return areas == null ? 0 : areas.size();
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public AreaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_area, viewGroup, false);
		return new AreaViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(AreaViewHolder areaViewHolder, int position) {

		AreaPhoneBean areaBean = areas.get(position);

		areaViewHolder.nameView.setText(areaBean.name);
		areaViewHolder.numView.setText(areaBean.code);

		// Uppercased so that "a" and "A" fall under one header.
		String tag = areaBean.fisrtSpell.toUpperCase();

		// The first row has no previous row, so it always gets a header.
		if (position == 0) {
			areaViewHolder.tagView.setVisibility(View.VISIBLE);
			areaViewHolder.tagView.setText(tag);
			areaViewHolder.lineView.setVisibility(View.VISIBLE);
		} else {
			// For example, fisrtSpell values "a", "A", "b" give headers at rows 0 and 2 only,
			// because row 1 matches row 0 once uppercased.
			String preTag = areas.get(position - 1).fisrtSpell.toUpperCase();

			if (tag.equals(preTag)) {
				areaViewHolder.tagView.setVisibility(View.GONE);
				areaViewHolder.lineView.setVisibility(View.GONE);
			} else {
				areaViewHolder.tagView.setVisibility(View.VISIBLE);
				areaViewHolder.tagView.setText(tag);
				areaViewHolder.lineView.setVisibility(View.VISIBLE);
			}
		}


		areaViewHolder.itemView.setOnClickListener(view -> {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(areas, position);
			}
		});
	}

	public interface OnItemClickListener {
		void onItemClick(List<AreaPhoneBean> dataList, int childPosition);
	}

	public class AreaViewHolder extends RecyclerView.ViewHolder {

		private TextView nameView;
		private TextView tagView;
		private TextView numView;
		private ImageView lineView;

		public AreaViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.txt_name);
			tagView = (TextView) itemView.findViewById(R.id.txt_tag);
			numView = (TextView) itemView.findViewById(R.id.txt_num);
			lineView = (ImageView) itemView.findViewById(R.id.img_line);
		}
	}
}
