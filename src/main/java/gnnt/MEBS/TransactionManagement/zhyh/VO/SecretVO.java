/*
 * Read-only holder of a market ID and the two values A and B, looked up per market by
 * MemoryData.getSecretList.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 市场的密钥（由框架以 JSON 给出：[{"marketId":"1","A":"..","B":".."}]），用于计算登录校验码
 */
public class SecretVO {
	private String marketId;
	private String A;
	private String B;

	public String getMarketId() {
		return marketId;
	}

	public String getA() {
		return A;
	}

	public String getB() {
		return B;
	}
}
