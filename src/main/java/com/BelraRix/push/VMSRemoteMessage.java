/*
 * Carries a push message's notification title, body, an extra string and the key-value data map,
 * and is Parcelable so it can be written into a Parcel and rebuilt from one. writeToParcel and the
 * Parcel constructor must handle the same four fields in the same order.
 */
package com.belrarix.push;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class VMSRemoteMessage implements Parcelable {

    public String notificationTitle;
    public String notificationBody;
    public String data;
    public Map<String, String> dataOfMap;

    public VMSRemoteMessage(String notificationTitle, String notificationBody, String data, Map<String, String> dataOfMap) {
        this.notificationTitle = notificationTitle;
        this.notificationBody = notificationBody;
        this.data = data;
        this.dataOfMap = dataOfMap;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(notificationTitle);
        out.writeString(notificationBody);
        out.writeString(data);
        // Written last, so the Parcel constructor reads it last. After a round trip, dataOfMap is
        // always a fresh HashMap, never the map instance that was written.
        out.writeMap(dataOfMap);
    }

    public VMSRemoteMessage(Parcel in) {
        this.notificationTitle = in.readString();
        this.notificationBody = in.readString();
        this.data = in.readString();
        // The map is created before readMap, because readMap fills an existing map instead of
        // returning one.
        this.dataOfMap = new HashMap<>();
        in.readMap(this.dataOfMap, HashMap.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * instances.
     */
    public static final Creator<VMSRemoteMessage> CREATOR = new Creator<VMSRemoteMessage>() {
        public VMSRemoteMessage createFromParcel(Parcel in) {
            return new VMSRemoteMessage(in);
        }

        public VMSRemoteMessage[] newArray(int size) {
            return new VMSRemoteMessage[size];
        }
    };

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public void setNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }

    public void setDataOfMap(Map<String, String> dataOfMap) {
        this.dataOfMap = dataOfMap;
    }

}
