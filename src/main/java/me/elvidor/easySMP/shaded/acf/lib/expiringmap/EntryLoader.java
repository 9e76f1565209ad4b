package me.elvidor.easySMP.shaded.acf.lib.expiringmap;

/**
 * Returns a bare value, whereas ExpiringEntryLoader returns an ExpiringValue wrapper.
 */
public interface EntryLoader<K, V> {
  /**
   * Load an entry for a given key from whatever external source is configured. This method MUST
   * throw a NullPointerException if it decides that no object should be loaded for the specified
   * key, or any other object indicating failure to load the value.
   */
  V load(K key);
}
