// Stand-in for Tencent RMonitor's listener base type, which no registry here serves.
package com.tencent.rmonitor.base.plugin.listener;

public interface IBaseListener {
}
