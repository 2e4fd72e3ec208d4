/*
 * Declares string get and put by key for user data, and inherits the empty-list constant from
 * EmptyListDefaults.
 */
package app.userdata;

public interface UserDataStore extends EmptyListDefaults {
    String getUserData(String key);

    boolean putUserData(String key, String value);
}
