/*
 * Response for binding a phone number; it carries only the inherited status and msg.
 */
package com.cs.csgamesdk.http.response;

public class BindPhoneNumberResponse extends Response {

}
