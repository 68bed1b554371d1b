/*
 * Binds HomeFragment's layout into thirteen of its fields with ButterKnife when constructed, and
 * undoes that in unbind. The five ImageButtons among them all forward clicks to the one
 * target.onClick, which has to tell them apart by the view it receives. Each of those buttons is
 * also kept in a private field so unbind can take its listener off; unbind clears target and
 * throws on a second call, so it pairs one to one with the constructor.
 */
package com.fenvilio.flexxwaveradio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvilio.flexxwaveradio.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Null once unbind has run; unbind uses that null to detect a repeated call.
   */
  protected T target;

  /**
   * Holds the btnmicro view only so unbind can remove its listener; the four view fields below do
   * the same for btnlike, btnvolume, btntwtr and btnPlay.
   */
  private View view2131493045;

  private View view2131493046;

  private View view2131493047;

  private View view2131493044;

  private View view2131493043;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this description, if the layout lacks the id, so a renamed
    // id fails when the screen is created rather than on a later click.
    view = Utils.findRequiredView(source, R.id.btnmicro, "field 'btnmicro' and method 'onClick'");
    target.btnmicro = Utils.castView(view, R.id.btnmicro, "field 'btnmicro'", ImageButton.class);
    view2131493045 = view;
    // The debouncing state is shared by every such listener: after one click fires, further clicks
    // on any bound view are dropped until the main thread runs the re-enable step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnlike, "field 'btnlike' and method 'onClick'");
    target.btnlike = Utils.castView(view, R.id.btnlike, "field 'btnlike'", ImageButton.class);
    view2131493046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnvolume, "field 'btnvolume' and method 'onClick'");
    target.btnvolume = Utils.castView(view, R.id.btnvolume, "field 'btnvolume'", ImageButton.class);
    view2131493047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The volume bar gets no click listener, so it needs no view field to clear in unbind.
    target.seekvolume = Utils.findRequiredViewAsType(source, R.id.volume1, "field 'seekvolume'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btntwtr, "field 'btntwtr' and method 'onClick'");
    target.btntwtr = Utils.castView(view, R.id.btntwtr, "field 'btntwtr'", ImageButton.class);
    view2131493044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textalbumname = Utils.findRequiredViewAsType(source, R.id.textalbumname, "field 'textalbumname'", TextView.class);
    target.textartist = Utils.findRequiredViewAsType(source, R.id.textartist, "field 'textartist'", TextView.class);
    target.kk = Utils.findRequiredViewAsType(source, R.id.kk, "field 'kk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageButton.class);
    view2131493043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.songCurrentDurationLabel = Utils.findRequiredViewAsType(source, R.id.songCurrentDurationLabel, "field 'songCurrentDurationLabel'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.layouytAlbumdetail = Utils.findRequiredViewAsType(source, R.id.layouyt_albumdetail, "field 'layouytAlbumdetail'", RelativeLayout.class);
    target.layoutPlay = Utils.findRequiredViewAsType(source, R.id.layout_play, "field 'layoutPlay'", RelativeLayout.class);
  }

  /**
   * Clears the fragment's fields, then removes the five listeners, then drops target, so
   * afterwards nothing here keeps the fragment or its layout reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked first, so a second call throws before touching the view fields, which are null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnmicro = null;
    target.btnlike = null;
    target.btnvolume = null;
    target.seekvolume = null;
    target.btntwtr = null;
    target.textalbumname = null;
    target.textartist = null;
    target.kk = null;
    target.btnPlay = null;
    target.songCurrentDurationLabel = null;
    target.imgLogo = null;
    target.layouytAlbumdetail = null;
    target.layoutPlay = null;

    // Each anonymous listener holds target; removing it keeps a view that outlives this binding
    // from keeping the fragment alive.
    view2131493045.setOnClickListener(null);
    view2131493045 = null;
    view2131493046.setOnClickListener(null);
    view2131493046 = null;
    view2131493047.setOnClickListener(null);
    view2131493047 = null;
    view2131493044.setOnClickListener(null);
    view2131493044 = null;
    view2131493043.setOnClickListener(null);
    view2131493043 = null;

    this.target = null;
  }
}
