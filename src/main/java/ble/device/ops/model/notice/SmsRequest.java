/*
 * Describes an incoming SMS for the watch: BaseRequest holds the type and frame limits, and this
 * adds the sender's address, an optional contact name and the message text.
 */
package ble.device.ops.model.notice;

import app.types.MessageAppType;

/**
 * An incoming SMS: the sender's address, the contact name when known, and the text.
 */
public class SmsRequest extends BaseRequest {
    private String contact;
    private String address;
    private String content;

    public SmsRequest(MessageAppType type, String address, String content) {
        super(type);
        this.address = address;
        this.content = content;
    }

    /**
     * Chains to the three-argument constructor for type, address and content, then sets the
     * contact; with the shorter constructor, contact stays null.
     */
    public SmsRequest(MessageAppType type, String contact, String address, String content) {
        this(type, address, content);
        this.contact = contact;
    }

    public String getContact() {
        return this.contact;
    }

    public String getAddress() {
        return this.address;
    }

    public String getContent() {
        return this.content;
    }

    @Override
    public String toString() {
        return "SmsRequest{" + super.toString() + ", contact=" + this.contact + ", address=" + this.address + ", content=" + this.content + '}';
    }
}
