/*
 * Turns a Throwable into a flat array of alternating keys and values: the class simple name, the
 * message, the printed stack trace when it is non-empty, and the result of errorCodeHolder.a()
 * when a holder is given.
 */
package report;

import android.text.TextUtils;
import android.util.Pair;

import com.digitalturbine.ignite.authenticator.events.c_2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class ErrorParams {

    /**
     * exception must be non-null because getClass() is called on it; a null message is passed
     * through as the description value.
     */
    public static Object[] buildErrorParams(Throwable exception, c_2 errorCodeHolder) {
        List<Pair<String, Object>> errorParams = new ArrayList<>(3);
        errorParams.add(new Pair<>("exception_name", exception.getClass().getSimpleName()));
        errorParams.add(new Pair<>("description", exception.getMessage()));
        StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter));
        String stacktrace = stringWriter.getBuffer().toString();
        if (!TextUtils.isEmpty(stacktrace)) {
            errorParams.add(new Pair<>("stack_trace", stacktrace));
        }
        if (errorCodeHolder != null) {
            errorParams.add(new Pair<>("error_code", errorCodeHolder.a()));
        }
        // Flatten the pairs into alternating key/value entries
        Object[] params = new Object[errorParams.size() * 2];
        // Keys land on even indexes and values on odd ones: with all four pairs the array has 8
        // slots, and "error_code" sits at 6 with its value at 7.
        int kIndex = 0;
        int vIndex = 1;
        for (int index = 0; index < errorParams.size(); index++) {
            Pair<String, Object> pair = errorParams.get(index);
            params[kIndex] = pair.first;
            params[vIndex] = pair.second;
            kIndex += 2;
            vIndex += 2;
        }
        return params;
    }
}
