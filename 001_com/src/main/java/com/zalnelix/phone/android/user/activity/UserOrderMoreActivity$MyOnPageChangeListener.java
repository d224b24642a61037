package com.zalnelix.phone.android.user.activity;

import android.support.v4.view.ViewPager;

 // 页面翻转



public class UserOrderMoreActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener
{

    @Override
    public void onPageScrollStateChanged(int position)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int select)
    {
        UserOrderMoreActivity.access$4300(activity, select); //控制头上的Tab
        switch (select)
        {
        case 0:
            if (!activity.allLoaded)
            {
                (new OrderLoadTask(activity)).execute(new String[] {
                    "all"
                });
            }
            break;

        case 1:
            if (!activity.noPayLoaded)
            {
                activity.emptyNoPay.setVisibility(0);
                (new OrderLoadTask(activity)).execute(new String[] {
                    "no_pay"
                });
            }
            break;

        case 2:
            if (!activity.completeLoaded)
            {
                activity.emptyPay.setVisibility(0);
                (new OrderLoadTask(activity)).execute(new String[] {
                    "pay"
                });
            }
            break;

        case 3:
            if (!activity.cancelLoaded)
            {
                activity.emptyComplete.setVisibility(0);
                (new OrderLoadTask(activity)).execute(new String[] {
                    "complete"
                });
            }
            break;

        case 4:
            if (!activity.payListLoaded)
            {
                activity.emptyCancel.setVisibility(0);
                (new OrderLoadTask(activity)).execute(new String[] {
                    "cancel"
                });
            }
            break;

        default:
            break;
        }
    }

    final UserOrderMoreActivity activity;

    public UserOrderMoreActivity$MyOnPageChangeListener(UserOrderMoreActivity orderActivity)
    {
        activity = orderActivity;
    }
}
