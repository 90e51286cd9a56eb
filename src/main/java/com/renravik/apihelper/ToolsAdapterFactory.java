/*
 * Plugged into a GsonBuilder, it lets each ToolsJsonObject model supply its own adapter, found by
 * reflection as the model's static typeAdapter(Gson).
 */
package com.renravik.apihelper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands Gson the adapter that each model (a ToolsJsonObject) gives from its static
 * typeAdapter(Gson).
 */
public abstract class ToolsAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new ToolsAdapterFactory() {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!ToolsJsonObject.class.isAssignableFrom(rawType)) {
            // Null tells Gson this factory skips the type, so the next factory handles it.
            return null;
        }
        try {
            // getDeclaredMethod sees only the class itself, not inherited methods.
            Method typeAdapter = rawType.getDeclaredMethod("typeAdapter", Gson.class);
            return (TypeAdapter<T>) typeAdapter.invoke(null, gson);
        } catch (NoSuchMethodException e) {
            // a generated subclass: Gson keeps to the declared model's adapter
            return null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Wraps a failure thrown inside typeAdapter, or a private method, into an unchecked
            // error.
            throw new IllegalStateException(e);
        }
    }
}
