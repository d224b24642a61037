/*
 * Shows a tappable human figure for picking a body region, and opens a diagnosis screen for the
 * region the user taps. When the view is created, and whenever the hosting
 * SelfDiagnosisDiseaseActivity reports a changed gender or birthday, setupViews rebuilds the front
 * body figure. createPartView inflates one of eight figures (front or back, whole body or zoomed
 * head, for each gender), wires its regions to onClick, and records which figure is showing.
 * switchView and animateSwitch read that record to flip sides or zoom, and region taps call
 * ActivityLauncher.openDiagnosis.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisDiseaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

/**
 * 自诊人体部位选择页
 */
public class SelfDiagnosisBodyFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Inflated page layout, kept so onResume can pass it back to setupViews to rebuild the figure
     * in place.
     */
    private View rootView;
    /**
     * Container that holds exactly one figure at a time; every swap removes currentBodyView before
     * adding the next figure.
     */
    private RelativeLayout bodyContainer;
    /**
     * The figure most recently built by createPartView, which is the one to remove on the next
     * swap and the target of the outgoing animation in animateSwitch.
     */
    private View currentBodyView;
    /**
     * Control that zooms back out from a head figure; createPartView makes it visible only for the
     * four head figures and hides it for the four body figures.
     */
    private View zoomLayout;
    /**
     * Copied from the activity's birthday field, compared against it in onResume, and forwarded to
     * every openDiagnosis call.
     */
    private String subjectId;
    /**
     * Gender string from the activity; the value "0" selects the female layouts everywhere in this
     * class, and any other value, empty or null, selects the male ones.
     */
    private String gender;
    /**
     * Text of the activity's userInfoView captured at build time; it is forwarded unchanged to
     * openDiagnosis.
     */
    private String keyword;
    /**
     * Host activity whose public fields supply gender, birthday and the keyword text; the cast in
     * onCreateView requires the fragment to be attached to a SelfDiagnosisDiseaseActivity.
     */
    SelfDiagnosisDiseaseActivity activity;

    /**
     * Six animation holders rebuilt in every setupViews call: the "In" ones grow from 0.2 to full
     * size or fade in from transparent, and the "Out" ones shrink to 0 or fade out to transparent.
     */
    private PropertyValuesHolder scaleXInHolder;
    private PropertyValuesHolder scaleYInHolder;
    private PropertyValuesHolder scaleXOutHolder;
    private PropertyValuesHolder scaleYOutHolder;
    private PropertyValuesHolder alphaInHolder;
    private PropertyValuesHolder alphaOutHolder;

    /**
     * 是否为头部视图
     */
    boolean isHeadView = false;

    /**
     * 是否为背面视图
     */
    boolean isBackView = false;

    /**
     * Public no-argument constructor, which the Android framework uses to re-instantiate the
     * fragment.
     */
    public SelfDiagnosisBodyFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout params are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_selfdiagnosis_image_page, null);
        getArguments();
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (SelfDiagnosisDiseaseActivity)getActivity();
        // Non-empty birthday and gender values are copied; empty ones leave the fields null, which
        // makes setupViews fall through to the male figure.
        if(!StringUtils.isEmpty(activity.birthday)){
            subjectId = activity.birthday;
        }
        if(!StringUtils.isEmpty(activity.gender)){
            gender = activity.gender;
        }
        // userInfoView must be non-null at this point, or this line throws.
        keyword = activity.userInfoView.getText().toString();
        // Must run after gender is set, because setupViews uses gender to pick the initial figure.
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when the activity holds a non-empty gender or birthday that differs from
        // the stored copy. For example, stored gender "1" and activity gender "0" gives
        // !(false||false) = true, so the figure becomes the female front body. An empty activity
        // value never triggers a rebuild by itself.
        if(!(StringUtils.isEmpty(activity.gender) || activity.gender.equals(gender)) || !(StringUtils.isEmpty(activity.birthday) || activity.birthday.equals(subjectId))){
            // All three values are overwritten together, so a birthday that is empty in the
            // activity replaces the stored one even when only gender changed.
            gender = activity.gender;
            subjectId = activity.birthday;
            keyword = activity.userInfoView.getText().toString();
            // Reuses rootView so the existing container is refilled and the shown figure resets to
            // the front body.
            setupViews(rootView);
        }
    }

    /**
     * Looks up the container and controls, rebuilds the animation holders, attaches this fragment
     * as click listener to the two category buttons, the side switcher and the zoom control, then
     * swaps in the front body for the current gender. Any head zoom or back side that was showing
     * is discarded.
     */
    private void setupViews(View v){
        bodyContainer = (RelativeLayout) v.findViewById(R.id.body_content);
        getActivity().getWindowManager();
        // Holders are recreated on each call; every animator built later in animateSwitch reads
        // whichever instances were current at that moment.
        scaleXInHolder = PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.0f);
        scaleYInHolder = PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.0f);
        scaleXOutHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f,0.0f);
        scaleYOutHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f,0.0f);
        alphaInHolder = PropertyValuesHolder.ofFloat("alpha",0.0f,1.0f);
        alphaOutHolder = PropertyValuesHolder.ofFloat("alpha",1.0f,0.0f);

        Button frontButton = (Button) v.findViewById(R.id.btn_body);
        Button backButton = (Button) v.findViewById(R.id.btn_skin);
        View switcher = v.findViewById(R.id.layout_whirl);
        zoomLayout = v.findViewById(R.id.layout_zoom);
        frontButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        switcher.setOnClickListener(this);
        zoomLayout.setOnClickListener(this);

        // Removes the previous figure so the container never holds two figures; on the first call
        // currentBodyView is still null.
        if (currentBodyView != null)
            bodyContainer.removeView(currentBodyView);
        // Index 2 is the female front body and index 0 the male front body; createPartView also
        // updates currentBodyView and the flags.
        if(!StringUtils.isEmpty(gender) && gender.equals("0")){
            bodyContainer.addView(createPartView(2));
        }else{
            bodyContainer.addView(createPartView(0));
        }

    }

    /**
     * Flips the shown figure between front and back while keeping the body or head level, with no
     * animation. It removes currentBodyView and asks createPartView for the opposite side, chosen
     * from the flags that the previous createPartView call left.
     */
    private void switchView(){
        if (currentBodyView != null)
            bodyContainer.removeView(currentBodyView);
        if(isHeadView){//头部视图在正反面之间切换
            if(!StringUtils.isEmpty(gender) && gender.equals("0")){
                // Female head: a back head (7) becomes the front head (6) and the reverse, so
                // isBackView true picks 6.
                bodyContainer.addView(createPartView(isBackView? 6:7));
            }else{
                // Male head: back head (5) flips to front head (4), and front head to back head.
                bodyContainer.addView(createPartView(isBackView? 4:5));
            }
        }else{
            if(!StringUtils.isEmpty(gender) && gender.equals("0")){
                // Female body: back (3) flips to front (2), and front to back.
                bodyContainer.addView(createPartView(isBackView? 2:3));
            }else{
                // Male body: back (1) flips to front (0), and front to back.
                bodyContainer.addView(createPartView(isBackView? 0:1));
            }
        }

    }

    /**
     * Zooms between the whole body and the head while staying on the same side and gender. A head
     * figure shrinks to nothing, and the body figure fades in. A body figure fades out, and the
     * head figure grows in from 0.2 scale. The replacement is built only in the outgoing
     * animator's end callback, so currentBodyView and the flags still describe the old figure
     * until the 500 ms fade or shrink finishes.
     */
    private void animateSwitch(){
        if(!StringUtils.isEmpty(gender) && gender.equals("0")){//女
            if (isBackView){//女背面
                if(isHeadView){//头部缩小，切回身体
                    // Shrinks both axes together from 1 to 0 over 500 ms.
                    ObjectAnimator finalAnimOut = ObjectAnimator.ofPropertyValuesHolder(currentBodyView,scaleXOutHolder,scaleYOutHolder);
                    finalAnimOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Inside the callback, currentBodyView is still the shrunk figure,
                            // because createPartView has not been called yet.
                            if (currentBodyView != null) {
                                // Restores full scale on the outgoing figure before it is
                                // detached.
                                currentBodyView.setScaleX(1.0f);
                                currentBodyView.setScaleY(1.0f);
                                bodyContainer.removeView(currentBodyView);
                                // Index 3, the female back body, keeps the back side when leaving
                                // the female back head; this call also resets currentBodyView and
                                // both flags.
                                View partView = createPartView(3);
                                // The animator is built before the view is attached; it only
                                // starts after addView below.
                                ObjectAnimator finalAnimIn = ObjectAnimator.ofPropertyValuesHolder(partView,alphaInHolder);
                                bodyContainer.addView(partView);
                                finalAnimIn.setDuration(500).start();
                            }
                        }
                    });
                    // Duration is set on the returned animator, and start() triggers the end
                    // callback above once the shrink completes.
                    finalAnimOut.setDuration(500).start();
                }else{//身体切换到头部
                    // Body to head: first fades the current body figure out over 500 ms.
                    ObjectAnimator finalAnimOut = ObjectAnimator.ofPropertyValuesHolder(currentBodyView,alphaOutHolder);
                    finalAnimOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (currentBodyView != null) {
                                // Puts alpha back to 1 on the faded figure before removing it.
                                currentBodyView.setAlpha(1.0f);
                                bodyContainer.removeView(currentBodyView);
                                // Index 7 is the female back head, which shows the zoom control;
                                // the new view grows from 0.2 to full size.
                                View partView = createPartView(7);
                                ObjectAnimator finalAnimIn = ObjectAnimator.ofPropertyValuesHolder(partView,scaleXInHolder,scaleYInHolder);
                                bodyContainer.addView(partView);
                                finalAnimIn.setDuration(500).start();
                            }
                        }
                    });
                    finalAnimOut.setDuration(500).start();
                }
            }else{//女正面
                if(isHeadView){//头部缩小，切回身体
                    // Female front head back to the body: same shrink-then-fade sequence as the
                    // back-side branch, ending on index 2.
                    ObjectAnimator finalAnimOut = ObjectAnimator.ofPropertyValuesHolder(currentBodyView,scaleXOutHolder,scaleYOutHolder);
                    finalAnimOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (currentBodyView != null) {
                                currentBodyView.setScaleX(1.0f);
                                currentBodyView.setScaleY(1.0f);
                                bodyContainer.removeView(currentBodyView);
                                // Index 2, the female front body, hides the zoom control again.
                                View partView = createPartView(2);
                                ObjectAnimator finalAnimIn = ObjectAnimator.ofPropertyValuesHolder(partView,alphaInHolder);
                                bodyContainer.addView(partView);
                                finalAnimIn.setDuration(500).start();
                            }
                        }
                    });
                    finalAnimOut.setDuration(500).start();
                }else{//身体切换到头部
                    // Female front body to head: fades out, then grows in index 6.
                    ObjectAnimator finalAnimOut = ObjectAnimator.ofPropertyValuesHolder(currentBodyView,alphaOutHolder);
                    finalAnimOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (currentBodyView != null) {
                                currentBodyView.setAlpha(1.0f);
                                bodyContainer.removeView(currentBodyView);
                                // Index 6 is the female front head, with seven tappable regions.
                                View partView = createPartView(6);
                                ObjectAnimator finalAnimIn = ObjectAnimator.ofPropertyValuesHolder(partView,scaleXInHolder,scaleYInHolder);
                                bodyContainer.addView(partView);
                                finalAnimIn.setDuration(500).start();
                            }
                        }
                    });
                    finalAnimOut.setDuration(500).start();
                }
            }
        }else{//男
            if (isBackView){//男背面
                if (isHeadView) {//头部缩小，切回身体
                    // Male back head to body: shrinks out, then fades in index 1.
                    ObjectAnimator finalAnimOut = ObjectAnimator.ofPropertyValuesHolder(currentBodyView,scaleXOutHolder,scaleYOutHolder);
                    finalAnimOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (currentBodyView != null) {
                                currentBodyView.setScaleX(1.0f);
                                currentBodyView.setScaleY(1.0f);
                                bodyContainer.removeView(currentBodyView);
                                // Index 1, the male back body, sets isBackView true and isHeadView
                                // false.
                                View partView = createPartView(1);
                                ObjectAnimator finalAnimIn = ObjectAnimator.ofPropertyValuesHolder(partView,alphaInHolder);
                                bodyContainer.addView(partView);
                                finalAnimIn.setDuration(500).start();
                            }
                        }
                    });
                    finalAnimOut.setDuration(500).start();
                } else {//身体切换到头部
                    // Male back body to head: fades out, then grows in index 5.
                    ObjectAnimator finalAnimOut = ObjectAnimator.ofPropertyValuesHolder(currentBodyView,alphaOutHolder);
                    finalAnimOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (currentBodyView != null) {
                                currentBodyView.setAlpha(1.0f);
                                bodyContainer.removeView(currentBodyView);
                                // Index 5 is the male back head, which only has neck and scalp
                                // regions.
                                View partView = createPartView(5);
                                ObjectAnimator finalAnimIn = ObjectAnimator.ofPropertyValuesHolder(partView,scaleXInHolder,scaleYInHolder);
                                bodyContainer.addView(partView);
                                finalAnimIn.setDuration(500).start();
                            }
                        }
                    });
                    finalAnimOut.setDuration(500).start();
                }
            } else { //男正面
                if(isHeadView){//头部缩小，切回身体
                    // Male front head to body: shrinks out, then fades in index 0.
                    ObjectAnimator finalAnimOut = ObjectAnimator.ofPropertyValuesHolder(currentBodyView,scaleXOutHolder,scaleYOutHolder);
                    finalAnimOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (currentBodyView != null) {
                                currentBodyView.setScaleX(1.0f);
                                currentBodyView.setScaleY(1.0f);
                                bodyContainer.removeView(currentBodyView);
                                // Index 0, the male front body, clears both flags.
                                View partView = createPartView(0);
                                ObjectAnimator finalAnimIn = ObjectAnimator.ofPropertyValuesHolder(partView,alphaInHolder);
                                bodyContainer.addView(partView);
                                finalAnimIn.setDuration(500).start();
                            }
                        }
                    });
                    finalAnimOut.setDuration(500).start();
                }else{//身体切换到头部
                    // Male front body to head: fades out, then grows in index 4.
                    ObjectAnimator finalAnimOut = ObjectAnimator.ofPropertyValuesHolder(currentBodyView,alphaOutHolder);
                    finalAnimOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (currentBodyView != null) {
                                currentBodyView.setAlpha(1.0f);
                                bodyContainer.removeView(currentBodyView);
                                // Index 4 is the male front head.
                                View partView = createPartView(4);
                                ObjectAnimator finalAnimIn = ObjectAnimator.ofPropertyValuesHolder(partView,scaleXInHolder,scaleYInHolder);
                                bodyContainer.addView(partView);
                                finalAnimIn.setDuration(500).start();
                            }
                        }
                    });
                    finalAnimOut.setDuration(500).start();
                }

            }
        }
    }

    /**
     * 人体部位视图
     */
    private View createPartView(int position) {
        // Stays null for any position outside 0–7, and then no flags, currentBodyView or zoom
        // visibility change.
        View view = null;
        // Position map: 0 male front body, 1 male back body, 2 female front body, 3 female back
        // body, 4 male front head, 5 male back head, 6 female front head, 7 female back head. Each
        // case inflates its layout, gives every region its selector background and this fragment
        // as click listener, then records the figure in currentBodyView and sets isBackView and
        // isHeadView for the switch methods.
        switch (position){
            case 0://男前身
                // Inflated with a null parent; the caller attaches the view to bodyContainer.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_body_man_front, null);
                View male_front_abdomen = view.findViewById(R.id.item_male_front_abdomen);//腹部
                View male_front_head = view.findViewById(R.id.item_male_front_head);//头部
                View male_front_legs= view.findViewById(R.id.item_male_front_legs);//腿部
                View male_front_uplimb = view.findViewById(R.id.item_male_front_upperlimb);//上肢（胳膊）
                View male_front_chest = view.findViewById(R.id.item_male_front_chest);//胸部
                View male_front_pelvis = view.findViewById(R.id.item_male_front_pelvis);//骨盆
                View male_front_neck = view.findViewById(R.id.item_male_front_neck);//颈部
                View male_front_genital = view.findViewById(R.id.item_male_front_genital);//生殖器
                // Each region gets its own selector drawable; the regions' ids are what onClick
                // matches.
                male_front_abdomen.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_abdomen);
                male_front_head.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_head);
                male_front_legs.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_legs);
                male_front_uplimb.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_upperlimb);
                male_front_chest.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_chest);
                male_front_pelvis.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_pelvis);
                male_front_neck.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_neck);
                male_front_genital.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_genital);
                male_front_abdomen.setOnClickListener(this);
                male_front_head.setOnClickListener(this);
                male_front_legs.setOnClickListener(this);
                male_front_uplimb.setOnClickListener(this);
                male_front_chest.setOnClickListener(this);
                male_front_pelvis.setOnClickListener(this);
                male_front_neck.setOnClickListener(this);
                male_front_genital.setOnClickListener(this);

                // Must be set here so the next swap and animateSwitch act on this figure, not the
                // previous one.
                currentBodyView = view;
                isBackView = false;
                isHeadView = false;
                // Body figures hide the zoom-out control; zooming into the head from a body is
                // done by tapping the head region instead.
                zoomLayout.setVisibility(View.GONE);
                break;
            case 1://男后身
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_body_man_back, null);
                View male_back_head = view.findViewById(R.id.item_male_back_head);//头部
                View male_back_neck = view.findViewById(R.id.item_male_back_neck);//颈部
                View male_back_hip = view.findViewById(R.id.item_male_back_hip);//臀部
                View male_back_legs = view.findViewById(R.id.item_male_back_legs);//腿部
                View male_back_upperlimb = view.findViewById(R.id.item_male_back_upperlimb);//上肢（胳膊）
                View male_back_back = view.findViewById(R.id.item_male_back_back);//背部
                male_back_head.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_head);
                male_back_neck.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_neck);
                male_back_hip.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_hip);
                male_back_legs.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_legs);
                male_back_upperlimb.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_upperlimb);
                male_back_back.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_back);
                // Only six regions exist on the male back: head, neck, hip, legs, upper limb and
                // back.
                male_back_back.setOnClickListener(this);
                male_back_upperlimb.setOnClickListener(this);
                male_back_legs.setOnClickListener(this);
                male_back_hip.setOnClickListener(this);
                male_back_head.setOnClickListener(this);
                male_back_neck.setOnClickListener(this);

                // Back body: isBackView true, so switchView returns to index 0 and animateSwitch
                // zooms into index 5.
                currentBodyView = view;
                isBackView = true;
                isHeadView = false;
                zoomLayout.setVisibility(View.GONE);
                break;
            case 2://女前身
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_body_woman_front, null);
                View female_front_abdomen = view.findViewById(R.id.item_female_front_abdomen);//腹部
                View female_front_head = view.findViewById(R.id.item_female_front_head);//头部
                View female_front_legs= view.findViewById(R.id.item_female_front_legs);//腿部
                View female_front_uplimb = view.findViewById(R.id.item_female_front_upperlimb);//上肢（胳膊）
                View female_front_chest = view.findViewById(R.id.item_female_front_chest);//胸部
                View female_front_pelvis = view.findViewById(R.id.item_female_front_pelvis);//骨盆
                View female_front_neck = view.findViewById(R.id.item_female_front_neck);//颈部
                View female_front_genital = view.findViewById(R.id.item_female_front_genital);//生殖器
                female_front_abdomen.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_abdomen);
                female_front_head.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_head);
                female_front_legs.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_legs);
                female_front_uplimb.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_upperlimb);
                female_front_chest.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_chest);
                female_front_pelvis.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_pelvis);
                female_front_neck.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_neck);
                female_front_genital.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_genital);
                female_front_abdomen.setOnClickListener(this);
                female_front_head.setOnClickListener(this);
                female_front_legs.setOnClickListener(this);
                female_front_uplimb.setOnClickListener(this);
                female_front_chest.setOnClickListener(this);
                female_front_pelvis.setOnClickListener(this);
                female_front_neck.setOnClickListener(this);
                female_front_genital.setOnClickListener(this);

                // Same state as the male front body; gender alone tells switchView and
                // animateSwitch to use the female indices.
                currentBodyView = view;
                isBackView = false;
                isHeadView = false;
                zoomLayout.setVisibility(View.GONE);
                break;
            case 3://女后身
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_body_woman_back, null);
                View female_back_head = view.findViewById(R.id.item_female_back_head);//头部
                View female_back_neck = view.findViewById(R.id.item_female_back_neck);//颈部
                View female_back_hip = view.findViewById(R.id.item_female_back_hip);//臀部
                View female_back_legs = view.findViewById(R.id.item_female_back_legs);//腿部
                View female_back_upperlimb = view.findViewById(R.id.item_female_back_upperlimb);//上肢（胳膊）
                View female_back_back = view.findViewById(R.id.item_female_back_back);//背部
                female_back_head.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_head);
                female_back_neck.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_neck);
                female_back_hip.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_hip);
                female_back_legs.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_legs);
                female_back_upperlimb.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_upperlimb);
                female_back_back.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_back);
                female_back_back.setOnClickListener(this);
                female_back_upperlimb.setOnClickListener(this);
                female_back_legs.setOnClickListener(this);
                female_back_hip.setOnClickListener(this);
                female_back_head.setOnClickListener(this);
                female_back_neck.setOnClickListener(this);

                currentBodyView = view;
                // Female back body: switchView returns to index 2, and animateSwitch zooms into
                // index 7.
                isBackView = true;
                isHeadView = false;
                zoomLayout.setVisibility(View.GONE);
                break;
            case 4://男前头
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_man_front, null);
                View man_head_f_face = view.findViewById(R.id.item_head_man_front_face);//面部
                View man_head_f_mouth = view.findViewById(R.id.item_head_man_front_mouth);//口腔
                View man_head_f_neck = view.findViewById(R.id.item_head_man_front_neck);//颈部
                View man_head_f_nose = view.findViewById(R.id.item_head_man_front_nose);//鼻子
                View man_head_f_ear = view.findViewById(R.id.item_head_man_front_ear);//耳朵
                View man_head_f_eye = view.findViewById(R.id.item_head_man_front_eye);//眼睛
                View man_head_f_scalp = view.findViewById(R.id.item_head_man_front_scalp);//头皮
                man_head_f_face.setBackgroundResource(R.drawable.head_selector_male_front_face);
                man_head_f_mouth.setBackgroundResource(R.drawable.head_selector_male_front_mouth);
                man_head_f_neck.setBackgroundResource(R.drawable.head_selector_male_front_neck);
                man_head_f_nose.setBackgroundResource(R.drawable.head_selector_male_front_nose);
                man_head_f_ear.setBackgroundResource(R.drawable.head_selector_male_front_ear);
                man_head_f_eye.setBackgroundResource(R.drawable.head_selector_male_front_eye);
                man_head_f_scalp.setBackgroundResource(R.drawable.head_selector_male_front_scalp);
                // Listeners are attached to all seven head regions, including the neck, which
                // onClick routes to the same front-neck label used by the body figures.
                man_head_f_face.setOnClickListener(this);
                man_head_f_mouth.setOnClickListener(this);
                man_head_f_eye.setOnClickListener(this);
                man_head_f_ear.setOnClickListener(this);
                man_head_f_nose.setOnClickListener(this);
                man_head_f_neck.setOnClickListener(this);
                man_head_f_scalp.setOnClickListener(this);

                // Head figures set isHeadView true, so switchView stays at head level and
                // animateSwitch zooms back out to a body.
                currentBodyView = view;
                isHeadView = true;
                isBackView = false;
                // The zoom control appears only on head figures; its click calls animateSwitch,
                // which leaves the head.
                zoomLayout.setVisibility(View.VISIBLE);
                break;
            case 5://男后头
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_man_back,null);
                View man_head_b_neck = view.findViewById(R.id.item_head_man_back_neck);//颈部
                View man_head_b_scalp = view.findViewById(R.id.item_head_man_back_scalp);//头皮
                // The back-head regions keep the backgrounds from their layout, since no selector
                // is set here; only the listeners are wired.
                man_head_b_neck.setOnClickListener(this);
                man_head_b_scalp.setOnClickListener(this);

                currentBodyView = view;
                isHeadView = true;
                // Both flags are true, so switchView goes to index 4 and animateSwitch goes to
                // index 1.
                isBackView = true;
                zoomLayout.setVisibility(View.VISIBLE);
                break;
            case 6://女前头
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_woman_front, null);
                View woman_head_f_face = view.findViewById(R.id.item_head_woman_front_face);//面部
                View woman_head_f_mouth = view.findViewById(R.id.item_head_woman_front_mouth);//口腔
                View woman_head_f_neck = view.findViewById(R.id.item_head_woman_front_neck);//颈部
                View woman_head_f_nose = view.findViewById(R.id.item_head_woman_front_nose);//鼻子
                View woman_head_f_ear = view.findViewById(R.id.item_head_woman_front_ear);//耳朵
                View woman_head_f_eye = view.findViewById(R.id.item_head_woman_front_eye);//眼睛
                View woman_head_f_scalp = view.findViewById(R.id.item_head_woman_front_scalp);//头皮
                woman_head_f_face.setBackgroundResource(R.drawable.head_selector_female_front_face);
                woman_head_f_mouth.setBackgroundResource(R.drawable.head_selector_female_front_mouth);
                woman_head_f_neck.setBackgroundResource(R.drawable.head_selector_female_front_neck);
                woman_head_f_nose.setBackgroundResource(R.drawable.head_selector_female_front_nose);
                woman_head_f_ear.setBackgroundResource(R.drawable.head_selector_female_front_ear);
                woman_head_f_eye.setBackgroundResource(R.drawable.head_selector_female_front_eye);
                woman_head_f_scalp.setBackgroundResource(R.drawable.head_selector_female_front_scalp);
                woman_head_f_face.setOnClickListener(this);
                woman_head_f_mouth.setOnClickListener(this);
                woman_head_f_eye.setOnClickListener(this);
                woman_head_f_ear.setOnClickListener(this);
                woman_head_f_nose.setOnClickListener(this);
                woman_head_f_neck.setOnClickListener(this);
                woman_head_f_scalp.setOnClickListener(this);

                // Female front head: switchView goes to index 7, and animateSwitch returns to
                // index 2.
                currentBodyView = view;
                isHeadView = true;
                isBackView = false;
                zoomLayout.setVisibility(View.VISIBLE);
                break;
            case 7://女后头
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_woman_back,null);
                View woman_head_b_neck = view.findViewById(R.id.item_head_woman_back_neck);//颈部
                View woman_head_b_scalp = view.findViewById(R.id.item_head_woman_back_scalp);//头皮
                woman_head_b_neck.setOnClickListener(this);
                woman_head_b_scalp.setOnClickListener(this);

                // Female back head: switchView goes to index 6, and animateSwitch returns to index
                // 3.
                currentBodyView = view;
                isHeadView = true;
                isBackView = true;
                zoomLayout.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: the switcher and zoom control change the figure, head taps on any
        // body figure zoom in, and every other known region opens the diagnosis screen with a
        // fixed part label. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.layout_whirl:
                // Flips front and back without animation.
                switchView();
                break;
            case R.id.layout_zoom:
                // Shown only on head figures, so here animateSwitch always takes its head-to-body
                // branch.
                animateSwitch();
                break;
            case R.id.btn_body:
                // Whole-body and skin categories pass the same gender, subjectId and keyword as
                // the region taps.
                ActivityLauncher.openDiagnosis(getActivity(), "全身症状", gender, subjectId, keyword,true);
                break;
            case R.id.btn_skin:
                ActivityLauncher.openDiagnosis(getActivity(), "皮肤症状", gender, subjectId, keyword,true);
                break;
            case R.id.item_female_back_back:
            case R.id.item_male_back_back:
                // Front and back figures share one label per region; gender is passed separately,
                // so the male and female ids can share a case.
                ActivityLauncher.openDiagnosis(getActivity(),"背部",gender,subjectId,keyword,true);
                break;
            //头部：放大到头部视图
            case R.id.item_female_back_head:
            // Tapping the head on any of the four body figures zooms in; animateSwitch reads
            // isBackView to keep the same side.
            case R.id.item_female_front_head:
            case R.id.item_male_back_head:
            case R.id.item_male_front_head:
                animateSwitch();
                break;
            //腿部
            case R.id.item_female_back_legs:
            case R.id.item_female_front_legs:
            case R.id.item_male_back_legs:
            case R.id.item_male_front_legs:
                ActivityLauncher.openDiagnosis(getActivity(),"下肢",gender,subjectId,keyword,true);
                break;
            //后视图-臀部
            case R.id.item_male_back_hip:
            case R.id.item_female_back_hip:
                ActivityLauncher.openDiagnosis(getActivity(),"臀部",gender,subjectId,keyword,true);
                break;
            //后视图-颈部
            case R.id.item_female_back_neck:
            case R.id.item_male_back_neck:
            // Neck regions on back body figures and on back head figures all open the back-neck
            // label.
            case R.id.item_head_man_back_neck:
            case R.id.item_head_woman_back_neck:
                ActivityLauncher.openDiagnosis(getActivity(),"后颈",gender,subjectId,keyword,true);
                break;
            //前视图-颈部
            case R.id.item_female_front_neck:
            case R.id.item_male_front_neck:
            // Front-neck regions on body and head figures share the front-neck label, so the same
            // neck opens one screen at either zoom level.
            case R.id.item_head_man_front_neck:
            case R.id.item_head_woman_front_neck:
                ActivityLauncher.openDiagnosis(getActivity(),"前颈",gender,subjectId,keyword,true);
                break;
            case R.id.item_head_man_front_scalp://男前头-头皮
            // Scalp is tappable on all four head figures and maps to one label.
            case R.id.item_head_man_back_scalp://男后头-头皮
            case R.id.item_head_woman_front_scalp://女前头-头皮
            case R.id.item_head_woman_back_scalp://女后头-头皮
                ActivityLauncher.openDiagnosis(getActivity(),"头皮",gender,subjectId,keyword,true);
                break;
            case R.id.item_female_back_upperlimb://上肢（胳膊）
            // Upper limbs on the front and back of both genders share one label.
            case R.id.item_female_front_upperlimb:
            case R.id.item_male_back_upperlimb:
            case R.id.item_male_front_upperlimb:
                ActivityLauncher.openDiagnosis(getActivity(),"上肢",gender,subjectId,keyword,true);
                break;
            case R.id.item_male_front_abdomen://前身-腹部
            // Abdomen, chest, genital and pelvis exist only on the front body figures.
            case R.id.item_female_front_abdomen:
                ActivityLauncher.openDiagnosis(getActivity(),"腹部",gender,subjectId,keyword,true);
                break;
            case R.id.item_male_front_chest://前身-胸部
            case R.id.item_female_front_chest:
                ActivityLauncher.openDiagnosis(getActivity(),"胸部",gender,subjectId,keyword,true);
                break;
            case R.id.item_female_front_genital://前身-生殖器
            case R.id.item_male_front_genital:
                ActivityLauncher.openDiagnosis(getActivity(),"生殖器",gender,subjectId,keyword,true);
                break;
            case R.id.item_female_front_pelvis:/*骨盆*/
            case R.id.item_male_front_pelvis:
                ActivityLauncher.openDiagnosis(getActivity(),"骨盆",gender,subjectId,keyword,true);
                break;
            case R.id.item_head_man_front_face: //头部-面部
            // Face, mouth, eye, ear and nose exist only on the front head figures; the back heads
            // offer just neck and scalp.
            case R.id.item_head_woman_front_face:
                ActivityLauncher.openDiagnosis(getActivity(),"面部",gender,subjectId,keyword,true);
                break;
            case R.id.item_head_man_front_mouth: //头部-口腔
            case R.id.item_head_woman_front_mouth:
                ActivityLauncher.openDiagnosis(getActivity(),"口腔",gender,subjectId,keyword,true);
                break;
            case R.id.item_head_man_front_eye: //头部-眼睛
            case R.id.item_head_woman_front_eye:
                // The eye regions are labelled with the eye-area string, which differs from the
                // region id's word.
                ActivityLauncher.openDiagnosis(getActivity(),"眼部",gender,subjectId,keyword,true);
                break;
            case R.id.item_head_man_front_ear: //头部-耳朵
            case R.id.item_head_woman_front_ear:
                ActivityLauncher.openDiagnosis(getActivity(),"耳朵",gender,subjectId,keyword,true);
                break;
            case R.id.item_head_man_front_nose: //头部-鼻子
            case R.id.item_head_woman_front_nose:
                // The last case; any region whose id is not matched falls through the switch
                // without action.
                ActivityLauncher.openDiagnosis(getActivity(),"鼻子",gender,subjectId,keyword,true);
                break;
        }
    }

}
