/*
 * onCreateView asks the subclass for the layout and adapter and passes every reply to receive.
 * Data is queried by initData, by a pull refresh, and by refresh for the REFRESH, SHOW and
 * DELIVERY_DATA_CHANGE types, each time with a fresh createQueryReqVO sent through
 * getHttpCommunicate. Subclasses pass query results to showRecords, and they call confirmRevoke,
 * whose confirmed request is sent as a task bound to this fragment.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 本会员记录列表界面的基类：下拉刷新的列表（lv_commodity），没有记录时显示 ll_empty。加载数据、刷新时
 * 查询一次；子类给出布局、行的适配器和查询请求，并把查询结果交给 showRecords。
 */
public abstract class RecordListFragment<T> extends BaseFragment {
    private PullToRefreshListView mLvRecord;
    private LinearLayout mLlEmpty;
    private CommonAdapter<T> mAdapter;

    /**
     * 界面布局，含 lv_commodity 和 ll_empty
     */
    protected abstract int getLayoutID();

    /**
     * Called once in each onCreateView; showRecords uses the adapter it returns.
     */
    protected abstract CommonAdapter<T> createAdapter();

    /**
     * 查询记录的请求
     */
    protected abstract ReqVO createQueryReqVO();

    /**
     * 通讯结果（在界面线程上）
     */
    protected abstract void receive(RepVO repVO);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        mLvRecord = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    // Before initialisation has finished, the pull is ended at once without a
                    // query.
                    mLvRecord.onRefreshComplete();
                } else {
                    updateData(Task.DIALOG_TYPE_NONE);
                }
            }
        });
        mAdapter = createAdapter();
        mLvRecord.setAdapter(mAdapter);
        setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
            @Override
            public void onReceiveRepVO(RepVO repVO) {
                receive(repVO);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    /**
     * 登记、申请、撤销之后（DELIVERY_DATA_CHANGE）记录可能变了
     */
    @Override
    public void refresh(ERefreshDataType type) {
        // Unlike the transfer application screen, SHOW also reloads, so the list is queried again
        // each time the page is shown.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    protected void updateData(int dialogType) {
        // createQueryReqVO is called on every update, so each query gets a new request object.
        CommunicateTask task = new CommunicateTask(getHttpCommunicate(), this, createQueryReqVO());
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 查询所用的服务器，默认为交易服务器
     */
    protected HTTPCommunicate getHttpCommunicate() {
        return MemoryData.getInstance().getHttpCommunicate();
    }

    /**
     * 显示查询结果：返回码为负时提示其信息，列表清空
     *
     * @return 显示的记录
     */
    protected List<T> showRecords(long retcode, String message, List<T> records) {
        // The refresh header is completed on every result, including results of non-pull queries.
        mLvRecord.onRefreshComplete();
        // A new list is filled on each call, so the adapter never holds the caller's records list.
        List<T> dataList = new ArrayList<>();
        // Example: retcode -1 shows the message and leaves zero records, so ll_empty becomes
        // visible and the list is empty. A retcode of 0 with a null records list also shows the
        // empty view, but without a message.
        if (retcode < 0) {
            showMessage(message);
        } else if (records != null) {
            dataList.addAll(records);
        }
        mLlEmpty.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.setDataList(dataList);
        // The returned list is the one now held by the adapter, for subclasses that need the shown
        // records.
        return dataList;
    }

    /**
     * 撤销一条申请中的记录：确认后发送撤销请求
     */
    protected void confirmRevoke(final ReqVO revokeReqVO) {
        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                getString(R.string.sm6_revoke_confirm), getString(R.string.sm6_ok), getString(R.string.sm6_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only on OK; cancel is null and just closes the
                        // dialog.
                        MemoryData.getInstance().addTask(new CommunicateTask(RecordListFragment.this, revokeReqVO));
                    }
                }, null, -1).show();
    }
}
