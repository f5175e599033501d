/*
 * Shows a parent category and a row of its subcategories, and reports taps to the hosting
 * activity. newInstance packs the parent and the list into arguments, onCreate reads them back,
 * and onCreateView binds views, sets the parent icon and version text, then inflates one item per
 * subcategory. Each item's tag encodes its list position, which onClick parses to fetch the
 * subcategory. The activity must implement OnSubCategoryFragmentListener; onAttach checks this and
 * onDetach clears it.
 */
package com.aldezo.playbook.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aldezo.playbook.R;
import com.aldezo.playbook.model.Category;

import java.util.ArrayList;

public class SubCategoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Keys shared by newInstance and onCreate; changing one side alone leaves the fields null.
     */
    private static final String ARG_SUBCATEGORIES = "subcategories";
    private static final String ARG_CATEGORY = "category";
    @InjectView(R.id.imgParentCategory)
    ImageButton mImgParentCategory;
    @InjectView(R.id.btnParentCategory)
    LinearLayout mBtnParentCategory;
    @InjectView(R.id.lySubcategoriesContainer)
    LinearLayout mSubcategoriesContainer;
    @InjectView(R.id.txtVersion)
    TextView mTxtVersion;
    @InjectView(R.id.buttonBack)
    Button mBackButton;
    /**
     * Item views are added in this list's order, so tag indexes are positions in this list.
     */
    private ArrayList<Category> mSubCategories;

    private Category mParentCategory;

    private OnSubCategoryFragmentListener mListener;

    // use this factory method to create a new instance of
    // this fragment with the required parameters.
    public static SubCategoryFragment newInstance(Category parent, ArrayList<Category> subcategories) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_CATEGORY, parent);
        args.putParcelableArrayList(ARG_SUBCATEGORIES, subcategories);

        fragment.setArguments(args);
        return fragment;
    }

    public SubCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads both fields without checks, so the fragment must be created through
        // newInstance.
        if (getArguments() != null) {
            mSubCategories = getArguments().getParcelableArrayList(ARG_SUBCATEGORIES);
            mParentCategory = getArguments().getParcelable(ARG_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subcategory, container, false);

        // Must run before any bound field is touched, since the fields stay null until then.
        ButterKnife.inject(this, view);

        mBackButton.setOnClickListener(this);
        mBtnParentCategory.setOnClickListener(this);

        // Resolves the drawable by name, so iconName must equal a drawable resource name in this
        // package or the id is 0 and getDrawable fails.
        int catResId = getActivity().getResources().getIdentifier(mParentCategory.iconName,
                "drawable", getActivity().getPackageName());
        mImgParentCategory.setImageDrawable(getResources().getDrawable(catResId));


        // A failed version lookup is only logged; the text view keeps whatever the layout gave it.
        try {
            PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            mTxtVersion.setText("v" + pinfo.versionName);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("PlayBook", "Error: " + ex.getMessage());
        }

        addSubCategoryViews();

        return view;
    }


    private void addSubCategoryViews() {

        // A single params object is set on every item view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 0.25F;

        // Position counter: the third subcategory gets tag "subcategory_2", which onClick turns
        // back into mSubCategories.get(2).
        int i = 0;
        for (Category subCat : mSubCategories) {

            // Inflated with no parent, so the layout params are applied by hand before adding.
            LinearLayout subCatView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_subcategory, null);
            subCatView.setLayoutParams(params);
            subCatView.setOnClickListener(this);
            subCatView.setTag("subcategory_" + i); // the tag carries the index for onClick

            ImageButton thumbnail = subCatView.findViewById(R.id.imgSubCategory);
            int resourceId = getActivity().getResources().getIdentifier(subCat.iconName,
                    "drawable", getActivity().getPackageName());
            thumbnail.setImageDrawable(getResources().getDrawable(resourceId));

            mSubcategoriesContainer.addView(subCatView);
            i++;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails here, on attach, not later on the
        // first click.
        try {
            mListener = (OnSubCategoryFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSubCategoryFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference; a click arriving after detach would find no listener.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Compares by identity; any view that is neither bound button is taken to be a subcategory
        // item with a string tag.
        if (v == mBtnParentCategory) {
            mListener.onParentCategorySelected(mParentCategory, mParentCategory.id);
        } else if (v == mBackButton) {
            mListener.onGoUp(mParentCategory);
        } else {
            // For tag "subcategory_3" this leaves "3", parsed to index 3.
            String idxStr = ((String)v.getTag()).replace("subcategory_", "");
            int idx = Integer.parseInt(idxStr);
            Category sub = mSubCategories.get(idx);
            mListener.onSubCategorySelected(sub, idx, mParentCategory);
        }
    }

    /**
     * Callbacks the host receives: the parent tapped with its id, a subcategory with its position
     * and parent, or the back button with the parent.
     */
    public interface OnSubCategoryFragmentListener {
        public void onParentCategorySelected(Category cat, int catId);

        public void onSubCategorySelected(Category cat, int idx, Category parent);

        void onGoUp(Category cat);
    }

}
