/*
 * Holds one item of many kinds as a single bag of public fields, and can be passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in the same order. CREATOR is how the platform rebuilds an instance,
 * and it just calls that constructor. The nested detail item and every entry in fdPicList go
 * through these same methods, so one call can write or read a whole tree of items.
 */
package com.android.richcow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommonItemsBean implements Parcelable {

    public String fdId;
    public String fdName;
    public String id;
    public String fdAmount;
    public String fdPicUrl;
    public String fdUrl;
    public String fdTitle;

    public String fdContent;
    public String fdUserName;
    public float fdGrade;
    public String fdCreateTime;
    public String fdHeaderPicUrl;
    public String fdSellerName;

    public int fdEvaluateStatus;
    public int fdPayStatus;
    public String fdAttentionCount;
    public String fdLikeCount;
    public int fdStatus;
    public int fdDepositStatus;
    public String index;

    public String fdIntegral;
    public String fdBuyCount;
    public String fdPrice;
    public int fdType;

    public String fdSellerPicUrl;
    public String fdActiveCategoryName;
    public String fdDistance;
    public String fdAddress;
    public String fdTel;
    public String fdLongitude;
    public String fdLatitude;
    public String fdPhone;

    public int redirectType;
    public String targetId;
    public CommonItemsBean detail;
    public String fdDetail;
    public List<CommonItemsBean> fdPicList;
    public String fdDescription;

    public float fdMoney;

    public String bankName;
    public String cardNo;
    public String accoutName;
    public String fdCode;

    /**
     * The public no-arg constructor leaves strings and lists null and numbers zero, so callers
     * fill in only the fields they need.
     */
    public CommonItemsBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor or another special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here differs from the order the fields are declared in, and it must match
     * the read order in the Parcel constructor exactly. If a field is added or moved in one place
     * but not the other, every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fdId);
        dest.writeString(this.fdTitle);
        dest.writeString(this.fdPicUrl);
        dest.writeString(this.fdUrl);
        dest.writeString(this.fdName);
        dest.writeString(this.fdContent);
        dest.writeString(this.fdUserName);
        dest.writeFloat(this.fdGrade);
        dest.writeString(this.fdCreateTime);
        dest.writeString(this.fdHeaderPicUrl);
        dest.writeString(this.fdSellerName);
        dest.writeString(this.fdAmount);
        dest.writeInt(this.fdEvaluateStatus);
        dest.writeInt(this.fdPayStatus);
        dest.writeString(this.fdAttentionCount);
        dest.writeString(this.fdLikeCount);
        dest.writeInt(this.fdStatus);
        dest.writeInt(this.fdDepositStatus);
        dest.writeString(this.index);
        dest.writeString(this.fdIntegral);
        dest.writeString(this.fdBuyCount);
        dest.writeString(this.fdPrice);
        dest.writeInt(this.fdType);
        dest.writeString(this.fdSellerPicUrl);
        dest.writeString(this.fdActiveCategoryName);
        dest.writeString(this.fdDistance);
        dest.writeString(this.fdAddress);
        dest.writeString(this.fdTel);
        dest.writeString(this.fdLongitude);
        dest.writeString(this.fdLatitude);
        dest.writeString(this.fdPhone);
        dest.writeInt(this.redirectType);
        dest.writeString(this.targetId);
        // Writes the nested item by recursing into this same method, and a null detail is written
        // as a null marker.
        dest.writeParcelable(this.detail, flags);
        dest.writeString(this.fdDetail);
        // Each list element is written through writeToParcel with no class name attached. This is
        // why the reader has to supply CREATOR to rebuild the elements.
        dest.writeTypedList(this.fdPicList);
        dest.writeString(this.fdDescription);
        dest.writeFloat(this.fdMoney);
        dest.writeString(this.id);
        dest.writeString(this.bankName);
        dest.writeString(this.cardNo);
        dest.writeString(this.accoutName);
        dest.writeString(this.fdCode);
    }

    /**
     * Reads fields in the exact sequence writeToParcel wrote them. For example, the float fdGrade
     * is the eighth value read because it was the eighth value written.
     */
    protected CommonItemsBean(Parcel in) {
        this.fdId = in.readString();
        this.fdTitle = in.readString();
        this.fdPicUrl = in.readString();
        this.fdUrl = in.readString();
        this.fdName = in.readString();
        this.fdContent = in.readString();
        this.fdUserName = in.readString();
        this.fdGrade = in.readFloat();
        this.fdCreateTime = in.readString();
        this.fdHeaderPicUrl = in.readString();
        this.fdSellerName = in.readString();
        this.fdAmount = in.readString();
        this.fdEvaluateStatus = in.readInt();
        this.fdPayStatus = in.readInt();
        this.fdAttentionCount = in.readString();
        this.fdLikeCount = in.readString();
        this.fdStatus = in.readInt();
        this.fdDepositStatus = in.readInt();
        this.index = in.readString();
        this.fdIntegral = in.readString();
        this.fdBuyCount = in.readString();
        this.fdPrice = in.readString();
        this.fdType = in.readInt();
        this.fdSellerPicUrl = in.readString();
        this.fdActiveCategoryName = in.readString();
        this.fdDistance = in.readString();
        this.fdAddress = in.readString();
        this.fdTel = in.readString();
        this.fdLongitude = in.readString();
        this.fdLatitude = in.readString();
        this.fdPhone = in.readString();
        this.redirectType = in.readInt();
        this.targetId = in.readString();
        // Passes this class's loader so the nested item's class can be resolved while it is read
        // back.
        this.detail = in.readParcelable(CommonItemsBean.class.getClassLoader());
        this.fdDetail = in.readString();
        // A list written as null comes back as null, not as an empty list.
        this.fdPicList = in.createTypedArrayList(CommonItemsBean.CREATOR);
        this.fdDescription = in.readString();
        this.fdMoney = in.readFloat();
        this.id = in.readString();
        this.bankName = in.readString();
        this.cardNo = in.readString();
        this.accoutName = in.readString();
        this.fdCode = in.readString();
    }

    /**
     * Parcelable types need this public static CREATOR field, and the platform looks it up by that
     * name when unparceling.
     */
    public static final Creator<CommonItemsBean> CREATOR = new Creator<CommonItemsBean>() {
        @Override
        public CommonItemsBean createFromParcel(Parcel source) {
            return new CommonItemsBean(source);
        }

        @Override
        public CommonItemsBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which is used when arrays of this
            // type are unparceled.
            return new CommonItemsBean[size];
        }
    };
}
