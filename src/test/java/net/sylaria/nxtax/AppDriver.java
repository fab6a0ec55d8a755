package net.sylaria.nxtax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.taxservice.TaxServiceStub;

/**
 * Plays the Android host for the app under Robolectric: starts the web-service stand-in, builds
 * every screen and service the app starts, hands results back, and takes a user's steps.
 */
public class AppDriver {
	private static TaxServiceStub server;
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<String, ServiceController<? extends Service>>();
	private int startId;
	private final java.util.Set<Activity> createdOnly = new java.util.HashSet<Activity>();
	/** Screens the app started, in order. */
	public final List<Intent> started = new ArrayList<Intent>();
	/** Intents the app sent to other apps (calls, viewers, installer, browser). */
	public final List<Intent> outside = new ArrayList<Intent>();
	/** Answers the next request to another app for a result (photo picker, camera). */
	public File answerFile;

	/** Starts the stand-in once per class loader and points the app at it. */
	public static TaxServiceStub server() {
		if (server == null) {
			try {
				server = TaxServiceStub.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			System.setProperty("tax.server", server.baseUrl());
		}
		return server;
	}

	public AppDriver() {
		server();
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher screen as the host does and settles. */
	public AppDriver launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), LoadingActivity.class);
		push(main, -1);
		// the launcher moves on after its own delay
		for (int k = 0; k < 50 && top() instanceof LoadingActivity; k++)
			settle(200);
		return settle();
	}

	/** A later start: intro seen and disclaimer agreed, so the launcher opens the home screen. */
	public AppDriver home() {
		app().getSharedPreferences("LoadingActivity", 0).edit().putBoolean("firstLoading1", false).commit();
		app().getSharedPreferences("ReliefActivity", 0).edit().putBoolean("alreadyagree", true).commit();
		return launch();
	}

	/** Logs in from the 我 tab through the login screen, then comes back to the home screen. */
	public AppDriver login(String phone, String password) {
		tap("我").tap("登录").type("ettel", phone).type("etpasswd", password).tap("btnlogin");
		waitFor("用户名称", 5000);
		return backTo(net.sylaria.nxtax.home.HomeActivity.class);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
			// the orientation the manifest asks for, as the host applies it
			int o = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
			if (o != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) ac.get().setRequestedOrientation(o);
			ac.create();
			// a screen that finishes in onCreate is never started or shown, as on a phone
			if (ac.get().isFinishing()) createdOnly.add(ac.get());
			else ac.start().postCreate(null).resume().visible();
			stack.add(ac);
			requestCodes.add(requestCode);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private boolean ours(Intent i) {
		if (i.getComponent() != null)
			return i.getComponent().getPackageName().equals(app().getPackageName())
					|| i.getComponent().getClassName().startsWith("com.zxing");
		List<ResolveInfo> r = app().getPackageManager().queryIntentActivities(i, 0);
		return !r.isEmpty() && r.get(0).activityInfo.packageName.equals(app().getPackageName());
	}

	/** Idles the main looper until the app is quiet, building what it starts, at most ms. */
	public AppDriver settle(long ms) {
		long now = System.currentTimeMillis(), end = now + ms, lastMove = now;
		do {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (step() || busy || appWorking()) lastMove = System.currentTimeMillis();
			else try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return this;
			}
			now = System.currentTimeMillis();
		} while (now < end && now - lastMove < QUIET_MS);
		return this;
	}

	/** Replies from the stand-in on this machine come within this; settling stops after it. */
	private static final long QUIET_MS = 400;

	public AppDriver settle() {
		return settle(3000);
	}

	/** True while one of the app's own threads (a request, a download) is still running. */
	private static boolean appWorking() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean app = false, looper = false;
			for (StackTraceElement e : t.getValue()) {
				app |= e.getClassName().startsWith("net.sylaria.");
				looper |= e.getClassName().equals("android.os.Looper");
			}
			if (app && !looper && t.getKey() != Thread.currentThread()) return true;
		}
		return false;
	}

	/** Waits until the screen shows text, up to ms. */
	public AppDriver waitFor(String text, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end && !screenText().contains(text))
			settle(100);
		return this;
	}

	private boolean step() {
		boolean moved = false;
		Intent svc;
		while ((svc = shadowOf(app()).getNextStartedService()) != null) {
			startService(svc);
			moved = true;
		}
		Intent i;
		while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
			// the host's record of requests for a result holds every start, with -1 for plain ones
			Activity from = top();
			ShadowActivity.IntentForResult r = from == null ? null : shadowOf(from).peekNextStartedActivityForResult();
			if (r != null && r.intent == i) shadowOf(from).getNextStartedActivityForResult();
			launchFrom(from, i, r != null && r.intent == i ? r.requestCode : -1);
			moved = true;
		}
		for (int k = stack.size() - 1; k >= 0; k--) {
			Activity a = stack.get(k).get();
			if (a.isFinishing()) {
				ActivityController<? extends Activity> c = stack.remove(k);
				int code = requestCodes.remove(k);
				boolean wasTop = k == stack.size();
				if (createdOnly.remove(a)) c.destroy();
				else {
					if (wasTop) c.pause();
					c.stop().destroy();
				}
				if (code >= 0 && k > 0)
					shadowOf(stack.get(k - 1).get()).receiveResult(c.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				if (wasTop && k > 0)
					stack.get(k - 1).restart().resume();
				moved = true;
			}
		}
		return moved;
	}

	private void launchFrom(Activity from, Intent i, int requestCode) {
		if (!ours(i)) {
			outside.add(i);
			System.out.println("[intent to another app] " + i + (i.getData() != null ? " data=" + i.getData() : ""));
			if (requestCode >= 0 && from != null && answerFile != null) {
				shadowOf(from).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(answerFile)));
			}
			return;
		}
		if (i.getComponent() == null) {
			ResolveInfo r = app().getPackageManager().queryIntentActivities(i, 0).get(0);
			i.setComponent(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
		}
		started.add(i);
		Activity below = top();
		if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int k = stack.size() - 1; k >= 0; k--) {
				if (stack.get(k).get().getClass().getName().equals(i.getComponent().getClassName())) {
					while (stack.size() > k + 1) {
						stack.remove(stack.size() - 1).pause().stop().destroy();
						requestCodes.remove(requestCodes.size() - 1);
					}
					stack.get(k).newIntent(i).restart().resume();
					return;
				}
			}
		}
		if (below != null && !below.isFinishing())
			stack.get(stack.size() - 1).pause().stop();
		push(i, requestCode);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent i) {
		try {
			// a running service takes the new start; one that stopped itself is built anew
			String name = i.getComponent().getClassName();
			ServiceController<? extends Service> sc = services.get(name);
			if (sc == null || shadowOf(sc.get()).isStoppedBySelf()) {
				if (sc != null) sc.destroy();
				sc = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
				services.put(name, sc);
			}
			sc.withIntent(i).startCommand(0, ++startId);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Closes every screen still open, as the host does when the app's task ends. */
	public void close() {
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			if (createdOnly.remove(c.get())) c.destroy();
			else if (!c.get().isDestroyed()) c.pause().stop().destroy();
		}
		requestCodes.clear();
	}

	// ---- user steps ----

	public View view(String idName) {
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		View v = id == 0 ? null : top().findViewById(id);
		if (v == null) {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && id != 0)
				v = d.findViewById(id);
		}
		if (v == null)
			v = byText(top().getWindow().getDecorView(), idName);
		if (v == null)
			throw new IllegalStateException("no view " + idName + " on " + top().getClass().getSimpleName());
		return v;
	}

	/** A pager's pages beside the current one are laid out off screen: a person sees only one. */
	private static boolean offScreen(View v) {
		if (!(v.getParent() instanceof android.support.v4.view.ViewPager)) return false;
		android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) v.getParent();
		return v.getLeft() != p.getCurrentItem() * (p.getWidth() + p.getPageMargin());
	}

	private static View byText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE || offScreen(v)) return null;
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View f = byText(((ViewGroup) v).getChildAt(k), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Taps the view with that id name, or else the visible view showing that text. */
	public AppDriver tap(String idName) {
		View v = view(idName);
		// a label inside a clickable row: the touch reaches the row that handles it
		while (!v.performClick() && v.getParent() instanceof View)
			v = (View) v.getParent();
		return settle();
	}

	public AppDriver type(String idName, String text) {
		((TextView) view(idName)).setText(text);
		return settle(200);
	}

	/** Picks row n of the list (adapter position, header rows included). */
	public AppDriver row(String idName, int n) {
		View v = view(idName);
		AdapterView<?> list = v instanceof AdapterView ? (AdapterView<?>) v : findAdapterView(v);
		Adapter a = list.getAdapter();
		list.performItemClick(a.getView(n, null, list), n, a.getItemId(n));
		return settle();
	}

	private static AdapterView<?> findAdapterView(View v) {
		if (v instanceof AdapterView) return (AdapterView<?>) v;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				AdapterView<?> a = findAdapterView(((ViewGroup) v).getChildAt(k));
				if (a != null) return a;
			}
		return null;
	}

	/** Turns a pager to page n, as a swipe does. */
	public AppDriver page(String idName, int n) {
		((android.support.v4.view.ViewPager) view(idName)).setCurrentItem(n);
		return settle(300);
	}

	/** Presses a dialog button: which is AlertDialog.BUTTON_POSITIVE/NEGATIVE/NEUTRAL. */
	public AppDriver dialogButton(int which) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(which).performClick();
		return settle();
	}

	public AppDriver dialogItem(int n) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d).clickOnItem(n);
		return settle();
	}

	/** Drags a finger over view v by dx, dy (pixels), as a person pulls or swipes. */
	public AppDriver drag(View v, float dx, float dy) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 4; k++)
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * k, android.view.MotionEvent.ACTION_MOVE, x + dx * k / 4, y + dy * k / 4, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		return settle();
	}

	/** Scrolls a pull-to-refresh list to its start and pulls down (reload), or to its end and pulls up (next page). */
	public AppDriver pull(String idName, boolean down) {
		View v = view(idName);
		AdapterView<?> a = findAdapterView(v);
		if (a instanceof AbsListView) {
			for (int k = 0; k < 20; k++)
				((AbsListView) a).scrollListBy(down ? -a.getHeight() : a.getHeight());
			settle(200);
		}
		return drag(v, 0, (down ? 1 : -1) * 100 * v.getResources().getDisplayMetrics().density);
	}

	/** Scrolls a pull-to-refresh list to its last row, as a finger flings it. */
	public AppDriver toEnd(String idName) {
		ListView l = ((PullToRefreshListView) view(idName)).getRefreshableView();
		l.setSelection(l.getCount() - 1);
		return settle(300);
	}

	/** Sets the date of the date picker dialog that tapping idName opens (m from 1) and presses OK. */
	public AppDriver pickDate(String idName, int y, int m, int day) {
		tap(idName);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().updateDate(y, m - 1, day);
		return dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Swipes row n (adapter position) of a swipe list left, uncovering its back view. */
	public AppDriver swipeLeft(String idName, int n) {
		AdapterView<?> list = findAdapterView(view(idName));
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		float w = list.getWidth();
		long t = android.os.SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
		for (int k = 1; k <= 4; k++)
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * k, android.view.MotionEvent.ACTION_MOVE, w * (0.8f - 0.15f * k), y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, w * 0.2f, y, 0));
		return settle();
	}

	/** Closes screens from the top down until one of class c is on top. */
	public AppDriver backTo(Class<? extends Activity> c) {
		while (top() != null && top().getClass() != c) {
			top().finish();
			settle(300);
		}
		return this;
	}

	public AppDriver back() {
		top().onBackPressed();
		return settle();
	}

	// ---- reading the screen ----

	public String screenText() {
		StringBuilder sb = new StringBuilder();
		if (top() != null)
			collect(top().getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.getWindow() != null)
			collect(d.getWindow().getDecorView(), sb.append("[dialog] "));
		return sb.toString();
	}

	/** True while the screen, or the dialog over it, shows text. */
	public boolean shows(String text) {
		return screenText().contains(text);
	}

	/** Data rows of a pull-to-refresh list (its pull indicator row left out). */
	public int rows(String idName) {
		ListView lv = ((PullToRefreshListView) view(idName)).getRefreshableView();
		return lv.getCount() - lv.getHeaderViewsCount();
	}

	/** The HTML last loaded into a detail page's WebView. */
	public String page() {
		return shadowOf((WebView) view("common_detail_content")).getLastLoadDataWithBaseURL().data;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE || offScreen(v)) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) sb.append(t).append(" | ");
		}
		if (v instanceof ViewGroup && !(v instanceof AbsListView && ((AbsListView) v).getAdapter() == null))
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				collect(((ViewGroup) v).getChildAt(k), sb);
	}

	public String describe() {
		Activity a = top();
		return (a == null ? "(no screen)" : a.getClass().getName() + " \"" + a.getTitle() + "\"") + "\n  " + screenText()
				+ (toast() != null ? "\n  [toast] " + toast() : "");
	}
}
