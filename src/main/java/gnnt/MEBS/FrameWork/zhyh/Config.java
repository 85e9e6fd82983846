package gnnt.MEBS.FrameWork.zhyh;

/**
 * 框架运行配置
 */
public class Config {

	/** 通讯协议：1 http，2 https（由云端地址查询设置） */
	public static String SCHEME = "1";

}
