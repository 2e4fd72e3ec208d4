/*
 * Static facade that forwards the support flag, callback registration and config reads to the
 * UattConfigManager singleton.
 */
package uatt;

public class UattConfig {

    public static void setSupportUatt(boolean supportUatt) {
        UattConfigManager.getInstance().setSupportUatt(supportUatt);
    }

    public static void registerCallback(UattCallback callback) {
        UattConfigManager.getInstance().registerCallback(callback);
    }

    public static String getUattConfig() {
        return UattConfigManager.getInstance().getUatt();
    }
}
