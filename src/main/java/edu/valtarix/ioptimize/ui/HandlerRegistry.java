/*
 * A static map from class name to Handler. register stores a handler, replacing any earlier one
 * under that name. sendMessage looks up target.getName() and posts through Message.obtain, so the
 * message runs on the registered handler's thread.
 */
package edu.valtarix.ioptimize.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handlers of the screens, keyed by class name, so that worker threads can message a screen by its
 * class. A message for a class with no handler is dropped.
 */
public final class HandlerRegistry
{
	public static List pendingMessages = Collections.synchronizedList(new ArrayList());

	/**
	 * ConcurrentHashMap lets threads register and look up without locking; it rejects null keys
	 * and values, so registering null throws.
	 */
	private static final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

	private HandlerRegistry()
	{
	}

	public static void register(String className, Handler handler)
	{
		handlers.put(className, handler);
	}

	public static void sendMessage(Class target, int what)
	{
		sendMessage(target, what, null);
	}

	public static void sendMessage(Class target, int what, Object obj)
	{
		Handler handler = handlers.get(target.getName());
		if (handler != null)
			Message.obtain(handler, what, obj).sendToTarget();
	}
}
