/*
 * Adapter that keeps its rows as String-keyed maps in itemList. getCount, getItem and getItemId
 * read that list by position, and addObject, removeObject and removeAllObject change it and call
 * notifyDataSetChanged so the attached view redraws. Subclasses build rows in getView, which here
 * only returns convertView.
 */
package com.zalvonix.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基本的ListAdapter,可以重写其中的方法
 * 
 */
public abstract class BaseListAdapter extends BaseAdapter {

	public Context context;
	protected LayoutInflater mLayoutInflater;
	public Bundle paras = new Bundle();
	/**
	 * contains and remove compare rows with equals, so maps with equal entries count as the same
	 * row.
	 */
	protected List<Map<String, String>> itemList = new ArrayList<Map<String,String>>();
	
	public BaseListAdapter(Context context){
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public BaseListAdapter(Context context, Bundle paras){
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.paras = paras;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when earlier rows are removed.
		return position;
	}
	@Override
	public Object getItem(int position) {
		return this.itemList.get(position);
	}
	@Override
	public int getCount() {
		return this.itemList.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
	
	@SuppressWarnings("unchecked")
	public void addObject(Map<String, ?> object){
		// A duplicate row is not added, but the view is still notified.
		if(!this.itemList.contains(object)){
			this.itemList.add((Map<String, String>) object);
		}
		this.notifyDataSetChanged();
	}
	
	public void removeObject(Map<String, ?> object){
		itemList.remove(object);
		this.notifyDataSetChanged();
	}
	
	public void removeAllObject(){
		// An empty list is left alone and no redraw is triggered.
		if(this.getCount() != 0){
			itemList.clear();
			this.notifyDataSetChanged();
		}
	}
	
}
