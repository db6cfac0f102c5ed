package com.welrotec.idp.mobile;

public final class R {
	private R() {}
}
