/*
 * Lets the user pick a commodity that can be transferred, then one of its warehouses, enter a
 * quantity and submit a transfer application, using three server round trips. Loading, refresh or
 * pull-to-refresh queries the eligible commodities. Choosing a commodity queries its warehouses.
 * Submitting first queries the frozen fee, and only the fee reply opens the confirmation dialog
 * whose OK sends the application. Every reply reaches one listener that branches on the response
 * type. Each spinner's string list and its info list are rebuilt together with a prompt at index
 * 0, so spinner position p maps to info index p - 1.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityWarehouseQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.EnableTransferQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.TransferApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.TransferFundQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityWarehouseQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.EnableTransferQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferApplyRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferFundQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 换货申请界面：选择商品、仓库和数量，查询冻结费用并确认后提交
 */
public class PickUpApplyFragment extends BaseFragment {

    public static final String TAG = "PickUpApplyFragment";

    private PullToRefreshScrollView mSvRefresh;
    private Spinner mSpnCommodity;
    private Spinner mSpnWarehouse;
    private EditText mEdtQuantity;
    private TextView mTvMax;

    private ArrayAdapter<String> mCommodityAdapter;
    private ArrayList<String> mCommodityList = new ArrayList<>();
    private ArrayAdapter<String> mWarehouseAdapter;
    private ArrayList<String> mWarehouseList = new ArrayList<>();

    /** 与商品下拉框第 1 项起一一对应 */
    private List<EnableTransferQueryRepVO.EnableTransferInfo> mTransferInfoList = new ArrayList<>();
    /** 与仓库下拉框第 1 项起一一对应 */
    private List<CommodityWarehouseQueryRepVO.WarehouseInfo> mWarehouseInfoList = new ArrayList<>();

