/*
 * Base activity for the app's fragment screens. onCreate hides the title bar and keyboard, builds
 * a loading dialog, copies the launching intent's extras into paras and registers the shared
 * KeyBroadCastReceiver for system-dialog-close and screen-off broadcasts; onDestroy unregisters
 * it. onResume reads the saved LoginId, and when that account has a gesture password and the
 * receiver's flag is set, it opens GesturesPasswordActivity for result code 3, unless the screen
 * was reached from login. goNext and invokeActivity start other screens and pack one extra through
 * initParas. The remaining methods are dialog, toast and keyboard helpers.
 */
package com.zalvonix.common.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.activity.GesturesPasswordActivity;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.DialogUtil;
import com.zalvonix.common.utils.KeyBroadCastReceiver;
import com.zalvonix.common.utils.SharePreStore;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.db.AccountStore;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 基本Activity,可以重写其中的方法
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * The positive button of alertMsg sets this to 0 and the negative button sets it to 1. It
	 * changes only when a button is clicked, so it is not yet set when alertMsg returns.
	 */
	protected int ALERT_RESULT = 0;
	/**
	 * Created in onCreate and replaced by initProgress; dismissProgress and onDestroy close it.
	 */
	public Dialog progressDialog = null;
	protected Intent intent = null;
	protected Context context = null;

	protected KeyBroadCastReceiver receiver;


	/**
	 * Holds the launching intent's extras and is non-null after onCreate; an empty Bundle is used
	 * when the intent carries no extras.
	 */
	public Bundle paras = null;
	public int timeMillis = 200;

	protected String username = "";
	
	/**
	 * Recomputed from the "fromlogin" extra on every onResume; while it is true the gesture check
	 * is skipped.
	 */
	private boolean fromlogin = false; //是否是从登陆界面过来的
	
	private SharedPreferences sp;
	
	/**
	 * Meant for Html.fromHtml image tags whose src is a decimal drawable resource id; a
	 * non-numeric src makes parseInt throw NumberFormatException.
	 */
	protected Html.ImageGetter imageGetterFromLocal = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			// 根据id从资源文件中获取图片对象
			Drawable d = getResources().getDrawable(id);
			// A drawable without bounds draws at zero size; intrinsic bounds keep its own
			// dimensions.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}

	};

	/**
	 * Reads the src URL synchronously, so the calling thread blocks on the network; any exception
	 * while opening or decoding yields null.
	 */
	protected Html.ImageGetter imageGetterFromURL = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Drawable d = null;
			// try-with-resources closes the stream even when decoding throws.
			try (InputStream is = new URL(source).openStream()) {
				d = Drawable.createFromStream(is, "");
			} catch (Exception e) {
				return d;
			}
			// 内容不是图片时为null
			if (d != null) {
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			}
			return d;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses must call this before setContentView, because requestWindowFeature below
		// fails once content has been set.
		super.onCreate(savedInstanceState);
		
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// onResume reads LoginId from this, so it depends on onCreate having run first.
		sp = this.getSharedPreferences("userConfig", Context.MODE_PRIVATE);
		
		
		// Must be assigned before alertProgressDialog, which builds the dialog with context.
		this.context = this;
		// Built but not shown; initProgress replaces it and shows it.
		progressDialog = this.alertProgressDialog(null, R.layout.activity_loading_common);

		this.intent = getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		this.paras = intent.getExtras();
		if (paras == null) {
			paras = new Bundle();
		}

		// All screens share this one receiver; onResume reads its flag to decide on the gesture
		// check.
		receiver = KeyBroadCastReceiver.getInstance();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mFilter.addAction(Intent.ACTION_SCREEN_OFF); //屏幕锁屏
		// Paired with unregisterReceiver in onDestroy, so each activity removes exactly its own
		// registration.
		registerReceiver(receiver, mFilter);

		username = StringUtils.string(SharePreStore.get(context, "username"));
		
	}

	
	@Override
	protected void onDestroy() {
		
		// Unregistering a receiver this activity never registered throws IllegalArgumentException,
		// so this relies on onCreate having completed.
		unregisterReceiver(receiver);// 取消监听
		
		// Dismissing here keeps the dialog's window from outliving the activity.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	public void dismissProgress() {
		if (progressDialog == null || !progressDialog.isShowing())
			return;
		progressDialog.dismiss();
	}

	
    /**
     * Example: a screen opened with fromlogin=true skips the check while the receiver's flag is
     * false. Once the flag is true, fromlogin is forced to false, so an account with a gesture
     * password is sent to GesturesPasswordActivity.
     */
    protected void onResume() {
        super.onResume();
        
        // When no LoginId is saved, the empty string is what hasAccount receives.
        String LoginId = sp.getString("LoginId", "");
        // 进行手势验证
		boolean mCurrentIsHasGesturesPassword = AccountStore
				.hasAccount(context, LoginId);
		// paras is non-null after onCreate, so this runs on every resume; a missing "fromlogin"
		// extra reads as false.
		if(paras != null){
			fromlogin = paras.getBoolean("fromlogin");
			if(KeyBroadCastReceiver.getInstance().isFlag()){
				fromlogin = false;
			}
		}
		
		
		if (!fromlogin && mCurrentIsHasGesturesPassword
				&& KeyBroadCastReceiver.getInstance().isFlag()) {
			DebugUtil.d("sqtest-start-GesturesPasswordActivity-from-",
					"BaseFragmentActivity");
			Intent intent = new Intent(BaseFragmentActivity.this,
					GesturesPasswordActivity.class);
			intent.putExtra("GesturesPasswordMode", 1);
			startActivityForResult(intent,3);
		}
   }
	
	/**
	 * Records in mBeforeTime, in milliseconds, when the screen left the foreground.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 记录离开时的时间
		mBeforeTime = getCurrentTimeInLong();
	}
	
	/**
	 * 初始化进度条
	 */
	public void initProgress() {
		// Closes the current dialog before the field is overwritten, so the old one is not left
		// showing.
		dismissProgress();
		this.progressDialog = this.alertProgressDialog(null, R.layout.activity_loading_common);
		this.progressDialog.show();
	}

	/**
	 * message is a string resource id; setCancelable(false) stops the back key from dismissing the
	 * dialog.
	 */
	public ProgressDialog alertProgressDialog(int message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(message));
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	public ProgressDialog alertProgressDialog(String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		return progressDialog;
	}
	
	/**
	 * message is not used here; DialogUtil.createLoadingDialog builds the dialog from layoutid.
	 */
	public Dialog alertProgressDialog(String message, int layoutid) {
		Dialog progressDialog = DialogUtil.createLoadingDialog(context, layoutid);
		return progressDialog;
	}

	/**
	 * 弹出提示信息窗口
	 * @param message 内容
	 * @param posBn 确定按钮文字
	 * @param negBn 取消按钮文字
	 */
	public void alertMsg(String message, String posBn, String negBn) {
		// show() returns at once; the choice arrives later in ALERT_RESULT.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_launcher)
		.setMessage(message)
		.setPositiveButton(posBn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ALERT_RESULT = 0;
			}

		})
		.setNegativeButton(negBn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				ALERT_RESULT = 1;
			}
		}).show();
	}
	
	/**
	 * 根据id弹出提示信息窗口
	 * 
	 * @param id
	 */
	public void alertToast(int id) {
		// Uses the application context so the toast is not tied to this activity; this variant is
		// long and the String variant is short, and both are centred.
		Toast toast = Toast.makeText(getApplicationContext(), id,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 根据信息字符串弹出提示信息窗口
	 * 
	 * @param message
	 */
	@SuppressLint("ShowToast")
	public void alertToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * @param className 下一个调用类
	 */
	public void goNext(Class<?> className) {
		goNext(className, null, null, false);
	}

	public void goNext(Class<?> className, boolean isFinish) {
		goNext(className, null, null, isFinish);
	}

	/**
	 * initParas stores the value under the default name "paras".
	 */
	public void goNext(Class<?> className, Object paras, boolean isFinish){
		goNext(className, null, paras, isFinish);
	}

	/**
	 * @param className 下一个调用类
	 * @param ParaName 传给下一个类的参数名
	 * @param paras 传给下一个类的参数值
	 * @param isFinished 是否结束当前调用类
	 * 
	 */
	public void goNext(Class<?> className, String ParaName, Object paras, boolean isFinished) {
		// 这里的Intent的第一个参数是Context
		// 第二个参数是待启动的Activity的class
		Intent intent = new Intent(context, className);
		// A null value adds no extra.
		if (paras != null) {
			this.initParas(intent, ParaName, paras);
		}
		// 用这种方式启动指定的Activity
		startActivity(intent);
		// finish() comes after startActivity, so the current screen leaves the back stack once the
		// next one is started.
		if (isFinished) {
			finish();
		}
	}

	
	public void invokeActivity(Class<?> className, int reqCode) {
		invokeActivity(className, null, null, reqCode);
	}

	/**
	 * 调用Activity方法 
	 *
	 * @param className 下一个调用类
	 * @param ParaName 传给下一个类的参数名
	 * @param paras 传给下一个类的参数值
	 * @param reqCode 请求码
	 * 
	 */
	public void invokeActivity(Class<?> className, String ParaName, Object paras, int reqCode){
		// Extras are packed as in goNext; the result comes back to onActivityResult with reqCode.
		Intent intent = new Intent();
	    intent.setClass(context, className);
	    if (paras != null) {
			this.initParas(intent, ParaName, paras);
		}
		startActivityForResult(intent, reqCode);
	}	
	

	/**
	 * Puts one value into intent under paraName, or under "paras" when the name is null; e.g.
	 * goNext(X, null, 5, false) gives the int extra "paras"=5. Bundle and Map values add their own
	 * keys and ignore paraName, and a value of any other type adds nothing.
	 */
	private void initParas(Intent intent, String paraName, Object paras) {
		if (paras != null) {
			if (paraName == null) {
				paraName = "paras";
			}
			if (paras instanceof Integer) {
				intent.putExtra(paraName, (Integer) paras);
			} else if (paras instanceof String) {
				intent.putExtra(paraName, (String) paras);
			} else if (paras instanceof Boolean) {
				intent.putExtra(paraName, (Boolean) paras);
			} else if (paras instanceof Character) {
				intent.putExtra(paraName, (Character) paras);
			} else if (paras instanceof Byte) {
				intent.putExtra(paraName, (Byte) paras);
			} else if (paras instanceof Double) {
				intent.putExtra(paraName, (Double) paras);
			} else if (paras instanceof Float) {
				intent.putExtra(paraName, (Float) paras);
			} else if (paras instanceof Long) {
				intent.putExtra(paraName, (Long) paras);
			} else if (paras instanceof StringBuffer) {
				intent.putExtra(paraName, ((StringBuffer) paras).toString());
			} else if (paras instanceof Bundle) {
				intent.putExtras((Bundle) paras);
			} else if (paras instanceof ArrayList) {
				ArrayList alist = (ArrayList) paras;
				if (alist == null || alist.size() == 0) {
					return;
				}
				// The last element decides the list type: [1, 2, 3] becomes an Integer list and
				// ["a"] a String list; an empty list adds nothing.
				if (alist.get(alist.size() - 1) instanceof Integer) {
					intent.putIntegerArrayListExtra(paraName, (ArrayList<Integer>) paras);
				} else {
					intent.putStringArrayListExtra(paraName, (ArrayList<String>) paras);
				}
			} else if(paras instanceof Map){
				// Keys are cast to String, so a non-String key throws ClassCastException; values
				// of unlisted types, including Character, are skipped.
				Map map = (Map)paras;
				Iterator iterator = map.keySet().iterator();
				Bundle bl = new Bundle();
				while(iterator.hasNext()){
					String key = (String) iterator.next();  
					Object value = map.get(key);  
					if (value instanceof Integer) {
						bl.putInt(key, (Integer) value);
					}
					if (value instanceof String) {
						bl.putString(key, (String) value);
					}
					if (value instanceof Boolean) {
						bl.putBoolean(key, (Boolean) value);
					}
					if (value instanceof Byte) {
						bl.putByte(key, (Byte) value);
					}
					if (value instanceof Double) {
						bl.putDouble(key, (Double) value);
					}
					if (value instanceof Float) {
						bl.putFloat(key, (Float) value);
					}
					if (value instanceof Long) {
						bl.putLong(key, (Long) value);
					}
					if (value instanceof StringBuffer) {
						bl.putString(key, ((StringBuffer) value).toString());
					}
					if (value instanceof ArrayList) {
						ArrayList alist = (ArrayList) value;
						// An empty list value is skipped and the remaining keys are still
						// processed.
						if (alist == null || alist.size() == 0) {
							continue;
						}
						if (alist.get(alist.size() - 1) instanceof Integer) {
							bl.putIntegerArrayList(key, alist);
						} else {
							bl.putStringArrayList(key, (ArrayList<String>) alist);
						}
					} 
				}
				intent.putExtras(bl);
			}
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hiddenKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		View focused = this.getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from.
		if (focused == null) {
			return;
		}
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(focused.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	/**
	 * 返回毫秒为单位的当前时间
	 * @return
	 */
	public static long getCurrentTimeInLong() {
		// Wall-clock milliseconds, so changing the device clock shifts the values.
		return System.currentTimeMillis() ; 
		
	}
	
	
	/**
	 * onStop sets mBeforeTime; this class does not write mCurrentTime or mTimes.
	 */
	public Long mCurrentTime;
	public Long mBeforeTime;
	public int mTimes;
    
}
