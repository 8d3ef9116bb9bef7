/*
 * The start: stands in for the Android system on the host, under Robolectric. It puts the
 * stand-in providers in place (PhoneProviders), starts the local server (LocalServer), launches
 * the manifest's launcher activity, and then runs the main looper with its clock advancing while
 * it starts the activities and services that the app asks for, hands results back to the
 * activities that asked for them, until the app settles. run() prints the foreground activity and
 * the texts it shows. Run it with `mvn -B test-compile exec:java@start`; it is not part of the
 * test run. Tests call launch() and settle() themselves.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Virtual time that passes with no new activity before the app counts as settled. */
	private static final int QUIET_ROUNDS = 20;
	private static final Duration ROUND = Duration.ofMillis(500);

	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private static final Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> startedFor = new HashMap<ActivityController<? extends Activity>, ShadowActivity.IntentForResult>();
	private static final Map<String, Service> services = new HashMap<String, Service>();
	/** Other apps' screens that the app asked for (dialler, share chooser, installer), in order. */
	private static final List<Intent> outside = new ArrayList<Intent>();
	/** The activity created last, through which the starts with their request codes are read. */
	private static Activity last;

	/** Providers, server and the launcher activity; returns the foreground activity once settled. */
	public static Activity launch() {
		stack.clear();
		startedFor.clear();
		outside.clear();
		services.clear();
		PhoneProviders.register();
		LocalServer.start();
		Application app = RuntimeEnvironment.getApplication();
		while (nextStarted(app) != null) {
			// what an earlier run left unopened
		}
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(new ShadowActivity.IntentForResult(main, -1));
		return settle();
	}

	/**
	 * A later launch: the guides were seen on an earlier run (the preferences Guide and
	 * HomeFunctionGuide store), so the app goes straight to HomePage, which it returns.
	 */
	public static Activity home() {
		RuntimeEnvironment.getApplication().getSharedPreferences("isguide", Context.MODE_PRIVATE).edit()
				.putString("isguide", "0").putString("homeGuide", "0").commit();
		return launch();
	}

	/**
	 * Runs the looper until, for a while, no activity starts or finishes and none of the app's
	 * worker threads is at work (at most a minute of real time); returns the foreground.
	 */
	public static Activity settle() {
		long end = System.currentTimeMillis() + 60000;
		int quiet = 0;
		while (quiet < QUIET_ROUNDS && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(ROUND);
			try {
				Thread.sleep(30); // lets the app's worker threads post back
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			quiet = step() || workersBusy() ? 0 : quiet + 1;
		}
		return foreground();
	}

	/** True while a thread the app started (a plain thread or an AsyncTask's) has work in hand. */
	private static boolean workersBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			if (!t.getName().matches("Thread-\\d+|AsyncTask #\\d+") || t.getState() == Thread.State.WAITING) {
				continue;
			}
			boolean idle = false;
			for (StackTraceElement f : e.getValue()) {
				idle |= f.getMethodName().equals("getTask") && f.getClassName().endsWith("ThreadPoolExecutor");
			}
			if (!idle) {
				return true;
			}
		}
		return false;
	}

	/** The other apps' screens the app asked for since the launch; the caller may take them out. */
	public static List<Intent> outside() {
		return outside;
	}

	public static Activity foreground() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** One pass of the system's work; true when an activity started or finished. */
	private static boolean step() {
		boolean changed = false;
		Application app = RuntimeEnvironment.getApplication();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			startService(service);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				finish(c);
				changed = true;
			}
		}
		ShadowActivity.IntentForResult next;
		while ((next = nextStarted(app)) != null) {
			open(next);
			changed = true;
		}
		return changed;
	}

	/**
	 * The next activity the app started. Robolectric records each start twice, in a plain list and
	 * in a list with its request code (read through any activity): both are taken, in step.
	 */
	private static ShadowActivity.IntentForResult nextStarted(Application app) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		ShadowActivity.IntentForResult started = last == null ? null : shadowOf(last).getNextStartedActivityForResult();
		return started != null ? started : new ShadowActivity.IntentForResult(intent, -1);
	}

	private static void open(ShadowActivity.IntentForResult started) {
		Class<? extends Activity> cls = activityClass(started.intent);
		if (cls == null) {
			outside.add(started.intent); // another app's screen: nothing runs here
			return;
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started.intent).setup();
		last = c.get();
		stack.add(c);
		startedFor.put(c, started);
	}

	private static void finish(ActivityController<? extends Activity> c) {
		int at = stack.indexOf(c);
		boolean top = at == stack.size() - 1;
		ShadowActivity.IntentForResult started = startedFor.remove(c);
		ShadowActivity done = shadowOf(c.get());
		if (top) {
			c.pause();
		}
		c.stop().destroy();
		stack.remove(at);
		if (at > 0 && started != null && started.requestCode >= 0) {
			shadowOf(stack.get(at - 1).get()).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
		}
		if (top && !stack.isEmpty()) {
			stack.get(stack.size() - 1).restart().resume();
		}
	}

	private static void startService(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			if (info == null) {
				return;
			}
			name = info.serviceInfo.name;
		}
		Service running = services.get(name);
		try {
			if (running == null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
				running = Robolectric.buildService(cls, intent).create().get();
				services.put(name, running);
			}
			running.onStartCommand(intent, 0, services.size());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
				return null;
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		try {
			return (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The texts the activity shows: every visible TextView, Button and EditText (or its hint). */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				out.add(s.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	@Test
	public void run() {
		Activity shown = launch();
		System.out.println("foreground: " + (shown == null ? "none" : shown.getClass().getName()));
		if (shown != null) {
			for (String text : texts(shown)) {
				System.out.println("  " + text);
			}
		}
	}

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Start.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
