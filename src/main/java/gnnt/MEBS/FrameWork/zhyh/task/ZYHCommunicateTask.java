/*
 * Runs one request on a pool thread and hands the response to the IPostRepVOToUI given at
 * construction, which delivers it to the UI.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 宗易汇（定制市场服务器）通讯任务：发送请求包，把返回包交给界面
 */
public class ZYHCommunicateTask extends Task {
	private ReqVO mReqVO;

	public ZYHCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
		super(postRepVOToUI);
		// Rejected here so that info and run never see a null request.
		if (reqVO == null) {
			throw new IllegalArgumentException("reqVO is null");
		}
		mReqVO = reqVO;
	}

	@Override
	public String info() {
		return "通讯请求包内容［" + mReqVO.toXmlString() + "]";
	}

	@Override
	public void run() {
		// 地址在云端地址查询后才确定，所以每次执行时读取
		RepVO repVO = new HTTPCommunicate(Constants.ZYHCOMMUNICATE_URL).getResponseVO(mReqVO);
		// The response is logged before it is posted.
		GnntLog.d(getClass().getName(), repVO.toString());
		postRepVOToUI.postRepVOToUI(repVO);
	}
}
