package com.obvadex.sdkutils;

import java.util.UUID;

/**
 * A new random id as 32 hex digits, for report order ids.
 */
public class UUIDHexGenerator {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
