// Stand-in for the Huawei ads kit's reward (an ad service, not served): nothing of it is read.
package com.huawei.hms.ads.reward;

public interface Reward {
}
