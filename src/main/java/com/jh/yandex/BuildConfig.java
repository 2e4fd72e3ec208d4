package com.jh.yandex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "car.jam.traffic.seat.unblock";
    public static final String BUILD_TYPE = "release";
}
