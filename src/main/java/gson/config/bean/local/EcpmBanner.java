package gson.config.bean.local;

/**
 * Banner refresh time (seconds) for revenue in the range (ecpm[0], ecpm[1]].
 */
public class EcpmBanner {
    private double[] ecpm;
    private int banShowTime;

    public double[] getEcpm() {
        return ecpm;
    }

    public int getBanShowTime() {
        return banShowTime;
    }
}
