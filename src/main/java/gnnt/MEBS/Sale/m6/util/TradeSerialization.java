package gnnt.MEBS.Sale.m6.util;

import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO;

import java.util.List;

/**
 * 成交缓存文件的读写
 */
public class TradeSerialization extends BufferSerialization<TradeQueryRepVO.M_TradeInfo> {
    public TradeSerialization() {
        // The anonymous TypeToken subclass lets Gson build M_TradeInfo elements, not generic maps.
        super(new TypeToken<List<TradeQueryRepVO.M_TradeInfo>>() {
        });
    }
}
