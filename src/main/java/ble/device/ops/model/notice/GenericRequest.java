/*
 * Carries the text of a notification from an app other than the phone or SMS, alongside the type
 * and frame limits that BaseRequest keeps.
 */
package ble.device.ops.model.notice;

import app.types.MessageAppType;

/**
 * A notification of any other app (WeChat, QQ, ...): its text.
 */
public class GenericRequest extends BaseRequest {
    private String content;

    public GenericRequest(MessageAppType type, String content) {
        super(type);
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    @Override
    public String toString() {
        // Wraps the parent's text, so the type and both post counts print before the content.
        return "GenericRequest{" + super.toString() + ", content=" + this.content + '}';
    }
}
