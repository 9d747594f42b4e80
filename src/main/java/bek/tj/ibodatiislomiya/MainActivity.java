/*
 * Main screen. On creation it updates the local database, loads every row of table tab into the
 * static items list and shows that list in a RecyclerView through ItemAdapter. It then sets up a
 * push topic subscription, a native ad and a banner. The navigation drawer offers rating, sharing,
 * the info screen and a bottom sheet that applies and saves a Dark, Light or System theme. Back
 * handling is layered: an open drawer is closed first; otherwise a non-empty saved title shows an
 * exit dialog; otherwise a loaded native ad is shown before leaving; otherwise the activity
 * leaves.
 */
package bek.tj.ibodatiislomiya;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yandex.mobile.ads.nativeads.NativeAd;

import helpers.AdsHelper;
import helpers.LaunchHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import util.ColorUtils;
import util.DatabaseHelper;
import util.Item;
import util.ThemeHelper;

public final class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Lets callers reach the static items list through an instance, as
     * MainActivity.companion.getItems().
     */
    public static final Companion companion = new Companion(null);
    /**
     * Reset to zero before the cursor loop, so after a successful load it equals the number of
     * rows read into items.
     */
    private static int itemCount;
    /**
     * Null until the first onCreate runs; each onCreate replaces it with a new list rather than
     * appending to the old one.
     */
    public static List<Item> items;
    private ItemAdapter adapter;
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    /**
     * Null until the native ad callback stores an ad; while it is null, onBackPressed skips the ad
     * branch.
     */
    private NativeAd nativeAd;
    private RecyclerView recyclerView;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<Item> getItems() {
            return MainActivity.getItems();
        }
    }

    public static final List getItems() {
        return items;
    }

    /**
     * Lets callbacks reach the framework back behaviour directly, without passing through the
     * dialog and ad logic of this class's onBackPressed override.
     */
    public static final void callSuperOnBackPressed(MainActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Clearing title first means later back presses no longer show the exit dialog. The target
     * depends on type: package opens the store page for app_url used as a package id, url opens
     * app_url directly, and any other value starts MainActivity again.
     */
    private static final void onExitConfirmed(MainActivity mainActivity, Dialog dialog, SharedPreferences sharedPreferences, View view) {
        Intent intent;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // Writes to the same app prefs that onBackPressed reads; apply() saves asynchronously.
        SharedPreferences.Editor edit = mainActivity.getSharedPreferences("app", MODE_PRIVATE).edit();
        edit.putString("title", "");
        edit.apply();
        dialog.dismiss();
        String string = sharedPreferences.getString("app_url", "");
        String string2 = sharedPreferences.getString("type", "");
        Intent intent2 = new Intent("android.intent.action.VIEW");
        intent2.setData(Uri.parse(string));
        if (Intrinsics.areEqual(string2, "package")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + string));
        } else if (Intrinsics.areEqual(string2, "url")) {
            intent = intent2;
        } else {
            // An empty or unknown type starts a new MainActivity instead of sending the user
            // elsewhere.
            intent = new Intent(mainActivity, MainActivity.class);
        }
        // With no app for the link the dialog is simply gone and the app stays open.
        try {
            mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
        }
    }

    /**
     * Cancel path: dismisses the dialog and goes straight to the framework back behaviour,
     * skipping the native ad. The title stays saved, so the dialog appears again on the next back
     * press.
     */
    private static final void onExitDismissed(Dialog dialog, MainActivity mainActivity, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        dialog.dismiss();
        mainActivity.superOnBackPressed();
    }

    /**
     * subscribed is written only when the task succeeded. Otherwise it stays false and the next
     * onCreate subscribes again.
     */
    private static final void onSubscribeComplete(SharedPreferences sharedPreferences, Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("subscribed", true);
            edit.apply();
        }
    }

    /**
     * Maps the tapped row to a theme name: llDarkMode gives Dark, llDayMode gives Light, and any
     * other id, such as llSystemMode, gives System. The theme is applied first and then saved
     * under ui_mode. MyApplication reads that saved value at start-up, and the bottom sheet uses
     * it to preselect a button.
     */
    private static final void onThemeOptionClicked(BottomSheetDialog bottomDialog, MainActivity mainActivity, View view) {
        String str;
        Intrinsics.checkNotNullParameter(bottomDialog, "$bottomDialog");
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        bottomDialog.dismiss();
        switch (view.getId()) {
            case R.id.llDarkMode:
                str = "Dark";
                break;
            case R.id.llDayMode:
                str = "Light";
                break;
            default:
                str = "System";
                break;
        }
        ThemeHelper.INSTANCE.applyTheme(str);
        SharedPreferences.Editor edit = mainActivity.getSharedPreferences("theme_prefs_key", MODE_PRIVATE).edit();
        edit.putString("ui_mode", str);
        edit.apply();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        String str;
        Intrinsics.checkNotNullParameter(menuItem, "item");
        int itemId = menuItem.getItemId();
        if (itemId == R.id.baho) {
            String packageName = getPackageName();
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException unused) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else if (itemId == R.id.infodastur) {
            startActivity(new Intent(this, InfoActivity.class));
        } else if (itemId == R.id.nav_dark_mode) {
            // The window background is made transparent, so only the sheet layout's own drawing is
            // visible.
            BottomSheetDialog bottomDialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
            bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (bottomDialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                Window window = bottomDialog.getWindow();
                Intrinsics.checkNotNull(window);
                window.setBackgroundDrawable(colorDrawable);
            }
            bottomDialog.setContentView(R.layout.bottom_sheet_dark_mode);
            SharedPreferences sharedPreferences = getSharedPreferences("theme_prefs_key", MODE_PRIVATE);
            String string = sharedPreferences.getString("ui_mode", "");
            // getString can return null if null was stored; it is normalised to empty so the final
            // else branch marks System.
            if (string == null) {
                str = "";
            } else {
                str = string;
            }
            // Exactly one radio button is checked and tinted to match the stored mode; an empty or
            // unknown value marks System.
            if (Intrinsics.areEqual(str, "Dark")) {
                MaterialRadioButton materialRadioButton = (MaterialRadioButton) bottomDialog.findViewById(R.id.rbtnDarkMode);
                if (materialRadioButton != null) {
                    materialRadioButton.setChecked(true);
                    materialRadioButton.setButtonTintList(ColorStateList.valueOf(ColorUtils.getThemeColor$default(this, R.attr.orange600, null, false, 6, null)));
                }
            } else if (Intrinsics.areEqual(str, "Light")) {
                MaterialRadioButton materialRadioButton = (MaterialRadioButton) bottomDialog.findViewById(R.id.rbtnLightMode);
                if (materialRadioButton != null) {
                    materialRadioButton.setChecked(true);
                    materialRadioButton.setButtonTintList(ColorStateList.valueOf(ColorUtils.getThemeColor$default(this, R.attr.orange600, null, false, 6, null)));
                }
            } else {
                MaterialRadioButton materialRadioButton = (MaterialRadioButton) bottomDialog.findViewById(R.id.rbtnSystemMode);
                if (materialRadioButton != null) {
                    materialRadioButton.setChecked(true);
                    materialRadioButton.setButtonTintList(ColorStateList.valueOf(ColorUtils.getThemeColor$default(this, R.attr.orange600, null, false, 6, null)));
                }
            }
            // One listener serves all three rows, and onThemeOptionClicked tells them apart by
            // view id.
            View.OnClickListener themeListener = view -> MainActivity.onThemeOptionClicked(bottomDialog, this, view);
            View findViewById = bottomDialog.findViewById(R.id.llSystemMode);
            if (findViewById != null) {
                findViewById.setOnClickListener(themeListener);
            }
            View findViewById2 = bottomDialog.findViewById(R.id.llDarkMode);
            if (findViewById2 != null) {
                findViewById2.setOnClickListener(themeListener);
            }
            View findViewById3 = bottomDialog.findViewById(R.id.llDayMode);
            if (findViewById3 != null) {
                findViewById3.setOnClickListener(themeListener);
            }
            bottomDialog.show();
        } else if (itemId == R.id.tavsiya) {
            // Shares the web store link as plain text through a chooser, so the user picks the
            // target app.
            Intent intent = new Intent("android.intent.action.SEND");
            String packageName = getPackageName();
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
            intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + packageName);
            startActivity(Intent.createChooser(intent, "Поделиться"));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returns true for every item id, including ids that match no branch, and the drawer is
        // closed in every case.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer consumes the back press, and nothing else happens.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("app", MODE_PRIVATE);
        String string = sharedPreferences.getString("title", "");
        Intrinsics.checkNotNull(string);
        // A non-empty title in app prefs turns on the exit dialog, whose three text views are
        // filled from title, message and bottom_title.
        if (string.length() > 0) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                Window window = dialog.getWindow();
                Intrinsics.checkNotNull(window);
                window.setBackgroundDrawable(colorDrawable);
            }
            dialog.setContentView(R.layout.exit_dialog);
            ((TextView) dialog.findViewById(R.id.tvAppNameExitDialog)).setText(sharedPreferences.getString("title", ""));
            ((TextView) dialog.findViewById(R.id.tvAppDescExitDialog)).setText(sharedPreferences.getString("message", ""));
            ((TextView) dialog.findViewById(R.id.bottom_title)).setText(sharedPreferences.getString("bottom_title", ""));
            // OK follows the saved link and does not finish this activity; Cancel dismisses the
            // dialog and leaves.
            View.OnClickListener confirmListener = view -> MainActivity.onExitConfirmed(this, dialog, sharedPreferences, view);
            ((ImageView) dialog.findViewById(R.id.btnOK)).setOnClickListener(confirmListener);
            View.OnClickListener dismissListener = view -> MainActivity.onExitDismissed(dialog, this, view);
            ((ImageView) dialog.findViewById(R.id.btnCancel)).setOnClickListener(dismissListener);
            dialog.show();
        } else if (this.nativeAd != null) {
            Log.d("TESTTEST", "yandexNativeAd != null");
            // Wraps the leave action as a no-argument function for AdsHelper. It calls the
            // framework back behaviour through callSuperOnBackPressed rather than this override,
            // so running it cannot re-enter the ad branch.
            final class ExitAdCallback extends Lambda implements Function0 {
                ExitAdCallback() {
                    super(0);
                }

                public final void performBack() {
                    MainActivity.callSuperOnBackPressed(MainActivity.this);
                }

                @Override
                public Object invoke() {
                    performBack();
                    return Unit.INSTANCE;
                }
            }
            AdsHelper.showNativeAd(this, this.nativeAd, new ExitAdCallback());
        } else {
            Log.d("TESTTEST", "else");
            // Reached when there is no saved title and no loaded ad, so the default back behaviour
            // runs.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(R.style.Theme_EnUzPhraseBook_NoActionBar);
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState matches the
        // icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        int navViewId = R.id.nav_view;
        ((NavigationView) findViewById(navViewId)).setNavigationItemSelectedListener(this);
        DatabaseHelper helper = new DatabaseHelper(this);
        this.databaseHelper = helper;
        Intrinsics.checkNotNull(helper);
        try {
            // Keeps the IOException handler valid when updateDatabase() declares no checked exception.
            if (false) {
                throw (IOException) null;
            }
            // updateDatabase is called before getWritableDatabase, so any change it makes is in
            // place when tab is queried.
            helper.updateDatabase();
            SQLiteOpenHelper sqLiteOpenHelper = this.databaseHelper;
            Intrinsics.checkNotNull(sqLiteOpenHelper);
            SQLiteDatabase writableDatabase = sqLiteOpenHelper.getWritableDatabase();
            this.database = writableDatabase;
            itemCount = 0;
            Intrinsics.checkNotNull(writableDatabase);
            // Reads every row of tab. Columns 1 and 2 become the Item's two strings, and column 0
            // is not used. An empty table puts the cursor after the last row at once, giving an
            // empty list and an itemCount of 0.
            Cursor rawQuery = writableDatabase.rawQuery("SELECT * FROM tab", null);
            rawQuery.moveToFirst();
            items = new ArrayList();
            while (!rawQuery.isAfterLast()) {
                List<Item> list = items;
                Intrinsics.checkNotNull(list);
                String string = rawQuery.getString(1);
                // A SQL NULL in column 1 or 2 fails these checks and throws out of onCreate.
                Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(1)");
                String string2 = rawQuery.getString(2);
                Intrinsics.checkNotNullExpressionValue(string2, "cursor.getString(2)");
                list.add(new Item(string, string2));
                // For a table with three rows, the loop adds three Items and leaves itemCount at
                // 3.
                itemCount++;
                rawQuery.moveToNext();
            }
            rawQuery.close();
            this.recyclerView = findViewById(R.id.recyclerView);
            // Tells RecyclerView that changes to its content do not change its own size.
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter gets the list object just stored in items, so it shows exactly what this
            // load produced.
            ItemAdapter itemAdapter = new ItemAdapter(items, this);
            this.adapter = itemAdapter;
            this.recyclerView.setAdapter(itemAdapter);
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            SharedPreferences sharedPreferences = getSharedPreferences("auth", MODE_PRIVATE);
            // The subscription is attempted only while the subscribed flag in auth prefs is unset.
            if (!sharedPreferences.getBoolean("subscribed", false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("salavotlar")
                        .addOnCompleteListener(task -> MainActivity.onSubscribeComplete(sharedPreferences, task));
            }
            String nativeAdId = getResources().getString(R.string.yandex_native_id);
            Intrinsics.checkNotNullExpressionValue(nativeAdId, "resources.getString(R.string.yandex_native_id)");
            // Receives the loaded ad from AdsHelper and stores it, which turns on the ad branch of
            // onBackPressed.
            final class NativeAdCallback extends Lambda implements Function1 {
                NativeAdCallback() {
                    super(1);
                }

                public final void onNativeAdLoaded(NativeAd nativeAd) {
                    Intrinsics.checkNotNullParameter(nativeAd, "it");
                    MainActivity.this.setNativeAd(nativeAd);
                }

                @Override
                public Object invoke(Object obj) {
                    onNativeAdLoaded((NativeAd) obj);
                    return Unit.INSTANCE;
                }
            }
            // If this callback has not run yet, a back press leaves without showing the ad.
            AdsHelper.loadNativeAd(this, nativeAdId, new NativeAdCallback());
            String bannerAdId = getResources().getString(R.string.yandex_ban_main_id);
            Intrinsics.checkNotNullExpressionValue(bannerAdId, "resources.getString(R.string.yandex_ban_main_id)");
            View findViewById = findViewById(R.id.frameLayout);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<FrameLayout>(R.id.frameLayout)");
            // The banner is placed into the frameLayout container.
            AdsHelper.loadBanner(this, bannerAdId, (ViewGroup) findViewById);
            LaunchHelper.init$default(this, null, null, 3, null);
        } catch (IOException unused) {
            // An IOException from the database work is rethrown as an Error, so onCreate cannot
            // complete.
            throw new Error("UnableToUpdateDatabase");
        } catch (SQLException e) {
            throw e;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // databaseHelper is null only if onCreate never reached its creation. Closing the helper
        // also closes the database it opened.
        if (this.databaseHelper != null) {
            this.databaseHelper.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // The settings action opens the same info screen as the drawer's infodastur item.
        if (menuItem.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, InfoActivity.class));
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Called from the native ad callback; passing null would turn the ad branch of onBackPressed
     * off again.
     */
    public final void setNativeAd(NativeAd nativeAd2) {
        this.nativeAd = nativeAd2;
    }

    /**
     * Gives callbacks a route to AppCompatActivity.onBackPressed that bypasses this class's
     * override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
