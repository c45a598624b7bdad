package com.alsavo.base.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public final class DDUtil {
    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An ISO 8601 time with its offset, e.g. 2026-12-17T10:20:30+08:00, as date and minutes in that
     * offset: 2026-12-17 10:20. Text that is no such time comes back as it is; null gives "".
     */
    public static String converIso8601SimpleTime(String iso8601) {
        if (TextUtils.isEmpty(iso8601)) {
            return "";
        }
        try {
            return OffsetDateTime.parse(iso8601).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (DateTimeParseException e) {
            return iso8601;
        }
    }
}
