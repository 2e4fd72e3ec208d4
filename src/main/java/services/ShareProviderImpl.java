/*
 * Forwards share requests to one ShareDelegate, created on the first share and reused after that.
 * The six-argument overload drops share_type and calls the five-argument one.
 */
package services;

import com.common.route.share.ShareProvider;

import share.ShareDelegate;

public class ShareProviderImpl implements ShareProvider {

    private ShareDelegate shareDelegate;

    @Override
    public void init() {

    }

    @Override
    public void shareApp(int type, String filenmae, String share_title, String share_img_link_url, String[] share_img, int share_type) {
        shareApp(type, filenmae, share_title, share_img_link_url, share_img);
    }

    @Override
    public void shareApp(int type, String filenmae, String share_title, String share_img_link_url, String[] share_img) {
        // The delegate is created here and not in init, which does nothing.
        if (shareDelegate == null) {
            shareDelegate = new ShareDelegate();
        }
        shareDelegate.share(type, filenmae, share_title, share_img_link_url, share_img);
    }
}
