/*
 * Shows a web page with JavaScript enabled, loading the EXTRA_URL extra. Without one, it takes the
 * push URL from the application and clears it so it is shown once. A non-empty EXTRA_TITLE
 * replaces the layout's title.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;

/**
 * 网页：显示传入的网址；没有传入时显示推送消息的网址（CrashApplication.detailUrl）
 */
public class NotificationActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "TITLE";

    public static final String EXTRA_URL = "URL";

    private WebView wvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        wvContent = (WebView) findViewById(R.id.wv_content);
        wvContent.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps followed links inside this WebView instead of handing them to
        // another app.
        wvContent.setWebViewClient(new WebViewClient());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Only a missing extra falls back to the push URL; an empty one leaves the page blank.
        if (url == null) {
            CrashApplication application = (CrashApplication) getApplication();
            url = application.detailUrl;
            application.detailUrl = null;
        }
        // With no URL from either source nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            wvContent.loadUrl(url);
        }
    }
}
