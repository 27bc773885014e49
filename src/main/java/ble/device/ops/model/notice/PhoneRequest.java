/*
 * Describes an incoming call for the watch: BaseRequest holds the type and frame limits, and this
 * adds the caller's name and an optional number.
 */
package ble.device.ops.model.notice;

import app.types.MessageAppType;

/**
 * An incoming call: the caller's contact name and, when known, the number.
 */
public class PhoneRequest extends BaseRequest {
    private String contact;
    private String phoneNumber;

    public PhoneRequest(MessageAppType type, String contact) {
        super(type);
        this.contact = contact;
    }

    /**
     * Chains to the two-argument constructor for type and contact, then sets the number; with the
     * shorter constructor, phoneNumber stays null.
     */
    public PhoneRequest(MessageAppType type, String contact, String phoneNumber) {
        this(type, contact);
        this.phoneNumber = phoneNumber;
    }

    public String getContact() {
        return this.contact;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public String toString() {
        return "PhoneRequest{" + super.toString() + ", contact=" + this.contact + ", phoneNumber=" + this.phoneNumber + '}';
    }
}
