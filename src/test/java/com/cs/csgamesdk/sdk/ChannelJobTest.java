/*
 * Checks where the referer and ad parameter come from. Fallback values are used first, then values
 * stored through StatisticsManager, then a channel entry inside the APK. The channel entry
 * replaces the stored referer but not the stored ad parameter. Each start of AppActivity rebuilds
 * GameParams, which the test reads back from CSApplication. It also checks that setMoreGame stores
 * its flag under "moreGame".
 */
package com.cs.csgamesdk.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	/** The SDK keeps a found channel for the JVM (one APK on a device): other tests get none. */
	@After
	public void forgetChannel() {
		CSGameSDK.defaultSDK().channelEntry = null;
		CSGameSDK.defaultSDK().channel = null;
	}

	@Test
	public void refererFromTheApkChannelElsePreferencesElseManifest() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Before anything is stored and with no channel entry, these fallback values are returned.
		assertEquals("93771233", StatisticsManager.getReferer(app));
		assertEquals("ad", StatisticsManager.getAdParam(app));
		StatisticsManager.getInstance().setReferer(app, "r23");
		StatisticsManager.getInstance().setAdParam(app, "ad23");
		// Starting AppActivity runs its onCreate, which builds GameParams from the stored values.
		Robolectric.buildActivity(AppActivity.class).setup();
		GameParams params = ((CSApplication) app).getGameParams();
		assertEquals("r23|ad23", params.getReferer() + "|" + params.getAd_param());

		File apk = File.createTempFile("game", ".apk");
		apk.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		// An empty entry named META-INF/mtchannel_ch_23 is enough: once sourceDir points at this
		// archive, the part after "mtchannel_", ch_23, becomes the referer.
		zip.putNextEntry(new ZipEntry("META-INF/mtchannel_ch_23"));
		zip.close();
		app.getApplicationInfo().sourceDir = apk.getPath();
		Robolectric.buildActivity(AppActivity.class).setup();
		params = ((CSApplication) app).getGameParams();
		// The ad parameter still comes from preferences, so it stays ad23.
		assertEquals("ch_23|ad23", params.getReferer() + "|" + params.getAd_param());

		CSGameSDK.defaultSDK().setMoreGame(app, true);
		assertEquals(true, SharedPreferenceUtil.getPreference(app, "moreGame", false));
	}
}
