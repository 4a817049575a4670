// Stand-in for Google Mobile Ads' reward (not served by any registry here): the app reads nothing of it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
