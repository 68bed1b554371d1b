/*
 * Binds TwitterFragment's layout into fifteen of its fields with ButterKnife and undoes that in
 * unbind. Seven of those views, six buttons and the ivCurrentSong image, send clicks to the single
 * target.onClick, which must branch on the view it gets; each of the seven is also kept in a
 * private field so unbind can remove its listener. unbind clears target and refuses a second call,
 * so it must pair one to one with the constructor.
 */
package com.fenvilio.flexxwaveradio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvilio.flexxwaveradio.R;

public class TwitterFragment_ViewBinding<T extends TwitterFragment> implements Unbinder {
  /**
   * Null after unbind; that null is what makes a repeated unbind throw.
   */
  protected T target;

  /**
   * Kept for unbind's listener removal; the six other view fields do the same for btnmicro,
   * btnlike, btnvolume, btntwtr, btnSend and ivCurrentSong, in that order.
   */
  private View view2131493043;

  private View view2131493045;

  private View view2131493046;

  private View view2131493047;

  private View view2131493044;

  private View view2131493056;

  private View view2131493053;

  @UiThread
  public TwitterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views found with findRequiredViewAsType get no listener, but the lookup and type check still
    // throw at creation if the id is missing or the view has another type.
    target.linearFooter = Utils.findRequiredViewAsType(source, R.id.linearFooter, "field 'linearFooter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageButton.class);
    view2131493043 = view;
    // Debouncing is shared across all bound views: once one fires, every other click is dropped
    // until the main thread re-enables clicks, so two taps in one frame reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnmicro, "field 'btnmicro' and method 'onClick'");
    target.btnmicro = Utils.castView(view, R.id.btnmicro, "field 'btnmicro'", ImageButton.class);
    view2131493045 = view;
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
    view = Utils.findRequiredView(source, R.id.btntwtr, "field 'btntwtr' and method 'onClick'");
    target.btntwtr = Utils.castView(view, R.id.btntwtr, "field 'btntwtr'", ImageButton.class);
    view2131493044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onClick'");
    // Cast to a plain Button, unlike the ImageButtons, so the layout's view must be a Button or a
    // subclass of it.
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    view2131493056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tvSongName, "field 'tvSongName'", TextView.class);
    target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tvArtistName, "field 'tvArtistName'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tvData, "field 'tvData'", TextView.class);
    target.volume1 = Utils.findRequiredViewAsType(source, R.id.volume1, "field 'volume1'", SeekBar.class);
    // Setting a click listener also makes this ImageView clickable, and it takes the same onClick
    // path as the buttons.
    view = Utils.findRequiredView(source, R.id.ivCurrentSong, "field 'ivCurrentSong' and method 'onClick'");
    target.ivCurrentSong = Utils.castView(view, R.id.ivCurrentSong, "field 'ivCurrentSong'", ImageView.class);
    view2131493053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCurrentSongName = Utils.findRequiredViewAsType(source, R.id.tvCurrentSongName, "field 'tvCurrentSongName'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.ivImageLogo = Utils.findRequiredViewAsType(source, R.id.ivImageLogo, "field 'ivImageLogo'", ImageView.class);
  }

  /**
   * Order is fields, then listeners, then target; the null check at the top means a second call
   * throws before any of it runs.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearFooter = null;
    target.btnPlay = null;
    target.btnmicro = null;
    target.btnlike = null;
    target.btnvolume = null;
    target.btntwtr = null;
    target.btnSend = null;
    target.tvSongName = null;
    target.tvArtistName = null;
    target.tvData = null;
    target.volume1 = null;
    target.ivCurrentSong = null;
    target.tvCurrentSongName = null;
    target.relativeLayout = null;
    target.ivImageLogo = null;

    // The listeners are removed explicitly because each anonymous one holds target, and a view
    // kept elsewhere would otherwise keep the fragment reachable.
    view2131493043.setOnClickListener(null);
    view2131493043 = null;
    view2131493045.setOnClickListener(null);
    view2131493045 = null;
    view2131493046.setOnClickListener(null);
    view2131493046 = null;
    view2131493047.setOnClickListener(null);
    view2131493047 = null;
    view2131493044.setOnClickListener(null);
    view2131493044 = null;
    view2131493056.setOnClickListener(null);
    view2131493056 = null;
    view2131493053.setOnClickListener(null);
    view2131493053 = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
