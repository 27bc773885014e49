/*
 * Turns a ServerInfo into text by writing it with an ObjectOutputStream into a byte buffer and
 * Base64-encoding the bytes without line breaks. deserialize reverses these steps. It returns null
 * when decoding or reading fails, or when the stored object is not a ServerInfo.
 */
package app.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.device.data.ServerInfo;

/**
 * Turns the server's cached authorisation into one preference string (Java serialisation,
 * Base64) and back.
 */
public class ServerInfoCodec {
    public static String serialize(ServerInfo serverInfo) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream at the end of this block flushes its buffered bytes, so toByteArray
        // below sees the complete object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(serverInfo);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** null when the text holds no ServerInfo. */
    public static ServerInfo deserialize(String text) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            Object value = in.readObject();
            return value instanceof ServerInfo ? (ServerInfo) value : null;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
