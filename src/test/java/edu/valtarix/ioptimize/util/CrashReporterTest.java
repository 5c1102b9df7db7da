/*
 * Checks that two Application creations leave CrashReporter's single instance as the JVM's default
 * handler. It also checks that two crashes fed to that handler are written in order to yygj.html
 * in external storage, with one "<exception start >" marker each. Both crashes must reach the
 * handler set before the app started, the first as the same object. The finally block puts back
 * the JVM-wide default handler for the tests that follow.
 */
package edu.valtarix.ioptimize.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The crash log: each uncaught exception appended to yygj.html, then handed on once to the handler found at the first install. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest
{
	@Test
	public void installedOnceAcrossAppCreations() throws Exception
	{
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		try
		{
			// A new process: the handler before the app, no reporter yet; then the Application is created twice.
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
			// Clears the static instance so this run starts with no reporter, as a new process
			// would.
			ReflectionHelpers.setStaticField(CrashReporter.class, "instance", null);
			Application app = RuntimeEnvironment.getApplication();
			app.onCreate();
			app.onCreate();
			assertSame(CrashReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
			File log = new File(Environment.getExternalStorageDirectory(), "yygj.html");
			// Removes any log left by an earlier run, so the marker count below sees only these
			// two crashes.
			log.delete();
			RuntimeException first = new RuntimeException("first crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), first);
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("second crash"));
			String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			int firstAt = text.indexOf("java.lang.RuntimeException: first crash");
			assertTrue(text, firstAt >= 0 && firstAt < text.indexOf("java.lang.IllegalStateException: second crash"));
			// split gives one more piece than there are markers: two markers yield three pieces,
			// and 3 - 1 = 2.
			assertEquals(2, text.split("<exception start >").length - 1);
			assertEquals(2, handedOn.size());
			assertSame(first, handedOn.get(0));
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
