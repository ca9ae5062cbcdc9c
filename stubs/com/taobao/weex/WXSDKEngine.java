/* Stand-in for the weex SDK of the uni-app host (a host program, not served): keeps the registered
   modules and, as the host does for a mini program's call, calls a module's @JSMethod by name with
   the call's arguments on one instance per module. There is no JS engine. */
package com.taobao.weex;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, WXModule> instances = new HashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(moduleName, moduleClass);
        instances.remove(moduleName);
        return true;
    }

    /** The instance that answers the calls to a registered module, made on its first call. */
    public static WXModule getModule(String moduleName) throws WXException {
        Class<? extends WXModule> type = modules.get(moduleName);
        if (type == null) {
            throw new WXException("no module " + moduleName);
        }
        WXModule module = instances.get(moduleName);
        if (module == null) {
            try {
                module = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new WXException(e.toString());
            }
            instances.put(moduleName, module);
        }
        return module;
    }

    /** Calls the module's method marked @JSMethod that has this name and as many parameters. */
    public static Object callModuleMethod(String moduleName, String methodName, Object... args) throws WXException {
        WXModule module = getModule(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(JSMethod.class)
                    && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(module, args);
                } catch (IllegalAccessException e) {
                    throw new WXException(e.toString());
                } catch (InvocationTargetException e) {
                    throw new WXException(String.valueOf(e.getCause()));
                }
            }
        }
        throw new WXException("no method " + methodName + " in " + moduleName);
    }
}
