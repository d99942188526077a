/*
 * Named, serializable group of ImageFile entries with a pinyin key and a selection count. Folders
 * sort with the camera folder first, all-digit names last and the rest by name. The selection
 * count is only what setSelectionCount stores and is not worked out from the files' flags.
 */
package com.mitano.aim.boxuehui.friends;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageFolder implements Serializable , Comparable<ImageFolder>
{

	private static final long serialVersionUID = 1L;
	private String m_id;
	private String m_name;
	private String m_pinyin;
	/**
	 * 已选数量
	 */
	private int m_selectedCount;

	private List<ImageFile> m_files;
	private final String CAMERA = "camera";

	public ImageFolder(String id, String pName)
	{
		super();
		m_id = id;
		m_name = pName;
		// The list starts empty; add refuses null and returns false for it.
		m_files = new ArrayList<ImageFile>();

	}
	
	public boolean add(ImageFile pFile)
	{
		if(null == pFile){
			return false;
		}else{
			return m_files.add(pFile);
		}
	}
	
	public void clear()
	{
		m_files.clear();
	}
	
	public int size()
	{
		return m_files.size();
	}

	public String getId()
	{
		return m_id;
	}

	public String getName()
	{
		return m_name;
	}

	public String getPinyin()
	{
		return m_pinyin;
	}

	public void setPinyin(String pinyin)
	{
		this.m_pinyin = pinyin;
	}

	public void setSelectionCount(int pCount)
	{
		m_selectedCount = pCount;
	}

	public int getSelectionCount()
	{
		return m_selectedCount;
	}

	public List<ImageFile> getItems()
	{
		// Returns the live list, so changes made through it change this folder.
		return m_files;
	}

	/**
	 * 另一个文件夹为拍照文件夹时本文件夹排在后面，另一个为数字名称时本文件夹排在前面，其余按名称字符串比较
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public int compareTo(ImageFolder another)
	{
		// Both names are tested, so the ordering is symmetric: the camera folder first, numeric
		// names last, the rest by name. getName() must not be null.
		String other = another.getName().toLowerCase();
		String self = getName().toLowerCase();
		// Example: self "Camera" and other "Download" differ in the camera test, and other is not
		// the camera, so -1 places Camera first.
		if (CAMERA.equals(self) != CAMERA.equals(other))
		{
			return CAMERA.equals(other) ? 1 : -1;
		}
		else if (isNumeric(self) != isNumeric(other))
		{
			// Example: self "123" and other "Pictures": other is not numeric, so 1 places the
			// numeric folder after.
			return isNumeric(other) ? -1 : 1;
		}
		else
		{
			// This final comparison uses the original case while the tests above use lowercase, so
			// "Photos" sorts before "downloads", because 'P' (80) is less than 'd' (100).
			return getName().compareTo(another.getName());
		}
	}

	private boolean isNumeric(String str)
	{
		// The * quantifier with matches() also accepts the empty string, so an empty name counts
		// as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
