/*
 * Binds a list of Bookmarkslist rows to RecyclerView rows. onCreateViewHolder inflates the shared
 * image-text row layout, and Myviewholder looks up its four views once per row. onBindViewHolder
 * then fills the number, caption and image for each position. The list is kept by reference, not
 * copied, so whoever changes it must call the adapter's notify methods for the rows to refresh.
 */
package com.mirilio.sapmm.Recycleview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the stored image rows of a tutorial with the same row layout as RecycleAdapterImagetext:
 * number, caption and image.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.Myviewholder> {
    List<Bookmarkslist> favoriteLists;
    Context context;

    public BookmarkAdapter(Context context, List<Bookmarkslist> favoriteLists) {
        this.context = context;
        this.favoriteLists = favoriteLists;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleitemviewimagetext, parent, false);
        return new Myviewholder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, int position) {
        Bookmarkslist bookmarkslist = favoriteLists.get(position);
        // Numbers are shown from 1, so position 0 shows "1" and position 4 shows "5".
        holder.imagenumber.setText(String.valueOf(position + 1));
        holder.name.setText(bookmarkslist.getHeadline());
        // Bookmarks keep no description.
        holder.description.setText("");
        // Picasso loads asynchronously and shows the launcher icon until the image arrives. The
        // catch only logs, so a link that the load call itself rejects leaves the placeholder or
        // the recycled row's previous image in place.
        try {
            Picasso.get().load(bookmarkslist.getImagelink())
                    .placeholder(R.mipmap.ic_launcher).into(holder.itemimage);
        } catch (Exception e) {
            Log.e("Itemimage Error : ", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return favoriteLists == null ? 0 : favoriteLists.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        TextView name, description;
        TextView imagenumber;
        ImageView itemimage;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            imagenumber = itemView.findViewById(R.id.imagenumber);
            description = itemView.findViewById(R.id.description);
            // A TextView must be selected for a marquee ellipsize set in the layout to scroll a
            // long caption; without selection it stays still.
            name.setSelected(true);
            itemimage = itemView.findViewById(R.id.itemimage);
        }
    }
}
