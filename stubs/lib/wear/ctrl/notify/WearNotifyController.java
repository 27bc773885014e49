package wear.ctrl.notify;

import ble.notice.bridge.core.NotificationController;

/**
 * Stand-in for the wearable SDK's notification controller under the name the service registers
 * it by: one thing with {@link NotificationController}, whose getInstance(Context) it shares.
 */
public class WearNotifyController extends NotificationController {
}
