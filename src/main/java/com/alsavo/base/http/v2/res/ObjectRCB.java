package com.alsavo.base.http.v2.res;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of one request. The type argument decides how the answer is parsed: String gets the raw
 * body, JSONObject the parsed object, any other type a model filled by gson.
 */
public abstract class ObjectRCB<T> {
    private static final Gson GSON = new Gson();

    public abstract void onSuccess(T t);

    public abstract void onError(NetCode code);

    /**
     * Parses a successful answer's body and hands it to onSuccess, or reports PARSE_ERROR.
     */
    @SuppressWarnings("unchecked")
    public final void onResponse(String body) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T value;
        try {
            if (type == String.class) {
                value = (T) body;
            } else if (type == JSONObject.class) {
                value = (T) new JSONObject(body);
            } else {
                value = GSON.fromJson(body, type);
            }
        } catch (JSONException | JsonParseException e) {
            onError(NetCode.PARSE_ERROR);
            return;
        }
        onSuccess(value);
    }
}
