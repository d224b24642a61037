// Stand-in for ShareSDK: a third-party platform (Weibo, WeChat). No platform can be reached here, so it holds
// no account, and a sign-in or follow answers cancelled through its listener: accounts go through the app's
// own login.
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return false;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        listener.onCancel(this, 0);
    }

    public void followFriend(String account) {
        listener.onCancel(this, 0);
    }

    public void removeAccount() {
    }
}
