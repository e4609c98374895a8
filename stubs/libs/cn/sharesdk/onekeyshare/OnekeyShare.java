// Stand-in for the one-key share service: keeps what is to be shared; show() shares it to WeChat and reports onComplete to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> mParams = new HashMap<>();
    private PlatformActionListener mCallback;

    public void disableSSOWhenAuthorize() {
        mParams.put("disableSSO", true);
    }

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    public void setImageData(Bitmap image) {
        mParams.put("imageData", image);
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    /**
     * No panel opens and the context is unused: success on WeChat comes at once, where OnekeyShare
     * lets the user choose a platform.
     */
    public void show(Context context) {
        mCallback.onComplete(ShareSDK.getPlatform(Wechat.NAME), Platform.ACTION_SHARE, new HashMap<>(mParams));
    }
}
