// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf.lib.timings;

/**
 * A timing that can be started and stopped.
 */
public abstract class MCTiming {

    public abstract MCTiming startTiming();

    public abstract void stopTiming();
}
