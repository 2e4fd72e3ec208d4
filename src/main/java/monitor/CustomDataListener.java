package monitor;

import app.userdata.ReportDataEditor;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;

/**
 * 自定义数据处理接口
 */
public interface CustomDataListener extends IBaseListener {

    /**
     * 收集自定义数据
     *
     * @param crashType 上报类型
     * @param issueId issueId
     * @param editor 供使用方在 collectCustomData 内部编写添加自定义字段/删除原有字段的代码
     */
    void collectCustomData(String crashType, String issueId, ReportDataEditor editor);
}
