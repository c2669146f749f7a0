package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ThemedDialogFragment extends DialogFragment {

  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new ThemedDialog(this.getContext(), this.getTheme());
  }

  /**
   * Style 0 and unknown styles return without changes; styles 1 to 3 request feature 1 through the
   * delegate, and style 3 first adds flags 24.
   */
  public void setupDialog(Dialog dialog, int style) {
    if (dialog instanceof ThemedDialog) {
      ThemedDialog themedDialog = (ThemedDialog)dialog;
      switch (style) {
        case 0:
        default:
          return;
        case 1:
        case 2:
          break;
        case 3:
          dialog.getWindow().addFlags(24);
      }

      themedDialog.requestFeature(1);
    } else {
      super.setupDialog(dialog, style);
    }
  }
}
