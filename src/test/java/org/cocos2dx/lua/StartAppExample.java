package org.cocos2dx.lua;

import static com.cs.csgamesdk.TestSupport.view;
import static com.cs.csgamesdk.TestSupport.waitUntil;

import android.app.Dialog;
import android.widget.TextView;

import com.cs.csgamesdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app against the stand-in, registers an account, logs it in and prints the screens. */
@RunWith(RobolectricTestRunner.class)
public class StartAppExample {

	@Test
	public void run() throws Exception {
		TestSupport.prepare();
		Robolectric.buildActivity(AppActivity.class).setup();
		Dialog login = ShadowDialog.getLatestDialog();
		show(login, "et_login_username", "et_login_password");
		view(login, "txt_login_register").performClick();
		Dialog register = ShadowDialog.getLatestDialog();
		show(register, "et_register_username", "et_register_password");
		view(register, "btn_register_register").performClick();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		view(register, "txt_register_agree_jq_protocol").performClick();
		String name = ((TextView) view(register, "et_register_username")).getText().toString();
		view(register, "btn_register_register").performClick();
		waitUntil(() -> name.equals(AppActivity.userName));
		show(ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == login.getClass())
				.reduce((a, b) -> b).get(), "et_login_username", "et_login_password");
		System.out.println("game's callback: user " + AppActivity.userName);
	}

	private static void show(Dialog d, String... ids) {
		StringBuilder s = new StringBuilder(d.getClass().getSimpleName() + (d.isShowing() ? "" : " (closed)") + ":");
		for (String id : ids) {
			s.append(" ").append(id).append("=").append(((TextView) view(d, id)).getText());
		}
		System.out.println(s);
	}
}
