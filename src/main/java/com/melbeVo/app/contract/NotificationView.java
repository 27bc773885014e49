/*
 * Shows a list of notification packs, or clears the shown list.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.base.MvpView;
import com.melbeVo.app.bean.NotificationPackBean;

import java.util.List;

public interface NotificationView extends MvpView {
    void clearNotifications();
    void showNotifications(List<NotificationPackBean> notificationPackBeans);
}
