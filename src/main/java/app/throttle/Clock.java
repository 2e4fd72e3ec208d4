/*
 * Declares three long time readings in milliseconds for implementations to supply.
 */
package app.throttle;

/**
 * 时间源接口
 */
public interface Clock {

    //系统启动以来的毫秒数
    long elapsedRealtime();

    long currentTimeMillis(); //当前系统时间（毫秒）
    long getTickMillis();
}
