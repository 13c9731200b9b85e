// Stand-in for the Huawei ads kit's ad request (an ad service, not served): it carries nothing.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
