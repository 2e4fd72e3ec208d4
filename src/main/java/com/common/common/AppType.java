package com.common.common;

/**
 * Kind of host app. The app type is handed around as its name (UserAppHelper.getAppType() returns
 * a String), so equals also accepts a String holding the same name: both
 * {@code AppType.SDK.equals(getAppType())} and {@code AppType.SDK.name.equals(getAppType())} hold
 * for an SDK app.
 */
public final class AppType {
    public static final AppType SDK = new AppType("SDK");
    public static final AppType APP = new AppType("APP");
    public static final AppType C_GAME_APP = new AppType("C_GAME_APP");
    public static final AppType U3D_GAME_APP = new AppType("U3D_GAME_APP");
    public static final AppType JS_GAME_APP = new AppType("JS_GAME_APP");

    public final String name;

    private AppType(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof AppType) {
            return name.equals(((AppType) other).name);
        }
        return name.equals(other);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
