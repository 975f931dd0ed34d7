/*
 * Tests the forgotten-password screen reached from the login dialog: reset by SMS code, the
 * refusals for an account without a phone or with a bad name, reset by security question, and the
 * list of accounts used on this device. open saves an account and starts the game so the login
 * dialog shows. It types the name, taps the forgot-password link and builds FindPasswordActivity
 * from the intent that tap started. assertChanged checks that a successful reset finishes the
 * screen. It also checks that the new password reaches the backend, the saved account and the
 * still-open login dialog.
 */
package com.cs.csgamesdk.ui;

import static com.cs.csgamesdk.TestSupport.view;
import static com.cs.csgamesdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.csgamesdk.TestSupport;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.SelectQuestionPopupWindow;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;

/**
 * Password recovery by phone and by question, and the accounts used here: FindPasswordActivity
 * opened by "forgot password" on the login dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordJobTest {

	/**
	 * Set by open; assertChanged checks that this dialog's password field now holds the new
	 * password.
	 */
	private Dialog login;

	@Before
	public void setUp() throws Exception {
		TestSupport.prepare();
	}

	/** The app's login dialog with a saved account; the user types the name and taps "forgot password". */
	private FindPasswordActivity open(String name) {
		// The saved password oldpass_1 matches the password the tests give the backend users.
		CommonUtil.saveLoginAccount(RuntimeEnvironment.getApplication(), name, "oldpass_1", "cslogin");
		Robolectric.buildActivity(AppActivity.class).setup();
		login = ShadowDialog.getLatestDialog();
		((EditText) view(login, "et_login_username")).setText(name);
		view(login, "txt_login_forget_password").performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
		// Idling runs work the screen posted during setup before the test reads its fields.
		shadowOf(a.getMainLooper()).idle();
		return a;
	}

	private static void type(FindPasswordActivity a, String id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	private void assertChanged(FindPasswordActivity a, String name, String password) throws Exception {
		// The screen finishes only after a successful reset, so the comparisons start from that
		// point.
		waitUntil(a::isFinishing);
		assertEquals(password, StandInBackend.userPassword(name));
		assertEquals(password, CommonUtil.getLastLoginAccount("cslogin").getPassword());
		assertEquals(password, ((EditText) view(login, "et_login_password")).getText().toString());
	}

	@Test
	public void byPhone() throws Exception {
		// addUser takes name, password, phone, question and answer; this user has only a phone.
		StandInBackend.addUser("fp_phone1", "oldpass_1", "13800005551", null, null);
		FindPasswordActivity a = open("fp_phone1");
		assertEquals("fp_phone1", ((EditText) view(a, "et_mobilefindpwd_username")).getText().toString());
		view(a, "btn_mobilefindpwd_validatecode").performClick();
		// Once the code is sent, the toast shows the phone masked as 138****5551.
		waitUntil(() -> "验证码已发送到138****5551".equals(ShadowToast.getTextOfLatestToast()));
		view(a, "btn_mobilefindpwd_submit").performClick();
		// Submitting without a code is refused at once with an enter-the-code toast.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(a, "et_mobilefindpwd_validatacode", StandInBackend.lastCode("13800005551"));
		type(a, "et_mobilefindpwd_newpwd", "newpass_1");
		view(a, "btn_mobilefindpwd_submit").performClick();
		assertChanged(a, "fp_phone1", "newpass_1");
		assertEquals("POST https", StandInBackend.lastCall("/getpass.php"));
	}

	@Test
	public void byPhoneWithoutPhoneOrWithBadName() throws Exception {
		StandInBackend.addUser("fp_nophone", "oldpass_1", null, null, null);
		FindPasswordActivity a = open("fp_nophone");
		view(a, "btn_mobilefindpwd_validatecode").performClick();
		// A user with no bound phone gets the no-phone toast after the request returns.
		waitUntil(() -> "没有绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
		type(a, "et_mobilefindpwd_username", "ab");
		view(a, "btn_mobilefindpwd_validatecode").performClick();
		// ab is below the four-character minimum and is refused with the username-rule toast, with
		// no wait.
		assertEquals("用户名4-20位字母 数字 下划线", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void byQuestion() throws Exception {
		// Index 3 of the fixed question list; popup row 3 is picked below to match it.
		String question = SelectQuestionPopupWindow.QUESTIONS[3];
		StandInBackend.addUser("fp_quest1", "oldpass_1", null, question, "hometown");
		FindPasswordActivity a = open("fp_quest1");
		view(a, "cs_findpwd_questionfindpwd").performClick();
		type(a, "et_questionfindpwd_newpassword", "newpass_2");
		view(a, "btn_questionfindpwd_submit").performClick();
		// Submitting before a question is chosen is refused with a choose-a-question toast.
		assertEquals("请选择一个问题", ShadowToast.getTextOfLatestToast());

		view(a, "img_questionfindpwd_questionoptions").performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(
				ResourceUtil.getId(a, "cs_lv_selectquestion"));
		assertEquals(SelectQuestionPopupWindow.QUESTIONS.length, list.getAdapter().getCount());
		// Clicking row 3 sets the question text and closes the popup.
		list.performItemClick(null, 3, 3);
		assertEquals(question, ((TextView) view(a, "txt_questionfindpwd_question")).getText().toString());
		assertTrue(!pop.isShowing());

		type(a, "et_questionfindpwd_answer", "wrong");
		view(a, "btn_questionfindpwd_submit").performClick();
		waitUntil(() -> "密保问题或答案错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong answer leaves the backend password unchanged.
		assertEquals("oldpass_1", StandInBackend.userPassword("fp_quest1"));
		type(a, "et_questionfindpwd_answer", "hometown");
		view(a, "btn_questionfindpwd_submit").performClick();
		assertChanged(a, "fp_quest1", "newpass_2");
		assertEquals("POST https", StandInBackend.lastCall("/getpass.php"));
	}

	@Test
	public void accountsUsedHere() throws Exception {
		// Two accounts saved to csloginhistory, fp_hist2 last; the list is expected to end with
		// them in save order.
		CommonUtil.saveLoginAccount(RuntimeEnvironment.getApplication(), "fp_hist1", "pass_111", "csloginhistory");
		CommonUtil.saveLoginAccount(RuntimeEnvironment.getApplication(), "fp_hist2", "pass_222", "csloginhistory");
		FindPasswordActivity a = open("fp_hist2");
		view(a, "cs_findpwd_accountfindpwd").performClick();
		shadowOf(a.getMainLooper()).idle();
		ListView list = view(a, "lv_accountfind_account");
		int n = list.getAdapter().getCount();
		assertTrue(n >= 2);
		// Only the last two rows are checked because n may exceed 2: i runs n-2 then n-1, so i - n
		// + 3 gives 1 then 2, which names fp_hist1 then fp_hist2.
		for (int i = n - 2; i < n; i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = row.findViewById(ResourceUtil.getId(a, "txt_accountfind_username"));
			TextView time = row.findViewById(ResourceUtil.getId(a, "txt_accountfind_logintime"));
			assertEquals("fp_hist" + (i - n + 3), name.getText().toString());
			// The login time must read as four-digit year, month, day, then hours, minutes and
			// seconds.
			assertTrue(time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
	}
}
