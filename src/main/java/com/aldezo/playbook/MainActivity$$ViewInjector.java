/*
 * Binds the five view fields of a MainActivity to views in its layout and clears them again.
 * inject looks up each id in the given source through the Finder, which requires the view to be
 * present. It then casts the view to the field's type, passing the quoted field name along for its
 * messages.
 */
package com.aldezo.playbook;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.lyCategory, "field 'mLayoutCategory'");
    target.mLayoutCategory = finder.castView(view, R.id.lyCategory, "field 'mLayoutCategory'");
    view = finder.findRequiredView(source, R.id.fullscreen_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.fullscreen_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.btnPrevPage, "field 'mBtnPrevPage'");
    target.mBtnPrevPage = finder.castView(view, R.id.btnPrevPage, "field 'mBtnPrevPage'");
    view = finder.findRequiredView(source, R.id.btnNextPage, "field 'mBtnNextPage'");
    target.mBtnNextPage = finder.castView(view, R.id.btnNextPage, "field 'mBtnNextPage'");
  }

  /**
   * Nulls exactly the fields that inject sets, so the target stops holding its views; a field
   * added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mPager = null;
    target.mLayoutCategory = null;
    target.contentView = null;
    target.mBtnPrevPage = null;
    target.mBtnNextPage = null;
  }
}
