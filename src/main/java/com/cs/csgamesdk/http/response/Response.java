/*
 * Base bean holding the server's result status and message. Every response subclass inherits both
 * and adds its own fields.
 */
package com.cs.csgamesdk.http.response;

/**
 * 
 * 功能描述：接口返回的基本数据，status为"0"表示成功 <br />
 * </p>
 */
public class Response {

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
