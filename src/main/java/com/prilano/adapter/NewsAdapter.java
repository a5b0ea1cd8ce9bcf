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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.model.News;
import com.prilano.model.NewsResponse;
import com.prilano.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows news in a horizontal strip or a detail list and filters it by title. When there is nothing
 * to show, it shows a single "not found" row.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> implements Constants, Filterable {

    private Context mContext;
    private List<News> mNewsList, mNewsListFull = new ArrayList<>();
    private String mLayoutType;
    private int size = 0;
    private boolean notFound = false;
    private ItemClickListener mListener;

    /**
     * With a null response both lists stay empty, and getItemCount reports one placeholder row.
     * mNewsList is the list returned by getOutput(), and filtering rewrites it in place.
     * mNewsListFull is a separate copy that keeps every item for later filters.
     */
    public NewsAdapter(Context mContext, NewsResponse mNewsResponse, String mLayoutType){
        this.mNewsList = new ArrayList<>();
        this.mContext = mContext;
        this.mLayoutType = mLayoutType;
        if (mNewsResponse != null){
            this.mNewsList = mNewsResponse.getOutput();
            this.mNewsListFull = new ArrayList<>(mNewsResponse.getOutput());
        }
    }

    @NonNull
    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root_view = null;
        // Any layout type other than these two leaves root_view null, unless notFound is set.
        switch (mLayoutType){
            case "HORIZONTALLIST":
                root_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_horizontal_list, parent, false);
                break;
            case "LISTDETAIL":
                root_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_detail_list, parent, false);
                break;
        }
        // notFound is only set inside getItemCount, when the list is empty or null. Such a row
        // has its own view type, so it is never reused for an item.
        if (notFound){
            root_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_recyclerview_not_found, parent, false);
        }
        return new NewsAdapter.ViewHolder(root_view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsAdapter.ViewHolder holder, int position) {
        holder.setItem(position);
    }

    @Override
    public int getItemCount() {
        this.notFound = false;
        if (mNewsList != null){
            if (mLayoutType.equals("HORIZONTALLIST")){
                if (mNewsList.size() > 10){
                    return 10;
                }
            }
        }
        // An empty list, or a null one through the caught exception, counts as one row. notFound
        // is set so that row uses the not-found layout; it was cleared above for a list with items.
        try{
            size = mNewsList.size();
            if (size == 0){
                this.notFound = true;
                return 1;
            }
        }catch (Exception e){
            this.notFound = true;
            size = 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        return notFound ? 1 : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<News> mFilterArray = new ArrayList<>();
                /***
                 * Filter string sequence
                 */
                String filterPhase = constraint.toString();
                // An empty constraint restores the full set. Otherwise titles are matched as
                // substrings, ignoring case, so "eco" matches "Economy News".
                if (filterPhase.isEmpty()){
                    mFilterArray.addAll(mNewsListFull);
                }else{
                    for(News sl: mNewsListFull){
                        if (sl.getTitle() != null && sl.getTitle().toLowerCase().contains(filterPhase.toLowerCase())){
                            mFilterArray.add(sl);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = mFilterArray;
                results.count = mFilterArray.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results replace the contents of the shown list in place, so the list object
                // stays the same.
                mNewsList.clear();
                mNewsList.addAll((List)(results.values));
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView title;
        private ImageView image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
           // Placeholder rows and a null list bind no views and get no click listener.
           if (!notFound){
               if (mNewsList != null){
                   switch (mLayoutType){
                       case "HORIZONTALLIST":
                           image = itemView.findViewById(R.id.item_image_news);
                           break;
                       case "LISTDETAIL":
                           image = itemView.findViewById(R.id.item_image_news);
                           title = itemView.findViewById(R.id.item_title_news);
                           break;
                   }
                   itemView.setOnClickListener(this);
               }
           }
        }

        public void setItem(int position){
            if (!notFound){
                if (mNewsList != null){
                    News mNews = mNewsList.get(position);
                    switch (mLayoutType){
                        // Any layout type other than LISTDETAIL loads only the image.
                        default:
                            Glide.with(mContext).load(mNews.getUrl_img()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_not_found).into(image);
                            break;
                        case "LISTDETAIL":
                            Glide.with(mContext).load(mNews.getUrl_img()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_not_found).into(image);
                            // A null title is shown as "-".
                            title.setText(mNews.getTitle()==null?"-":mNews.getTitle());
                            break;
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // setItemClickListener must be called before any row is clicked. The position is read
            // when the click happens, not when the row was bound; a tap while the list is being
            // updated has none.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClick(mContext, v, getAdapterPosition(), mNewsList.get(getAdapterPosition()));
            }
        }
    }

    //allows clicks events to be caught
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    // receives item click events
    public interface ItemClickListener {
        void onItemClick(Context mContext, View view, int position, News mNews);
    }
}
