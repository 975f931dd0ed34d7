/*
 * Checks CommonUtil's input rules, phone check and masking, the MD5 helper and the saved-account
 * store. It runs under Robolectric so that toasts and the application context exist. Failed rules
 * are checked by the toast text they show. The account test runs its steps in order against the
 * one store named cslogin.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.cs.csgamesdk.entity.Account;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void formatRulesShowTheirMessage() {
		// Names need 4 to 20 letters, digits or underscores and passwords 6 to 20, as the toasts
		// state; ab and 12345 are too short.
		assertTrue(CommonUtil.checkFormat(context, "user_01", "pass_01"));
		assertFalse(CommonUtil.checkFormat(context, "ab", "pass_01"));
		assertEquals("用户名4-20位字母 数字 下划线", ShadowToast.getTextOfLatestToast());
		assertFalse(CommonUtil.checkFormat(context, "user_01", "12345"));
		assertEquals("密码6-20位字母 数字 下划线", ShadowToast.getTextOfLatestToast());
		// A hyphen is outside the allowed characters; the 21-character name is one over the limit.
		assertFalse(CommonUtil.isUserNameCorrect("user-01"));
		assertFalse(CommonUtil.isUserNameCorrect("a23456789012345678901"));
		// Two passwords that differ fail the same-password check.
		assertFalse(CommonUtil.checkPasswordSameFormat(context, "pass_01", "pass_02"));
		assertTrue(CommonUtil.checkModifyPassowrdFormat(context, "user_01", "pass_01", "pass_01"));
	}

	@Test
	public void phoneNumbersAreCheckedAndMasked() {
		// Eleven digits starting with 1 pass; ten digits or a leading 2 fail.
		assertTrue(CommonUtil.isPhoneNumber("13812345678"));
		assertFalse(CommonUtil.isPhoneNumber("1381234567"));
		assertFalse(CommonUtil.isPhoneNumber("23812345678"));
		// The mask keeps the first three and last four digits and replaces the middle four with *.
		assertEquals("138****5678", CommonUtil.getNotCompletePhoneNumber("13812345678"));
	}

	@Test
	public void md5IsLowerCaseHex() {
		// abc is the usual MD5 test vector; the result must be lower-case hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
	}

	@Test
	public void accountStoreKeepsTheLatestLast() {
		// With nothing saved, the store returns null, not an empty list.
		assertNull(CommonUtil.getAllAccount("cslogin"));
		// The saves below run with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CommonUtil.saveLoginAccount(context, "alice", "pw_alice", "cslogin");
		CommonUtil.saveQQLoginAccount(context, "qq_bob", "", "cslogin");
		assertEquals("qq_login", CommonUtil.getLastLoginAccount("cslogin").getType());
		// Saving alice again moves her to last without adding an entry: the count stays 2, and an
		// ordinary login has an empty type.
		CommonUtil.saveLoginAccount(context, "alice", "pw_alice", "cslogin");
		Account last = CommonUtil.getLastLoginAccount("cslogin");
		assertEquals("alice", last.getUserName());
		assertEquals("", last.getType());
		assertEquals(2, CommonUtil.getAllAccount("cslogin").size());
		CommonUtil.updateLoginAccount("alice", "pw_new", "cslogin");
		assertEquals("pw_new", CommonUtil.getLastLoginAccount("cslogin").getPassword());
		// Deleting alice leaves only qq_bob.
		CommonUtil.deleteLoginAccount("alice", "cslogin");
		List<Account> left = CommonUtil.getAllAccount("cslogin");
		assertEquals(1, left.size());
		assertEquals("qq_bob", left.get(0).getUserName());
	}
}
