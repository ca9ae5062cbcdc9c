/* Stand-in for Tencent COS SDK (not served): settings of the COS service. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
