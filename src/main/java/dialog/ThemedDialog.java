/*
 * Runs a platform Dialog through an AppCompatDelegate so it gets AppCompat theming and widgets.
 * Content, titles, window features, view lookup and lifecycle calls are all forwarded to one
 * delegate, which getDelegate creates on first use. The constructor resolves the theme, gives it
 * to the delegate and calls the delegate's onCreate before any content is set. Key events go
 * through KeyEventDispatcher, which falls back to the plain Dialog dispatch. Returning null for a
 * new action mode lets the delegate start its own.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.KeyEventDispatcher;

public class ThemedDialog extends Dialog implements AppCompatCallback {
  private AppCompatDelegate delegate;
  /**
   * Points back to Dialog.dispatchKeyEvent through superDispatchKeyEvent. Calling the overridden
   * dispatchKeyEvent here would loop back into KeyEventDispatcher.
   */
  private final KeyEventDispatcher.Component keyEventCallback = new KeyEventDispatcher.Component() {
    public boolean superDispatchKeyEvent(KeyEvent event) {
      return ThemedDialog.this.superDispatchKeyEvent(event);
    }
  };

  /**
   * The resolved theme goes to both the platform Dialog and the delegate, so the two agree on
   * styling.
   */
  public ThemedDialog(Context context, int themeId) {
    super(context, resolveDialogTheme(context, themeId));
    AppCompatDelegate delegate = this.getDelegate();
    delegate.setTheme(resolveDialogTheme(context, themeId));
    delegate.onCreate(null);
  }

  /**
   * A themeId of 0 reads the dialogTheme attribute from the context theme, following references,
   * and returns that resource id. Any other id is returned unchanged.
   */
  private static int resolveDialogTheme(Context context, int resid) {
    if (resid == 0) {
      TypedValue outValue = new TypedValue();
      context.getTheme().resolveAttribute(R.attr.dialogTheme, outValue, true);
      resid = outValue.resourceId;
    }

    return resid;
  }

  public AppCompatDelegate getDelegate() {
    if (this.delegate == null) {
      // The dialog acts as both the window host and the AppCompatCallback for the delegate.
      this.delegate = AppCompatDelegate.create(this, this);
    }

    return this.delegate;
  }

  public void addContentView(View view, ViewGroup.LayoutParams params) {
    this.getDelegate().addContentView(view, params);
  }

  boolean superDispatchKeyEvent(KeyEvent event) {
    return super.dispatchKeyEvent(event);
  }

  public boolean requestFeature(int featureId) {
    return this.getDelegate().requestWindowFeature(featureId);
  }

  public void dismiss() {
    super.dismiss();
    // The platform dismiss runs first, then the delegate's onDestroy releases the delegate's
    // state.
    this.getDelegate().onDestroy();
  }

  public boolean dispatchKeyEvent(KeyEvent event) {
    View decor = this.getWindow().getDecorView();
    return KeyEventDispatcher.dispatchKeyEvent(this.keyEventCallback, decor, this, event);
  }

  public <T extends View> T findViewById(int id) {
    // The search runs through the delegate, whose content area holds the views set with
    // setContentView.
    return this.getDelegate().findViewById(id);
  }

  public void onSupportActionModeStarted(ActionMode mode) {
  }

  public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
    return null;
  }

  public void invalidateOptionsMenu() {
    this.getDelegate().invalidateOptionsMenu();
  }

  protected void onCreate(Bundle savedInstanceState) {
    // installViewFactory must run before super.onCreate so that layouts inflated afterwards get
    // AppCompat widgets.
    this.getDelegate().installViewFactory();
    super.onCreate(savedInstanceState);
    this.getDelegate().onCreate(savedInstanceState);
  }

  protected void onStop() {
    super.onStop();
    this.getDelegate().onStop();
  }

  public void onSupportActionModeFinished(ActionMode mode) {
  }

  public void setContentView(int layoutResId) {
    this.getDelegate().setContentView(layoutResId);
  }

  public void setTitle(CharSequence title) {
    super.setTitle(title);
    // The title is set on the platform dialog and on the delegate, which may draw its own title
    // view.
    this.getDelegate().setTitle(title);
  }

  public void setContentView(View view) {
    this.getDelegate().setContentView(view);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    this.getDelegate().setContentView(view, params);
  }

  public void setTitle(int titleId) {
    super.setTitle(titleId);
    // The delegate needs text, so the resource id is resolved to a string first.
    this.getDelegate().setTitle(this.getContext().getString(titleId));
  }
}