    /**
     * An empty string means nothing is selected; submit checks both IDs, and the selection
     * listener resets them on every change.
     */
    private String mCommodityID = "";
    private String mWarehouseID = "";
    /**
     * Upper bound for the entered quantity, set only when a warehouse is picked. It keeps its old
     * value when the selection is cleared, but the empty mWarehouseID then stops submit before the
     * bound is used.
     */
    private long mMaxQTY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_pick_up_apply, container, false);
        mSvRefresh = (PullToRefreshScrollView) view.findViewById(R.id.sv_refresh);
        mSpnCommodity = (Spinner) view.findViewById(R.id.spn_commodity);
        mSpnWarehouse = (Spinner) view.findViewById(R.id.spn_warehouse);
        mEdtQuantity = (EditText) view.findViewById(R.id.et_quantity);
        mTvMax = (TextView) view.findViewById(R.id.tv_max);

        // The adapters wrap the mutable lists directly, so the reply handlers clear and refill
        // these lists and then call notifyDataSetChanged instead of creating new adapters.
        mCommodityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sm6_item_actv, mCommodityList);
        mCommodityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodity.setAdapter(mCommodityAdapter);
        mWarehouseAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sm6_item_actv, mWarehouseList);
        mWarehouseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnWarehouse.setAdapter(mWarehouseAdapter);
        // One listener serves both spinners and tells them apart by the parent's view ID.
        mSpnCommodity.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpnWarehouse.setOnItemSelectedListener(spOnItemSelectedListener);

        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting index 0 runs the item-selected listener when the position actually
                // changes, which clears the commodity, its warehouses and the maximum.
                mSpnCommodity.setSelection(0);
                mEdtQuantity.setText("");
            }
        });
        mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Before global initialisation has finished, the pull is ended at once so the
                // refresh header does not stay open with no request behind it.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mSvRefresh.onRefreshComplete();
                    return;
                }
                // A pull refresh uses no dialog, while initData and refresh use the progress
                // dialog.
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });
        // This single listener receives all four response types sent by this fragment.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // Other refresh types are ignored. Going back to the prompt first clears the commodity and
        // warehouse IDs that belonged to the old list.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            mSpnCommodity.setSelection(0);
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    /** 查询可换货商品 */
    private void updateData(int dialogType) {
        // The request carries only the user and session; the reply lists every commodity that can
        // be transferred.
        EnableTransferQueryReqVO reqVO = new EnableTransferQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Any selection on either spinner clears the quantity, its error, the shown maximum
            // and the warehouse ID, so an old maximum never stays paired with a new choice.
            mEdtQuantity.setText("");
            mEdtQuantity.setError(null);
            mTvMax.setText("");
            mWarehouseID = "";
            if (parent.getId() == R.id.spn_commodity) {
                // 换了商品：清空仓库，选中商品后查询它的仓库
                mCommodityID = "";
                mWarehouseList.clear();
                mWarehouseInfoList.clear();
                mWarehouseAdapter.notifyDataSetChanged();
                // Position 0 is the prompt or the no-holding text. The size check also rejects
                // positions when the list holds only that text. Example: the list is [prompt, A,
                // B] and position 2 is chosen, so mTransferInfoList.get(1) gives B.
                if (position > 0 && position <= mTransferInfoList.size()) {
                    mCommodityID = mTransferInfoList.get(position - 1).getCommodityID();
                    CommodityWarehouseQueryReqVO reqVO = new CommodityWarehouseQueryReqVO();
                    reqVO.setUserID(MemoryData.getInstance().getUserID());
                    reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                    reqVO.setCommodityID(mCommodityID);
                    MemoryData.getInstance().addTask(new CommunicateTask(PickUpApplyFragment.this, reqVO, false));
                }
            } else if (position > 0 && position <= mWarehouseInfoList.size()) {
                // 可换货数量取持仓可换数量与仓库可提数量中的小者
                CommodityWarehouseQueryRepVO.WarehouseInfo warehouseInfo = mWarehouseInfoList.get(position - 1);
                mWarehouseID = warehouseInfo.getWarehouseID();
                // Example: the holding allows 100 and the warehouse allows 60, so mMaxQTY is 60.
                // The commodity position is greater than 0 here because warehouses are listed only
                // after a real commodity is chosen.
                mMaxQTY = Math.min(mTransferInfoList.get(mSpnCommodity.getSelectedItemPosition() - 1).getTransferQuantity(),
                        warehouseInfo.getEnableQTY());
                mTvMax.setText(String.valueOf(mMaxQTY));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /** 检查后查询冻结费用，确认在费用返回后进行 */
    private void submit() {
        // The checks run in this order: commodity, then warehouse, then quantity. The first
        // failure shows its message and stops.
        if (TextUtils.isEmpty(mCommodityID)) {
            showMessage(getString(R.string.sm6_no_select_commodity));
            return;
        }
        if (TextUtils.isEmpty(mWarehouseID)) {
            showMessage(getString(R.string.sm6_no_select_wareHouse));
            return;
        }
        long quantity = StrConvertTool.strToLong(mEdtQuantity.getText().toString());
        // Only 1 to mMaxQTY inclusive is accepted. With a maximum of 60, the values 0 and 61 set
        // the field error and 60 passes.
        if (quantity <= 0 || quantity > mMaxQTY) {
            mEdtQuantity.setError(getString(R.string.sm6_pick_up_quantity_error));
            mEdtQuantity.requestFocus();
            return;
        }
        TransferFundQueryReqVO reqVO = new TransferFundQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID(mCommodityID);
        reqVO.setWarehouseID(mWarehouseID);
        reqVO.setTransferQuantity(String.valueOf(quantity));
        // The TransferFundQueryRepVO reply goes to the listener, which calls applyConfirm with the
        // frozen fee, or shows the error message for a negative return code.
        MemoryData.getInstance().addTask(new CommunicateTask(this, reqVO));
    }

    private void applyConfirm(double fee) {
        // The quantity text is read once and captured here, so the application sends exactly the
        // number shown in the dialog even if the field is edited while the dialog is open.
        final String quantity = mEdtQuantity.getText().toString();
        // The message shows the selected commodity label, warehouse name, quantity text and the
        // fee formatted by fmtDouble2.
        String message = getString(R.string.sm6_pick_up_confirm, mSpnCommodity.getSelectedItem(),
                mSpnWarehouse.getSelectedItem(), quantity, StrConvertTool.fmtDouble2(fee));
        // Only OK has a listener; cancel is passed as null, so it just closes the dialog without
        // sending a request.
        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), message,
                getString(R.string.sm6_ok), getString(R.string.sm6_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TransferApplyReqVO reqVO = new TransferApplyReqVO();
                        reqVO.setUserID(MemoryData.getInstance().getUserID());
                        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        // The IDs are read from the fields when OK is tapped, not when the dialog
                        // was built.
                        reqVO.setCommodityID(mCommodityID);
                        reqVO.setWarehouseID(mWarehouseID);
                        reqVO.setTransferQuantity(quantity);
                        MemoryData.getInstance().addTask(new CommunicateTask(PickUpApplyFragment.this, reqVO));
                    }
                }, null, -1).show();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof EnableTransferQueryRepVO) {
                // The pull header is completed on every commodity reply, whichever path sent the
                // request.
                mSvRefresh.onRefreshComplete();
                EnableTransferQueryRepVO vo = (EnableTransferQueryRepVO) repVO;
                // Both lists are cleared together so the position-to-index mapping stays aligned.
                mCommodityList.clear();
                mTransferInfoList.clear();
                // A negative return code shows the server message and leaves the list empty, which
                // leads to the no-holding placeholder below.
                if (vo.getResult() != null && vo.getResult().getRetcode() < 0) {
                    showMessage(vo.getResult().getRetMessage());
                } else if (vo.getResultList() != null && vo.getResultList().getEnableTransferInfoList() != null
                        && vo.getResultList().getEnableTransferInfoList().size() > 0) {
                    mTransferInfoList.addAll(vo.getResultList().getEnableTransferInfoList());
                }
                // Example: two eligible items give [prompt, "ID1 name1", "ID2 name2"]; none give
                // the single no-holding entry.
                if (mTransferInfoList.size() > 0) {
                    mCommodityList.add(getString(R.string.sm6_please_select));
                    for (EnableTransferQueryRepVO.EnableTransferInfo info : mTransferInfoList) {
                        mCommodityList.add(info.getCommodityID() + " " + CommodityInfoUtil.getCommodityNameByID(info.getCommodityID()));
                    }
                } else {
                    mCommodityList.add(getString(R.string.sm6_no_holding));
                }
                // With only the placeholder, the spinner is disabled so position 0 is the only
                // possible selection.
                mSpnCommodity.setEnabled(mTransferInfoList.size() > 0);
                mCommodityAdapter.notifyDataSetChanged();
            } else if (repVO instanceof CommodityWarehouseQueryRepVO) {
                CommodityWarehouseQueryRepVO vo = (CommodityWarehouseQueryRepVO) repVO;
                mWarehouseList.clear();
                mWarehouseInfoList.clear();
                if (vo.getResult() != null && vo.getResult().getRetcode() < 0) {
                    showMessage(vo.getResult().getRetMessage());
                } else if (vo.getResultList() != null && vo.getResultList().getWarehouseInfoList() != null) {
                    // This branch has no size check: adding an empty list leaves
                    // mWarehouseInfoList empty, which gives the no-warehouse placeholder.
                    mWarehouseInfoList.addAll(vo.getResultList().getWarehouseInfoList());
                }
                if (mWarehouseInfoList.size() > 0) {
                    mWarehouseList.add(getString(R.string.sm6_please_select));
                    for (CommodityWarehouseQueryRepVO.WarehouseInfo info : mWarehouseInfoList) {
                        mWarehouseList.add(info.getWarehouseName());
                    }
                } else {
                    mWarehouseList.add(getString(R.string.sm6_no_wareHouse));
                }
                // The spinner is disabled when it shows only the no-warehouse text.
                mSpnWarehouse.setEnabled(mWarehouseInfoList.size() > 0);
                mWarehouseAdapter.notifyDataSetChanged();
            } else if (repVO instanceof TransferFundQueryRepVO) {
                TransferFundQueryRepVO vo = (TransferFundQueryRepVO) repVO;
                // A reply without a result shows nothing and opens no dialog.
                if (vo.getResult() != null) {
                    if (vo.getResult().getRetcode() < 0) {
                        showMessage(vo.getResult().getRetMessage());
                    } else {
                        applyConfirm(vo.getResult().getFrozenFee());
                    }
                }
            } else if (repVO instanceof TransferApplyRepVO) {
                TransferApplyRepVO vo = (TransferApplyRepVO) repVO;
                if (vo.getResult() != null) {
                    // Success and failure are both passed to showChangeResult with the server's
                    // code and message.
                    showChangeResult(vo.getResult().getRetcode(), vo.getResult().getRetMessage());
                }
            }
        }
    };
}
