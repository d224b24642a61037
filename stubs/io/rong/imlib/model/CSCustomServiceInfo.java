// Stand-in for Rong IM: the user's details given to a customer-service chat.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSCustomServiceInfo implements Parcelable {

    public static final Parcelable.Creator<CSCustomServiceInfo> CREATOR = new Parcelable.Creator<CSCustomServiceInfo>() {
        public CSCustomServiceInfo createFromParcel(Parcel in) {
            return new CSCustomServiceInfo(in.readString(), in.readString(), in.readString());
        }

        public CSCustomServiceInfo[] newArray(int size) {
            return new CSCustomServiceInfo[size];
        }
    };

    /**
     * Only the name, referrer and portrait URL are kept in this stub. The library's class carries
     * many more user fields, such as user id, nickname and contact details, which its Builder also
     * sets.
     */
    private final String name;
    private final String referrer;
    private final String portraitUrl;

    CSCustomServiceInfo(String name, String referrer, String portraitUrl) {
        this.name = name;
        this.referrer = referrer;
        this.portraitUrl = portraitUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(referrer);
        dest.writeString(portraitUrl);
    }

    public static class Builder {

        private String name;
        private String referrer;
        private String portraitUrl;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder referrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        public Builder portraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
            return this;
        }

        public CSCustomServiceInfo build() {
            return new CSCustomServiceInfo(name, referrer, portraitUrl);
        }
    }
}
