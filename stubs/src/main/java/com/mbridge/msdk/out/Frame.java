// Stand-in for the Mintegral SDK's native frame (a group of campaigns) (the SDK is not served by a registry here).
package com.mbridge.msdk.out;

public class Frame {
}
