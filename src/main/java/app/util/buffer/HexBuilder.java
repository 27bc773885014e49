/*
 * Builds text in a StringBuilder through chained appends and adds hex rendering of bytes, byte
 * ranges and ints. It also serves as a CharSequence and an Appendable, and every interface method
 * reads or writes the same builder. Formatted output goes through a Formatter wrapping that
 * builder, so plain and formatted appends land in call order.
 */
package app.util.buffer;

import java.io.IOException;
import java.util.Formatter;

public class HexBuilder implements CharSequence, Appendable {
    private StringBuilder builder;
    /**
     * Created on the first formatted append; it writes straight into builder.
     */
    private Formatter formatter;
    private String separator;
    /**
     * Printed in place of hex digits when a null array is passed.
     */
    private String nullText = "null";

    public HexBuilder(int capacity) {
        builder = new StringBuilder(capacity);
    }

    public HexBuilder withHexPrefix() {
        appendHexPrefix();
        return this;
    }

    public StringBuilder getBuilder() {
        return builder;
    }

    public HexBuilder appendHexPrefix() {
        builder.append("0x");
        return this;
    }

    public HexBuilder appendNewline() {
        builder.append("\n");
        return this;
    }

    public HexBuilder appendRaw(CharSequence v) {
        builder.append(v);
        return this;
    }

    public HexBuilder appendSequence(CharSequence v) {
        builder.append(v);
        return this;
    }

    public HexBuilder appendChar(char v) {
        builder.append(v);
        return this;
    }

    public HexBuilder appendInt(int v) {
        builder.append(v);
        return this;
    }

    public HexBuilder appendText(CharSequence v) {
        builder.append(v);
        return this;
    }

    public HexBuilder appendHexByte(byte v) {
        // Masking to 0..255 keeps two digits for negative bytes: -1 prints "FF", not "FFFFFFFF".
        appendFormatted("%02X", v & 0xFF);
        return this;
    }

    public HexBuilder appendHexInt(int v) {
        // Always eight digits in two's complement: 255 gives "000000FF" and -1 gives "FFFFFFFF".
        appendFormatted("%08X", v);
        return this;
    }

    public HexBuilder appendHexBytes(byte[] bb) {
        if (bb == null) {
            appendRaw(nullText);
            return this;
        }
        appendHexBytesRange(bb, 0, bb.length);
        return this;
    }

    public HexBuilder appendHexBytesRange(byte[] bb, int i, int len) {
        if (bb == null) {
            appendRaw(nullText);
            return this;
        }
        // A negative start counts back from the end: with 10 bytes, -3 becomes 7, and anything
        // below -10 becomes 0.
        if (i < 0) {
            i = bb.length + i;

            if (i < 0) {
                i = 0;
            }
        }
        // len now becomes the exclusive end index; a negative length counts as 0. For example, i 7
        // and len 5 give 12, which is clamped to 10, so bytes 7 to 9 are printed.
        len = (len < 0 ? 0 : len) + i;

        if (len > bb.length) {
            len = bb.length;
        }
        while (i < len) {
            appendHexByte(bb[i]);
            i++;
            // A non-null separator goes only between bytes, never after the last one.
            if (separator != null && i < len) {
                builder.append(separator);
            }
        }
        return this;
    }

    public HexBuilder appendFormatted(String format, Object... arg) {
        if (formatter == null) {
            formatter = new Formatter(builder);
        }
        formatter.format(format, arg);
        return this;
    }

    // interface

    @Override
    public String toString() {
        if (builder == null) {
            return super.toString();
        }
        return builder.toString();
    }

    @Override
    public char charAt(int index) {
        return builder.charAt(index);
    }

    @Override
    public int length() {
        return builder.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return builder.subSequence(start, end);
    }

    @Override
    public Appendable append(char c) throws IOException {
        appendChar(c);
        return this;
    }

    @Override
    public Appendable append(CharSequence cs) throws IOException {
        appendSequence(cs);
        return this;
    }

    @Override
    public Appendable append(CharSequence cs, int offset, int end) {
        // Appends the characters of cs from offset up to end, exclusive, bypassing the other
        // append helpers.
        builder.append(cs, offset, end);
        return this;
    }

}
