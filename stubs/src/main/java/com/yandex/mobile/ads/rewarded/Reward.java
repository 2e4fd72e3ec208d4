// Stand-in for the Yandex Mobile Ads SDK: the reward a user earned by watching a rewarded ad (the adapters
// read nothing from it).
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
