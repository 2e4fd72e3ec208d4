package monitor;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;
import com.tencent.rmonitor.custom.ICustomDataEditor;

/**
 * 自定义数据处理接口
 */
public interface CustomDataEditorListener extends IBaseListener {

    /**
     * 收集自定义数据
     *
     * @param crashType 上报类型
     * @param issueId issueId
     */
    void collectCustomData(String crashType, String issueId, ICustomDataEditor editor);
}
