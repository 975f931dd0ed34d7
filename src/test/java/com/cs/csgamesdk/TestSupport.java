package com.cs.csgamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.FloatMenu;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.AppActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import backend.StandInBackend;

/** Test helper: the stand-in backend, an online device with mounted storage, and waiting on replies. */
public final class TestSupport {

	public static void prepare() throws Exception {
		// The backend starts only once, however many tests call prepare.
		StandInBackend.startOnce();
		setOnline(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info is what buildNetworkState reports as "0", meaning offline.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Idles the main looper until the condition holds (loopj's replies arrive there). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// The timeout is 20 seconds, and each 20 ms sleep gives the background HTTP threads time
		// to run.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Replies are posted to the main looper, so it must be idled or the condition never
			// becomes true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Dialog dialog, String id) {
		return (T) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity activity, String id) {
		return (T) activity.findViewById(ResourceUtil.getId(activity, id));
	}

	/** Types the name and password into a login dialog and taps its login button. */
	public static void login(Dialog dialog, String name, String password) {
		((EditText) view(dialog, "et_login_username")).setText(name);
		((EditText) view(dialog, "et_login_password")).setText(password);
		view(dialog, "btn_login_login").performClick();
	}

	/** Logs a new user in on the login dialog that AppActivity shows, until the game has the name. */
	public static void logIn(String user, String password) throws InterruptedException {
		// The user is added to the backend first so that the login succeeds.
		StandInBackend.addUser(user, password, null, null, null);
		// This assumes the newest dialog is the login dialog that AppActivity opened.
		login(ShadowDialog.getLatestDialog(), user, password);
		waitUntil(() -> user.equals(AppActivity.userName));
	}

	/** The latest statistics record of the kind whose field has the value, or null. */
	public static Map<String, String> record(String kind, String field, String value) {
		Map<String, String> found = null;
		for (Map<String, String> m : StandInBackend.records(kind)) {
			// It keeps scanning so the last match wins, which is the latest record.
			if (value.equals(m.get(field))) {
				found = m;
			}
		}
		return found;
	}

	/** Starts the app, forgetting a float button left from an earlier test. */
	public static AppActivity startApp() {
		// The singleton's mFloatMenu would otherwise still point to an earlier test's window, so
		// showFloatMenu would not add a new one.
		ReflectionHelpers.setStaticField(FloatMenuManager.class, "mInstance", null);
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Starts the app and logs in a new user (password "pw_" + user) on its login dialog. */
	public static AppActivity logIn(String user) throws Exception {
		AppActivity activity = startApp();
		logIn(user, "pw_" + user);
		return activity;
	}

	/** The float button on the screen, or null. */
	public static FloatMenu floatMenu() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// Only views added through this WindowManager are seen here.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof FloatMenu) {
				return (FloatMenu) v;
			}
		}
		return null;
	}
}
