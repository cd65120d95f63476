// Stand-in for Firebase's instance id service: the push token of this app install.
package com.google.firebase.iid;

public final class InstanceIdResult {

	private final String token;

	InstanceIdResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
