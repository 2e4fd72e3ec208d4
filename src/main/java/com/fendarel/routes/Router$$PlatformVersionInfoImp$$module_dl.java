package com.fendarel.routes;

import com.jh.utils.PlatformVersionInfo;

/**
 * Stands in when no PlatformVersionInfo is registered: no version and no message.
 */
class Router$$PlatformVersionInfoImp$$module_dl implements PlatformVersionInfo {

    @Override
    public String getPlatformVersion() {
        return "";
    }

    @Override
    public String getPlatformMessage() {
        return "";
    }
}
