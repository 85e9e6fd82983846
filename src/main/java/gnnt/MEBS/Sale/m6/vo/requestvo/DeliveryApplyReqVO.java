/*
 * Pick-up request under issue_delivery_apply. It carries member and session, commodity, warehouse,
 * quantity, date and type, the receiver's name and phone, the full address and a verification
 * code. getRepVO returns a new DeliveryApplyRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryApplyRepVO;

/**
 * 提货申请请求包
 */
public class DeliveryApplyReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 商品ID */
    private String COI;
    
    /** 仓库ID */
    private String WI;
    
    /** 提货件数 */
    private String DQ;
    
    /** 提货日期 yyyy-MM-dd */
    private String DD;
    
    /** 提货类型：1 零售仓单，2 特价仓单 */
    private String DT;
    
    /** 收货人 */
    private String DP;
    
    /** 收货人手机号 */
    private String DM;
    
    /** 省 */
    private String PR;
    
    /** 市 */
    private String CT;
    
    /** 区 */
    private String AR;
    
    /** 详细地址 */
    private String ADR;
    
    /** 验证码 */
    private String VC;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.issue_delivery_apply;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new DeliveryApplyRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        // The long session ID is kept as decimal text.
        SI = String.valueOf(sessionID);
    }
    
    public void setCommodityID(String commodityID)
    {
        COI = commodityID;
    }
    
    public void setWarehouseID(String warehouseID)
    {
        WI = warehouseID;
    }
    
    public void setDeliveryQuantity(String deliveryQuantity)
    {
        // Quantity arrives as text and is stored unchanged; nothing here checks that it is a
        // positive number.
        DQ = deliveryQuantity;
    }
    
    public void setDeliveryDate(String deliveryDate)
    {
        // Stored unchanged; nothing here checks the yyyy-MM-dd format.
        DD = deliveryDate;
    }
    
    public void setDeliveryType(String deliveryType)
    {
        // Stored unchanged; nothing here limits it to the two type codes.
        DT = deliveryType;
    }
    
    public void setDeliverPerson(String deliverPerson)
    {
        DP = deliverPerson;
    }
    
    public void setDeliverMobile(String deliverMobile)
    {
        DM = deliverMobile;
    }
    
    public void setProvince(String province)
    {
        // Province, city and area are stored separately, matching the three names that
        // AddressPickerDialog reports.
        PR = province;
    }
    
    public void setCity(String city)
    {
        CT = city;
    }
    
    public void setArea(String area)
    {
        AR = area;
    }
    
    public void setAddress(String address)
    {
        ADR = address;
    }
    
    public void setVerificationCode(String verificationCode)
    {
        VC = verificationCode;
    }
}
