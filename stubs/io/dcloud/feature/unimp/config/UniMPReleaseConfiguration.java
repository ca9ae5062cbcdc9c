/* Stand-in for the uni-app mini-program SDK (not served): where the mini-program package to unpack lies. */
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {
    public String wgtPath;
}
