/*
 * Mutable bean for the payment fields the game passes in: game, user name, amount and extra
 * information, all kept as strings.
 */
package com.cs.csgamesdk.entity;

/**
 * 游戏传入的支付信息
 */
public class PayInfo {

	private String game;
	private String username;
	/**
	 * The amount stays a String, so any numeric check or conversion happens where it is used.
	 */
	private String amount;
	private String extraInfo;

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

}
