package gnnt.MEBS.Sale.m6;

import java.util.Arrays;
import java.util.Collection;

/**
 * 销售模块配置
 */
public class Config {
    /**
     * 会话失效、需要重新登录的返回码：会话失效 -1008，非法会话 -101，被踢 -103
     */
    public static final Collection<Long> LOGIN_TIMEOUTS = Arrays.asList(-1008L, -101L, -103L);

    /**
     * 挂单、行情轮询间隔（毫秒）
     */
    public static final long QUOTATIONQUERY_TIMESPACE = 5000;
}
