/*
 * Holds the view bindings for SubCategoryFragment. inject looks up each of the five ids in the
 * source through the finder and casts each view into the matching package-visible field. The
 * finder call requires the view to exist, so a layout missing any of these ids fails at bind time
 * with the quoted field name. reset nulls the same five fields so the fragment keeps no references
 * to a discarded view.
 */
package com.aldezo.playbook.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldezo.playbook.R;

public class SubCategoryFragment$$ViewInjector<T extends SubCategoryFragment> implements ButterKnife.Injector<T> {
    /**
     * Pairs each lookup with its cast, so a view of the wrong type for its field fails here rather
     * than on first use.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgParentCategory, "field 'mImgParentCategory'");
        target.mImgParentCategory = finder.castView(view, R.id.imgParentCategory, "field 'mImgParentCategory'");
        view = finder.findRequiredView(source, R.id.btnParentCategory, "field 'mBtnParentCategory'");
        target.mBtnParentCategory = finder.castView(view, R.id.btnParentCategory, "field 'mBtnParentCategory'");
        view = finder.findRequiredView(source, R.id.lySubcategoriesContainer, "field 'mSubcategoriesContainer'");
        target.mSubcategoriesContainer = finder.castView(view, R.id.lySubcategoriesContainer, "field 'mSubcategoriesContainer'");
        view = finder.findRequiredView(source, R.id.txtVersion, "field 'mTxtVersion'");
        target.mTxtVersion = finder.castView(view, R.id.txtVersion, "field 'mTxtVersion'");
        view = finder.findRequiredView(source, R.id.buttonBack, "field 'mBackButton'");
        target.mBackButton = finder.castView(view, R.id.buttonBack, "field 'mBackButton'");
    }

    /**
     * Must clear exactly the fields inject sets, so adding a binding means adding a matching line
     * here.
     */
    @Override public void reset(T target) {
        target.mImgParentCategory = null;
        target.mBtnParentCategory = null;
        target.mSubcategoriesContainer = null;
        target.mTxtVersion = null;
        target.mBackButton = null;
    }
}
