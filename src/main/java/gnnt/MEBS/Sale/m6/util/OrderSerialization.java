/*
 * Order cache: the anonymous TypeToken subclass keeps List<M_OrderInfo> so that Gson rebuilds each
 * element as that type.
 */
package gnnt.MEBS.Sale.m6.util;

import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;

import java.util.List;

/**
 * 委托缓存文件的读写
 */
public class OrderSerialization extends BufferSerialization<OrderQueryRepVO.M_OrderInfo> {
    public OrderSerialization() {
        super(new TypeToken<List<OrderQueryRepVO.M_OrderInfo>>() {
        });
    }
}
