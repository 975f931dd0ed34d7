/*
 * Response that adds customer-service contact details, a phone number and an email address, to the
 * inherited status and msg.
 */
package com.cs.csgamesdk.http.response;

public class GameServiceResponse extends Response {

	private String phone;
	private String email;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
