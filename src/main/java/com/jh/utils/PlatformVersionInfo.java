/*
 * Platform info contract adding SDK version and descriptive message getters.
 */
package com.jh.utils;

import platform.BasePlatformInfo;

public interface PlatformVersionInfo extends BasePlatformInfo {

	/** 获取SDK的版本号 */
	String getPlatformVersion();
	
	/** 获取SDK的信息 */
	String getPlatformMessage();

}
