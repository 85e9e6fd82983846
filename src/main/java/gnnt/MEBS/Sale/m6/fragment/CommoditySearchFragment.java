/*
 * Shows a searchable list of commodities over the caller's container, narrowed to a scope read
 * from the arguments, and hands the chosen commodity ID back when the page leaves. onCreateView
 * builds the scoped list once from MemoryData. After that, every edit of the search box filters
 * that list by the pinyin spelling of the keyword and refills the adapter. Tapping a row or the
 * back button goes through close, which stores the result and pops the back stack; onDestroyView
 * passes the stored result to the listener only when the fragment is actually being removed. When
 * the option is turned on, each row can also add or remove its commodity in the shared
 * self-selection list.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.SearchCommodityAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索页：盖在调用方所在的容器（R.id.sub_container）上并入回退栈。按商品ID、名称或名称拼音
 * 搜索调用方给出范围内的商品，点选一行即返回；离开时把所选商品ID（未选为 null）交给 OnResultListener。
 * 范围："SellCommodityFragment_All" 为可交易的供货商品，"SpecialMarketFragment" 为可交易的专场商品，
 * 其他（如 "HoldingDetailFragment"）为全部商品。
 */
public class CommoditySearchFragment extends BaseFragment {
    public static final String TAG = "CommoditySearchFragment";
    /**
     * Read from the "tag" argument in onCreate and compared in getScopeList against the TAG_ALL
     * constants of the supply and special-market pages.
     */
    private String mScopeTag;
    private boolean mWhetherCanSelfSelect;
    private OnResultListener mOnResultListener;
    /**
     * Stays null unless a row was tapped, so leaving by the back button or the system back key
     * reports null.
     */
    private String mResultID;
    /**
     * The full scoped, sorted list, built once per view; search only filters it and never changes
     * it.
     */
    private List<CommodityBasicInfo> mAllList;
    private EditText mEdtSearch;
    private LinearLayout mLlEmpty;
    private CommodityListAdapter mAdapter;

    public interface OnResultListener {
        /**
         * @param commodityID 所选商品ID；未选直接返回时为 null
         */
        void onResult(String commodityID);
    }

    /**
     * @param fm       调用方所在的 FragmentManager（其容器 R.id.sub_container）
     * @param flag     调用方都传 false，本页不用
     * @param scopeTag 搜索范围
     */
    public static CommoditySearchFragment show(FragmentManager fm, boolean flag, String scopeTag) {
        Bundle args = new Bundle();
        args.putString("tag", scopeTag);
        CommoditySearchFragment fragment = new CommoditySearchFragment();
        fragment.setArguments(args);
        // The page is added rather than replaced, so the caller's view stays underneath; close
        // pops this back-stack entry to leave.
        fm.beginTransaction().add(R.id.sub_container, fragment, TAG).addToBackStack(TAG).commit();
        return fragment;
    }

