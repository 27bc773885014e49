/*
 * Config model that extends the base Model, not HealthApiModel.
 */
package com.melbeVo.app.contract;

public interface ConfigModel extends com.melbeVo.app.base.Model {
}
