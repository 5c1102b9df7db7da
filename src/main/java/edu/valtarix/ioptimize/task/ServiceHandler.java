/*
 * Message handler that MainService creates and registers; it keeps a reference back to that
 * service.
 */
package edu.valtarix.ioptimize.task;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler
{
	final MainService service;

	ServiceHandler(MainService svc)
	{
		service = svc;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		}
	}
}
