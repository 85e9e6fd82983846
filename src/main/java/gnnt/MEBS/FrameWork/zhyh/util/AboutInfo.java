package gnnt.MEBS.FrameWork.zhyh.util;

/**
 * 关于信息（来自定制市场基本信息）
 */
public class AboutInfo {
	/**
	 * Filled only through setters. Only versionName has a getter, so the other fields cannot be
	 * read back through this class.
	 */
	private String copyright;
	private String custPhone;
	private String mail;
	private String publishDate;
	private String website;
	private int newVersionNO;
	private String updateUrl;
	private String versionName;

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setNewVersionNO(int newVersionNO) {
		this.newVersionNO = newVersionNO;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
