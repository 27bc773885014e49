/*
 * Renders part of the current thread's stack into an Appendable, one "method(file:line)" entry per
 * frame, joined by a separator. captureTraceTo locates the Thread frame in the trace to decide how
 * many leading frames to skip, then formatTrace writes the entries.
 */
package app.util.buffer;

import java.io.IOException;

public class CallerTrace {

    public static Appendable captureTrace(int amount) {
        return captureTraceTo(amount, null, null, 1);
    }

    public static Appendable captureTraceTo(int amount, CharSequence separator, Appendable target, int shift) {
        int count = 0;
        int start = 0;

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        for (StackTraceElement element : stackTrace) {
            count++;

            // After the loop, count is the one-based position of the first Thread frame, or the
            // array length if none matches.
            if (element.getClassName().equals(Thread.class.getName())) {
                break;
            }
        }

        // If the Thread frame is first, count is 1, and captureTrace's shift of 1 makes start 4.
        start = count + 2 + shift;

        return formatTrace(stackTrace, amount, separator, target, start);
    }

    public static Appendable formatTrace(StackTraceElement[] stackTrace, int amount,
                                         CharSequence separator, Appendable target, int shift) {
        StackTraceElement element = null;

        // Any amount below 1 still yields one entry when the start index is inside the trace.
        if (amount < 1) {
            amount = 1;
        }

        // Without a target, a StringBuffer sized for about 64 characters per entry is created and
        // returned.
        if (target == null) {
            target = new StringBuffer(amount * 64);
        }

        if (separator == null) {
            separator = "<-";
        }

        try {
            // A start at or past the array end appends nothing.
            for (int i = shift; i < stackTrace.length && amount > 0; i++, amount--) {
                element = stackTrace[i];

                // The separator goes between entries, never before the first.
                if (i > shift) {
                    target.append(separator);
                }

                target.append(element.getMethodName())
                        .append("(")
                        .append(element.getFileName())
                        .append(":")
                        .append(String.valueOf(element.getLineNumber()))
                        .append(")");
            }
        } catch (IOException ex) {
            // stop at the first failed write
        }

        // After an IOException, the target holds only the entries written before it.
        return target;
    }
}
