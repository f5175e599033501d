/*
 * Fills CategoryFragment's mCategoriesContainer from the inflated layout when inject runs, and
 * clears it on reset, so the field holds a view only between the two calls.
 */
package com.aldezo.playbook.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldezo.playbook.R;

/**
 * Binds CategoryFragment's container to its layout id.
 */
public class CategoryFragment$$ViewInjector<T extends CategoryFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the field, when the layout lacks this id.
        view = finder.findRequiredView(source, R.id.lyCategoriesContainer, "field 'mCategoriesContainer'");
        target.mCategoriesContainer = finder.castView(view, R.id.lyCategoriesContainer, "field 'mCategoriesContainer'");
    }

    @Override public void reset(T target) {
        target.mCategoriesContainer = null;
    }
}
