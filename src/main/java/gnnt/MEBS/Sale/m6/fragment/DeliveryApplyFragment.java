/*
 * Runs a delivery application form: it loads the commodities the user may take delivery of, then
 * the warehouses for the chosen commodity, and works out how many units may be requested. It then
 * validates the form, asks the server for the fees that would be frozen, and sends the application
 * once the user confirms. Most requests are queued as CommunicateTask objects on MemoryData, and
 * their responses come back through onReceiveRepVOListener, which branches on the response class.
 * The one exception is the per-commodity query, which runs on its own thread. The order is fixed:
 * enable-delivery query, commodity selection, commodity query, warehouse query, warehouse
 * selection, submit, fund query, confirm dialog, apply request. The verification-code button runs
 * alongside this chain and starts a 60-second countdown on mMainHandler.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.m6.Config;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.view.AddressPickerDialog;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityWarehouseQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.DeliveryApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.DeliveryFundQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.EnableDeliveryQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SendAuthCodeReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityWarehouseQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryApplyRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryFundQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.EnableDeliveryQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SendAuthCodeRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 提货申请界面
 */

public class DeliveryApplyFragment extends BaseFragment {

    public static final String TAG = "DeliveryApplyFragment";

    /**
     * The commodity ID spinner and the commodity name spinner are filled in parallel, so the same
     * position in each refers to the same commodity.
     */
    private Spinner mSpnCommodityID;
    private Spinner mSpnWarehouse;
    private Spinner mSpnCommodityName;
    private EditText mEdtDeliveryNumberOfUnits;
    /**
     * Position 0 or 1 of this spinner decides which quantity field is read when a warehouse is
     * chosen. It also decides which type code goes into the apply request.
     */
    private Spinner mSpinDeliveryType;
    private TextView mTvBillDate;
    /**
     * Shows the typed unit count multiplied by mConversion. The text watcher and the selection
     * listener rewrite it.
     */
    private TextView mTvDeliverySum;
    private TextView mTvDeliverDate;
    private TextView mTvSaleDate;
    /**
     * Shows mEnableDeliveryQTY, the upper bound that submit checks the typed unit count against.
     */
    private TextView mTvForceDeliverySum;
    private Button mBtnSubmit;
    private Button mBtnReset;
    private EditText mEdtReceiver;
    private EditText mEdtReceiverMobile;
    private TextView mTvAddress;
    private EditText mEdtAddressDetail;
    private EditText mEdtVerifyCode;
    private Button mBtnGetCode;
    private TextView mTvDetailIntro;

    private ArrayAdapter<String> mCommodityIDAdapter;
    /**
     * These list objects are handed to the adapters in onCreateView and afterwards are only
     * cleared and refilled. The adapters therefore see new content after notifyDataSetChanged;
     * assigning a new list would leave the adapter on the old one.
     */
    private ArrayList<String> mCommodityIDList = new ArrayList<>();

    private ArrayAdapter<String> mCommodityNameAdapter;
    private ArrayList<String> mCommodityNameList = new ArrayList<>();

    private ArrayAdapter<String> mWarehouseAdapter;
    private ArrayList<String> mWarehouseList = new ArrayList<>();

    /**
     * Keyed by commodity ID and filled from the enable-delivery response. The selection listener
     * reads it to get sale and delivery dates, the detail URL and the deliverable quantities for
     * the selected ID.
     */
    public HashMap<String, EnableDeliveryQueryRepVO.EnableDeliveryInfo> mDeliveryInfoMap = new HashMap<>();
    /**
     * Keyed by warehouse name, because the warehouse spinner only holds names and the selected
     * text is used as the lookup key. Two warehouses with the same name share one entry, and the
     * later one wins.
     */
    private HashMap<String, CommodityWarehouseQueryRepVO.WarehouseInfo> mWarehouseInfoMap = new HashMap<>();

    /**
     * Empty means no commodity is selected; submit refuses to continue while it is empty. The
     * selection listener clears it and sets it again only for a real selection at a position above
     * 0.
     */
    private String mCommodityID = "";
    /**
     * Empty until a warehouse at a position above 0 is selected. It is cleared on every warehouse
     * selection, so picking the placeholder again blocks submit.
     */
    private String mWareHouseID = "";
    /**
     * Multiplier from units to quantity in the sum display, and divisor when turning quantities
     * into units. For example, with 1, typing 5 shows 5 and a quantity of 200 allows 200 units.
     */
    private int mConversion = 1;
    private long mDeliverySum = 0;
    private long mWarehouseQTY = 0;
    /**
     * Units allowed for the current commodity, warehouse and type: the smaller of mDeliverySum and
     * mWarehouseQTY, divided by mConversion. It is recomputed only when a real warehouse is
     * selected. That is also the only place mWareHouseID is set, so submit never reaches the
     * quantity check without a fresh value.
     */
    private long mEnableDeliveryQTY;

