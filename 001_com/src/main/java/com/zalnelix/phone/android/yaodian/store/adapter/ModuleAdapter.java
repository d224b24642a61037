/*
 * Builds the rows of a module list, where each ModuleList entry's type letter picks one of four
 * layouts. Type A shows six promotion images, B and D show four, and C shows an auto-scrolling
 * banner pager with a dot indicator. getItemViewType and createViewByModule map the same letters,
 * so a recycled row comes back with a matching layout. getView fills a ModuleViewHolder once per
 * new row and stores it as the view's tag. Each image is wired through initItem, which loads the
 * picture and, on tap, records an analytics event and opens the promotion's link. The context must
 * be an Activity, both for that link and for the banner adapter.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.PromotionPagerAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.AutoScrollViewPager;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;
import com.zalnelix.phone.android.yaodian.store.entity.ModuleList;
import com.zalnelix.phone.android.yaodian.store.entity.PromotionList;

import java.util.List;

public class ModuleAdapter extends BaseAdapter {

    private Context context;
    /**
     * The inflater is created once from the context, so every inflation reuses it.
     */
    private LayoutInflater inflater;
    private List<ModuleList> moduleList;

    public ModuleAdapter(Context context, List<ModuleList> moduleList) {
        this.context = context;
        this.moduleList = moduleList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * This count must cover every value getItemViewType returns other than the ignore marker. The
     * constants TYPE_A to TYPE_D run from 0 to 3.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // A type letter other than A to D keeps IGNORE_ITEM_VIEW_TYPE, so the list does not
        // recycle that row. Such a row is inflated from the module A layout.
        int type = IGNORE_ITEM_VIEW_TYPE;
        switch (moduleList.get(position).type) {
            case "A":
                type = TYPE_A;
                break;
            case "B":
                type = TYPE_B;
                break;
            case "C":
                type = TYPE_C;
                break;
            case "D":
                type = TYPE_D;
                break;
        }

        return type;
    }

    @Override
    public int getCount() {
        return moduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return moduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleList module = moduleList.get(position);
        ModuleViewHolder holder;
        final View view;
        // Views are looked up only for a freshly inflated row. Which holder fields get set depends
        // on the type letter, and the rest stay null.
        if (convertView == null) {
            holder = new ModuleViewHolder();
            view = createViewByModule(module);
            switch (module.type) {
                case "A":
                    holder.image1 = (ImageView) view.findViewById(R.id.img1);
                    holder.image2 = (ImageView) view.findViewById(R.id.img2);
                    holder.image3 = (ImageView) view.findViewById(R.id.img3);
                    holder.image4 = (ImageView) view.findViewById(R.id.img4);
                    holder.image5 = (ImageView) view.findViewById(R.id.img5);
                    holder.image6 = (ImageView) view.findViewById(R.id.img6);
                    break;
                case "C":
                    holder.pager = (AutoScrollViewPager) view.findViewById(R.id.imgPager);
                    holder.indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
                    break;
                case "B":
                    holder.image1 = (ImageView) view.findViewById(R.id.img1);
                    holder.image2 = (ImageView) view.findViewById(R.id.img2);
                    holder.image3 = (ImageView) view.findViewById(R.id.img3);
                    holder.image4 = (ImageView) view.findViewById(R.id.img4);
                    break;
                case "D":
                    holder.image1 = (ImageView) view.findViewById(R.id.img1);
                    holder.image2 = (ImageView) view.findViewById(R.id.img2);
                    holder.image3 = (ImageView) view.findViewById(R.id.img3);
                    holder.image4 = (ImageView) view.findViewById(R.id.img4);
                default:
                    break;
            }
            if (view == null) {
                return new View(context);
            }
            view.setTag(holder);
        } else {
            // A recycled view always has this row's type, because the list only passes back views
            // of the type getItemViewType reported. Its holder therefore has the fields the
            // binding below needs.
            view = convertView;
            holder = (ModuleViewHolder) view.getTag();
        }

        // Each branch binds only when the promotion list has at least as many entries as the
        // layout has slots. A shorter or null list leaves the row's images untouched.
        List<PromotionList> mlist = module.promotionList;

        switch (module.type) {
            case "A":
                if (mlist != null && mlist.size() >= 6) {
                    initItem(holder.image1, mlist.get(0));
                    initItem(holder.image2, mlist.get(1));
                    initItem(holder.image3, mlist.get(2));
                    initItem(holder.image4, mlist.get(3));
                    initItem(holder.image5, mlist.get(4));
                    initItem(holder.image6, mlist.get(5));
                }
                break;
            case "C":
                if (mlist != null && mlist.size() >= 1) {
                    // The pager waits four seconds between automatic page flips, and a new
                    // PromotionPagerAdapter is set each time the row is bound.
                    holder.pager.setInterval(4000);
                    holder.pager.setAdapter(new PromotionPagerAdapter((Activity) context, mlist));
                    // The indicator appears only when there is more than one page. For example,
                    // two promotions give two dots, while a single promotion hides the indicator.
                    if (mlist.size() > 1) {
                        holder.indicator.setVisibility(View.VISIBLE);

                        holder.indicator.setViewPager(holder.pager, 0);
                    } else {
                        holder.indicator.setVisibility(View.GONE);
                    }
                    holder.pager.startAutoScroll();
                }
                break;
            case "B":
                if (mlist != null && mlist.size() >= 4) {
                    initItem(holder.image1, mlist.get(0));
                    initItem(holder.image2, mlist.get(1));
                    initItem(holder.image3, mlist.get(2));
                    initItem(holder.image4, mlist.get(3));
                }
                break;
            case "D":
                if (mlist != null && mlist.size() >= 4) {
                    initItem(holder.image1, mlist.get(0));
                    initItem(holder.image2, mlist.get(1));
                    initItem(holder.image3, mlist.get(2));
                    initItem(holder.image4, mlist.get(3));
                }
        }

        return view;
    }

    /**
     * Loads the promotion picture into the slot and replaces any click listener a recycled row
     * had, so a tap opens the promotion currently shown.
     */
    private void initItem(ImageView image, final PromotionList promotion) {
        ImageLoaderUtil.displayImageNoScale(context, (View) image, promotion.pic);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event label joins the title and the id with a plus, so a title of Sale with
                // id 12 gives Sale+12.
                AnalyticsTracker.onEventNoop(context, "首页交易运营模板的点击量", promotion.title + "+" + promotion.promotionId);
                ActivityLauncher.openUriFromActivity((Activity) context, promotion.directoryUrl);
            }
        });
    }

    /**
     * Picks the layout for each type letter, and unknown letters fall back to the module A layout.
     */
    private View createViewByModule(ModuleList module) {
        switch (module.type) {
            case "A":
                return inflater.inflate(R.layout.index_module_a, null);
            case "B":
                return inflater.inflate(R.layout.index_module_b, null);
            case "C":
                return inflater.inflate(R.layout.index_headerview_relationad, null);
            case "D":
                return inflater.inflate(R.layout.index_module_d,null);
            default:
                return inflater.inflate(R.layout.index_module_a, null);
        }
    }

    /**
     * One holder class serves all four layouts. Only the fields for the row's type are set: six
     * images for A, four for B and D, and the pager and indicator for C.
     */
    public static class ModuleViewHolder {
        ImageView image1, image2, image3, image4, image5, image6;
        AutoScrollViewPager pager;
        CirclePageIndicator indicator;
    }

    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;
    public static final int TYPE_C = 2;
    public static final int TYPE_D = 3;
}
