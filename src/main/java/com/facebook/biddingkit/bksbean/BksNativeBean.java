/*
 * Plain bean of three ints: width, height and linearity. Each has a getter and a setter with no
 * checks, and an unset field reads 0.
 */
package com.facebook.biddingkit.bksbean;

/**
 * The native part of a BKS impression.
 */
public class BksNativeBean {
    private int w;
    private int h;
    private int linearity;

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getLinearity() {
        return linearity;
    }

    public void setLinearity(int linearity) {
        this.linearity = linearity;
    }
}
