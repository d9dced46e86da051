package com.obriBex.sdk.Javabean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obriBex.sdk.StringDecoder;

public class UserInfo implements Parcelable {
    private static UserInfo mInstance;
    public String productId; //游戏id
    public String orderId; //订单号
    public String serverId; //用户角色所在区服ID
    public String payTime; // 支付时间
    public String orderMoney; //支付金额
    public String userId; // 用户ID
    public String roleId; // 用户角色id
    public String payId; //渠道号
    public String optorId; //运营商
    public String roleLevel; //玩家当前等级
    public String extra; //透传参数
    public String paySige; //接口验证签名

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPaySige() {
        return paySige;
    }

    public void setPaySige(String paySige) {
        this.paySige = paySige;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public String googleOrderId; //谷歌订单号
    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getOptorId() {
        return optorId;
    }

    public void setOptorId(String optorId) {
        this.optorId = optorId;
    }

    public static UserInfo getUserinfoInstance() {
        if (mInstance == null) {
            mInstance = new UserInfo();
        }
        return mInstance;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + productId + "'" + StringDecoder.decode("") + orderId + "'"
                + StringDecoder.decode("") + serverId + "'" + StringDecoder.decode("") + payTime + StringDecoder.decode("") + orderMoney + "'"
                + StringDecoder.decode("") + userId + "'" + StringDecoder.decode("") + roleId + "'"+ StringDecoder.decode("") + payId + "'"
                + StringDecoder.decode("") + optorId + "'"+ StringDecoder.decode("") + roleLevel + "'" + StringDecoder.decode("") + extra + "'" + StringDecoder.decode("") + paySige + "'" + StringDecoder.decode("") + googleOrderId + "'"
                + "}";
    }

    public UserInfo() {

    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(orderId);
        dest.writeString(serverId);
        dest.writeString(payTime);
        dest.writeString(orderMoney);
        dest.writeString(userId);
        dest.writeString(roleId);
        dest.writeString(payId);
        dest.writeString(optorId);
        dest.writeString(roleLevel);
        dest.writeString(extra);
        dest.writeString(paySige);
        dest.writeString(googleOrderId);
    }

    protected UserInfo(Parcel in) {
        productId = in.readString();
        orderId = in.readString();
        serverId = in.readString();
        payTime = in.readString();
        orderMoney = in.readString();
        userId = in.readString();
        roleId = in.readString();
        payId = in.readString();
        optorId=in.readString();
        roleLevel=in.readString();
        extra=in.readString();
        paySige=in.readString();
        googleOrderId=in.readString();
    }

}
