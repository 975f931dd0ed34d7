/*
 * Follows one device through the three statistics reports the SDK sends: activation when the game
 * activity starts, enter after enterdata, and payment after paydata. Each step polls
 * StandInBackend for the record keyed by the device IMEI. It then checks that the backend found
 * the signature valid and the fields as expected. Before starting the next step it waits for the
 * SDK's saved flag for this one, so the reports run strictly in order.
 */
package com.cs.csgamesdk.sdk;

import static com.cs.csgamesdk.TestSupport.record;
import static com.cs.csgamesdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	@Test
	public void activationEnterAndPaymentReachTheBackendSigned() throws Exception {
		// Set on the application before any activity exists, so the activation record already
		// carries r19, and so do the later reports.
		StatisticsManager.getInstance().setReferer(RuntimeEnvironment.getApplication(), "r19");
		Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		String imei = DeviceManager.getInstance().getImei(game);
		// Reports are sent asynchronously, so the test polls until the backend holds the record
		// before reading it.
		waitUntil(() -> record("device_data", "device_imei", imei) != null);
		Map<String, String> active = record("device_data", "device_imei", imei);
		assertEquals("true", active.get("sign_ok"));
		// Fields joined with | so that a mismatch prints every value in one message.
		assertEquals("r19|1|3|ad", active.get("referer") + "|" + active.get("game") + "|" + active.get("platform")
				+ "|" + active.get("ad_param"));
		// Enter is sent only once the SDK has stored data_active as true, so it cannot overlap the
		// activation report.
		waitUntil(() -> (Boolean) SharedPreferenceUtil.getPreference(game, "data_active", false));

		CSGameSDK sdk = CSGameSDK.defaultSDK();
		// This server must appear in both the enter record and the payment record.
		sdk.SdkSetServerID(game, "s19");
		sdk.enterdata(game, new Entrydata("j19_user"));
		waitUntil(() -> record("enter_data", "device_imei", imei) != null);
		Map<String, String> enter = record("enter_data", "device_imei", imei);
		assertEquals("true", enter.get("sign_ok"));
		assertEquals("j19_user|s19|r19|1", enter.get("username") + "|" + enter.get("server") + "|"
				+ enter.get("referer") + "|" + enter.get("game"));
		// Payment likewise waits until the enter_data flag is stored.
		waitUntil(() -> (Boolean) SharedPreferenceUtil.getPreference(game, "enter_data", false));

		// In paydata's argument order: time, order id, pay way, money, coin and IP map to
		// pay_time, order_id, pay_way, pay_money, game_coin and pay_ip below.
		sdk.paydata(game, new Entrydata("j19_user"), "2024-01-02 03:04:05", "o19", "wxpay", "6", "60", "10.0.0.9");
		waitUntil(() -> record("payment", "device_imei", imei) != null);
		Map<String, String> pay = record("payment", "device_imei", imei);
		assertEquals("true", pay.get("sign_ok"));
		assertEquals("j19_user|o19|2024-01-02 03:04:05|wxpay|6|60|10.0.0.9|s19|1",
				pay.get("username") + "|" + pay.get("order_id") + "|" + pay.get("pay_time") + "|"
						+ pay.get("pay_way") + "|" + pay.get("pay_money") + "|" + pay.get("game_coin") + "|"
						+ pay.get("pay_ip") + "|" + pay.get("server") + "|" + pay.get("game"));
	}
}
