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
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.model.Book;
import com.prilano.model.BookResponse;
import com.prilano.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows books as a horizontal strip of covers, a grid of covers or a list with titles, after the
 * pattern of NewsAdapter, and filters them by title. A null item is the loading row of a list that
 * is being extended; an empty or missing list shows a single "not found" row.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> implements Constants, Filterable {
    private Context mContext;
    private List<Book> mBookList, mBookListFull;
    private String mLayoutType;
    private boolean notFound = false;
    private ItemClickListener mListener;

    /** mBookList is the response's own list, so the callers' appends show here. */
    public BookAdapter(Context mContext, BookResponse mBookResponse, String mLayoutType) {
        this.mContext = mContext;
        this.mLayoutType = mLayoutType;
        if (mBookResponse != null && mBookResponse.getOutput() != null) {
            this.mBookList = mBookResponse.getOutput();
            this.mBookListFull = new ArrayList<>(mBookResponse.getOutput());
        }
    }

    @NonNull
    @Override
    public BookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (notFound) {
            layout = R.layout.item_horizontal_recyclerview_not_found;
        } else if (mLayoutType.equals("GRID")) {
            layout = R.layout.item_cover_book_grid;
        } else if (mLayoutType.equals("LISTDETAIL")) {
            layout = R.layout.item_vdo_detail_list;
        } else {
            layout = R.layout.item_cover_book_horizontal_list;
        }
        return new BookAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookAdapter.ViewHolder holder, int position) {
        holder.setItem(position);
    }

    @Override
    public int getItemCount() {
        notFound = mBookList == null || mBookList.isEmpty();
        if (notFound) {
            return 1;
        }
        return mLayoutType.equals("HORIZONTALLIST") ? Math.min(mBookList.size(), 10) : mBookList.size();
    }

    /** The "not found" row has its own type, so its holder is never reused for a book. */
    @Override
    public int getItemViewType(int position) {
        return notFound ? 1 : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Book> mFilterArray = new ArrayList<>();
                String filterPhase = constraint.toString().toLowerCase();
                for (Book book : mBookListFull) {
                    if (book != null && book.getNode_title() != null && book.getNode_title().toLowerCase().contains(filterPhase)) {
                        mFilterArray.add(book);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = mFilterArray;
                results.count = mFilterArray.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mBookList.clear();
                mBookList.addAll((List) results.values);
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;
        private TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (!notFound) {
                image = itemView.findViewById(mLayoutType.equals("GRID") ? R.id.book_image_grid
                        : mLayoutType.equals("LISTDETAIL") ? R.id.image_vdo : R.id.book_image_horizontal);
                title = itemView.findViewById(R.id.title_vdo);
                itemView.setOnClickListener(this);
            }
        }

        public void setItem(int position) {
            if (notFound) {
                return;
            }
            Book mBook = mBookList.get(position);
            image.setVisibility(mBook == null ? View.INVISIBLE : View.VISIBLE);
            if (mBook != null) {
                Glide.with(mContext).load(mBook.getCoverurl()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_not_found).into(image);
                if (title != null) {
                    title.setText(mBook.getNode_title() == null ? "-" : mBook.getNode_title());
                }
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION && mBookList.get(position) != null) {
                mListener.onItemClick(mContext, v, position, mBookList.get(position));
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(Context mContext, View view, int position, Book mBook);
    }
}
