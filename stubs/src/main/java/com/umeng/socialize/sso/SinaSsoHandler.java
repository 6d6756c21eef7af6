// Stand-in for Umeng social (SinaSsoHandler: Sina Weibo sign-in handler; only constructed by the app), written from
// the app's callers; not the real library.
package com.umeng.socialize.sso;

public class SinaSsoHandler {
}
