/*
 * Opens a group-join link for the current game. Clicking the entry creates a Handler on the UI
 * thread and starts a worker thread. That thread sends an HTTP GET keyed by the game id from the
 * application's GameParams and passes the first line of the reply to the Handler. The Handler
 * appends that key to a fixed app URI and starts an activity for it, ignoring any failure.
 * mGameParams must already be set by processLogic when a click occurs, because the worker thread
 * reads it.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;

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
 * 更多游戏
 */
public class MoreGameFragment extends BaseFragment {

	private RelativeLayout mRlayoutGroup;
	
	/**
	 * Taken from the application object in processLogic and read by the worker thread to build the
	 * request.
	 */
	private GameParams mGameParams;
	
	private Handler mGroupKeyHandler;
	
	@Override
	protected void loadViewLayout() {
		setContentView("cs_fragment_more_game");
	}

	@Override
	protected void findViewById() {
		mRlayoutGroup = (RelativeLayout) findViewById("lv_moregame");
	}

	@Override
	protected void processLogic() {
		// Assumes the application context is a CSApplication, since the cast would fail for any
		// other class.
		mGameParams = ((CSApplication) (getActivity().getApplicationContext())).getGameParams();
	}
	
	public void HttpGetData(){
		
	}

	@Override
	protected void setListener() {
		mRlayoutGroup.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {

	}

	@Override
	public void onClick(View v) {
		 if (v.getId() == ResourceUtil.getId(getActivity(),
				"lv_moregame")) {
			// Assigned before the thread starts because run() posts through this field; a new
			// handler and thread are made on each click.
			mGroupKeyHandler = new GroupKeyHandler();
			Thread t = new LoadGroupKeyThread();               //开启线程
			t.start();
		}
	}
	
	class LoadGroupKeyThread extends Thread{
		@Override
		public void run(){
			HttpClient httpclient = null;
			HttpGet request = null;
			HttpResponse response = null;
			try {
				httpclient = new DefaultHttpClient();
				// The game id is concatenated unencoded, for example game "abc" gives
				// "...?game=abc", and it is also sent as a "game" header.
				String uri = "http://s.game-portal.example/api/qq_group.php?game="+mGameParams.getGame();
				request = new HttpGet(uri); 
				request.addHeader("game", mGameParams.getGame());
				
				response = httpclient.execute(request);
				// Non-200 replies and all caught exceptions send no message, so nothing visible
				// happens.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					// 返回内容为QQ群的群key
					String key = br.readLine();
					L.e("qq群key", key);
					Message msg = mGroupKeyHandler.obtainMessage();
					// The raw first line of the body is passed as-is in obj; the handler casts it
					// back to a String.
					msg.obj = key;
					mGroupKeyHandler.sendMessage(msg);
			    }
			
			} catch (ClientProtocolException e) {
			    e.printStackTrace();
			  
			} 
			catch (IllegalStateException e) {
			    e.printStackTrace();
			}
			 catch (IOException e) {
			    e.printStackTrace();
			} 
			finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
		}
	}
	
	class GroupKeyHandler extends Handler{
		//接收消息的处理方法 
		@Override
		public void handleMessage(Message msg){
			String key =(String)msg.obj;
			Intent intent = new Intent();
			// The key is appended unencoded to the end of the already-encoded url parameter, so it
			// should contain only URL-safe characters.
			Uri uri=Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+key);
			intent.setData(uri);
			// NEW_TASK lets the target app open in its own task rather than on top of this
			// activity's stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Any exception, such as no installed app handling the scheme, is swallowed, so the
			// click then does nothing.
			try {  
		    	startActivity(intent);
		    }catch (Exception e) { 	
		     }
		}
	}
}
