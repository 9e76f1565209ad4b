package me.elvidor.easySMP.shaded.acf.lib.expiringmap;

/**
 * A listener interface to listen for entry expiration events
 */
public interface ExpirationListener<K, V> {
  /**
   * Events to be fired when a given key/value has expired
   */
  void expired(K key, V value);
}
