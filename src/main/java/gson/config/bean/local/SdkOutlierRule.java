package gson.config.bean.local;

import java.util.ArrayList;
import java.util.List;

/**
 * Outlier rules of one channel (a JSON string inside Adzs.outlierRuleMap).
 */
public class SdkOutlierRule {
    private double rate;
    private List<Outlier> outlierList = new ArrayList<>();

    public double getRate() {
        return rate;
    }

    public List<Outlier> getOutlierList() {
        return outlierList;
    }
}
