/*
 * Binds a sales channel by its code. bind checks the typed code and queues a bind request, and
 * BaseFragment delivers the reply to onReceiveRepVOListener on the UI thread. The listener is
 * registered when the view is created; a reply with a non-negative code clears the input, and
 * showChangeResult shows the message and records the data change time on success.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.ChannelBindReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ChannelBindRepVO;

/**
 * 渠道销售-渠道绑定：按渠道编号绑定销售渠道
 */
public class ChannelBindFragment extends BaseFragment {
    private EditText mEdtChannelCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_channel_bind, container, false);
        mEdtChannelCode = (EditText) view.findViewById(R.id.et_channel_code);
        view.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        // Without this registration postRepVOToUI finds no listener and the bind reply is dropped.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    private void bind() {
        String channelCode = mEdtChannelCode.getText().toString().trim();
        if (TextUtils.isEmpty(channelCode)) {
            mEdtChannelCode.setError(getString(R.string.sm6_is_not_empty));
            mEdtChannelCode.requestFocus();
            return;
        }
        // Same rule as for bill numbers, ASCII letters and digits only: 'CH01' passes and 'CH 01'
        // fails.
        if (!channelCode.matches("[A-Za-z0-9]+")) {
            mEdtChannelCode.setError(getString(R.string.sm6_code_format_error));
            mEdtChannelCode.requestFocus();
            return;
        }
        ChannelBindReqVO reqVO = new ChannelBindReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setChannelCode(channelCode);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(Task.DIALOG_TYPE_SUBMIT);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Created along with the instance, so it already exists when onCreateView registers it.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof ChannelBindRepVO) {
                ChannelBindRepVO.ChannelBindResult result = ((ChannelBindRepVO) repVO).getResult();
                // Any non-negative code clears the field; the message is shown whether the bind
                // succeeded or not.
                if (result.getRetcode() >= 0) {
                    mEdtChannelCode.setText("");
                }
                showChangeResult(result.getRetcode(), result.getRetMessage());
            }
        }
    };
}
