/*
 * Connects the activity's view fields to the views of its inflated layout and later releases them.
 * bind looks up each view by its id in source, casts it to the field's declared type and stores it
 * on the target. The three search views also get a click listener that forwards to the target's
 * onClick. unbind clears the same ten fields that bind fills.
 */
package com.galvovex.qingbaijiang.subscribe.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The type bound to T extends SubMoreActivity, so the package-private fields of that activity can
 * be assigned directly.
 */
public class SubMoreActivity$$ViewBinder<T extends SubMoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once when an id is missing from source. The quoted text names the
   * field and method, so that failure message says which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup. Each view is stored into its field before
    // the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.sub_more_search_lay, "field 'subMoreSearchLay' and method 'onClick'");
    target.subMoreSearchLay = (LinearLayout) finder.castView(view, R.id.sub_more_search_lay, "field 'subMoreSearchLay'");
    // DebouncingOnClickListener drops a repeat click that arrives right after an accepted one. All
    // three search views forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sub_more_search_et, "field 'subMoreSearchEt' and method 'onClick'");
    target.subMoreSearchEt = (EditText) finder.castView(view, R.id.sub_more_search_et, "field 'subMoreSearchEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sub_more_search_iv, "field 'subMoreSearchIv' and method 'onClick'");
    target.subMoreSearchIv = (ImageView) finder.castView(view, R.id.sub_more_search_iv, "field 'subMoreSearchIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining seven views are bound to fields only and get no listeners.
    view = finder.findRequiredView(source, R.id.sub_more_lv, "field 'subMoreLv'");
    target.subMoreLv = (ListViewOfNews) finder.castView(view, R.id.sub_more_lv, "field 'subMoreLv'");
    view = finder.findRequiredView(source, R.id.sub_more_sort_lay, "field 'subMoreSortLay'");
    target.subMoreSortLay = (LinearLayout) finder.castView(view, R.id.sub_more_sort_lay, "field 'subMoreSortLay'");
    view = finder.findRequiredView(source, R.id.sub_more_sort_left_lay, "field 'subSortLeftLay'");
    target.subSortLeftLay = (LinearLayout) finder.castView(view, R.id.sub_more_sort_left_lay, "field 'subSortLeftLay'");
    view = finder.findRequiredView(source, R.id.sub_more_sort_sv, "field 'subSortLeftSv'");
    target.subSortLeftSv = (ScrollView) finder.castView(view, R.id.sub_more_sort_sv, "field 'subSortLeftSv'");
    view = finder.findRequiredView(source, R.id.sub_more_sort_vp, "field 'subSortRightVp'");
    target.subSortRightVp = (ViewPager) finder.castView(view, R.id.sub_more_sort_vp, "field 'subSortRightVp'");
    view = finder.findRequiredView(source, R.id.sub_error_lay, "field 'subErrorLay'");
    target.subErrorLay = (LinearLayout) finder.castView(view, R.id.sub_error_lay, "field 'subErrorLay'");
    view = finder.findRequiredView(source, R.id.app_loading_bar, "field 'loadingBar'");
    target.loadingBar = (AVLoadingIndicatorView) finder.castView(view, R.id.app_loading_bar, "field 'loadingBar'");
  }

  /**
   * Nulls exactly the ten fields set in bind, so the activity stops holding its views. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.subMoreSearchLay = null;
    target.subMoreSearchEt = null;
    target.subMoreSearchIv = null;
    target.subMoreLv = null;
    target.subMoreSortLay = null;
    target.subSortLeftLay = null;
    target.subSortLeftSv = null;
    target.subSortRightVp = null;
    target.subErrorLay = null;
    target.loadingBar = null;
  }
}
