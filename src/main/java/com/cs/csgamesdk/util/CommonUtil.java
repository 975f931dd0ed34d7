/*
 * Static helpers shared across the SDK: input checks that show their own toast on failure, screen
 * metrics, an external-storage folder, the list of saved login accounts, and APK install and
 * launch. Accounts are stored as one fastjson array in a file under Constant.SAVE_DIR. Every
 * change reads the whole list through getAllAccount, edits it in memory and rewrites the file with
 * writeAccounts, which keeps the most recently saved account last. The file helpers return null or
 * do nothing when external storage is not mounted or a file cannot be read.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CommonUtil {

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/************************ 格式校验 ************************/

	/**
	 * 用户名4-20位字母 数字 下划线
	 */
	public static boolean isUserNameCorrect(String userName) {
		// matches tests the whole string, e.g. "abc" fails on length and "ab-cd" on the hyphen; a
		// null argument throws.
		return userName.matches("[a-zA-Z0-9_]{4,20}");
	}

	/**
	 * 密码6-20位字母 数字 下划线
	 */
	public static boolean isPasswordCorrect(String password) {
		// Same character set as user names, with a minimum length of six.
		return password.matches("[a-zA-Z0-9_]{6,20}");
	}

	/**
	 * The user name is checked first, so at most one message appears; the result is true only when
	 * both checks pass.
	 */
	public static boolean checkFormat(Context context, String userName, String password) {
		if (!isUserNameCorrect(userName)) {
			showMessage(context, "用户名4-20位字母 数字 下划线");
			return false;
		}
		if (!isPasswordCorrect(password)) {
			showMessage(context, "密码6-20位字母 数字 下划线");
			return false;
		}
		return true;
	}

	/**
	 * Format is checked before equality, so a short password shows the format message even when
	 * both entries match.
	 */
	public static boolean checkPasswordSameFormat(Context context, String password, String repeatPassword) {
		if (!isPasswordCorrect(password)) {
			showMessage(context, "密码6-20位字母 数字 下划线");
			return false;
		}
		if (!password.equals(repeatPassword)) {
			showMessage(context, "两次密码输入不一致");
			return false;
		}
		return true;
	}

	public static boolean checkModifyPassowrdFormat(Context context, String userName, String password,
			String repeatPassword) {
		// Reuses the user-name rule, then hands the two password entries to
		// checkPasswordSameFormat.
		if (!isUserNameCorrect(userName)) {
			showMessage(context, "用户名4-20位字母 数字 下划线");
			return false;
		}
		return checkPasswordSameFormat(context, password, repeatPassword);
	}

	/**
	 * 11位手机号码（提示由调用者显示）
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		// The first digit is 1 and the second 3-9, followed by nine more digits for eleven in all,
		// e.g. "13812345678" passes and "12812345678" fails.
		return phoneNumber.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 隐藏中间四位：138****5678
	 */
	public static String getNotCompletePhoneNumber(String phoneNumber) {
		// Keeps the first three characters and everything from index 7; input shorter than seven
		// characters throws.
		return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
	}

	/************************ 屏幕 ************************/

	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest, e.g. 7dp at density 1.5 is 10.5, and 11.0
		// truncates to 11.
		return (int) (dpValue * density + 0.5f);
	}

	public static int getWidthMetrics(Context context) {
		// Reads the resources' display metrics, whereas getScreenWidth asks the WindowManager's
		// default display.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightMetrics(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm in place.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * Configuration.ORIENTATION_PORTRAIT 或 ORIENTATION_LANDSCAPE
	 */
	public static int getScreenDirection(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/************************ 文件 ************************/

	/**
	 * 外部存储中的文件夹，不存在时创建；存储卡不可用时返回null
	 */
	public static File createDir(String dirName) {
		// Returns null unless external storage is mounted for reading and writing.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		// mkdirs also creates missing parents; if that fails, null is returned instead of a folder
		// that does not exist.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/************************ 账号 ************************/

	/**
	 * 保存的所有账号，最后登录的在最后；没有时返回null
	 */
	public static List<Account> getAllAccount(String fileName) {
		File dir = createDir(Constant.SAVE_DIR);
		if (dir == null) {
			return null;
		}
		File file = new File(dir, fileName);
		if (!file.exists()) {
			return null;
		}
		// The file holds one JSON array of Account objects, as written by writeAccounts.
		List<Account> accounts = JSON.parseArray(readFile(file), Account.class);
		if (accounts == null || accounts.isEmpty()) {
			return null;
		}
		return accounts;
	}

	public static Account getLastLoginAccount(String fileName) {
		List<Account> accounts = getAllAccount(fileName);
		if (accounts == null) {
			return null;
		}
		// The last element is the most recent because saveAccount always appends after removing
		// the old entry.
		return accounts.get(accounts.size() - 1);
	}

	public static void saveLoginAccount(Context context, String userName, String password, String fileName) {
		// "" marks an ordinary account, the same as Account's default type.
		saveAccount(createLoginAccount(context, userName, password, ""), fileName);
	}

	public static void saveQQLoginAccount(Context context, String userName, String password, String fileName) {
		saveAccount(createLoginAccount(context, userName, password, "qq_login"), fileName);
	}

	/**
	 * 保存账号，同名的旧记录被替换，新记录放在最后
	 */
	public static void saveAccount(Account account, String fileName) {
		List<Account> accounts = getAllAccount(fileName);
		if (accounts == null) {
			accounts = new ArrayList<Account>();
		}
		// Every record with this user name is removed before the new one is appended, so logging
		// in again moves the account to the end, e.g. saving b into [a, b, c] gives [a, c, b].
		removeAccount(accounts, account.getUserName());
		accounts.add(account);
		writeAccounts(accounts, fileName);
	}

	public static void updateLoginAccount(String userName, String password, String fileName) {
		List<Account> accounts = getAllAccount(fileName);
		if (accounts == null) {
			return;
		}
		for (Account account : accounts) {
			// Only the first match is changed and written; the file is untouched when nothing
			// matches.
			if (account.getUserName().equals(userName)) {
				account.setPassword(password);
				writeAccounts(accounts, fileName);
				return;
			}
		}
	}

	public static void deleteLoginAccount(String userName, String fileName) {
		List<Account> accounts = getAllAccount(fileName);
		if (accounts == null) {
			return;
		}
		// Removing the only remaining account writes an empty array, which getAllAccount then
		// reports as null.
		removeAccount(accounts, userName);
		writeAccounts(accounts, fileName);
	}

	private static void removeAccount(List<Account> accounts, String userName) {
		// Iterator.remove is used because removing through the list inside a for-each loop throws
		// ConcurrentModificationException.
		Iterator<Account> iterator = accounts.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getUserName().equals(userName)) {
				iterator.remove();
			}
		}
	}

	/**
	 * 登录账号：记录游戏名称、游戏图标文件和登录时间
	 */
	private static Account createLoginAccount(Context context, String userName, String password, String type) {
		Account account = new Account(userName, password);
		account.setType(type);
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = context.getApplicationInfo();
		account.setGameName(pm.getApplicationLabel(appInfo).toString());
		// The icon file is named after the package, so repeated logins from one game overwrite the
		// same file.
		account.setIconPath(saveIcon(pm.getApplicationIcon(appInfo), context.getPackageName()));
		// Uses the device's default locale and time zone.
		account.setLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
		return account;
	}

	/**
	 * 把游戏图标保存为SDK文件夹中的PNG文件，返回其路径；保存失败时返回null
	 */
	private static String saveIcon(Drawable icon, String packageName) {
		File dir = createDir(Constant.SAVE_DIR);
		if (dir == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		// For example "com.example.game.png", one file per game.
		File file = new File(dir, packageName + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(out);
		}
	}

	private static void writeAccounts(List<Account> accounts, String fileName) {
		File dir = createDir(Constant.SAVE_DIR);
		if (dir == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			// FileOutputStream without append truncates the file, so each save replaces the whole
			// list.
			out = new FileOutputStream(new File(dir, fileName));
			out.write(JSON.toJSONString(accounts).getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static String readFile(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// The bytes are gathered first and decoded once, so a multibyte UTF-8 character split
			// across two 1024-byte reads still decodes intact.
			return bos.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Accepts null so that finally blocks can call it even when opening the stream failed.
	 */
	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/************************ 应用 ************************/

	/**
	 * apk文件的包名，无法解析时返回null
	 */
	public static String getApkPackageName(Context context, String apkPath) {
		// Flags of 0 read only the basic package information from the archive.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (info == null) {
			return null;
		}
		return info.packageName;
	}

	public static boolean isInstallApk(Context context, String packageName) {
		// A null name, such as an unparsable APK from getApkPackageName, counts as not installed.
		if (packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the file to the system installer.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void launchIntentFromPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// null when the package is missing or has no launcher activity, in which case nothing
		// happens.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

}
