/*
 * Full-screen dialog that fetches a contact phone and email for the current game and fills the two
 * fields when the server reports success. The request starts from processLogic during onCreate. A
 * failed request or a non-success status leaves the fields with their layout text.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.response.GameServiceResponse;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;

import org.apache.http.Header;

public class ContactUsDialog extends BaseDialog {

	private TextView mTxtPhone;
	private TextView mTxtEmail;
	private ImageView mImgBack;

	private GameParams mGameParams;
	
	public ContactUsDialog(Context context) {
		super(context, true);
	}

	/**
	 * Does nothing, because the back image gets its own listener in setListener and this dialog
	 * registers itself on no view.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void findViewById() {
		mImgBack = (ImageView) findViewById("img_contactus_back");
		mTxtPhone = (TextView) findViewById("txt_contactus_phone");
		mTxtEmail = (TextView) findViewById("txt_contactus_email");
	}

	@Override
	protected void processLogic() {
		// Assumes the application object is a CSApplication; game_id is sent only when game params
		// are available.
		GameParams gameParams = ((CSApplication)getContext().getApplicationContext()).getGameParams();
		RequestParams params = new RequestParams();
		params.put("do", "kf");
		if (gameParams != null) {
			params.put("game_id", gameParams.getGameId());
		}
		L.e("进入游戏服","http://s.sdk-host.example/api/app.php?"+params.getParamString());
		// Only onSuccess acts; the start, finish and failure callbacks are empty, so no progress
		// or error is shown.
		JHttpClient.get(getContext(), Constant.GAME_SERVICE, params, GameServiceResponse.class,new DataCallback<GameServiceResponse>() {

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,GameServiceResponse data) {
				if (data.getStatus().equals(Constant.SUCCESS)) {
					mTxtPhone.setText(data.getPhone());
					mTxtEmail.setText(data.getEmail());
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Exception exception) {
				
			}
		});
		
	}

	@Override
	protected void setListener() {
		mImgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_contactus");
	}

}
