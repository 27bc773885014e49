/*
 * Mutable holder that pairs a list of alarm settings with the read state reported for them. Both
 * start null until their setters run, and toString prints the state before the list.
 */
package app.device.data;

import app.settings.AlarmSetting;
import app.types.SettingReadState;
import java.util.List;

public class AlarmData {
    private List<AlarmSetting> alarmSettingList;
    private SettingReadState status;
    public List<AlarmSetting> getAlarmSettingList() {
        return this.alarmSettingList;
    }

    public void setStatus(SettingReadState status) {
        this.status = status;
    }

    public void setAlarmSettingList(List<AlarmSetting> alarmSettingList) {
        this.alarmSettingList = alarmSettingList;
    }

    public SettingReadState getStatus() {
        return this.status;
    }

    public String toString() {
        return "AlarmData{status=" + this.status + ", alarmSettingList=" + this.alarmSettingList + '}';
    }
}
