/*
 * Stores two int ids and three strings with plain accessors, serializable under a fixed version
 * UID.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;

public class ShouYeLunBo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both ints read 0 when never set.
	 */
	private int avdid;
	private String contents;
	/**
	 * Stored as given; no URL syntax check is made, so empty or malformed text is kept.
	 */
	private String url;
	private String apppage;
	private int apppageid;

	public int getAvdid() {
		return avdid;
	}

	public void setAvdid(int avdid) {
		this.avdid = avdid;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getApppage() {
		return apppage;
	}

	public void setApppage(String apppage) {
		this.apppage = apppage;
	}

	public int getApppageid() {
		return apppageid;
	}

	public void setApppageid(int apppageid) {
		this.apppageid = apppageid;
	}

}
