package app.vep.ble.protocol;

import ble.device.ops.command.CommandCodes;

import java.util.UUID;

/**
 * The UUIDs of the framed-protocol (type 2) watch and the advertised service UUIDs that the scan
 * sorts into watch types. The project names none of them; they are defined here once.
 */
public class VepUuids {
    /** GATT service holding the two characteristics below. */
    public static final UUID SERVICE = UUID.fromString("6e7a0001-3b1f-4c52-8d0e-2f9c41a7b5d2");
    /** The watch notifies its frames on this characteristic. */
    public static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("6e7a0003-3b1f-4c52-8d0e-2f9c41a7b5d2");
    /** Frames are written to this characteristic. */
    public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("6e7a0002-3b1f-4c52-8d0e-2f9c41a7b5d2");
    /** Advertised by type-4 watches: the service of their command channel. */
    public static final UUID PRIMARY_ADVERT_1 = CommandCodes.SERVICE_UUID;
    /** Advertised by type-2 watches of the older series. */
    public static final UUID PRIMARY_ADVERT_2 = UUID.fromString("6e7a00f0-3b1f-4c52-8d0e-2f9c41a7b5d2");
    /** Advertised by type-3 (wearable SDK) watches. */
    public static final UUID SECONDARY_ADVERT_1 = UUID.fromString("3c1d0001-8a42-4e6b-9f75-0b2e6d4c8a13");
    public static final UUID SECONDARY_ADVERT_2 = UUID.fromString("3c1d0002-8a42-4e6b-9f75-0b2e6d4c8a13");
    public static final UUID SECONDARY_ADVERT_3 = UUID.fromString("3c1d0003-8a42-4e6b-9f75-0b2e6d4c8a13");
}
