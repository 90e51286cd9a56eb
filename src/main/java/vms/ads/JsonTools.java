/*
 * Builds a new Gson on every call with ToolsAdapterFactory registered, then parses json into the
 * requested type; Gson's parse exceptions reach the caller unchanged.
 */
package vms.ads;

import com.google.gson.GsonBuilder;
import com.renravik.apihelper.ToolsAdapterFactory;

/**
 * Reads a model of com.renravik.apihelper from JSON text, through the models' own Gson adapters.
 */
public class JsonTools {

    public static <T> T fromJson(Class<T> type, String json) {
        return new GsonBuilder().registerTypeAdapterFactory(ToolsAdapterFactory.create()).create()
                .fromJson(json, type);
    }
}
