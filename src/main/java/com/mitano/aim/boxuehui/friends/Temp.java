/*
 * Serializable holder for a list of topics together with a state code, an error message string and
 * a type value, exposed through getters and setters.
 */
package com.mitano.aim.boxuehui.friends;

import com.mitano.aim.boxuehui.item.Topic;

import java.io.Serializable;
import java.util.List;

public class Temp implements Serializable{

	/**
	 * A fixed version id lets serialized instances be read back after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private List<Topic> status;
	private int state;
	private String errormess;
	private int type;
	
	public List<Topic> getStatus() {
		return status;
	}
	
	public void setStatus(List<Topic> status) {
		this.status = status;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getErrormess() {
		return errormess;
	}

	public void setErrormess(String errormess) {
		this.errormess = errormess;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
