/*
 * Generic SDK result callback: success with a code and data, or failure with no details.
 */
package com.cs.csgamesdk.sdk;

public interface CSCallback<T> {

	void onSuccess(int code, T data);

	void onFailure();
}
