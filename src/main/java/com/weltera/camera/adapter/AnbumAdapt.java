/*
 * Feeds a RecyclerView grid of thumbnails from a list of file paths that are all of one kind, set
 * through update. For type 0 each cell decodes the whole image file; for any other type,
 * ThumbnailUtils makes a mini frame from the video. A tap goes to clickItemImage or
 * clickItemVideo, chosen by the same type, with the holder's current adapter position and the
 * bound path. The grid is empty until update is first called.
 */
package com.weltera.camera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltera.camera.R;

import java.util.ArrayList;

// The gallery grid: one thumbnail a file, type 0 for images and 1 for videos.
public class AnbumAdapt extends RecyclerView.Adapter<AnbumAdapt.ViewHolder> {

    public interface onClickListener {
        void clickItemImage(int position, String path);

        void clickItemVideo(int position, String path);
    }

    private Context context;
    private onClickListener listener;
    private ArrayList<String> paths = new ArrayList<>();
    private int type;

    public AnbumAdapt(Context context, onClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void update(ArrayList<String> paths, int type) {
        // The given list is kept by reference, and every row is rebound because
        // notifyDataSetChanged names no range.
        this.paths = paths;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_anbum, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String path = paths.get(position);
        if (type == 0) {
            holder.imgItem.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            holder.imgItem.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        }
        holder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    // The position is read at tap time, so it follows later moves; it can be
                    // NO_POSITION (-1) while the row is being removed.
                    listener.clickItemImage(holder.getAdapterPosition(), path);
                } else {
                    listener.clickItemVideo(holder.getAdapterPosition(), path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgItem;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of item_anbum must itself be an ImageView, or this cast throws.
            imgItem = (ImageView) itemView;
        }
    }
}
