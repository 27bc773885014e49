package ble.device.ops.model.notice;

import app.types.MessageAppType;

/**
 * A notification to push to the watch, by source app; the post counts are the watch's limits on
 * how many frames the text and the nickname may take.
 */
public abstract class BaseRequest {
    private MessageAppType type;
    private int messagePostCount;
    private int nicknamePostCount;

    public BaseRequest(MessageAppType type) {
        this.type = type;
    }

    public MessageAppType getType() {
        return this.type;
    }

    public int getMessagePostCount() {
        return this.messagePostCount;
    }

    public int getNicknamePostCount() {
        return this.nicknamePostCount;
    }

    public void setMessagePostCount(int messagePostCount) {
        this.messagePostCount = messagePostCount;
    }

    public void setNicknamePostCount(int nicknamePostCount) {
        this.nicknamePostCount = nicknamePostCount;
    }

    @Override
    public String toString() {
        return "BaseRequest{type=" + this.type
                + ", messagePostCount=" + this.messagePostCount
                + ", nicknamePostCount=" + this.nicknamePostCount + '}';
    }
}
