/*
 * LinearLayout that inflates a title-bar layout, adds it as a child, and keeps the left indicator,
 * title, subtitle and right indicator found in it. The code-only constructor applies fixed
 * defaults. The attribute constructor reads the indicator images from the TitledView styleable.
 * The setters change text or images afterwards. Each field stays null if the layout lacks its id,
 * and every setter checks for that and then does nothing.
 */
package com.zalnelix.phone.android.yaodian.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

public class TitledView extends LinearLayout
{

	private View headerView = null;
	private ImageView leftIndicator = null;
	private TextView titleView = null;
	private TextView subTitleView = null;
	private ImageView rightIndicator = null;
	
	public TitledView(Context context)
	{
		// Defaults when built from code: black title, gray subtitle, no left indicator, and the
		// right indicator shown with a fixed drawable.
		super(context);
		initViews(context);
		if (titleView != null)
		{
			titleView.setTextColor(Color.BLACK);
		}
		if (subTitleView != null)
		{
			subTitleView.setTextColor(Color.GRAY);
		}
		if (leftIndicator != null)
		{
			leftIndicator.setVisibility(View.GONE);
		}
		if (rightIndicator != null)
		{
			rightIndicator.setImageResource(2130837608);
			rightIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	public TitledView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitledView);
		
		if (leftIndicator != null)
		{
			// Index 2 of the styleable holds the left image; without that attribute getResourceId
			// returns the -1 default, which hides the indicator.
			int resId = typedArray.getResourceId(2, -1);
			if (resId > -1)
			{
				leftIndicator.setImageResource(resId);
				leftIndicator.setVisibility(View.VISIBLE);
			}
			else
			{
				leftIndicator.setVisibility(View.GONE);
			}
		}
		
		if (rightIndicator != null)
		{
			// Index 3 holds the right image and falls back to the same drawable as the code-only
			// constructor, so the right indicator is shown whenever it exists.
			int resId = typedArray.getResourceId(3, 2130837608);
			rightIndicator.setImageResource(resId);
			rightIndicator.setVisibility(View.VISIBLE);
		}
		
		// Recycled once read so the framework can reuse the array.
		typedArray.recycle();
	}

	private void initViews(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(2130903077, null);
		if (headerView != null)
		{
			// The bar fills the width and wraps its height inside this layout.
			addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			leftIndicator = (ImageView) headerView.findViewById(R.id.IndicatorLeft);
			rightIndicator = (ImageView) headerView.findViewById(R.id.IndicatorRight);
			
			titleView = (TextView) headerView.findViewById(R.id.textTitle);
			subTitleView = (TextView) headerView.findViewById(R.id.TextSubTitle);
		}
	}
	
	public ImageView getLeftIndicator()
	{
		return leftIndicator;
	}

	public TextView getTitleView()
	{
		return titleView;
	}

	public TextView getSubTitleView()
	{
		return subTitleView;
	}

	public ImageView getRightIndicator()
	{
		return rightIndicator;
	}

	public void setTitle(CharSequence title)
	{
		if (titleView != null)
		{
			titleView.setText(title);
		}
	}
	
	public void setSubTitle(CharSequence subTitle)
	{
		if (subTitleView != null)
		{
			subTitleView.setText(subTitle);
		}
	}
	
	public void setIndicatorLeft(int resId)
	{
		if (leftIndicator != null)
		{
			leftIndicator.setImageResource(resId);
			leftIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	public void setIndicatorRight(int resId)
	{
		if (rightIndicator != null)
		{
			rightIndicator.setImageResource(resId);
			rightIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l)
	{
		// A non-null listener is also set on the left indicator, right indicator and title, which
		// become clickable, so taps on them reach the same listener as taps on the bar.
		if (l != null)
		{
			super.setClickable(true);
			super.setOnClickListener(l);
			
			if (leftIndicator != null)
			{
				leftIndicator.setClickable(true);
				leftIndicator.setOnClickListener(l);
			}
			
			if (rightIndicator != null)
			{
				rightIndicator.setClickable(true);
				rightIndicator.setOnClickListener(l);
			}
			
			if (titleView != null)
			{
				titleView.setClickable(true);
				titleView.setOnClickListener(l);
			}
		}
		else
		{
			// A null listener clears only this view's own listener and makes its background
			// transparent; listeners already on the child views stay.
			super.setOnClickListener(null);
			super.setBackgroundResource(android.R.color.transparent);
		}
	}
}
