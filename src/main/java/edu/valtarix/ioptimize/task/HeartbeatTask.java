/*
 * Timer task that MainService schedules; it only keeps a reference to that service.
 */
package edu.valtarix.ioptimize.task;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask
{
	final MainService service;

	HeartbeatTask(MainService svc)
	{
		service = svc;
	}

	@Override
	public final void run()
	{
	}
}
