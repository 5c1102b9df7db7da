/*
 * Receives a TickTimer's tick on the main looper's thread.
 */
package edu.valtarix.ioptimize.widget;

/**
 * Called by a TickTimer when its period has run out.
 */
public interface TimerCallback
{
	void onTick();
}
