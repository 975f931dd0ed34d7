/*
 * Bean for game data: name, type, alias, and a nested Config that holds the download URL. Each
 * value is reached through a getter and a setter.
 */
package com.cs.csgamesdk.http.response;

public class GameInfo {

	private String name;
	private String type;
	private String alias;
	private Config config;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	/**
	 * Nested settings object whose only value is downLoadUrl.
	 */
	public static class Config {

		private String downLoadUrl;

		public String getDownLoadUrl() {
			return downLoadUrl;
		}

		public void setDownLoadUrl(String downLoadUrl) {
			this.downLoadUrl = downLoadUrl;
		}
	}
}
