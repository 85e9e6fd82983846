/*
 * Places a pending order for one commodity on a server whose URL is passed in, through an
 * HTTPCommunicate built here rather than the shared one. newInstance puts the commodity ID,
 * starting price and URL into the arguments, and onCreateView reads them. Ordering runs in a fixed
 * order: local checks, a confirmation dialog, a system-status query, then the order request, which
 * is sent only when the returned status is 5. Both replies are handled in one listener that
 * branches on their type.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysStatusQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SysStatusQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 快捷下单：向给定的交易服务器为一个商品挂单（价格、数量、买卖方向），先查系统状态，交易中才委托
 */
public class QuickOrderFragment extends BaseFragment {

    private String mCommodityID;

    /**
     * Every request from this fragment goes through this communicator, built from the "url"
     * argument.
     */
    private HTTPCommunicate mHttpCommunicate;

    private RadioGroup mRgBuySell;

    private EditText mEdtPrice;

    private EditText mEdtQuantity;

    /**
     * The values go into the arguments bundle, which onCreateView reads back by these same keys.
     */
    public static QuickOrderFragment newInstance(IssueTradeVO vo, String url, I_FrameworkInterface frameworkInterface) {
        QuickOrderFragment fragment = new QuickOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("commodityID", vo.getCommodityId());
        bundle.putString("price", vo.getPrice());
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_quick_order, container, false);
        mCommodityID = getArguments().getString("commodityID");
        mHttpCommunicate = new HTTPCommunicate(getArguments().getString("url"));
        mHttpCommunicate.setIncludeNullTag(false);
        ((TextView) view.findViewById(R.id.tv_commodity_id)).setText(mCommodityID);
        mRgBuySell = (RadioGroup) view.findViewById(R.id.rg_buy_sell);
        // 不支持买入(求购)时只能卖出
        view.findViewById(R.id.rdBtn_buy).setVisibility(MemoryData.getInstance().isSupportBuy() ? View.VISIBLE : View.GONE);
        mEdtPrice = (EditText) view.findViewById(R.id.edt_price);
        // The price starts from the issued trade data; the quantity starts empty.
        mEdtPrice.setText(getArguments().getString("price"));
        mEdtQuantity = (EditText) view.findViewById(R.id.edt_sum);
        view.findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        view.findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order();
            }
        });
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    /**
     * 价格、数量不能为空，数量为 1 到 6 位的正数；价格是否在涨跌停板内、是否为最小变动价位的整数倍由服务器检查
     */
    private boolean checkValidity() {
        // The first failed check sets the error and returns false. The length check runs before
        // parseLong, so a value like "1234567" is rejected without being parsed and the parsed
        // value always fits a long. "0" passes the length check but fails the last one.
        if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
            return refuse(mEdtPrice, R.string.sm6_is_not_empty);
        } else if (TextUtils.isEmpty(mEdtQuantity.getText().toString())) {
            return refuse(mEdtQuantity, R.string.sm6_is_not_empty);
        } else if (mEdtQuantity.getText().toString().length() > 6) {
            return refuse(mEdtQuantity, R.string.sm6_et_error_sum_very_much);
        } else if (Long.parseLong(mEdtQuantity.getText().toString()) <= 0) {
            return refuse(mEdtQuantity, R.string.sm6_et_error_sum_zero);
        }
        return true;
    }

    /**
     * Always returns false so checkValidity can return its result directly.
     */
    private boolean refuse(EditText editText, int message) {
        editText.setError(getString(message));
        editText.requestFocus();
        return false;
    }

    private boolean isBuy() {
        // Any other checked ID, including none, counts as sell.
        return mRgBuySell.getCheckedRadioButtonId() == R.id.rdBtn_buy;
    }

    /**
     * 确认后查询系统状态，交易中时委托
     */
    private void order() {
        if (!checkValidity()) {
            return;
        }
        // The message shows the commodity, the price text and the quantity text.
        String message = getString(R.string.sm6_quick_order_confirm, mCommodityID,
                mEdtPrice.getText().toString(), mEdtQuantity.getText().toString());
        // The dialog title and the confirm button text depend on the buy or sell direction.
        DialogTool.createConfirmDialog(mContext,
                getString(isBuy() ? R.string.sm6_dialog_pending_buy_order_affirm : R.string.sm6_dialog_pending_sell_order_affirm),
                message, getString(isBuy() ? R.string.sm6_dialog_confirm_buy : R.string.sm6_dialog_confirm_sell),
                getString(R.string.sm6_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order itself is not sent here; the status reply decides whether
                        // executeOrder runs.
                        SysStatusQueryReqVO reqVO = new SysStatusQueryReqVO();
                        reqVO.setUserID(MemoryData.getInstance().getUserID());
                        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        send(reqVO);
                    }
                }, null, -1).show();
    }

    private void executeOrder() {
        OrderReqVO reqVO = new OrderReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID(mCommodityID);
        // 1 is sent for buy and 2 for sell, chosen by isBuy.
        reqVO.setBuySell((short) (isBuy() ? 1 : 2));
        reqVO.setOrderType(1);
        // Price and quantity are read from the fields again when the status reply arrives, not
        // when the dialog was confirmed.
        reqVO.setOrderPrice(Double.parseDouble(mEdtPrice.getText().toString()));
        reqVO.setOrderQty(Long.parseLong(mEdtQuantity.getText().toString()));
        send(reqVO);
    }

    private void send(ReqVO reqVO) {
        // The task takes this fragment's own communicator, so both the status query and the order
        // go to the given URL.
        MemoryData.getInstance().addTask(new CommunicateTask(mHttpCommunicate, this, reqVO));
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof SysStatusQueryRepVO) {
                SysStatusQueryRepVO.SysStatusQueryResult result = ((SysStatusQueryRepVO) repVO).getResult();
                if (result.getRetcode() < 0) {
                    showMessage(result.getRetMessage());
                } else if (result.getSysStatus() == 5) {
                    executeOrder();
                } else {
                    showMessage(getString(R.string.sm6_dialog_no_trade_time));
                }
            } else if (repVO instanceof OrderRepVO) {
                OrderRepVO.OrderResult result = ((OrderRepVO) repVO).getResult();
                if (result.getRetcode() < 0) {
                    showMessage(result.getRetMessage());
                } else {
                    showMessage(getString(R.string.sm6_pending_success));
                    // After a successful order only the quantity is cleared; the price stays for
                    // the next order.
                    mEdtQuantity.setText("");
                }
            }
        }
    };
}
