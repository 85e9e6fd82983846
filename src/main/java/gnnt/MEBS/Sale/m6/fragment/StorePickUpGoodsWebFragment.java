/*
 * Store pick-up page built on DeliveryWebFragment: newInstance hands a new fragment and the URL to
 * withUrl, and getTitle supplies the store pick-up title.
 */
package gnnt.MEBS.Sale.m6.fragment;

import gnnt.MEBS.Sale.m6.R;

/**
 * Description: 门店提货网页，地址由销售模式（STORE_URL）给出
 */
public class StorePickUpGoodsWebFragment extends DeliveryWebFragment {

    public static StorePickUpGoodsWebFragment newInstance(String url) {
        return withUrl(new StorePickUpGoodsWebFragment(), url);
    }

    @Override
    protected int getTitle() {
        return R.string.sm6_title_store_pick_up;
    }
}
