/*
 * Goal presenter with only the inherited DevicePresenter callbacks.
 */
package com.melbeVo.app.contract;

public interface GoalPresenter extends DevicePresenter {
}
