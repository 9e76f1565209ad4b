/*
 * Lists the three file formats that the storage manager can read and write.
 */
package me.elvidor.easySMP.utils.storage;

public enum StorageType {
    YAML, PROPERTIES, TXT
}
