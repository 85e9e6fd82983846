/*
 * Shows a pull-to-refresh list of special reserved-issue commodities and lets the user reserve
 * (buy) or sell against any row. Each request is wrapped in a CommunicateTask and queued on
 * MemoryData. Every reply comes back through one OnReceiveRepVOListener, which branches on the
 * reply's class: a list query reply replaces the adapter data, while reservation and sell replies
 * show a result dialog whose OK button queries the list again. The row adapter opens one of two
 * dialogs that are each inflated once and reused, with their listeners rebound on every show so
 * they capture the tapped row. A text watcher trims the sell price field to two decimal places.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SpecialPurchaseQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SpecialPurchaseReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SpecialPurchaseQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SpecialPurchaseRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 特约预留发售清单查询
 */
public class SpecialPurchaseFragment extends BaseFragment {
    public static final String TAG = "SpecialPurchaseFragment";

    /**
     * Made visible when a query reply yields no rows and hidden otherwise; the list view itself is
     * not hidden.
     */
    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;

    /**
     * Both dialogs are created on first use and kept for the fragment's lifetime; the matching
     * view fields hold their inflated content, which each show call searches for its input fields.
     */
    private Dialog mBuyDialog;
    private Dialog mSellDialog;
    private View mBuyDialogView;
    private View mSellDialogView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sm6_fragment_issue_spec_assign_order_query, container, false);
        mLvCommodity = (PullToRefreshListView) root.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) root.findViewById(R.id.ll_empty);

        // If MemoryData has not finished initialising, the pull indicator is stopped at once and
        // no request is sent; otherwise the list is queried with DIALOG_TYPE_NONE, so no extra
        // dialog appears over the pull indicator.
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });

        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_special_purchase);
        mLvCommodity.setAdapter(mAdapter);

        // Registers the listener below, which handles replies to the list query, the reservation
        // and the sell order alike.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return root;
    }

    /**
     * First load of the list, shown with a progress dialog.
     */
    @Override
    public void initData() {
        super.initData();
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    /**
     * Queries again each time the fragment becomes visible, so the list reflects changes made
     * while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//显示时刷新
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    /**
     * The query carries only the user and session ids from MemoryData. The type argument sets the
     * task's dialog: progress for explicit loads, none for a pull. The task is queued rather than
     * run inline, so its result arrives later through onReceiveRepVOListener.
     */
    private void updateData(int type) {
        SpecialPurchaseQueryReqVO reqVO = new SpecialPurchaseQueryReqVO();

        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());

        CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getHttpCommunicate(), this, reqVO);
        task.setDialogType(type);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Only REFRESH and SHOW reload the list; any other type, including TRADE_DATA_CHANGE, is
     * ignored here.
     */
    @Override
    public void refresh(ERefreshDataType type) {
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO result) {
            // The pull indicator is stopped before any checks, so it never stays spinning, even
            // when the result is null.
            mLvCommodity.onRefreshComplete();
            if (result == null) {
                return;
            }
            if (result instanceof SpecialPurchaseQueryRepVO) {
                // The list starts empty, so a failed, null or empty reply clears the adapter and
                // shows the empty view instead of leaving earlier rows.
                List<SpecialPurchaseQueryRepVO.AssignOrderInfo> list = new ArrayList<>();//列表数据
                SpecialPurchaseQueryRepVO repVO = (SpecialPurchaseQueryRepVO) result;
                if (repVO.getResult() != null) {
                    // A non-negative retcode counts as success; a negative one shows the server's
                    // message in a confirm dialog. When getResult() is null, both branches are
                    // skipped and the list stays empty.
                    if (repVO.getResult().getRetcode() >= 0) {
                        SpecialPurchaseQueryRepVO.SpecialPurchaseQueryResultList resultList = repVO.getResultList();
                        if (resultList != null && resultList.getSpecAssignOrderInfoList() != null && resultList.getSpecAssignOrderInfoList().size() > 0) {
                            list.addAll(resultList.getSpecAssignOrderInfoList());
                        }
                    } else {
                        Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), repVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1);
                        dialog.show();
                    }
                }

                if (list.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                // Replaces the adapter's rows with this reply's rows.
                mAdapter.setDataList(list);
            } else if (result instanceof SpecialPurchaseRepVO) {
                // Reply to a reservation sent from requestSpecialPurchase. On success, the OK
                // button queries the list again so the changed quantities appear; on failure, the
                // server's message is shown.
                SpecialPurchaseRepVO repVO = (SpecialPurchaseRepVO) result;
                if (repVO.getResult().getRetcode() >= 0) {
                    Dialog dialog = DialogTool.createMessageDialog(getContext(), getString(R.string.sm6_confirm_dialog_title), "操作成功", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateData(Task.DIALOG_TYPE_PROGRESS);
                        }
                    }, -1);
                    dialog.show();
                } else {
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), repVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1);
                    dialog.show();
                }
            } else if (result instanceof OrderRepVO) {//卖出订单
                // Handled like a reservation reply: success shows a message whose OK button
                // reloads the list, and failure shows the server's message.
                OrderRepVO repVO = (OrderRepVO) result;
                if (repVO.getResult().getRetcode() >= 0) {
                    Dialog dialog = DialogTool.createMessageDialog(getContext(), getString(R.string.sm6_confirm_dialog_title), "操作成功", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateData(Task.DIALOG_TYPE_PROGRESS);
                        }
                    }, -1);
                    dialog.show();

                    //更新数据、持仓等
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs one second after a successful sell and flags TRADE_DATA_CHANGE
                            // in MemoryData. This fragment's own refresh() does not reload on that
                            // type.
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                        }
                    }, 1000);
                } else {
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), repVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1);
                    dialog.show();
                }
            }
        }
    };

    /**
     * 产品列表Adapter
     */
    private class CommodityListAdapter extends CommonAdapter<SpecialPurchaseQueryRepVO.AssignOrderInfo> {

        /**
         * Row layout id is passed through to CommonAdapter, which inflates it per row.
         */
        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Binds one row: six text fields passed through getFormatResult with Format.NONE, a
         * progress bar, and two buttons. A too-long name shows a toast, and each button's click
         * handler captures this row's item.
         */
        @Override
        public void convert(ViewHolder holder, final SpecialPurchaseQueryRepVO.AssignOrderInfo result, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(result.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(result.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_current_price, getFormatResult(result.getCurrentPrice(), Format.NONE));
            holder.setText(R.id.tv_sell_quantity, getFormatResult(result.getAvailableSale(), Format.NONE));
            holder.setText(R.id.tv_hold_quantity, getFormatResult(result.getHoldQuantity(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(result.getEnableQuantity(), Format.NONE));

            View view = holder.getView(R.id.progress);
            ViewGroup.LayoutParams p = view.getLayoutParams();

            // The bar width is the list width times getProgress(). For example, with a list 1080
            // px wide and a progress of 0.25, the bar is 270 px. If the list has not been laid out
            // yet, its width is 0 and so is the bar.
            p.width = (int) (mLvCommodity.getWidth() * result.getProgress());
            view.setLayoutParams(p);

            // btn_sell opens the sell dialog and btn_confirm opens the reservation dialog, both
            // for this row's item.
            holder.getView(R.id.btn_sell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSellDialog(result);
                }
            });
            holder.getView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBuyDialog(result);
                }
            });
        }
    }

    /**
     * 预约Dialog
     *
     * @param orderInfo
     */
    private void showBuyDialog(final SpecialPurchaseQueryRepVO.AssignOrderInfo orderInfo) {
        // The reservation dialog is built only on the first call; later calls reuse the same
        // dialog and view and only refill them.
        if (mBuyDialog == null) {
            mBuyDialogView = LayoutInflater.from(getContext()).inflate(R.layout.im6_dialog_fragment_special_purchase, null, false);
            mBuyDialog = new Dialog(getContext());
            mBuyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mBuyDialog.setContentView(mBuyDialogView);
        }

        // When shown, the dialog is centred, stretched to the full window width and sized to its
        // content height.
        mBuyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = mBuyDialog.getWindow();

                WindowManager.LayoutParams lp = window.getAttributes();

                lp.gravity = Gravity.CENTER;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(lp);
            }
        });

        TextView tvCommodityId = (TextView) mBuyDialogView.findViewById(R.id.tv_commodity_id);
        TextView tvCommodityName = (TextView) mBuyDialogView.findViewById(R.id.tv_commodity_name);
        TextView tvCurrentPrice = (TextView) mBuyDialogView.findViewById(R.id.tv_current_price);
        final EditText edtQuantity = (EditText) mBuyDialogView.findViewById(R.id.edt_quantity);

        // Fills in the tapped row's id, name and current price; the price shown is also the price
        // that gets submitted.
        tvCommodityId.setText(orderInfo.getCommodityID());
        tvCommodityName.setText(orderInfo.getCommodityName());
        tvCurrentPrice.setText(orderInfo.getCurrentPrice());

        Button btnCancel = (Button) mBuyDialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) mBuyDialogView.findViewById(R.id.btn_confirm);

        // Clearing the quantity on dismiss means the next row opened starts with an empty field.
        mBuyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                edtQuantity.setText("");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuyDialog.dismiss();
            }
        });
        // Checks run in order: quantity not empty, greater than 0, and no more than
        // getEnableQuantity(). For example, with an enable quantity of "50", 50 passes and 51
        // shows an error. The dialog stays open here and is only dismissed once the user accepts
        // the next prompt.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = edtQuantity.getText().toString();
                if (TextUtils.isEmpty(quantity)) {
                    edtQuantity.setError("请填写数量");
                    return;
                }

                if (StrConvertTool.strToLong(quantity) <= 0) {
                    edtQuantity.setError("数量必须大于0");
                    return;
                }

                if (StrConvertTool.strToLong(quantity) > StrConvertTool.strToDouble(orderInfo.getEnableQuantity())) {
                    edtQuantity.setError("必须小于等于可预约数量");
                    return;
                }

                // Submits the row's current price as the buy price; the user enters only the
                // quantity.
                requestSpecialPurchase(orderInfo.getCommodityID(), orderInfo.getCurrentPrice(), quantity);
            }
        });

        mBuyDialog.show();
    }

    /**
     * Shows a warning that payment is deducted after the next trading day's close. Only its OK
     * button dismisses the reservation dialog and queues a SpecialPurchaseReqVO. Cancel leaves the
     * reservation dialog open with its entered quantity, and the task keeps CommunicateTask's
     * default dialog type.
     */
    private void requestSpecialPurchase(final String commodityId, final String price, final String quantity) {
        Dialog dialog = DialogTool.createConfirmDialog(getContext(), "提示信息", "确认预约后，下一个交易日闭市后进行扣款，请预留足够的资金", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBuyDialog.dismiss();
                SpecialPurchaseReqVO reqVO = new SpecialPurchaseReqVO();
                reqVO.setUserID(MemoryData.getInstance().getUserID());
                reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                reqVO.setCommodityId(commodityId);
                reqVO.setBuyPrice(price);
                reqVO.setBuyQuantity(quantity);

                CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getHttpCommunicate(), SpecialPurchaseFragment.this, reqVO);
                MemoryData.getInstance().addTask(task);
            }
        }, null, -1);
        dialog.show();
    }

    /**
     * 出售Dialog
     *
     * @param orderInfo
     */
    private void showSellDialog(final SpecialPurchaseQueryRepVO.AssignOrderInfo orderInfo) {
        // Built once, like the reservation dialog. The price watcher is attached inside this null
        // check, so repeated shows do not stack extra watchers on the field.
        if (mSellDialog == null) {
            mSellDialogView = LayoutInflater.from(getContext()).inflate(R.layout.im6_dialog_fragment_special_sale, null, false);
            mSellDialog = new Dialog(getContext());
            mSellDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mSellDialog.setContentView(mSellDialogView);

            EditText edtPrice = (EditText) mSellDialogView.findViewById(R.id.edt_price);
            edtPrice.addTextChangedListener(mPriceWatcher);
        }

        // Same window sizing as the reservation dialog: centred, full width, content height.
        mSellDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = mSellDialog.getWindow();

                WindowManager.LayoutParams lp = window.getAttributes();

                lp.gravity = Gravity.CENTER;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(lp);
            }
        });

        TextView tvCommodityId = (TextView) mSellDialogView.findViewById(R.id.tv_commodity_id);
        TextView tvCommodityName = (TextView) mSellDialogView.findViewById(R.id.tv_commodity_name);
        TextView tvLowPrice = (TextView) mSellDialogView.findViewById(R.id.tv_low_price);
        TextView tvHighPrice = (TextView) mSellDialogView.findViewById(R.id.tv_high_price);
        final EditText edtPrice = (EditText) mSellDialogView.findViewById(R.id.edt_price);
        final EditText edtQuantity = (EditText) mSellDialogView.findViewById(R.id.edt_quantity);

        // Shows the allowed price range for the row, which the confirm handler enforces.
        tvCommodityId.setText(orderInfo.getCommodityID());
        tvCommodityName.setText(orderInfo.getCommodityName());
        tvLowPrice.setText(orderInfo.getLowPrice());
        tvHighPrice.setText(orderInfo.getHighPrice());

        Button btnCancel = (Button) mSellDialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) mSellDialogView.findViewById(R.id.btn_confirm);

        // Dismissing clears both fields and their error markers, so the next row starts without
        // stale input or errors.
        mSellDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                edtPrice.setText("");
                edtPrice.setError(null);
                edtQuantity.setText("");
                edtQuantity.setError(null);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSellDialog.dismiss();
            }
        });
        // Checks run in order: price not empty; price within low and high, both inclusive;
        // quantity not empty; quantity greater than 0; and quantity no more than
        // getAvailableSale(). For example, with a range of 10.00–12.00, a price of 9.99 is
        // rejected and 10.00 passes. The first failing field gets focus and an error, and later
        // checks do not run.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = edtPrice.getText().toString();
                String quantity = edtQuantity.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    edtPrice.requestFocus();
                    edtPrice.setError("请填写价格");
                    return;
                }

                if (StrConvertTool.strToDouble(price) < StrConvertTool.strToDouble(orderInfo.getLowPrice())
                        || StrConvertTool.strToDouble(price) > StrConvertTool.strToDouble(orderInfo.getHighPrice())) {
                    edtPrice.requestFocus();
                    edtPrice.setError(String.format("价格必须在 %s - %s 之间", orderInfo.getLowPrice(), orderInfo.getHighPrice()));
                    return;
                }

                if (TextUtils.isEmpty(quantity)) {
                    edtQuantity.requestFocus();
                    edtQuantity.setError("请填写数量");
                    return;
                }

                if (StrConvertTool.strToLong(quantity) <= 0) {
                    edtQuantity.requestFocus();
                    edtQuantity.setError("数量必须大于0");
                    return;
                }

                if (StrConvertTool.strToLong(quantity) > StrConvertTool.strToDouble(orderInfo.getAvailableSale())) {
                    edtQuantity.requestFocus();
                    edtQuantity.setError("必须小于等于可出售单量");
                    return;
                }

                // Unlike a reservation, a sell is sent as soon as its checks pass, with no second
                // confirmation prompt.
                mSellDialog.dismiss();
                requestSellOrder(orderInfo.getCommodityID(), price, quantity);
            }
        });

        mSellDialog.show();
    }

    /**
     * Builds a sell order (buySell 2, order type 1) with the price parsed to a double and the
     * quantity parsed to a long, and queues it with the submit dialog type.
     */
    private void requestSellOrder(String commodityId, String price, String quantity) {
        OrderReqVO reqVO = new OrderReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID(commodityId);
        reqVO.setBuySell((short) 2);//1：买 2：卖
        reqVO.setOrderType(1);
        reqVO.setOrderPrice(StrConvertTool.strToDouble(price));//委托价格
        reqVO.setOrderQty(StrConvertTool.strToLong(quantity));//委托数量

        CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getHttpCommunicate(), this, reqVO);
        task.setDialogType(Task.DIALOG_TYPE_SUBMIT);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Keeps at most two digits after the first decimal point in the sell price field; input
     * without a dot is left unchanged.
     */
    TextWatcher mPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For "12.3456", the dot is at index 2, so filterIndex is 5 and the text from index 5
            // onward is deleted, leaving "12.34". Deleting text fires afterTextChanged again, but
            // on that pass the length no longer exceeds filterIndex, so nothing more is removed.
            String price = s.toString();

            int index = price.indexOf(".");
            if (index >= 0) {
                // Number of decimal places kept.
                int tradeDot = 2;

                int filterIndex = index + 1 + tradeDot;//需截止的字符索引
                if (price.length() > filterIndex) {
                    s.delete(filterIndex, price.length());
                }
            }
        }
    };
}
