/*
 * Single-method interface for any object that can supply a MessageKey.
 */
package me.elvidor.easySMP.shaded.acf.locales;

public interface MessageKeyProvider {

    MessageKey getMessageKey();
}
