package com.alsavo.base.http.v2.volley;

import java.util.TreeMap;

/**
 * Request parameters, kept in key order so that the same parameters always give the same cache
 * URL. A POST sends them as one JSON object.
 */
public class DDParamter extends TreeMap<String, Object> {
}
