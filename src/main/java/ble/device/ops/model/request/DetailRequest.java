package ble.device.ops.model.request;

/**
 * The watch a firmware upgrade is for: its address, and whether it is already in its upgrade
 * (OAD) mode.
 */
public class DetailRequest {
    private final String address;
    private final boolean upgradeMode;

    public DetailRequest(String address, boolean upgradeMode) {
        this.address = address;
        this.upgradeMode = upgradeMode;
    }

    public String getAddress() {
        return address;
    }

    public boolean isUpgradeMode() {
        return upgradeMode;
    }
}
