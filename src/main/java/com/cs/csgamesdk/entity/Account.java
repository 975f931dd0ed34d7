/*
 * Plain data holder for one locally saved login, written to and read from JSON by fastjson through
 * the no-argument constructor and the getters and setters. CommonUtil fills in the game name, icon
 * path and login time when it saves a login, and it matches records by user name.
 */
package com.cs.csgamesdk.entity;

/**
 * 保存在本地的账号（fastjson序列化）
 */
public class Account {

	private String userName;
	private String password;
	// "qq_login" 为QQ登录的账号，普通账号为 ""
	private String type = "";
	// 最后用此账号登录的游戏名称
	private String gameName;
	// 保存该游戏图标的文件路径
	private String iconPath;
	// 登录时间 yyyy-MM-dd HH:mm:ss
	private String loginTime;

	/**
	 * Lets fastjson create instances while parsing.
	 */
	public Account() {
	}

	public Account(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getType() {
		// Maps a null type, as a setter or parsed JSON can leave it, to the ordinary-account
		// value.
		return type == null ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

}
