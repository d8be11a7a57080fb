/* Sign-in stand-in for the Facebook SDK's FacebookError: an unchecked error with a message. */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
