/*
 * Holds a key string and a value string, read through getters only.
 */
package app.keyvalue;

/**
 * 单个键值对项
 */
public class KeyValuePair {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
