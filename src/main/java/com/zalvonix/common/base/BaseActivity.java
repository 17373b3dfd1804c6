/*
 * Common base for the app's screens. onCreate adds each activity to a shared stack, creates a
 * loading dialog, reads incoming extras into paras and registers the shared key receiver, which
 * onDestroy unregisters. onResume reopens the gesture password screen when a gesture account
 * exists for the stored login id and the receiver's flag is set. onActivityResult passes result
 * code 2 back up through activities started for a result. The goNext and invokeActivity overloads
 * build their intents through initParas, which turns a single value, list, bundle or map into
 * extras.
 */
package com.zalvonix.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.activity.GesturesPasswordActivity;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.DialogUtil;
import com.zalvonix.common.utils.KeyBroadCastReceiver;
import com.zalvonix.common.utils.SharePreStore;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.db.AccountStore;
import com.zalvonix.module.main.UpdateChecker;
import com.zalvonix.stack.ActivityStack;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * <Br>功能描述：基类
 */
public abstract  class BaseActivity extends Activity implements UpdateChecker.UpdateView {
    /**
     * Set to 0 or 1 only when the user taps a button in alertMsg. show() does not wait for that
     * tap, so the field still holds the old value right after alertMsg returns.
     */
    protected int ALERT_RESULT = 0;
    /**
     * Created in onCreate from the common loading layout and replaced by initProgress;
     * dismissProgress and onDestroy act on it only while it is showing.
     */
    public Dialog progressDialog = null;
    protected Intent intent = null;
    public Context context = null;
    /**
     * Extras of the starting intent, or an empty Bundle when there are none, so subclasses can
     * read it without a null check.
     */
    public Bundle paras = null;
    public int timeMillis = 200;
    protected String appVer = "";
    protected String sdkVer = "";
    protected String username = "";

    public TextView progressInfo;
    /**
     * Same "userConfig" preferences that SplashActivity reads; onResume takes the login id from
     * here.
     */
    private SharedPreferences sp;
    
    /**
     * The one shared receiver instance; each activity registers it in onCreate and unregisters it
     * in onDestroy.
     */
    protected KeyBroadCastReceiver receiver;
    
    
    
