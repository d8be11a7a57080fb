/* Sign-in stand-in for the Facebook SDK's DialogError: an unchecked error of the login dialog. */
package com.facebook.android;

public class DialogError extends RuntimeException {
	public DialogError(String message) {
		super(message);
	}
}
