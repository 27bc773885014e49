/*
 * Fixed pair of an alarm record result and a list of alarm clocks. Both are stored as passed at
 * construction and read only through toString.
 */
package app.device.data;

import app.settings.AlarmClock;
import app.types.AlarmRecordResult;
import java.util.List;

public class TextAlarmData {
    private List<AlarmClock> textAlarm2SettingList;

    private AlarmRecordResult oprate;

    public TextAlarmData(AlarmRecordResult oprate, List<AlarmClock> textAlarm2SettingList) {
        this.oprate = oprate;
        this.textAlarm2SettingList = textAlarm2SettingList;
    }

    public String toString() {
        return "TextAlarmData{oprate=" + this.oprate + ", textAlarm2SettingList=" + this.textAlarm2SettingList + '}';
    }
}
