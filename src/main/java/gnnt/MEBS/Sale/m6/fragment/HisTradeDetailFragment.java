/*
 * Shows a paged list of historical trade details for a date range the user picks, with
 * pull-to-refresh in both directions. The two date TextViews hold "yyyy-MM-dd" strings and are the
 * only store of the range. updateData reads them, builds a SaleTradeDetailReqVO for page mPageNO
 * and queues it through MemoryData. onReceiveRepVOListener clears the list when page 1 comes back,
 * appends rows and advances mPageNO, so a fresh load must reset the counter before it sends. The
 * date pickers keep the range within 30 days, and DataListAdapter renders each TradeDetail row.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.SaleTradeDetailReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SaleTradeDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HisTradeDetailFragment extends BaseFragment{
    public static final String TAG = "HisTradeDetailFragment";
    /**
     * Sent as the page size in every request. The listener doesn't compare the reply's size to it,
     * so the end of the data shows only when a page comes back empty.
     */
    public static final String PAGE_SIZE = "20";

    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private ImageView mImgQuery;
    private PullToRefreshListView mLvData;
    private LinearLayout mLlEmpty;

    /**
     * Page number of the next request. First-page loads set it to 1, and the listener raises it
     * only after a non-empty page, so a pull-up after an empty page asks for the same page again.
     */
    private int mPageNO;
    private DataListAdapter mAdapter;

    /**
     * Thirty days in milliseconds: 1000*60*60*24 = 86,400,000 still fits an int, and multiplying
     * by 30L gives 2,592,000,000 as a long.
     */
    private static final long SCALE = 1000*60*60*24*30L;

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.imgBtn_back:
                    // Pops only when the back stack has an entry; otherwise the tap does nothing.
                    if (getFragmentManager().getBackStackEntryCount() > 0)
                    {
                        getFragmentManager().popBackStack();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
    {
        @Override
        public void onReceiveRepVO(RepVO repVO)
        {
            if (repVO instanceof SaleTradeDetailRepVO)
            {
                // Stops the pull indicator before any result check, so it ends even when the reply
                // carries an error.
                mLvData.onRefreshComplete();
                List<SaleTradeDetailRepVO.TradeDetail> dataList = mAdapter.getDataList();
                SaleTradeDetailRepVO saleTradeDetailRepVO = (SaleTradeDetailRepVO) repVO;
                // A null result skips both branches but still updates the empty view below.
                if (saleTradeDetailRepVO.getResult() != null)
                {
                    if (saleTradeDetailRepVO.getResult().getRetcode() >= 0)
                    {
                        // mPageNO is 1 only for a reply to a first-page request, so the old rows
                        // are dropped here. A first page that comes back empty therefore leaves an
                        // empty list.
                        if (mPageNO == 1)
                        {
                            dataList.clear();
                        }
                        SaleTradeDetailRepVO.SaleTradeResultList resultList = saleTradeDetailRepVO.getResultList();
                        if (resultList != null && resultList.getTradeDetailList() != null && resultList.getTradeDetailList().size() > 0)
                        {
                            dataList.addAll(resultList.getTradeDetailList());
                            // Advances only when rows arrive; an empty page keeps the counter and
                            // shows a no-more-data toast.
                            mPageNO++;
                        }
                        else
                        {
                            Toast.makeText(getContext(), "没有找到更多数据", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        // A negative retcode shows the server's message in a confirm dialog and
                        // leaves the current rows and the page counter unchanged.
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                saleTradeDetailRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }
                // Runs for every SaleTradeDetailRepVO, failures included, so the empty layout
                // follows whatever the list holds now.
                if (dataList.size() == 0)
                {
                    mLlEmpty.setVisibility(View.VISIBLE);
                }
                else
                {
                    mLlEmpty.setVisibility(View.GONE);
                }
                // Hands the list edited above back to the adapter so the rows redraw.
                mAdapter.setDataList(dataList);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.sm6_fragment_his_trade_query, container, false);
        mTvTitle = (TextView) mainView.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) mainView.findViewById(R.id.imgBtn_back);

        mTvStartDate = (TextView) mainView.findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) mainView.findViewById(R.id.tv_end_date);
        mImgQuery = (ImageView) mainView.findViewById(R.id.iv_query);

        mLvData = (PullToRefreshListView) mainView.findViewById(R.id.lv_data);
        mLlEmpty = (LinearLayout) mainView.findViewById(R.id.ll_empty);

        mTvTitle.setText("历史成交明细");
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(mOnClickListener);

        // With Mode.BOTH, pulling down reloads page 1 and pulling up asks for the next page.
        // Neither shows a progress dialog, unlike the query icon.
        mLvData.setEmptyView(mLlEmpty);
        mLvData.setMode(PullToRefreshBase.Mode.BOTH);
        mTvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDateSelect();
            }
        });
        mTvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDateSelect();
            }
        });
        mImgQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData(true, Task.DIALOG_TYPE_PROGRESS);
            }
        });
        mLvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(true, Task.DIALOG_TYPE_NONE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(false, Task.DIALOG_TYPE_NONE);
            }
        });

        mAdapter = new DataListAdapter(getActivity(), R.layout.sm6_item_his_trade);
        mLvData.setAdapter(mAdapter);
        // Registers the reply handler with the base fragment before initData or refresh sends a
        // request.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        mTvEndDate.setText(sdf.format(c.getTime()));

        // Calendar.MONTH -1 moves back one calendar month, so the default span is 28 to 31 days
        // rather than a fixed 30. The 30-day check runs only in the picker callbacks.
        c.add(Calendar.MONTH, -1);
        mTvStartDate.setText(sdf.format(c.getTime()));

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData()
    {
        super.initData();
        updateData(true, Task.DIALOG_TYPE_PROGRESS);
    }

    private void updateData(boolean isFirstData, int dialogType)
    {
        String startTime = mTvStartDate.getText().toString();
        String endTime = mTvEndDate.getText().toString();
        // Plain string comparison orders the dates correctly because both are zero-padded
        // "yyyy-MM-dd". If either field is empty, the check is skipped and the request is still
        // sent.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && startTime.compareTo(endTime) > 0)
        {
            Toast.makeText(getContext(), "开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only fresh loads reset the page; a pull-up keeps the value the listener advanced.
        if (isFirstData)
        {
            mPageNO = 1;
        }
        SaleTradeDetailReqVO saleTradeDetailReqVO = new SaleTradeDetailReqVO();
        saleTradeDetailReqVO.setUserID(MemoryData.getInstance().getUserID());
        saleTradeDetailReqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        saleTradeDetailReqVO.setStartDate(mTvStartDate.getText().toString());
        saleTradeDetailReqVO.setEndDate(mTvEndDate.getText().toString());
        saleTradeDetailReqVO.setPageNO(mPageNO);
        saleTradeDetailReqVO.setPageSize(PAGE_SIZE);
        // Asks for descending order on the "TI" sort field; both are passed as fixed strings.
        saleTradeDetailReqVO.setIsDesc("1");
        saleTradeDetailReqVO.setSortField("TI");
        // Sends the task through the report HTTP channel held by MemoryData, with its dialog type
        // taken from the caller's argument.
        CommunicateTask communicateTask = new CommunicateTask(MemoryData.getInstance().
                getReportHttpCommunicate(), this, saleTradeDetailReqVO);
        communicateTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(communicateTask);
    }

    @Override
    public void refresh(ERefreshDataType dataType)
    {
        // Other refresh types are ignored, and the current rows stay.
        if (dataType == ERefreshDataType.REFRESH || dataType == ERefreshDataType.SHOW
                || dataType == ERefreshDataType.TRADE_DATA_CHANGE)
        {
            updateData(true, Task.DIALOG_TYPE_PROGRESS);
        }
    }

    private void startDateSelect() {
        // Seeds the picker from the current text. The month is lowered by one because
        // DatePickerDialog months run from 0 to 11.
        String oldDate = mTvStartDate.getText().toString();
        String[] strings = oldDate.split("-");
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Turns the picker's 0-based month back into 1 to 12, then zero-pads month and
                // day. This keeps the "yyyy-MM-dd" format that the string comparison and
                // getDateByString rely on.
                month++;
                String newMonth = month < 10 ? "0" + month : String.valueOf(month);
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                mTvStartDate.setText(year + "-" + newMonth + "-" + day);
                // After a new start, an out-of-range span moves the end instead. A start 45 days
                // before the end, or one after the end, sets the end to the start plus 30 days.
                if(isScale30Days(mTvStartDate.getText().toString(),mTvEndDate.getText().toString())){
                    Date start = getDateByString(mTvStartDate.getText().toString());
                    Date end = getDateByString(mTvEndDate.getText().toString());
                    setNewDate(start, end, 2);
                }
            }
        }, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]) - 1, Integer.parseInt(strings[2]));
        dialog.show();
    }

    private void endDateSelect() {
        String oldDate = mTvEndDate.getText().toString();
        String[] strings = oldDate.split("-");
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                month++;
                String newMonth = month < 10 ? "0" + month : String.valueOf(month);
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                mTvEndDate.setText(year + "-" + newMonth + "-" + day);
                // After a new end, the start is moved instead. An end 40 days after the start, or
                // one before it, sets the start to the end minus 30 days.
                if (isScale30Days(mTvStartDate.getText().toString(), mTvEndDate.getText().toString())) {
                    Date start = getDateByString(mTvStartDate.getText().toString());
                    Date end = getDateByString(mTvEndDate.getText().toString());
                    setNewDate(start, end, 1);
                }
            }
        }, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]) - 1, Integer.parseInt(strings[2]));
        dialog.show();
    }

    // True if the range is longer than 30 days or the start lies after the end
    private boolean isScale30Days(String start, String end){
        Date startTime = getDateByString(start);
        Date endTime = getDateByString(end);
        // Compares millisecond values with a strict greater-than, so a gap equal to SCALE passes.
        // Equal dates return false.
        if((endTime.after(startTime) && (endTime.getTime() - startTime.getTime() > SCALE)) || startTime.after(endTime))
        {
            return true;
        }
        return false;
    }

    // flag 1: move the start date to 30 days before the end; otherwise move the end date to 30 days after the start
    private void setNewDate(Date start, Date end, int flag){
        // Calendar.add with DAY_OF_MONTH rolls across month and year boundaries, so subtracting 30
        // from a day early in a month lands in the month before.
        Calendar c = Calendar.getInstance();
        if(flag == 1) {
            c.setTime(end);
            c.add(Calendar.DAY_OF_MONTH, -30);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            mTvStartDate.setText(sdf.format(c.getTime()));
        } else {
            c.setTime(start);
            c.add(Calendar.DAY_OF_MONTH, 30);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            mTvEndDate.setText(sdf.format(c.getTime()));
        }
    }

    private Date getDateByString(String date){
        String[] strArray = date.split("-");
        // The deprecated Date(year, month, day) constructor takes years since 1900 and 0-based
        // months, hence the two offsets, and gives local midnight. Text without three numeric
        // parts throws.
        return new Date(Integer.parseInt(strArray[0]) - 1900, Integer.parseInt(strArray[1]) - 1, Integer.parseInt(strArray[2]));
    }

    /**
     * Same picker flow as the two methods above, but it writes to any given TextView and applies
     * no 30-day adjustment.
     */
    private void dateSelect(final TextView tv)
    {
        String oldDate = (String) tv.getText();
        String[] strings = oldDate.split("-");
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
            {
                month++;
                String newMonth = month < 10 ? "0" + month : String.valueOf(month);
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                tv.setText(year + "-" + newMonth + "-" + day);
            }
        }, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]) - 1, Integer.parseInt(strings[2]));
        dialog.show();
    }

    private class DataListAdapter extends CommonAdapter<SaleTradeDetailRepVO.TradeDetail>
    {

        public DataListAdapter(Context context, int layoutId)
        {
            super(context, layoutId);
        }

        /**
         * Maps trade-type codes "1" to "4" to display labels; any other value, null included,
         * gives "--".
         */
        private String getStatus(String status){
            String result = "--";
            if("1".equals(status)){
                result = "正常交易";
            } else if("2".equals(status)){
                result = "市场强平";
            } else if("3".equals(status)){
                result = "协议平仓";
            }else if("4".equals(status)){
                result = "代为委托";
            }
            return result;
        }

        @Override
        public void convert(ViewHolder helper, SaleTradeDetailRepVO.TradeDetail item, int position)
        {
            LinearLayout llOtherInfo = helper.getView(R.id.ll_other_info);
            ImageView ivPrompt = helper.getView(R.id.iv_prompt);
            // Wires the base adapter's tap-to-expand behaviour to this row, passing the position,
            // row view, extra-info layout and prompt icon.
            setClickToShowExtraInfo(position, helper.getConvertView(), llOtherInfo, ivPrompt);
            TextView tvBS = helper.getView(R.id.tv_buy_sell);
            // Shows only the first character of the text CommodityInfoUtil gives for the buy/sell
            // code. A buySell of 1 gets the red circle; any other value gets blue.
            tvBS.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, item.getBuySell()).substring(0, 1));
            if (item.getBuySell() == 1)
            {
                tvBS.setBackgroundResource(R.drawable.sm6_circle_bg_red);
            }
            else
            {
                tvBS.setBackgroundResource(R.drawable.sm6_circle_bg_blue);
            }

            // Each field goes through getFormatResult: Format.NONE for names, ids and times, and
            // Format.DOUBLE2 for prices and money amounts.
            helper.setText(R.id.tv_commodity_name, getFormatResult(item.getCommodityName(), Format.NONE));
            helper.setText(R.id.tv_trade_day, getFormatResult(item.getTradeDay(), Format.NONE));
            helper.setText(R.id.tv_trade_no, getFormatResult(item.getTradeNo(), Format.NONE));
            helper.setText(R.id.tv_commodity_id, getFormatResult(item.getCommodityID(), Format.NONE));
            helper.setText(R.id.tv_time, getFormatResult(item.getTime(), Format.NONE));
            helper.setText(R.id.tv_trade_price, getFormatResult(item.getTradePrice(), Format.DOUBLE2));
            helper.setText(R.id.tv_trade_qty, getFormatResult(item.getTradeQuantity(), Format.NONE));
            helper.setText(R.id.tv_trade_funds, getFormatResult(item.getTradePayMent(), Format.DOUBLE2));
            helper.setText(R.id.tv_trade_fee, getFormatResult(item.getTradePoundage(), Format.DOUBLE2));
            helper.setText(R.id.tv_add_fee, getFormatResult(item.getAddFee(), Format.DOUBLE2));
            helper.setText(R.id.tv_change_pl, getFormatResult(item.getCProfiltLoss(), Format.DOUBLE2));
            helper.setText(R.id.tv_change_add_tax, getFormatResult(item.getPAddTips(), Format.DOUBLE2));
            // getStatus first turns the trade type into a label.
            helper.setText(R.id.tv_trade_type, getFormatResult(getStatus(item.getTradeType()), Format.NONE));
            helper.setText(R.id.tv_belong_id, getFormatResult(item.getPinID(), Format.NONE));
            helper.setText(R.id.tv_belong_name, getFormatResult(item.getPinName(), Format.NONE));
            helper.setText(R.id.tv_hold_price, getFormatResult(item.getHoldPrice(), Format.DOUBLE2));
            helper.setText(R.id.tv_hold_time, getFormatResult(item.getHoldTime(), Format.NONE));
            helper.setText(R.id.tv_security_fee, getFormatResult(item.getInsuranceFee(), Format.DOUBLE2));
            helper.setText(R.id.tv_warehouse_fee, getFormatResult(item.getWarehouseFee(), Format.DOUBLE2));
            helper.setText(R.id.tv_hold_fee, getFormatResult(item.getHostFee(), Format.DOUBLE2));
        }
    }
}
