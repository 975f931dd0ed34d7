/*
 * User profile response that adds the user name, the phone-binding flag, the phone number and the
 * photo to the inherited status and msg.
 */
package com.cs.csgamesdk.http.response;

public class UserInfoResponse extends Response {

	private String username;
	/** 1表示已绑定手机 */
	private int bind_cellphone;
	private String phone;
	private String photo;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * An int field defaults to 0 when never set, so any value other than 1 reads as not bound.
	 */
	public int getBind_cellphone() {
		return bind_cellphone;
	}

	public void setBind_cellphone(int bind_cellphone) {
		this.bind_cellphone = bind_cellphone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
