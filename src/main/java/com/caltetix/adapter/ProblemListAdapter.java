/*
 * Shows question-and-answer rows built from maps with the keys "problme" and "answer", where
 * tapping the question area opens or closes that row's answer. The constructor loads two rotation
 * animations once, and every row's click listener shares them: the first plays when the answer
 * opens and the second when it closes. Each getView call builds and binds a new row, so a row's
 * open or closed state lives only in that row's views.
 */
package com.caltetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.m.R;

import java.util.List;
import java.util.Map;

public class ProblemListAdapter extends ArrayAdapter<Map<String, String>> {
    private int resourceId;
    private Context context;
    private Animation ratateAnimation;
    private Animation ratateAnimation2;

    public ProblemListAdapter(Context context, int textViewResourceId, List<Map<String, String>> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
        ratateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        // Both animations keep their end state through setFillAfter(true), so the icon stays at
        // the angle the last animation finished on instead of snapping back.
        ratateAnimation.setFillAfter(true);
        ratateAnimation2 = AnimationUtils.loadAnimation(context, R.anim.rotate2);
        ratateAnimation2.setFillAfter(true);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The layout is inflated into this new container with attachToRoot true, so the container
        // itself is the row view that is returned.
        final LinearLayout list_view_item = new LinearLayout(getContext());
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater vi;
        vi = (LayoutInflater) getContext().getSystemService(inflater);
        vi.inflate(resourceId, list_view_item, true);

        Map<String, String> item = getItem(position);
        TextView textViewProblme = (TextView) list_view_item.findViewById(R.id.textViewProblme);
        TextView textViewAnswer = (TextView) list_view_item.findViewById(R.id.textViewAnswer);
        textViewProblme.setText(item.get("problme"));
        textViewAnswer.setText(item.get("answer"));

        RelativeLayout relativeLayoutProblem = (RelativeLayout) list_view_item.findViewById(R.id.relativeLayoutProblem);
        relativeLayoutProblem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The views are looked up at click time from the captured row, so each listener
                // toggles only the row it was attached to.
                RelativeLayout relativeLayoutAnswer = (RelativeLayout) list_view_item.findViewById(R.id.relativeLayoutAnswer);
                LinearLayout layout = (LinearLayout) list_view_item.findViewById(R.id.layoutView);
                ImageView imageViewIcon = (ImageView) list_view_item.findViewById(R.id.imageViewIcon);
                // Any state other than GONE, including INVISIBLE, counts as open, so a click in
                // that state hides the answer and plays the closing rotation.
                if (relativeLayoutAnswer.getVisibility() == View.GONE) {
                    relativeLayoutAnswer.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    imageViewIcon.startAnimation(ratateAnimation);
                } else {
                    relativeLayoutAnswer.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    imageViewIcon.startAnimation(ratateAnimation2);
                }
            }
        });

        return list_view_item;
    }
}