    /**
     * 根据传入的内容，渲染图片从程序中
     */
    protected Html.ImageGetter imageGetterFromLocal = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The source string must be a drawable resource id written in decimal; anything else
            // makes parseInt throw NumberFormatException. Bounds are set to the intrinsic size so
            // the image keeps its natural size in the text.
            int id = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * 根据传入的内容，渲染图片从网络
     */
    protected Html.ImageGetter imageGetterFromURL = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // Reads the whole image on the calling thread. Any failure, including a malformed URL
            // or an I/O error, returns null.
            try (InputStream is = new URL(source).openStream()) {
                drawable = Drawable.createFromStream(is, "");
            } catch (Exception e) {
                return drawable;
            }
            // 内容不是图片时为null
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    };

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String string(Object value) {
        return StringUtils.string(value);
    }

    public static int toInteger(Object value) {
        return StringUtils.toInteger(value);
    }

    public void alertMsg(String msgValue, String positiveButton, String negativeButton) {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setMessage(msgValue)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BaseActivity.this.ALERT_RESULT = 0;
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BaseActivity.this.ALERT_RESULT = 1;
                    }
                }).show();
    }

    public Dialog alertProgressDialog(String msg,int view) {
        // The msg argument is not used; the dialog's look comes from the given layout, and context
        // must already have been set by onCreate.
        return DialogUtil.createLoadingDialog(context, view);
    }

    public ProgressDialog alertProgressDialog(int resId) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(getString(resId));
        // These ProgressDialog variants cannot be cancelled by the user, so the caller has to
        // dismiss them.
        dialog.setCancelable(false);
        return dialog;
    }

    public ProgressDialog alertProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void alertToast(int resId) {
    	Toast toast=Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.show();
    }

    @Override
    @SuppressLint("ShowToast")
	public void alertToast(String message) {
        Toast toast=Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.show();
    }

    @Override
    public void dismissProgress() {
        // Does nothing when no dialog exists or it is already hidden, so it can be called
        // repeatedly.
        if (progressDialog == null || !progressDialog.isShowing())
            return;
        progressDialog.dismiss();
    }

    public void goNext(Class<?> gotoClass) {
        goNext(gotoClass, null, null, false);
        return;
    }

    public void goNext(Class<?> gotoClass, Object paras, boolean destroyCurrent) {
        goNext(gotoClass, null, paras, destroyCurrent);
    }

    public void goNext(Class<?> gotoClass, String paraName, Object paras, boolean destroyCurrent) {
        // The other goNext overloads end here. A null paraName makes initParas use the key
        // "paras", and destroyCurrent finishes this screen after the next one is started.
        Intent intent = new Intent(context, gotoClass);
        if (paras != null) {
            initParas(intent, paraName, paras);
        }
        startActivity(intent);
        if (destroyCurrent)
            finish();
        return;
    }

    public void goNext(Class<?> gotoClass, boolean destroyCurrent) {
        goNext(gotoClass, null, null, destroyCurrent);
        return;
    }

    public void hiddenKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View focused = getCurrentFocus();
        if (focused == null) {
            return;
        }
        im.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void initParas(Intent intent, String paraName, Object paras) {
        if (paras != null) {
            // Example: goNext(X, 5, false) puts the int 5 under "paras". A Bundle is merged as it
            // stands and ignores the name, and a type not listed below adds nothing.
            String extraName = paraName == null ? "paras" : paraName;
            if ((paras instanceof Integer)) {
                intent.putExtra(extraName, (Integer)paras);
            } else if ((paras instanceof String)) {
                intent.putExtra(extraName, (String)paras);
            } else if ((paras instanceof Boolean)) {
                intent.putExtra(extraName, (Boolean)paras);
            } else if ((paras instanceof Character)) {
                intent.putExtra(extraName, (Character)paras);
            } else if ((paras instanceof Byte)) {
                intent.putExtra(extraName, (Byte)paras);
            } else if ((paras instanceof Double)) {
                intent.putExtra(extraName, (Double)paras);
            } else if ((paras instanceof Float)) {
                intent.putExtra(extraName, (Float)paras);
            } else if ((paras instanceof Long)) {
                intent.putExtra(extraName, (Long)paras);
            } else if ((paras instanceof StringBuffer)) {
                intent.putExtra(extraName, ((StringBuffer) paras).toString());
            } else if ((paras instanceof Bundle)) {
                intent.putExtras((Bundle)paras);
            } else if ((paras instanceof ArrayList)) {
                ArrayList list = (ArrayList)paras;
                if ((list == null) || (list.size() == 0)) {
                    return;
                }
                // The list type is judged only by its last element: [1, 2, 3] becomes an integer
                // list and [1, "a"] a string list. An empty list adds no extra.
                if ((list.get(list.size() - 1) instanceof Integer))
                    intent.putIntegerArrayListExtra(extraName, (ArrayList) paras);
                else {
                    intent.putStringArrayListExtra(extraName, (ArrayList) paras);
                }
            } else if ((paras instanceof Map)) {
            	// Map keys must be Strings or the cast throws. Each value goes into one Bundle
            	// according to its type; values of other types, Character included, are dropped,
            	// and empty lists are skipped.
            	Map paraMap = (Map)paras;
                Iterator iterator = paraMap.keySet().iterator();
                Bundle bundle = new Bundle();
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    Object value = paraMap.get(key);
                    if ((value instanceof Integer)) {
                        bundle.putInt(key, (Integer)value);
                    }
                    if ((value instanceof String)) {
                        bundle.putString(key, (String)value);
                    }

                    if ((value instanceof Boolean)) {
                        bundle.putBoolean(key, (Boolean)value);
                    }
                    if ((value instanceof Byte)) {
                        bundle.putByte(key, (Byte)value);
                    }
                    if ((value instanceof Double)) {
                        bundle.putDouble(key, (Double)value);
                    }
                    if ((value instanceof Float)) {
                        bundle.putFloat(key, (Float)value);
                    }
                    if ((value instanceof Long)) {
                        bundle.putLong(key, (Long)value);
                    }
                    if ((value instanceof StringBuffer)) {
                        bundle.putString(key, ((StringBuffer)value).toString());
                    }
                    if ((value instanceof ArrayList)) {
                        ArrayList list = (ArrayList)value;
                        if ((list == null) || (list.size() == 0)) {
                            continue;
                        }
                        if ((list.get(list.size() - 1) instanceof Integer)) {
                            bundle.putIntegerArrayList(key, list);
                        } else {
                            bundle.putStringArrayList(key, list);
                        }
                    }
                }
                intent.putExtras(bundle);
            }
        }
    }

    @Override
    public void initProgress() {
        // Dismissing first keeps a dialog that is already showing from staying on screen once the
        // field points to the new one.
        dismissProgress();
        progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
        progressDialog.show();
    }

    public void invokeActivity(Class<?> gotoClass, int requestCode) {
        invokeActivity(gotoClass, null, null, requestCode);
        return;
    }

    public void invokeActivity(Class<?> gotoClass, Object paras, int requestCode) {
        // Behaves like the named overload with the key "paras"; a null paras adds no extra.
        Intent intent = new Intent();
        intent.setClass(context, gotoClass);
        if (paras != null) {
            initParas(intent, "paras", paras);
        }
        startActivityForResult(intent, requestCode);
        return;
    }

    @Override
    public void invokeActivity(Class<?> gotoClass, String paraName, Object paras,
                               int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, gotoClass);
        if (paras != null) {
            initParas(intent, paraName, paras);
        }
        startActivityForResult(intent, requestCode);
        return;
    }

    public boolean isConnecting() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or background data turned off, means not connected.
        if ((networkInfo == null) || (!connectivityManager.getBackgroundDataSetting()))
            return false;
        int i = networkInfo.getType();
        boolean connected;
        // Example: a connected Wi-Fi network gives true, and mobile data while roaming gives false
        // even when linked. Any other network type gives false.
        if (i == ConnectivityManager.TYPE_WIFI)
            connected = networkInfo.isConnected();
        else if ((i == ConnectivityManager.TYPE_MOBILE) && (!tm.isNetworkRoaming())) // 移动网络(任何制式)
            connected = networkInfo.isConnected();
        else
            connected = false;
        return connected;
    }

    @Deprecated
    protected void networkException(final Class<?> taskClass) {
        // The positive button closes this screen. The negative button builds a new task from
        // taskClass through its no-arg constructor and runs it only if it is an AsyncTask; if
        // construction fails, the error is printed.
        new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setMessage(R.string.network_not_work).setPositiveButton(R.string.try_next, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BaseActivity.this.finish();
            }

        }).setNegativeButton(R.string.try_again, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Object clazz = taskClass.newInstance();
                    if ((clazz instanceof AsyncTask)) {
                        ((AsyncTask)clazz).execute(new String[0]);
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is passed on: this activity sets it too and finishes. Example: A starts B
        // for a result and B starts C. When C returns 2, B sets 2 and finishes, and A then
        // receives 2 and does the same.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before any setContentView in a subclass; the soft keyboard is kept
        // hidden when the window opens.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // context is assigned before alertProgressDialog, which builds the dialog from it.
        context = this;
        ActivityStack.activities.add(this);
        sp = getSharedPreferences("userConfig", Context.MODE_PRIVATE);
        progressDialog = alertProgressDialog(null,R.layout.activity_loading_common);
        // progressInfo is looked up inside the dialog's own layout, so subclasses can change the
        // loading text through it.
        progressInfo = (TextView)progressDialog.findViewById(R.id.progress_info);
        intent = getIntent();
        paras = intent.getExtras();
        if (intent == null) {
            intent = new Intent();
        }
        paras = intent.getExtras();
        if (paras == null) {
            paras = new Bundle();
        }
        receiver = KeyBroadCastReceiver.getInstance();
        IntentFilter filter = new IntentFilter();
        // The receiver hears system dialogs closing and the screen turning off for as long as this
        // activity lives.
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
        // Read once at creation; later changes in SharePreStore do not reach this field.
        username = StringUtils.string(SharePreStore.get(context, "username"));
        BaseApplication.init(context);
        return;
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate. The dialog is dismissed so its
        // window is not left attached to a finished activity.
        unregisterReceiver(receiver);
        super.onDestroy();
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        return;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are needed: a gesture account for the stored login id, and the flag held
        // by the shared receiver, which SplashActivity clears after a version change. The gesture
        // screen starts in mode 1 with request code 3.
        if (AccountStore.hasAccount(context, sp.getString("LoginId", "")) && KeyBroadCastReceiver.getInstance().isFlag()) {
            System.out.println("BaseActivity 打开了手势...");
    		Intent intent2 = new Intent(this, GesturesPasswordActivity.class);
            intent2.putExtra("GesturesPasswordMode", 1);
    		startActivityForResult(intent2, 3);
        }
        return;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records when the activity stopped; mTimes and mCurrentTime are not set anywhere in this
        // class.
        mBeforeTime = getCurrentTimeInLong();
        DebugUtil.e("onStorp", mBeforeTime + "");
        return;
    }

    public int mTimes;
    public Long mBeforeTime;
    public Long mCurrentTime;
}
