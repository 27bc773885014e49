/*
 * Holder built once from an alarm record result and a list of alarm settings. It has getters only,
 * so both references are fixed after construction, but the list is stored as passed and not
 * copied.
 */
package app.device.data;

import app.settings.Alarm2Setting;
import app.types.AlarmRecordResult;
import java.util.List;

public class AlarmData2 {
    private List<Alarm2Setting> alarm2SettingList;
    private AlarmRecordResult oprate;

    public AlarmData2(AlarmRecordResult oprate, List<Alarm2Setting> alarm2SettingList) {
        this.oprate = oprate;
        this.alarm2SettingList = alarm2SettingList;
    }

    public List<Alarm2Setting> getAlarm2SettingList() {
        return this.alarm2SettingList;
    }

    public AlarmRecordResult getOprate() {
        return this.oprate;
    }

    public String toString() {
        return "AlarmData2{oprate=" + this.oprate + ", alarm2SettingList=" + this.alarm2SettingList + '}';
    }
}
