/*
 * Static helpers for UI and app code: unit conversion, device-lock and network checks, input
 * validation, card-number and date formatting, reading assets and files, and bolding part of a
 * text. The methods do not depend on each other. The only shared state is a lazily created Gson
 * instance, which getPredefinedCards reuses to parse a card list stored in the app's external
 * files directory.
 */
package com.garvavel.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.garvavel.R;
import com.garvavel.models.CardInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Utils {

    private static Gson gson;

    private Utils() {
    }

    /**
     * Scales by the screen density and truncates. For example, 10 dp at density 2.75 gives 27.5,
     * returned as 27.
     */
    public static int dp2px(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Uses isDeviceSecure from API 23 on and isKeyguardSecure on older releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? keyguardManager.isDeviceSecure()
                : keyguardManager.isKeyguardSecure();
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPasswordValid(String password) {
        // Both length bounds are inclusive; a null or empty password fails before its length is
        // read.
        return !TextUtils.isEmpty(password) && password.length() >= Constants.PASSWORD_LENGTH_MIN && password.length() <= Constants.PASSWORD_LENGTH_MAX;
    }

    public static void hideKeyboard(View v) {
        if (v == null) return;

        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when an active network reports connected, except that a missing
     * ConnectivityManager also gives true.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (null != connMgr) {
            final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        // no connectivity service: assume a network is available
        return true;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null if there
     * is none or the interfaces cannot be listed.
     */
    public static String getLocalIp4Address() {
        try {
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = interfaces.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Sixteen digits become four groups of four, for example 1234567890123456 gives "1234 5678
     * 9012 3456". Fifteen digits become groups of 4, 6 and 5, for example 123456789012345 gives
     * "1234 567890 12345". Any other length is returned unchanged.
     */
    public static String formatCardNumber(String number) {
        int len = number.length();
        if (len == 16) {
            return formatSixteenString(number);
        } else if (len == 15) {
            return formatFifteenString(number);
        }
        return number;
    }

    private static String formatFifteenString(String s) {
        StringBuilder ss = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            if ((i == 4) || (i == 10))
                ss.append(' ');

            ss.append(s.charAt(i));
        }
        return ss.toString();
    }

    private static String formatSixteenString(String s) {
        StringBuilder ss = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (i != 0 && i % 4 == 0)
                ss.append(' ');

            ss.append(s.charAt(i));
        }
        return ss.toString();
    }

    /**
     * Compares year and day-of-year with the current time and with one day earlier, so a time from
     * last evening reads like "Yesterday 09:15PM". Older times get weekday, time and full date.
     * Formats use the default locale.
     */
    public static String formatToYesterdayOrToday(long timeMillis) {
        Date date = new Date(timeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        DateFormat timeFormatter = new SimpleDateFormat("hh:mma", Locale.getDefault());
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + timeFormatter.format(date);
        } else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + timeFormatter.format(date);
        } else {
            DateFormat formatter = new SimpleDateFormat("EEE hh:mma MMM d, yyyy", Locale.getDefault());
            return formatter.format(date);
        }
    }

    /**
     * Each field is read in its own calendar's time zone, so calendars set to different zones may
     * compare unequal for the same instant.
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean sameMonth = calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        boolean sameDay = calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);

        return sameYear && sameMonth && sameDay;
    }

    /**
     * Joins the lines of the asset with '\n', so any trailing newline is dropped. If the asset is
     * missing or reading fails, the exception is printed and whatever json holds at that point is
     * returned.
     */
    public static String readFileFromAssets(Context context, String filePath) {
        String json = "";
        try {
            try (InputStream is = context.getAssets().open(filePath)) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                    json = br.readLine();

                    StringBuilder jsonData = new StringBuilder(json);
                    String temp = "";
                    while ((temp = br.readLine()) != null) {
                        jsonData.append('\n').append(temp);
                    }
                    json = jsonData.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Size in pixels of the default display, taken from the activity's window manager.
     */
    public static int getDisplayWidth(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static void setDrawableFromResource(Context context, ImageView imageView, int resId) {
        imageView.setBackground(ContextCompat.getDrawable(context, resId));
    }

    /**
     * Expects the color resource to read as "#AARRGGBB" and drops the '#' and the two alpha
     * digits. For example, "#FF112233" becomes "#112233".
     */
    public static String formatColorToWeb(Context context, int colorResource) {
        String color = context.getString(colorResource + 0);
        return "#" + color.substring(3);
    }

    public static void setRotateAnimation(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        view.startAnimation(animation);
    }

    public static void stopAnimation(View view) {
        view.clearAnimation();
    }

    /**
     * Bolds only the first case-insensitive match of textToBold, and returns the text unstyled
     * when the target is blank or not found. For example, text "Card Number" with "number" bolds
     * indexes 5 to 11.
     */
    public static SpannableStringBuilder makeSectionOfTextBold(final String text /* text to manipulate */, final String textToBold) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (textToBold.length() > 0 && !textToBold.trim().equals("")) {
            //for counting start/end indexes
            String testText = text.toLowerCase(Locale.US);
            String testTextToBold = textToBold.toLowerCase(Locale.US);
            int startingIndex = testText.indexOf(testTextToBold);
            int endingIndex = startingIndex + testTextToBold.length();
            //for counting start/end indexes

            if (startingIndex < 0 || endingIndex < 0) {
                return builder.append(text);
            } else {
                builder.append(text);
                builder.setSpan(new StyleSpan(Typeface.BOLD), startingIndex, endingIndex, 0);
            }
        } else {
            return builder.append(text);
        }
        return builder;
    }

    /**
     * Returns null when the external directory or cards.json is missing, when the array is null or
     * empty, or when any read or parse step throws. Otherwise it maps each alias to its card in
     * file order; a repeated alias keeps the later card at the first one's position.
     */
    @Nullable
    public static Map<String, CardInfo> getPredefinedCards(Context context) {
        try {
            // Created on first use and kept for later calls.
            if (gson == null)
                gson = new Gson();

            File externalDir = context.getExternalFilesDir(null);
            if (externalDir != null) {
                File cardsListFile = new File(externalDir.getPath(), "cards.json");
                if (!cardsListFile.exists())
                    return null;

                CardInfo[] cards;
                try (BufferedReader br = new BufferedReader(new FileReader(cardsListFile))) {
                    cards = gson.fromJson(br, CardInfo[].class);
                }
                if (cards != null && cards.length != 0) {
                    Map<String, CardInfo> cardInfoMap = new LinkedHashMap<>(cards.length);
                    for (CardInfo card : cards) {
                        cardInfoMap.put(card.getAlias(), card);
                    }
                    return cardInfoMap;
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
