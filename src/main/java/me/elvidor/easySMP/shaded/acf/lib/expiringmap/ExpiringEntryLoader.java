package me.elvidor.easySMP.shaded.acf.lib.expiringmap;

/**
 * Same contract as EntryLoader, but the loaded result is wrapped in ExpiringValue.
 */
public interface ExpiringEntryLoader<K, V> {
  /**
   * Load an entry for a given key from whatever external source is configured. This method MUST
   * throw a NullPointerException if it decides that no object should be loaded for the specified
   * key, or any other object indicating failure to load the value.
   */
  ExpiringValue<V> load(K key);
}
