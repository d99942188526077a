/*
 * Binds image folders to the rows of a list. Each row shows a thumbnail of the folder's first
 * image, the folder name, its image count in parentheses and, when any of its images are selected,
 * a badge with that count. getView reuses inflated rows through a ViewHolder kept in the view's
 * tag, then bindData fills the row. Thumbnails come from the shared ImageCache, keyed by file
 * path, and are decoded at 150 by 150 only on a cache miss.
 */
package com.mitano.aim.boxuehui.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;

import java.util.List;

public class MultipleChoiceGalleryAdapter extends BaseListAdapter<ImageFolder>
{
    /**
     * Shared cache instance whose entries are keyed by the image's absolute path.
     */
    private ImageCache        imageCache = ImageCache.getInstance();
    
    public MultipleChoiceGalleryAdapter(Context context, List<ImageFolder> items)
    {
        super(context, items);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageFolder imageFolder = (ImageFolder) getItem(position);
        
        ViewHolder holder;
        // A null convertView means no recycled row is available. A new row is inflated and its
        // child views are looked up once and kept in the holder; a recycled row reuses the holder
        // from its tag.
        if (convertView == null)
        {
            convertView = m_inflater.inflate(R.layout.aim_item_mutiple_choice_gallery, null);
            holder = new ViewHolder();
            
            holder.imgThumbnail = (ImageView) convertView.findViewById(R.id.multiple_gallery_item_thumbnail);
            holder.tvName = (TextView) convertView.findViewById(R.id.multiple_gallery_item_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.multiple_gallery_item_count);
            holder.tvSelected = (TextView) convertView.findViewById(R.id.multiple_gallery_item_selected);
            holder.vSelectedContainer = convertView.findViewById(R.id.mutiple_gallery_item_selected_container);
            
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
        
        bindData(holder, imageFolder);
        return convertView;
    }
    
    private void bindData(ViewHolder holder, ImageFolder folder)
    {
        // A null item leaves a recycled row showing whatever it last held.
        if (folder == null)
            return;
        // Reads item 0, so the folder must hold at least one image. The gallery search adds the
        // first image to each folder as soon as it creates it.
        loadFolderThumb(holder, folder);
        String filePath = folder.getItems().get(0).getPath();
        holder.imgThumbnail.setImageBitmap(UtilAlbum.getImageThumbnail(filePath,150,150));
        holder.tvName.setText(folder.getName());
        holder.tvCount.setText("(" + folder.size() + ")");
        displaySelectionControl(holder, folder);
    }
    
    
    private void loadFolderThumb(ViewHolder holder, ImageFolder imageFolder)
    {
        String filePath = imageFolder.getItems().get(0).getPath();
        Bitmap bitmap = imageCache.get(filePath);
        
        // On a cache miss, a decode that returns null is neither cached nor shown, so a later bind
        // tries the decode again.
        if (bitmap == null)
        {
            Bitmap bm = UtilAlbum.getImageThumbnail(filePath,150,150);
            if (bm != null)
            {
                imageCache.put(filePath, bm);
                holder.imgThumbnail.setImageBitmap(bm);
            }
        }
        else
        {
            holder.imgThumbnail.setImageBitmap(bitmap);
        }
    }
    
    
    private void displaySelectionControl(ViewHolder holder, ImageFolder folder)
    {
        // The badge uses the folder's stored selection count, which the gallery activity
        // recomputes. INVISIBLE keeps the badge's space in the layout, so rows with and without
        // selections share one layout.
        if (folder.getSelectionCount() > 0)
        {
            holder.vSelectedContainer.setVisibility(View.VISIBLE);
            holder.tvSelected.setText(String.valueOf(folder.getSelectionCount()));
        }
        else
            holder.vSelectedContainer.setVisibility(View.INVISIBLE);
    }
    
    public class ViewHolder
    {
        public ImageView imgThumbnail;
        public TextView  tvName;
        public TextView  tvCount;
        public TextView  tvSelected;
        public View      vSelectedContainer;
    }
}
