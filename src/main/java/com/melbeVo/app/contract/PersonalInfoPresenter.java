/*
 * Device presenter that also takes a two-string personal info update.
 */
package com.melbeVo.app.contract;

public interface PersonalInfoPresenter extends DevicePresenter {
    void updatePersonalInfo(String first, String second);
}
