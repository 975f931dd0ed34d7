/*
 * Gives the user two customer-service entries. The contact entry opens a ContactUsDialog. The
 * online entry starts a worker thread that fetches a status line over HTTP, parses it as an
 * integer and posts it to a Handler, which runs on the main thread. That Handler opens a fixed web
 * page in the browser for status 1 and shows a toast otherwise. The click handler must assign
 * mStatusHandler before starting the thread, because the thread reads that field to deliver its
 * result.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.ContactUsDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 游戏客服
 */
public class GameServiceFragment extends BaseFragment {

	private long lastClickTime;
	private RelativeLayout mRlayoutContactUs;
	private RelativeLayout mRlayoutOnline;

	/**
	 * Built with no Looper argument in onClick, so it binds to the UI thread; the worker thread
	 * uses it to get the status back onto that thread.
	 */
	private Handler mStatusHandler;
	
	@Override
	protected void loadViewLayout() {
		setContentView("cs_fragment_gameservice");
	}

	@Override
	protected void findViewById() {
		mRlayoutContactUs = (RelativeLayout) findViewById("rlayout_gameservice_contactus");
		mRlayoutOnline = (RelativeLayout) findViewById("rlayout_gameservice_online");
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		mRlayoutContactUs.setOnClickListener(this);
		mRlayoutOnline.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {

	}

	@Override
	public void onClick(View v) {
		// View ids are resolved from their resource names at run time and compared, so the names
		// must match the ids in the layout.
		if (v.getId() == ResourceUtil.getId(getActivity(),
				"rlayout_gameservice_contactus")) {
			ContactUsDialog contact = new ContactUsDialog(getActivity());
			contact.show();
		} else if (v.getId() == ResourceUtil.getId(getActivity(),
				"rlayout_gameservice_online")) {
			//定义处理
			mStatusHandler = new StatusHandler();
			// The handler is assigned on the line above before this thread starts, since run()
			// calls obtainMessage on it; each click creates a fresh handler and thread.
			Thread t = new LoadServiceStatusThread();               //开启线程
			t.start();
		}
	}
	
	/**
	 * Does the blocking HTTP call off the main thread and reports back only through
	 * mStatusHandler.
	 */
	class LoadServiceStatusThread extends Thread{
		@Override
		public void run(){
			HttpClient httpclient = null;
			HttpGet request = null;
			HttpResponse response = null;
			try {
				httpclient = new DefaultHttpClient();
				String url = "http://s.game-portal.example/api/qq_group.php?game=kefu";
				request = new HttpGet(url); 
				response = httpclient.execute(request);
				
				// Only a 200 reply produces a message; any other status, and every caught
				// exception, sends nothing, so the user sees no response to the click.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					// Only the first line of the body is used: a body of "1" gives i = 1 and opens
					// the page, and "0" gives the toast. An empty body makes readLine return null,
					// and parseInt then throws NumberFormatException, which the catch below
					// swallows.
					String status = br.readLine();
					int i = Integer.parseInt(status);
					L.e("在线客服状态码", status);
					//将要传递的值放到message中
					Message msg = mStatusHandler.obtainMessage();
					// The parsed status travels in msg.what rather than in obj, so no boxing or
					// cast is needed on the receiving side.
					msg.what=i;
					mStatusHandler.sendMessage(msg);
			    }
			
			} catch (ClientProtocolException e) {
			    e.printStackTrace();
			  
			} 
			catch (IllegalStateException e) {
			    e.printStackTrace();
			}
			catch (NumberFormatException e) {
			    e.printStackTrace();
			}
			catch (IOException e) {
			    e.printStackTrace();
			} 
			finally {
				// Runs on success and on every caught failure, releasing the client's connections
				// each time.
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
		}
	}
	
	//处理信息
	class StatusHandler extends Handler{
		@Override
		public void handleMessage(Message msg){
			// The reply can arrive after the fragment has left its activity; without this check
			// the Toast and startActivity calls would have no context.
			if (getActivity() == null) {
				return;
			}
			// Exactly 1 means available; any other integer, including negative values, falls
			// through to the toast.
			if(msg.what==1)
			{
				Uri uri = Uri.parse("http://www15.53kf.com/webCompany.php?arg=YOUR_53KF_COMPANY_ID&style=1");
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				// Marks the intent as browsable so that only activities that accept links opened
				// from a browser handle it.
				browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				startActivity(browserIntent);
			}else
			{
				Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			}
				
		}
	}
}
