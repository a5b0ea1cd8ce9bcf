/*
 * Shows a list of videos in a RecyclerView as grid cells, a capped horizontal strip or a detail
 * list with titles, picked by a layout-type string given at construction. getItemCount decides
 * whether the list is empty and sets the shared notFound flag. onCreateViewHolder,
 * getItemViewType, the ViewHolder constructor and setItem then read that flag to show one
 * placeholder row instead of videos. The filter matches titles against the full copy and writes
 * the matches back into the displayed list, and row taps go to a listener set through
 * setItemClickListener.
 */
package com.prilano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.model.Video;
import com.prilano.model.VideoResponse;
import com.prilano.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> implements Constants, Filterable {

    /**
     * Last row count worked out by getItemCount; the early return for a capped horizontal list
     * leaves it unchanged.
     */
    private int size = 0;
    /**
     * True only while the displayed list is null or empty; each getItemCount call clears it and
     * works it out again.
     */
    private boolean notFound = false;
    private List<Video> mVideoList = new ArrayList<>();
    private List<Video> mVideoListFull = new ArrayList<>();
    /**
     * Must be set through setItemClickListener before any video row is tapped, since onClick calls
     * it directly.
     */
    private ItemClickListener mListener;
    /**
     * Expected to be "GRID", "HORIZONTALLIST" or "LISTDETAIL"; it picks both the row layout and
     * which image and title views each holder looks up.
     */
    private String mLayoutType;
    private Context mContext;

    /**
     * mVideoList is the list returned by getOutput, and the filter rewrites it in place.
     * mVideoListFull is a separate copy, so later searches still see every video. A null response
     * leaves both lists empty.
     */
    public VideoAdapter(@NonNull Context context, @Nullable VideoResponse videoResponse, String layoutType) {
        this.mContext = context;
        this.mLayoutType = layoutType;
        if (videoResponse != null) {
            this.mVideoList = videoResponse.getOutput();
            this.mVideoListFull = new ArrayList<>(videoResponse.getOutput());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        // The layout type is fixed for the adapter's life, so every video row uses the same
        // layout.
        switch (mLayoutType) {
            case "GRID":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_cover_book_grid, parent, false);
                break;
            case "HORIZONTALLIST":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_cover_book_horizontal_list, parent, false);
                break;
            case "LISTDETAIL":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_vdo_detail_list, parent, false);
                break;
        }

        // notFound is set by getItemCount, which the RecyclerView calls before it creates rows.
        // When it is set, the single placeholder row gets the not-found layout instead of the
        // chosen one, and its own view type, so it is never reused for a video.
        if (notFound) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_horizontal_recyclerview_not_found, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setItem(position);
    }

    @Override
    public int getItemCount() {
        notFound = false;
        if (mVideoList != null) {
            // The horizontal strip shows at most ten videos: with 25 videos it reports 10 rows,
            // and positions 10 to 24 are never bound.
            if ("HORIZONTALLIST".equals(mLayoutType) && mVideoList.size() > 10) {
                return 10;
            }
        }
        // A null list throws on size() and an empty list returns 0. Both give one placeholder row.
        // notFound was cleared above for a list with videos.
        try {
            size = mVideoList.size();
            if (size == 0) {
                notFound = true;
                return 1;
            }
        } catch (Exception e) {
            notFound = true;
            size = 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the flag set by the latest getItemCount; 1 is the placeholder type and 0 the video
        // type.
        return notFound ? 1 : 0;
    }

    /**
     * Each call builds a new Filter; as with any android.widget.Filter, performFiltering runs on a
     * worker thread and publishResults on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Video> filterList = new ArrayList<>();

                String searchString = constraint.toString();

                // An empty query restores every video from the full copy.
                if (searchString.isEmpty()) {
                    filterList.addAll(mVideoListFull);
                } else {
                    for (Video listItem : mVideoListFull) {
                        // Matching is a case-insensitive substring test on the title: the query
                        // "lao" keeps "Learn Lao Basics" and drops "Math 1". Videos with no title
                        // match only the empty query.
                        if (listItem.getVdo_title() != null && listItem.getVdo_title().toLowerCase().contains(searchString.toLowerCase())) {
                            filterList.add(listItem);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filterList;
                results.count = filterList.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The displayed list is cleared and refilled rather than replaced, so mVideoList
                // keeps the same list object. notifyDataSetChanged then makes getItemCount run
                // again, which turns an empty result into the placeholder row.
                mVideoList.clear();
                mVideoList.addAll((List) results.values);
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView bookImage;
        private TextView bookName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The placeholder row gets no view lookups and no click listener, so tapping it does
            // nothing.
            if (!(notFound) && (mVideoList != null)) {
                switch (mLayoutType) {
                    case "GRID":
                        bookImage = itemView.findViewById(R.id.book_image_grid);
                        break;
                    case "HORIZONTALLIST":
                        bookImage = itemView.findViewById(R.id.book_image_horizontal);
                        break;
                    case "LISTDETAIL":
                        bookImage = itemView.findViewById(R.id.image_vdo);
                        bookName = itemView.findViewById(R.id.title_vdo);
                        break;
                }
                itemView.setOnClickListener(this);
            }
        }

        public void setItem(int position) {
            // The same guard skips binding for the placeholder row; position indexes the filtered
            // list.
            if (!(notFound) && (mVideoList != null)) {
                Video video = mVideoList.get(position);
                switch (mLayoutType) {
                    case "LISTDETAIL":
                        Glide.with(mContext).load(video.getUrl_vdo_cover())
                                .placeholder(R.drawable.image_placeholder)
                                .error(R.drawable.image_not_found)
                                .into(bookImage);
                        // A missing title is shown as "-".
                        bookName.setText(video.getVdo_title() == null ? "-" : video.getVdo_title());
                        break;
                    default:
                        // only the detail list layout has a title view
                        Glide.with(mContext).load(video.getUrl_vdo_cover())
                                .placeholder(R.drawable.image_placeholder)
                                .error(R.drawable.image_not_found)
                                .into(bookImage);
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The listener gets the current adapter position and the video at that position in the
            // filtered list. A tap while the list is being updated has no position.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClick(mContext, v, getAdapterPosition(), mVideoList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Gets the tapped video together with the adapter's context and the row view.
     */
    public interface ItemClickListener {
        void onItemClick(Context context, View itemView, int position, Video video);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

}
