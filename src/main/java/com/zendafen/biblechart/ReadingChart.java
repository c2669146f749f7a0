/*
 * Shows a reading chart for the selected Testament as a table of books, each holding chapter
 * toggles. Checking or unchecking a toggle moves a progress bar by that chapter's verse count.
 * Chart state goes to the default preferences under a per-chart key when the activity stops or the
 * chart changes, and it is read back when the table is rebuilt. A billing client checks purchases
 * when setup finishes and again on every resume. A verified ad-removal purchase takes the banner
 * away; otherwise the banner is shown and the product details are fetched for the purchase dialog.
 * Preference counters decide whether the reminder or rate prompt appears at launch, and a static
 * visibility flag tells AlarmReceiver whether the activity is in the foreground.
 */
package com.zendafen.biblechart;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zendafen.biblechart.components.TextProgressBar;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import about.AboutDialogFragment;
import about.RateDialogFragment;
import about.ReminderDialog;
import about.SignatureVerifier;

import app.bible.BibleBook;
import app.bible.ChapterItem;
import app.bible.Testament;
import app.widgets.ChapterToggle;
import app.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the name dialog's listener, as the purchase dialog's source of billing client and
 * product details, and as the billing client's purchase-update listener.
 */
public class ReadingChart extends AppCompatActivity
	implements NameDialogFragment.NameListener, PurchaseDialogFragment.PurchaseProvider, PurchasesUpdatedListener
{
	//=====================================================
	// Static fields
	//=====================================================
	private static boolean visible;

	//=====================================================
	// Fields
	//=====================================================
	private int colorFinished;
	/**
	 * The progress and finished colours are read from the default preferences in onCreate and read
	 * again after returning from settings, with the same fallback values in both places.
	 */
	private int colorProgress;
	/**
	 * Holds every toggle in the current table in build order. buildChartTable replaces the list,
	 * and it is null until the first build.
	 */
	private List<ChapterToggle> chapterViews;
	/**
	 * Set by buildChartTable to the earliest unchecked toggle in table order, or null when all are
	 * checked. updateFirstUnchecked instead falls back to the last toggle.
	 */
	private ChapterToggle firstUnchecked;

	private Testament chart;
	private TextView titleView;
	/**
	 * Drives the purchase menu item. It becomes true when no valid purchase is found and false
	 * after removeAds.
	 */
	private boolean showAds;
	/**
	 * Null until onCreateOptionsMenu runs. Until then updatePurchaseMenuItem does nothing, and the
	 * menu applies showAds itself when it is created.
	 */
	private Menu optionsMenu;
	private FirebaseAnalytics analytics;
	private FrameLayout adContainer;
	private AdView adView;
	/**
	 * Returned to the purchase dialog by getSkuDetails. It stays null until a details query
	 * succeeds, and that query runs only when no valid purchase was found.
	 */
	private SkuDetails removeAdsDetails;
	private BillingClient billingClient;

	//=====================================================
	// Private methods
	//=====================================================
	private void selectChart(long chartId)
	{
		// Choosing the chart already shown does nothing. Otherwise the old chart is saved before
		// the field changes, because saveChart writes under the current chart's key.
		Testament newChart = Testament.fromCode(chartId);
		if(newChart == this.chart)
			return;
		saveChart();

		this.chart = newChart;
		if(titleView != null)
			titleView.setText(chart.getNameResId());
		// The rebuild reads the new chart's saved state, so its progress is restored.
		buildChartTable();
	}

	private void updatePurchaseMenuItem()
	{
		if(optionsMenu != null)
			optionsMenu.findItem(R.id.purchase).setVisible(showAds);
	}

	private void acknowledgePurchase(Purchase purchase)
	{
		// An already-acknowledged purchase is skipped. Otherwise the result arrives later in
		// onPurchaseAcknowledged, which only shows a toast on success.
		if(purchase.isAcknowledged())
			return;

		AcknowledgePurchaseParams params = AcknowledgePurchaseParams
			.newBuilder()
			.setPurchaseToken(purchase.getPurchaseToken())
			.build();

		billingClient.acknowledgePurchase(params, this::onPurchaseAcknowledged);
	}

	/**
	 * Returns true at the first purchased item that lists the ad-removal product. Pending
	 * purchases are skipped, and an empty list returns false. A failed signature check ends the
	 * scan with false at once. Every verified purchase is acknowledged, even one without the
	 * ad-removal product.
	 */
	private boolean processPurchases(List<Purchase> purchases, SharedPreferences.Editor editor)
	{
		for(Purchase purchase : purchases)
		{
			if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
				continue;
			if(!SignatureVerifier.verify(purchase.getOriginalJson(), purchase.getSignature()))
				return false;
			acknowledgePurchase(purchase);
			for(String sku : purchase.getSkus())
			{
				if("biblechart.ad.remove".equalsIgnoreCase(sku))
				{
					removeAds();
					// Callers pass an editor from getPreferences(MODE_PRIVATE), so the order id
					// lives in activity-private preferences, not the default ones.
					editor.putString("orderId", purchase.getOrderId());
					editor.apply();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * markHidden and markVisible are called from onPause and onResume. AlarmReceiver reads the
	 * flag from another component, which is why it is static.
	 */
	public static void markHidden()
	{
		visible = false;
	}

	public static void markVisible()
	{
		visible = true;
	}

	private void removeAds()
	{
		// Setting adView to null after destroying it lets a later setAdsShown call build a fresh
		// banner.
		if(adContainer != null && adView != null)
		{
			adContainer.removeAllViews();
			adView.destroy();
			adView.setVisibility(View.GONE);
			adView = null;
		}
		showAds = false;
		updatePurchaseMenuItem();
	}

	private void setAdsShown(boolean show)
	{
		// Creation is posted to the container so that it runs after layout, which gives getAdSize
		// a measured container width.
		if(adView == null)
		{
			adContainer.post(this::createAdView);
		}
		showAds = show;
		updatePurchaseMenuItem();
	}

	/**
	 * Rescans all toggles and also reapplies colorFinished to each one. When every chapter is
	 * checked it falls back to the last toggle; for example, with three toggles all checked it
	 * picks the third.
	 */
	private void updateFirstUnchecked()
	{
		firstUnchecked = null;
		for(ChapterToggle chapterView : chapterViews)
		{
			if(firstUnchecked == null && !chapterView.isChecked())
				firstUnchecked = chapterView;
			chapterView.setColorFinished(colorFinished);
		}
		if(firstUnchecked == null && chapterViews != null && !chapterViews.isEmpty())
			firstUnchecked = chapterViews.get(chapterViews.size() - 1);
	}

	private AdSize getAdSize()
	{
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		// Width in dp is pixels divided by density. For example, 1080 px at density 2.625 gives
		// 411 dp. An unmeasured container reports 0, so the full screen width is used instead.
		float adWidthPixels = adContainer.getWidth();
		if(adWidthPixels == 0)
			adWidthPixels = outMetrics.widthPixels;

		int adWidth = (int)(adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	public static boolean isVisible()
	{
		return ReadingChart.visible;
	}

	private boolean hasDialog(FragmentManager fragments)
	{
		// Checks the four prompt tags so that a new prompt is not opened on top of another. The
		// purchase dialog's tag is not among them.
		return fragments.findFragmentByTag("dialog_reminder") != null ||
		       fragments.findFragmentByTag("dialog_about") != null ||
		       fragments.findFragmentByTag("dialog_rate") != null || fragments.findFragmentByTag("dialog_name") != null;
	}

	private void onPurchaseAcknowledged(BillingResult billingResult)
	{
		if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
		{
			// Purchase acknowledged
			Toast.makeText(getApplicationContext(), "Purchase has been applied.", Toast.LENGTH_SHORT)
			     .show();
		}
	}

	private static void updateProgress(TextProgressBar progressBar, ChapterToggle chapterView, boolean isChecked)
	{
		// A checked chapter adds its verse count and an unchecked one subtracts it; for example,
		// unchecking a 31-verse chapter calls addVerses(-31).
		int points = chapterView.getVerseCount();
		if(!isChecked)
			points *= -1;
		progressBar.addVerses(points);
	}

	//=====================================================
	// Events
	//=====================================================
	private boolean onChapterLongClick(View view)
	{
		// The cast holds because this listener is only attached to ChapterToggle views in
		// buildChartTable. Returning true consumes the long click.
		openScripture((ChapterToggle)view);
		return true;
	}

	private void onTitleClick(View source)
	{
		showChartDialog();
	}

	private void onDropDownClick(View source)
	{
		showChartDialog();
	}

	private void onSkuDetailsQueried(BillingResult result, List<SkuDetails> skuList)
	{
		if(result.getResponseCode() == BillingClient.BillingResponseCode.OK)
		{
			if(skuList == null)
				return;
			for(SkuDetails sku : skuList)
			{
				// Keeps the first details entry that matches the ad-removal product. On a failed
				// query or no match, the field is left unchanged.
				if("biblechart.ad.remove".equalsIgnoreCase(sku.getSku()))
				{
					removeAdsDetails = sku;
					break;
				}
			}
		}
	}

	private void onPurchasesQueried(SkuDetailsParams.Builder params,
	                                BillingResult result,
	                                List<Purchase> purchases)
	{
		// A failed query leaves the ad state as it was.
		if(result.getResponseCode() != BillingClient.BillingResponseCode.OK)
			return;

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// When a valid ad-removal purchase is found, processPurchases has already removed the ads.
		// Otherwise ads are shown, the stored order id is cleared, and the product details are
		// fetched so the purchase dialog can offer the item.
		if(!processPurchases(purchases, editor))
		{
			setAdsShown(true);
			// no purchases active
			editor.putString("orderId", null);
			editor.apply();
			billingClient.querySkuDetailsAsync(params.build(), this::onSkuDetailsQueried);
		}
	}

	private void scrollToFirstUnchecked(ScrollView scrollView)
	{
		// Adds the top offset of each view from the toggle upward, stopping at the view whose
		// parent is the scroll view; for example, offsets 12, 40 and 900 give 952. A null
		// firstUnchecked scrolls to 0.
		int currentScroll = 0;
		View layout = firstUnchecked;
		while(layout != null && layout.getParent() != scrollView)
		{
			currentScroll += layout.getTop();
			layout = (View)layout.getParent();
		}
		scrollView.smoothScrollTo(0, currentScroll);
	}

	private void onChartSelected(DialogInterface dialog, int item)
	{
		// Dialog positions start at 0 and chart codes start at 1, matching the preselection of
		// code - 1 in showChartDialog; position 0 selects code 1.
		selectChart(item + 1);
		dialog.dismiss();
	}

	//=====================================================
	// Private methods
	//=====================================================

	private void createAdView()
	{
		adView = new AdView(this);
		adContainer.removeAllViews();
		adContainer.addView(adView);
		adView.setAdUnitId(getString(R.string.ad_unit_id));
		// getAdSize reads the container's width, so the size is set only after the view has been
		// attached and the posted call has run past layout.
		adView.setAdSize(getAdSize());
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
	}

	private void buildChartTable()
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// init progress bar
		TextProgressBar progressBar = findViewById(R.id.progress);
		// The bar's maximum is the chart's total points. The saved string for this chart is
		// decoded into a completed count, and with no saved state progress starts at 0.
		progressBar.setMax(chart.getTotalPoints());
		progressBar.setColor(colorProgress);

		String savedState = prefs.getString(chart.getStateKey(), null);
		int completed = (savedState != null ? Testament.decodeState(chart, savedState) : 0);
		progressBar.setVerses(completed);

		chapterViews = new ArrayList<>();
		// A single listener pair is shared by every toggle in the table.
		ChapterToggle.CheckedChangeListener checkListener = (buttonView, isChecked) -> updateProgress(progressBar, buttonView, isChecked);
		View.OnLongClickListener longListener = (view) -> onChapterLongClick(view);

		Resources resources = getResources();
		// Boolean.parseBoolean treats anything other than "true" (in any case) as false, which
		// turns off the long-click links.
		boolean allowHyperlink = Boolean.parseBoolean(resources.getString(R.string.allow_hyperlink));
		// Converts dp to pixels; for example, 13 dp at density 2 gives 26 px.
		int bookGap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.0f, resources.getDisplayMetrics());
		int tableGap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, resources.getDisplayMetrics());

		TextView nameView;
		TableRow row;
		ViewGroup itemContainer;

		TableLayout tbl = findViewById(R.id.viewTable);
		// The table is cleared because it is rebuilt on every chart switch.
		tbl.removeAllViews();

		firstUnchecked = null;
		boolean first = true;
		for(BibleBook book : BibleBook.booksIn(chart))
		{
			// Separators go only between books, never before the first one.
			if(first)
				first = false;
			else
			{
				View separator = new View(this);
				separator.setBackgroundColor(Color.LTGRAY);
				tbl.addView(separator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tableGap));
			}

			// add book name view
			nameView = new TextView(this);
			nameView.setTypeface(null, Typeface.BOLD);
			nameView.setText(book.getNameResId());
			row = new TableRow(this);
			nameView.setPadding(nameView.getPaddingLeft() + bookGap, nameView.getPaddingTop() + bookGap,
					nameView.getPaddingRight(), nameView.getPaddingBottom());
			row.addView(nameView);

			itemContainer = new FlowLayout(this);
			// The weight of 2 gives the chapter container the spare width of the row next to the
			// book name.
			TableRow.LayoutParams itemContainerParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);
			itemContainer.setLayoutParams(itemContainerParams);
			row.addView(itemContainer);

			// add each chapter
			for(ChapterItem item : Testament.getChapters(chart, book))
			{
				ChapterToggle chapterView = new ChapterToggle(this);
				chapterView.setColorFinished(colorFinished);
				chapterView.setChapter(item);

				chapterView.setOnCheckedChangeListener(checkListener);
				if(allowHyperlink)
				{
					chapterView.setLongClickable(true);
					chapterView.setOnLongClickListener(longListener);
				}

				itemContainer.addView(chapterView);
				chapterViews.add(chapterView);
				// Records the first unchecked chapter in table order. If all are checked it stays
				// null, and no scroll happens.
				if(!item.isChecked() && firstUnchecked == null)
					firstUnchecked = chapterView;
			}
			tbl.addView(row);
		}
		scrollToCurrentChapter();

		// Logs an analytics event naming the chart each time a table is built.
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "book");
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, chart.name());
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	private void openScripture(ChapterToggle chapterView)
	{
		// A null toggle comes from updateFirstUnchecked when the table has no toggles.
		if(chapterView == null)
			return;

		ChapterItem chapter = chapterView.getChapter();
		// The chapter URL is opened as a URI. resolveActivity avoids starting an intent that
		// nothing can handle.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(chapter.getUrl(this)));
		if(intent.resolveActivity(getPackageManager()) != null)
		{
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "external_link");
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, chart.name());
			analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

			startActivity(intent);
		}
		else
		{
			Toast.makeText(this, R.string.error_open_scriptures, Toast.LENGTH_LONG)
			     .show();
		}
	}

	private void queryPurchases()
	{
		// The product-details request is prepared here but used only by onPurchasesQueried, and
		// only when no valid purchase is found.
		List<String> skuList = new ArrayList<>();
		skuList.add("biblechart.ad.remove");
		final SkuDetailsParams.Builder queryParams = SkuDetailsParams
			.newBuilder()
			.setSkusList(skuList)
			.setType(BillingClient.SkuType.INAPP);
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> onPurchasesQueried(queryParams, result, purchases));
	}

	private void saveChart()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		// current_chart picks the chart at the next onCreate. Because the state is stored per
		// chart key, each Testament keeps its own progress.
		edit.putInt("current_chart", chart.getCode());
		edit.putString(chart.getStateKey(), Testament.encodeState(chart));
		edit.apply();
	}

	private void scrollToCurrentChapter()
	{
		// Null after a build in which every chapter is checked, so the view keeps its scroll
		// position.
		if(firstUnchecked != null)
		{
			// scroll to unchecked item - wait for layout, then run
			final ScrollView scrollView = findViewById(R.id.viewScroll);
			scrollView.post(() -> scrollToFirstUnchecked(scrollView));
		}
	}

	private void showChartDialog()
	{
		// The order of book_list must follow the chart codes: entry i corresponds to code i + 1.
		String[] bookNames = getResources().getStringArray(R.array.book_list);
		Dialog dialog = new AlertDialog.Builder(this).setTitle(R.string.select_chart)
		                                             .setSingleChoiceItems(bookNames, chart.getCode() - 1, this::onChartSelected)
		                                             .create();

		if(dialog.getWindow() != null)
			dialog.getWindow()
			      .setWindowAnimations(android.R.style.Animation_Dialog);
		dialog.show();
	}

	private void setProgressText(String name)
	{
		TextProgressBar progressBar = findViewById(R.id.progress);
		// Both null and an empty name clear the bar text. Any other name fills the progress format
		// string.
		if(TextUtils.isEmpty(name))
			progressBar.setText(null);
		else
		{
			Resources resources = getResources();
			progressBar.setText(String.format(resources.getString(R.string.progress), name));
		}
	}

	//=====================================================
	// Overrides
	//=====================================================
	@Override
	public SkuDetails getSkuDetails()
	{
		// Null until the details query succeeds.
		return removeAdsDetails;
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases)
	{
		// Purchases go through activity-private preferences, and a success is shown by removeAds.
		// An OK result with a null list falls through to the generic error toast.
		if(result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
		{
			// items were purchased
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			processPurchases(purchases, editor);
		}
		else if(result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
		{
			// purchase canceled
			Toast.makeText(this, "Purchase cancelled.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// other error
			Toast.makeText(this, "Unable to make a purchase at this time, please try again later.", Toast.LENGTH_SHORT)
			     .show();
		}
	}

	@Override
	public void onNameSet(NameDialogFragment dialog)
	{
		String name = dialog.getName();
		setProgressText(name);
	}

	@Override
	public BillingClient getBillingClient()
	{
		return billingClient;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// returning from the settings screen
		if(requestCode == 6709)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String userName = prefs.getString("pref_name", null);
			setProgressText(userName);

			// The fallback colours match those in onCreate. A toggle is recoloured only when the
			// stored value differs from the current one.
			int fin = prefs.getInt("colorFinished", 0xFF1F3AAF);
			if(colorFinished != fin)
			{
				colorFinished = fin;
				for(ChapterToggle chapterView : chapterViews)
					chapterView.setColorFinished(colorFinished);
			}

			int prog = prefs.getInt("colorProgress", 0xFF048F00);
			if(colorProgress != prog)
			{
				colorProgress = prog;
				TextProgressBar progressBar = findViewById(R.id.progress);
				progressBar.setColor(colorProgress);
			}

			// Rescanning here also reapplies colorFinished to every toggle.
			updateFirstUnchecked();

			if(prefs.getBoolean("dailyNotification", false))
			{
				ReminderDialog.scheduleReminder(getApplicationContext(), prefs.getString("notifyTime", "8:0"));
			}
			else
			{
				// cancel the daily reminder alarm
				Intent notifyIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
				// AlarmManager cancels any alarm whose PendingIntent matches this one, meaning the
				// same target intent and request code.
				PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(
						getApplicationContext(), 12345, notifyIntent,
						PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				AlarmManager alarmManager = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(notifyPendingIntent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reading_chart);

		analytics = FirebaseAnalytics.getInstance(this);

		// initialize Google Mobile Ads SDK
		MobileAds.initialize(getApplicationContext());

		// Notification channels exist only from Android 8.0 onward. AlarmReceiver posts on
		// "reminder", so the channel has to exist, and creating it again on a later launch only
		// updates its name and description.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			CharSequence name = getString(R.string.notification_name);
			String description = getString(R.string.notification_description);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel("reminder", name, importance);
			channel.setDescription(description);
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}

		// toolbar
		setSupportActionBar(findViewById(R.id.toolbar));
		ActionBar ab = getSupportActionBar();
		if(ab != null)
			ab.setDisplayShowTitleEnabled(false);

		titleView = findViewById(R.id.txtTitle);
		titleView.setOnClickListener(this::onTitleClick);

		// hook down arrow to title
		ImageView imgDown = findViewById(R.id.imgDropDown);
		imgDown.setOnClickListener(this::onDropDownClick);

		adContainer = findViewById(R.id.adViewContainer);

		// restore any stored values
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		colorProgress = prefs.getInt("colorProgress", 0xFF048F00);
		colorFinished = prefs.getInt("colorFinished", 0xFF1F3AAF);
		// The New Testament is used when no chart has been saved.
		chart = Testament.fromCode(prefs.getInt("current_chart", Testament.NEW_TESTAMENT.getCode()));
		if(titleView != null)
			titleView.setText(chart.getNameResId());

		// listen for purchases
		billingClient = BillingClient.newBuilder(this)
		                .setListener(this)
		                .enablePendingPurchases()
		                .build();
		// The connection is asynchronous, so purchases are queried only after setup reports OK.
		billingClient.startConnection(new BillingClientStateListener()
		{
			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
					queryPurchases();
			}

			@Override
			public void onBillingServiceDisconnected()
			{
			}
		});

		// Stays true unless the reminder prompt is shown, which keeps the rate prompt off that
		// same launch.
		boolean noDialog = true;
		// Counts down from 5, once per launch. At 0, with daily notifications off, the reminder
		// prompt appears on each launch and the count stays at 0. At 0 with notifications on, the
		// count moves to -1, after which neither branch runs again.
		int cnt = prefs.getInt("reminderCount", 5);
		if(cnt == 0 && !prefs.getBoolean("dailyNotification", false))
		{
			FragmentManager fragments = getSupportFragmentManager();
			if(!hasDialog(fragments))
			{
				// show dialog
				noDialog = false;
				ReminderDialog reminders = new ReminderDialog();
				reminders.show(fragments, "dialog_reminder");
			}
		}
		else if(cnt >= 0)
		{
			cnt--;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("reminderCount", cnt);
			editor.apply();
		}

		// Counts down from 15 to 0 and stops there. From then on the rate prompt appears on any
		// launch where no other prompt is showing, and a negative value is left alone.
		cnt = prefs.getInt("rateCount", 15);
		if(cnt == 0 && noDialog)
		{
			FragmentManager fragments = getSupportFragmentManager();
			if(!hasDialog(fragments))
			{
				RateDialogFragment rate = new RateDialogFragment();
				rate.show(fragments, "dialog_rate");
			}
		}
		else if(cnt > 0)
		{
			SharedPreferences.Editor editor = prefs.edit();
			cnt--;
			editor.putInt("rateCount", cnt);
			editor.apply();
		}

		// The table is built last, after the chart and colours have been loaded.
		buildChartTable();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		// hide purchase button if no ads shown
		menu.findItem(R.id.purchase).setVisible(showAds);

		// hide hyperlink if not allowed
		boolean allowHyperlink = Boolean.parseBoolean(getResources().getString(R.string.allow_hyperlink));
		menu.findItem(R.id.readScriptures).setVisible(allowHyperlink);

		optionsMenu = menu;
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// The banner is destroyed and the billing connection is closed before the activity goes
		// away.
		if(adView != null)
		{
			adView.removeAllViews();
			adView.destroy();
			LinearLayout content = findViewById(R.id.contentView);
			if(content != null)
				content.removeView(adView);
		}
		if(billingClient != null)
			billingClient.endConnection();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.newChart:
			{
				// confirm reset of all items
				Dialog dialog = new AlertDialog.Builder(this).setTitle(R.string.verify_reset_chart)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(which == DialogInterface.BUTTON_POSITIVE)
							{
								// Clears every toggle, then scrolls back to the top of the table.
								for(ChapterToggle chapterView : chapterViews)
									chapterView.setCheckedInternal(false, true);
								ScrollView scrollView = findViewById(R.id.viewScroll);
								scrollView.smoothScrollTo(0, 0);
							}
						}
					}).setNegativeButton(android.R.string.no, null)
					.create();
				if(dialog.getWindow() != null)
					dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
				dialog.show();
				return true;
			}
			case R.id.readScriptures:
				// Checks may have changed since the build, so firstUnchecked is refreshed before
				// use, falling back to the last chapter when all are read.
				updateFirstUnchecked();
				openScripture(firstUnchecked);
				return true;
			case R.id.preferences:
				Intent preferencesIntent = new Intent(this, SettingsActivity.class);
				startActivityForResult(preferencesIntent, 6709);
				return true;
			case R.id.about:
				// The tag check stops repeated taps from stacking duplicate dialogs.
				if(getSupportFragmentManager().findFragmentByTag("dialog_about") == null)
				{
					AboutDialogFragment about = new AboutDialogFragment();
					about.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialog);
					about.show(getSupportFragmentManager(), "dialog_about");
				}
				return true;
			case R.id.purchase:
			{
				if(getSupportFragmentManager().findFragmentByTag("dialog_purchase") == null)
				{
					PurchaseDialogFragment dialog = new PurchaseDialogFragment();
					dialog.show(getSupportFragmentManager(), "dialog_purchase");
				}
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Marking the activity hidden lets reminders that fire in the background post
		// notifications.
		if(adView != null)
			adView.pause();
		markHidden();
	}

	@Override
	protected void onResume()
	{
		// Purchases are queried on every resume, so a purchase made or refunded elsewhere updates
		// the ad state.
		queryPurchases();
		super.onResume();
		if(adView != null)
			adView.resume();
		markVisible();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String name = prefs.getString("pref_name", null);
		// Only a missing name opens the name prompt. An empty saved name counts as set and clears
		// the bar text.
		if(name == null)
		{
			FragmentManager fs = getSupportFragmentManager();
			if(!hasDialog(fs))
			{
				// prompt for name
				NameDialogFragment dialog = new NameDialogFragment();
				dialog.show(fs, "dialog_name");
			}
		}
		else
			setProgressText(name);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Saving on stop means progress survives even when the process is later killed.
		saveChart();
	}
}
