package config;

/**
 * Which pay server API the subscription query uses: V3 when set, else V2.
 */
public class PayApiSwitch {
    public static volatile boolean useV3 = false;
}
