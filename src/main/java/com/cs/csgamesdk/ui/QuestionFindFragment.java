/*
 * Resets a password with a security question in a single request. The username field is prefilled
 * from the "userName" argument. The question is chosen from a drop-down popup into a text view,
 * and the arrow icon shows up while the popup is open and down once it closes. Submitting checks
 * that a question and an answer are present, runs CommonUtil's format check and then POSTs the
 * username, new password, question and answer. On success the stored login is updated, a broadcast
 * carries the new credentials within this package and the activity closes; the server's message is
 * shown after each reply.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.SelectQuestionPopupWindow;

import org.apache.http.Header;

/**
 * 密保找回密码
 */
public class QuestionFindFragment extends BaseFragment {

	private EditText mEtUserName;
	private EditText mEtNewPassword;
	private TextView mTxtQuestion;
	private EditText mEtAnswer;
	private Button mBtnFindPassword;
	private ImageView mImgSelectQuestion;
	/**
	 * Starts as the argument value and is overwritten with the trimmed field text on every submit.
	 */
	private String mUserName;

	@Override
	protected void loadViewLayout() {
		setContentView("cs_fragment_questionfind");
	}

	@Override
	protected void findViewById() {
		mEtUserName = (EditText) findViewById("et_questionfindpwd_username");
		mEtNewPassword = (EditText) findViewById("et_questionfindpwd_newpassword");
		mTxtQuestion = (TextView) findViewById("txt_questionfindpwd_question");
		mEtAnswer = (EditText) findViewById("et_questionfindpwd_answer");
		mBtnFindPassword = (Button) findViewById("btn_questionfindpwd_submit");
		mImgSelectQuestion = (ImageView) findViewById("img_questionfindpwd_questionoptions");
	}

	@Override
	protected void processLogic() {
		mEtUserName.setText(mUserName);
	}

	@Override
	protected void setListener() {
		mBtnFindPassword.setOnClickListener(this);
		mImgSelectQuestion.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mUserName = bundle.getString("userName");
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getActivity(),
				"btn_questionfindpwd_submit")) {
			modifyPassword();
		} else if (v.getId() == ResourceUtil.getId(getActivity(),
				"img_questionfindpwd_questionoptions")) {
			selectQuestion();
		}
	}

	private void selectQuestion() {
		// The arrow flips to the up icon while the popup is open; the dismiss listener below
		// restores the down icon.
		mImgSelectQuestion.setImageResource(ResourceUtil.getDrawableId(getActivity(),
				"cs_login_moreup"));
		// The popup is made as wide as the question text view, so it lines up with the field
		// beneath it.
		SelectQuestionPopupWindow pop = new SelectQuestionPopupWindow(
				getActivity(), mTxtQuestion.getWidth());
		pop.setOnItemClickListener(new SelectQuestionPopupWindow.OnItemClickListener() {

			@Override
			public void onItemClick(String question) {
				// The chosen question becomes the text that modifyPassword later reads and sends.
				mTxtQuestion.setText(question);
			}
		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mImgSelectQuestion.setImageResource(ResourceUtil.getDrawableId(
						getActivity(), "cs_login_moredown"));
			}
		});
		// Anchored directly below the question text view.
		pop.showAsDropDown(mTxtQuestion);
	}

	private void modifyPassword() {
		// Taken from the field again, so edits made after prefilling are what get sent and saved.
		mUserName = mEtUserName.getText().toString().trim();
		final String newPassword = mEtNewPassword.getText().toString().trim();
		final String question = mTxtQuestion.getText().toString().trim();
		final String answer = mEtAnswer.getText().toString().trim();
		// Either an empty question or an empty answer shows the same prompt to pick a question.
		if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
			CommonUtil.showMessage(getActivity(), "请选择一个问题");
		} else {
			// The new password is passed as both password arguments, so any match check between
			// them always passes; the other rules decide the result.
			if (CommonUtil.checkModifyPassowrdFormat(getActivity(),
					mUserName, newPassword, newPassword)) {
				RequestParams params = new RequestParams();
				params.put("do", "answer");
				params.put("username", mUserName);
				params.put("password", newPassword);
				// Both password fields carry the same value, so the server's confirmation always
				// matches.
				params.put("password1", newPassword);
				params.put("question", question);
				params.put("answer", answer);
				params.put("return_json", "1");
				JHttpClient.post(getActivity(), "https://www.game-portal.example/getpass.php", params,
						Response.class, new ProgressDataCallback<Response>(
								new DefaultHttpProgress(getActivity(), "正在修改...")) {
							public void onSuccess(int statusCode,
									Header[] headers, Response response) {
								if (response.getStatus().equals(Constant.SUCCESS)) {
									// Keeps the saved login in step with the server, so the stored
									// password does not go stale.
									CommonUtil.updateLoginAccount(mUserName,
											newPassword,
											Constant.LOGIN_FILE);
									final Intent modifyPasswordIntent = new Intent(
											Constant.MODIFY_PASSWORD_RECEIVER);
									modifyPasswordIntent
											.putExtra("userName", mUserName);
									modifyPasswordIntent.putExtra("password",
											newPassword);
									// Limits delivery to receivers in this app's own package.
									modifyPasswordIntent.setPackage(getActivity()
											.getPackageName());
									getActivity()
											.sendBroadcast(modifyPasswordIntent);
									getActivity().finish();
								}
								// Shown on both success and failure; on success it runs after
								// finish() has been called.
								CommonUtil.showMessage(getActivity(),
										response.getMsg());
							};
						});
			}
		}
	}
}
