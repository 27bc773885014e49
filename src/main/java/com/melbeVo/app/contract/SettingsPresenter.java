/*
 * Settings presenter for time and date pickers, each offered as a single value and as a range. The
 * time variants also carry an int type.
 */
package com.melbeVo.app.contract;

public interface SettingsPresenter extends DevicePresenter {
    void onTimeRangeSelected(String first, String second, String third, int type);

    void onTimeSelected(String first, String second, int type);

    void onDateRangeSelected(String startDate, String endDate);

    void onDateSelected(String date);
}
