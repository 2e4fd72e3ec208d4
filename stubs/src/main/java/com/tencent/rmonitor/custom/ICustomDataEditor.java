// Stand-in for Tencent RMonitor's custom-data editor type, which no registry here serves: the
// members that the project's editor interface overrides, and the key annotations it uses.
package com.tencent.rmonitor.custom;

import java.util.List;

public interface ICustomDataEditor {
    /** Marks a number-parameter key. */
    @interface a_2 {
    }

    /** Marks a string-array or sequence key. */
    @interface b_2 {
    }

    /** Marks a string-parameter key. */
    @interface c_2 {
    }

    boolean addStringToSequence(String key, String value);

    boolean addStringToStringArrayParam(String key, String value);

    double getNumberParam(String key);

    List getStringArrayParam(String key);

    String getStringParam(String key);

    boolean putNumberParam(String key, double value);

    boolean putStringParam(String key, String value);

    boolean removeStringFromStringArrayParam(String key, String value);
}
