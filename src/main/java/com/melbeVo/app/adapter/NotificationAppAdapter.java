/*
 * Lists apps with an icon, a name and an on/off image, letting the user toggle whether each app is
 * enabled in NotificationAppRegistry. A tap toggles the app only when UnitConverter reports that
 * notification access is enabled. Otherwise it asks the listener to open a dialog and changes
 * nothing. A toggle updates the bean, the row's image and the registry together, so all three stay
 * in step without a full rebind.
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
import com.melbeVo.app.alert.NotificationAppRegistry;
import com.melbeVo.app.bean.NotificationPackBean;
import com.melbeVo.app.util.UnitConverter;

import java.util.List;

public class NotificationAppAdapter  extends RecyclerView.Adapter<NotificationAppAdapter.NotificationViewHolder> {

	private Context context;

	private List<NotificationPackBean> apps;

	private OnOpenNotificationDialogListener openNotificationDialogListener;

	public NotificationAppAdapter(Context context, List<NotificationPackBean> apps) {
		this.context = context;
		this.apps = apps;
	}

	public void setOnOpenNotificationDialogListener(OnOpenNotificationDialogListener openNotificationDialogListener) {
		this.openNotificationDialogListener = openNotificationDialogListener;
	}

	@Override
	public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_notification_app_list, viewGroup, false);
		return new NotificationViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int position) {

		NotificationPackBean packBean = apps.get(position);

		notificationViewHolder.nameView.setText(packBean.getAppName());
		notificationViewHolder.iconView.setImageDrawable(packBean.getIcon());

		// The image follows the bean's checked flag, so rebinding after a toggle shows the new
		// state.
		notificationViewHolder.switchView.setImageResource(packBean.isChecked() ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


		// The last row hides its divider.
		if (position == (apps.size()-1)){
			notificationViewHolder.dividerView.setVisibility(View.GONE);
		}else{
			notificationViewHolder.dividerView.setVisibility(View.VISIBLE);
		}

		notificationViewHolder.itemView.setOnClickListener(view -> {
			// Access is checked at tap time, not bind time, so access granted later takes effect
			// without refreshing the list.
			if (UnitConverter.isNotificationAccessEnabled(context)){
				boolean checked = packBean.isChecked();
				packBean.setChecked(!checked);

				// Sets the image directly instead of notifying the adapter, so the row is not
				// rebound.
				notificationViewHolder.switchView.setImageResource(!checked ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

				// The registry is keyed by package name and receives the new state.
				NotificationAppRegistry.getInstance().updateOpenApp(packBean.getPackageName(),!checked);
			}else{
				// With no listener set, a tap while access is off does nothing.
				if (openNotificationDialogListener != null){
					openNotificationDialogListener.onOpenDialog();
				}
			}

		});
	}

	@Override
	public int getItemCount() {
		return apps == null ? 0 : apps.size();
	}

	public class NotificationViewHolder extends RecyclerView.ViewHolder {

		private TextView nameView;
		private ImageView switchView;
		private ImageView iconView;
		private View dividerView;

		public NotificationViewHolder(View itemView) {
			super(itemView);

			nameView = (TextView) itemView.findViewById(R.id.adapter_notification_item_name);
			switchView = (ImageView) itemView.findViewById(R.id.adapter_notification_item_switch);
			iconView = (ImageView) itemView.findViewById(R.id.adapter_notification_item_icon);
			dividerView = itemView.findViewById(R.id.adapter_notification_item_view);
		}
	}

	public interface OnOpenNotificationDialogListener{
		void onOpenDialog();
	}
}
