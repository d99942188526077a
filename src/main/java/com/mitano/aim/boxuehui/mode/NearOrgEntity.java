/*
 * Holds one nearby organisation entry with its fields stored as text. Most methods are plain
 * accessors, but a few getters parse the stored strings into numbers through Tool on each read.
 * getDis computes a distance on every call from the stored coordinates and the current position
 * held by LocationApplication. It implements Serializable so instances can be passed where
 * serialized objects are required.
 */
package com.mitano.aim.boxuehui.mode;

import com.dormerex.tools.Tool;
import com.mitano.aim.boxuehui.LocationApplication;

import java.io.Serializable;

public class NearOrgEntity implements Serializable {

	/**
	 * Fixed version id: instances serialized earlier stay readable while the fields stay
	 * compatible, and changing it makes that data unreadable.
	 */
	private static final long serialVersionUID = 5456494323352139937L;

	private int member_id;
	private String pic;
	private String name;
	private String introduction;
	private String strState;
	private String strDistance;
	private String tel;
	private String cat_image;
	private String tui;
	private String you;
	/**
	 * Kept as text; the only getter, getLongtitude, returns it parsed to a double.
	 */
	private String longtitude;
	/**
	 * Written by both setLatitude and setLantitude, read as text by getLatitude and as a double by
	 * getLantitude.
	 */
	private String latitude;
	private String addr;
	/**
	 * Set by setDis and printed by toString; getDis computes its own value and does not read it.
	 */
	private String dis;

	/**
	 * 纬度
	 * 
	 * @return 纬度
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getDis() {
		// Each point is passed latitude first, then longitude: this entry's parsed coordinates,
		// then the app-wide current position, so the result follows that position as it changes.
		double d = Tool.GetDistance(Tool.getDoubleValue(latitude),
				Tool.getDoubleValue(longtitude),
				LocationApplication.getInstance().getMyLat(),
				LocationApplication.getInstance().getMyLon());

		// Concatenating with an empty string gives the Double.toString text, e.g. 1234.5 becomes
		// "1234.5".
		return d + "";
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getStrState() {
		return strState;
	}

	public void setStrState(String strState) {
		this.strState = strState;
	}

	public String getStrDistance() {
		return strDistance;
	}

	public void setStrDistance(String strDistance) {
		this.strDistance = strDistance;
	}

	/**
	 * 经度
	 * 
	 * @return 经度
	 */
	public double getLongtitude() {
		return Tool.getDoubleValue(longtitude);
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	/**
	 * 纬度
	 * 
	 * @return 纬度
	 */
	public double getLantitude() {
		return Tool.getDoubleValue(latitude);
	}

	/**
	 * 纬度
	 * 
	 * @param lantitude
	 *            纬度
	 */
	public void setLantitude(String lantitude) {
		this.latitude = lantitude;
	}

	public int getYou() {
		// Parsed on each read; the setter keeps the raw text.
		return Tool.getIntValue(you);
	}

	public void setYou(String you) {
		this.you = you;
	}

	public int getTui() {
		// Parsed on each read, like getYou.
		return Tool.getIntValue(tui);
	}

	public void setTui(String tui) {
		this.tui = tui;
	}

	public String getCat_image() {
		return cat_image;
	}

	public void setCat_image(String cat_image) {
		this.cat_image = cat_image;
	}

	@Override
	public String toString() {
		// Reads fields directly, so dis here is the stored value, not the one getDis computes; tel
		// and addr are not included.
		return "NearOrgEntity [member_id=" + member_id + ", pic=" + pic
				+ ", name=" + name + ", introduction=" + introduction
				+ ", strState=" + strState + ", strDistance=" + strDistance
				+ ", longtitude=" + longtitude + ", latitude=" + latitude
				+ ", you=" + you + ", tui=" + tui + ", dis=" + dis
				+ ", cat_image=" + cat_image + "]";
	}

}
