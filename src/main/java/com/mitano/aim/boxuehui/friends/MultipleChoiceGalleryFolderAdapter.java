/*
 * Adapter for the grid of images inside one folder. Each cell first shows a placeholder and then
 * loads the image from its path. Its checkbox mirrors the file's selected flag, and clicks on it
 * are passed to the registered listener along with the file.
 */
package com.mitano.aim.boxuehui.friends;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.mitano.aim.boxuehui.R;

import java.util.List;

public class MultipleChoiceGalleryFolderAdapter extends AdapterCommon<ImageFile>
{
	private OnCheckBoxClickedListener mClickedCallback;
	
	public interface OnCheckBoxClickedListener
	{
		public void onClicked(CheckBox checkbox, ImageFile file);
	}
	
	public void setOnCheckBoxClickedListner(OnCheckBoxClickedListener callback)
	{
		mClickedCallback = callback;
	}
	
	public MultipleChoiceGalleryFolderAdapter(Context context, List<ImageFile> mDatas, int itemLayoutId)
	{
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(EntityViewHolder helper, final ImageFile item)
	{
		helper.setImageResource(R.id.mutiple_gallery_folder_item_image, R.drawable.aim_default_pic_with_blank);
		helper.setImageByUrl(R.id.mutiple_gallery_folder_item_image, item.getPath());
		final CheckBox checkBox = helper.getView(R.id.mutiple_gallery_folder_item_checkbox);
		// Set on every bind because cells are recycled; the file's flag, not the checkbox, holds
		// the selection state.
		checkBox.setChecked(item.isSelected());
		// Rows bound while no listener is set get no click handler until they are bound again, so
		// the listener must be registered before the adapter is attached.
		if (mClickedCallback != null)
		{
			checkBox.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					mClickedCallback.onClicked(checkBox, item);
				}
			});
		}
	}
}
