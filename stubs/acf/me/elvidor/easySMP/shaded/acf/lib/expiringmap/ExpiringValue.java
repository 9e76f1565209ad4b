// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf.lib.expiringmap;

/**
 * A loaded value; expiry settings are not kept by this replacement.
 */
public final class ExpiringValue<V> {
    private final V value;

    public ExpiringValue(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }
}
