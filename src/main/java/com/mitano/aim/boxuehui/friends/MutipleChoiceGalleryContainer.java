/*
 * Singleton that holds the folder list and the selected-image list shared by the gallery screen
 * and the folder screen. clear drops the instance, so the next getInstance starts with two new
 * empty lists, while any list already fetched stays with whoever holds it.
 */
package com.mitano.aim.boxuehui.friends;

import java.util.ArrayList;
import java.util.List;

public class MutipleChoiceGalleryContainer
{
	private List<ImageFolder> m_folders;
	
	private List<ImageFile>   m_selctedImages;
	
	private static MutipleChoiceGalleryContainer m_instance;
	
	private MutipleChoiceGalleryContainer()
	{
		m_folders = new ArrayList<ImageFolder>();
		m_selctedImages = new ArrayList<ImageFile>();
	}
	
	public static synchronized MutipleChoiceGalleryContainer getInstance()
	{
		if (m_instance == null)
			m_instance = new MutipleChoiceGalleryContainer();
		
		return m_instance;
	}
	
	public List<ImageFolder> getFolders()
	{
		return  m_folders;
	}
	
	public List<ImageFile> getSelectedImages()
	{
		return m_selctedImages;
	}
	
	public ImageFolder getFolder(int index)
	{
		// Returns null for an empty list or for an index outside 0 to size minus 1; for example,
		// index 3 with three folders gives null.
		if (m_folders != null && m_folders.size() > 0)
		{
			if (index >= 0 && index < m_folders.size())
			{
				return m_folders.get(index); 
			}
		}
		
		return null;
	}
	
	public void clear()
	{
		m_instance = null;
	}
	
}
