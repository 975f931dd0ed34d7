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
import android.widget.EditText;

import com.cs.csgamesdk.util.ResourceUtil;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.AppActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.StandInBackend;

/** Test helper: the stand-in backend, an online device with mounted storage, and waiting on replies. */
public final class TestSupport {

	public static void prepare() throws Exception {
		StandInBackend.startOnce();
		setOnline(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Idles the main looper until the condition holds (loopj's replies arrive there). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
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

	/** Logs a new user in on the login dialog that AppActivity shows, until the game has the name. */
	public static void logIn(String user, String password) throws InterruptedException {
		StandInBackend.addUser(user, password, null, null, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) view(dialog, "et_login_username")).setText(user);
		((EditText) view(dialog, "et_login_password")).setText(password);
		view(dialog, "btn_login_login").performClick();
		waitUntil(() -> user.equals(AppActivity.userName));
	}

	/** The latest statistics record of the kind whose field has the value, or null. */
	public static Map<String, String> record(String kind, String field, String value) {
		Map<String, String> found = null;
		for (Map<String, String> m : StandInBackend.records(kind)) {
			if (value.equals(m.get(field))) {
				found = m;
			}
		}
		return found;
	}
}
