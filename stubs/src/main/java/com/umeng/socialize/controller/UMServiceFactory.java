// Stand-in for Umeng social (UMServiceFactory: hands out the share / login service), written from the app's callers;
// not the real library.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
