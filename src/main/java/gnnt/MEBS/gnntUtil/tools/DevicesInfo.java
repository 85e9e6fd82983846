/*
 * Reports how many processors the Java runtime makes available.
 */
package gnnt.MEBS.gnntUtil.tools;

/**
 * 设备信息
 */
public class DevicesInfo
{
    /**
     * @return CPU 核数
     */
    public static int getNumCores()
    {
        return Runtime.getRuntime().availableProcessors();
    }
}
