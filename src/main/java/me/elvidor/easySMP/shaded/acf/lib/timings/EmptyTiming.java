/*
 * No-op timing: startTiming returns the same instance and stopTiming does nothing.
 */
package me.elvidor.easySMP.shaded.acf.lib.timings;

class EmptyTiming extends MCTiming {
	@Override
	public final MCTiming startTiming() {
		return this;
	}

	@Override
	public final void stopTiming() {
	}
}