    /**
     * Pull-to-refresh container. Its refresh indicator is stopped when the enable-delivery
     * response arrives, or straight away if MemoryData has not finished initialising.
     */
    private PullToRefreshScrollView mSvRefresh;

    private TextWatcher etTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Recomputes the displayed sum from the typed unit count. For example, "12" with
        // mConversion 1 shows "12", and clearing the field shows "0".
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                int sum = Integer.parseInt(s.toString());
                mTvDeliverySum.setText(sum * mConversion + "");
            } else {
                mTvDeliverySum.setText("0");
            }

        }
    };

    /**
     * One listener serves all four spinners and branches on the spinner's view ID. The shared
     * reset and query code further down runs only for the two commodity spinners.
     */
    private AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Mirrors the selection onto the other commodity spinner so the ID and the name stay
            // on the same index.
            if (parent.getId() == R.id.spn_commodity_id) {
                mSpnCommodityName.setSelection(position);
            } else if (parent.getId() == R.id.spn_commodity_name) {
                mSpnCommodityID.setSelection(position);
            } else if (parent.getId() == R.id.spn_delivery_type) {
                // Changing the delivery type changes which deliverable quantity applies. The
                // warehouse therefore goes back to the placeholder and all quantity fields are
                // emptied, so the user must pick the warehouse again to recompute the limit.
                mSpnWarehouse.setSelection(0);
                mEdtDeliveryNumberOfUnits.setText("");
                mEdtDeliveryNumberOfUnits.setHint("");
                mEdtDeliveryNumberOfUnits.setError(null, null);
                mTvDeliverySum.setText("");
                mTvDeliverySum.setHint("");
                mTvForceDeliverySum.setText("");
            } else if (parent.getId() == R.id.spn_warehouse) {
                // Cleared before the position check, so choosing the placeholder at position 0
                // leaves no warehouse and submit stops with the "no warehouse" message.
                mWareHouseID = "";
                mEdtDeliveryNumberOfUnits.setText("");
                mEdtDeliveryNumberOfUnits.setHint("");
                mTvDeliverySum.setText("");
                mTvForceDeliverySum.setText("");
                if (position != 0) {
                    // Looks up the warehouse by its displayed name, which matches how
                    // mWarehouseInfoMap is keyed when the warehouse response is handled.
                    CommodityWarehouseQueryRepVO.WarehouseInfo warehouseInfo = mWarehouseInfoMap.get(mSpnWarehouse.getSelectedItem().toString());
                    mWareHouseID = warehouseInfo.getWarehouseID();
                    mWarehouseQTY = warehouseInfo.getEnableQTY();
                    GnntLog.d(mTag, "deliverySum-->" + mDeliverySum + ";warehouseSum-->" + mWarehouseQTY);
                    // Position 1 of the delivery type spinner reads getBDeliveryQuantity; any
                    // other position reads getDeliveryQuantity.
                    if (mSpinDeliveryType.getSelectedItemPosition() == 1) {
                        mDeliverySum = mDeliveryInfoMap.get(mSpnCommodityID.getSelectedItem().toString()).getBDeliveryQuantity();
                    } else {
                        mDeliverySum = mDeliveryInfoMap.get(mSpnCommodityID.getSelectedItem().toString()).getDeliveryQuantity();
                    }
                    // Takes the smaller of the commodity's deliverable quantity and the warehouse
                    // stock. For example, deliverable 300 and warehouse 200 with mConversion 1
                    // give 200 units; deliverable 150 and warehouse 200 give 150.
                    if (mDeliverySum < mWarehouseQTY) {
                        mEnableDeliveryQTY = mDeliverySum / mConversion;
                    } else {
                        mEnableDeliveryQTY = mWarehouseQTY / mConversion;
                    }
                    mTvForceDeliverySum.setText(String.valueOf(mEnableDeliveryQTY));
                }
            }
            // A commodity change clears everything that depends on the commodity. The warehouse
            // spinner is disabled and emptied until the new warehouse list arrives.
            if (parent.getId() == R.id.spn_commodity_id || parent.getId() == R.id.spn_commodity_name) {
                mCommodityID = "";
                mSpnWarehouse.setSelection(0);
                mSpnWarehouse.setEnabled(false);
                mWarehouseAdapter.clear();
                mEdtDeliveryNumberOfUnits.setText("");
                mEdtDeliveryNumberOfUnits.setHint("");
                mEdtDeliveryNumberOfUnits.setError(null, null);
                mTvDeliverySum.setText("");
                mTvDeliverySum.setHint("");
                mTvForceDeliverySum.setText("");
                mTvSaleDate.setText("");
                mTvDeliverDate.setText("");
                mTvDetailIntro.setVisibility(View.INVISIBLE);
                // Position 0 is the "please select" or "no holding" entry, so only a real
                // commodity fills the dates and detail link and starts the queries.
                if (position != 0) {
                    mSpnWarehouse.setEnabled(true);
                    mCommodityID = mSpnCommodityID.getSelectedItem().toString();
                    EnableDeliveryQueryRepVO.EnableDeliveryInfo info = mDeliveryInfoMap.get(mSpnCommodityID.getSelectedItem().toString());
                    mTvSaleDate.setText(info.getSaleDate());
                    mTvDeliverDate.setText(info.getDeliverDate());
                    mTvDetailIntro.setVisibility(View.VISIBLE);
                    // Kept so that tapping the detail text opens the page for the commodity that
                    // was selected last.
                    mDetailUrl = info.getDetailURL();
                    final CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
                    commodityQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
                    commodityQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                    commodityQueryReqVO.setCommodityID(mCommodityID);
                    commodityQueryReqVO.setUpdateTime(0);
                    // The ID is captured here, so the background result is stored under the
                    // commodity that was queried even if the selection changes before it returns.
                    final String commodityID = mCommodityID;
                    // The commodity query is a blocking HTTP call made on a plain background
                    // thread. Its result is handed back to the UI thread through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final HTTPCommunicate communicate = new HTTPCommunicate(MemoryData.getInstance().getIssueURLVO().getTradeURL());
                            communicate.setIncludeNullTag(false);
                            final CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) communicate.getResponseVO(commodityQueryReqVO);
                            // If the fragment has lost its activity by the time the response
                            // arrives, the result is dropped.
                            Activity activity = getActivity();
                            if (activity != null)
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips UI work when the fragment is being removed or is
                                        // already detached, since the views may no longer be
                                        // shown.
                                        if (!DeliveryApplyFragment.this.isRemoving() && !DeliveryApplyFragment.this.isDetached()) {
                                            long retCode = commodityQueryRepVO.getResult().getRetcode();
                                            if (retCode >= 0) {
                                                if (commodityQueryRepVO.getResult().getTotalRecords() > 0) {
                                                    // Every returned record is stored under the commodity
                                                    // ID the query asked for, and a warehouse query is
                                                    // issued for each one. A result with several records
                                                    // therefore sends several warehouse queries.
                                                    for (int i = 0; i < commodityQueryRepVO.getResultList().getCommodityList().size(); i++) {
                                                        CommodityQueryRepVO.M_CommodityInfo m_commodityInfo = commodityQueryRepVO.getResultList().getCommodityList().get(i);
                                                        MemoryData.getInstance().getCommodityMap().put(commodityID, m_commodityInfo);
                                                        // queryWarehouseInfo reads mCommodityID at the time
                                                        // of the call. The warehouse query is therefore for
                                                        // whatever commodity is selected when this response
                                                        // is handled.
                                                        queryWarehouseInfo();
                                                    }
                                                }
                                            } else if (retCode == -102130040004L || retCode == -102130040005L || retCode == -102130040002L || Config.LOGIN_TIMEOUTS.contains(retCode)) {
                                                I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                                                if (frameworkInterface != null) {
                                                    I_TradeManagementInterface tradeManagementInterfaceDao = frameworkInterface.getTradeManagementInterfaceDao();
                                                    if (tradeManagementInterfaceDao != null) {
                                                        tradeManagementInterfaceDao.displayReLoginDialog(retCode, commodityQueryRepVO.getResult().getRetMessage());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                        }
                    }).start();
                }
            }
            // Runs after every spinner branch, so any earlier error marker on the unit-count field
            // disappears whenever a selection changes.
            mEdtDeliveryNumberOfUnits.setError(null, null);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * One click listener serves the buttons and clickable text views, branching on the view ID.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_submit) {
                // 提交按钮
                submit();
            } else if (v.getId() == R.id.btn_reset) {
                // 重置按钮
                if (mSpnCommodityID.getSelectedItemPosition() == 0) {
                    mEdtDeliveryNumberOfUnits.setText("");
                    mEdtDeliveryNumberOfUnits.setHint("");
                }
                mSpnCommodityID.setSelection(0);
                mEdtReceiver.setText("");
                mEdtReceiverMobile.setText("");
                mTvAddress.setText("");
                // The picked region is held in these fields apart from the address text, and these
                // fields are what the apply request sends. They must be cleared together with
                // mTvAddress.
                mProvince = "";
                mCity = "";
                mArea = "";
                mEdtAddressDetail.setText("");
                mEdtVerifyCode.setText("");
                // Puts the bill date back to the default of today plus ten days.
                initDate();
            } else if (v.getId() == R.id.tv_bill_date) {
                // The picker opens on the stored date. Its month is zero-based, like Calendar, so
                // it can go straight back into mMonth.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        mYear = year;
                        mMonth = month;
                        mDay = day;
                        updateDate();
                    }
                }, mYear, mMonth, mDay).show();
            } else if (v.getId() == R.id.tv_delivery_address) {
                // The isAdded check keeps a second tap from showing the same dialog fragment while
                // it is already added.
                if (!mAddressDialog.isAdded()) {
                    mAddressDialog.show(getChildFragmentManager(), "address_picker");
                }
            } else if (v.getId() == R.id.tv_detail_intro) {
                // mDetailUrl is set only when a commodity is selected, and the link is made
                // visible at the same time.
                MemoryData.getInstance().getFrameworkInterface().openWebPage(getContext(), "详细说明", mDetailUrl);
            } else if (v.getId() == R.id.btn_get_verify) {
                // While the countdown is running, further taps do not request another code.
                if (mCountdown > 0) return;
                SendAuthCodeReqVO sendAuthCodeReqVO = new SendAuthCodeReqVO();
                sendAuthCodeReqVO.setUserID(MemoryData.getInstance().getUserID());
                sendAuthCodeReqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
                CommunicateTask communicateTask = new CommunicateTask(DeliveryApplyFragment.this, sendAuthCodeReqVO);
                MemoryData.getInstance().addTask(communicateTask);
            }
        }
    };

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {
                if (repVO instanceof DeliveryApplyRepVO) {
                    // 提货申请
                    DeliveryApplyRepVO deliveryApplyRepVO = (DeliveryApplyRepVO) repVO;
                    if (deliveryApplyRepVO.getResult() != null) {
                        Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), deliveryApplyRepVO.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1);
                        dialog.show();
                        if (deliveryApplyRepVO.getResult().getRetcode() >= 0) {
                            mSpnCommodityID.setSelection(0);
                            mEdtReceiver.setText("");
                            mEdtReceiverMobile.setText("");
                            mTvAddress.setText("");
                            mEdtAddressDetail.setText("");
                            mEdtVerifyCode.setText("");
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.DELIVERY_DATA_CHANGE);
                        }
                    }
                } else if (repVO instanceof EnableDeliveryQueryRepVO) {

                    // The lists are cleared before the result is checked. A null or failed result
                    // therefore leaves empty commodity spinners once the adapters are notified
                    // below.
                    mCommodityIDList.clear();
                    mCommodityNameList.clear();
                    mSvRefresh.onRefreshComplete();
                    // 可提货查询
                    EnableDeliveryQueryRepVO enableDeliveryQueryRepVO = (EnableDeliveryQueryRepVO) repVO;
                    if (enableDeliveryQueryRepVO.getResult() != null) {

                        if (enableDeliveryQueryRepVO.getResult().getRetcode() < 0) {
                            if (enableDeliveryQueryRepVO.getResult() != null) {
                                Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), enableDeliveryQueryRepVO.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1);
                                dialog.show();
                            }
                        } else {
                            EnableDeliveryQueryRepVO.EnableDeliveryQueryResultList enableDeliveryQueryResultList = enableDeliveryQueryRepVO.getResultList();
                            if (enableDeliveryQueryResultList != null && null != enableDeliveryQueryResultList.getEnableDeliveryInfoList() && enableDeliveryQueryResultList.getEnableDeliveryInfoList().size() > 0) {
                                List<EnableDeliveryQueryRepVO.EnableDeliveryInfo> enableDeliveryInfoList = enableDeliveryQueryResultList.getEnableDeliveryInfoList();
                                // A placeholder goes in at index 0, so commodity i of the response
                                // sits at position i + 1 in both spinners. The selection listener
                                // relies on that when it treats position 0 as "nothing chosen".
                                mCommodityIDList.add(getString(R.string.sm6_please_select));
                                mCommodityNameList.add(getString(R.string.sm6_please_select));
                                mSpnCommodityID.setEnabled(true);
                                mSpnCommodityName.setEnabled(true);
                                for (int i = 0; i < enableDeliveryInfoList.size(); i++) {
                                    String commodityID = enableDeliveryInfoList.get(i).getCommodityID();
                                    mCommodityIDList.add(commodityID);
                                    // The name list is built in the same loop as the ID list,
                                    // which keeps both spinners' indexes aligned.
                                    mCommodityNameList.add(CommodityInfoUtil.getCommodityNameByID(commodityID));
                                    mDeliveryInfoMap.put(enableDeliveryInfoList.get(i).getCommodityID(), enableDeliveryInfoList.get(i));
                                }
                            } else {
                                // With no deliverable commodity, each spinner gets a single "no
                                // holding" entry and is disabled, so position 0 stays selected and
                                // no query is started.
                                mCommodityIDList.add(getActivity().getString(R.string.sm6_no_holding));
                                mCommodityNameList.add(getActivity().getString(R.string.sm6_no_holding));
                                mSpnCommodityID.setEnabled(false);
                                mSpnCommodityName.setEnabled(false);
                            }
                        }
                    }
                    // Called on every path, including errors, so the spinners reflect the cleared
                    // or refilled lists.
                    mCommodityIDAdapter.notifyDataSetChanged();
                    mCommodityNameAdapter.notifyDataSetChanged();
                } else if (repVO instanceof CommodityWarehouseQueryRepVO) {
                    // Cleared before the result is read. As with the commodity lists, an error
                    // leaves the warehouse spinner empty once notified.
                    mWarehouseList.clear();
                    CommodityWarehouseQueryRepVO commodityWarehouseQueryRepVO = (CommodityWarehouseQueryRepVO) repVO;
                    if (commodityWarehouseQueryRepVO.getResult() != null) {

                        if (commodityWarehouseQueryRepVO.getResult().getRetcode() < 0) {
                            Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), commodityWarehouseQueryRepVO.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1);
                            dialog.show();
                        } else {
                            CommodityWarehouseQueryRepVO.WarehouseQueryResultList warehouseQueryResultList = commodityWarehouseQueryRepVO.getResultList();
                            if (warehouseQueryResultList != null && null != warehouseQueryResultList.getWarehouseInfoList() && warehouseQueryResultList.getWarehouseInfoList().size() > 0) {
                                List<CommodityWarehouseQueryRepVO.WarehouseInfo> warehouseInfoList = warehouseQueryResultList.getWarehouseInfoList();
                                mSpnWarehouse.setEnabled(true);
                                mWarehouseList.add(getString(R.string.sm6_please_select));
                                for (int i = 0; i < warehouseInfoList.size(); i++) {
                                    mWarehouseList.add(warehouseInfoList.get(i).getWarehouseName());
                                    // Keyed by name, matching the lookup done when a warehouse is
                                    // selected.
                                    mWarehouseInfoMap.put(warehouseInfoList.get(i).getWarehouseName(), warehouseInfoList.get(i));
                                }
                            } else {
                                // A single "no warehouse" entry, with the spinner disabled so
                                // mWareHouseID stays empty and submit stops.
                                mWarehouseList.add(getActivity().getString(R.string.sm6_no_wareHouse));
                                mSpnWarehouse.setEnabled(false);
                            }
                        }
                    }
                    mWarehouseAdapter.notifyDataSetChanged();
                } else if (repVO instanceof DeliveryFundQueryRepVO) {
                    //申请前资金查询
                    DeliveryFundQueryRepVO vo = (DeliveryFundQueryRepVO) repVO;
                    // A successful fund query does not submit anything by itself. It only opens
                    // the confirm dialog with the frozen fees; the apply request is sent from that
                    // dialog.
                    if (vo.getResult() != null) {
                        if (vo.getResult().getRetcode() < 0) {
                            if (vo.getResult() != null) {
                                Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), vo.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1);
                                dialog.show();
                            }
                        } else
                            applyConfirm(vo.getResult());
                    }
                } else if (repVO instanceof SendAuthCodeRepVO) {
                    //获取验证码
                    SendAuthCodeRepVO vo = (SendAuthCodeRepVO) repVO;
                    if (vo.getResult().getRETCODE() >= 0) {
                        // Posting the timer right away shows "60s" at once. Each later tick lowers
                        // the count by one second.
                        mCountdown = 60;
                        mMainHandler.post(mCountdownTimer);
                    } else {
                        Dialog dialog = DialogTool.createMessageDialog(getContext(), getString(R.string.sm6_confirm_dialog_title), vo.getResult().getMESSAGE(), getString(R.string.sm6_ok), null, -1);
                        dialog.show();
                    }
                }
            }
        }
    };
    private String mDetailUrl;
    /**
     * The dialog view and the dialog are built on the first applyConfirm call and reused for every
     * later confirmation.
     */
    private View mDialogView;
    private Dialog mDialog;
    /**
     * Created in onCreateView, so it is bound to the UI thread's looper; the countdown runnable
     * updates the button through it.
     */
    private Handler mMainHandler;
    /**
     * Seconds left before another verification code may be requested. Any value above 0 blocks the
     * request button.
     */
    private int mCountdown;
    /**
     * The region parts from the address picker, sent as separate fields in the apply request.
     * mTvAddress shows them joined together.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    private AddressPickerDialog mAddressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainHandler = new Handler();
        View view = inflater.inflate(R.layout.sm6_fragment_delivery_apply, container, false);
        mSvRefresh = (PullToRefreshScrollView) view.findViewById(R.id.sv_refresh);
        mSpnCommodityID = (Spinner) view.findViewById(R.id.spn_commodity_id);
        mSpnWarehouse = (Spinner) view.findViewById(R.id.spn_warehouse);
        mSpnCommodityName = (Spinner) view.findViewById(R.id.spn_commodity_name);
        mSpinDeliveryType = (Spinner) view.findViewById(R.id.spn_delivery_type);
        mEdtDeliveryNumberOfUnits = (EditText) view.findViewById(R.id.et_delivery_number_of_units);
        mTvDeliverySum = (TextView) view.findViewById(R.id.tv_delivery_sum);
        mTvForceDeliverySum = (TextView) view.findViewById(R.id.tv_delivery_sum_force);
        mTvBillDate = (TextView) view.findViewById(R.id.tv_bill_date);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnReset = (Button) view.findViewById(R.id.btn_reset);
        mTvSaleDate = (TextView) view.findViewById(R.id.tv_sale_date);
        mTvDeliverDate = (TextView) view.findViewById(R.id.tv_delivery_date);
        mEdtReceiver = (EditText) view.findViewById(R.id.et_delivery_person);
        mEdtReceiverMobile = (EditText) view.findViewById(R.id.et_delivery_mobile);
        mTvAddress = (TextView) view.findViewById(R.id.tv_delivery_address);
        mEdtAddressDetail = (EditText) view.findViewById(R.id.et_delivery_address_detail);
        mTvDetailIntro = (TextView) view.findViewById(R.id.tv_detail_intro);
        mEdtVerifyCode = (EditText) view.findViewById(R.id.et_deliver_verify);
        mBtnGetCode = (Button) view.findViewById(R.id.btn_get_verify);

        mSpnCommodityID.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpnCommodityName.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpinDeliveryType.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpnWarehouse.setOnItemSelectedListener(spOnItemSelectedListener);
        mBtnSubmit.setOnClickListener(btnOnClickListener);
        mBtnReset.setOnClickListener(btnOnClickListener);
        mTvBillDate.setOnClickListener(btnOnClickListener);
        mTvAddress.setOnClickListener(btnOnClickListener);
        mTvDetailIntro.setOnClickListener(btnOnClickListener);
        mBtnGetCode.setOnClickListener(btnOnClickListener);

        mEdtDeliveryNumberOfUnits.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEdtDeliveryNumberOfUnits.addTextChangedListener(etTextWatcher);
            }
        });

        // Pull-to-refresh does nothing until MemoryData has finished initialising, and only stops
        // the indicator in that case. Otherwise it reloads without a progress dialog.
        mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mSvRefresh.onRefreshComplete();
                    return;
                }
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });
        mCommodityIDAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sm6_item_actv, mCommodityIDList);
        mCommodityIDAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodityID.setAdapter(mCommodityIDAdapter);

        mCommodityNameAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sm6_item_actv, mCommodityNameList);
        mCommodityNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodityName.setAdapter(mCommodityNameAdapter);

        mWarehouseAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sm6_item_actv, mWarehouseList);
        mWarehouseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnWarehouse.setAdapter(mWarehouseAdapter);

        // Two fixed delivery types. Their positions 0 and 1 are what the quantity lookup and the
        // apply request's type code rely on.
        ArrayAdapter<String> deliveryTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, new String[]{"零售仓单", "特价仓单"});
        mSpinDeliveryType.setAdapter(deliveryTypeAdapter);

        setOnReceiveRepVOListener(onReceiveRepVOListener);

        // Needs mTvBillDate, which is already bound above, because initDate writes the formatted
        // date into it.
        initDate();
        mAddressDialog = new AddressPickerDialog();
        // The picker result fills both the separate region fields and the joined display text.
        // Submit only checks that the display text is not empty.
        mAddressDialog.setListener(new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String province, String city, String area) {
                mProvince = province;
                mCity = city;
                mArea = area;
                mTvAddress.setText(province + city + area);
            }
        });
        return view;
    }

    /**
     * The first load shows a progress dialog, while pull-to-refresh uses none.
     */
    @Override
    public void initData() {
        super.initData();
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    /**
     * Queues an enable-delivery query; its response refills the commodity spinners and
     * mDeliveryInfoMap.
     */
    private void updateData(int dialogType) {
        EnableDeliveryQueryReqVO enableDeliveryQueryReqVO = new EnableDeliveryQueryReqVO();
        enableDeliveryQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        enableDeliveryQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask communicateTask = new CommunicateTask(this, enableDeliveryQueryReqVO, false);
        communicateTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * The bill date parts, with mMonth zero-based as Calendar and DatePickerDialog use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Sets the default bill date to ten days from today. Calendar rolls across month and year
     * ends: for example, 25 January becomes 4 February, giving mMonth 1 and mDay 4.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 10);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DATE);
        updateDate();
    }

    /**
     * Formats the stored date as year-month-day with two-digit month and day. Because mMonth is
     * zero-based, mMonth 8 becomes "09" and mMonth 9 becomes "10"; mDay 5 becomes "05".
     */
    private void updateDate() {
        StringBuffer sb = new StringBuffer();
        sb.append(mYear).append("-");
        if (mMonth < 9 && mMonth >= 0) {
            sb.append("0").append(mMonth + 1).append("-");
        } else {
            sb.append(mMonth + 1).append("-");
        }
        if (mDay > 0 && mDay < 10) {
            sb.append("0").append(mDay);
        } else {
            sb.append(mDay);
        }
        mTvBillDate.setText(sb.toString());
    }

    /**
     * Asks for the warehouses that hold the commodity in mCommodityID. The response rebuilds
     * mWarehouseList and mWarehouseInfoMap.
     */
    protected void queryWarehouseInfo() {
        CommodityWarehouseQueryReqVO commodityWarehouseQueryReqVO = new CommodityWarehouseQueryReqVO();
        commodityWarehouseQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        commodityWarehouseQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        commodityWarehouseQueryReqVO.setCommodityID(mCommodityID);
        CommunicateTask communicateTask = new CommunicateTask(this, commodityWarehouseQueryReqVO, false);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, marking the field or
     * showing a dialog. Only when every check passes does it queue a fund query, and the
     * application itself is sent later from the confirm dialog.
     */
    protected void submit() {
        if (TextUtils.isEmpty(mCommodityID)) {
            Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), getActivity().getString(R.string.sm6_no_select_commodity), getString(R.string.sm6_ok), "", null, null, -1);
            dialog.show();
            return;
        }
        if (TextUtils.isEmpty(mWareHouseID)) {
            Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), getActivity().getString(R.string.sm6_no_select_wareHouse), getString(R.string.sm6_ok), "", null, null, -1);
            dialog.show();
            return;
        }

        if (TextUtils.isEmpty(mEdtDeliveryNumberOfUnits.getText().toString())) {
            mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        } else {
            // A unit count of zero is rejected with its own message, apart from the empty case.
            if (Integer.parseInt(mEdtDeliveryNumberOfUnits.getText().toString()) == 0) {
                mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.sm6_delivery_number_of_units_zero));
                mEdtDeliveryNumberOfUnits.requestFocus();
                return;
            }
        }

        // Compares the unit count with the limit set when the warehouse was chosen. For example,
        // 250 units against a limit of 200 is rejected, while 200 passes.
        if (Integer.parseInt(mEdtDeliveryNumberOfUnits.getText().toString()) > mEnableDeliveryQTY) {
            mEdtDeliveryNumberOfUnits.setError(getString(R.string.sm6_delivery_number_of_units_error));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(mEdtReceiver.getText().toString())) {
            mEdtReceiver.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtReceiver.requestFocus();
            return;
        } else {
            if (TextUtils.isEmpty(mEdtReceiverMobile.getText().toString())) {
                mEdtReceiverMobile.setError(getActivity().getString(R.string.sm6_is_not_empty));
                mEdtReceiverMobile.requestFocus();
                return;
            } else {
                // Only the length of the mobile number is checked: exactly 11 characters passes.
                if (mEdtReceiverMobile.getText().length() != 11) {
                    mEdtReceiverMobile.setError("手机号格式不正确");
                    mEdtReceiverMobile.requestFocus();
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
            Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), "请选择省市区", getString(R.string.sm6_ok), "", null, null, -1);
            dialog.show();
            return;
        }
        if (TextUtils.isEmpty(mEdtAddressDetail.getText().toString())) {
            mEdtAddressDetail.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtAddressDetail.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mEdtVerifyCode.getText().toString())) {
            mEdtVerifyCode.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtVerifyCode.requestFocus();
            return;
        }
        //提货日期
        long billDate = StrConvertTool.strToDate(mTvBillDate.getText().toString()).getTime();
        // Today's date goes through fmtDate and back through strToDate, so both dates come from
        // the same string form. A bill date equal to today therefore passes, and only earlier
        // dates fail.
        long nowDate = StrConvertTool.strToDate(StrConvertTool.fmtDate(new Date())).getTime();
        if (billDate < nowDate) {
            //提货日期小于当前日期
            Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), getActivity().getString(R.string.sm6_bill_date_x_current), getString(R.string.sm6_ok), "", null, null, -1);
            dialog.show();
            return;
        }

        // The fund query carries the commodity, warehouse, unit count and bill date that the later
        // apply request will send.
        DeliveryFundQueryReqVO deliveryFundQueryReqVO = new DeliveryFundQueryReqVO();
        deliveryFundQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        deliveryFundQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        deliveryFundQueryReqVO.setCommodityID(mCommodityID);
        deliveryFundQueryReqVO.setWarehouseID(mWareHouseID);
        deliveryFundQueryReqVO.setDeliveryQTY(mEdtDeliveryNumberOfUnits.getText().toString());
        deliveryFundQueryReqVO.setDeliveryDate(mTvBillDate.getText().toString());
        CommunicateTask communicateTask = new CommunicateTask(DeliveryApplyFragment.this, deliveryFundQueryReqVO);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * Fills the confirm dialog from the current form values and the frozen fees in the fund
     * result, with each fee formatted by StrConvertTool.fmtDouble2. The button listeners are set
     * again on every call.
     */
    private void applyConfirm(DeliveryFundQueryRepVO.DeliveryFundApplyResult result) {
        if (mDialog == null) {
            mDialogView = LayoutInflater.from(mContext).inflate(R.layout.sm6_dialog_delivery_apply, null);
            // Not cancelable, so only the confirm and cancel buttons close it.
            mDialog = new AlertDialog.Builder(mContext).setView(mDialogView).setCancelable(false).create();
        }
        TextView tvCommodityId = (TextView) mDialogView.findViewById(R.id.tv_commodity_id);
        TextView tvWarehouseId = (TextView) mDialogView.findViewById(R.id.tv_warehouse_id);
        TextView tvType = (TextView) mDialogView.findViewById(R.id.tv_delivery_type);
        TextView tvQty = (TextView) mDialogView.findViewById(R.id.tv_delivery_qty);
        TextView tvDeliverFrozen = (TextView) mDialogView.findViewById(R.id.tv_delivery_fee);
        TextView tvInsuranceFrozen = (TextView) mDialogView.findViewById(R.id.tv_insurance_fee);
        TextView tvStoreFrozen = (TextView) mDialogView.findViewById(R.id.tv_storage_fee);
        TextView tvAuthorizeFrozen = (TextView) mDialogView.findViewById(R.id.tv_trust_fee);
        TextView btnConfirm = (TextView) mDialogView.findViewById(R.id.btn_confirm);
        TextView btnCancel = (TextView) mDialogView.findViewById(R.id.btn_cancel);
        tvCommodityId.setText(mCommodityID);
        tvWarehouseId.setText(mWareHouseID);
        tvType.setText(mSpinDeliveryType.getSelectedItemPosition() == 0 ? "零售仓单" : "特价仓单");
        // Shows the computed quantity, units times mConversion, while the apply request sends the
        // raw unit count from the input field.
        tvQty.setText(mTvDeliverySum.getText().toString());
        tvDeliverFrozen.setText(StrConvertTool.fmtDouble2(result.getFrozenDeliveryFee()));
        tvInsuranceFrozen.setText(StrConvertTool.fmtDouble2(result.getFrozenInsuranceFee()));
        tvStoreFrozen.setText(StrConvertTool.fmtDouble2(result.getFrozenStorageFee()));
        tvAuthorizeFrozen.setText(StrConvertTool.fmtDouble2(result.getFrozenTrustFee()));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request reads the form fields when the button is clicked. Edits made after
                // the fund query but before confirming are the ones that get sent.
                DeliveryApplyReqVO deliveryApplyReqVO = new DeliveryApplyReqVO();
                deliveryApplyReqVO.setUserID(MemoryData.getInstance().getUserID());
                deliveryApplyReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                deliveryApplyReqVO.setCommodityID(mCommodityID);
                deliveryApplyReqVO.setWarehouseID(mWareHouseID);
                deliveryApplyReqVO.setDeliveryQuantity(mEdtDeliveryNumberOfUnits.getText().toString());
                deliveryApplyReqVO.setDeliveryDate(mTvBillDate.getText().toString());
                // Spinner position 0 sends type code "1"; position 1 sends "2".
                if (mSpinDeliveryType.getSelectedItemPosition() == 0) {
                    // 零售仓单
                    deliveryApplyReqVO.setDeliveryType("1");
                } else {
                    // 特价仓单
                    deliveryApplyReqVO.setDeliveryType("2");
                }
                deliveryApplyReqVO.setDeliverPerson(mEdtReceiver.getText().toString());
                deliveryApplyReqVO.setDeliverMobile(mEdtReceiverMobile.getText().toString());
                deliveryApplyReqVO.setProvince(mProvince);
                deliveryApplyReqVO.setCity(mCity);
                deliveryApplyReqVO.setArea(mArea);
                deliveryApplyReqVO.setVerificationCode(mEdtVerifyCode.getText().toString());
                deliveryApplyReqVO.setAddress(mEdtAddressDetail.getText().toString());
                CommunicateTask communicateTask = new CommunicateTask(DeliveryApplyFragment.this, deliveryApplyReqVO);
                MemoryData.getInstance().addTask(communicateTask);
                // The dialog closes as soon as the request is queued. The outcome comes back in
                // the DeliveryApplyRepVO branch of the response listener.
                mDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Reacts only to a general refresh and to delivery data changes. It resets the commodity
     * selection before reloading so stale warehouse and quantity fields are cleared.
     */
    @Override
    public void refresh(ERefreshDataType dataType) {
        if (dataType == ERefreshDataType.REFRESH || dataType == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            mSpnCommodityID.setSelection(0);
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    /**
     * Each run shows the remaining seconds, schedules itself one second later and then lowers the
     * count. At 0 it puts the original button label back. Starting from 60, it shows "60s" down to
     * "1s" and then restores the label. mCountdown reaches 0 while "1s" is still shown, so a new
     * request is allowed from that moment.
     */
    private final Runnable mCountdownTimer = new Runnable() {
        @Override
        public void run() {
            if (mCountdown > 0) {
                mBtnGetCode.setText(mCountdown + "s");
                mMainHandler.postDelayed(mCountdownTimer, 1000);
                mCountdown--;
            } else {
                mBtnGetCode.setText("获取验证码");
            }
        }
    };

}
