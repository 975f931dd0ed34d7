/*
 * Checks loginCheck after a login through AppActivity's dialog. A valid session gives code 200
 * with the user's name, and an unknown session still gives 200 but with an empty name. A check
 * address that answers 404 ends in onFailure. Replies arrive on the main looper, so each step
 * waits for the callback count to grow.
 */
package com.cs.csgamesdk.sdk;

import static com.cs.csgamesdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginCheckJobTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	@Test
	public void loginCheckNamesTheSessionsUser() throws Exception {
		Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		TestSupport.logIn("j20_user", "pass_20");
		final List<String> got = new ArrayList<String>();
		CSCallback<String> callback = new CSCallback<String>() {
			@Override
			public void onSuccess(int code, String name) {
				got.add(code + ":" + name);
			}

			@Override
			public void onFailure() {
				got.add("failure");
			}
		};
		// sessionOf gives the session that StandInBackend issued to the user at login.
		CSGameSDK.defaultSDK().loginCheck(game, StandInBackend.sessionOf("j20_user"), callback);
		waitUntil(() -> got.size() == 1);
		assertEquals("200:j20_user", got.get(0));
		CSGameSDK.defaultSDK().loginCheck(game, "no_such_session", callback);
		waitUntil(() -> got.size() == 2);
		// An unknown session is not a failure: it comes back as 200 with an empty name.
		assertEquals("200:", got.get(1));

		// the check's address answers 404: the game hears of the failure
		String served = Constant.LOGIN_CHECK;
		// Only the page name in the static address is changed; the finally block restores it, so
		// later tests call the right page even if the wait times out.
		Constant.LOGIN_CHECK = served.replace("user_info_jsonp.php", "no_such_page.php");
		try {
			CSGameSDK.defaultSDK().loginCheck(game, StandInBackend.sessionOf("j20_user"), callback);
			waitUntil(() -> got.size() == 3);
		} finally {
			Constant.LOGIN_CHECK = served;
		}
		assertEquals("failure", got.get(2));
	}
}
