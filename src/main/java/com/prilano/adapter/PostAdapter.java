/*
 * Shows a list of Comment objects as rows of the book comment layout. Each holder looks up its
 * three text views once, when the row is created. Binding reads the comment at that position and
 * fills in the name, the body, and the comment's id.
 */
package com.prilano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.model.Comment;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The list is held by reference, so a caller that changes it must notify the adapter.
     */
    private List<Comment> mListComments;

    public PostAdapter(Context mContext, List<Comment> mListComments){
        this.mContext = mContext;
        this.mListComments = mListComments;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_comment, parent, false);
        return new PostAdapter.ViewHolder(root_view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostAdapter.ViewHolder holder, int position) {
        Comment comment = mListComments.get(position);
        holder.txt_name_commentor.setText(comment.getName());
        holder.txt_comment.setText(comment.getBody());
        // The rate text shows the comment's id converted to a string, for example 7 becomes "7".
        holder.txt_rate.setText(String.valueOf(comment.getId()));
    }

    @Override
    public int getItemCount() {
        return mListComments.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txt_name_commentor, txt_comment, txt_rate;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name_commentor = itemView.findViewById(R.id.txt_name_commentor);
            txt_comment = itemView.findViewById(R.id.txt_comment);
            txt_rate = itemView.findViewById(R.id.txt_rate);
        }
    }
}
