// Stand-in for Umeng social (SocializeEntity: passed to SnsPostListener.onComplete; only a type to the app), written
// from the app's callers; not the real library.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
