/*
 * Pairs a commodity ID with its name and orders instances by ID.
 */
package gnnt.MEBS.Sale.m6.vo;

/**
 * 商品基本信息：代码和名称，按代码排序
 */
public class CommodityBasicInfo implements Comparable<CommodityBasicInfo> {
    private String mId;
    private String mName;

    public CommodityBasicInfo(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int compareTo(CommodityBasicInfo another) {
        // Lexicographic string order, so "10" sorts before "9"; a null ID throws.
        return mId.compareTo(another.mId);
    }
}
