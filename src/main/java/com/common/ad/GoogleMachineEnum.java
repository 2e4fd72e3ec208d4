package com.common.ad;

/**
 * The states of a Google order: paid, verified by the pay server, delivered to the game, then
 * consumed or acknowledged. A failed payment sits below them all.
 */
public enum GoogleMachineEnum {
    PAY_FAIL(-1), INIT(0), PAY_SUCCESS(1), SERVER_SUCCESS(2), EVENT_SUCCESS(3), CONSUME(4);

    public final int code;

    GoogleMachineEnum(int code) {
        this.code = code;
    }
}
