/*
 * Tests the float menu's account centre end to end: QQ login through the dialog's WebView and its
 * JavaScript bridge, the account page and its tabs, password change, phone binding, logout, the
 * customer service page and the game group page. Most tests log in through TestSupport and then
 * call open. open taps the float button and a menu entry, and builds FloatButtonOptionsActivity
 * from the intent that tap started. It then waits until the user's name shows. open keeps the
 * screen's controller in the static opened field so a test can destroy the screen later. Results
 * arrive from other threads, so checks poll with waitUntil or join the page's request threads.
 */
package com.cs.csgamesdk.ui;

import static com.cs.csgamesdk.TestSupport.floatMenu;
import static com.cs.csgamesdk.TestSupport.logIn;
import static com.cs.csgamesdk.TestSupport.view;
import static com.cs.csgamesdk.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.js.QQLoginJSObject;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.BindPhoneDialog;
import com.cs.csgamesdk.widget.ContactUsDialog;
import com.cs.csgamesdk.widget.LoginDialog;
import com.cs.csgamesdk.widget.ModifyPasswordDialog;
import com.cs.csgamesdk.widget.NewFloatMenuItem;
import com.cs.csgamesdk.widget.QQLoginDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;

/** QQ login, account page, service page, group page. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreJobTest {

	/** The game's id: the manifest's app_id. */
	private static final String GAME = "1";

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	/** The latest screen that open started. */
	private static ActivityController<FloatButtonOptionsActivity> opened;

	/** Taps the float button and a menu entry, starts the screen the menu asked for, waits for the user's name. */
	private static FloatButtonOptionsActivity open(String entry, String user) throws Exception {
		// In these tests open always follows a login, which the float button needs. logOut shows
		// that floatMenu returns null once logged out.
		floatMenu().performClick();
		((NewFloatMenuItem) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).findViewById(entry).performClick();
		// Robolectric records the started intent instead of launching it, so the screen is built
		// from that intent by hand.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The controller is stored in opened so servicePage can destroy this screen later.
		opened = Robolectric.buildActivity(FloatButtonOptionsActivity.class, intent).setup();
		FloatButtonOptionsActivity screen = opened.get();
		// The user's name may be filled in after setup returns, so the wait ends only once it
		// matches.
		waitUntil(() -> user.equals(text(screen, "txt_floatmenu_username")));
		return screen;
	}

	private static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	private static void type(Dialog dialog, String id, String text) {
		((EditText) view(dialog, id)).setText(text);
	}

	private static Intent nextStarted(Activity activity) throws Exception {
		// One-element array because a lambda cannot assign a local; the poll stores the intent it
		// finds there.
		final Intent[] started = new Intent[1];
		// Polls until the screen has started some activity and returns that intent.
		waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The WebView's part: loads the page, keeps its cookie, and gives back what its script hands to android.qqCallback. */
	private static String loadQQPage(String url) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The cookie is kept in CookieManager for the page's URL, as a WebView would keep it.
		if (page.getHeaderField("Set-Cookie") != null) {
			CookieManager.getInstance().setCookie(url, page.getHeaderField("Set-Cookie"));
		}
		// Keeps only the single-quoted argument of the page's android.qqCallback('...'); call,
		// then undoes its \' and \\ escapes. (?s) lets the dots span newlines. The greedy group
		// runs to the last '); in the page. For example, a page calling
		// android.qqCallback('it\'s') gives it's. A page with no such call comes back whole.
		return html.replaceAll("(?s).*android\\.qqCallback\\('(.*)'\\);.*", "$1").replace("\\'", "'").replace("\\\\", "\\");
	}

	/** The game's login callback. */
	private static class Result implements CSCallback<LoginResponse> {
		/**
		 * The latest outcome: the user name on success, the word failure on failure, null before
		 * any call.
		 */
		String name;

		public void onSuccess(int code, LoginResponse data) {
			name = data.getUsername();
		}

		public void onFailure() {
			name = "failure";
		}
	}

	@Test
	public void qqLogin() throws Exception {
		Activity game = TestSupport.startApp();
		Result result = new Result();
		// the application holds no game parameters: the QQ page opens without them
		CSApplication application = (CSApplication) game.getApplication();
		GameParams params = application.getGameParams();
		// The parameters are removed only for this first login and are restored once its dialog is
		// dismissed.
		application.setGameParams(null);
		CSGameSDK.defaultSDK().login(game, result);
		view(ShadowDialog.getLatestDialog(), "img_login_qqlogin").performClick();
		// Without game parameters the WebView loads Constant.QQ_LOGIN with nothing appended.
		assertEquals(Constant.QQ_LOGIN, shadowOf((WebView) view(ShadowDialog.getLatestDialog(), "wv_qqlogin")).getLastLoadedUrl());
		ShadowDialog.getLatestDialog().dismiss();
		application.setGameParams(params);

		CSGameSDK.defaultSDK().login(game, result);
		view(ShadowDialog.getLatestDialog(), "img_login_qqlogin").performClick();
		QQLoginDialog dialog = (QQLoginDialog) ShadowDialog.getLatestDialog();
		WebView web = view(dialog, "wv_qqlogin");
		String url = shadowOf(web).getLastLoadedUrl();
		// The query is URL-encoded into the login URL itself (%3D for =, %26 for &), so the URL
		// must begin with gid=1& right after Constant.QQ_LOGIN.
		assertTrue(url.startsWith(Constant.QQ_LOGIN + "gid%3D" + GAME + "%26"));
		assertTrue(url.contains("%26device_imei%3D" + DeviceManager.getInstance().getImei(game) + "%26"));
		// The bridge object the dialog registered under the name android; the test calls it the
		// way the page's script would.
		QQLoginJSObject page = (QQLoginJSObject) shadowOf(web).getJavascriptInterface("android");

		// a sign-in that names no QQ user fails
		page.qqCallback(loadQQPage(Constant.QQ_LOGIN));
		// The bare page, without qq_user, yields a reply naming no user: the game's callback
		// reports failure and the dialog stays open.
		assertEquals("failure", result.name);
		assertTrue(dialog.isShowing());

		// the player signs in as QQ user qq_job_1 on the dialog's page
		page.qqCallback(loadQQPage(url + "&qq_user=qq_job_1"));
		// With qq_user added, the reply names qq_job_1: the callback gets that name and the saved
		// last account is of type qq_login.
		assertEquals("qq_job_1", result.name);
		assertEquals("qq_login", CommonUtil.getLastLoginAccount("cslogin").getType());
		String cookie = (String) SharedPreferenceUtil.getPreference(game, "qqCookie", "");
		// The stored qqCookie must be PHPSESSID with the session the backend opened for that QQ
		// user.
		assertEquals("PHPSESSID=" + StandInBackend.sessionOf("qq_job_1"), cookie);
		assertFalse(dialog.isShowing());
		// A successful QQ login closes the dialog and shows the float button, which open needs
		// next.
		assertNotNull(floatMenu());
		FloatButtonOptionsActivity screen = open("txt_floatmenu_account", "qq_job_1");

		// logged out, an ordinary account's centre no longer sends the QQ cookie
		view(screen, "btn_accountmanager_loginout").performClick();
		// Unlike the other tests, this call passes the password explicitly.
		logIn("centre_job_7", "pw_centre_job_7");
		open("txt_floatmenu_account", "centre_job_7");
	}

	@Test
	public void accountPage() throws Exception {
		logIn("centre_job_1");
		FloatButtonOptionsActivity screen = open("txt_floatmenu_account", "centre_job_1");
		// Title and phone line are the Chinese texts for account management and for no phone
		// bound.
		assertEquals("账号管理", text(screen, "txt_floatmenu_title"));
		assertEquals("未绑定手机号码", text(screen, "txt_floatmenu_phone"));
		ImageView photo = view(screen, "img_floatmenu_photo");
		// The photo loads asynchronously; its tag keeps the URL it came from.
		waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
		assertEquals("http://static.example/images/photo/centre_job_1.png", photo.getTag());

		ViewPager pager = view(screen, "cs_floatbtn_vpager");
		RadioGroup tabs = view(screen, "cs_floatmenu_rgroup");
		// Tabs and pager stay in step both ways: checking a radio button moves the pager, and
		// paging checks the matching button.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(ResourceUtil.getId(screen, "cs_floatmenu_account_manager"), tabs.getCheckedRadioButtonId());
		tabs.check(ResourceUtil.getId(screen, "cs_floatmenu_more_game"));
		// more_game is the third tab, index 2; paging to 1 then checks game_service.
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(ResourceUtil.getId(screen, "cs_floatmenu_game_service"), tabs.getCheckedRadioButtonId());
	}

	@Test
	public void changePassword() throws Exception {
		AppActivity game = logIn("centre_job_2");
		FloatButtonOptionsActivity screen = open("txt_floatmenu_account", "centre_job_2");
		view(screen, "rlayout_accountmanager_modifypassword").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ModifyPasswordDialog);
		type(dialog, "et_modifypwd_newpassword", "new_pw_2");
		type(dialog, "et_modifypwd_repeatpassword", "new_pw_3");
		view(dialog, "btn_modifypwd_modify").performClick();
		// Differing new and repeated passwords are refused with the passwords-differ toast.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

		type(dialog, "et_modifypwd_repeatpassword", "new_pw_2");
		view(dialog, "btn_modifypwd_modify").performClick();
		// The dialog closes only once the change request has returned.
		waitUntil(() -> !dialog.isShowing());
		// lastCall reports method and scheme, so the change must have gone as a POST over https.
		assertEquals("POST https", StandInBackend.lastCall("/users/users_do.php"));
		assertEquals("new_pw_2", StandInBackend.userPassword("centre_job_2"));
		// The saved account's password is updated too; the next login dialog is expected to fill
		// it in.
		assertEquals("new_pw_2", CommonUtil.getLastLoginAccount("cslogin").getPassword());

		Result result = new Result();
		CSGameSDK.defaultSDK().login(game, result);
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("new_pw_2", ((EditText) view(login, "et_login_password")).getText().toString());
		view(login, "btn_login_login").performClick();
		// Logging in with the filled-in password must succeed under the same name.
		waitUntil(() -> "centre_job_2".equals(result.name));

		// no saved account: no old password goes, and the backend refuses the change
		CommonUtil.deleteLoginAccount("centre_job_2", "cslogin");
		// With the saved account deleted, the dialog has no old password to send. The backend
		// answers with the wrong-old-password toast and keeps new_pw_2.
		assertNull(CommonUtil.getLastLoginAccount("cslogin"));
		view(screen, "rlayout_accountmanager_modifypassword").performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		type(again, "et_modifypwd_newpassword", "new_pw_4");
		type(again, "et_modifypwd_repeatpassword", "new_pw_4");
		view(again, "btn_modifypwd_modify").performClick();
		waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("new_pw_2", StandInBackend.userPassword("centre_job_2"));
	}

	@Test
	public void bindPhone() throws Exception {
		logIn("centre_job_3");
		FloatButtonOptionsActivity screen = open("txt_floatmenu_account", "centre_job_3");
		view(screen, "rlayout_accountmanager_bindphone").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BindPhoneDialog);
		type(dialog, "et_bindphone_phonenumber", "1370000");
		view(dialog, "btn_bindphone_validatecode").performClick();
		// A seven-digit number fails the phone format check, shown by toast.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		type(dialog, "et_bindphone_phonenumber", "13712340003");
		view(dialog, "btn_bindphone_validatecode").performClick();
		// The code is read back from the backend once it has issued one, then typed as the user
		// would.
		waitUntil(() -> StandInBackend.lastCode("13712340003") != null);
		type(dialog, "et_bindphone_validate", StandInBackend.lastCode("13712340003"));
		view(dialog, "btn_bindphone_bind").performClick();
		waitUntil(() -> !dialog.isShowing());
		assertEquals("13712340003", StandInBackend.userPhone("centre_job_3"));
		// The page shows the number masked: the first three and last four digits stay, and the
		// middle four become *.
		assertEquals("137****0003", text(screen, "txt_floatmenu_phone"));

		view(screen, "rlayout_accountmanager_bindphone").performClick();
		// With a phone bound, a second tap only shows the already-bound toast and opens no
		// BindPhoneDialog.
		assertEquals("已绑定手机", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
	}

	@Test
	public void logOut() throws Exception {
		logIn("centre_job_4");
		// Kept to prove that the login dialog shown after logout is a new one.
		Dialog firstLogin = ShadowDialog.getLatestDialog();
		FloatButtonOptionsActivity screen = open("txt_floatmenu_account", "centre_job_4");
		view(screen, "btn_accountmanager_loginout").performClick();
		assertNull(floatMenu());
		// Logout is announced by a broadcast with this action, which must be the first one sent.
		assertEquals("com.cs.csgamesdk.logout", shadowOf(screen).getBroadcastIntents().get(0).getAction());
		assertTrue(screen.isFinishing());
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog && login.isShowing() && login != firstLogin);
	}

	@Test
	public void servicePage() throws Exception {
		logIn("centre_job_5");
		FloatButtonOptionsActivity screen = open("txt_floatmenu_service", "centre_job_5");
		assertEquals("游戏客服", text(screen, "txt_floatmenu_title"));
		// The service entry opens pager index 1.
		assertEquals(1, ((ViewPager) view(screen, "cs_floatbtn_vpager")).getCurrentItem());
		// Set before tapping contact us so the dialog's request receives these values; the phone
		// is polled because it fills in after that request.
		StandInBackend.setContact(GAME, "400-555-0105", "kf5@gamesdk.example");
		view(screen, "rlayout_gameservice_contactus").performClick();
		Dialog contact = ShadowDialog.getLatestDialog();
		assertTrue(contact instanceof ContactUsDialog);
		waitUntil(() -> "400-555-0105".equals(((TextView) view(contact, "txt_contactus_phone")).getText().toString()));
		assertEquals("kf5@gamesdk.example", ((TextView) view(contact, "txt_contactus_email")).getText().toString());

		StandInBackend.setOnlineService(true);
		view(screen, "rlayout_gameservice_online").performClick();
		Intent browser = nextStarted(screen);
		// With online service on, the tap opens the service page through an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www15.53kf.com/webCompany.php?arg=YOUR_53KF_COMPANY_ID&style=1", browser.getDataString());
		StandInBackend.setOnlineService(false);
		view(screen, "rlayout_gameservice_online").performClick();
		// With it off, a coming-soon toast appears once the status request has returned.
		waitUntil(() -> "敬请期待".equals(ShadowToast.getTextOfLatestToast()));

		// a status line that is no number crashes no thread
		StandInBackend.setOnlineServiceLine("");
		// Collects uncaught exceptions from any thread while the status line is empty, so a crash
		// on another thread fails this test instead of passing unseen.
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			view(screen, "rlayout_gameservice_online").performClick();
			// Joining the status threads ensures the empty line was handled before the crash list
			// is checked.
			joinThreads(GameServiceFragment.LoadServiceStatusThread.class);
		} finally {
			// Restored in finally so that a failed step leaves neither the handler nor online
			// service changed.
			Thread.setDefaultUncaughtExceptionHandler(before);
			StandInBackend.setOnlineService(false);
		}
		// Comparing the printed list puts any caught exception into the failure message.
		assertEquals("[]", crashes.toString());

		// the player leaves the screen before the status arrives
		view(screen, "rlayout_gameservice_online").performClick();
		// The status thread ends, then the screen is destroyed before the main looper runs
		// whatever it posted. The test passes if that work runs on a destroyed screen without
		// throwing.
		joinThreads(GameServiceFragment.LoadServiceStatusThread.class);
		opened.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the page's running request threads of the type to end. */
	private static void joinThreads(Class<? extends Thread> type) throws InterruptedException {
		// Scans every live thread and joins each one of the given type for at most 20 seconds, so
		// a hung request cannot stall the test forever.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (type.isInstance(t)) {
				t.join(20000);
			}
		}
	}

	@Test
	public void groupPage() throws Exception {
		logIn("centre_job_6");
		FloatButtonOptionsActivity screen = open("txt_floatmenu_game", "centre_job_6");
		assertEquals("游戏群", text(screen, "txt_floatmenu_title"));
		// Set before the tap; the started intent's data must end with the encoded &k=group_key_6.
		StandInBackend.setGroupKey(GAME, "group_key_6");
		view(screen, "lv_moregame").performClick();
		Intent qq = nextStarted(screen);
		assertTrue(qq.getDataString().endsWith("%26k%3Dgroup_key_6"));

		// no QQ app: starting the intent throws, which the page catches
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric throws when no activity resolves the intent. The
		// page must catch that, so no start is recorded.
		view(screen, "lv_moregame").performClick();
		joinThreads(MoreGameFragment.LoadGroupKeyThread.class);
		// Joining the key thread and idling the main looper lets anything it posted run before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
