/*
 * Declares a BaseOperate subclass that adds no members of its own.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;

public class ProtocolStub extends BaseOperate {

}
