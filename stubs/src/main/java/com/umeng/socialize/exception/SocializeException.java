// Stand-in for Umeng social (SocializeException: passed to UMAuthListener.onError; only a type to the app), written
// from the app's callers; not the real library.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
