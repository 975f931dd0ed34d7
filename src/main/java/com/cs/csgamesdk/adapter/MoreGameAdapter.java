/*
 * Binds a list of GameInfo entries to rows showing an icon, name, type and a progress button that
 * downloads, installs and launches each game's package. getView reads each row's stored state from
 * FileService to pick the button label and progress. It hooks a DownloadProgress listener into the
 * shared DownloadService only while that URL is downloading. The button label is the shared state:
 * DownloadClickListener branches on it, and DownloadProgress rewrites it when a download
 * completes. A finished download starts installation and sends a statistics request signed with an
 * MD5 digest.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.download.DownloadProgressListener;
import com.cs.csgamesdk.download.FileDownloader;
import com.cs.csgamesdk.download.dao.FileService;
import com.cs.csgamesdk.download.service.DownloadService;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.response.GameInfo;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.imageloader.ImageLoader;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.ButtonProgress;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class MoreGameAdapter extends ArrayAdapter<GameInfo> {
	/**
	 * Prefix for icon URLs; each row appends its game alias plus ".png".
	 */
	public final static String ICON_URL_HEAD = "http://static.example/images/2014/game/icon-big/";
	private ImageLoader mLoader;
	private FileService mFileService;
	/**
	 * Supplied by the caller; only the download branch of a click checks it for null, other paths
	 * use it directly.
	 */
	private DownloadService mDownloadService;

	public MoreGameAdapter(Context context, List<GameInfo> objects,
			DownloadService downloadService) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0, objects);
		mLoader = new ImageLoader(context);
		mFileService = new FileService(context);
		mDownloadService = downloadService;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once and their children cached in a ViewHolder kept as the view tag,
		// so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(),
							"cs_adapter_more_game"), parent, false);
			holder.icon = (ImageView) convertView.findViewById(ResourceUtil
					.getId(getContext(), "img_moregame_icon"));
			holder.name = (TextView) convertView.findViewById(ResourceUtil
					.getId(getContext(), "txt_moregame_name"));
			holder.type = (TextView) convertView.findViewById(ResourceUtil
					.getId(getContext(), "txt_moregame_type"));
			holder.download = (ButtonProgress) convertView
					.findViewById(ResourceUtil.getId(getContext(),
							"btn_moregame_download"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// URL the recycled view was previously bound to
		String uniqueUrl = (String) holder.download.getTag();
		GameInfo gameInfo = getItem(position);
		if (gameInfo != null) {
			holder.name.setText(gameInfo.getName());
			holder.type.setText(gameInfo.getType());

			String downLoadUrl = gameInfo.getConfig().getDownLoadUrl();
			String url = ICON_URL_HEAD.concat(gameInfo.getAlias()).concat(
					".png");
			mLoader.displayImage(url, holder.icon);
			// Storing this URL on the button lets the next rebinding of this view find and
			// unregister its listener.
			holder.download.setTag(downLoadUrl);
			// State comes from FileService records, so rows show downloads started earlier even
			// after the list is rebuilt.
			int downloadStatus = mFileService.getDownLoadState(downLoadUrl);
			switch (downloadStatus) {
			// -1 is shown as not started: the button is reset to the download label, and any
			// listener left from the view's previous URL is dropped so it no longer moves this
			// button.
			case -1:
				mDownloadService.removeDownloadProgressListener(uniqueUrl);
				holder.download.reset();
				holder.download.setText("下载");

				break;
			case FileDownloader.STATE_PAUSE:
				mDownloadService.removeDownloadProgressListener(uniqueUrl);
				// Lengths come as {downloaded, total}; e.g. {512, 2048} sets max 2048 and progress
				// 512, a quarter full.
				int[] sizes = mFileService.getDownloadLength(downLoadUrl);
				holder.download.setMax(sizes[1]);
				holder.download.setProgress(sizes[0]);
				holder.download.setText("继续");
				break;
			case FileDownloader.STATE_DOWNLOADING:
				holder.download.showPercentage();
				int[] downloadingSizes = mFileService.getDownloadLength(downLoadUrl);
				holder.download.setMax(downloadingSizes[1]);
				holder.download.setProgress(downloadingSizes[0]);
				// Removing the old URL's listener before registering the new one leaves one
				// listener on this button; when both URLs match, the old listener is replaced by a
				// fresh one bound to this holder.
				mDownloadService.removeDownloadProgressListener(uniqueUrl);
				mDownloadService.setDownloadProgressListener(downLoadUrl,
						new DownloadProgress(holder.download, downLoadUrl));
				break;
			case FileDownloader.STATE_FINISH:
				mDownloadService.removeDownloadProgressListener(uniqueUrl);
				holder.download.reset();
				holder.download.setProgressColor(Color.parseColor("#00ff66"));
				// The package name is read from the saved file so the label can show open when
				// that package is already installed, and install otherwise.
				String packageName = CommonUtil.getApkPackageName(
						getContext(),
						(mFileService.getSavePath(downLoadUrl)));
				boolean isInstall = CommonUtil.isInstallApk(getContext(),
						packageName);
				holder.download.setText(isInstall ? "打开" : "安装");

				break;
			}

			// A new listener is attached on every bind, so clicks act on this row's URL, not the
			// one the recycled view showed last.
			holder.download.setOnClickListener(new DownloadClickListener(
					downLoadUrl, holder.download));
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView type;
		public ButtonProgress download;
	}

	/**
	 * Progress callback bound to one button and URL. It moves the bar and, once the downloaded
	 * size equals the file size, switches the label to install, starts installation and sends the
	 * statistics request.
	 */
	private class DownloadProgress implements DownloadProgressListener {
		private ButtonProgress progress;
		private String downloadUrl;

		public DownloadProgress(ButtonProgress progress,
				String downloadUrl) {
			this.progress = progress;
			this.downloadUrl = downloadUrl;
		}

		@Override
		public void onDownloadSize(int fileSize, int downloadSize) {
			progress.setMax(fileSize);
			progress.setProgress(downloadSize);
			if (fileSize == downloadSize) {
				progress.setText("安装");
				progress.setProgressColor(Color.parseColor("#00ff66"));
				installApk(downloadUrl);
				downloadStatistics();
			}
		}
	}

	/**
	 * Chooses the action from the button's current text, so labels set in getView and
	 * DownloadProgress must match these literals exactly.
	 */
	private class DownloadClickListener implements View.OnClickListener {
		private String downloadUrl;
		private ButtonProgress progress;

		public DownloadClickListener(String downLoadUrl, ButtonProgress progress) {
			this.downloadUrl = downLoadUrl;
			this.progress = progress;
		}

		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(downloadUrl)) {
				CommonUtil.showMessage(getContext(), "下载地址不存在");
				return;
			}
			String text = progress.getText();
			if (text.equals("下载") || text.equals("继续")) {
				progress.showPercentage();
				// One listener is registered under the URL so getView can later remove or replace
				// it, and a second instance is handed to the download call itself.
				if (mDownloadService != null) {
					mDownloadService.setDownloadProgressListener(
							downloadUrl,
							new DownloadProgress(progress, downloadUrl));
					mDownloadService.download(downloadUrl,
							new DownloadProgress(progress, downloadUrl), null);
				}
			} else if (text.equals("安装")) {
				installApk(downloadUrl);
			} else if (text.equals("打开")) {
				String saveUrl = mFileService.getSavePath(downloadUrl);
				String packageName = CommonUtil.getApkPackageName(
						getContext(), saveUrl);
				CommonUtil.launchIntentFromPackageName(getContext(),
						packageName);
			} else {
				// Any other label is taken as a running download: it is stopped, its listener
				// removed, and the label set to resume so the next click restarts it.
				mDownloadService.stopDownload(downloadUrl);
				mDownloadService.removeDownloadProgressListener(
						downloadUrl);
				progress.setText("继续");
			}
		}
	}

	/**
	 * Looks up the saved file path for the URL and starts installation; nothing happens when no
	 * path is recorded.
	 */
	private void installApk(String downloadUrl) {
		String path = mFileService.getSavePath(downloadUrl);
		if (path != null) {
			CommonUtil.installApk(getContext(), path);
		}
	}

	/**
	 * Reports a download to the statistics endpoint. The application context must be a
	 * CSApplication, or the cast throws. The sign parameter is the MD5 of referer, game id, IMEI
	 * and key concatenated in that order, letting the server check the other fields.
	 */
	public void downloadStatistics() {
		// 下载统计
		GameParams gameParams = ((CSApplication) getContext()
				.getApplicationContext()).getGameParams();
		String referer = gameParams.getReferer();
		String gameId = gameParams.getGameId();
		String imei = DeviceManager.getInstance().getImei(getContext());
		String skey = "YOUR_SIGN_KEY";

		RequestParams params = new RequestParams();
		params.put("do", "download");
		params.put("referer", referer);
		params.put("imei", imei);
		params.put("game_id", gameId);
		params.put("type", "2");
		params.put("sign",
				MD5.getMD5(referer + gameId + imei + skey));

		// Both callbacks are empty: the result of the report is ignored, and a failure does not
		// affect the UI.
		JHttpClient.get(Constant.DWONLOAD_STATISTICS, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
}