    /**
     * @param canSelfSelect 为 true 时每行可加入或移出自选
     */
    public void setWhetherCanSelfSelect(boolean canSelfSelect) {
        mWhetherCanSelfSelect = canSelfSelect;
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the scope stays null, and getScopeList then takes every commodity.
            mScopeTag = args.getString("tag");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_commodity_search, container, false);
        ImageButton imgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mEdtSearch = (EditText) view.findViewById(R.id.edt_search);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        ListView lvCommodity = (ListView) view.findViewById(R.id.lv_commodity);

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(null);
            }
        });
        // The adapter and mAllList must exist before search("") below, which reads both.
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_commodity_search);
        lvCommodity.setAdapter(mAdapter);
        mAllList = getScopeList();
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so a keyword of only spaces shows the full list.
                search(s.toString().trim());
            }
        });
        // Fills the list before the user types, since the watcher fires only on changes.
        search("");
        mEdtSearch.requestFocus();
        return view;
    }

    /**
     * 范围内的商品，按 CommodityBasicInfo 的顺序排列
     */
    private List<CommodityBasicInfo> getScopeList() {
        List<CommodityBasicInfo> list = new ArrayList<>();
        HashMap<String, CommodityQueryRepVO.M_CommodityInfo> commodityMap = MemoryData.getInstance().getCommodityMap();
        Map<String, SellCommodityQueryRepVO.SellCommodityInfo> scopeMap = null;
        // Either map narrows the result; any other tag, including null, leaves scopeMap null and
        // keeps every commodity.
        if (SellCommodityFragment.TAG_ALL.equals(mScopeTag)) {
            scopeMap = MemoryData.getInstance().getSellCommodityMap();
        } else if (SpecialMarketFragment.TAG_ALL.equals(mScopeTag)) {
            scopeMap = MemoryData.getInstance().getSpecialCommodityMap();
        }
        for (CommodityQueryRepVO.M_CommodityInfo commodity : commodityMap.values()) {
            // In a scoped search a commodity is kept only when its status is 0 and its ID is a key
            // of the scope map; for example, a commodity with status 0 that is absent from the
            // sell map is skipped.
            if (scopeMap != null && (commodity.getStatus() != 0 || !scopeMap.containsKey(commodity.getCommodityID()))) {
                continue;
            }
            String name = commodity.getCommodityName();
            // An empty name falls back to the ID, so every row shows a name and the search has
            // text to match.
            list.add(new CommodityBasicInfo(commodity.getCommodityID(), TextUtils.isEmpty(name) ? commodity.getCommodityID() : name));
        }
        // HashMap values come in no fixed order, so sorting gives the list a stable order.
        Collections.sort(list);
        return list;
    }

    private void search(String keyword) {
        List<CommodityBasicInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            list.addAll(mAllList);
        } else {
            ChineseSpelling chineseSpelling = ChineseSpelling.getInstance();
            // setResource must come before getSpelling because the converter is a shared singleton
            // that holds the last input.
            chineseSpelling.setResource(keyword);
            String keywordSpelling = chineseSpelling.getSpelling();
            for (CommodityBasicInfo commodity : mAllList) {
                // Each commodity is tested against the converted spelling, not the raw keyword.
                if (SearchCommodityAdapter.matches(commodity, keywordSpelling)) {
                    list.add(commodity);
                }
            }
        }
        // The empty hint appears whenever the filter leaves nothing, including when the scope
        // itself is empty.
        mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.setDataList(list);
    }

    /**
     * 离开本页；结果在本页移除时交给监听（系统返回键出栈时结果为 null）
     */
    private void close(String commodityID) {
        mResultID = commodityID;
        // Popping removes this page, which reaches onDestroyView with isRemoving true and so sends
        // mResultID.
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden before the view goes away, using the search box's window
        // token.
        imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
        super.onDestroyView();
        // isRemoving limits the callback to the removal of the page, not a view teardown while the
        // fragment stays added.
        if (isRemoving() && mOnResultListener != null) {
            mOnResultListener.onResult(mResultID);
        }
    }

    private class CommodityListAdapter extends CommonAdapter<CommodityBasicInfo> {
        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final CommodityBasicInfo item, int position) {
            holder.setText(R.id.tv_commodity_name, item.getName());
            holder.setText(R.id.tv_commodity_id, item.getId());
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row returns this commodity's ID and closes the page.
                    close(item.getId());
                }
            });
            final ImageButton imgBtnAddOrRemove = holder.getView(R.id.imgBtn_add_or_remove);
            if (!mWhetherCanSelfSelect) {
                // Visibility is set on every bind because row views are reused between items.
                imgBtnAddOrRemove.setVisibility(View.GONE);
                return;
            }
            imgBtnAddOrRemove.setVisibility(View.VISIBLE);
            // The icon shows current membership: the remove icon when the commodity is already
            // self-selected, the add icon otherwise.
            imgBtnAddOrRemove.setBackgroundResource(MemoryData.getInstance().getSelfSelectionList().contains(item.getId())
                    ? R.drawable.sm6_remove : R.drawable.sm6_add);
            imgBtnAddOrRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is MemoryData's shared self-selection list, so other pages see the
                    // change; saveSelfSelection stores it after either branch.
                    List<String> list = MemoryData.getInstance().getSelfSelectionList();
                    if (list.contains(item.getId())) {
                        Toast.makeText(CommoditySearchFragment.this.mContext, getString(R.string.sm6_delete_self_selection), Toast.LENGTH_SHORT).show();
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_add);
                        list.remove(item.getId());
                    } else {
                        Toast.makeText(CommoditySearchFragment.this.mContext, getString(R.string.sm6_add_self_selection), Toast.LENGTH_SHORT).show();
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_remove);
                        list.add(item.getId());
                    }
                    MemoryData.getInstance().saveSelfSelection();
                }
            });
        }
    }
}
