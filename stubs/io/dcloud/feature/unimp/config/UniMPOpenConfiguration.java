/* Stand-in for the uni-app mini-program SDK (not served): arguments handed to a mini-program when it opens. */
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    public JSONObject arguments = new JSONObject();
}
