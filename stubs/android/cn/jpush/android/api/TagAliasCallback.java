package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push service's alias callback (the push SDK is not available here): the
 * result of setting an alias, 0 for success or an error code such as 6002 for a time-out.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
