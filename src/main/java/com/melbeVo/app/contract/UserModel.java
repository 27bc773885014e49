/*
 * User model adding nothing to HealthApiModel.
 */
package com.melbeVo.app.contract;

public interface UserModel extends HealthApiModel {
}
