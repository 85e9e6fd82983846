/*
 * Printf-style number patterns, read through getInfo; NONE and DOUBLE hold an empty pattern, while
 * USD formats 1234.5 as $1,234.50.
 */
package gnnt.MEBS.Sale.m6.vo;

public enum Format
{
    NONE(""),
        YUAN("%.2f"),
        YUAN1("%,.2f"),
        USD("$%,.2f"),
        DOUBLE2("%.2f"),
        DOUBLE3("%.3f"),
        DOUBLE0("%.0f"),
        DOUBLE(""),
        INTEGER("%d"),
        PERCENT("%.2f%%");
    
    private final String info;
    
    public String getInfo()
    {
        return info;
    }
    
    private Format(String info)
    {
        this.info = info;
    }
}
