/*
 * Lets the member pick a commodity they can withdraw from sale and apply to withdraw a quantity of
 * it. initData and refreshes send an enable-quantity query, whose response rebuilds the spinner
 * and mEnableInfoList together with a placeholder at index 0. Submitting checks the selection and
 * the quantity, asks for confirmation, then queues the apply request. Both responses arrive
 * through the listener registered in onCreateView; a successful apply clears the input and goes to
 * showChangeResult.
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
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.ExitSaleApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.ExitSaleEnableQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleApplyRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleEnableQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 退市-退市申请：选择持仓商品，申请退市一定数量（申请中的数量被冻结）
 */
public class ExitSaleApplyFragment extends BaseFragment {
    private Spinner mSpnCommodity;
    private TextView mTvEnableQTY;
    private EditText mEdtQuantity;

    /**
     * Holds the display strings; its positions must line up with mEnableInfoList.
     */
    private ArrayAdapter<String> mCommodityAdapter;
    /** 与下拉框各项对应，第 0 项为"请选择" */
    private List<ExitSaleEnableQueryRepVO.EnableInfo> mEnableInfoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_exit_sale_apply, container, false);
        mSpnCommodity = (Spinner) view.findViewById(R.id.spn_commodity);
        mTvEnableQTY = (TextView) view.findViewById(R.id.tv_enable_qty);
        mEdtQuantity = (EditText) view.findViewById(R.id.et_quantity);
        mCommodityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<String>());
        mCommodityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodity.setAdapter(mCommodityAdapter);
        mSpnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ExitSaleEnableQueryRepVO.EnableInfo info = getSelectedInfo();
                // Shows the selected commodity's enable quantity, or a blank for the placeholder,
                // and clears any earlier error on the quantity field because the limit has
                // changed.
                mTvEnableQTY.setText(info == null ? "" : String.valueOf(info.getEnableQuantity()));
                mEdtQuantity.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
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
        // Reloads on a plain refresh and on DELIVERY_DATA_CHANGE; other refresh types are ignored.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    private void updateData(int dialogType) {
        ExitSaleEnableQueryReqVO reqVO = new ExitSaleEnableQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private ExitSaleEnableQueryRepVO.EnableInfo getSelectedInfo() {
        int position = mSpnCommodity.getSelectedItemPosition();
        // Position 0 is the placeholder and an empty spinner reports -1, so both give null. For
        // example, position 2 returns mEnableInfoList.get(2), the second commodity.
        return position > 0 ? mEnableInfoList.get(position) : null;
    }

    private void submit() {
        final ExitSaleEnableQueryRepVO.EnableInfo info = getSelectedInfo();
        if (info == null) {
            showMessage(getString(R.string.sm6_no_select_commodity));
            return;
        }
        final String quantity = mEdtQuantity.getText().toString().trim();
        if (TextUtils.isEmpty(quantity)) {
            mEdtQuantity.setError(getString(R.string.sm6_is_not_empty));
            mEdtQuantity.requestFocus();
            return;
        }
        // Text that is not a whole number, or that overflows a long, becomes 0, so the range check
        // below rejects it.
        long qty;
        try {
            qty = Long.parseLong(quantity);
        } catch (NumberFormatException e) {
            qty = 0;
        }
        // The allowed range is 1 up to the enable quantity; for example, with 100 available, "150"
        // and "0" are rejected and "100" passes.
        if (qty <= 0 || qty > info.getEnableQuantity()) {
            mEdtQuantity.setError(getString(R.string.sm6_exit_sale_quantity_error));
            mEdtQuantity.requestFocus();
            return;
        }
        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                "确认申请商品" + info.getCommodityID() + "退市" + qty + "？",
                getString(R.string.sm6_confirm), getString(R.string.sm6_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExitSaleApplyReqVO reqVO = new ExitSaleApplyReqVO();
                        reqVO.setUserID(MemoryData.getInstance().getUserID());
                        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        reqVO.setCommodityID(info.getCommodityID());
                        // The trimmed text is sent as entered; qty is used only for the check and
                        // the dialog.
                        reqVO.setQuantity(quantity);
                        CommunicateTask task = new CommunicateTask(ExitSaleApplyFragment.this, reqVO);
                        // Queued with the submit dialog type, not the progress type used by the
                        // query.
                        task.setDialogType(Task.DIALOG_TYPE_SUBMIT);
                        MemoryData.getInstance().addTask(task);
                    }
                }, null, -1).show();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof ExitSaleApplyRepVO) {
                ExitSaleApplyRepVO.ExitSaleApplyResult result = ((ExitSaleApplyRepVO) repVO).getResult();
                // A non-negative retcode means success; only then is the input cleared, so a
                // failed entry stays for correction.
                if (result.getRetcode() >= 0) {
                    mEdtQuantity.setText("");
                }
                // 成功时可退市数量和申请记录都变了
                showChangeResult(result.getRetcode(), result.getRetMessage());
            } else if (repVO instanceof ExitSaleEnableQueryRepVO) {
                ExitSaleEnableQueryRepVO enableQueryRepVO = (ExitSaleEnableQueryRepVO) repVO;
                // Both lists are cleared together so their indexes stay aligned before new items
                // are added.
                mEnableInfoList.clear();
                mCommodityAdapter.clear();
                if (enableQueryRepVO.getResult().getRetcode() < 0) {
                    showMessage(enableQueryRepVO.getResult().getRetMessage());
                } else if (enableQueryRepVO.getResultList() != null && enableQueryRepVO.getResultList().getEnableInfoList() != null
                        && enableQueryRepVO.getResultList().getEnableInfoList().size() > 0) {
                    // This null entry matches the "please select" item, so index 0 maps to no
                    // commodity.
                    mEnableInfoList.add(null);
                    mCommodityAdapter.add(getString(R.string.sm6_please_select));
                    for (ExitSaleEnableQueryRepVO.EnableInfo info : enableQueryRepVO.getResultList().getEnableInfoList()) {
                        mEnableInfoList.add(info);
                        String name = CommodityInfoUtil.getCommodityNameByID(info.getCommodityID());
                        // Shows "ID name", or the ID alone when no name is known.
                        mCommodityAdapter.add(info.getCommodityID() + (name == null ? "" : " " + name));
                    }
                } else {
                    // Only the spinner gets this item; mEnableInfoList stays empty, and position 0
                    // still yields null.
                    mCommodityAdapter.add(getString(R.string.sm6_no_holding));
                }
                // The quantity label is blanked directly because selecting 0 again does not fire
                // onItemSelected when 0 was already selected.
                mSpnCommodity.setSelection(0);
                mTvEnableQTY.setText("");
            }
        }
    };
}
