package com.global.times.beans;

/**
 * One picture of an atlas; the same JSON item as ImageBean.
 */
public class AtlasPhotoBean extends ImageBean {
}
