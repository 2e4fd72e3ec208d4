package gson.config.bean.local;

import java.util.List;

/**
 * User value group of a zone: time limit (minutes), shows, reset period (days), ecpm levels.
 */
public class UserValueGroup {
    private double timeLimit;
    private int timesLimit;
    private double resetPeriod;
    private List<String> ecpmLevels;

    public double getTimeLimit() {
        return timeLimit;
    }

    public int getTimesLimit() {
        return timesLimit;
    }

    public double getResetPeriod() {
        return resetPeriod;
    }

    public List<String> getEcpmLevels() {
        return ecpmLevels;
    }
}
