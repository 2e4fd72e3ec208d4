package uatt;

public interface UattResultCallback {
    /**
     * 获取配置结果
     * @param result 配置数据
     */
    void result(String result);
}
