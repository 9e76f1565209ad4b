package me.elvidor.easySMP.shaded.acf.lib.expiringmap;

/**
 * The policy in use on a given ExpiringMapEntry.
 */
public enum ExpirationPolicy {
  /**
   * Specifies that an entry should expire a specified duration after its last access
   */
  ACCESSED,

  /**
   * Specifies that an entry should expire a specified duration after creation
   */
  CREATED
}
