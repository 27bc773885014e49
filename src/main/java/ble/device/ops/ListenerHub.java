/*
 * Maps each operate name to the one ResponseCallback that receives its replies. register tests a
 * listener against a fixed table of listener interfaces and overwrites the entry for each operate
 * whose interface it implements. dispatch looks up the listener for a frame's operate and passes
 * the bytes and that listener to the given Operater. Separately, it forwards every dispatched
 * frame to the current phone-control listener through a NotifyDispatcher.
 */
package ble.device.ops;

import app.band.handler.NotifyDispatcher;
import app.listener.AckCallback;
import app.listener.DeviceInfoListener;
import app.listener.DeviceMsgListener;
import app.listener.LanguageListener;
import app.listener.LongSeatListener;
import app.listener.ModeListener2;
import app.listener.NightTurnListener;
import app.listener.OnPeriodResultCallback;
import app.listener.PersonInfoListener;
import app.listener.PhoneControlListener;
import app.listener.RealtimeSportCallback;
import app.listener.ScheduleCallback;
import app.listener.ShutterListener;
import app.listener.Spo2hListener;
import app.listener.StatusCallback3;
import app.listener.StatusCallback4;
import app.listener.ModeStatusCallback;
import app.listener.ResultListener2;
import app.listener.UpgradeListener;
import app.listener.ProgressListener;
import app.listener.StatusListener2;
import app.callback.ResponseCallback;
import ble.device.ops.callback.listener.LowPowerListener;
import app.listener.ReadListener;
import ble.device.ops.callback.listener.StepListener;
import app.listener.StateListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the listener each operate reports to. Registering a listener makes it the one for every
 * operate whose replies its type receives, replacing the earlier one of that kind.
 */
class ListenerHub {
    /**
     * The table is static and filled once. One interface can serve several operates; StepListener,
     * for example, covers both sport reads. Because the map is a LinkedHashMap, register visits
     * the operates in the order they are put here.
     */
    private static final Map<String, Class<?>> LISTENER_TYPES = new LinkedHashMap<>();

    static {
        LISTENER_TYPES.put("pwd_comfirm_oprate", DeviceInfoListener.class);
        LISTENER_TYPES.put("device_function", StatusCallback3.class);
        LISTENER_TYPES.put("device_msg_oprate", DeviceMsgListener.class);
        LISTENER_TYPES.put("custom_setting_oprate", StatusListener2.class);
        LISTENER_TYPES.put("alarm_oprate", ScheduleCallback.class);
        LISTENER_TYPES.put("change_watch_language_oprate", LanguageListener.class);
        LISTENER_TYPES.put("take_photo_oprate", ShutterListener.class);
        LISTENER_TYPES.put("read_current_sport_oprate", StepListener.class);
        LISTENER_TYPES.put("read_current_sport_sportmodel_oprate", StepListener.class);
        LISTENER_TYPES.put("person_info_oprate", PersonInfoListener.class);
        LISTENER_TYPES.put("long_seat_oprate", LongSeatListener.class);
        LISTENER_TYPES.put("read_battery_oprate", ModeListener2.class);
        LISTENER_TYPES.put("night_turn_opeate", NightTurnListener.class);
        LISTENER_TYPES.put("heart_waring_oprate", RealtimeSportCallback.class);
        LISTENER_TYPES.put("women_mense_setting_oprate", OnPeriodResultCallback.class);
        LISTENER_TYPES.put("screen_ligth_time_oprate", ReadListener.class);
        LISTENER_TYPES.put("all_setting_oprate", Spo2hListener.class);
        LISTENER_TYPES.put("battery_lowpower_oprate", LowPowerListener.class);
        LISTENER_TYPES.put("check_wear_oprate", StateListener.class);
        LISTENER_TYPES.put("find_phone_by_watch_operate", AckCallback.class);
        LISTENER_TYPES.put("bp_oprate", ProgressListener.class);
        LISTENER_TYPES.put("fatigue_read_oprate", StatusCallback4.class);
        LISTENER_TYPES.put("spo2h_read_oprate", ModeStatusCallback.class);
    }

    /**
     * Holds at most one listener per operate; a later registration for the same operate replaces
     * the earlier one.
     */
    private final Map<String, ResponseCallback> listeners = new HashMap<>();
    private final NotifyDispatcher notifyDispatcher = new NotifyDispatcher();
    /**
     * Only the most recently registered phone-control listener is kept.
     */
    private PhoneControlListener phoneControlListener;

    void register(Object listener) {
        if (listener instanceof PhoneControlListener) {
            phoneControlListener = (PhoneControlListener) listener;
        }
        // The dial operate reports to either kind of listener: the dial's data or the transfer mode.
        if (listener instanceof ResultListener2 || listener instanceof UpgradeListener) {
            // Whichever of the two kinds was registered last owns the dial operate.
            listeners.put("function_big_data_tarn", (ResponseCallback) listener);
        }
        // A listener that implements several listed interfaces is stored under each matching
        // operate. For example, one object implementing both StepListener and LowPowerListener
        // becomes the listener for read_current_sport_oprate, read_current_sport_sportmodel_oprate
        // and battery_lowpower_oprate.
        for (Map.Entry<String, Class<?>> entry : LISTENER_TYPES.entrySet()) {
            if (entry.getValue().isInstance(listener)) {
                listeners.put(entry.getKey(), (ResponseCallback) listener);
            }
        }
    }

    /**
     * Hands the frame to the operate with the listener registered for it; a frame nobody listens
     * to is dropped. Phone-control events also go to the phone-control listener.
     */
    void dispatch(String operate, byte[] value, Operater operater) {
        // An operate that is neither in the table nor the dial operate never gets a listener, so
        // its frame reaches no Operater here.
        ResponseCallback listener = listeners.get(operate);
        if (listener != null) {
            operater.onNotifyDataWithCallback(value, listener);
        }
        // This runs whether or not the operate had a listener, so the phone-control listener is
        // offered every dispatched frame.
        if (phoneControlListener != null) {
            notifyDispatcher.dispatch(operate, value, phoneControlListener);
        }
    }
}
