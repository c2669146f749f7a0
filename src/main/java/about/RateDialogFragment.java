package about;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.zendafen.biblechart.R;

import dialog.ThemedDialogFragment;

/**
 * Asks the user to rate the app. Rating opens the app's store page and stores rateCount -1, so the
 * prompt stops; "later" only closes it, so it comes again at the next start.
 */
public class RateDialogFragment extends ThemedDialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.rate_title)
			.setMessage(R.string.rate_message)
			.setPositiveButton(R.string.rate_ok, (dialogInterface, which) -> {
				PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("rateCount", -1).apply();
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getActivity().getPackageName()));
				startActivity(intent);
			})
			.setNegativeButton(R.string.rate_later, null)
			.create();
		if(dialog.getWindow() != null)
			dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		return dialog;
	}
}
