/*
 * Stand-in for ShareSDK's Platform (not served; a sign-in and sharing service, not rebuilt). An
 * action is answered on a thread of its own, as the SDK does: with the account signed in to the
 * platform's app on this device, or with an error when there is none (the app is not installed
 * here) or the user has not accepted the SDK's privacy policy.
 */
package cn.sharesdk.framework;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    /** The user signed in to the platform's app on this device, or null. */
    protected abstract HashMap<String, Object> account();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks the platform's app for the signed-in user's profile. */
    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE);
    }

    private void answer(int action) {
        HashMap<String, Object> user = account();
        new Thread(() -> {
            if (listener == null) return;
            if (!MobSDK.isPolicyGranted()) {
                listener.onError(this, action, new Throwable("privacy policy not granted"));
            } else if (user == null) {
                listener.onError(this, action, new Throwable(getName() + "ClientNotExistException"));
            } else {
                listener.onComplete(this, action, action == ACTION_USER_INFOR ? new HashMap<>(user) : new HashMap<>());
            }
        }).start();
    }

    /** What a share sends. */
    public static class ShareParams {
        private int shareType;
        private String wxUserName;
        private String wxPath;
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
