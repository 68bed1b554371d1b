/*
 * Binds SongDetailFragment's views from its inflated layout and sends clicks on the logo and the
 * play button to its onClick. The constructor looks up each required view, casts it to the field's
 * type and assigns it to the target. The two clickable views are also kept in fields so unbind can
 * detach their listeners. unbind clears every bound field and may run only once.
 */
package com.fenvilio.flexxwaveradio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvilio.flexxwaveradio.R;

public class SongDetailFragment_ViewBinding<T extends SongDetailFragment> implements Unbinder {
  protected T target;

  private View view2131493004;

  private View view2131493043;

  @UiThread
  public SongDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgLogo, "field 'imgLogo' and method 'onClick'");
    target.imgLogo = Utils.castView(view, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    view2131493004 = view;
    // The debouncing wrapper ignores rapid repeat clicks, so a quick double tap can't toggle
    // playback twice or pop the fragment stack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageButton.class);
    view2131493043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtNowPlaying = Utils.findRequiredViewAsType(source, R.id.txtNowPlaying, "field 'txtNowPlaying'", TextView.class);
    target.txtRecentPlay = Utils.findRequiredViewAsType(source, R.id.txtRecentPlay, "field 'txtRecentPlay'", TextView.class);
    target.recyclerViewSongs = Utils.findRequiredViewAsType(source, R.id.recyclerViewSongs, "field 'recyclerViewSongs'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, which also keeps the listener clearing
    // below from running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgLogo = null;
    target.btnPlay = null;
    target.txtNowPlaying = null;
    target.txtRecentPlay = null;
    target.recyclerViewSongs = null;

    view2131493004.setOnClickListener(null);
    view2131493004 = null;
    view2131493043.setOnClickListener(null);
    view2131493043 = null;

    this.target = null;
  }
}
