/*
 * Shows one ECG record in detail, or an empty ECG state.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.EcgData;

public interface EcgView extends HealthDataView {
    void showEcgDetail(EcgData ecgData);

    void showEcgEmpty();
}
