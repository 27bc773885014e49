/*
 * Lays out feedback pictures as square grid cells sized from the screen width, loading each
 * PictureBean's bitmap through ImageLoader. Every cell except the last shows a delete icon. Taps
 * on the image go to OnItemClickListener and taps on the delete icon go to
 * OnChildItemClickListener, each with the list and the position. The adapter only reports clicks,
 * so the listener must remove the picture and notify the adapter.
 */
package com.melbeVo.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.bean.PictureBean;
import com.melbeVo.app.util.DensityUtil;
import com.melbeVo.app.util.ImageLoader;

import java.util.List;

public class FeedbackPictureAdapter extends RecyclerView.Adapter<FeedbackPictureAdapter.PictureViewHolder> {

	private final Context context;

	private final List<PictureBean> pictures;

	private OnChildItemClickListener childItemClickListener;

	private OnItemClickListener itemClickListener;

	public FeedbackPictureAdapter(Context context, List<PictureBean> pictures) {
		this.context = context;
		this.pictures = pictures;
	}

	public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
		this.childItemClickListener = onChildItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public PictureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_feedbact_view, viewGroup, false);

		// three square cells per row, with four 10dp gaps
		int mWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 10.0F) * 4) / 3;
		// On a 1080px-wide screen where 10dp is 30px, mWidth is (1080 - 120) / 3 = 320, and the
		// height matches it to keep each cell square.
		int mHeight = mWidth;

		// Relies on the inflated view already having layout params, which inflating with a parent
		// and attachToRoot false provides.
		ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
		layoutParams.width = mWidth;
		layoutParams.height = mHeight;
		itemView.setLayoutParams(layoutParams);

		return new PictureViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(PictureViewHolder viewHolder, int position) {
		PictureBean pictureBean = pictures.get(position);

		Bitmap bitmap = pictureBean.getBitmap();
		// Passes the bitmap, the target view, a 6dp value and 300 by 300 to the shared ImageLoader
		// instance.
		ImageLoader.getInstance(context).loadBitmap(bitmap, viewHolder.backgroundView, DensityUtil.dpToPx(context, 6.0F), 300, 300);
		// The last cell never shows a delete icon, so it cannot be removed through this adapter.
		if (position == (pictures.size() - 1)) {
			viewHolder.deleteView.setVisibility(View.GONE);
		} else {
			viewHolder.deleteView.setVisibility(View.VISIBLE);
		}


		// The listener sits on the image view, not on the whole cell, so taps on the rest of the
		// cell are not reported.
		viewHolder.backgroundView.setOnClickListener(v -> {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(pictures, position);
			}
		});

		viewHolder.deleteView.setOnClickListener(v -> {
			if (childItemClickListener != null) {
				childItemClickListener.onChildItemClick(pictures, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return pictures == null ? 0 : pictures.size();
	}

	public static class PictureViewHolder extends RecyclerView.ViewHolder {
		private final ImageView backgroundView;
		private final ImageView deleteView;

		public PictureViewHolder(View itemView) {
			super(itemView);
			backgroundView = (ImageView) itemView.findViewById(R.id.adapter_item_feedback_bg);
			deleteView = (ImageView) itemView.findViewById(R.id.adapter_item_feedback_delete);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(List<PictureBean> pictures, int position);
	}

	public interface OnChildItemClickListener {
		void onChildItemClick(List<PictureBean> pictures, int position);
	}
}
