/*
 * Profile tab fragment that binds its top bar and sets the bar's title in init. Taps on three
 * bound rows go to PrivacyActivity.showRule, each with a different page constant.
 */
package xiaoming.picter.edit.fragment;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import xiaoming.picter.edit.R;
import xiaoming.picter.edit.activty.PrivacyActivity;
import xiaoming.picter.edit.base.BaseFragment;

public class MineFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_ui;
    }

    @Override
    protected void init() {
        topbar.setTitle("我的");
    }

    /**
     * One handler serves all three bound ids. A view whose id matches none of the cases falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.policy, R.id.agreement, R.id.vip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.policy:
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowPolicy);
                break;
            case R.id.agreement:
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowUserAgreement);
                break;
            case R.id.vip:
                PrivacyActivity.showRule(mActivity, PrivacyActivity.VIPRULE);
                break;
        }
    }
}
