/*
 * Lets a fragment send an action through the shared video ad. fragmentAdClose is the hook that
 * runs when the video closes or is skipped, using the host activity kept by BaseFragment.
 */
package xiaoming.picter.edit.ad;

import xiaoming.picter.edit.base.BaseFragment;

public abstract class AdFragment extends BaseFragment {
    protected void showVideoAd() {
        AdManager.getInstance().showVideoAd(mActivity, true, this::fragmentAdClose);
    }

    protected void fragmentAdClose() {
    }
}
