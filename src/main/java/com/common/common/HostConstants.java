package com.common.common;

import java.util.Locale;

/**
 * The servers a request goes to. A request names its server by getBizName(), the "biz" key of the
 * domain config.
 */
public enum HostConstants {
    ADSCFG, ATTRIBUTION, CDN, CDN_ARCHIVE, CLOUDARCHIVE, DADS, EVENT, PAY, REMOTECFG, SENSITIVEWORDSERV;

    public String getBizName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
