/*
 * Shows the categories in a CategoriesResponse as a RecyclerView list, loading each image with
 * Glide and keeping one row marked as selected. focusedItem holds that row's position, and
 * onBindViewHolder compares against it to set each item view's selected state. A click first
 * reports the position and category id to the registered ItemClickListener. It then rebinds the
 * old and new focused rows so the highlight moves.
 */
package com.prilano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.model.Categories;
import com.prilano.model.CategoriesResponse;

import java.util.List;

public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.ViewHolder> {
    private ItemClickListener mListener;
    private List<Categories> categories = null;
    /**
     * Position of the highlighted row; starting at 0 means the first category is highlighted
     * before any tap.
     */
    private int focusedItem = 0;

    private Context mContext;

    public CategoriesListAdapter(Context context ,CategoriesResponse category_list_response) {
        mContext = context;
        // A null response leaves categories null, and getItemCount then reports an empty list.
        if (category_list_response != null) {
            categories = category_list_response.getOutput();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View line_selected;
        RelativeLayout layout_category;
        ImageView image_category;
        TextView name_category;

        public ViewHolder(View itemView) {
            super(itemView);
            line_selected = itemView.findViewById(R.id.line_selected);
            layout_category = itemView.findViewById(R.id.layout_category);
            image_category = itemView.findViewById(R.id.image_category);
            name_category = itemView.findViewById(R.id.name_category);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The listener is optional, but the highlight moves on every click. The old row is
            // refreshed before focusedItem changes so it rebinds unselected. The new row is
            // refreshed after, so it rebinds selected: with row 2 focused, tapping row 5 refreshes
            // 2, sets 5, then refreshes 5.
            if (mListener != null) mListener.onItemClick(mContext, view, getAdapterPosition() , categories.get(getAdapterPosition()).getCategory_id());
            notifyItemChanged(focusedItem);
            focusedItem = getLayoutPosition();
            notifyItemChanged(focusedItem);
        }
    }

    @Override
    public CategoriesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categories_horizontal_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount(){
        return (categories == null ? 0 : categories.size());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Categories item = categories.get(position);
        // A placeholder drawable shows while the image loads, and a separate drawable replaces it
        // if loading fails.
        Glide.with(mContext).load(item.getUrl_img()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_not_found).into(holder.image_category);
        holder.name_category.setText(item.getCategory_name());
        // Only the row whose position equals focusedItem is selected; every other rebound row is
        // cleared.
        holder.itemView.setSelected(focusedItem == position);
    }

    // allows clicks events to be caught
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.mListener = itemClickListener;
    }

    // callback for clicks on a category item
    public interface ItemClickListener{
        void onItemClick(Context context, View view, int position, String category_id);
    }

}
