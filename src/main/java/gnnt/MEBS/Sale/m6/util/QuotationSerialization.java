/*
 * Quotation cache: the anonymous TypeToken keeps List<Quotation> so that Gson rebuilds each
 * element as that type.
 */
package gnnt.MEBS.Sale.m6.util;

import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.Widget.QuotationView;

import java.util.List;

/**
 * 历史行情缓存：一个商品的行情列表，按文件名读回
 */
public class QuotationSerialization extends BufferSerialization<QuotationView.Quotation> {
    public QuotationSerialization() {
        super(new TypeToken<List<QuotationView.Quotation>>() {
        });
    }
}
