/*
 * Drives ReadingChart through its launch prompts and purchase screens with Robolectric. Results
 * are read from default shared preferences, the shadow alarm manager, started intents and toasts.
 * The reminderCount and rateCount preferences decide which prompt a start shows: 0 brings up its
 * prompt, and -1 keeps it away. When both are due in the same start, the reminder prompt wins over
 * the rate prompt. The last two tests show that the ads stay whenever a purchase does not go
 * through or its signature fails.
 */
package com.zendafen.biblechart;

import static com.zendafen.biblechart.Screens.idle;
import static com.zendafen.biblechart.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

/** The launch prompts, the About dialog and the ad-removal purchase. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void theReminderPromptSchedulesADailyAlarmAtTheChosenTime() {
        // A reminderCount of 0 makes this start show the reminder prompt.
        prefs.edit().putInt("reminderCount", 0).commit();
        ReadingChart activity = start();
        View prompt = dialogView(activity, "dialog_reminder");
        Calendar now = Calendar.getInstance();
        TimePicker picker = prompt.findViewById(R.id.pckReminderTime);
        // Choosing the current minute puts today's slot already in the past, which the comment
        // below relies on.
        picker.setHour(now.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(now.get(Calendar.MINUTE));
        prompt.findViewById(R.id.btnReminderOk).performClick();
        idle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The chosen minute has come already today, so the first reminder is tomorrow.
        now.add(Calendar.DAY_OF_MONTH, 1);
        // Seconds and milliseconds are zeroed because the alarm is set on the whole minute.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        assertEquals(now.getTimeInMillis(), alarm.triggerAtTime);
        assertTrue(prefs.getBoolean("dailyNotification", false));
        // -1 marks the prompt as done, so later starts do not show it.
        assertEquals(-1, prefs.getInt("reminderCount", 0));
        // The time is stored as hour:minute without zero padding, so 7:05 is stored as 7:5.
        assertEquals(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE), prefs.getString("notifyTime", null));
    }

    @Test
    public void theRatePromptOpensTheStorePageAndStops() {
        // reminderCount -1 keeps the reminder prompt away, so the rate prompt due at rateCount 0
        // can show in this start.
        prefs.edit().putInt("reminderCount", -1).putInt("rateCount", 0).putString("pref_name", "Ann").commit();
        ReadingChart activity = start();
        DialogFragment rate = (DialogFragment)activity.getSupportFragmentManager().findFragmentByTag("dialog_rate");
        ((AlertDialog)rate.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The store link is the market scheme followed by the package name from getPackageName.
        assertEquals("market://details?id=com.zendafen.biblechart", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(-1, prefs.getInt("rateCount", 0));
    }

    @Test
    public void theLaunchCountersCountDownAndStop() {
        // A first start on empty preferences leaves the counters at 4 and 14, and each start
        // counts them down towards 0.
        start();
        assertEquals(4, prefs.getInt("reminderCount", 0));
        assertEquals(14, prefs.getInt("rateCount", 0));

        // At 0 with the reminder already on, the reminder count stops at -1 without a prompt.
        prefs.edit().putInt("reminderCount", 0).putBoolean("dailyNotification", true).putInt("rateCount", 1).commit();
        FragmentManager fragments = start().getSupportFragmentManager();
        assertNull(fragments.findFragmentByTag("dialog_reminder"));
        assertEquals(-1, prefs.getInt("reminderCount", 0));
        // The rate count drops from 1 to 0 in the same start.
        assertEquals(0, prefs.getInt("rateCount", 0));

        // The reminder prompt keeps the rate prompt back in its start; the rate count stays at 0.
        prefs.edit().putInt("reminderCount", 0).putBoolean("dailyNotification", false).commit();
        fragments = start().getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("dialog_reminder") != null);
        assertNull(fragments.findFragmentByTag("dialog_rate"));
        // The default of 1 tells a stored 0 apart from a missing key.
        assertEquals(0, prefs.getInt("rateCount", 1));
    }

    @Test
    public void theAboutDialogShowsItsLinksAndTheOrderId() {
        prefs.edit().putString("pref_name", "Ann").commit();
        ReadingChart activity = start();
        // The order id is read from the activity's own private preferences, not the default ones.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString("orderId", "GPA.1234").commit();
        shadowOf(activity).clickMenuItem(R.id.about);
        idle();

        DialogFragment about = (DialogFragment)activity.getSupportFragmentManager().findFragmentByTag("dialog_about");
        // The title carries the app name and its version.
        assertEquals("Bible Reading Chart 2.7", shadowOf(about.getDialog()).getTitle().toString());
        View view = about.requireView();
        URLSpan[] links = ((TextView)view.findViewById(R.id.txtPrivacyLink)).getUrls();
        // The privacy text's first span must hold the policy link.
        assertEquals("http://www.devstudio.example/privacy_policy/Privacy_Policy_Bible_Reading_Chart.html", links[0].getURL());
        assertEquals(1, ((TextView)view.findViewById(R.id.txtAlacranLink)).getUrls().length);
        assertEquals("Order id: GPA.1234", ((TextView)view.findViewById(R.id.txtOrderId)).getText().toString());
        // The Okay button dismisses the dialog, so the fragment is no longer added.
        view.findViewById(R.id.btnOkay).performClick();
        idle();
        assertFalse(about.isAdded());
    }

    @Test
    public void thePurchaseButtonEndsInTheStoresRefusalAndTheAdsStay() {
        prefs.edit().putString("pref_name", "Ann").commit();
        ReadingChart activity = start();
        shadowOf(activity).clickMenuItem(R.id.purchase);
        idle();

        dialogView(activity, "dialog_purchase").findViewById(R.id.btnPurchaseOk).performClick();
        idle();
        // Under Robolectric the purchase does not go through, so the button ends with this toast
        // and the banner stays in place.
        assertEquals("Unable to make a purchase at this time, please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(((ViewGroup)activity.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void aPurchaseWhoseSignatureFailsLeavesTheAds() throws Exception {
        ReadingChart activity = start();
        // The purchase JSON names the ad-removal product, but its signature does not verify, so it
        // must be refused.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1234\",\"productIds\":[\"biblechart.ad.remove\"],"
                + "\"purchaseState\":1,\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl");
        // Calls the billing listener directly with an OK result, skipping the purchase flow.
        activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
        idle();

        assertTrue(((ViewGroup)activity.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView);
        // Nothing is saved as an order id when the signature check fails.
        assertNull(activity.getPreferences(Context.MODE_PRIVATE).getString("orderId", null));
    }

    /**
     * Throws if no fragment has the tag or it has no view yet, so call it only once the dialog is
     * shown.
     */
    private static View dialogView(ReadingChart activity, String tag) {
        return ((DialogFragment)activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }
}
