/*
 * Turns a throwable and an optional error event into a flat Object array of alternating keys and
 * values for reporting.
 */
package app.error;

import android.text.TextUtils;
import android.util.Pair;

import com.digitalturbine.ignite.authenticator.events.c_2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public abstract class ErrorReportBuilder {
    public static Object[] buildErrorParams(Throwable throwable, c_2 errorEvent) {
        // The exception name and description are always added, and the description may be null.
        // The stack trace is added only when non-empty, and error_code only when an event is
        // given.
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new Pair("exception_name", throwable.getClass().getSimpleName()));
        arrayList.add(new Pair("description", throwable.getMessage()));
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        String stackTrace = stringWriter.getBuffer().toString();
        if (!TextUtils.isEmpty(stackTrace)) {
            arrayList.add(new Pair("stack_trace", stackTrace));
        }
        if (errorEvent != null) {
            arrayList.add(new Pair("error_code", errorEvent.a()));
        }
        // Flatten the pairs into alternating key/value entries
        Object[] params = new Object[arrayList.size() * 2];
        // With three pairs the array has length 6, keys land at 0, 2 and 4 and values at 1, 3 and
        // 5.
        int keyIndex = 0;
        int valueIndex = 1;
        for (int index = 0; index < arrayList.size(); index++) {
            Pair pair = (Pair) arrayList.get(index);
            params[keyIndex] = pair.first;
            params[valueIndex] = pair.second;
            keyIndex += 2;
            valueIndex += 2;
        }
        return params;
    }
}
