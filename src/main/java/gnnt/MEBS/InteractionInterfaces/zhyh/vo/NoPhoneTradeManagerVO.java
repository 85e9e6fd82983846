/*
 * Groups two immutable value types: a trade mode with its name and module, and a trade mode's
 * server URL with its name and type. tradeModeId is the key both share. The outer class holds no
 * state of its own.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 市场的交易模式及其交易服务器（来自自定义市场信息）
 */
public class NoPhoneTradeManagerVO
{
    /** 交易模式 */
    public static class NoPhoneTradeModeVO
    {
        private String tradeModeId;

        private String name;

        private String moduleId;

        /**
         * All three values are fixed here, and there are no setters.
         */
        public NoPhoneTradeModeVO(String tradeModeId, String name, String moduleId)
        {
            this.tradeModeId = tradeModeId;
            this.name = name;
            this.moduleId = moduleId;
        }

        public String getTradeModeId()
        {
            return tradeModeId;
        }

        public String getName()
        {
            return name;
        }

        public String getModuleId()
        {
            return moduleId;
        }
    }

    /** 交易模式的服务器地址 */
    public static class NoPhoneTradeModeUrlVO
    {
        private String tradeModeId;

        private String tradeUrl;

        private String tradeName;

        private String tradeType;

        /**
         * Values are set only here, with no checks, so any of them may be null.
         */
        public NoPhoneTradeModeUrlVO(String tradeModeId, String tradeUrl, String tradeName, String tradeType)
        {
            this.tradeModeId = tradeModeId;
            this.tradeUrl = tradeUrl;
            this.tradeName = tradeName;
            this.tradeType = tradeType;
        }

        public String getTradeModeId()
        {
            return tradeModeId;
        }

        public String getTradeUrl()
        {
            return tradeUrl;
        }

        public String getTradeName()
        {
            return tradeName;
        }

        public String getTradeType()
        {
            return tradeType;
        }
    }
}
