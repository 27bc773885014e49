/*
 * Adds no members to BaseOperate, so every call runs the inherited behaviour.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;

public class EmptyResponseHandler extends BaseOperate {
}
