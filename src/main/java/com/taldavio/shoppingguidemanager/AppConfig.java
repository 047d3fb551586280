package com.taldavio.shoppingguidemanager;

/**
 * Server address and cache sizes.
 */
public class AppConfig {
    /** The shop API; every request appends an action name and its parameters. */
    public static final String PAGE_URL = System.getProperty("shop.api.url", "http://127.0.0.1:8080/api?action=");

    /** Fresco's bitmap memory cache limit, in bytes. */
    public static final int MEMORY_CACHE_SIZE = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 * 1024 * 1024);
}
