/*
 * Base class for the app's activities. onCreate sets the layout, binds views, registers with
 * EventBus only when the class has @Subscribe methods, then calls the subclass's init. The class
 * also owns at most one loading dialog and a short tip that dismisses itself. onDestroy dismisses
 * the loading dialog and removes the EventBus registration.
 */
package xiaoming.picter.edit.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mContext;
    private QMUITipDialog loading;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the annotated views exist, and init
        // runs last so subclasses can use them.
        setContentView(getContentViewId());
        mContext = this;
        ButterKnife.bind(this);
        if (subscribes(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    static boolean subscribes(Object o) {
        // getMethods lists public methods, including inherited ones. EventBus refuses to register
        // an object that has no public @Subscribe method, which is why this check comes first.
        for (Method m : o.getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }

    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    public void showLoadingC(String msg) {
        showLoading(msg, true);
    }

    private void showLoading(String msg, boolean cancelable) {
        // Dismisses any earlier dialog first, so at most one loading dialog is ever shown.
        hideLoading();
        loading = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create(cancelable);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void dismissLoding() {
        hideLoading();
    }

    public void showNormalTip(View anchor, String msg) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setTipWord(msg).create();
        tip.show();
        // The tip is dismissed 1500 ms later through the anchor view's message queue.
        anchor.postDelayed(tip::dismiss, 1500);
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
