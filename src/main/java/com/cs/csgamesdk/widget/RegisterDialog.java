/*
 * Registers a new account from a dialog. processLogic loads the game params and pre-fills a random
 * numeric name and a six-digit password. The register button checks the protocol box, masks listed
 * words in the name, writes the result back and, if CommonUtil.checkFormat accepts it, posts
 * device, referrer and game fields to the register endpoint. On a success status the account is
 * saved and the dialog swaps itself for a LoginDialog set to log in automatically. The
 * back-to-login text opens that same LoginDialog with no account.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;

import java.security.SecureRandom;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class RegisterDialog extends BaseDialog {
	private EditText mEtUserName, mEtPassword;
	private Button mBtnRegister;
	private TextView mTxtAgreenJQProtocol, mTxtBackLogin, mTxtJQProtocol;
	private CheckBox mCbxJQProtocol;
	
	/**
	 * Holds the last account registered successfully, built in the HTTP success callback.
	 */
	private Account mLastRegisterAccount;
	private GameParams mGameParams;
	private CSCallback<LoginResponse> mCallback;
	
	/**
	 * The callback is not used here. It is handed to the LoginDialog opened by backLogin, so it
	 * must be set before the user can leave this dialog.
	 */
	public void setCallback(CSCallback<LoginResponse> callback) {
		mCallback = callback;
	}
	
	public RegisterDialog(Context context) {
		super(context, 1.0f);
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by resource name on each click. A click on the protocol text
		// matches its branch but does nothing.
		if(v.getId() == ResourceUtil.getId(getContext(), "btn_register_register")) {
			register();
		} else if(v.getId() == ResourceUtil.getId(getContext(), "txt_register_agree_jq_protocol")) {
			agreenJQProtocol();
		} else if(v.getId() == ResourceUtil.getId(getContext(), "txt_register_back_login")) {
			backLogin(false, null);
		} else if(v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_protocol")) {
			
		}
	}
	
	private void backLogin(boolean isAutoLogin, Account account) {
		// This dialog is dismissed before the new LoginDialog is shown, so the two are never open
		// together.
		dismiss();
		
		LoginDialog login = new LoginDialog(getContext());
		login.setIsAutoLogin(isAutoLogin);
		login.setCallback(mCallback);
		login.setLastLoginAccount(account);
		login.show();
	}
	
	private void agreenJQProtocol() {
		// Tapping the agreement text toggles the checkbox, so text and box act as one control.
		mCbxJQProtocol.setChecked(!mCbxJQProtocol.isChecked());
	}
	
	@SuppressWarnings("deprecation")
	private void register() {
		// Registration stops with a message until the protocol box is checked.
		if(!mCbxJQProtocol.isChecked()) 
		{
			CommonUtil.showMessage(getContext(), "请选择Acme用户协议");
		} 
		else 
		{
			// The trimmed name goes through a chain of case-sensitive literal replacements. Each
			// one runs on the previous result, so order matters. "urban-rivals" becomes
			// "*****-rivals" at the "urban" step, misses its own later entry, and ends as
			// "*****-****" at "rivals". Every pattern contains a letter or symbol, so the
			// all-digit default name passes through unchanged.
			String userName = mEtUserName.getText().toString().trim();
			// 违禁词的过滤
			
			String filteredUserName = userName
					.replace("fuck", "****")
					.replace("AIDS", "****")
					.replace("aids", "****")
					.replace("Aids", "****")
					.replace("DICK", "****")
					.replace("dick", "****")
					.replace("Dick", "****")
					.replace("penis", "****")
					.replace("sex", "***")
					.replace("SM", "**")
					.replace("urban", "*****")
					.replace("cao", "***")
					.replace("TMD", "***")
					.replace("urban-rivals", "****")
					.replace("rivals", "****")
					.replace("UR", "**")
					.replace("ur", "**")
					.replace("bt", "**")
					.replace("butthead", "****")
					.replace("butthole", "****")
					.replace("cctv", "****")
					.replace("CCTV", "****")
					.replace("@sshole", "****")
					.replace("a$$hole", "****")
					.replace("a$shole", "****")
					.replace("Admin", "****")
					.replace("as$hole", "****")
					.replace("ASS", "**")
					.replace("asshole", "****")
					.replace("bastard", "****")
					.replace("bbscity", "****")
					.replace("beijingspring", "****")
					.replace("bignews", "****")
					.replace("bitch", "****")
					.replace("Bitch", "****")
					.replace("bjzc", "****")
					.replace("boxun", "****")
					.replace("chengmingmag", "****")
					.replace("chinesenewsweek", "****")
					.replace("cunt", "****")
					.replace("dajiyuan", "****")
					.replace("damm", "****")
					.replace("damn", "****")
					.replace("dick", "****")
					.replace("Dick", "****")
					.replace("DICK", "****")
					.replace("epochtimes", "****")
					.replace("F.L.G", "***")
					.replace("falun", "****")
					.replace("fawanghuihui", "****")
					.replace("fgmtv", "****")
					.replace("flg", "***")
					.replace("FLG", "***")
					.replace("fofg", "****")
					.replace("fosaon", "****")
					.replace("fu(", "***")
					.replace("fuc", "***")
					.replace("Fuck", "****")
					.replace("FUCK", "****")
					.replace("FUCKYOU", "****")
					.replace("fuckyou", "****")
					.replace("fuk", "***")
					.replace(",fv(", "**")
					.replace("fvc", "***")
					.replace("gamemaster", "****")
					.replace("GAMEMASTER", "****")
					.replace("gameMASTER", "****")
					.replace("GAMEmaster", "****")
					.replace("ＧＡＭＥ　ｍａｓｔｅｒ", "****")
					.replace("ｇａｍｅ　ＭＡＳＴＥＲ", "****")
					.replace("ＧＡＭＥ　ＭＡＳＴＥＲ", "****")
					.replace("ｇａｍｅ　ｍａｓｔｅｒ", "****")
					.replace("GameMaste", "****")
					.replace("GameMaster", "****")
					.replace("GAMEMASTER", "****")
					.replace("gc365", "****")
					.replace("globalrescue", "****")
					.replace("Gm", "**")
					.replace("gM", "**")
					.replace("gm", "**")
					.replace("minghui", "****")
					.replace("mingpaonews", "****")
					.replace("minhui", "****")
					.replace("NMD", "**")
					.replace("NND", "***")
					.replace("nnd", "***")
					.replace("on9", "***")
					.replace("ON9", "***")
					.replace("orgasmus", "****")
					.replace("T.M.D", "****")
					.replace("JB", "**")
					.replace("jb", "**")
					.replace("peacehall", "****")
					.replace("penis", "****")
					.replace("phuc", "****")
					.replace("piss", "****")
					.replace("PUSSY", "****")
					.replace("pussy", "****")
					.replace("renminbao", "****")
					.replace("ri", "**")
					.replace("SB", "**")
					.replace("sb", "**")
					.replace("screw", "****")
					.replace("secretchina", "****")
					.replace("sega", "****")
					.replace("sex", "****")
					.replace("sf", "****")
					.replace("sh!t", "****")
					.replace("shengda", "****")
					.replace("SHIT", "****")
					.replace("shit", "****")
					.replace("shyt", "****")
					.replace("SM", "**")
					.replace("snatch", "****")
					.replace("soundofhope", "****")
					.replace("SUCK", "****")
					.replace("suck", "****")
					.replace("Suck", "****")
					.replace("TMD", "****")
					.replace("tmd", "***")
					.replace("TNND", "****")
					.replace("tnnd", "****")
					.replace("WG", "**")
					.replace("wg", "**")
					.replace("WG", "**")
					.replace("Wg", "**")
					.replace("wG", "**")
					.replace("wg", "**")
					.replace("xinguangming", "****")
					.replace("xinsheng", "****")
					.replace("yuanming", "****")
					.replace("zhengjian", "****")
					.replace("zhengqing", "****")
					.replace("zhengwunet", "****")
					.replace("zhongguohun", "****")
					.replace("j8", "**")
					.replace("NPC", "***");
			
			System.out.println(filteredUserName);
			
			
			// The masked name is written back into the field, so the user sees what will be sent.
			mEtUserName.setText(filteredUserName);
			String password = mEtPassword.getText().toString().trim();
			String imei = DeviceManager.getInstance().getImei(getContext());
			String deviceModel = android.os.Build.MODEL;
			String deviceOS = "Android " + android.os.Build.VERSION.RELEASE;
			String network = NetWorkUtil.getNetworkType(this.getContext());
			String refererEx = StatisticsManager.getReferer(getContext());
			String adParam = StatisticsManager.getAdParam(getContext());
			String app_id = AppUtil.getMetaValue(getContext(), "app_id");
			
			// Nothing is posted when CommonUtil.checkFormat rejects the masked name or password.
			if(CommonUtil.checkFormat(getContext(), filteredUserName, password)) {
				RequestParams params = new RequestParams();
				params.put("username", filteredUserName);
				params.put("password", password);
				params.put("return_json", "1");
				params.put("platform", 3);
				params.put("device_imei", imei);
				params.put("device_model", deviceModel);
				params.put("device_os", deviceOS);
				params.put("device_network", network);
				params.put("referer_ex", refererEx);
				params.put("ad_param", adParam);
				params.put("app_id", app_id);
				
				// mGameParams is null when the application has no game params, and then no server,
				// referer or game_id fields are sent. A non-empty JQ server goes under "server".
				// Otherwise the developer server goes under "_server", and a null becomes an empty
				// string.
				if(null != mGameParams) {
					if(!TextUtils.isEmpty(mGameParams.getJQServer())) {
						params.put("server", mGameParams.getJQServer());
					} else {
						params.put("_server", mGameParams.getDeveloperServer() == null ? "" : mGameParams.getDeveloperServer());
					}
					params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
					params.put("game_id", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());	
				}
				
				
				L.e("注册", "https://s.gamesite.example/api/register.php");
				
				JHttpClient.post(getContext(), "https://s.gamesite.example/api/register.php?game_id=30009&username=USERNAME&referer=REFERER&device_os=4.2.1&password=PASSWORD&device_model=R823T&server=1", params, Response.class,
						new ProgressDataCallback<Response>(new DefaultHttpProgress(getContext(), "正在注册...")) {
							@Override
							public void onSuccess(int statusCode, Header[] headers, Response data) {
								// Any status other than Constant.SUCCESS shows the server's
								// message and leaves the dialog open for another try.
								if(data.getStatus().equals(Constant.SUCCESS)) {
									// The saved account uses the trimmed name as typed, before
									// masking, while the request used the masked name.
									mLastRegisterAccount = new Account(userName,password);
									CommonUtil.saveAccount(mLastRegisterAccount, Constant.REGISTER_FILE);
									backLogin(true, mLastRegisterAccount);
								} else {
									CommonUtil.showMessage(getContext(), data.getMsg());
								}
							}
						});
			}
		}
	}
	@Override
	protected void findViewById() {
		mEtUserName = (EditText)findViewById("et_register_username");
		mEtPassword = (EditText)findViewById("et_register_password");
		mBtnRegister = (Button)findViewById("btn_register_register");
		mTxtAgreenJQProtocol = (TextView)findViewById("txt_register_agree_jq_protocol");
		mTxtBackLogin = (TextView)findViewById("txt_register_back_login");
		mTxtJQProtocol = (TextView)findViewById("txt_register_jq_protocol");
		mCbxJQProtocol = (CheckBox)findViewById("cbx_register_jq_procotol");
	}
	
	/********* 判断是否是数字 **************/ 
	public static boolean isNumeric(String str) { 
	      // The pattern allows zero digits, so "" returns true, "123" returns true and "12a"
	      // returns false.
	      Pattern pattern = Pattern.compile("[0-9]*"); 
	      return pattern.matcher(str).matches();     
	   }

	@Override
	protected void processLogic() {
		// The game params are read from the CSApplication instance, so the application context
		// must be that class or the cast throws.
		mGameParams = ((CSApplication)(getContext().getApplicationContext())).getGameParams();
		
		
		/*******随机生成userName **************/ 
		int intUserName=(int)(Math.random()*1000000000);
		// Math.random() below 1.0 times 1e9, cast to int, gives 0 to 999,999,999, so the default
		// name has one to nine digits.
		mEtUserName.setText(String.valueOf(intUserName));
		
		
		/*******随机生成pass **************/ 
		int intPassword=100000 + new SecureRandom().nextInt(900000);
		// 100000 plus nextInt(900000) lies between 100000 and 999999, so the default password
		// always has six digits.
		mEtPassword.setText(String.valueOf(intPassword));
		
		
	}

	@Override
	protected void setListener() {
		// All four views share this dialog as their listener and are told apart by id in onClick.
		mBtnRegister.setOnClickListener(this);
		mTxtAgreenJQProtocol.setOnClickListener(this);
		mTxtBackLogin.setOnClickListener(this);
		mTxtJQProtocol.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_register");
	}
}
