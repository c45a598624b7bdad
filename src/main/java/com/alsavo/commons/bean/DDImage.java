package com.alsavo.commons.bean;

import android.text.TextUtils;

/**
 * A picture on the image server, which scales it to the size that the URL's w and h ask for.
 */
public class DDImage {
    private String url;

    /**
     * The URL of the picture at width × height pixels; "" when there is no picture.
     */
    public String getImageUrl(int width, int height) {
        return TextUtils.isEmpty(url) ? "" : url + "?w=" + width + "&h=" + height;
    }
}
