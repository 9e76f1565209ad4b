// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

/**
 * Commands extend this and mark their methods with the annotations in the annotation package.
 */
public abstract class BaseCommand {
}
