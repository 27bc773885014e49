/*
 * Settings model on the base Model, with no members of its own.
 */
package com.melbeVo.app.contract;

public interface SettingModel extends com.melbeVo.app.base.Model {
}
