package org.cocos2dx.lua;

import static com.cs.csgamesdk.TestSupport.record;
import static com.cs.csgamesdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.GameParams;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class LuaBridgeJobTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	@Test
	public void sendUserInfoEntersTheServerOnSubTypeOneOnly() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		TestSupport.logIn("j21_user", "pass_21");
		GameParams params = ((CSApplication) RuntimeEnvironment.getApplication()).getGameParams();

		fromLua(role(2, "s21b"));
		assertNull(params.getJQServer());

		fromLua(role(1, "s21"));
		assertEquals("s21", params.getJQServer());
		waitUntil(() -> record("enter_data", "username", "j21_user") != null);
		Map<String, String> enter = record("enter_data", "username", "j21_user");
		assertEquals("s21", enter.get("server"));
		assertEquals("true", enter.get("sign_ok"));
		int sent = 0;
		for (Map<String, String> m : StandInBackend.records("enter_data")) {
			sent += "j21_user".equals(m.get("username")) ? 1 : 0;
		}
		assertEquals(1, sent);
	}

	/** Calls the bridge from another thread, as the game's Lua thread does, then runs the posted work. */
	private static void fromLua(final String role) throws InterruptedException {
		Thread lua = new Thread(() -> AppInterface.call("SendUserInfo", role, ""));
		lua.start();
		lua.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String role(int subType, String server) {
		return "{\"server_id\":\"" + server + "\",\"server_name\":\"S\",\"role_name\":\"hero\",\"role_id\":\"7\","
				+ "\"user_level\":\"3\",\"vip_level\":\"0\",\"party_name\":\"\",\"gold\":\"100\",\"sub_type\":" + subType + "}";
	}
}
