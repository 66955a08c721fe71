/*
 * Looks up DownloadingFg's hint row, its two hint texts and its recycler view in the given root
 * view, and writes them into the fragment's fields. unbind sets those fields back to null and can
 * run once per binding.
 */
package com.vallanex.starseed.ui.fg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.starseed.R;

/**
 * Binds DownloadingFg's four views by id. Each lookup throws if the id is missing from the layout
 * or the view has another type.
 */
public class DownloadingFg_ViewBinding implements Unbinder {
  private DownloadingFg target;

  public DownloadingFg_ViewBinding(DownloadingFg target, View source) {
    this.target = target;

    target.mHintLin = Utils.findRequiredViewAsType(source, R.id.fg_download_hint_lin, "field 'mHintLin'", LinearLayout.class);
    target.mHintTv0 = Utils.findRequiredViewAsType(source, R.id.fg_download_add_tv0, "field 'mHintTv0'", TextView.class);
    target.mHintTv1 = Utils.findRequiredViewAsType(source, R.id.fg_download_add_tv1, "field 'mHintTv1'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.fg_download_rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadingFg target = this.target;
    // A second unbind finds target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintLin = null;
    target.mHintTv0 = null;
    target.mHintTv1 = null;
    target.mRv = null;
  }
}
