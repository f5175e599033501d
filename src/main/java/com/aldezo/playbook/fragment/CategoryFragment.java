/*
 * Builds the category panel. newInstance puts the category list into the argument Bundle, onCreate
 * reads it back, and onCreateView adds one ImageButton per category, tagging each with its list
 * index. A click turns the tag back into an index and passes that category to the host activity,
 * which onAttach requires to implement OnCategoryFragmentListener. mCategories is set only from
 * arguments, so onCreateView needs a fragment made by newInstance.
 */
package com.aldezo.playbook.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldezo.playbook.R;
import com.aldezo.playbook.model.Category;

import java.util.ArrayList;

/**
 * The top-level panel: one icon per category, in list order.
 */
public class CategoryFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_CATEGORIES = "categories";
    @InjectView(R.id.lyCategoriesContainer)
    LinearLayout mCategoriesContainer;
    private ArrayList<Category> mCategories;

    private OnCategoryFragmentListener mListener;

    // use this factory method to create a new instance of
    // this fragment with the required parameters.
    public static CategoryFragment newInstance(ArrayList<Category> categories) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        // The list is stored as Parcelables, so it comes back in getArguments when the system
        // recreates the fragment.
        args.putParcelableArrayList(ARG_CATEGORIES, categories);
        fragment.setArguments(args);
        return fragment;
    }

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategories = getArguments().getParcelableArrayList(ARG_CATEGORIES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.inject(this, view);

        int i = 0;
        for (Category cat : mCategories) {
            ImageButton icon = new ImageButton(getActivity());
            // Resolves iconName at run time to a drawable in this package; an iconName of
            // icon_fruits gives R.drawable.icon_fruits.
            int resourceId = getActivity().getResources().getIdentifier(cat.iconName,
                    "drawable", getActivity().getPackageName());
            icon.setImageDrawable(getResources().getDrawable(resourceId));
            icon.setOnClickListener(this);
            icon.setTag("category_" + i); // the tag carries the index for onClick
            mCategoriesContainer.addView(icon);
            i++;
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnCategoryFragmentListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the activity's name, so a host without the interface fails on attach
            // rather than on the first click.
            throw new ClassCastException(activity.toString()
                    + " must implement OnCategoryFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Strips the prefix set in onCreateView, so a tag of "category_2" gives index 2, the third
        // icon.
        int idx = Integer.parseInt(((String) v.getTag()).replace("category_", ""));
        Category cat = mCategories.get(idx);
        // catNo is the category's own id, not its position in the list.
        mListener.onCategorySelected(cat, cat.id);
    }

    public interface OnCategoryFragmentListener {
        void onCategorySelected(Category cat, int catNo);
    }
}
