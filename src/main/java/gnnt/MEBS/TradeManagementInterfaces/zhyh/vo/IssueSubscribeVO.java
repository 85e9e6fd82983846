package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 申购的商品；销售模块不支持申购界面，只作为接口参数
 */
public class IssueSubscribeVO {
}
