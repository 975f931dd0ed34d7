/*
 * Checks the two ways an order reaches the billing page: CSGameSDK.pay, which shows a PayDialog
 * whose WebView posts the order, and PayActivity, which loads the page with the order taken from
 * its intent extras. Robolectric's WebView does not send a post, so PostingWebView keeps the
 * post's target and body in static fields. The open helper then replays that request over HTTP, so
 * StandInBackend records an order. Each test reads that order back by user name. The server ID is
 * set before pay because the posted order is expected to carry it.
 */
package com.cs.csgamesdk.sdk;

import static com.cs.csgamesdk.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.entity.PayInfo;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.widget.PayActivity;
import com.cs.csgamesdk.widget.PayDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayJobTest.PostingWebView.class)
public class PayJobTest {

	/** Records WebView.postUrl, which Robolectric's WebView drops. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static so the test method can read what the dialog's WebView shadow stored. Each postUrl
		 * call overwrites the previous values.
		 */
		static String url;
		static byte[] data;

		/**
		 * Stands in for WebView.postUrl under Robolectric: it only keeps its two arguments and
		 * loads nothing.
		 */
		@Implementation
		protected void postUrl(String u, byte[] d) {
			url = u;
			data = d;
		}
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	@Test
	public void payPostsTheOrderToTheBillingPage() throws Exception {
		// setup creates, starts and resumes the game activity before the SDK is called on it.
		Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The order's server field must later read s18, so the server is set before pay.
		CSGameSDK.defaultSDK().SdkSetServerID(game, "s18");
		PayInfo info = new PayInfo();
		info.setGame("g18");
		info.setUsername("j18_user");
		info.setAmount("6");
		info.setExtraInfo("role 7");
		// pay shows a PayDialog; that dialog's WebView post lands in PostingWebView instead of
		// going out.
		CSGameSDK.defaultSDK().pay(game, info);
		assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
		// Replays the captured body as a form POST so the backend records the order, then looks it
		// up under the username set above.
		Map<String, String> order = open(PostingWebView.url, PostingWebView.data, "j18_user");
		assertEquals("https://s.gamesdk.example/pay.php", PostingWebView.url);
		assertEquals("g18", order.get("game"));
		assertEquals("6", order.get("amount"));
		assertEquals("role 7", order.get("extra_info"));
		// uni is expected to be the device IMEI exactly as DeviceManager reports it for this
		// activity.
		assertEquals(DeviceManager.getInstance().getImei(game), order.get("uni"));
		// PayInfo sets no game id here, yet the order must carry 1.
		assertEquals("1", order.get("game_id"));
		assertEquals("s18", order.get("server"));
		// A newly placed order is expected to start as unpaid.
		assertEquals("unpaid", order.get("status"));
	}

	@Test
	public void payActivityLoadsThePayPageWithItsExtras() throws Exception {
		// Extras use the names PayActivity reads; total_fee must come out as the order's amount,
		// as checked below.
		Intent intent = new Intent().putExtra("game", "g18b").putExtra("userName", "j18_b")
				.putExtra("total_fee", "30").putExtra("server", "s2").putExtra("extra_info", "x")
				.putExtra("gameID", "1");
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// getLastLoadedUrl reports loadUrl calls, so this page is fetched by GET with the order in
		// its query.
		String url = shadowOf((WebView) view(pay, "jq_yibaopay_webview")).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://s.gamesite.example/pay.php?"));
		// A null body makes open send a plain GET of the loaded URL.
		Map<String, String> order = open(url, null, "j18_b");
		assertEquals("g18b", order.get("game"));
		assertEquals("30", order.get("amount"));
		assertEquals("s2", order.get("server"));
		assertEquals("x", order.get("extra_info"));
		assertEquals("unpaid", order.get("status"));
	}

	/** The WebView's part: loads (or posts to) the page, then gives the stand-in's order of the user. */
	private static Map<String, String> open(String url, byte[] post, String user) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// A non-null body turns the request into a form POST, as WebView.postUrl sends; null
		// leaves it a GET.
		if (post != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body has to be written before getResponseCode, which completes the request.
			c.getOutputStream().write(post);
		}
		// Any status other than 200 fails the test before the order list is read.
		assertEquals(200, c.getResponseCode());
		Map<String, String> found = null;
		// Scans every recorded order; a later match overwrites an earlier one, so the last order
		// of that user in the list is returned, or null when none matches.
		for (Map<String, String> o : StandInBackend.orders()) {
			if (user.equals(o.get("username"))) {
				found = o;
			}
		}
		return found;
	}
}
