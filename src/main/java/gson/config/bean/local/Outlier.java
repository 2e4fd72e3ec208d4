package gson.config.bean.local;

/**
 * One outlier rule: operator 1 max price, 7 comma-separated invalid prices.
 */
public class Outlier {
    private int operator;
    private String value;

    public int getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }
}
