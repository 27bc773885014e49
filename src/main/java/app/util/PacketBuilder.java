package app.util;

import ble.device.ops.model.notice.GenericRequest;
import ble.device.ops.model.notice.PhoneRequest;
import ble.device.ops.model.notice.SmsRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a message pushed to the watch (call, SMS, app notice) into 20-byte frames: 0xCD, the app's
 * code, 0, the frame's number from 1, the frame count, then 15 bytes of the UTF-8 text. The
 * watch answers each frame with the same numbers.
 */
public class PacketBuilder {
    private static final int TEXT_BYTES = 15;

    public static List<byte[]> buildPackets(GenericRequest request) throws UnsupportedEncodingException {
        return frames(request.getType().getCode(), request.getContent());
    }

    /** The sender's number, then the text. */
    public static List<byte[]> buildSmsPackets(SmsRequest request) throws UnsupportedEncodingException {
        return frames(request.getType().getCode(), request.getAddress() + ":" + request.getContent());
    }

    /** The sender's name from the contacts, then the text. */
    public static List<byte[]> buildSmsPacketsWithNickname(SmsRequest request) throws UnsupportedEncodingException {
        String name = request.getContact() == null ? request.getAddress() : request.getContact();
        return frames(request.getType().getCode(), name + ":" + request.getContent());
    }

    /** The caller's number, or the name when the number is unknown. */
    public static List<byte[]> buildPhonePackets(PhoneRequest request) throws UnsupportedEncodingException {
        String caller = request.getPhoneNumber() == null ? request.getContact() : request.getPhoneNumber();
        return frames(request.getType().getCode(), caller);
    }

    /** The caller's name from the contacts. */
    public static List<byte[]> buildPhonePacketsWithNickname(PhoneRequest request) throws UnsupportedEncodingException {
        return frames(request.getType().getCode(), request.getContact());
    }

    private static List<byte[]> frames(byte code, String text) throws UnsupportedEncodingException {
        byte[] bytes = (text == null ? "" : text).getBytes("UTF-8");
        int count = Math.max(1, (bytes.length + TEXT_BYTES - 1) / TEXT_BYTES);
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            byte[] frame = new byte[20];
            frame[0] = (byte) 0xCD;
            frame[1] = code;
            frame[3] = (byte) (i + 1);
            frame[4] = (byte) count;
            System.arraycopy(bytes, i * TEXT_BYTES, frame, 5, Math.min(TEXT_BYTES, bytes.length - i * TEXT_BYTES));
            frames.add(frame);
        }
        return frames;
    }
}
