/*
 * Reads the file named by the system property "calls", where each non-blank line is a JSON array:
 * the first element names a public String[] method of EUExMyDemo, and the rest are its arguments.
 * Each call is invoked reflectively on one plug-in built over a Robolectric activity and page.
 * After each call the main looper is drained, and then the run prints the activities that were
 * started, any change of the tagged fragment, and log lines not yet printed. The fields activity,
 * logsSeen and shown carry that state from one call to the next.
 */
package main.java.com.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.zywx.wbpalmstar.engine.EBrowserView;

/**
 * Plays the engine's part, not a test: creates a page and the plug-in as the engine does, calls
 * the plug-in's methods from a file of JSON arrays (system property "calls") and prints what the
 * engine sees after each call.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
	private Activity activity;
	/**
	 * Index of the first ShadowLog entry not yet printed, so printLogs prints each log line once.
	 */
	private int logsSeen;
	/**
	 * Last fragment reported, so that printFragment prints only when the fragment changes.
	 */
	private Fragment shown;

	@Test
	public void run() throws IOException {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		EUExMyDemo demo = new EUExMyDemo(activity, new EBrowserView(activity));
		// Taken after construction so that log lines written while the plug-in is created are not
		// printed.
		logsSeen = ShadowLog.getLogs().size();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			// A line such as ["initBc"] gives a call of length one, which becomes an empty
			// argument array.
			String[] call = new Gson().fromJson(line, String[].class);
			System.out.println("> " + line);
			try {
				// The cast to Object passes the copied String[] as the method's single argument
				// instead of spreading it as varargs.
				EUExMyDemo.class.getMethod(call[0], String[].class)
						.invoke(demo, (Object) Arrays.copyOfRange(call, 1, call.length));
			} catch (NoSuchMethodException e) {
				System.out.println("  no such method: " + call[0]);
			} catch (InvocationTargetException e) {
				// getCause is the exception thrown inside the plug-in method itself.
				System.out.println("  failed: " + e.getCause());
			} catch (IllegalAccessException e) {
				System.out.println("  failed: " + e);
			}
			// Runs the tasks posted to the main looper before reporting, so what is printed
			// includes work the call scheduled.
			shadowOf(Looper.getMainLooper()).idle();
			printStarted();
			printFragment();
			printLogs();
		}
	}

	private void printStarted() {
		Intent intent;
		// getNextStartedActivity removes each intent it returns, so the loop empties the queue.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			// Explicit intents print their class name; implicit ones print action and data, for
			// example android.intent.action.VIEW followed by the URL.
			System.out.println("  started: " + (intent.getComponent() != null ? intent.getComponent().getClassName()
					: intent.getAction() + " " + intent.getDataString()) + extras(intent.getExtras()));
			// Only activities in the app's own package are launched, since only their classes can
			// be loaded here.
			if (intent.getComponent() != null
					&& activity.getPackageName().equals(intent.getComponent().getPackageName())) {
				try {
					Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class);
					// setup drives the activity through creation, so its page loads and its
					// callbacks reach the log.
					Robolectric.buildActivity(screen, intent).setup();
					System.out.println("  opened: " + screen.getSimpleName());
				} catch (ClassNotFoundException e) {
					System.out.println("  not in the app: " + e.getMessage());
				}
			}
		}
	}

	private void printFragment() {
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(EUExMyDemo.TAG);
		if (fragment != shown) {
			System.out.println(fragment == null ? "  fragment removed"
					: "  fragment shown: " + fragment.getClass().getSimpleName() + " "
							+ fragment.getView().getLayoutParams().width + "x"
							+ fragment.getView().getLayoutParams().height);
			shown = fragment;
		}
	}

	private void printLogs() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsSeen < logs.size(); logsSeen++) {
			ShadowLog.LogItem item = logs.get(logsSeen);
			// EUExBase logs every callback script under the tag "EUExBase", so those entries are
			// shown as callbacks.
			System.out.println((item.tag.equals("EUExBase") ? "  callback: " : "  log " + item.tag + ": ") + item.msg);
		}
	}

	private static String extras(Bundle extras) {
		StringBuilder text = new StringBuilder();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append(text.length() == 0 ? " extras: " : ", ").append(key).append('=').append(extras.get(key));
			}
		}
		return text.toString();
	}
}
