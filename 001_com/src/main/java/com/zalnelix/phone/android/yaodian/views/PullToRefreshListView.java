/*
 * ListView with a pull-down header that starts a refresh. initView inflates the header, adds it as
 * list position 0 and registers the list as its own scroll listener. onAttachedToWindow,
 * setAdapter and finishRefresh select position 1 so the header starts off screen. During a drag,
 * onScroll moves state between the tip states and handleHistoricalMoves stretches the header's top
 * padding. ACTION_UP in onTouchEvent then either starts a refresh or hides the header again. The
 * refresh listener is told through notifyRefresh, and the caller ends the cycle with
 * onRefreshComplete or finishRefresh.
 */
package com.zalnelix.phone.android.yaodian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener
{
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_NORMAL = 3;
	private static final int STATE_REFRESHING = 4;
	private static final String LOG_TAG = "refreshlist";
	private LinearLayout headerView;
	private TextView lastUpdatedText;
	private LayoutInflater inflater;
	private ImageView arrowImage;
	private TextView tipText;
	private RotateAnimation rotateUpAnim;
	private RotateAnimation rotateDownAnim;
	private int headerHeight;
	private ProgressBar progressBar;
	private int headerPaddingTop;
	private int scrollState;
	private AbsListView.OnScrollListener scrollListener;
	private PullToRefreshListener onRefreshListener;
	private int startY;
	/**
	 * onScroll sets STATE_NORMAL once the header is pulled fully out. It is the only state in
	 * which handleHistoricalMoves stretches the header and in which ACTION_UP starts a refresh.
	 */
	int state;
	/**
	 * Latest move event; resetHeader takes its y as the new drag start.
	 */
	private MotionEvent lastEvent;

	
	public PullToRefreshListView(Context context)
	{
		super(context);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrSet)
	{
		super(context, attrSet);
		initView(context);
	}
	
	public PullToRefreshListView(Context context, AttributeSet attrSet, int defStyle)
	{
		super(context, attrSet, defStyle);
		initView(context);
	}
	
	private void initView(Context ctx)
	{
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f, 
			RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
			RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setInterpolator(new LinearInterpolator());
		rotateUpAnim.setDuration(250);
		// Fill-after keeps the arrow at its end angle after each 250 ms turn about its own center.
		rotateUpAnim.setFillAfter(true);

		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setInterpolator(new LinearInterpolator());
		rotateDownAnim.setDuration(250);
		rotateDownAnim.setFillAfter(true);
		
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = (LinearLayout) inflater.inflate(2130903485, null);
		tipText = (TextView) headerView.findViewById(R.id.listHeadTipText);
		arrowImage = (ImageView) headerView.findViewById(R.id.listHeadImage);
		progressBar = (ProgressBar) headerView.findViewById(R.id.listHeadProgress);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.listHeadLastUpdate);
		arrowImage.setMinimumHeight(50);
		headerView.setOnClickListener(new HeaderClickListener(this));
		headerPaddingTop = headerView.getPaddingTop();
		state = STATE_PULL_TO_REFRESH;
		addHeaderView(headerView);
		// The list listens to itself; outside listeners go through the overridden
		// setOnScrollListener and get each call passed on.
		super.setOnScrollListener(this);
		measureHeaderView(headerView);
		// Measured by hand because the header has no parent yet; onScroll and onTouchEvent compare
		// the header's edges with this height.
		headerHeight = headerView.getMeasuredHeight();
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Position 0 is the header, so selecting 1 scrolls it just out of view.
		setSelection(1);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
		setSelection(1);
	}
	
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l)
	{
		// Stored rather than registered, so the list stays its own listener; onScroll and
		// onScrollStateChanged forward to it.
		scrollListener = l;
	}
	
	public void setOnRefreshListener(PullToRefreshListener refreshListener)
	{
		onRefreshListener = refreshListener;
	}

	public void setLastUpdated(CharSequence lastUpdated)
	{
		// A null value hides the label.
		if (lastUpdated != null)
		{
			lastUpdatedText.setVisibility(View.VISIBLE);
			
			// The raw value and the MM-dd HH:mm pattern go to StringUtils.formatDate, and the
			// result is shown after a fixed prefix.
			String timeStamp=StringUtils.formatDate("MM-dd HH:mm", lastUpdated.toString());
			LogUtil.log("timeStamp 刷新 "+timeStamp);
			String dateFormat="更新于:"+timeStamp;
			lastUpdatedText.setText(dateFormat);
		}
		 else
		 {
		 	lastUpdatedText.setVisibility(View.GONE);
		 }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final int y = (int) event.getY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Drag start; handleHistoricalMoves measures the pull from here.
				startY = y;
				break;

			case MotionEvent.ACTION_UP:
				if (!isVerticalScrollBarEnabled())
				{
					setVerticalScrollBarEnabled(true);
				}
				
				// A release matters only while the header row is in view and no refresh runs. An
				// armed (STATE_NORMAL) header that is fully out starts the refresh. A partly
				// hidden header is reset and scrolled away. A fully shown header in any other
				// state is left as it is.
				if (getFirstVisiblePosition() == 0 && state != STATE_REFRESHING)
				{
					if ((headerView.getBottom() > headerHeight || headerView
							.getTop() >= 0) && state == STATE_NORMAL)
					{
						state = STATE_REFRESHING;
						startRefreshing();
						notifyRefresh();
					} else if (headerView.getBottom() < headerHeight
							|| headerView.getTop() < 0)
					{
						resetHeader();
						setSelection(1);
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// put the lastEvent into field
				lastEvent = event;

				// process historical moves as well
				handleHistoricalMoves(event);
				break;
		}
		// ListView still handles every event, so the list keeps scrolling during a pull.
		return super.onTouchEvent(event);
	}

	private void handleHistoricalMoves(MotionEvent event)
	{
		int historicalSize = event.getHistorySize();
		int pointerCount = 1;

		try
		{
			// Found by reflection; if the method is absent, pointerCount stays 1 and only one
			// pointer is read.
			final Method m = MotionEvent.class.getMethod("getPointerCount");
			pointerCount = (Integer) m.invoke(event);
		}
		catch (NoSuchMethodException e)
		{
		}
		catch (IllegalArgumentException e)
		{
			throw e;
		}
		catch (IllegalAccessException e)
		{
			System.err.println("unexpected " + e);
		}
		catch (InvocationTargetException e)
		{
			System.err.println("unexpected " + e);
		}

		// Every historical sample of every pointer rewrites the padding, so the last sample of the
		// last pointer wins; the event's current y is not used here.
		for (int h = 0; h < historicalSize; ++h)
		{
			for (int p = 0; p < pointerCount; ++p)
			{
				if (state == STATE_NORMAL)
				{
					if (isVerticalFadingEdgeEnabled())
					{
						setVerticalScrollBarEnabled(false);
					}

					int historicalY = 0;

					try
					{
						final Method m = MotionEvent.class
								.getMethod(
										"getHistoricalY",
										new Class[] { int.class, int.class });

						historicalY = ((Float) m.invoke(event, p, h))
								.intValue();
					}
					catch (NoSuchMethodException e)
					{
						// Fallback when the two-argument form is missing; this reads the first
						// pointer's sample.
						historicalY = (int) event.getHistoricalY(h);
					}
					catch (IllegalArgumentException e)
					{
						throw e;
					}
					catch (IllegalAccessException e)
					{
						System.err.println("unexpected " + e);
					}
					catch (InvocationTargetException e)
					{
						System.err.println("unexpected " + e);
					}

					// The padding is the pull beyond one header height, divided by 3.5. startY
					// 100, historicalY 450 and headerHeight 60 give (450-100-60)/3.5 = 82 px of
					// top padding. Shorter pulls give negative padding, which keeps part of the
					// header hidden.
					int offset = (int) ((historicalY - startY - headerHeight) / 3.5);
					headerView.setPadding(headerView.getPaddingLeft(), offset,
							headerView.getPaddingRight(),
							headerView.getPaddingBottom());
				}
			}
		}
	}

	private void resetHeaderPadding()
	{
		headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	private void resetHeader()
	{
		// startY is always updated, so the next drag is measured from the last touch. The visuals
		// are reset only when state is not already STATE_PULL_TO_REFRESH, so repeat calls leave
		// the header alone.
		if (lastEvent != null)
		{
			startY = (int) lastEvent.getY();
		}

		if (state != STATE_PULL_TO_REFRESH)
		{
			state = STATE_PULL_TO_REFRESH;
			resetHeaderPadding();

			// 恢复提示状态
			tipText.setText(2131362457);
			arrowImage.setImageResource(2130838609);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	private void measureHeaderView(View v)
	{
		ViewGroup.LayoutParams params = v.getLayoutParams();

		if (params == null)
		{
			params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// Specs come from the header's own layout params: a positive height is exact, and anything
		// else is unspecified so the content decides.
		int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int height = params.height;
		int heightSpec = 0;

		if (height > 0)
		{
			heightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		}
		else
		{
			heightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		v.measure(width, heightSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// Tip states change only during a finger drag while no refresh runs.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& state != STATE_REFRESHING)
		{
			if (firstVisibleItem == 0)
			{
				arrowImage.setVisibility(View.VISIBLE);

				// The threshold is 20 px past the header height. With headerHeight 60, the bottom
				// must pass 80, or the header's top must reach 0, to arm a refresh.
				if ((headerView.getBottom() > headerHeight + 20 || headerView
						.getTop() >= 0) && state != STATE_NORMAL)
				{
					tipText.setText(2131362455);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUpAnim);
					state = STATE_NORMAL;
				}
				else if ((headerView.getBottom() < headerHeight + 20 &&
						headerView.getTop() < 0) 
						&& state != STATE_RELEASE_TO_REFRESH)
				{
					tipText.setText(2131362454);

					// The arrow turns back down only if it had been turned up; after a reset it is
					// already down.
					if (state != STATE_PULL_TO_REFRESH)
					{
						arrowImage.clearAnimation();
						arrowImage.startAnimation(rotateDownAnim);
					}

					state = STATE_RELEASE_TO_REFRESH;
				}
			}
			else
			{
				arrowImage.setVisibility(View.GONE);
				resetHeader();
			}
		}
		else if (scrollState == OnScrollListener.SCROLL_STATE_FLING
				&& firstVisibleItem == 0 && state != STATE_REFRESHING)
		{
			// A fling that reaches the top snaps back to position 1 so the header stays hidden.
			setSelection(1);
		}

		if (scrollListener != null)
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Kept so onScroll can tell a finger drag from a fling.
		this.scrollState = scrollState;

		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void startRefreshing()
	{
		// Padding is restored first so the header shows at its normal size beside the progress
		// bar.
		resetHeaderPadding();
		arrowImage.setVisibility(View.GONE);
		arrowImage.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
		tipText.setText(2131362456);
		state = STATE_REFRESHING;
	}

	public void notifyRefresh()
	{
		LogUtil.debug(LOG_TAG, "onRefresh");

		if (onRefreshListener != null)
		{
			onRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete(CharSequence lastUpdated)
	{
		setLastUpdated(lastUpdated);
		finishRefresh();
	}

	public void finishRefresh()
	{
		LogUtil.debug(LOG_TAG, "onRefreshComplete");
		resetHeader();

		// Scrolls the header away only if part of it is still on screen.
		if (headerView.getBottom() > 0)
		{
			invalidateViews();
			setSelection(1);
		}
	}

	public void setOnREfresh()
	{
		
		// Blocks a second refresh while one runs; header taps come through here too.
		if (state != STATE_REFRESHING)
		{
			Log.d(LOG_TAG, "手动下拉");
			startRefreshing();
			notifyRefresh();
		}
	}

	public void setSelection()
	{
		// Position 0 is the header, so this brings it into view.
		setSelection(0);
	}
	

	/** Told when the list is to be refreshed (pulled past the header, or its header tapped). */
	public interface PullToRefreshListener {
		void onRefresh();
	}

	/** A tap on the header refreshes the list. */
	static class HeaderClickListener implements View.OnClickListener {
		private final PullToRefreshListView list;

		HeaderClickListener(PullToRefreshListView list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			list.setOnREfresh();
		}
	}
}
