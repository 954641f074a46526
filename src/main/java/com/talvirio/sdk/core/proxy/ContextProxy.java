/*
 * Process-wide registry that maps context ids to BaseContext instances through one static
 * concurrent map. Any code can register or look up a context by id, and the default context is
 * just the entry under a fixed id.
 */
package com.talvirio.sdk.core.proxy;

import com.talvirio.sdk.common.context.BaseContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContextProxy {
    /**
     * ConcurrentHashMap rejects null keys and values, so a null id or context passed to put throws
     * NullPointerException.
     */
    private static Map<String,BaseContext> contextMap=new ConcurrentHashMap<String, BaseContext>();
    /**
     * Returns null for an id that was never registered.
     */
    public static BaseContext getNoxContext(String contextId){

        if(contextMap.containsKey(contextId)){
            return contextMap.get(contextId);
        }
        return null;
    }

    public static void putNoxContext(String contextId,BaseContext context){
        contextMap.put(contextId,context);
    }

    /**
     * Returns null until a context is registered under this fixed id.
     */
    public static BaseContext getDefaultContext(){
        return getNoxContext("aiad_main_context");
    }

    /**
     * Returns the live map itself, so changes made by callers alter the registry.
     */
    public static Map<String, BaseContext> getContextMap() {
        return contextMap;
    }
}
