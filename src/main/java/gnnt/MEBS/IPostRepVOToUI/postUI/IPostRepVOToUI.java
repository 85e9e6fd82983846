/*
 * Bridge a task uses to reach its hosting Activity and to hand a finished response back to the
 * screen.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 把通讯结果交给界面的接口；postRepVOToUI 在工作线程上调用，实现方负责切换到界面线程。
 */
public interface IPostRepVOToUI
{
    Activity getActivity();

    void postRepVOToUI(RepVO repVO);
}
