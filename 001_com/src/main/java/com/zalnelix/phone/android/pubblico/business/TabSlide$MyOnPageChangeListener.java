package com.zalnelix.phone.android.pubblico.business;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the cursor from the previously selected tab to the newly selected one.
 */
public class TabSlide$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    
    int oneTabOffset;
    int twoTabOffset;
    int threeTabOffset;
    final TabSlide slide;
    
    /**
     * Offsets are computed once here, from the values set by initCursor.
     */
    public TabSlide$MyOnPageChangeListener(TabSlide tabslide) {
        super();
        slide = tabslide;
        // One tab step is the cursor width plus its padding on both sides. Example: offset 60 and
        // cursor 60 give 180, so two steps are 360 and three are 540.
        oneTabOffset = slide.offset * 2 + slide.cursorWidth;
        twoTabOffset = oneTabOffset * 2;
        threeTabOffset = oneTabOffset * 3;
    }

    @Override
    public void onPageSelected(int i) {
        // The start and end x of the slide are chosen from tabCount, the old index and the new
        // index.
        Animation animation = null;
        if(slide.tabCount == 2)
        {
            switch (i)
            {
            case 0:
                if(slide.currentIndex == 1)
                    animation = new TranslateAnimation(oneTabOffset, 0.0F, 0.0F, 0.0F);
                break;
    
            case 1:
                if(slide.currentIndex == 0)
                    animation = new TranslateAnimation(slide.offset, oneTabOffset, 0.0F, 0.0F);
                break;
            }
        } else
        if(slide.tabCount == 3)
        {
            switch (i)
            {
            case 0:
                if(slide.currentIndex == 1)
                    animation = new TranslateAnimation(oneTabOffset, 0.0F, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 2)
                    animation = new TranslateAnimation(twoTabOffset, 0.0F, 0.0F, 0.0F);
                break;
    
            case 1:
                if(slide.currentIndex == 0)
                    animation = new TranslateAnimation(slide.offset, oneTabOffset, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 2)
                    animation = new TranslateAnimation(twoTabOffset, oneTabOffset, 0.0F, 0.0F);
                break;
    
            case 2:
                if(slide.currentIndex == 0)
                    animation = new TranslateAnimation(slide.offset, twoTabOffset, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 1)
                    animation = new TranslateAnimation(oneTabOffset, twoTabOffset, 0.0F, 0.0F);
                break;
            }
        } else
        if(slide.tabCount == 4)
        {
            switch (i)
            {
            case 0:
                if(slide.currentIndex == 1)
                    animation = new TranslateAnimation(oneTabOffset, 0.0F, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 2)
                    animation = new TranslateAnimation(twoTabOffset, 0.0F, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 3)
                    animation = new TranslateAnimation(threeTabOffset, 0.0F, 0.0F, 0.0F);
                break;
    
            case 1:
                if(slide.currentIndex == 0)
                    animation = new TranslateAnimation(slide.offset, oneTabOffset, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 2)
                    animation = new TranslateAnimation(twoTabOffset, oneTabOffset, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 3)
                    animation = new TranslateAnimation(threeTabOffset, oneTabOffset, 0.0F, 0.0F);
                break;
    
            case 2:
                if(slide.currentIndex == 0)
                    animation = new TranslateAnimation(slide.offset, twoTabOffset, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 1)
                    animation = new TranslateAnimation(oneTabOffset, twoTabOffset, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 3)
                    animation = new TranslateAnimation(threeTabOffset, twoTabOffset, 0.0F, 0.0F);
                break;
            case 3:
                if(slide.currentIndex == 0)
                    animation = new TranslateAnimation(slide.offset, threeTabOffset, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 1)
                    animation = new TranslateAnimation(oneTabOffset, threeTabOffset, 0.0F, 0.0F);
                else
                if(slide.currentIndex == 2)
                    animation = new TranslateAnimation(twoTabOffset, threeTabOffset, 0.0F, 0.0F);
                break;
            }
        }
        // Updated before the animation starts, so the next selection slides from the tab now
        // shown.
        slide.currentIndex = i;
        // fillAfter keeps the cursor at its end point, since a TranslateAnimation does not move
        // the view itself.
        if (animation != null) {
            animation.setFillAfter(true);
            animation.setDuration(300L);
            slide.cursor.startAnimation(animation);
        }
    }
    
    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }
    
    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
