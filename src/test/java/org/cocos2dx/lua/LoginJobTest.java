package org.cocos2dx.lua;

import static com.cs.csgamesdk.TestSupport.login;
import static com.cs.csgamesdk.TestSupport.view;
import static com.cs.csgamesdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.AutoLoginDialog;
import com.cs.csgamesdk.widget.FloatMenu;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.LoginDialog;
import com.cs.csgamesdk.widget.ProgressDialog;
import com.cs.csgamesdk.widget.RegisterDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.StandInBackend;

/** Start, log in, register, auto-login, saved accounts, offline. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	/** The game's login callback. */
	static class Game implements CSCallback<LoginResponse> {
		int code;
		LoginResponse data;
		boolean failed;

		public void onSuccess(int code, LoginResponse data) {
			this.code = code;
			this.data = data;
		}

		public void onFailure() {
			failed = true;
		}
	}

	private Activity app;

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	private Dialog start() {
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		return ShadowDialog.getLatestDialog();
	}

	private static String unique(String prefix) {
		return prefix + System.nanoTime() % 100000000;
	}

	private static String text(Dialog d, String id) {
		return ((TextView) view(d, id)).getText().toString();
	}

	private static boolean has(String file, String name) {
		List<Account> all = CommonUtil.getAllAccount(file);
		return all != null && all.stream().anyMatch(a -> a.getUserName().equals(name));
	}

	private static void settle() throws InterruptedException {
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startActivatesDeviceOnceAndShowsLogin() throws Exception {
		String imei = unique("dev");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, imei);
		assertTrue(start() instanceof LoginDialog);
		GameParams params = ((CSApplication) app.getApplication()).getGameParams();
		assertEquals("1", params.getGameId());
		assertEquals(imei, params.getDevice_imei());
		SharedPreferences prefs = app.getSharedPreferences("cs_preference_file", 0);
		waitUntil(() -> prefs.getBoolean("data_active", false));
		start();
		settle();
		assertEquals(1, StandInBackend.records("device_data").stream()
				.filter(r -> imei.equals(r.get("device_imei")) && "true".equals(r.get("sign_ok"))).count());
	}

	@Test
	public void logIn() throws Exception {
		String name = unique("bob_");
		StandInBackend.addUser(name, "secret_2", null, null, null);
		Field shown = FloatMenuManager.class.getDeclaredField("mFloatMenu");
		shown.setAccessible(true);
		shown.set(FloatMenuManager.getInstance(), null);
		Dialog own = start();
		Game game = new Game();
		CSGameSDK.defaultSDK().login(app, game);
		Dialog d = ShadowDialog.getLatestDialog();

		login(d, "ab", "secret_2");
		assertEquals("用户名4-20位字母 数字 下划线", ShadowToast.getTextOfLatestToast());
		login(d, name, "wrong_2");
		waitUntil(() -> game.failed);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		login(d, name, "secret_2");
		waitUntil(() -> game.data != null);
		assertEquals("POST https", StandInBackend.lastCall("/login.php"));
		assertEquals(200, game.code);
		assertEquals("0", game.data.getStatus());
		assertEquals(name, game.data.getUsername());
		assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof ProgressDialog).count());

		login(own, name, "secret_2");
		waitUntil(() -> name.equals(AppActivity.userName));
		assertEquals("secret_2", CommonUtil.getLastLoginAccount("cslogin").getPassword());
		assertTrue(has("csloginhistory", name));
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(app.getWindowManager())).getViews().stream()
				.anyMatch(v -> v instanceof FloatMenu));
	}

	@Test
	public void register() throws Exception {
		String taken = unique("taken_");
		StandInBackend.addUser(taken, "secret_3", null, null, null);
		start();
		Game game = new Game();
		CSGameSDK.defaultSDK().Register(app, game);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof RegisterDialog);
		String name = text(d, "et_register_username");
		String password = text(d, "et_register_password");
		assertTrue(name.matches("\\d+") && password.matches("\\d{6}"));

		view(d, "btn_register_register").performClick();
		assertEquals("请选择Acme用户协议", ShadowToast.getTextOfLatestToast());
		view(d, "txt_register_agree_jq_protocol").performClick();
		((EditText) view(d, "et_register_username")).setText(taken);
		view(d, "btn_register_register").performClick();
		waitUntil(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) view(d, "et_register_username")).setText(name);
		view(d, "btn_register_register").performClick();
		waitUntil(() -> game.data != null);
		assertEquals("POST https", StandInBackend.lastCall("/api/register.php"));
		assertEquals(name, game.data.getUsername());
		assertEquals(password, StandInBackend.userPassword(name));
		assertTrue(has("csregister", name));
		assertFalse(d.isShowing());
	}

	@Test
	public void autoLoginAndCancel() throws Exception {
		String name = unique("carl_");
		StandInBackend.addUser(name, "secret_4", null, null, null);
		start();
		CommonUtil.saveLoginAccount(app, name, "secret_4", "cslogin");
		Game game = new Game();
		CSGameSDK.defaultSDK().Register(app, game);
		Dialog auto = ShadowDialog.getLatestDialog();
		assertTrue(auto instanceof AutoLoginDialog);
		assertEquals(name, text(auto, "txt_autologin_username"));
		waitUntil(() -> game.data != null);
		assertEquals(name, game.data.getUsername());

		Game other = new Game();
		CSGameSDK.defaultSDK().Register(app, other);
		view(ShadowDialog.getLatestDialog(), "btn_autologin_cancel").performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog);
		settle();
		assertSame(login, ShadowDialog.getLatestDialog());
		assertTrue(login.isShowing());
		assertEquals(name, text(login, "et_login_username"));
		assertTrue(other.data == null && !other.failed);
	}

	@Test
	public void savedAccounts() throws Exception {
		String first = unique("dan_"), second = unique("eve_"), noPassword = unique("fay_");
		start();
		CommonUtil.saveLoginAccount(app, first, "secret_5", "cslogin");
		CommonUtil.saveLoginAccount(app, second, "secret_6", "cslogin");
		CommonUtil.saveLoginAccount(app, noPassword, "", "cslogin");
		Dialog d = ShadowDialog.getLatestDialog();
		view(d, "img_login_more").performClick();
		PopupWindow pop = shadowOf(app.getApplication()).getLatestPopupWindow();
		ListView list = pop.getContentView().findViewById(ResourceUtil.getId(app, "cs_lv_miltiaccount"));
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(first, text(d, "et_login_username"));
		assertEquals("secret_5", text(d, "et_login_password"));
		assertFalse(pop.isShowing());

		view(d, "img_login_more").performClick();
		list = shadowOf(app.getApplication()).getLatestPopupWindow().getContentView().findViewById(list.getId());
		View delete = list.getAdapter().getView(1, null, list)
				.findViewById(ResourceUtil.getId(app, "img_multiaccount_delete"));
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(has("cslogin", second));
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(has("cslogin", second));
		assertTrue(has("cslogin", first));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void offlineSendsNothing() throws Exception {
		String name = unique("gus_");
		StandInBackend.addUser(name, "secret_7", null, null, null);
		Dialog d = start();
		TestSupport.setOnline(false);
		login(d, name, "secret_7");
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		settle();
		assertNull(StandInBackend.sessionOf(name));
		assertTrue(d.isShowing());
	}
}
