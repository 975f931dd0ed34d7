/*
 * Central store of fixed values the SDK shares: names of the local files that keep login,
 * registration and login-history data, server endpoint addresses, broadcast action names for
 * bind-phone, modify-password and logout results, a login success code, a save folder name and a
 * worker thread count. Every member is static, so callers read each value through the class name
 * without an instance. Several endpoints carry complete query strings, while MODIFY_PASSWORD and
 * BIND_PHONE hold the same bare address, so those two fields are equal strings.
 */
package com.cs.csgamesdk.util;

/**
 * The final fields are compile-time constants copied into callers at build time, so changing one
 * means rebuilding every user of it; the non-final static Strings are read on each access and may
 * be reassigned while the app runs.
 */
public class Constant {
	// 保存登录信息的文件
	public static final String LOGIN_FILE = "cslogin";

	// 保存注册用户名密码的文件
	public static final String REGISTER_FILE = "csregister";

	// 保存登录历史的文件
	public static final String LOGIN_HISTORY_FILE = "csloginhistory";

	// 登陆接口
	public static final String LOGIN = "http://s.gamesdk.example/login.php?platform=3&device_resolution=480*800&device_carrier=1&device_network=3&device_os=4.2.1&device_model=R823T&server=1";

	// 注册接口
	public static final String REGISTER = "http://s.gamesdk.example/api/register.php?game_id=30009&username=demo_user1&referer=93771233&device_os=4.2.1&password=YOUR_PASSWORD&device_model=R823T&server=1";

	// 找回密码
	public static final String FIND_PASSWORD = "http://www.gamesdk.example/getpass.php";

	// 绑定手机结果Receiver
	public static final String BIND_PHONE_RECEIVER = "com.cs.csgamesdk.bindphonereceiver";

	// 修改密码结果Receiver
	public static final String MODIFY_PASSWORD_RECEIVER = "com.cs.csgamesdk.modifypasswordreceiver";

	// 修改密码
	public static final String MODIFY_PASSWORD = "http://s.gamesdk.example/users/users_do.php";

	// 绑定手机
	public static final String BIND_PHONE = "http://s.gamesdk.example/users/users_do.php";

	// 浏览器支付网络接口
	public static String JQ_YIBAO_PAY = "https://s.gamesdk.example/pay.php";

	// 获取所有游戏信息的接口
	public static String ALL_GAME = "http://s.gamesdk.example/api/data_json.php?name=all-game";

	// Qq登录接口
	public static String QQ_LOGIN = "http://s.gamesdk.example/api/qq.php?_qq_action=login&app=1&_9377_param=";

	// 数据收集接口
	public static String DATA_ACTIVE = "http://s.gamesdk.example/api/tj.php?platform=3&game=30009&do=device_data&device_resolution=480*800&device_carrier=1&referer=93771233&device_network=3&device_os=4.2.1&sign=YOUR_SIGN&time=1438323009&device_imei=000000000000001&device_model=R823T&server=1";

	// IP地址接口
	public static String IP_ADDRESS = "http://s.gamesdk.example/api/app.php?do=get_ip";

	// 用户信息
	public static String USER_INFO = "http://s.gamesdk.example/users/users_index.php?return_json=1";

	// 游戏客服
	public static String GAME_SERVICE = "http://s.gamesdk.example/api/app.php";

	// 下载统计接口
	public static String DWONLOAD_STATISTICS = "http://s.gamesdk.example/api/app.php";

	// 登陆验证
	public static String LOGIN_CHECK = "http://s.gamesdk.example/api/user_info_jsonp.php";

	// QQ群
	public static String JOINQQGROUP = "http://s.gamesdk.example/api/qq_group.php?game=ht";

	// 进入游戏统计
	public static String ENTER_DATA = "http://s.gamesdk.example/api/tj.php?platform=3&game=30009&do=device_data&device_resolution=480*800&device_carrier=1&referer=93771233&device_network=3&device_os=4.2.1&sign=YOUR_SIGN&time=1438323009&device_imei=000000000000001&device_model=R823T&server=1";

	// 支付统计接口
	public static String PAY_DATA = "http://s.gamesdk.example/api/tj.php?game=30173&_server=1&do=payment&username=demo_user2&pay_money=5&pay_ip=192.168.4.12&gid=30173&referer=74000011&sign=YOUR_SIGN&game_coin=100&order_id=2016070812456&time=1467971636&pay_way=wxpay&device_imei=000000000000002&pay_time=2016-07-08 17:54:00";

	// 在线客服
	public static String CUSTOMER_SERVICE = "http://www15.53kf.com/webCompany.php?arg=YOUR_COMPANY_ID&style=1";

	// 广播，多帐号切换
	public static final String LOGOUT_RECEIVER = "com.cs.csgamesdk.logout";

	// 登陆验证的成功码
	public static final String SUCCESS = "0";

	/**
	 * Stored as text like SUCCESS, so compare it with equals against response text; an int 1 would
	 * never equal this String.
	 */
	public static final String NUMBER = "1";

	// 保存目录
	public static final String SAVE_DIR = "CSSDK2.0";

	// 线程数
	public static final int THREAD_NUMBER = 3;
}
