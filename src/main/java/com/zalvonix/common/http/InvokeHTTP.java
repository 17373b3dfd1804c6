/*
 * Runs HTTP calls off the calling thread. invoke and upload queue a Task, a single worker thread
 * started by the constructor drains the queue in FIFO order through HttpUtils, and each finished
 * Task is posted to a Handler that runs its callback on the thread that created this object. The
 * worker sleeps on the runnable's monitor while the queue is empty, and each enqueue wakes it by
 * notifying that monitor after adding. Because the Handler binds to the creating thread's Looper,
 * the first getInstance call must come from a thread that has one, normally the UI thread.
 */
package com.zalvonix.common.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InvokeHTTP {
	
	boolean isRunning = false;
	
	private static InvokeHTTP instance = null;
	
	private static Object initLock = new Object();
	
	List<Task> taskQueue;
	
	private static final String TAG = "InvokeHTTP";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		
		// Runs on the Handler's thread; task.result is still null when the HTTP call threw, so
		// callbacks must accept null.
		public void handleMessage(Message msg) {
			Task task = (Task)msg.obj;
			task.callback.execute(task.result);
		}
	};
	
	public InvokeHTTP() {
		// 界面线程加入、工作线程取出，须同步
		taskQueue = Collections.synchronizedList(new ArrayList<InvokeHTTP.Task>());
		isRunning = true;
		// runnable is already assigned here because field initializers run before the constructor
		// body.
		new Thread(runnable).start();
	}
	
	public static InvokeHTTP getInstance() {
		if (instance == null)
			instance = new InvokeHTTP();
			
		return instance;
	}
	
	public void invoke(String serviceName, Map<String, String> params,
			InvokeCallback callback) {
		Task task = new Task();
		
		task.isUpload = false;
		task.serviceName = serviceName;
		task.params = params;
		task.callback = callback;
		
		DebugUtil.i(TAG, "new Task, " + serviceName + params);
		taskQueue.add(task);
		synchronized(runnable) {
			runnable.notifyAll();
		}
	}
	
	public void upload(String serviceName, Map<String, String> params,
			InvokeCallback callback) {
		Task task = new Task();
		
		task.isUpload = true;
		task.serviceName = serviceName;
		task.params = params;
		task.callback = callback;
		
		DebugUtil.i(TAG, "new Task, " + params);
		taskQueue.add(task);
		synchronized(runnable) {
			runnable.notify();
		}
	}
	
	private Runnable runnable = new Runnable() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			
			Task task;
			
			while(isRunning) {
				
				while(taskQueue.size() > 0) {
					
					task = taskQueue.remove(0);
					
					try{
						if (task.isUpload) {
							Iterator<String> iter = task.params.keySet().iterator();
							
							Map<String, File> files = new HashMap<String, File>();
							while(iter.hasNext()) {
								String k = iter.next();
								// Only params whose keys start with "image" and whose values name
								// existing files are attached, renumbered files0, files1 in key
								// iteration order. For example, an existing image1 and a missing
								// image2 give just files0, and the path entries still go out with
								// the other params.
								if (k.startsWith("image")) {
									File f = new File(task.params.get(k) + "");
									if (f.exists()) {
										files.put("files" + files.size(), f);
									}
								}
							}
							
							Map<String, Object> result = HttpUtils.post(task.serviceName, task.params, files);
							DebugUtil.i(TAG, "invoke result, " + result);
							
							task.result = result;
						} else {
							Map<String, Object> result = HttpUtils.invokeHTTP(task.serviceName, task.params);
							DebugUtil.i(TAG, "invoke result, " + result);
							
							task.result = result;
						}
						
					} catch(Exception e) {
						// A failure is only logged, and the task is still delivered below so its
						// callback runs.
						e.printStackTrace();
					}
					
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}
				
				// The worker sleeps only when the queue is empty; invoke and upload wake it by
				// notifying this same runnable object.
				synchronized (this) {
					try {
						if (taskQueue.size() == 0)
							this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	public interface InvokeCallback {
		public void execute(Object result);
	}
	
	class Task {
		boolean isUpload = false;
		String serviceName;
		Map<String, String> params;
		Map<String, Object> result;
		InvokeCallback callback;
		
		/**
		 * Two tasks count as equal when the hash codes of their serviceName and params match; the
		 * upload flag and callback are not compared.
		 */
		public boolean equals(Object o) {
			Task t = (Task)o;
			return t.serviceName.hashCode() == serviceName.hashCode()
					&& t.params.hashCode() == params.hashCode()
					;
		}
	}
}
