package app.util;

/**
 * Keys of the app key in the statistics requests: APP_KEY in the global event properties,
 * USER_APP_KEY in the user-info basic args.
 */
public class StatKeys {
    public static final String APP_KEY = "_app_key";
    public static final String USER_APP_KEY = "app_key";
}
