// Stand-in for the Vungle SDK: the play options of a full-screen ad (the app sets none).
package com.vungle.ads;

public class AdConfig {
}
