package gson.config.bean.local;

/**
 * A/B test tags of a rotation; sent back to the config server as adzTag.
 */
public class AdzTag {
    private int rotaId;
    private String rotaTest;
    private String groupTest;

    public int getRotaId() {
        return rotaId;
    }

    public String getRotaTest() {
        return rotaTest;
    }

    public String getGroupTest() {
        return groupTest;
    }
}
