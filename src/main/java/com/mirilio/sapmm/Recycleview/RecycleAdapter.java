/*
 * Shows Model_class rows in recycleitemview cards. Each row gets its name and description as text
 * and an image loaded by Picasso with RoundedCornersTransform, or the image area is hidden when
 * the row has no image. profile keeps the full list and filteredNameList holds the rows on screen.
 * Both start as the same list, and getFilter swaps filteredNameList for the rows whose name
 * contains the query, ignoring case. Each tap passes the adapter position to the Onclicklisten
 * given at construction.
 */
package com.mirilio.sapmm.Recycleview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.Myviewholder> implements Filterable {
    ArrayList<Model_class> profile;
    ArrayList<Model_class> filteredNameList;
    Context context;
    Onclicklisten onclicklisten;
    //constructor for recyclerview

    public RecycleAdapter(Context context, ArrayList<Model_class> profile, Onclicklisten onclicklisten) {
        this.context = context;
        this.profile = profile;
        // Both fields refer to the caller's list object until a non-empty query replaces
        // filteredNameList with a new list.
        this.filteredNameList = profile;
        this.onclicklisten = onclicklisten;

    }

    /**
     * Leaves onclicklisten null, so a tap on a row does nothing.
     */
    public RecycleAdapter(Context context, ArrayList<Model_class> profile) {
        this.context = context;
        this.profile = profile;
        this.filteredNameList = profile;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleitemview, parent, false);
        return new Myviewholder(inflatedView,onclicklisten);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, int position) {

        try {
            // The name is set first, so if only the description lookup fails the name is current.
            // If the name lookup fails, the name keeps the text of the recycled view's previous
            // row. Either way the details read "empty".
            holder.name.setText(filteredNameList.get(position).getFullname());
            holder.namedetails.setText(filteredNameList.get(position).getDescription());
        }catch (Exception e){
            holder.namedetails.setText("empty");
        }


        try {
            // An empty image value hides the image area; a null one throws here and is hidden by
            // the catch.
            if (filteredNameList.get(position).getItemimage().equals("")){
                holder.imagelayout.setVisibility(View.GONE);
            }else {
                // Visibility is set in both branches because views are recycled; a holder hidden
                // for an earlier imageless row would otherwise stay hidden.
                holder.imagelayout.setVisibility(View.VISIBLE);
                Picasso.get().load(filteredNameList.get(position).getItemimage())
                        .transform(new RoundedCornersTransform()).into(holder.topic_image);
            }
        }catch (Exception ex){
            holder.imagelayout.setVisibility(View.GONE);
            Log.e("Image Error", ex.getMessage());
        }


    }

    @Override
    public int getItemCount() {
        // A null list shows a short toast each time the count is asked and reports zero rows.
        if (filteredNameList==null) {
            Toast.makeText(context, "List is Empty", Toast.LENGTH_SHORT).show();
            return 0;
        }
        return filteredNameList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs off the main thread and publishResults runs on it, so
                // filteredNameList is only swapped on the main thread.
                String charString = charSequence.toString();
                ArrayList<Model_class> shownList;
                // An empty query restores the full list itself. Otherwise a fresh list is built by
                // case-insensitive substring match on fullname, so "Mat" keeps both "Material" and
                // "Automation".
                if (charString.isEmpty()) {
                    shownList = profile;
                } else {
                    ArrayList<Model_class> filteredList = new ArrayList<>();
                    for (Model_class row : profile) {
                        if (row.getFullname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    shownList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // notifyDataSetChanged redraws every row, since the whole list may differ.
                filteredNameList = (ArrayList<Model_class>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class Myviewholder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView name, namedetails;
        ImageView topic_image;
        LinearLayout imagelayout;
        Onclicklisten onclicklisten;

        public Myviewholder(@NonNull View itemView,Onclicklisten onclicklisten) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            topic_image = itemView.findViewById(R.id.topic_image);
            imagelayout = itemView.findViewById(R.id.image_layout);
            namedetails = itemView.findViewById(R.id.namedetails);
            // Selecting the name lets it scroll as a marquee when its layout asks for marquee
            // ellipsizing.
            name.setSelected(true);

            this.onclicklisten = onclicklisten;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // The position can be NO_POSITION (-1) when the row is no longer bound. An
                // IOException from the listener is printed and dropped.
                if (onclicklisten != null) onclicklisten.OnClick(getAdapterPosition());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * OnClick may throw IOException, which Myviewholder catches.
     */
    public interface Onclicklisten{
        void OnClick(int position) throws IOException;
    }
}
