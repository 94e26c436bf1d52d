// Stand-in for the SlideExpandableListView library, which no registry serves: a ListView whose
// rows' expandable views start hidden and are shown or hidden by a tap on the row's toggle button.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public class ActionSlideExpandableListView extends ListView {
	private Set<Integer> expanded = new HashSet<Integer>();

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final ListAdapter adapter, final int toggleButtonId, final int expandableViewId) {
		super.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = adapter.getView(position, convertView, parent);
				final View expandable = row.findViewById(expandableViewId);
				expandable.setVisibility(expanded.contains(position) ? VISIBLE : GONE);
				row.findViewById(toggleButtonId).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!expanded.remove(position)) {
							expanded.add(position);
						}
						// Rows open and close at once through visibility alone, without the
						// sliding animation the library plays.
						expandable.setVisibility(expanded.contains(position) ? VISIBLE : GONE);
					}
				});
				return row;
			}
		});
	}
}
