/*
 * Lists answered quiz questions in a RecyclerView. Each row is numbered and shows the user's
 * answer beside the correct one, marked right or wrong with icons and colour. profile holds every
 * question and filteredNameList those shown. The Filter searches question text case-insensitively
 * and swaps only the shown list. Context is needed, because binding resolves colours and
 * getItemCount can show a Toast through it. Taps reach the Onclicklisten as a shown-list position.
 * That callback may throw IOException, which the holder catches and prints.
 */
package com.mirilio.sapmm.Recycleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.R;

import java.io.IOException;
import java.util.ArrayList;

public class RecycleAdapter_question_with_answer extends RecyclerView.Adapter<RecycleAdapter_question_with_answer.Myviewholder> implements Filterable {
    /**
     * All questions; searches always start from here.
     */
    ArrayList<Model_class_question_with_answer> profile;
    /**
     * Questions now shown; positions in bind, count and click refer to this list.
     */
    ArrayList<Model_class_question_with_answer> filteredNameList;
    Context context;
    Onclicklisten onclicklisten;

    public RecycleAdapter_question_with_answer(Context ct, ArrayList<Model_class_question_with_answer> list) {
        context = ct;
        profile = list;
        this.filteredNameList = list;
    }

    /**
     * The listener is optional at tap time, as the holder skips a null one.
     */
    public RecycleAdapter_question_with_answer(Context ct, ArrayList<Model_class_question_with_answer>list, Onclicklisten onclicklisten) {
        context = ct;
        profile = list;
        this.filteredNameList = list;
        this.onclicklisten = onclicklisten;

    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recycleitemview_question_with_answer, parent, false);
        return new Myviewholder(view, onclicklisten);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, final int position){
        // Numbers rows by shown position, so position 0 reads "1. ", and numbering restarts from 1
        // after a search narrows the list.
        String serialNo = Integer.toString(position + 1);
        holder.yourquestion.setText(serialNo + ". " + filteredNameList.get(position).getQuestion());
        holder.youranswer.setText("Your Answer : " + filteredNameList.get(position).getUseranswer());
        holder.correctanswer.setText("Correct Ans. : " + filteredNameList.get(position).getAnswer());
        // Exact, case-sensitive String equality, so "B" and "b" count as different answers;
        // getUseranswer must return non-null for this call.
        if (filteredNameList.get(position).getUseranswer().equals(filteredNameList.get(position).getAnswer())) {
            // Both icons and the colour are set in each branch because holders are recycled and
            // would otherwise keep the previous row's marks.
            holder.ok.setVisibility(View.VISIBLE);
            holder.notok.setVisibility(View.GONE);
            holder.youranswer.setTextColor(ContextCompat.getColor(context, R.color.correctanswer));
        } else {
            holder.notok.setVisibility(View.VISIBLE);
            holder.ok.setVisibility(View.GONE);
            holder.youranswer.setTextColor(ContextCompat.getColor(context, R.color.wornganswer));
        }
    }


    @Override
    public int getItemCount() {
        // A null shown list counts as zero rows and shows a short Toast through the stored
        // context.
        if (filteredNameList == null) {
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
                String charString = charSequence.toString();
                ArrayList<Model_class_question_with_answer> shownList;

                // An empty query brings back the full list object; otherwise a new list keeps each
                // question whose lowercased text contains the lowercased query, e.g. "stock"
                // matches "What is Stock Transfer?".
                if (charString.isEmpty()) {
                    shownList = profile;
                } else {
                    ArrayList<Model_class_question_with_answer> filteredList = new ArrayList<>();
                    for (Model_class_question_with_answer row : profile) {
                        if (row.getQuestion().toLowerCase().contains(charString.toLowerCase())) {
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
                // Replacing the shown list and notifying redraws every row, and the serial numbers
                // follow the new positions.
                filteredNameList = (ArrayList<Model_class_question_with_answer>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class Myviewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Onclicklisten onclicklisten;
        ImageView ok, notok ;
        TextView yourquestion, youranswer, correctanswer;

        public Myviewholder(@NonNull View itemView, Onclicklisten onclicklisten) {
            super(itemView);

            yourquestion = itemView.findViewById(R.id.recyclequestion);
            youranswer = itemView.findViewById(R.id.recycleyouranswer);
            correctanswer = itemView.findViewById(R.id.recyclecorrectanswer);
            ok = itemView.findViewById(R.id.ok);
            notok = itemView.findViewById(R.id.notok);

            // Only the question text is selected, which lets it scroll as a marquee if its layout
            // enables that.
            yourquestion.setSelected(true);


            this.onclicklisten = onclicklisten;
            itemView.setOnClickListener(this);

        }

        public void onClick(View v) {
            // The interface lets OnClick throw IOException, so the call is wrapped; the exception
            // is printed and the tap has no other effect.
            try {
                if (onclicklisten != null) onclicklisten.OnClick(getAdapterPosition());
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    public interface Onclicklisten {
        void OnClick(int position) throws IOException;
    }

}
