/*
 * Tests the float button shown after login: how it tucks at a screen edge, which side its menu
 * opens to, which page each menu entry starts, and hiding it through CloseFloatMenuDialog. It also
 * checks CSGameSDK.logout, the FloatMenuItem icon menu, and that GameService posts its parameters
 * to the customer service page. drag sends a down, a move and an up event and idles the main
 * looper after each one. tuck advances the looper clock by 3 seconds so delayed edge moves run.
 */
package com.cs.csgamesdk.widget;

import static com.cs.csgamesdk.TestSupport.floatMenu;
import static com.cs.csgamesdk.TestSupport.logIn;
import static com.cs.csgamesdk.TestSupport.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.FloatButtonOptionsActivity;
import com.cs.csgamesdk.util.Constant;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Float button, SDK logout, GameService and FloatMenuItem. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuJobTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	/** A drag as the finger makes it, the screen drawn between the events. */
	private static void drag(View v, float fromX, float toX) {
		// All three events share one timestamp.
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_UP, 1 } }) {
			// Down at fromX, y 10; move and up at toX, y 110. The drag therefore goes 100 pixels
			// down and toX - fromX across.
			MotionEvent e = MotionEvent.obtain(t, t, step[0], step[1] == 0 ? fromX : toX, step[1] == 0 ? 10 : 110, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
			// Idling after each event lets updates posted by the button run before the next event.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void tuck() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
	}

	private PopupWindow tap(FloatMenu button) {
		button.performClick();
		return shadowOf(app).getLatestPopupWindow();
	}

	/** The page index of the FloatButtonOptionsActivity that a click started. */
	private int pageOpenedBy(View entry) {
		entry.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(FloatButtonOptionsActivity.class.getName(), intent.getComponent().getClassName());
		// -1 when the intent has no page index, which then fails the equality checks.
		return intent.getIntExtra("float_menu_index", -1);
	}

	/** Taps hide, then the dialog's button; true when the button is still shown. */
	private boolean hide(View hideEntry, String button) {
		// Cancel must keep the button and positive must remove it; either way the dialog has to
		// close.
		hideEntry.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CloseFloatMenuDialog);
		view(dialog, button).performClick();
		assertFalse(dialog.isShowing());
		return floatMenu() != null;
	}

	@Test
	public void floatButtonMenuDragAndHide() throws Exception {
		logIn("float_job_1");
		FloatMenu button = floatMenu();
		int screen = app.getResources().getDisplayMetrics().widthPixels;
		tuck();
		// After the wait, the button sits partly off the left edge.
		assertTrue(button.getParams().x < 0);

		NewFloatMenuItem menu = (NewFloatMenuItem) tap(button);
		// A button on the left edge gets a menu with direction LEFT.
		assertEquals(NewFloatMenuItem.LEFT, menu.mDirection);
		// The account, service and game entries start pages 0, 1 and 2.
		assertEquals(0, pageOpenedBy(menu.findViewById("txt_floatmenu_account")));
		assertEquals(1, pageOpenedBy(menu.findViewById("txt_floatmenu_service")));
		assertEquals(2, pageOpenedBy(menu.findViewById("txt_floatmenu_game")));
		assertTrue(hide(menu.findViewById("txt_floatmenu_hide"), "btn_closefloatmenu_cancel"));

		int tuckedX = button.getParams().x;
		drag(button, 10, screen * 3 / 4);
		// The button follows the finger from its tucked x by toX - fromX. On a 480-pixel screen
		// that is tuckedX + 350. y ends at 100, the drag's 100-pixel drop.
		assertEquals(tuckedX + screen * 3 / 4 - 10, button.getParams().x);
		assertEquals(100, button.getParams().y);
		tuck();
		// Released past the middle, it tucks beyond the right edge instead.
		assertTrue(button.getParams().x > screen - button.getWidth());
		menu = (NewFloatMenuItem) tap(button);
		assertEquals(NewFloatMenuItem.RIGHT, menu.mDirection);

		// Dragged from near the right edge to a quarter of the width, it tucks back on the left.
		drag(button, screen - 5, screen / 4);
		tuck();
		assertTrue(button.getParams().x < 0);
		// menu still holds the menu opened on the right side; its hide entry with positive removes
		// the button.
		assertFalse(hide(menu.findViewById("txt_floatmenu_hide"), "btn_closefloatmenu_positive"));
	}

	@Test
	public void floatMenuItemIconsOpenThePages() throws Exception {
		logIn("float_job_2");
		// Built directly with direction LEFT and 400. Its icons have ids 0 to 2 for the pages,
		// plus HIDE_ICON.
		FloatMenuItem menu = new FloatMenuItem(floatMenu().getContext(), FloatMenuItem.LEFT, 400);
		ViewGroup icons = (ViewGroup) menu.getContentView();
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pageOpenedBy(icons.findViewById(page)));
		}
		assertTrue(hide(icons.findViewById(FloatMenuItem.HIDE_ICON), "btn_closefloatmenu_cancel"));
		// Hiding twice: cancel keeps the button, then positive removes it.
		assertFalse(hide(icons.findViewById(FloatMenuItem.HIDE_ICON), "btn_closefloatmenu_positive"));
	}

	@Test
	public void sdkLogout() throws Exception {
		AppActivity activity = logIn("float_job_3");
		final int[] calls = new int[1];
		// Two calls: each runs the callback once and adds one logout broadcast, even though the
		// button is already gone after the first.
		for (int i = 1; i <= 2; i++) {
			CSGameSDK.defaultSDK().logout(activity, () -> calls[0]++);
			assertEquals(i, calls[0]);
			assertNull(floatMenu());
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			assertEquals(i, sent.size());
			assertEquals("com.cs.csgamesdk.logout", sent.get(i - 1).getAction());
		}
	}

	/** Keeps what a WebView was asked to post: Robolectric's WebView records no postUrl. */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		/**
		 * Static so the test reads what the dialog's WebView shadow stored.
		 */
		static String url;
		static byte[] body;

		@Implementation
		protected void postUrl(String url, byte[] body) {
			PostRecordingWebView.url = url;
			PostRecordingWebView.body = body;
		}
	}

	@Test
	@Config(shadows = PostRecordingWebView.class)
	public void gameServicePostsItsParameters() throws Exception {
		AppActivity activity = logIn("float_job_4");
		RequestParams params = new RequestParams();
		params.put("username", "float_job_4");
		params.put("game_id", "1");
		GameService dialog = new GameService(activity, params);
		dialog.show();
		// The dialog must post to Constant.CUSTOMER_SERVICE, with exactly the params' query string
		// as the UTF-8 body.
		assertEquals(Constant.CUSTOMER_SERVICE, PostRecordingWebView.url);
		assertEquals(params.getParamString(), new String(PostRecordingWebView.body, StandardCharsets.UTF_8));
		// The close view dismisses the dialog.
		view(dialog, "txt_pay_close").performClick();
		assertFalse(dialog.isShowing());
	}
}
