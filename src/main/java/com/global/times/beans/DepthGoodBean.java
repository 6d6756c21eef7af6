/*
 * Holds an item's ID, count, image, price and title as strings, and can be passed between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order: the int mData first, then depthID, depthCount, depthImg,
 * depthPrice and depthTitle.
 */
package com.global.times.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class DepthGoodBean implements Parcelable {
	private String depthID;
	private String depthCount;
	private String depthImg;
	private String depthPrice;
	private String depthTitle;

	public String getDepthTitle() {
		return depthTitle;
	}

	public void setDepthTitle(String depthTitle) {
		this.depthTitle = depthTitle;
	}

	public String getDepthID() {
		return depthID;
	}

	public void setDepthID(String depthID) {
		this.depthID = depthID;
	}

	public String getDepthCount() {
		return depthCount;
	}

	public void setDepthCount(String depthCount) {
		this.depthCount = depthCount;
	}

	public String getDepthPrice() {
		return depthPrice;
	}

	public void setDepthPrice(String depthPrice) {
		this.depthPrice = depthPrice;
	}

	public String getDepthImg() {
		return depthImg;
	}

	public void setDepthImg(String depthImg) {
		this.depthImg = depthImg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written first so that the constructor's first readInt gets it back; reordering either
		// side would shift every later field.
		out.writeInt(mData);
		out.writeString(depthID);
		out.writeString(depthCount);
		out.writeString(depthImg);
		out.writeString(depthPrice);
		out.writeString(depthTitle);

	}

	/**
	 * Android uses CREATOR to rebuild beans from a parcel and to allocate arrays of them.
	 */
	public static final Parcelable.Creator<DepthGoodBean> CREATOR = new Parcelable.Creator<DepthGoodBean>() {
		public DepthGoodBean createFromParcel(Parcel in) {
			return new DepthGoodBean(in);
		}

		public DepthGoodBean[] newArray(int size) {
			return new DepthGoodBean[size];
		}
	};

	/**
	 * Only assigned from a parcel, so a bean built with the no-argument constructor writes 0 here.
	 */
	private int mData;

	private DepthGoodBean(Parcel in) {
		mData = in.readInt();
		depthID = in.readString();
		depthCount = in.readString();
		depthImg = in.readString();
		depthPrice = in.readString();
		depthTitle = in.readString();
	}

	public DepthGoodBean() {
		super();
	}
}
