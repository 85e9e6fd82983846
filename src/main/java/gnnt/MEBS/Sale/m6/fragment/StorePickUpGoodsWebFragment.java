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
 * Description: 门店提货网页，地址由销售模式（STORE_URL）给出
 */
public class StorePickUpGoodsWebFragment extends BaseFragment {

    private static final String URL = "url";

    public static StorePickUpGoodsWebFragment newInstance(String url) {
        StorePickUpGoodsWebFragment fragment = new StorePickUpGoodsWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_web, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.sm6_title_store_pick_up);
        View back = view.findViewById(R.id.imgBtn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        WebView webView = (WebView) view.findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(URL));
        return view;
    }
}
