// Stand-in for the sign-in service's stored account of a platform: the signed-in identity.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, Object> mData = new HashMap<>();

    /**
     * The identity comes from the platform name alone: "Wechat" gives user ID "wechat_openid", not
     * a real account's.
     */
    void signIn(String platformName) {
        String id = platformName.toLowerCase();
        mData.put("userID", id + "_openid");
        mData.put("nickname", platformName + "用户");
        mData.put("icon", "http://www.shop.example/images/" + id + "_icon.png");
    }

    void clear() {
        mData.clear();
    }

    HashMap<String, Object> toMap() {
        return new HashMap<>(mData);
    }

    public String getUserId() {
        return (String) mData.get("userID");
    }

    public String getUserName() {
        return (String) mData.get("nickname");
    }

    public String getUserIcon() {
        return (String) mData.get("icon");
    }

    public String exportData() {
        return new JSONObject(mData).toString();
    }
}
