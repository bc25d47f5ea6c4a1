/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework; ShareSDK is not served by any registry):
 * a share target by name. Sharing cannot be had here, so share() never succeeds: it tells the
 * listener through onError.
 */
package cn.sharesdk.framework;

public class Platform {

    /** Share type "web page". */
    public static final int SHARE_WEBPAGE = 4;

    /** The action code passed to the listener for a share. */
    private static final int ACTION_SHARE = 9;

    private final String name;

    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new Throwable("(" + name + " sharing is not available)"));
        }
    }

    /** What to share; each platform's ShareParams extends it. */
    public static class ShareParams {

        private int shareType;

        private String title;

        private String titleUrl;

        private String text;

        private String imageUrl;

        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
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
