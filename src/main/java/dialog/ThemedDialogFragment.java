package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public class ThemedDialogFragment extends DialogFragment {

  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new ThemedDialog(this.getContext(), this.getTheme());
  }

  /**
   * STYLE_NORMAL and unknown styles return without changes; STYLE_NO_TITLE, STYLE_NO_FRAME and
   * STYLE_NO_INPUT request FEATURE_NO_TITLE through the delegate, and STYLE_NO_INPUT first makes the
   * window neither focusable nor touchable.
   */
  public void setupDialog(Dialog dialog, int style) {
    if (dialog instanceof ThemedDialog) {
      ThemedDialog themedDialog = (ThemedDialog)dialog;
      switch (style) {
        case STYLE_NORMAL:
        default:
          return;
        case STYLE_NO_TITLE:
        case STYLE_NO_FRAME:
          break;
        case STYLE_NO_INPUT:
          dialog.getWindow().addFlags(
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      }

      themedDialog.requestFeature(Window.FEATURE_NO_TITLE);
    } else {
      super.setupDialog(dialog, style);
    }
  }
}
