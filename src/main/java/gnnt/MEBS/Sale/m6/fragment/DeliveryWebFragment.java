/*
 * Shows a web page in an in-app WebView under a title bar with a back button. The URL comes from
 * the arguments set by withUrl, and subclasses change only the title through getTitle.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.R;

/**
 * Description: 仓单管理网页，地址由销售模式（DELIVERY_URL）给出；门店提货网页（StorePickUpGoodsWebFragment）只换标题
 */
public class DeliveryWebFragment extends BaseFragment {

    private static final String URL = "url";

    public static DeliveryWebFragment newInstance(String url) {
        return withUrl(new DeliveryWebFragment(), url);
    }

    /**
     * Generic, so a subclass instance comes back with its own type after the URL argument is
     * attached.
     */
    static <T extends DeliveryWebFragment> T withUrl(T fragment, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 页面标题
     */
    protected int getTitle() {
        return R.string.sm6_title_bill_management;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_web, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getTitle());
        View back = view.findViewById(R.id.imgBtn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves by popping the back stack, which closes this page only if it was added
                // with a back-stack entry.
                getFragmentManager().popBackStack();
            }
        });
        WebView webView = (WebView) view.findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        // Needs arguments set through newInstance or withUrl; the URL is read from the "url" key.
        webView.loadUrl(getArguments().getString(URL));
        return view;
    }
}
