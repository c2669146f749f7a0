/*
 * Builds the content of an about dialog. It inflates a layout, titles the dialog with the app name
 * and a version, and wires two images and two link texts to open web pages. It shows a stored
 * order id when one exists, and closes the dialog from the OK button. The dialog comes from
 * ThemedDialogFragment's onCreateDialog, which androidx runs before onCreateView, so getDialog()
 * is usable here.
 */
package about;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendafen.biblechart.R;

import dialog.ThemedDialogFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Provides a dialog with information about this application. */
public class AboutDialogFragment extends ThemedDialogFragment {
  /**
   * Returns the inflated view, which DialogFragment places in the dialog as its content.
   */
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Window window = getDialog().getWindow();
    // The window may be null, so the dialog animation is set only when a window exists.
    if (window != null) {
      window.setWindowAnimations(android.R.style.Animation_Dialog);
    }
    View view = inflater.inflate(R.layout.dialog_about, container);
    final Context context = view.getContext();

    String appVersion = "2.7";
    // The title is the app_name text, a space, then the version string.
    String appName = context.getText(R.string.app_name) + " " + appVersion;
    getDialog().setTitle(appName);

    ImageView imgLogo = view.findViewById(R.id.imgAlacran);
    imgLogo.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // An ACTION_VIEW intent with an http URI lets the system choose an app, usually a
            // browser, to open the page.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.devstudio.example/?utm_source=android&utm_medium=application&utm_campaign=lds%2Breading%2Bchart"));
            context.startActivity(intent);
          }
        });

    TextView txtWebsiteLink = view.findViewById(R.id.txtAlacranLink);
    // Without LinkMovementMethod, taps on the link spans that Linkify adds would do nothing.
    txtWebsiteLink.setMovementMethod(LinkMovementMethod.getInstance());
    // Linkify marks each match of the alacranUrl pattern in the text, and this filter swaps the
    // matched text for a fixed address, so the wording shown can differ from the link target.
    Linkify.TransformFilter mentionFilter =
        new Linkify.TransformFilter() {
          @Override
          public final String transformUrl(final Matcher matcher, final String url) {
            return "http://www.devstudio.example/?utm_source=android&utm_medium=application&utm_campaign=lds%2Breading%2Bchart";
          }
        };
    Linkify.addLinks(
        txtWebsiteLink,
        Pattern.compile(context.getString(R.string.alacranUrl)),
        null,
        null,
        mentionFilter);

    TextView txtPrivacyLink = view.findViewById(R.id.txtPrivacyLink);
    txtPrivacyLink.setMovementMethod(LinkMovementMethod.getInstance());
    // The variable is reused with a new filter so the privacy text links to the policy page in the
    // same way.
    mentionFilter =
        new Linkify.TransformFilter() {
          @Override
          public final String transformUrl(final Matcher matcher, final String url) {
            return "http://www.devstudio.example/privacy_policy/Privacy_Policy_Bible_Reading_Chart.html";
          }
        };
    Linkify.addLinks(
      txtPrivacyLink,
        Pattern.compile(context.getString(R.string.privacy_link)),
        null,
        null,
        mentionFilter);

    ImageView imgFacebook = view.findViewById(R.id.imgFacebook);
    imgFacebook.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.facebook.com/DevStudio"));
            context.startActivity(intent);
          }
        });

    // getPreferences reads the preference file private to the hosting activity.
    SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
    String orderId = preferences.getString("orderId", null);
    // TextUtils.isEmpty is true for both null and "", so a missing or blank order id leaves the
    // text view as the layout set it.
    if (!TextUtils.isEmpty(orderId)) {
      TextView txtOrderId = view.findViewById(R.id.txtOrderId);
      txtOrderId.setText(context.getText(R.string.about_order_id) + " " + orderId);
    }

    Button btnOkay = view.findViewById(R.id.btnOkay);
    btnOkay.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Dismissing the fragment also dismisses its dialog.
                AboutDialogFragment.this.dismiss();
              }
            });

    return view;
  }
}
