/*
 * Feeds a grid-style AdapterView from Model_class rows, each showing a name, a description, a
 * number text and an optional rounded image, with a name search. profile holds all rows and
 * filteredNameList the ones shown; getCount, getItem and getView read the shown list. The Filter
 * rebuilds the shown list from profile and notifies the view. Row views are reused through a
 * ViewHolder stored in each view's tag, so lookups run only when a view is first inflated.
 */
package com.mirilio.sapmm.Recycleview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilio.sapmm.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecycleAdapterwithGridmenu extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Full rows, public so other code can reach them; the filter searches this list.
     */
    public ArrayList<Model_class> profile;
    /**
     * Shown rows; positions passed by the AdapterView index this list.
     */
    ArrayList<Model_class> filteredNameList;

    /**
     * Obtained once from the system service in the constructor and reused for every inflation.
     */
    public LayoutInflater inflater;


    public RecycleAdapterwithGridmenu(Context ctx, ArrayList<Model_class> data) {

        context = ctx;
        profile = data;
        this.filteredNameList = data;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return filteredNameList.size();
    }

    public Object getItem(int position) {
        return filteredNameList.get(position);
    }

    public long getItemId(int position) {
        // Ids are just shown-list positions, so an id names a different row after each search.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and looks up child views only for a new row; a reused convertView already
        // carries its ViewHolder in its tag.
        if (convertView == null) {

            // Inflated with a null parent, so the layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.recycleitemview_gridview, null);

            holder = new ViewHolder();

            holder.topic_image = convertView.findViewById(R.id.topic_image);

            holder.name = convertView.findViewById(R.id.name);
            holder.namedetails = convertView.findViewById(R.id.namedetails);
            holder.activitydetails = convertView.findViewById(R.id.activitydetails);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.name.setText(filteredNameList.get(position).getFullname());
        holder.namedetails.setText(filteredNameList.get(position).getDescription());
        try {
            // Any exception while setting the number text is logged, and the field is cleared so a
            // reused view shows no stale value.
            holder.activitydetails.setText(filteredNameList.get(position).getNumber());

        } catch (Exception e) {
            Log.e("Activity Error", e.getMessage());
            holder.activitydetails.setText("");
        }
        try {
            // An empty image string hides the image; any other string is loaded with
            // RoundedCornersTransform. An exception, for example from a null path, also hides it.
            if (!filteredNameList.get(position).getItemimage().equals("")) {
                holder.topic_image.setVisibility(View.VISIBLE);
                Picasso.get().load(filteredNameList.get(position).getItemimage()).transform(new RoundedCornersTransform()).into(holder.topic_image);

            } else {
                holder.topic_image.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.topic_image.setVisibility(View.GONE);
            Log.e("Image Error", e.getMessage());
        }


        return convertView;
    }

    /**
     * Caches the child views for one row view, stored as its tag.
     */
    public class ViewHolder {
        public ImageView topic_image;

        public TextView name;
        public TextView namedetails;
        public TextView activitydetails;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Model_class> shownList;

                // Empty query shows profile itself again; otherwise rows whose lowercased name
                // contains the lowercased query are kept, e.g. "pur" matches "Purchasing".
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
                // notifyDataSetChanged makes the AdapterView re-query count and views.
                filteredNameList = (ArrayList<Model_class>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
