/*
 * Shows one ECG chart per row by handing each int array in the list to an EcgChartView through
 * setData. The list is held by reference, and rows have no click handling.
 */
package com.melbeVo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.widgets.EcgChartView;

import java.util.List;

public class EcgHistoryAdapter  extends RecyclerView.Adapter<EcgHistoryAdapter.EcgHistoryViewHolder> {

	private Context context;
	/**
	 * Each element holds the samples for one chart; a null list gives zero rows.
	 */
	private List<int[]> historyList;

	public EcgHistoryAdapter(Context context, List<int[]> historyList) {
		this.context = context;
		this.historyList = historyList;
	}

	@Override
	public EcgHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_ecg_history_detail, viewGroup, false);
		return new EcgHistoryViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(EcgHistoryViewHolder ecgViewHolder, int position) {
		// Runs on every bind, so a recycled chart view always gets the array for its new position.
		ecgViewHolder.chartView.setData(historyList.get(position));
	}

	@Override
	public int getItemCount() {
		return historyList == null ? 0 : historyList.size();
	}

	public class EcgHistoryViewHolder extends RecyclerView.ViewHolder {

		private EcgChartView chartView;

		public EcgHistoryViewHolder(View itemView) {
			super(itemView);
			chartView = (EcgChartView) itemView.findViewById(R.id.adapter_item_ecg_history_detail_view);

		}
	}
}
