/*
 * Drives the whole app under Robolectric as the phone and its host would. It keeps its own back
 * stack of ActivityControllers with a parallel list of request codes, a map of running services,
 * and the TaxServiceStub server the app talks to. Every user step ends in settle, which idles the
 * main looper and repeats step and phone until nothing moves. step builds what the app started and
 * tears down what finished; phone delivers texts, web loads, surfaces and orientation. Views are
 * found across the pop-up, dialog and screen windows by id name or by visible text.
 */
package net.sylaria.nxtax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import net.sylaria.center.TaxApplication;

import stub.taxservice.TaxServiceStub;

/**
 * Plays the Android host for the app under Robolectric: starts the web-service stand-in, builds
 * every screen and service the app starts, hands results back, and takes a user's steps.
 */
public class AppDriver {
	/**
	 * Static, so every driver in the same class loader shares one server and its store.
	 */
	private static TaxServiceStub server;
	/**
	 * Bottom screen first; top() is the last entry, and entry k always pairs with requestCodes
	 * entry k.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * The code each screen was started with, -1 for a plain start. step hands a finished screen's
	 * result down only when this code is 0 or more.
	 */
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	/**
	 * Keyed by service class name, so a second start of the same class reaches the same running
	 * instance.
	 */
	private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<String, ServiceController<? extends Service>>();
	/**
	 * Raised before each start, so every onStartCommand gets a new id.
	 */
	private int startId;
	/**
	 * Screens that finished inside onCreate; they were never started, so they only get destroy.
	 */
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
			// Set once, right after the server first starts, to its base URL.
			System.setProperty("tax.server", server.baseUrl());
		}
		return server;
	}

	public AppDriver() {
		server();
		// Every data source the shadow MediaPlayer opens asks media for its length.
		ShadowMediaPlayer.setMediaInfoProvider(AppDriver::media);
		// Registers MediaStoreProvider under the media store authority, so the app's calls to that
		// authority reach it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** The phone's media store, as far as a camera request needs it: a file it is asked to scan stays a file. */
	public static class MediaStoreProvider extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle b = new android.os.Bundle();
			// Whatever the method, the reply carries a file URI for the path given as arg; the
			// other operations return null or 0.
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher screen as the host does and settles. */
	public AppDriver launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), LoadingActivity.class);
		// -1 means the launcher is not started for a result. The loop after this gives the
		// launcher at most 50 rounds of 200 ms, about ten seconds, to give way to the next screen.
		push(main, -1);
		// the launcher moves on after its own delay
		for (int k = 0; k < 50 && top() instanceof LoadingActivity; k++)
			settle(200);
		return settle();
	}

	/** A later start: intro seen and disclaimer agreed, so the launcher opens the home screen. */
	public AppDriver home() {
		// commit writes synchronously, so both flags are stored before launch builds the first
		// screen.
		app().getSharedPreferences("LoadingActivity", android.content.Context.MODE_PRIVATE).edit().putBoolean("firstLoading1", false).commit();
		app().getSharedPreferences("ReliefActivity", android.content.Context.MODE_PRIVATE).edit().putBoolean("alreadyagree", true).commit();
		return launch();
	}

	/** Logs in from the 我 tab through the login screen, then comes back to the home screen. */
	public AppDriver login(String phone, String password) {
		// Each tap and type settles before the next, so the login screen exists before its fields
		// are typed into.
		tap("我").tap("登录").type("ettel", phone).type("etpasswd", password).tap("btnlogin");
		// Waits up to five seconds for the profile label and goes on either way.
		waitFor("用户名称", 5000);
		return backTo(net.sylaria.nxtax.home.HomeActivity.class);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent, int requestCode) {
		try {
			// The class comes from the explicit component, so the intent must carry one;
			// launchFrom fills it in for an implicit intent.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
			// the orientation the manifest asks for, as the host applies it
			int o = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
			if (o != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) ac.get().setRequestedOrientation(o);
			ac.create();
			// a screen that finishes in onCreate is never started or shown, as on a phone
			if (ac.get().isFinishing()) createdOnly.add(ac.get());
			else ac.start().postCreate(null).resume().visible();
			// The screen is pushed even when it finished in onCreate, so step's finishing pass
			// removes it and hands any result down. stack and requestCodes always grow together.
			stack.add(ac);
			requestCodes.add(requestCode);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * An explicit intent counts as the app's when it names the app's package or a class under
	 * com.zxing. An implicit intent counts only when its first resolving activity is in the app's
	 * package.
	 */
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
			// Read before idling, so work that was already queued counts as movement even when
			// idleFor finishes it.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			// idleFor moves the looper clock on by 50 ms and runs whatever falls due, so delays
			// the app posted expire in looper time rather than wall time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Any movement restarts the quiet window.
			if (step() || phone() || busy || appWorking()) lastMove = System.currentTimeMillis();
			else try {
				// A short real sleep gives the app's worker threads time to run.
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
		// Scans the stacks of every live thread in the JVM.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean app = false, looper = false;
			for (StackTraceElement e : t.getValue()) {
				app |= e.getClassName().startsWith("net.sylaria.");
				looper |= e.getClassName().equals("android.os.Looper");
			}
			// A thread with app frames and no Looper frame is a worker that is still busy. The
			// calling thread is skipped because this driver's own frames are also under
			// net.sylaria.
			if (app && !looper && t.getKey() != Thread.currentThread()) return true;
		}
		return false;
	}

	/** Waits until the screen shows text, up to ms. */
	public AppDriver waitFor(String text, long ms) {
		long end = System.currentTimeMillis() + ms;
		// Polls with short settles until the text appears or the time runs out, and returns either
		// way, so the caller must check shows.
		while (System.currentTimeMillis() < end && !screenText().contains(text))
			settle(100);
		return this;
	}

	private boolean step() {
		boolean moved = false;
		Intent svc;
		// Services the app queued are started before its screens.
		while ((svc = shadowOf(app()).getNextStartedService()) != null) {
			startService(svc);
			moved = true;
		}
		Intent i;
		while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
			// the host's record of requests for a result holds every start, with -1 for plain ones
			Activity from = top();
			ShadowActivity.IntentForResult r = from == null ? null : shadowOf(from).peekNextStartedActivityForResult();
			// The for-result record is consumed only when it is the very same Intent object,
			// compared with ==, so a plain start made alongside is not mistaken for it.
			if (r != null && r.intent == i) shadowOf(from).getNextStartedActivityForResult();
			launchFrom(from, i, r != null && r.intent == i ? r.requestCode : -1);
			moved = true;
		}
		// Walks from the top down, so removing entry k leaves the entries below it at the same
		// indexes.
		for (int k = stack.size() - 1; k >= 0; k--) {
			Activity a = stack.get(k).get();
			if (a.isFinishing()) {
				ActivityController<? extends Activity> c = stack.remove(k);
				int code = requestCodes.remove(k);
				// After the removal, k equal to the new size means the removed screen was the top
				// one.
				boolean wasTop = k == stack.size();
				if (createdOnly.remove(a)) c.destroy();
				else {
					// Only the top screen was resumed, so only it needs pausing.
					if (wasTop) c.pause();
					c.stop().destroy();
				}
				// The result goes to the screen just below before that screen is restarted and
				// resumed, the order the host uses. For example, a picker at index 2 started for a
				// result hands its result code and data to index 1.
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
			// Another app answers only a request for a result, and only while answerFile is set;
			// otherwise the caller never hears back.
			if (requestCode >= 0 && from != null && answerFile != null) {
				// a camera writes its photo where it is asked to and returns no data; a picker returns the file
				Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				if (out != null) try {
					java.nio.file.Files.copy(answerFile.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
				// A camera request with EXTRA_OUTPUT gets the file copied to that path and no
				// data; any other request gets the file's URI as its data.
				shadowOf(from).receiveResult(i, Activity.RESULT_OK, out != null ? null : new Intent().setData(Uri.fromFile(answerFile)));
			}
			return;
		}
		if (i.getComponent() == null) {
			// ours already found a resolving activity in this package, so the first match is
			// taken.
			ResolveInfo r = app().getPackageManager().queryIntentActivities(i, 0).get(0);
			i.setComponent(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
		}
		started.add(i);
		Activity below = top();
		// With CLEAR_TOP, the topmost screen of the target class takes the intent through
		// newIntent, and every screen above it is destroyed without passing a result. When no such
		// screen exists, a new one is pushed as usual.
		if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int k = stack.size() - 1; k >= 0; k--) {
				if (stack.get(k).get().getClass().getName().equals(i.getComponent().getClassName())) {
					while (stack.size() > k + 1) {
						stack.remove(stack.size() - 1).pause().stop().destroy();
						// Request codes are trimmed in step with the stack.
						requestCodes.remove(requestCodes.size() - 1);
					}
					stack.get(k).newIntent(i).restart().resume();
					return;
				}
			}
		}
		// A screen that is already finishing is left for step's finishing pass.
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
			// A service that called stopSelf is destroyed and replaced by a fresh one built with
			// this intent.
			if (sc == null || shadowOf(sc.get()).isStoppedBySelf()) {
				if (sc != null) sc.destroy();
				sc = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
				services.put(name, sc);
			}
			// Each start reaches onStartCommand with flags 0 and the next startId.
			sc.withIntent(i).startCommand(0, ++startId);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Closes every screen still open, as the host does when the app's task ends. */
	public void close() {
		// Closes from the top down. A screen that finished in onCreate is only destroyed, and one
		// already destroyed is left alone.
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			if (createdOnly.remove(c.get())) c.destroy();
			else if (!c.get().isDestroyed()) c.pause().stop().destroy();
		}
		requestCodes.clear();
	}

	// ---- what the phone receives ----

	/** What reached the phone besides the screen, for the launcher to print: texts, web pages. */
	public final List<String> heard = new ArrayList<String>();
	/**
	 * Starts at the store's current count, so only texts sent after this driver exists are
	 * reported; reading it also starts the server if needed.
	 */
	private int textsRead = server().store().texts.size();
	/**
	 * Weak keys let the WebViews of destroyed screens drop out; each value is that WebView's state
	 * at the previous pass.
	 */
	private final Map<WebView, String[]> pages = new java.util.WeakHashMap<WebView, String[]>();
	/**
	 * Holders whose callbacks already heard surfaceCreated, so each surface is created once.
	 */
	private final java.util.Set<SurfaceHolder> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<SurfaceHolder, Boolean>());
	/**
	 * The network info saved when the network is turned off, and restored when it is turned on.
	 */
	private NetworkInfo network;

	/** The phone's part of each pass: texts arrive, pages load, surfaces are made, the screen turns. */
	private boolean phone() {
		boolean moved = false;
		List<String> t = server().store().texts;
		// Each text is reported once, prefixed with [sms].
		for (; textsRead < t.size(); textsRead++)
			heard.add("[sms] " + t.get(textsRead));
		// With no screen, only texts can arrive.
		if (top() == null) return false;
		View screen = top().getWindow().getDecorView();
		for (WebView w : all(screen, WebView.class)) {
			ShadowWebView s = shadowOf(w);
			// Three entries: the last address passed to loadUrl, the last HTML passed to
			// loadDataWithBaseURL, and the view's current URL, filled in below. Each is compared
			// with the same entry from the previous pass.
			String[] now = { s.getLastLoadedUrl(), s.getLastLoadDataWithBaseURL() == null ? null : s.getLastLoadDataWithBaseURL().data, null };
			String[] was = pages.put(w, now);
			// New HTML is reported as plain text: "<p>Hi</p>\n<b>x</b>" becomes "Hi x".
			if (now[1] != null && (was == null || !now[1].equals(was[1])))
				heard.add("[web] page: " + now[1].replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
			// True only for an address not seen at the previous pass.
			boolean loaded = now[0] != null && (was == null || !now[0].equals(was[0]));
			// an address loads and goes into the history; a javascript: one only runs its script
			boolean address = loaded && !now[0].startsWith("javascript:");
			if (address) s.pushEntryToHistory(now[0]);
			now[2] = w.getUrl();
			// the back key moves through that history to a page that loads again
			boolean back = !loaded && was != null && now[2] != null && !now[2].equals(was[2]);
			if (loaded || back) {
				heard.add("[web] " + (loaded ? now[0] : now[2]));
				moved = true;
			}
			// The page's client hears that the page started and then finished, at once, for each
			// real load or back move.
			if ((address || back) && s.getWebViewClient() != null) {
				s.getWebViewClient().onPageStarted(w, now[2], null);
				s.getWebViewClient().onPageFinished(w, now[2]);
			}
		}
		// Only shown SurfaceViews count, and each holder only once.
		for (SurfaceView v : all(screen, SurfaceView.class))
			if (v.isShown() && surfaces.add(v.getHolder()))
				for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
					c.surfaceCreated(v.getHolder());
					moved = true;
				}
		// When the top screen asks for landscape while the configuration is portrait, or the
		// reverse, the qualifiers switch. The top screen then gets a configuration change, which
		// may recreate it.
		int o = top().getRequestedOrientation();
		boolean land = app().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !land || o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && land) {
			RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
			stack.get(stack.size() - 1).configurationChange();
			moved = true;
		}
		return moved;
	}

	/**
	 * Depth first, with the view itself before its children.
	 */
	private static <T extends View> List<T> all(View v, Class<T> c) {
		List<T> r = new ArrayList<T>();
		if (c.isInstance(v)) r.add(c.cast(v));
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++)
			r.addAll(all(((ViewGroup) v).getChildAt(k), c));
		return r;
	}

	/** A video's length, as the player reads it from the file's MP4 header (mvhd: time scale, duration). */
	private static ShadowMediaPlayer.MediaInfo media(DataSource ds) {
		try {
			// The path or URL sits in DataSource's private field dataSource, read here by
			// reflection.
			java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			String path = (String) f.get(ds);
			// Text containing "://" is opened as a URL; anything else is opened as a file path.
			java.io.InputStream in = path.contains("://") ? new java.net.URL(path).openStream() : new java.io.FileInputStream(path);
			byte[] b = in.readAllBytes();
			in.close();
			// ISO-8859-1 maps each byte to one char, so the index of "mvhd" is also its byte
			// offset.
			String s = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
			int i = s.indexOf("mvhd");
			if (i < 0) return new ShadowMediaPlayer.MediaInfo(0, 0);
			// After the four name bytes come four bytes of version and flags and two four-byte
			// times. So the time scale starts 16 bytes after the name, and the duration follows
			// it.
			java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b, i + 16, 8);
			int scale = h.getInt();
			// Duration over time scale, in milliseconds: scale 600 and duration 3000 give 3000 ×
			// 1000 / 600 = 5000 ms. The long product keeps large durations from overflowing int.
			return new ShadowMediaPlayer.MediaInfo((int) (h.getInt() * 1000L / scale), 0);
		} catch (Exception e) {
			// A file that cannot be read gives length 0.
			return new ShadowMediaPlayer.MediaInfo(0, 0);
		}
	}

	/** Types the code of the last text message into a field, as a person reads and types it. */
	public AppDriver sms(String idName) {
		List<String> t = server().store().texts;
		// The leading digits and ": " are dropped first so they are not taken as the code; then
		// the first run of six digits counts. So "12: code 482913" types "482913", and a text with
		// no such run types "".
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{6}").matcher(t.get(t.size() - 1).replaceFirst("^\\d+: ", ""));
		return type(idName, m.find() ? m.group() : "");
	}

	/** The bureau publishes a message to the user logged in now, and the push service delivers it. */
	public AppDriver publish(String title) throws Exception {
		// Wall-clock time to the second, in the JVM's default locale and time zone.
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		// The id is "9" followed by the title's hash, so publishing the same title twice gives the
		// same id.
		server().store().insert("push_messages", new org.json.JSONObject().put("id", "9" + title.hashCode()).put("tslb_dm", "").put("title", title)
				.put("content", title + "的内容").put("yhid", TaxApplication.getCenter().currentUser.yhid).put("fbrq", now));
		Thread.sleep(1000); // the app fetches messages after the last second it fetched
		UMessage m = new UMessage();
		m.title = m.ticker = title;
		m.text = title + "的内容";
		// The push agent gets a message with the same title and text as the stored row.
		PushAgent.getInstance(app()).deliver(m);
		return settle();
	}

	/** Taps the app's latest notification: the system sends its content intent. */
	public AppDriver notification() throws Exception {
		// The latest notification the app posted. Sending its PendingIntent queues the start,
		// which settle then builds.
		List<android.app.Notification> n = shadowOf((android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
		if (n.isEmpty()) throw new IllegalStateException("no notification");
		n.get(n.size() - 1).contentIntent.send();
		return settle();
	}

	/** A later start of the app: every screen closes, storage is kept, the launcher starts again. */
	public AppDriver restart() {
		// Only screens close; preferences, databases and the server's store stay as they were.
		close();
		return launch();
	}

	/** Turns the phone's network off or back on. */
	public AppDriver network(boolean on) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Saved only when a network is active, so turning it off twice keeps the first saved info.
		if (!on && cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
		return settle(200);
	}

	// ---- user steps ----

	/** The windows a finger can reach, topmost first: an open pop-up, the dialog, the screen. */
	private List<View> windows() {
		List<View> w = new ArrayList<View>();
		// Only the latest pop-up counts, and only while it is showing.
		android.widget.PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		if (p != null && p.isShowing()) w.add(p.getContentView().getRootView());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.getWindow() != null) w.add(d.getWindow().getDecorView());
		if (top() != null) w.add(top().getWindow().getDecorView());
		return w;
	}

	/**
	 * The view with that id name (the app's, else the system's), or else the visible view showing
	 * that text, preferring one a finger can tap; NAME#N takes the Nth of several (from 1).
	 */
	public View view(String idName) {
		// "btn#2" gives name "btn" and n 2; a name without a suffix takes the first match.
		boolean nth = idName.matches(".+#\\d+");
		String name = nth ? idName.substring(0, idName.lastIndexOf('#')) : idName;
		int n = nth ? Integer.parseInt(idName.substring(idName.lastIndexOf('#') + 1)) : 1;
		// Looked up in the app's package, then in android. The result is 0 when neither knows the
		// name, which leaves only the text match.
		int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
		if (id == 0) id = app().getResources().getIdentifier(name, "id", "android");
		List<View> found = new ArrayList<View>(), byText = new ArrayList<View>();
		for (View w : windows())
			find(w, id, name, found, byText);
		// Text matches are used only when no view has the id, tappable ones before the rest. So a
		// label inside a clickable row is preferred over the same text elsewhere.
		if (found.isEmpty())
			for (boolean first : new boolean[] { true, false })
				for (View v : byText)
					if (tappable(v) == first) found.add(v);
		// Fewer matches than n throws, naming the top screen.
		if (found.size() < n)
			throw new IllegalStateException("no view " + idName + " on " + (top() == null ? "(no screen)" : top().getClass().getSimpleName()));
		return found.get(n - 1);
	}

	private static boolean tappable(View v) {
		// Walks up through the parents to the root.
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
			if (v.isClickable()) return true;
		return false;
	}

	/** A pager's pages beside the current one are laid out off screen: a person sees only one. */
	private static boolean offScreen(View v) {
		if (!(v.getParent() instanceof android.support.v4.view.ViewPager)) return false;
		android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) v.getParent();
		// Only the current page sits at current item × (width + margin). With width 720, no margin
		// and item 1, the page at left 720 is seen and those at 0 and 1440 are not.
		return v.getLeft() != p.getCurrentItem() * (p.getWidth() + p.getPageMargin());
	}

	/** Views with the id, in the order findViewById meets them, and the visible views showing the text. */
	private static void find(View v, int id, String text, List<View> byId, List<View> byText) {
		// Id matches are collected whether the view is visible or not.
		if (id != 0 && v.getId() == id) byId.add(v);
		boolean seen = v.getVisibility() == View.VISIBLE && !offScreen(v);
		if (seen && v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) byText.add(v);
		// Below a hidden or off-screen view, text matches go into a throwaway list, so text under
		// it is never matched, while id matches still are.
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				find(((ViewGroup) v).getChildAt(k), id, text, byId, seen ? byText : new ArrayList<View>());
	}

	/** Taps the view with that id name, or else the visible view showing that text. */
	public AppDriver tap(String idName) {
		// The view takes the focus before the click, as it would under a touch.
		View v = focus(view(idName));
		// a label inside a clickable row: the touch reaches the row that handles it, or the list the row is in
		while (!v.performClick() && v.getParent() instanceof View) {
			View row = v;
			v = (View) v.getParent();
			if (v instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v;
				// The row is the list's direct child met on the way up.
				int n = list.getPositionForView(row);
				list.performItemClick(row, n, list.getItemIdAtPosition(n));
				break;
			}
		}
		return settle();
	}

	/** A touch gives a field the focus, and the field that had it loses it. */
	private static View focus(View v) {
		if (v.isFocusableInTouchMode()) v.requestFocus();
		return v;
	}

	/** Types into a field (touching it first), or into a search box and presses its search key. */
	public AppDriver type(String idName, String text) {
		View v = focus(view(idName));
		// setQuery with true also submits, like pressing the search key.
		if (v instanceof android.widget.SearchView) ((android.widget.SearchView) v).setQuery(text, true);
		else ((TextView) v).setText(text);
		return settle(200);
	}

	/** Picks row n of the list (adapter position, header rows included). */
	public AppDriver row(String idName, int n) {
		View v = view(idName);
		// The view may be the list itself or a wrapper around it, such as a pull-to-refresh view.
		AdapterView<?> list = v instanceof AdapterView ? (AdapterView<?>) v : findAdapterView(v);
		Adapter a = list.getAdapter();
		// The row view comes fresh from the adapter, so row n need not be on screen.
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
		// The latest dialog shown must be an AlertDialog, or the cast fails.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(which).performClick();
		return settle();
	}

	public AppDriver dialogItem(int n) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// n indexes the dialog's item list from 0.
		shadowOf(d).clickOnItem(n);
		return settle();
	}

	/** Drags a finger over view v by dx, dy (pixels), as a person pulls or swipes. */
	public AppDriver drag(View v, float dx, float dy) {
		long t = android.os.SystemClock.uptimeMillis();
		// Coordinates are inside v, starting at its centre.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves at quarter steps 20 ms apart, then the finger lifts at the full offset; dx 0
		// and dy 200 move it by 50, 100, 150 and 200 pixels.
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
			// Twenty scrolls of a whole list height toward the chosen end reach it for any list
			// shorter than twenty screens.
			for (int k = 0; k < 20; k++)
				((AbsListView) a).scrollListBy(down ? -a.getHeight() : a.getHeight());
			settle(200);
		}
		// The pull is 100 density-independent pixels, so at density 2 the finger moves 200 pixels:
		// down for a reload, up for the next page.
		return drag(v, 0, (down ? 1 : -1) * 100 * v.getResources().getDisplayMetrics().density);
	}

	/** Scrolls a pull-to-refresh list to its last row, as a finger flings it. */
	public AppDriver toEnd(String idName) {
		ListView l = ((PullToRefreshListView) view(idName)).getRefreshableView();
		// Selects the last index, count - 1.
		l.setSelection(l.getCount() - 1);
		return settle(300);
	}

	/** Sets the date picker of the open dialog (m from 1), as a finger turns its wheels. */
	public AppDriver date(int y, int m, int day) {
		// Uses the first DatePicker in the topmost window. DatePicker months count from 0, so m 3
		// is passed as 2.
		all(windows().get(0), android.widget.DatePicker.class).get(0).updateDate(y, m - 1, day);
		return settle(200);
	}

	/** Sets the time picker of the open dialog. */
	public AppDriver time(int hour, int minute) {
		android.widget.TimePicker t = all(windows().get(0), android.widget.TimePicker.class).get(0);
		t.setHour(hour);
		t.setMinute(minute);
		return settle(200);
	}

	/** Sets the date of the date picker dialog that tapping idName opens (m from 1) and presses OK. */
	public AppDriver pickDate(String idName, int y, int m, int day) {
		return tap(idName).date(y, m, day).dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Touches a view at x, y pixels inside it (or at its centre, when x < 0), through its window. */
	public AppDriver touch(String idName, float x, float y) {
		View v = view(idName);
		// A negative x picks the centre for both coordinates, and y is then ignored.
		float px = x < 0 ? v.getWidth() / 2f : x, py = x < 0 ? v.getHeight() / 2f : y;
		return fingers(v, new float[][] { { MotionEvent.ACTION_DOWN, px, py, 1 }, { MotionEvent.ACTION_UP, px, py, 1 } });
	}

	/** Two fingers on a view spread apart (scale above 1) or close in (below 1), as a pinch. */
	public AppDriver pinch(String idName, float scale) {
		View v = view(idName);
		// a is a quarter of the smaller side and b is a × scale; the fingers start 2a apart on
		// either side of the centre and end 2b apart. A 400×600 view with scale 2 gives a 100 and
		// b 200: fingers at 100 and 300, ending at 0 and 400.
		float a = Math.min(v.getWidth(), v.getHeight()) / 4f, b = a * scale, cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		// The 0x100 puts pointer index 1 into the action through the index shift, so it is the
		// second finger that goes down and up. The first finger lifts last, at cx - b.
		return fingers(v, new float[][] { { MotionEvent.ACTION_DOWN, cx - a, cy, 1 }, { MotionEvent.ACTION_POINTER_DOWN | 0x100, a, cy, 2 },
				{ MotionEvent.ACTION_MOVE, b, cy, 2 }, { MotionEvent.ACTION_POINTER_UP | 0x100, b, cy, 2 }, { MotionEvent.ACTION_UP, cx - b, cy, 1 } });
	}

	/**
	 * Sends touch events to v's window at points given inside v: {action, x, y, 1} for one finger,
	 * {action, half the distance, y, 2} for two fingers either side of v's centre.
	 */
	private AppDriver fingers(View v, float[][] events) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = android.os.SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// Pointer ids 0 and 1; the first keeps the default id 0.
		pp[1].id = 1;
		for (float[] e : events) {
			MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			// With one finger, x is used as given inside v. With two, the first finger sits x to
			// the left of v's centre and the second x to the right.
			pc[0].x = at[0] + (e[3] == 1 ? e[1] : v.getWidth() / 2f - e[1]);
			pc[1].x = at[0] + v.getWidth() / 2f + e[1];
			pc[0].y = pc[1].y = at[1] + e[2];
			// Events are 20 ms apart.
			t += 20;
			// Sent to the root view, so the window's own touch routing finds the target and the
			// target's parents may intercept.
			v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], (int) e[3], pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		return settle();
	}

	/** Swipes row n (adapter position) of a swipe list left, uncovering its back view. */
	public AppDriver swipeLeft(String idName, int n) {
		AdapterView<?> list = findAdapterView(view(idName));
		// The child index is the position minus the first visible one, so row n must be on screen.
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		float w = list.getWidth();
		long t = android.os.SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		// The finger starts at 80% of the list width and moves left in four steps, to 65%, 50%,
		// 35% and 20%, where it lifts.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
		for (int k = 1; k <= 4; k++)
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * k, android.view.MotionEvent.ACTION_MOVE, w * (0.8f - 0.15f * k), y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, w * 0.2f, y, 0));
		return settle();
	}

	/** Closes screens from the top down until one of class c is on top. */
	public AppDriver backTo(Class<? extends Activity> c) {
		// Matches the exact class, not a subclass. Each finish is followed by a settle so step
		// tears the screen down and resumes the one below. With no screen of class c, it finishes
		// everything and returns with an empty stack.
		while (top() != null && top().getClass() != c) {
			top().finish();
			settle(300);
		}
		return this;
	}

	/** Presses the back key: it goes to the topmost window, a pop-up, a dialog or the screen. */
	public AppDriver back() {
		// The topmost window gets both key events; a pop-up comes before a dialog, and a dialog
		// before the screen.
		View w = windows().get(0);
		Dialog d = ShadowDialog.getLatestDialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			// The screen and a dialog get the key through their own dispatchKeyEvent, so their
			// back handling runs; a pop-up's root view gets it directly.
			if (w == top().getWindow().getDecorView()) top().dispatchKeyEvent(e);
			else if (d != null && w == d.getWindow().getDecorView()) d.dispatchKeyEvent(e);
			else w.dispatchKeyEvent(e);
		}
		return settle();
	}

	/** A finger on a link in the screen's web page: the page's client may take it, else the view loads it; with no client the phone opens it. */
	public AppDriver link(String url) {
		// The first WebView on the top screen.
		WebView w = all(top().getWindow().getDecorView(), WebView.class).get(0);
		android.webkit.WebViewClient c = shadowOf(w).getWebViewClient();
		// With no client, the link becomes an ACTION_VIEW start. step records that start as going
		// to another app when nothing in the app resolves it.
		if (c == null) top().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		else if (!c.shouldOverrideUrlLoading(w, url)) w.loadUrl(url);
		return settle();
	}

	// ---- reading the screen ----

	public String screenText() {
		StringBuilder sb = new StringBuilder();
		if (top() == null) return "";
		collect(top().getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		// Dialog text follows the screen's text after a "[dialog] " marker, and pop-up text after
		// "[popup] ".
		if (d != null && d.isShowing() && d.getWindow() != null)
			collect(d.getWindow().getDecorView(), sb.append("[dialog] "));
		android.widget.PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		if (p != null && p.isShowing())
			collect(p.getContentView().getRootView(), sb.append("[popup] "));
		return sb.toString();
	}

	/** True while the screen, or the dialog over it, shows text. */
	public boolean shows(String text) {
		return screenText().contains(text);
	}

	/** Data rows of a pull-to-refresh list (its pull indicator row left out). */
	public int rows(String idName) {
		ListView lv = ((PullToRefreshListView) view(idName)).getRefreshableView();
		// The list's header views, which include the pull indicator row, are left out of the
		// count.
		return lv.getCount() - lv.getHeaderViewsCount();
	}

	/** The HTML last loaded into a detail page's WebView. */
	public String page() {
		return shadowOf((WebView) view("common_detail_content")).getLastLoadDataWithBaseURL().data;
	}

	public static String toast() {
		// The latest toast of the whole run, which may come from an earlier step; null when no
		// toast was shown.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden or off-screen view is skipped together with everything below it.
		if (v.getVisibility() != View.VISIBLE || offScreen(v)) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Each non-empty text is followed by " | ".
			if (t != null && t.length() > 0) sb.append(t).append(" | ");
		}
		// The children of a list view without an adapter are not read.
		if (v instanceof ViewGroup && !(v instanceof AbsListView && ((AbsListView) v).getAdapter() == null))
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				collect(((ViewGroup) v).getChildAt(k), sb);
	}

	public String describe() {
		Activity a = top();
		// The class name and quoted title, then the screen text on the next line and the latest
		// toast, if any, on a line of its own.
		return (a == null ? "(no screen)" : a.getClass().getName() + " \"" + a.getTitle() + "\"") + "\n  " + screenText()
				+ (toast() != null ? "\n  [toast] " + toast() : "");
	}
}
