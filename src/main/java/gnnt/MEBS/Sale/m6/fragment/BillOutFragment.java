/*
 * Shows bills in state 3 and reuses everything else from the out-applying page.
 */
package gnnt.MEBS.Sale.m6.fragment;

/**
 * 仓单管理-出库：本会员已出库的仓单
 */
public class BillOutFragment extends BillOutApplyingFragment {

    @Override
    protected String getBillState() {
        return "3";
    }
}
