// Stand-in for the JPush push service's client (stubs/push): the alias callback.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push service's alias callback (the real push SDK can't be had here; see
 * JPushInterface). code 0 means the alias and tags were set.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
