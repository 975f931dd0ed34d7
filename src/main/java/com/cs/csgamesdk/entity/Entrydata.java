/*
 * Holds the user name reported with game-entry and payment statistics; it cannot be changed after
 * construction.
 */
package com.cs.csgamesdk.entity;

/**
 * 进入游戏、充值统计的用户数据
 */
public class Entrydata {

	private String username;

	public Entrydata(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

}
