/*
 * Base class for support-library fragments that gathers common screen helpers: progress dialogs,
 * centered toasts, starting activities with or without a result, swapping fragments with
 * back-stack entries, and showing or hiding the soft keyboard. Most helpers fill the shared
 * context field from getActivity() on first use, so they are meant to be called while the fragment
 * is attached. Values passed to activities or fragments go through the two initParas overloads,
 * which pick the Intent or Bundle put call from the value's runtime type. onAttach binds the host
 * activity as the listener that setCurrentPage forwards codes to, and onDestroy dismisses any
 * dialog kept in progressDialog.
 */
package com.zalvonix.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.utils.DialogUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseFragment extends Fragment{

	protected BaseFragment thisFragment;
	protected View thisView;
	/**
	 * Filled lazily from getActivity() by most helpers when still null, then reused by later
	 * calls.
	 */
	public Context context;

	/**
	 * Only this field is dismissed in onDestroy, so a subclass should keep the dialog it shows
	 * here if it wants it closed with the fragment.
	 */
	public Dialog progressDialog = null;
	public OnFragmentHandleListener onFragmentListener;
	/**
	 * Set by refreshData; nothing else in this class reads it.
	 */
	public Bundle paras;

	/**
	 * Resolves an Html img source written as a decimal drawable resource id; a non-numeric source
	 * throws NumberFormatException from parseInt.
	 */
	public Html.ImageGetter imageGetterFromLocal = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;

			int id = Integer.parseInt(source);

			drawable = getResources().getDrawable(id);

			// Html lays out the drawable by its bounds, so they are set to the intrinsic size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

			return drawable;
		}
	};

	/**
	 * Loads an Html img source as a URL; any exception while opening or decoding returns null
	 * instead of propagating.
	 */
	public Html.ImageGetter imageGetterFromURL = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;

			// Try-with-resources closes the stream whether decoding succeeds or throws.
			try (InputStream is = new URL(source).openStream()) {

				if (is != null) {
					drawable = Drawable.createFromStream(is, "");
				}
			} catch (Exception e) {
				return drawable;
			}

			// 内容不是图片时为null
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}

			return drawable;
		}
	};

	/**
	 * The host activity must implement this, because onAttach casts the activity to it.
	 */
	public interface OnFragmentHandleListener {

		public void onFragmentHandle(String code);
	}

	/**
	 * Builds a loading dialog through DialogUtil for the given theme.
	 */
	public Dialog alertProgressDialog(String msg, int theme) {
		return DialogUtil.createLoadingDialog(context, theme);
	}
	/**
	 * Returns an unshown dialog with a fixed default message; the caller must call show().
	 */
	public ProgressDialog alertProgressDialog() {
		if (context == null) {
			context = getActivity();
		}

		ProgressDialog pDialog = new ProgressDialog(context);

		pDialog.setMessage("请稍后......");

		return pDialog;
	}

	public ProgressDialog alertProgressDialog(int theme) {
		if (context == null) {
			context = getActivity();
		}

		ProgressDialog pDialog = new ProgressDialog(context, theme);

		pDialog.setMessage("请稍后......");

		return pDialog;
	}

	/**
	 * Same as the no-argument version, but the caller chooses the message.
	 */
	public ProgressDialog alertProgressDialog(String msg) {
		if (context == null) {
			context = getActivity();
		}

		ProgressDialog pDialog = new ProgressDialog(context);

		pDialog.setMessage(msg);

		return pDialog;
	}

	/**
	 * Uses the context passed in rather than the field, so it does not depend on attachment state.
	 */
	public Dialog alertProgressDialog2(Context context) {
		return DialogUtil.createLoadingDialog(context);
	}

	/**
	 * The application context is used so the toast does not hold a reference to the activity; if
	 * no activity is attached yet, nothing is shown.
	 */
	public void alertToast(int resId) {
		if (context == null) {
			context = getActivity();
		}

		if (context != null) {
			Toast toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@SuppressLint("ShowToast")
    public void alertToast(String content) {
		if (context == null) {
			context = getActivity();
		}

		if (context != null) {
			Toast toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Starts the target activity with no extras and keeps the current one open.
	 */
	public void goNext(Class<?> next) {
		goNext(next, null, null, false);
	}

	public void goNext(Class<?> next, Object para, boolean finish) {
		goNext(next, null, para, finish);
	}

	/**
	 * A null key makes initParas store the value under "paras". When finish is true the host
	 * activity is closed after the new one is started.
	 */
	public void goNext(Class<?> next, String key, Object para, boolean finish) {
		if (context == null) {
			context = getActivity();
		}

		Intent intent = new Intent(context, next);

		if (para != null) {
			initParas(intent, key, para);
		}

		startActivity(intent);

		if (finish) {
			getActivity().finish();
		}
	}

	public void goNext(Class<?> next, boolean finish) {
		goNext(next, null, null, finish);
	}

	/**
	 * The keyboard is hidden through the focused view's window token; with no focused view there
	 * is nothing to hide.
	 */
	public void hiddenKeyBoard() {
		View focused = getActivity().getCurrentFocus();
		if (focused == null) {
			return;
		}
		((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Replaces whatever is in the container and pushes the change onto the back stack, so Back
	 * restores the previous fragment. The transaction is skipped if no activity is available.
	 */
	public void initFragment(int container, Fragment fragment) {
		if (context == null) {
			context = getActivity();
		}

		if (context != null) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(container, fragment);
			transaction.addToBackStack("");
			transaction.commit();		
		}
	}

	/**
	 * Enter and exit animations play on forward navigation, and the pop pair plays when Back
	 * reverses the transaction.
	 */
	public void initFragment(int container, Fragment fragment, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

		transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
		transaction.replace(container, fragment);
		transaction.addToBackStack("");
		transaction.commit();
	}

	/**
	 * Slides the new fragment in from one side on forward navigation and uses the right-side pair
	 * on Back.
	 */
	public void initFragmentAnim(int container, Fragment fragment) {
		initFragment(container, fragment, R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
	}

	/**
	 * The value is wrapped by the private initParas into the fragment's arguments; a null value
	 * sets null arguments.
	 */
	public void initFragmentAnim(int container, Fragment fragment, String key, Object para) {
		if (fragment != null) {
			fragment.setArguments(initParas(key ,para));
		}

		initFragment(container, fragment, R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
	}
	
	/**
	 * A Bundle value is merged as extras with the key ignored. For an ArrayList the element type
	 * is judged by the last element only: a last Integer stores an Integer list, anything else a
	 * String list, and an empty list adds nothing.
	 */
	protected void initParas(Intent intent, String key, Object para) {
		if (para != null) {
			if (key == null) {
				key = "paras";
			}

			if (para instanceof Integer) {
				intent.putExtra(key, (Integer) para);
			} else if (para instanceof String) {
				intent.putExtra(key, (String) para);
			} else if (para instanceof Boolean) {
				intent.putExtra(key, (Boolean) para);
			} else if (para instanceof Character) {
				intent.putExtra(key, (Character) para);
			} else if (para instanceof Byte) {
				intent.putExtra(key, (Byte) para);
			} else if (para instanceof Double) {
				intent.putExtra(key, (Double) para);
			} else if (para instanceof Float) {
				intent.putExtra(key, (Float) para);
			} else if (para instanceof Long) {
				intent.putExtra(key, (Long) para);
			} else if (para instanceof StringBuffer) {
				intent.putExtra(key, ((StringBuffer) para).toString());
			} else if (para instanceof Bundle) {
				intent.putExtras((Bundle) para);
			} else if (para instanceof ArrayList<?>) {
				ArrayList<?> list = (ArrayList<?>) para;

				if (list != null && list.size() != 0) {
					if (list.get(list.size() - 1) instanceof Integer) {
						intent.putIntegerArrayListExtra(key, (ArrayList<Integer>) para);
					} else {
						intent.putStringArrayListExtra(key, (ArrayList<String>) para);
					}
				}
			} else if (para instanceof Map<?, ?>) {
				// Each map key is cast to String, so a non-String key throws ClassCastException.
				// Each value is tested against the types below and stored only on a match; other
				// values, Character included, are skipped.
				Map<?, ?> map = (Map<?, ?>) para;
				Set<?> set = map.keySet();
				Iterator<?> iter = set.iterator();

				Bundle bundle = new Bundle();

				while (iter.hasNext()) {
					String k = (String) iter.next();
					Object v = map.get(k);

					if (v instanceof Integer) {
						bundle.putInt(k, (Integer) v);
					}

					if (v instanceof String) {
						bundle.putString(k, (String) v);
					}

					if (v instanceof Boolean) {
						bundle.putBoolean(k, (Boolean) v);
					}

					if (v instanceof Byte) {
						bundle.putByte(k, (Byte) v);
					}

					if (v instanceof Double) {
						bundle.putDouble(k, (Double) v);
					}

					if (v instanceof Float) {
						bundle.putFloat(k, (Float) v);
					}

					if (v instanceof Long) {
						bundle.putLong(k, (Long) v);
					}

					if (v instanceof StringBuffer) {
						bundle.putString(k, ((StringBuffer) v).toString());
					}

					if (v instanceof ArrayList<?>) {
						ArrayList<?> list = (ArrayList<?>) v;

						if (list != null && list.size() != 0) {
							if (list.get(list.size() - 1) instanceof Integer) {
								bundle.putIntegerArrayList(k, (ArrayList<Integer>) v);
							} else {
								bundle.putStringArrayList(k, (ArrayList<String>) v);
							}
						} else {
							// Empty lists are skipped so that no typed list is stored for them.
							continue;
						}
					}
				}

				intent.putExtras(bundle);
			}
		}
	}
	
	public void invokeActivity(Class<?> cls, int requestCode) {
		invokeActivity(cls, null, null, requestCode);
	}
	
	/**
	 * The result is delivered to the host activity with request code 0, because the activity's
	 * startActivityForResult is used, not the fragment's.
	 */
	public void invokeActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		
		getActivity().startActivityForResult(intent, 0);
	}
	
	/**
	 * As above, but the host activity receives the given request code.
	 */
	public void invokeActivity(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(getActivity(), cls);
		
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		
		getActivity().startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Uses the fragment's own startActivityForResult, so the result comes back to this fragment's
	 * onActivityResult. With a null value, as from the two-argument overload, no extras are added.
	 */
	public void invokeActivity(Class<?> cls, String key, Object bundle, int requestCode) {
		if (context == null) {
			context = getActivity();
		}

		Intent intent = new Intent();

		intent.setClass(context, cls);

		if (bundle != null) {
			intent.putExtras(initParas(key, bundle));
		}

		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the activity does not implement the listener, the ClassCastException is caught
			// and printed, and onFragmentListener stays null.
			onFragmentListener = (OnFragmentHandleListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Toggles the soft keyboard, so calling it while the keyboard is showing hides it.
	 */
	public void openkeybord() {
		((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Empty hook that subclasses may override to reload their content.
	 */
	public void refresh(Bundle data) {

	}

	public void refreshData(Bundle data) {
		paras = data;
	}

	/**
	 * Forwards the code to the host activity; this requires that onAttach bound a listener,
	 * otherwise the call throws NullPointerException.
	 */
	public void setCurrentPage(String code) {
		onFragmentListener.onFragmentHandle(code);
	}
	
	/**
	 * Returns null for a null value. Unlike the Intent overload, a null key is stored as is, with
	 * no "paras" default, and a Character is stored with putChar. For example, key "id" with value
	 * 5 yields a bundle holding int 5 under "id".
	 */
	private Bundle initParas(String key, Object para) {
		Bundle bundle = null;

		if (para != null) {
			bundle = new Bundle();

			if (para instanceof Integer) {
				bundle.putInt(key, (Integer) para);
			} else if (para instanceof String) {
				bundle.putString(key, (String) para);
			} else if (para instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) para);
			} else if (para instanceof Character) {
				bundle.putChar(key, (Character) para);
			} else if (para instanceof Byte) {
				bundle.putByte(key, (Byte) para);
			} else if (para instanceof Double) {
				bundle.putDouble(key, (Double) para);
			} else if (para instanceof Float) {
				bundle.putFloat(key, (Float) para);
			} else if (para instanceof Long) {
				bundle.putLong(key, (Long) para);
			} else if (para instanceof StringBuffer) {
				bundle.putString(key, ((StringBuffer) para).toString());
			} else if (para instanceof Bundle) {
				bundle.putAll((Bundle) para);
			} else if (para instanceof ArrayList<?>) {
				ArrayList<?> list = (ArrayList<?>) para;

				if (list != null && list.size() != 0) {
					if (list.get(list.size() - 1) instanceof Integer) {
						bundle.putIntegerArrayList(key, (ArrayList<Integer>) para);
					} else {
						bundle.putStringArrayList(key, (ArrayList<String>) para);
					}
				} else {
					// An empty list returns the new, still empty bundle rather than null.
					return bundle;
				}
			} else if (para instanceof Map<?, ?>) {
				Map<?, ?> map = (Map<?, ?>) para;
				Set<?> set = map.keySet();
				Iterator<?> iter = set.iterator();

				// Map entries are collected in a separate bundle and merged at the end, so keys
				// come from the map and the key argument is unused.
				Bundle bd = new Bundle();

				while (iter.hasNext()) {
					String k = (String) iter.next();
					Object v = map.get(k);

					if (v instanceof Integer) {
						bd.putInt(k, (Integer) v);
					}

					if (v instanceof String) {
						bd.putString(k, (String) v);
					}

					if (v instanceof Boolean) {
						bd.putBoolean(k, (Boolean) v);
					}

					if (v instanceof Byte) {
						bd.putByte(k, (Byte) v);
					}

					if (v instanceof Double) {
						bd.putDouble(k, (Double) v);
					}

					if (v instanceof Float) {
						bd.putFloat(k, (Float) v);
					}

					if (v instanceof Long) {
						bd.putLong(k, (Long) v);
					}

					if (v instanceof StringBuffer) {
						bd.putString(k, ((StringBuffer) v).toString());
					}

					if (v instanceof ArrayList<?>) {
						ArrayList<?> list = (ArrayList<?>) v;

						if (list != null && list.size() != 0) {
							if (list.get(list.size() - 1) instanceof Integer) {
								bd.putIntegerArrayList(k, (ArrayList<Integer>) v);
							} else {
								bd.putStringArrayList(k, (ArrayList<String>) v);
							}
						} else {
							continue;
						}
					}
				}

				bundle.putAll(bd);
			}
		}

		return bundle;
	}
}
