/*
 * Serializable record of one image whose id, name and path are fixed at construction, with a
 * mutable selected flag.
 */
package com.mitano.aim.boxuehui.friends;

import java.io.Serializable;

public class ImageFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_id;
	private String m_name;
	private String m_path;
	/**
	 * Starts false, so a new file is unselected until setSelected is called.
	 */
	private boolean m_isSelected;

	public ImageFile(String id, String name, String pPath) {
		super();
		m_id = id;
		m_name = name;
		m_path = pPath;
	}

	public String getId() {
		return m_id;
	}

	public String getName() {
		return m_name;
	}

	public String getPath() {
		return m_path;
	}

	public boolean isSelected() {
		return m_isSelected;
	}

	public void setSelected(boolean pValue) {
		m_isSelected = pValue;
	}

}
