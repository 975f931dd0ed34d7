/*
 * Login response that adds the user name to the inherited status and msg.
 */
package com.cs.csgamesdk.http.response;

public class LoginResponse extends Response {

	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
