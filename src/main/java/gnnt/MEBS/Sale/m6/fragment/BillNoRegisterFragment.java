/*
 * Lists registered bills (state 1) with the parent's query and row display, adds a form that
 * registers a new bill number, and gives each row a button that applies to move that bill out.
 * Both actions send a request as a CommunicateTask queued in MemoryData, with this screen as the
 * receiver. Their replies arrive in receive after the parent has handled any list reply, and each
 * result is reported through showChangeResult.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.BillOutApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.BillRegisterReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.BillOutApplyRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.BillQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.BillRegisterRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 仓单管理-仓单号登记：登记仓库开出的仓单号；已登记的仓单可申请出库
 */
public class BillNoRegisterFragment extends BillOutApplyingFragment {
    private EditText mEdtBillNO;

    @Override
    protected String getBillState() {
        return "1";
    }

    @Override
    protected int getLayoutID() {
        return R.layout.sm6_fragment_bill_register;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view from getLayoutID, so the input and button are looked up in
        // the view it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEdtBillNO = (EditText) view.findViewById(R.id.et_bill_no);
        view.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return view;
    }

    private void register() {
        String billNO = mEdtBillNO.getText().toString().trim();
        // Checks run in order, blank input first and then format; each marks the field with an
        // error and focuses it without sending anything.
        if (TextUtils.isEmpty(billNO)) {
            mEdtBillNO.setError(getString(R.string.sm6_is_not_empty));
            mEdtBillNO.requestFocus();
            return;
        }
        // Only ASCII letters and digits pass: 'AB123' is sent, but 'AB-123' or a number with a
        // space inside is rejected.
        if (!billNO.matches("[A-Za-z0-9]+")) {
            mEdtBillNO.setError(getString(R.string.sm6_code_format_error));
            mEdtBillNO.requestFocus();
            return;
        }
        BillRegisterReqVO reqVO = new BillRegisterReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setBillNO(billNO);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(Task.DIALOG_TYPE_SUBMIT);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    protected void convertRow(ViewHolder holder, final BillQueryRepVO.BillInfo entity) {
        View btnOutApply = holder.getView(R.id.btn_out_apply);
        btnOutApply.setVisibility(View.VISIBLE);
        btnOutApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The out-apply request is sent only after the user confirms, and it takes the
                // bill number from this row's entity.
                DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), "确认申请仓单" + entity.getBillNO() + "出库？",
                        getString(R.string.sm6_confirm), getString(R.string.sm6_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BillOutApplyReqVO reqVO = new BillOutApplyReqVO();
                                reqVO.setUserID(MemoryData.getInstance().getUserID());
                                reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                reqVO.setBillNO(entity.getBillNO());
                                CommunicateTask task = new CommunicateTask(BillNoRegisterFragment.this, reqVO);
                                task.setDialogType(Task.DIALOG_TYPE_SUBMIT);
                                MemoryData.getInstance().addTask(task);
                            }
                        }, null, -1).show();
            }
        });
    }

    @Override
    protected void receive(RepVO repVO) {
        // The parent's receive fills the list from a bill query reply; the checks below then
        // handle only register and out-apply replies.
        super.receive(repVO);
        long retCode;
        String message;
        if (repVO instanceof BillRegisterRepVO) {
            retCode = ((BillRegisterRepVO) repVO).getResult().getRetcode();
            message = ((BillRegisterRepVO) repVO).getResult().getRetMessage();
            if (retCode >= 0) {
                // The input is emptied only on success, so a rejected number stays in the field
                // for correction.
                mEdtBillNO.setText("");
            }
        } else if (repVO instanceof BillOutApplyRepVO) {
            retCode = ((BillOutApplyRepVO) repVO).getResult().getRetcode();
            message = ((BillOutApplyRepVO) repVO).getResult().getRetMessage();
        } else {
            // Any other reply, including the list query, ends here without a message.
            return;
        }
        // 成功时本页和出库申请中、出库两页的仓单都变了
        showChangeResult(retCode, message);
    }
}
