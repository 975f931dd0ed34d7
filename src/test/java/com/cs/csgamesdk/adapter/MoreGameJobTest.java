/*
 * Robolectric tests for the more-game download rows. setUp initialises the SDK, binds a real
 * DownloadService and opens FloatButtonOptionsActivity. Rows are built from JSON parsed as the
 * game's code parses it, and the tests check them against StandInBackend and FileService. One test
 * takes a row through download, pause, resume, install and open. One checks that a second
 * FileDownloader resumes from saved ranges. One checks how rows show states saved beforehand.
 */
package com.cs.csgamesdk.adapter;

import static com.cs.csgamesdk.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.download.FileDownloader;
import com.cs.csgamesdk.download.dao.FileService;
import com.cs.csgamesdk.download.service.DownloadService;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.GameInfo;
import com.cs.csgamesdk.http.work.FastJsonParserArray;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.FloatButtonOptionsActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.ButtonProgress;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;

/** More-game downloads: MoreGameAdapter rows over the DownloadService that FloatButtonOptionsActivity binds. */
@RunWith(RobolectricTestRunner.class)
public class MoreGameJobTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private FloatButtonOptionsActivity activity;
	private MoreGameAdapter adapter;

	@Before
	public void setUp() throws Exception {
		// This must come first: it starts StandInBackend, reports an online Wi-Fi network and
		// mounts external storage before anything uses them.
		TestSupport.prepare();
		GameParams params = new GameParams();
		params.setGameId("25");
		params.setReferer("ref25");
		CSGameSDK.defaultSDK().init(app, params);
		DownloadService service = Robolectric.setupService(DownloadService.class);
		// Robolectric does not start a service for bindService on its own; registering this
		// service's binder for its component makes the activity's bind receive this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(null));
		// setup() takes the activity through create, start and resume before any test builds rows
		// on activity.getService().
		activity = Robolectric.buildActivity(FloatButtonOptionsActivity.class,
				new Intent(app, FloatButtonOptionsActivity.class).putExtra("float_menu_index", 2)).setup().get();
	}

	/** Rows as the game's code gets them: JSON through FastJsonParserArray. */
	private void rows(String... urls) throws Exception {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < urls.length; i++) {
			// Example: rows(u, null) gives [{"name":"Game
			// 0","type":"RPG","alias":"g0","config":{"downLoadUrl":"u"}},{"name":"Game
			// 1",...,"config":{}}], so a null URL leaves that row with no download address.
			json.append(i > 0 ? "," : "").append("{\"name\":\"Game ").append(i).append("\",\"type\":\"RPG\",\"alias\":\"g")
					.append(i).append("\",\"config\":{")
					.append(urls[i] == null ? "" : "\"downLoadUrl\":\"" + urls[i] + "\"").append("}}");
		}
		List<GameInfo> list = new FastJsonParserArray<GameInfo>(GameInfo.class).parse(json.append("]").toString());
		adapter = new MoreGameAdapter(activity, list, activity.getService());
	}

	private static String url(String name) {
		return "http://s.gamesdk.example/games/" + name;
	}

	private <T extends View> T find(View row, String id) {
		return row.findViewById(ResourceUtil.getId(activity, id));
	}

	/** What the screen shows: the button's text is made when it draws. */
	private static String shown(ButtonProgress button) {
		button.draw(new Canvas(Bitmap.createBitmap(72, 32, Bitmap.Config.ARGB_8888)));
		return button.getText();
	}

	@Test
	public void downloadStopResumeInstallOpen() throws Exception {
		// A fresh name on each run keeps this URL apart from any earlier download record or file.
		String name = "j" + System.nanoTime() + ".apk";
		String url = url(name);
		rows(url);
		// Building the adapter in rows() starts DownloadService, which shows here as the next
		// started service.
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		FrameLayout parent = new FrameLayout(activity);
		View row = adapter.getView(0, null, parent);
		assertEquals("Game 0", ((TextView) find(row, "txt_moregame_name")).getText().toString());
		assertEquals("RPG", ((TextView) find(row, "txt_moregame_type")).getText().toString());
		ImageView icon = find(row, "img_moregame_icon");
		// The icon loads asynchronously, so the test polls until a decoded bitmap 16 pixels wide
		// is set.
		waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 16);
		ButtonProgress button = find(row, "btn_moregame_download");
		assertEquals("下载", shown(button));

		// The first click starts the download; the test waits for some progress, expects max to
		// equal the served file size and a label such as "37%".
		StandInBackend.holdGameFiles(true);
		button.performClick();
		waitUntil(() -> button.getProgress() > 0);
		assertEquals(StandInBackend.GAME_FILE_SIZE, button.getMax());
		assertTrue(shown(button).matches("\\d+%"));
		// A second click while running pauses the download, and the label turns to 继续.
		button.performClick();
		assertEquals("继续", shown(button));
		StandInBackend.holdGameFiles(false);
		FileService files = new FileService(activity);
		// 1002 is the saved state that rows show as 继续, as rowsShowTheSavedState also checks.
		waitUntil(() -> files.getDownLoadState(url) == 1002);

		// The record count is taken before the click, so the record this download produces is the
		// one at index before.
		int before = StandInBackend.records("download").size();
		button.performClick();
		waitUntil(() -> StandInBackend.records("download").size() > before);
		assertEquals("true", StandInBackend.records("download").get(before).get("sign_ok"));
		assertEquals("安装", shown(button));
		assertArrayEquals(StandInBackend.gameFile(name), Files.readAllBytes(new File(files.getSavePath(url)).toPath()));
		// Keys 0 to 2 hold the saved length of each part, and all three end at 100000 here.
		assertEquals("{0=100000, 1=100000, 2=100000}", files.getData(url).toString());
		// Finishing the download starts the installer: a VIEW intent with the APK MIME type
		// pointing at the saved file.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(files.getSavePath(url), install.getData().getPath());

		// The player installs it: the package manager now knows the archive's package.
		adapter.getView(0, row, parent);
		// Rebinding the row before the package is known still shows 安装.
		assertEquals("安装", shown(button));
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "com.example.game25";
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// Registering the archive's package and a launcher activity for it lets the adapter find
		// the game installed and offer 打开.
		pm.setPackageArchiveInfo(files.getSavePath(url), pkg);
		ComponentName main = new ComponentName(pkg.packageName, pkg.packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		adapter.getView(0, row, parent);
		assertEquals("打开", shown(button));
		// Clicking 打开 starts that package's launcher activity.
		button.performClick();
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void resumeContinuesFromTheSavedRanges() throws Exception {
		String name = "r" + System.nanoTime() + ".apk";
		File dir = CommonUtil.createDir("CSSDK2.0");
		FileDownloader first = new FileDownloader(activity, url(name), dir, 3);
		// The listener calls exit on the first progress report, so download returns with only part
		// of the file saved and state 1002.
		first.download((size, done) -> first.exit());
		FileService files = new FileService(activity);
		assertEquals(1002, files.getDownLoadState(url(name)));
		// Index 0 is the first part's saved length, which must lie strictly between 0 and the full
		// size.
		int saved = files.getDownloadLength(url(name))[0];
		assertTrue(saved > 0 && saved < StandInBackend.GAME_FILE_SIZE);

		List<Integer> reports = new ArrayList<>();
		// A new downloader on the same URL and directory picks up the saved ranges: its first
		// report already exceeds saved, and its last equals the full size.
		new FileDownloader(activity, url(name), dir, 3).download((size, done) -> reports.add(done));
		assertTrue(reports.get(0) > saved);
		assertEquals(StandInBackend.GAME_FILE_SIZE, (int) reports.get(reports.size() - 1));
		// 1003 is the state saved once the whole file is written.
		assertEquals(1003, files.getDownLoadState(url(name)));
		assertArrayEquals(StandInBackend.gameFile(name), Files.readAllBytes(new File(files.getSavePath(url(name))).toPath()));
	}

	@Test
	public void rowsShowTheSavedState() throws Exception {
		String[] names = { "s" + System.nanoTime(), "p" + System.nanoTime(), "d" + System.nanoTime() };
		// The fourth row gets a null URL and so has no downLoadUrl.
		rows(url(names[0]), url(names[1]), url(names[2]), null);
		FileService files = new FileService(activity);
		files.saveFile(url(names[1]), 1002, 1000, "/sdcard/a.apk");
		files.update(url(names[1]), 0, 100);
		files.update(url(names[1]), 1, 50);
		// Part 0 is updated twice and keeps only its last value, so the paused row shows 120 + 50
		// = 170 of the saved 1000.
		files.update(url(names[1]), 0, 120);
		files.saveFile(url(names[2]), 1004, 1000, "/sdcard/b.apk");
		// State 1004 with part 2 at 250 of 1000 shows as "25%".
		files.update(url(names[2]), 2, 250);
		FrameLayout parent = new FrameLayout(activity);
		ButtonProgress none = find(adapter.getView(0, null, parent), "btn_moregame_download");
		ButtonProgress paused = find(adapter.getView(1, null, parent), "btn_moregame_download");
		ButtonProgress running = find(adapter.getView(2, null, parent), "btn_moregame_download");
		assertEquals("下载", shown(none));
		assertEquals("继续", shown(paused));
		assertEquals(170, paused.getProgress());
		assertEquals(1000, paused.getMax());
		assertEquals("25%", shown(running));
		ButtonProgress noUrl = find(adapter.getView(3, null, parent), "btn_moregame_download");
		// With no download address, the click shows a toast instead of starting a download.
		noUrl.performClick();
		assertEquals("下载地址不存在", ShadowToast.getTextOfLatestToast());
	}
}
