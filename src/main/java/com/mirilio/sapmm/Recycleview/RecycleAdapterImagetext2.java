/*
 * Shows Model_class rows in a RecyclerView as a name, a description and a Picasso-loaded image,
 * and narrows them by a case-insensitive name search. profile keeps the full rows and
 * filteredNameList the rows now shown. Both start as the same list object, and the Filter replaces
 * only filteredNameList, so counting and binding follow the latest search. Taps go from each
 * holder to the Onclicklisten given at construction, as a position in the shown list.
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

import com.mirilio.sapmm.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecycleAdapterImagetext2 extends RecyclerView.Adapter<RecycleAdapterImagetext2.Myviewholder> implements Filterable {
    /**
     * Full, unfiltered rows; the filter always searches this list, never the shown one.
     */
    ArrayList<Model_class> profile;
    /**
     * Rows currently shown; every position used by bind, count and click indexes this list.
     */
    ArrayList<Model_class> filteredNameList;
    Context context;
    Onclicklisten onclicklisten;

    /**
     * Sets only the context; both lists and the listener stay null.
     */
    public RecycleAdapterImagetext2(Context ct) {
        context = ct;
    }

    public RecycleAdapterImagetext2(Context ct, ArrayList<Model_class> list) {
        context = ct;
        profile = list;
        this.filteredNameList = list;
    }

    public RecycleAdapterImagetext2(Context ct, ArrayList<Model_class> list, Onclicklisten onclicklisten) {
        context = ct;
        profile = list;
        this.filteredNameList = list;
        this.onclicklisten = onclicklisten;

    }

    /**
     * Context stays null here; the shown binding code takes its context from the parent view and
     * loads images through Picasso's shared instance.
     */
    public RecycleAdapterImagetext2(ArrayList<Model_class> profile, Onclicklisten onclicklisten) {
        this.profile = profile;
        this.filteredNameList = profile;
        this.onclicklisten = onclicklisten;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View view = inflater.inflate(R.layout.recycleitemviewimagetext2, parent, false);
        return new Myviewholder(view, onclicklisten);


    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, final int position) {

        // Each text field has its own try, so a failing name still lets the description bind; the
        // outer try covers the image load and logs under a separate tag.
        try {
            try {
                holder.name.setText(filteredNameList.get(position).getFullname());
            } catch (Exception fe) {
                Log.e("Fullname Error : ", fe.getMessage());
            }
            try {
                holder.description.setText(filteredNameList.get(position).getDescription());
            } catch (Exception dpe) {
                Log.e("Description Error : ", dpe.getMessage());
            }

            // The launcher icon shows until loading finishes, which also hides the previous row's
            // image on a recycled holder.
            Picasso.get().load(filteredNameList.get(position).getItemimage()).placeholder(R.mipmap.ic_launcher).into(holder.itemimage);


        } catch (Exception pe) {
            Log.e("Itemimage Error : ", pe.getMessage());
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
                // Runs on Filter's worker thread; publishResults is then called on the main
                // thread.
                String charString = charSequence.toString();
                ArrayList<Model_class> shownList;

                // An empty query restores the full list object itself, not a copy. Otherwise, for
                // query "Mm", both sides are lowercased, so "mm" matches a row named "SAP MM"
                // because "sap mm" contains it.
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
                // Swapping the reference and calling notifyDataSetChanged redraws every row, since
                // no per-item change is computed.
                filteredNameList = (ArrayList<Model_class>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class Myviewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Onclicklisten onclicklisten;
        ImageView itemimage;
        TextView name,description;

        public Myviewholder(@NonNull View itemView, Onclicklisten onclicklisten) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            // A TextView runs a marquee only while selected, if its layout sets that ellipsize
            // mode.
            name.setSelected(true);
            description.setSelected(true);

            itemimage = itemView.findViewById(R.id.itemimage);
            this.onclicklisten = onclicklisten;
            itemView.setOnClickListener(this);
        }


        public void onClick(View v) {
            // getAdapterPosition gives the holder's current position in the shown list, which can
            // be NO_POSITION while the row is being removed.
            if (onclicklisten != null) onclicklisten.OnClick(getAdapterPosition());

        }


    }

    public interface Onclicklisten {
        void OnClick(int position);
    }

}
