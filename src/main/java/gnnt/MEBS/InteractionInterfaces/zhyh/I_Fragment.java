package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 由框架承载的模块界面
 */
public interface I_Fragment
{
    /** 把价格带入下单界面 */
    void setTradePrice(String price);

    /** @return 已处理返回键时为 true */
    boolean onBackPressed();
}
