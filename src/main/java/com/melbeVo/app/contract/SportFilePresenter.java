/*
 * Saves sport detail and uploads sport files, with an upload overload that also takes a name.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.SportDetailData;

import java.io.File;

public interface SportFilePresenter extends DevicePresenter {
    void saveSportDetail(SportDetailData sportDetailData);

    void uploadSportFile(File file);

    void uploadSportFileWithName(File file, String name);
}
