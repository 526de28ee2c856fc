/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the "type" extra that showRule
 * sets. After each page loads, the company name and app name string resources are passed into the
 * page by calling its setCompany and textModify script functions.
 */
package xiaoming.picter.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import xiaoming.picter.edit.R;
import xiaoming.picter.edit.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * These are the values of the "type" extra that init reads.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;
    public static final int VIPRULE = 2;

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        int type = getIntent().getIntExtra("type", ShowPolicy);
        webView.getSettings().setJavaScriptEnabled(true);
        // The script calls wait for onPageFinished because the page's functions can only be called
        // once it has loaded. JavaScript is enabled just above so they can run.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        //此处为 js 返回的结果
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        //此处为 js 返回的结果
                    }
                });
            }
        });
        // A missing extra defaults to ShowPolicy. ShowUserAgreement, and any value other than 0 or
        // 2, falls through to the user agreement page.
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else if (type == VIPRULE) {
            topBar.setTitle("购买须知");
            webView.loadUrl("file:///android_asset/vip.html");
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }
}
