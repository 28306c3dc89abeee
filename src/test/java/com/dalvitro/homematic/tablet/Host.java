package com.dalvitro.homematic.tablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part that Android plays on a device: it starts the activities and services the app
 * starts, runs the main looper and lets background work run. Activities and services of other
 * apps (browser, mail, alarm clock, text-to-speech) are only recorded in {@link #outside}.
 */
public class Host {

	public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	public final List<Service> services = new ArrayList<>();
	public final List<Intent> outside = new ArrayList<>();

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts an activity of the app as Android does and returns it once it is resumed. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		activities.add(controller);
		return controller.get();
	}

	public <T extends Activity> T start(Class<T> activity) {
		return start(activity, new Intent(app(), activity));
	}

	/** The activity in front: the last started one that is not finishing. */
	public Activity foreground() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	/** Runs the main looper and the app's background work for ms milliseconds. */
	public void run(long ms) {
		waitFor(() -> false, ms);
	}

	/** Runs until the condition holds; false if it does not within ms milliseconds. */
	public boolean waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** One round: idle the main looper, then start what the app asked for. */
	@SuppressWarnings("unchecked")
	public void step() {
		shadowOf(Looper.getMainLooper()).idle();
		Application app = app();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			Class<?> c = appClass(intent, true);
			if (c == null) {
				outside.add(intent);
			} else {
				Activity previous = foreground();
				ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<Activity>) c, intent);
				if (previous != null && !previous.isFinishing()) {
					pause(previous);
				}
				activities.add(controller.setup());
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<?> c = appClass(intent, false);
			if (c == null) {
				outside.add(intent);
			} else {
				Service s = running(c);
				if (s != null) {
					s.onStartCommand(intent, 0, services.size() + 1);
				} else {
					services.add(Robolectric.buildService((Class<Service>) c, intent).create().startCommand(0, services.size() + 1).get());
				}
			}
		}
		Intent stopped;
		while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
			for (Service s : new ArrayList<>(services)) {
				if (stopped.getComponent() != null && s.getClass().getName().equals(stopped.getComponent().getClassName())) {
					s.onDestroy();
					services.remove(s);
				}
			}
		}
		// A service that stopped itself is destroyed.
		for (Service s : new ArrayList<>(services)) {
			if (shadowOf(s).isStoppedBySelf()) {
				s.onDestroy();
				services.remove(s);
			}
		}
		running();
		// A finished activity gives the screen back to the one below it.
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = activities.get(i);
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
				Activity below = foreground();
				if (below != null) {
					resume(below);
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Service running(Class<?> c) {
		for (Service s : services) {
			if (s.getClass() == c) {
				return s;
			}
		}
		return null;
	}

	/** Android lists the running services to the app (ActivityManager.getRunningServices). */
	private void running() {
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
		for (Service s : services) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(s, s.getClass());
			infos.add(info);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
	}

	private void pause(Activity a) {
		for (ActivityController<? extends Activity> c : activities) {
			if (c.get() == a) {
				c.pause().stop();
			}
		}
	}

	private void resume(Activity a) {
		for (ActivityController<? extends Activity> c : activities) {
			if (c.get() == a) {
				c.restart().resume();
			}
		}
	}

	private static Class<?> appClass(Intent intent, boolean activity) {
		try {
			String name = null;
			if (intent.getComponent() != null) {
				name = intent.getComponent().getClassName();
			} else if (activity) {
				ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
				if (info != null && info.activityInfo.packageName.equals(app().getPackageName())) {
					name = info.activityInfo.name;
				}
			}
			return name == null || !name.startsWith("com.dalvitro") ? null : Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Stops the services the app left running, as Android does when the process ends. */
	public void stopServices() {
		for (Service s : services) {
			s.onDestroy();
		}
		services.clear();
		running();
	}

	/** The visible view below root that shows text, or null. */
	public static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The texts of the visible views below root, in order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
