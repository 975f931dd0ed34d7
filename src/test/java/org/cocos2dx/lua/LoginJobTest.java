package org.cocos2dx.lua;

import static com.cs.csgamesdk.TestSupport.view;
import static com.cs.csgamesdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.widget.LoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	@Test
	public void startThenLogIn() throws Exception {
		StandInBackend.addUser("alice_1", "secret_1", null, null, null);
		Robolectric.buildActivity(AppActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoginDialog);
		((EditText) view(dialog, "et_login_username")).setText("alice_1");
		((EditText) view(dialog, "et_login_password")).setText("secret_1");
		view(dialog, "btn_login_login").performClick();
		waitUntil(() -> "alice_1".equals(AppActivity.userName));
		assertEquals("alice_1", CommonUtil.getLastLoginAccount("cslogin").getUserName());
	}
}
