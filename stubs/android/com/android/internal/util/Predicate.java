package com.android.internal.util;

/**
 * Stand-in for a hidden Android platform interface (API 25 and older) that is gone from the SDK
 * the app is built and run against here; the image library (Fresco 0.9.0) still refers to it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
