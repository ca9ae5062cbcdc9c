/* Stand-in for the weex SDK of the uni-app host (not served): keeps the registered modules; there is no JS engine to call them. */
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(moduleName, moduleClass);
        return true;
    }
}
