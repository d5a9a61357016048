/*
 * Backs a RecyclerView of saved articles. Each row is inflated from article_row, its four text
 * views are filled from the List_Model at that position, and a tap starts EditorActivity with the
 * model's path. The adapter keeps the list it is given, not a copy, and reads it on every bind and
 * count, so changes to that list show once the RecyclerView is notified.
 */
package com.ValteRix.offlinearticlereader_webreader.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.offlinearticlereader_webreader.EditorActivity;
import com.ValteRix.offlinearticlereader_webreader.R;
import com.ValteRix.offlinearticlereader_webreader.model.List_Model;

import java.util.List;

/**
 * The saved articles list. Tapping a row opens the file in EditorActivity.
 */
public class Article_Saver_Adpater extends RecyclerView.Adapter<Article_Saver_Adpater.ViewHolder> {
    /**
     * Used both to inflate rows and to start EditorActivity when a row is tapped.
     */
    Context context;
    List<List_Model> list;

    public Article_Saver_Adpater(Context context, List<List_Model> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.article_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener captures this row's model. The listener is set again on
        // every bind, so a recycled view opens the file of the item it now shows.
        final List_Model model = list.get(position);
        holder.name.setText(model.getName());
        // Size and date are shown as the strings stored in the model; no formatting happens here.
        holder.size.setText(model.getSize());
        holder.date.setText(model.getDate());
        holder.category.setText(model.getCategory());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EditorActivity reads the file named by the "path" extra.
                Intent intent = new Intent(context, EditorActivity.class);
                intent.putExtra("path", model.getPath());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static so it holds no reference to the adapter; the four views are looked up once per
     * inflated row, not on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, size, date, category;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.article_name);
            size = itemView.findViewById(R.id.article_size);
            date = itemView.findViewById(R.id.article_date);
            category = itemView.findViewById(R.id.article_category);
        }
    }
}
