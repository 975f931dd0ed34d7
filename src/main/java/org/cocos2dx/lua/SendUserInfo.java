/*
 * Reports a player's server choice to CSGameSDK from a JSON string, doing the parsing and SDK
 * calls on the activity's UI thread. Only a sub_type of 1 triggers the calls.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.sdk.CSGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler {
	@Override
	public String handle(AppInterface app, String fun, final String arg, final String key) throws Exception {
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("java=start======", "SendUserInfo");
				try {
					JSONObject _json_obj = new JSONObject(arg);
					Log.e("SendUserInfo_json_obj==", _json_obj.toString());
					// Every key is required: getString throws JSONException when one is missing,
					// so the catch below prints it and no SDK call is made.
					String server_id = _json_obj.getString("server_id");
					String server_name = _json_obj.getString("server_name");
					String role_name = _json_obj.getString("role_name");
					String role_id = _json_obj.getString("role_id");
					String user_level = _json_obj.getString("user_level");
					String vip_level = _json_obj.getString("vip_level");
					String party_name = _json_obj.getString("party_name");
					String gold = _json_obj.getString("gold");
					String sub_type = _json_obj.getString("sub_type");
					// A non-numeric sub_type throws NumberFormatException, which the JSONException
					// catch does not handle.
					int type = Integer.parseInt(sub_type);
					if (type == 1) {
						Log.e("==enterdata==", type + "");
						// 根据用户的区服ID，调用SdkSetServerID方法，告知游戏用户所选的区服
						CSGameSDK.defaultSDK().SdkSetServerID(AppInterface.getActivity(), server_id);
						// 用户选择服务器后调用此方法
						CSGameSDK
								.defaultSDK()
								.enterdata(
										AppInterface.getActivity(),
										new Entrydata(AppActivity.userName));
					}
					Log.e("java=end======", "SendUserInfo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Returns at once, before the posted Runnable has run.
		return "";
	}
}
