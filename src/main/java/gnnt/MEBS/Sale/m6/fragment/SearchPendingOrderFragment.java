/*
 * Shows the pending orders of one commodity for one trader code and lets the user pick one. Typing
 * a code and pressing enter runs updatePendingData, which queues a query task; the reply reaches
 * onReceiveRepVOListener, which parses the JSON rows into PendingInfo objects for
 * CommodityListAdapter. Tapping a row's pick button runs executeOrder, which opens a bottom popup
 * for the quantity, checks it, shows a confirm dialog and queues an order task. The order reply
 * comes back to the same listener, which reports the result and refreshes the list. mTag sets the
 * side: a buy list is queried with buySell 1 and picked with buySell 2, and a sell list the other
 * way round.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SearchPendingOrderReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPendingOrderFragment extends BaseFragment {

    /**
     * Values for the "tag" argument; any tag other than TAG_BUY is handled as the sell side.
     */
    public static final String  TAG_BUY   = "PendingOrderFragment_Buy";
    public static final String  TAG_SELL  = "PendingOrderFragment_Sell";
    /**
     * Both come from the fragment arguments; mKey is the trader code last entered and must be
     * non-empty before any query is sent.
     */
    private String              mCommodityID;
    private String              mKey;
    private String              mTag;
    /**
     * Created anew on each pick, so it always refers to the most recently opened popup.
     */
    private PopupWindow         mPopupWindow;
    private CommodityListAdapter mAdapter;
    private EditText            mEdtSearch;
    private LinearLayout        mLlEmpty;
    private PullToRefreshListView mLvPendingInfo;
    /**
     * Built on first submit and reused; its view is refilled and its listeners are reset on every
     * submit.
     */
    private Dialog              mDialogConfirm;
    private View                mConfirmView;
    /**
     * Receives both query and order replies and tells them apart by their type.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {
                if (repVO instanceof PendingOrderQueryRepVO) {
                    final PendingOrderQueryRepVO.PendingOrderQueryResult result = ((PendingOrderQueryRepVO) repVO).getResult();
                    // Stops the pull indicator whatever the outcome.
                    mLvPendingInfo.onRefreshComplete();
                    List<PendingInfo> dataList = mAdapter.getDataList();
                    // The list is cleared before parsing, so a failed retcode, null data or a
                    // parse error leaves it empty and shows the empty view. If parsing fails
                    // midway, the rows read before the error are kept.
                    dataList.clear();
                    if (result != null && result.getRetcode() >= 0) {
                        String data = result.getData();
                        if (null != data) {
                            try {
                                JSONArray jsonArray = new JSONArray(data);
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    PendingInfo pendingInfo = new PendingInfo();
                                    // Commodity ID and name come from the result as a whole, not
                                    // from each JSON row.
                                    pendingInfo.setCommodityID(result.getCommodityID());
                                    pendingInfo.setCommodityName(result.getCommodityName());
                                    setValue(pendingInfo, jsonArray.getJSONObject(i));
                                    dataList.add(pendingInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (dataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    mAdapter.setDataList(dataList);
                } else if (repVO instanceof OrderRepVO) {
                    OrderRepVO orderRepVO = (OrderRepVO) repVO;
                    String msg = null;
                    if (orderRepVO.getResult() != null) {
                        // A retcode of zero or more counts as success; otherwise the server's
                        // message is shown as it is.
                        if (orderRepVO.getResult().getRetcode() >= 0) {
                            mPopupWindow.dismiss();
                            msg = getString(R.string.sm6_picking_success);
                        } else {
                            msg = orderRepVO.getResult().getRetMessage();
                        }

                        // Success and failure both end in this dialog, and its OK button reloads
                        // the list with a progress dialog and closes the popup.
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), msg, getActivity().getString(R.string.sm6_ok), "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // 刷新挂单信息
                                updatePendingData(Task.DIALOG_TYPE_PROGRESS);

                                mPopupWindow.dismiss();
                            }
                        }, null, -1).show();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mTag and mCommodityID stay null and the fragment acts as the sell
        // side.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTag = arguments.getString("tag");
            mCommodityID = arguments.getString("commodityID");
        }
    }

    /**
     * The only setup that fills in the arguments read in onCreate.
     */
    public static SearchPendingOrderFragment newInstance(String tag, String commodityID) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("commodityID", commodityID);
        SearchPendingOrderFragment searchPendingOrderFragment = new SearchPendingOrderFragment();
        searchPendingOrderFragment.setArguments(bundle);
        return searchPendingOrderFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_search_pending_order, container, false);
        TextView tvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name); // 商品名称
        TextView tvCommodityId = (TextView) view.findViewById(R.id.tv_commodity_id); // 商品ID
        ImageButton imgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back); // 返回
        mEdtSearch = (EditText) view.findViewById(R.id.edt_search); // 交易商代码
        mLvPendingInfo = (PullToRefreshListView) view.findViewById(R.id.lv_pending_info);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        tvCommodityId.setText(mCommodityID);
        SellCommodityQueryRepVO.SellCommodityInfo commodityInfo = MemoryData.getInstance().getSellCommodityMap().get(mCommodityID);
        // A commodity missing from the map leaves the name text as the layout sets it.
        if (commodityInfo != null) {
            tvCommodityName.setText(commodityInfo.getCommodityName());
        }

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops only when there is an entry to go back to, so a screen that is first in the
                // stack does nothing here.
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
            }
        });

        /** 下拉刷新 */
        mLvPendingInfo.setMode(PullToRefreshBase.Mode.DISABLED);
        // While the mode is DISABLED the pull gesture is off; this listener would reload quietly,
        // with no dialog.
        mLvPendingInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                updatePendingData(Task.DIALOG_TYPE_NONE);
            }
        });

        /** 输入框的监听事件 */
        mEdtSearch.setOnKeyListener(new View.OnKeyListener() {
            // 用于判断回车键
            private final static int ENTER = 66;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the key-down and key-up events of enter land here; each one reads the text,
                // sends a query and hides the keyboard.
                if (keyCode == ENTER) {
                    mKey = mEdtSearch.getText().toString();
                    updatePendingData(Task.DIALOG_TYPE_PROGRESS);
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // 适配器
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_pending_order);
        mLvPendingInfo.setAdapter(mAdapter);

        // Routes the task replies of this fragment to the listener above.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return view;
    }

    private void updatePendingData(int dialogType) {
        // An empty code stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(mKey)) {
            Toast.makeText(getContext(), "请输入交易商代码", Toast.LENGTH_SHORT).show();
            return;
        }
        SearchPendingOrderReqVO searchPendingOrderReqVO = new SearchPendingOrderReqVO();
        searchPendingOrderReqVO.setCommodityID(mCommodityID);
        // The snapshot time is always "0" here.
        searchPendingOrderReqVO.setSnapshotTime("0");
        searchPendingOrderReqVO.setTraderID(mKey);

        // A buy list is queried with 1 and any other tag with 2; the opposite values are used for
        // the order placed from it.
        if (TAG_BUY.equals(mTag)) {
            searchPendingOrderReqVO.setBuySell(1);
        } else {
            searchPendingOrderReqVO.setBuySell(2);
        }

        CommunicateTask task = new CommunicateTask(SearchPendingOrderFragment.this, searchPendingOrderReqVO, false);
        task.setDialogType(dialogType);
        // The task is handed to the shared queue; its reply arrives later through onReceiveRepVO.
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Each key missing from the object falls back to the field's current value. Numeric fields are
     * read back through their parsing getters for that. An empty object returns at once, so its
     * row keeps only the commodity ID and name.
     */
    private void setValue(PendingInfo pendingInfo, JSONObject object) {
        try {
            //空对象直接返回
            if (object.length() == 0) {
                return;
            }
            pendingInfo.setPendingNo(object.optString("ON", pendingInfo.getPendingNo()));
            pendingInfo.setPendingPrice(object.optString("OP", String.valueOf(pendingInfo.getPendingPrice())));
            pendingInfo.setPendingSum(object.optString("OQ", String.valueOf(pendingInfo.getPendingSum())));
            pendingInfo.setSurplusPendingSum(object.optString("SQ", String.valueOf(pendingInfo.getSurplusPendingSum())));
            pendingInfo.setSellerCode(object.optString("BI", pendingInfo.getSellerCode()));
            pendingInfo.setPendingTime(object.optString("OT", pendingInfo.getPendingTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each PendingInfo to a row and passes every value through getFormatResult with a Format
     * mode: price with DOUBLE2, both quantities with INTEGER, the rest with NONE.
     */
    private class CommodityListAdapter extends CommonAdapter<PendingInfo> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final PendingInfo pendingInfo, int position) {
            holder.setText(R.id.tv_commodity_id, getFormatResult(pendingInfo.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_commodity_name, getFormatResult(pendingInfo.getCommodityName(), Format.NONE));
            holder.setText(R.id.tv_pending_price, getFormatResult(pendingInfo.getPendingPrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_surplus_pending_qty, getFormatResult(pendingInfo.getSurplusPendingSum(), Format.INTEGER));
            holder.setText(R.id.tv_seller_code, getFormatResult(pendingInfo.getSellerCode(), Format.NONE));
            holder.setText(R.id.tv_pending_no, getFormatResult(pendingInfo.getPendingNo(), Format.NONE));
            holder.setText(R.id.tv_pending_qty, getFormatResult(pendingInfo.getPendingSum(), Format.INTEGER));
            holder.setText(R.id.tv_pending_time, getFormatResult(pendingInfo.getPendingTime(), Format.NONE));

            holder.getView(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While a popup is open, a pick tap only closes it; a second tap opens one for
                    // this row.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        // The popup works on a copy, so nothing it does touches the row object the
                        // adapter holds.
                        final PendingInfo info = (PendingInfo) pendingInfo.clone();
                        executeOrder(info);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the popup window from staying on screen after the fragment is gone.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Opens the pick popup for one pending order. The quantity entered must pass four checks in
     * turn before the confirm dialog appears, and confirming queues the order task.
     */
    private void executeOrder(final PendingInfo info) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View parent = inflater.inflate(R.layout.sm6_ppw_pending_order, null);


        //创建PopupWindow
        mPopupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // Outside touches with a background drawable let a tap outside close the popup.
        // Focusability lets the quantity field take typing, and the resize mode keeps it above the
        // keyboard.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.sm6_transparent)));

        mPopupWindow.setAnimationStyle(R.style.DialogAnimBottom);//设置动画

        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // showAtLocation only uses the view for its window token, and the popup is pinned to the
        // bottom edge.
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);//底部

        //设置窗体透明度
        setWindowAlpha(0.6f, 500);
        //设置窗体消失监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f, 0);
            }
        });

        ((TextView) parent.findViewById(R.id.tv_commodity_id)).setText(info.getCommodityID());
        ((TextView) parent.findViewById(R.id.tv_commodity_name)).setText(info.getCommodityName());
        ((TextView) parent.findViewById(R.id.tv_pending_price)).setText(StrConvertTool.fmtDouble2(info.getPendingPrice()));
        ((TextView) parent.findViewById(R.id.tv_surplus_pending_qty)).setText(String.valueOf(info.getSurplusPendingSum()));
        ((TextView) parent.findViewById(R.id.tv_seller_code)).setText(info.getSellerCode());
        ((TextView) parent.findViewById(R.id.tv_pending_no)).setText(info.getPendingNo());
        ((TextView) parent.findViewById(R.id.tv_pending_time)).setText(String.valueOf(info.getPendingTime()));

        // A commodity missing from the sell commodity map (the title allows for it) has no minimum
        // change quantity to keep to, so any whole quantity passes.
        SellCommodityQueryRepVO.SellCommodityInfo commodityInfo = MemoryData.getInstance().getSellCommodityMap().get(info.getCommodityID());
        final int minChangeQTY = commodityInfo == null ? 1 : commodityInfo.getMinChangeQTY();
        ((TextView) parent.findViewById(R.id.tv_min_change_qty)).setText(String.valueOf(minChangeQTY));

        final EditText edtSum = (EditText) parent.findViewById(R.id.edt_sum);
        parent.findViewById(R.id.btn_pick_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills in the whole remaining quantity and puts the cursor after it.
                edtSum.setText(String.valueOf(info.getSurplusPendingSum()));
                edtSum.setSelection(edtSum.getText().length());
            }
        });

        parent.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks go in order: empty, not positive, more than remains, not a multiple of
                // minChangeQTY. For example, with 50 remaining and a minimum of 10: 0 fails the
                // second check, 60 the third, 25 the fourth (25 % 10 = 5), and 30 passes.
                if (TextUtils.isEmpty(edtSum.getText().toString())) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), getString(R.string.sm6_picking_qty_is_empty), getString(R.string.sm6_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }

                if (Integer.parseInt(edtSum.getText().toString()) <= 0) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), getString(R.string.sm6_picking_qty_is_zero), getString(R.string.sm6_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }

                if (Integer.parseInt(edtSum.getText().toString()) > info.getSurplusPendingSum()) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), getString(R.string.sm6_picking_qty_is_too_big), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }

                if (Integer.parseInt(edtSum.getText().toString()) % minChangeQTY != 0) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), getString(R.string.sm6_picking_qty_is_aliquant), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }

                // The dialog uses mContext and is not cancelable, so only its two buttons close
                // it.
                if (mDialogConfirm == null) {
                    mConfirmView = LayoutInflater.from(mContext).inflate(R.layout.sm6_dialog_order_confirm, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(mConfirmView).setCancelable(false);
                    mDialogConfirm = builder.create();
                }

                TextView tvTitle = (TextView) mConfirmView.findViewById(R.id.tv_title);
                ((TextView) mConfirmView.findViewById(R.id.tv_commodity_name)).setText(info.getCommodityName());
                ((TextView) mConfirmView.findViewById(R.id.tv_commodity_id)).setText(info.getCommodityID());
                ((TextView) mConfirmView.findViewById(R.id.tv_quantity)).setText(edtSum.getText().toString());
                ((TextView) mConfirmView.findViewById(R.id.tv_price)).setText(StrConvertTool.fmtDoublen(info.getPendingPrice(), 2));
                Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);
                tvTitle.setText(getString(R.string.sm6_dialog_picking_affirm));
                // Picking from a buy list is a sell, so the button reads as sell and turns blue;
                // from a sell list it reads as buy and turns red.
                if (TAG_BUY.equals(mTag)) {
                    btnConfirm.setText(getString(R.string.sm6_dialog_confirm_sell));
                    btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_blue2);
                } else {
                    btnConfirm.setText(getString(R.string.sm6_dialog_confirm_buy));
                    btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_red);
                }

                // Set again on each submit so the click uses this popup's info and the quantity
                // entered now.
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogConfirm.dismiss();

                        OrderReqVO orderReqVO = new OrderReqVO();
                        orderReqVO.setUserID(MemoryData.getInstance().getUserID());
                        orderReqVO.setSessionID(MemoryData.getInstance().getSessionID());

                        orderReqVO.setCommodityID(info.getCommodityID());
                        orderReqVO.setOrderPrice(info.getPendingPrice());
                        // The quantity text has already passed the integer checks above; it is
                        // sent as a long.
                        orderReqVO.setOrderQty(StrConvertTool.strToLong(edtSum.getText().toString()));
                        orderReqVO.setPendingNo(info.getPendingNo());
                        // The opposite of the side used in the query: a buy list places sells (2),
                        // a sell list places buys (1).
                        if (TAG_BUY.equals(mTag)) {
                            orderReqVO.setBuySell((short) 2);
                        } else {
                            orderReqVO.setBuySell((short) 1);
                        }
                        // Order type is always 2 for a pick, and the pending number links the
                        // order to the row that was chosen.
                        orderReqVO.setOrderType(2);
                        CommunicateTask task = new CommunicateTask(SearchPendingOrderFragment.this, orderReqVO);
                        // The reply comes back as an OrderRepVO to onReceiveRepVO, which shows the
                        // result and reloads the list.
                        task.setDialogType(Task.DIALOG_TYPE_SUBMIT);
                        MemoryData.getInstance().addTask(task);
                    }
                });

                Button btnCancel = (Button) mConfirmView.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogConfirm.dismiss();
                    }
                });

                mDialogConfirm.show();
            }
        });


    }

    /**
     * Keeps every value as the string the server sent, and the numeric getters parse it with
     * StrConvertTool each time they are called.
     */
    private class PendingInfo implements Cloneable {

        String commodityID;
        String commodityName;
        String pendingNo;
        String pendingPrice;
        String pendingSum;
        String surplusPendingSum;
        String sellerCode;
        String pendingTime;


        public String getPendingNo() {
            return pendingNo;
        }

        public void setPendingNo(String pendingNo) {
            this.pendingNo = pendingNo;
        }

        public String getCommodityID() {
            return commodityID;
        }

        public void setCommodityID(String commodityID) {
            this.commodityID = commodityID;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        /**
         * Parsed on every call, so the same string always gives the same number.
         */
        public double getPendingPrice() {
            return StrConvertTool.strToDouble(pendingPrice);
        }

        public void setPendingPrice(String pendingPrice) {
            this.pendingPrice = pendingPrice;
        }

        public int getPendingSum() {
            return StrConvertTool.strToInt(pendingSum);
        }

        public void setPendingSum(String pendingSum) {
            this.pendingSum = pendingSum;
        }

        public int getSurplusPendingSum() {
            return StrConvertTool.strToInt(surplusPendingSum);
        }

        public void setSurplusPendingSum(String surplusPendingSum) {
            this.surplusPendingSum = surplusPendingSum;
        }

        public String getSellerCode() {
            return sellerCode;
        }

        public void setSellerCode(String sellerCode) {
            this.sellerCode = sellerCode;
        }

        public String getPendingTime() {
            return pendingTime;
        }

        public void setPendingTime(String pendingTime) {
            this.pendingTime = pendingTime;
        }

        @Override
        public Object clone() {
            PendingInfo info = null;
            try {
                info = (PendingInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return info;
        }
    }

    /**
     * 设置窗体透明度
     *
     * @param alpha 透明度, 取值范围0f ~ 1f.
     * @param delay 延迟时间, 单位毫秒
     */
    private void setWindowAlpha(final float alpha, long delay) {
        // The Handler is made on the calling thread, so the change runs there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the screen has left its activity, and a dim that comes after its popup
                // has closed is dropped.
                if (getActivity() == null || alpha < 1f && !mPopupWindow.isShowing()) {
                    return;
                }
                // Changing the window's alpha dims the whole activity behind the popup, not the
                // popup alone.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = alpha;
                getActivity().getWindow().setAttributes(lp);
            }
        }, delay);
    }
}
