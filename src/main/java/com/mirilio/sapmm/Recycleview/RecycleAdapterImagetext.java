/*
 * Shows Model_class rows in recycleitemviewimagetext cards with a 1-based row number, the name,
 * the description and an image loaded by Picasso, with the launcher icon as placeholder. Each bind
 * also writes the row as a Bookmarkslist entry through Tutorial.favoriteDatabase. profile holds
 * the full list and filteredNameList the rows shown. getFilter narrows the shown rows by
 * case-insensitive substring match on fullname, and taps go to the Onclicklisten with the adapter
 * position.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.Basictutorial.Tutorial;
import com.mirilio.sapmm.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecycleAdapterImagetext extends RecyclerView.Adapter<RecycleAdapterImagetext.Myviewholder> implements Filterable {
    ArrayList<Model_class> profile;
    ArrayList<Model_class> filteredNameList;
    Context context;
    Onclicklisten onclicklisten;

    //constructor for recyclerview
    public RecycleAdapterImagetext(Context context) {
        this.context = context;
    }
    public RecycleAdapterImagetext(Context context, ArrayList<Model_class> profile, Onclicklisten onclicklisten) {
        this.context = context;
        this.profile = profile;
        this.filteredNameList = profile;
        this.onclicklisten = onclicklisten;
    }
    public RecycleAdapterImagetext(Context context, ArrayList<Model_class> profile) {
        this.context = context;
        this.profile = profile;
        this.filteredNameList = profile;
    }
    /**
     * context stays null. Binding does not read it, since Picasso and the bookmark database are
     * reached statically.
     */
    public RecycleAdapterImagetext(ArrayList<Model_class> profile, Onclicklisten onclicklisten) {
        this.profile = profile;
        this.filteredNameList = profile;
        this.onclicklisten = onclicklisten;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleitemviewimagetext, parent, false);
        return new Myviewholder(inflatedView,onclicklisten);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, int position) {
        try {
            // The number is the row's place in the shown list. A filter that keeps the full list's
            // third and seventh rows shows them as 1 and 2.
            holder.imagenumber.setText(String.valueOf(position+1));
            holder.name.setText(filteredNameList.get(position).getFullname());
        }catch (Exception e){
            // A failed name lookup shows "____". If even that fails, the rest of the binding is
            // skipped.
            try {
                holder.name.setText("____");
                Log.e("Fullname Error : ", e.getMessage());
            }catch (Exception ex){
                Log.e("Itemimage Error : ", ex.getMessage());
                return;
            }
        }
        try {
            try {
                // A failed description is only logged, and the image still loads.
                holder.description.setText(filteredNameList.get(position).getDescription());
            }catch (Exception ex){
                Log.e("Description Error : ", ex.getMessage());
            }
            // An exception here returns before the bookmark write, so that row gets no bookmark on
            // this bind.
            Picasso.get().load(filteredNameList.get(position).getItemimage())
                    .placeholder(R.mipmap.ic_launcher).into(holder.itemimage);
        }catch (Exception e){
            Log.e("Itemimage Error : ", e.getMessage());
            return;
        }
        // A bookmark is written on every bind, using the row's 1-based place in the full list as
        // id, so rebinding or filtering writes the same id for the same row. Errors from the write
        // are ignored.
        try {
            Bookmarkslist bookmarkslist = new Bookmarkslist();
            // Model_class has no equals, so indexOf finds this exact object in profile. The full
            // list's third row gets id 3, and a row missing from profile gives -1 and so id 0.
            bookmarkslist.setId(profile.indexOf(filteredNameList.get(position)) + 1);
            bookmarkslist.setHeadline(filteredNameList.get(position).getFullname());
            bookmarkslist.setImagelink(filteredNameList.get(position).getItemimage());
            Tutorial.favoriteDatabase.favoriteDao().addData(bookmarkslist);
        }catch (Exception ex){
        }
    }

    @Override
    public int getItemCount() {
        return filteredNameList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Model_class> shownList;
                // An empty query restores the full list object. A non-empty one builds a new list,
                // so "ord" keeps "Order" and "Purchase Order".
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
                // publishResults runs on the main thread, so the shown list only changes there,
                // and then every row is redrawn.
                filteredNameList = (ArrayList<Model_class>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class Myviewholder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView name,description;
        TextView imagenumber;
        ImageView itemimage;
        Onclicklisten onclicklisten;

        public Myviewholder(@NonNull View itemView, Onclicklisten onclicklisten) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            imagenumber = itemView.findViewById(R.id.imagenumber);
            description = itemView.findViewById(R.id.description);
            // Selecting both texts lets them scroll as marquees when their layout asks for marquee
            // ellipsizing.
            name.setSelected(true);
            description.setSelected(true);
            itemimage = itemView.findViewById(R.id.itemimage);
            this.onclicklisten = onclicklisten;
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // Nothing is caught, so a listener exception reaches the caller; without a listener a
            // tap does nothing. The position can be NO_POSITION (-1).
            if (onclicklisten != null) onclicklisten.OnClick(getAdapterPosition());
        }
    }

    public interface Onclicklisten{
        /**
         * Declares no checked exception, so onClick needs no catch.
         */
        void OnClick(int position);
    }
}
