/*
 * Callback a screen implements to handle a response once it arrives.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 接收通讯结果的监听器，在界面线程上调用。
 */
public interface OnReceiveRepVOListener
{
    void onReceiveRepVO(RepVO repVO);
}
