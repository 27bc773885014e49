/*
 * Implements SettingModel on BaseModel rather than the health repository base, and has no members
 * beyond the constructor.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.base.BaseModel;
import com.melbeVo.app.contract.SettingModel;

public class DeviceSettingsStore extends BaseModel implements SettingModel {


    /**
     * 初始化
     * @param context 上下文
     */
    public DeviceSettingsStore(Context context) {
        super(context);
    }
}
