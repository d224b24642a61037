/*
 * Shows a tappable body diagram for symptom self-diagnosis and opens a diagnosis screen for
 * whichever region is tapped; the host activity's gender value "0" selects female layouts, and any
 * other value selects male ones. onCreateView copies the gender, the activity's birthday value
 * (kept as channelId) and the search text from the host activity. initViews then builds the shared
 * animation holders, wires the controls and shows the front body page. createPageView is the one
 * place that inflates one of eight pages, hooks up its regions and records in bodyView, isHeadPage
 * and isBackView which page is now shown. switchBodyView and playZoomAnimation read those flags to
 * choose the next page, so a page must have been created before either runs. onResume rebuilds the
 * diagram when the activity's gender or birthday has changed since the last build.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisDiseaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.HashMap;

/**
 * Acts as the click listener for its own buttons and for every body-region view it inflates, so
 * onClick dispatches on view ids from all eight page layouts.
 */
public class SelfDiagnosisImageFragmentPage extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreateView; its gender, birthday and userInfoView fields are read
     * there and again in onResume.
     */
    SelfDiagnosisDiseaseActivity activity;
    private View rootView;
    private View bodyView;
    /**
     * Gender code copied from the host; only "0" selects female pages, and null, empty or any
     * other value falls back to male.
     */
    private String gender;
    /**
     * Holds the host activity's birthday value; it is passed on to every openDiagnosis call and
     * compared in onResume to detect a change.
     */
    private String channelId;
    /**
     * Text of the host's userInfoView at the last build, forwarded to every openDiagnosis call.
     */
    private String keyword;
    /**
     * Container meant to hold one page view at a time; each switch removes bodyView from it before
     * adding the new page.
     */
    private RelativeLayout bodyContent;
    /**
     * Holders are created in initViews and shared by every animator in playZoomAnimation; the In
     * pair grows a view from 0.2 to full size, and the Out pair shrinks it from full size to 0.
     */
    private PropertyValuesHolder scaleXIn;
    private PropertyValuesHolder scaleYIn;
    private PropertyValuesHolder scaleXOut;
    private PropertyValuesHolder scaleYOut;
    /**
     * alphaIn fades a page in from transparent, and alphaOut fades it out to transparent.
     */
    private PropertyValuesHolder alphaIn;
    private PropertyValuesHolder alphaOut;
    /**
     * Zoom control, visible only while a head page is up; createPageView sets its visibility, so
     * it must be looked up before the first page is created.
     */
    private View zoomLayout;
    /**
     * Page ids accepted by createPageView: even values are front views and odd values are back
     * views, 0 to 3 are whole-body pages and 4 to 7 are head pages.
     */
    final int MALE_FRONT_BODY = 0;
    final int MALE_BACK_BODY = 1;
    final int FEMALE_FRONT_BODY = 2;
    final int FEMALE_BACK_BODY = 3;
    final int MALE_FRONT_HEAD = 4;
    final int MALE_BACK_HEAD = 5;
    final int FEMALE_FRONT_HEAD = 6;
    final int FEMALE_BACK_HEAD = 7;
    /**
     * Reassigned only in initViews, to the starting front body page; the switch and zoom paths
     * track the current page through isHeadPage and isBackView instead.
     */
    int pageType = MALE_FRONT_BODY;
    /**
     * True while a head close-up is shown; createPageView sets it, and playZoomAnimation uses it
     * to decide whether to zoom in or out.
     */
    boolean isHeadPage = false;
    /**
     * True while a back view is shown; createPageView sets it, and switchBodyView reads it to flip
     * to the opposite side.
     */
    boolean isBackView = false;

    /**
     * Creates the fragment and stores only the "channel_title" entry of the given map in its
     * arguments.
     */
    public static SelfDiagnosisImageFragmentPage newInstance(HashMap<String, String> map) {
        SelfDiagnosisImageFragmentPage fragment = new SelfDiagnosisImageFragmentPage();
        // 根据传递的参数创建一个包裹来保存数据
        Bundle bundle = new Bundle();
        // map.get returns null when the key is absent, and null is then stored under this key.
        bundle.putString("channel_title", map.get("channel_title"));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment keeps rootView so that onResume can rebuild the diagram inside the same
        // view tree.
        rootView = inflater.inflate(R.layout.fragment_selfdiagnosis_image_page, null);
        if (getArguments() != null) {
        }
        // Requires the host to be a SelfDiagnosisDiseaseActivity; any other host makes this cast
        // throw a ClassCastException.
        activity = (SelfDiagnosisDiseaseActivity) getActivity();
        // Empty host values leave channelId and gender unchanged, so on a first creation they stay
        // null and the male layouts are used.
        if (!StringUtils.isEmpty(activity.birthday)) {
            channelId = activity.birthday;
        }
        if (!StringUtils.isEmpty(activity.gender)) {
            gender = activity.gender;
        }
        // The text is read here and then only again when onResume sees a gender or birthday
        // change; edits made in between are not picked up.
        keyword = activity.userInfoView.getText().toString();

        // Must run after gender is set, because initViews uses it to choose the female or male
        // front page.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //性别或频道变化时，刷新相应的页面
        if ((!StringUtils.isEmpty(activity.gender) && !activity.gender.equals(gender)) || (!StringUtils.isEmpty(activity.birthday) && !activity.birthday.equals(channelId))) {
            // Reached only when the host has a non-empty gender or birthday that differs from the
            // stored copy, so an emptied host value never triggers a rebuild. Example: stored
            // gender "1" and host gender now "0", so the diagram is rebuilt showing the female
            // front body.
            gender = activity.gender;
            channelId = activity.birthday;
            keyword = activity.userInfoView.getText().toString();
            // A rebuild always returns to the front body page and drops any head close-up or back
            // view that was showing.
            initViews(rootView);
        }
    }

    /**
     * Inflates the layout for the given page id, gives its regions selector backgrounds where this
     * method sets them, and registers this fragment as their click listener. It also records the
     * page in bodyView, isBackView and isHeadPage and shows or hides the zoom control. It does not
     * attach the page, so callers must add the returned view to bodyContent. An id outside 0 to 7
     * returns null and leaves all state unchanged.
     */
    private View createPageView(int pageType) {
        View pageView = null;
        switch (pageType) {
            case MALE_FRONT_BODY:
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_body_man_front, null);
                View tbs_injurybodypart_front_abdomen = pageView.findViewById(R.id.item_male_front_abdomen); //腹部
                View tbs_injurybodypart_front_head = pageView.findViewById(R.id.item_male_front_head); //头
                View tbs_injurybodypart_front_legs = pageView.findViewById(R.id.item_male_front_legs); //下肢
                View tbs_injurybodypart_front_upperlimb = pageView.findViewById(R.id.item_male_front_upperlimb); //上肢
                View tbs_injurybodypart_front_chest = pageView.findViewById(R.id.item_male_front_chest); //胸部
                View tbs_injurybodypart_front_pelvis = pageView.findViewById(R.id.item_male_front_pelvis); //骨盆
                View tbs_injurybodypart_front_neck = pageView.findViewById(R.id.item_male_front_neck); //颈
                View tbs_injurybodypart_front_genital = pageView.findViewById(R.id.item_male_front_genital); //生殖器
                tbs_injurybodypart_front_abdomen.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_abdomen);
                tbs_injurybodypart_front_head.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_head);
                tbs_injurybodypart_front_legs.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_legs);
                tbs_injurybodypart_front_upperlimb.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_upperlimb);
                tbs_injurybodypart_front_chest.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_chest);
                tbs_injurybodypart_front_pelvis.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_pelvis);
                tbs_injurybodypart_front_neck.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_neck);
                tbs_injurybodypart_front_genital.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_front_genital);

                //设置监听器
                tbs_injurybodypart_front_abdomen.setOnClickListener(this);
                tbs_injurybodypart_front_head.setOnClickListener(this);
                tbs_injurybodypart_front_legs.setOnClickListener(this);
                tbs_injurybodypart_front_upperlimb.setOnClickListener(this);
                tbs_injurybodypart_front_chest.setOnClickListener(this);
                tbs_injurybodypart_front_pelvis.setOnClickListener(this);
                tbs_injurybodypart_front_neck.setOnClickListener(this);
                tbs_injurybodypart_front_genital.setOnClickListener(this);
                // Records the page so that the next switch or zoom can remove it and knows which
                // page is shown.
                bodyView = pageView;
                isBackView = false;
                isHeadPage = false;
                // Body pages hide the zoom control and head pages show it. A head page is reached
                // by tapping the head region, and the control is used to return to the body.
                zoomLayout.setVisibility(View.GONE);

                break;

            // Back body pages expose back, hip, head, neck and both limb regions; chest, abdomen,
            // pelvis and genital regions exist only on the front pages.
            case MALE_BACK_BODY:
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_body_man_back, null);
                View tbs_injurybodypart_back_head = pageView.findViewById(R.id.item_male_back_head); //头
                View tbs_injurybodypart_back_neck = pageView.findViewById(R.id.item_male_back_neck); //颈部
                View tbs_injurybodypart_back_hip = pageView.findViewById(R.id.item_male_back_hip); //臀部
                View tbs_injurybodypart_back_legs = pageView.findViewById(R.id.item_male_back_legs); //下肢
                View tbs_injurybodypart_back_upperlimb = pageView.findViewById(R.id.item_male_back_upperlimb); //上肢
                View tbs_injurybodypart_back_back = pageView.findViewById(R.id.item_male_back_back); //背部
                tbs_injurybodypart_back_head.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_head);
                tbs_injurybodypart_back_neck.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_neck);
                tbs_injurybodypart_back_hip.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_hip);
                tbs_injurybodypart_back_legs.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_legs);
                tbs_injurybodypart_back_upperlimb.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_upperlimb);
                tbs_injurybodypart_back_back.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_male_back_back);

                //设置监听器
                tbs_injurybodypart_back_back.setOnClickListener(this);
                tbs_injurybodypart_back_upperlimb.setOnClickListener(this);
                tbs_injurybodypart_back_legs.setOnClickListener(this);
                tbs_injurybodypart_back_hip.setOnClickListener(this);
                tbs_injurybodypart_back_head.setOnClickListener(this);
                tbs_injurybodypart_back_neck.setOnClickListener(this);

                bodyView = pageView;
                // Back pages set isBackView, so switchBodyView picks the matching front page next.
                isBackView = true;
                isHeadPage = false;
                zoomLayout.setVisibility(View.GONE);
                break;

            case FEMALE_FRONT_BODY:
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_body_woman_front, null);
                View tbs_injurybodypart_front_female_abdomen = pageView.findViewById(R.id.item_female_front_abdomen); //腹部
                View tbs_injurybodypart_front_female_head = pageView.findViewById(R.id.item_female_front_head); //头
                View tbs_injurybodypart_front_female_legs = pageView.findViewById(R.id.item_female_front_legs); //下肢
                View tbs_injurybodypart_front_female_upperlimb = pageView.findViewById(R.id.item_female_front_upperlimb); //上肢
                View tbs_injurybodypart_front_female_chest = pageView.findViewById(R.id.item_female_front_chest); //胸部
                View tbs_injurybodypart_front_female_pelvis = pageView.findViewById(R.id.item_female_front_pelvis); //骨盆
                View tbs_injurybodypart_front_female_neck = pageView.findViewById(R.id.item_female_front_neck); //颈
                View tbs_injurybodypart_front_female_genital = pageView.findViewById(R.id.item_female_front_genital); //生殖器
                tbs_injurybodypart_front_female_abdomen.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_abdomen);
                tbs_injurybodypart_front_female_head.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_head);
                tbs_injurybodypart_front_female_legs.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_legs);
                tbs_injurybodypart_front_female_upperlimb.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_upperlimb);
                tbs_injurybodypart_front_female_chest.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_chest);
                tbs_injurybodypart_front_female_pelvis.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_pelvis);
                tbs_injurybodypart_front_female_neck.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_neck);
                tbs_injurybodypart_front_female_genital.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_front_genital);

                //设置监听器
                tbs_injurybodypart_front_female_abdomen.setOnClickListener(this);
                tbs_injurybodypart_front_female_head.setOnClickListener(this);
                tbs_injurybodypart_front_female_legs.setOnClickListener(this);
                tbs_injurybodypart_front_female_upperlimb.setOnClickListener(this);
                tbs_injurybodypart_front_female_chest.setOnClickListener(this);
                tbs_injurybodypart_front_female_pelvis.setOnClickListener(this);
                tbs_injurybodypart_front_female_neck.setOnClickListener(this);
                tbs_injurybodypart_front_female_genital.setOnClickListener(this);
                bodyView = pageView;
                isBackView = false;
                isHeadPage = false;
                zoomLayout.setVisibility(View.GONE);
                break;

            case FEMALE_BACK_BODY:
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_body_woman_back, null);
                View tbs_injurybodypart_back_female_head = pageView.findViewById(R.id.item_female_back_head); //头
                View tbs_injurybodypart_back_female_neck = pageView.findViewById(R.id.item_female_back_neck); //颈部
                View tbs_injurybodypart_back_female_hip = pageView.findViewById(R.id.item_female_back_hip); //臀部
                View tbs_injurybodypart_back_female_legs = pageView.findViewById(R.id.item_female_back_legs); //下肢
                View tbs_injurybodypart_back_female_upperlimb = pageView.findViewById(R.id.item_female_back_upperlimb); //上肢
                View tbs_injurybodypart_back_female_back = pageView.findViewById(R.id.item_female_back_back); //背部
                tbs_injurybodypart_back_female_head.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_head);
                tbs_injurybodypart_back_female_neck.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_neck);
                tbs_injurybodypart_back_female_hip.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_hip);
                tbs_injurybodypart_back_female_legs.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_legs);
                tbs_injurybodypart_back_female_upperlimb.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_upperlimb);
                tbs_injurybodypart_back_female_back.setBackgroundResource(R.drawable.selfdiagnosis_bodypart_selector_female_back_back);

                //设置监听器
                tbs_injurybodypart_back_female_back.setOnClickListener(this);
                tbs_injurybodypart_back_female_upperlimb.setOnClickListener(this);
                tbs_injurybodypart_back_female_legs.setOnClickListener(this);
                tbs_injurybodypart_back_female_hip.setOnClickListener(this);
                tbs_injurybodypart_back_female_head.setOnClickListener(this);
                tbs_injurybodypart_back_female_neck.setOnClickListener(this);

                bodyView = pageView;
                isBackView = true;
                isHeadPage = false;
                zoomLayout.setVisibility(View.GONE);

                break;

            // Head pages set isHeadPage, so the next zoom shrinks back to the whole-body page of
            // the same side.
            case MALE_FRONT_HEAD:
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_man_front, null);
                View tbs_head_man_front_face = pageView.findViewById(R.id.item_head_man_front_face); //面部
                View tbs_head_man_front_mouth = pageView.findViewById(R.id.item_head_man_front_mouth); //口腔
                View tbs_head_man_front_neck = pageView.findViewById(R.id.item_head_man_front_neck); //颈部
                View tbs_head_man_front_nose = pageView.findViewById(R.id.item_head_man_front_nose); //鼻子
                View tbs_head_man_front_ear = pageView.findViewById(R.id.item_head_man_front_ear); //耳朵
                View tbs_head_man_front_eye = pageView.findViewById(R.id.item_head_man_front_eye); //眼睛
                View tbs_head_man_front_scalp = pageView.findViewById(R.id.item_head_man_front_scalp); //头皮
                tbs_head_man_front_face.setBackgroundResource(R.drawable.head_selector_male_front_face);
                tbs_head_man_front_mouth.setBackgroundResource(R.drawable.head_selector_male_front_mouth);
                tbs_head_man_front_neck.setBackgroundResource(R.drawable.head_selector_male_front_neck);
                tbs_head_man_front_nose.setBackgroundResource(R.drawable.head_selector_male_front_nose);
                tbs_head_man_front_ear.setBackgroundResource(R.drawable.head_selector_male_front_ear);
                tbs_head_man_front_eye.setBackgroundResource(R.drawable.head_selector_male_front_eye);
                tbs_head_man_front_scalp.setBackgroundResource(R.drawable.head_selector_male_front_scalp);

                //设置监听器
                tbs_head_man_front_face.setOnClickListener(this);
                tbs_head_man_front_mouth.setOnClickListener(this);
                tbs_head_man_front_eye.setOnClickListener(this);
                tbs_head_man_front_ear.setOnClickListener(this);
                tbs_head_man_front_nose.setOnClickListener(this);
                tbs_head_man_front_neck.setOnClickListener(this);
                tbs_head_man_front_scalp.setOnClickListener(this);

                bodyView = pageView;
                isBackView = false;
                isHeadPage = true;
                zoomLayout.setVisibility(View.VISIBLE);

                break;

            // The back-head page exposes only neck and scalp regions, and no backgrounds are set
            // here, so those views keep the backgrounds their layout defines.
            case MALE_BACK_HEAD:
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_man_back, null);
                View tbs_head_man_back_neck = pageView.findViewById(R.id.item_head_man_back_neck); //颈部
                View tbs_head_man_back_scalp = pageView.findViewById(R.id.item_head_man_back_scalp); //头皮

                //设置监听器
                tbs_head_man_back_neck.setOnClickListener(this);
                tbs_head_man_back_scalp.setOnClickListener(this);

                bodyView = pageView;
                isBackView = true;
                isHeadPage = true;
                zoomLayout.setVisibility(View.VISIBLE);
                break;

            case FEMALE_FRONT_HEAD:
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_woman_front, null);
                View tbs_head_woman_front_face = pageView.findViewById(R.id.item_head_woman_front_face); //面部
                View tbs_head_woman_front_mouth = pageView.findViewById(R.id.item_head_woman_front_mouth); //口腔
                View tbs_head_woman_front_neck = pageView.findViewById(R.id.item_head_woman_front_neck); //颈部
                View tbs_head_woman_front_nose = pageView.findViewById(R.id.item_head_woman_front_nose); //鼻子
                View tbs_head_woman_front_ear = pageView.findViewById(R.id.item_head_woman_front_ear); //耳朵
                View tbs_head_woman_front_eye = pageView.findViewById(R.id.item_head_woman_front_eye); //眼睛
                View tbs_head_woman_front_scalp = pageView.findViewById(R.id.item_head_woman_front_scalp); //头皮
                tbs_head_woman_front_face.setBackgroundResource(R.drawable.head_selector_female_front_face);
                tbs_head_woman_front_mouth.setBackgroundResource(R.drawable.head_selector_female_front_mouth);
                tbs_head_woman_front_neck.setBackgroundResource(R.drawable.head_selector_female_front_neck);
                tbs_head_woman_front_nose.setBackgroundResource(R.drawable.head_selector_female_front_nose);
                tbs_head_woman_front_ear.setBackgroundResource(R.drawable.head_selector_female_front_ear);
                tbs_head_woman_front_eye.setBackgroundResource(R.drawable.head_selector_female_front_eye);
                tbs_head_woman_front_scalp.setBackgroundResource(R.drawable.head_selector_female_front_scalp);

                //设置监听器
                tbs_head_woman_front_face.setOnClickListener(this);
                tbs_head_woman_front_mouth.setOnClickListener(this);
                tbs_head_woman_front_eye.setOnClickListener(this);
                tbs_head_woman_front_ear.setOnClickListener(this);
                tbs_head_woman_front_nose.setOnClickListener(this);
                tbs_head_woman_front_neck.setOnClickListener(this);
                tbs_head_woman_front_scalp.setOnClickListener(this);

                bodyView = pageView;
                isBackView = false;
                isHeadPage = true;
                zoomLayout.setVisibility(View.VISIBLE);
                break;

            case FEMALE_BACK_HEAD:
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_woman_back, null);
                View tbs_head_woman_back_neck = pageView.findViewById(R.id.item_head_woman_back_neck); //颈部
                View tbs_head_woman_back_scalp = pageView.findViewById(R.id.item_head_woman_back_scalp); //头皮

                //设置监听器
                tbs_head_woman_back_neck.setOnClickListener(this);
                tbs_head_woman_back_scalp.setOnClickListener(this);

                bodyView = pageView;
                isBackView = true;
                isHeadPage = true;
                zoomLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Null only for an unknown page id; passing null to addView would throw.
        return pageView;
    }

    /**
     * Flips between front and back while keeping the gender and the choice of head or whole body.
     * Example: with the male back body shown (isBackView true, isHeadPage false) and gender "1",
     * the old page is removed and MALE_FRONT_BODY is added. The swap happens at once, with no
     * animation.
     */
    private void switchBodyView() {
        // bodyView is null only before any page has been created; otherwise the shown page is
        // removed first so that the container does not stack pages.
        if (bodyView != null) {
            bodyContent.removeView(bodyView);
        }


        if (isHeadPage) {
            if (!StringUtils.isEmpty(gender) && gender.equals("0")) {
                // isBackView true means a back page is shown, so the front page of the same kind
                // is chosen, and the other way round.
                bodyContent.addView(createPageView(isBackView ? FEMALE_FRONT_HEAD : FEMALE_BACK_HEAD));
            } else {
                bodyContent.addView(createPageView(isBackView ? MALE_FRONT_HEAD : MALE_BACK_HEAD));
            }
        } else {
            if (!StringUtils.isEmpty(gender) && gender.equals("0")) {
                bodyContent.addView(createPageView(isBackView ? FEMALE_FRONT_BODY : FEMALE_BACK_BODY));
            } else {
                bodyContent.addView(createPageView(isBackView ? MALE_FRONT_BODY : MALE_BACK_BODY));
            }
        }

    }

    /**
     * Animates between the whole body and the head of the same side for the current gender.
     * Zooming out from a head page shrinks it to nothing and then fades in the body page. Zooming
     * in from a body page fades it out and then grows the head page from 20% size. Each stage
     * lasts 500 ms, so a full transition takes about one second. Example: female front body shown
     * (gender "0", both flags false) fades out, then FEMALE_FRONT_HEAD scales from 0.2 to 1.
     */
    private void playZoomAnimation() {
        if (!StringUtils.isEmpty(gender) && gender.equals("0")) {
            if (isBackView) {
                if (isHeadPage) {
                    // Shrinks the female back head to zero size; the replacement page is built
                    // only when this animation ends.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(bodyView, scaleXOut, scaleYOut);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // bodyView is read when the animation ends, not when it starts; the
                            // null check keeps the callback from touching a missing page.
                            if (bodyView != null) {
                                // Resets the scale that scaleXOut and scaleYOut left at 0 before
                                // the page is detached.
                                bodyView.setScaleX(1f);
                                bodyView.setScaleY(1f);
                                bodyContent.removeView(bodyView);
                                // createPageView replaces bodyView and clears isHeadPage, so the
                                // next zoom goes the other way.
                                View pageView = createPageView(FEMALE_BACK_BODY);
                                // The animator is built before the page is attached and started
                                // only after it is added, so the fade runs on a page that is
                                // already in the container.
                                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(pageView, alphaIn);
                                bodyContent.addView(pageView);
                                objectAnimator2.setDuration(500).start();
                            }
                        }
                    });
                    // Starting only the outgoing animation here means the old and new pages never
                    // share the container during the transition.
                    objectAnimator.setDuration(500).start();
                } else {
                    // Fades the female back body out; the head page is created only after this
                    // ends.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(bodyView, alphaOut);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bodyView != null) {
                                // Resets the opacity that alphaOut left at 0 before the page is
                                // detached.
                                bodyView.setAlpha(1f);
                                bodyContent.removeView(bodyView);
                                View pageView = createPageView(FEMALE_BACK_HEAD);
                                // The new head page grows from 20% to full size around the view's
                                // default pivot, its centre.
                                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(pageView, scaleXIn, scaleYIn);
                                bodyContent.addView(pageView);
                                objectAnimator2.setDuration(500).start();
                            }
                        }
                    });
                    objectAnimator.setDuration(500).start();
                }
            } else {
                if (isHeadPage) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(bodyView, scaleXOut, scaleYOut);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bodyView != null) {
                                bodyView.setScaleX(1f);
                                bodyView.setScaleY(1f);
                                bodyContent.removeView(bodyView);
                                // The female front head zooms out to the female front body,
                                // keeping the front side.
                                View pageView = createPageView(FEMALE_FRONT_BODY);
                                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(pageView, alphaIn);
                                bodyContent.addView(pageView);
                                objectAnimator2.setDuration(500).start();
                            }
                        }
                    });
                    objectAnimator.setDuration(500).start();
                } else {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(bodyView, alphaOut);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bodyView != null) {
                                bodyView.setAlpha(1f);
                                bodyContent.removeView(bodyView);
                                // The female front body zooms in to the female front head, keeping
                                // the front side.
                                View pageView = createPageView(FEMALE_FRONT_HEAD);
                                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(pageView, scaleXIn, scaleYIn);
                                bodyContent.addView(pageView);
                                objectAnimator2.setDuration(500).start();
                            }

                        }
                    });
                    objectAnimator.setDuration(500).start();
                }
            }
        } else {
            // A gender that is null, empty or anything other than "0" uses the male pages,
            // following the same four cases as the female branches.
            if (isBackView) {
                if (isHeadPage) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(bodyView, scaleXOut, scaleYOut);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bodyView != null) {
                                bodyView.setScaleX(1f);
                                bodyView.setScaleY(1f);
                                bodyContent.removeView(bodyView);
                                // The male back head returns to the male back body.
                                View pageView = createPageView(MALE_BACK_BODY);
                                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(pageView, alphaIn);
                                bodyContent.addView(pageView);
                                objectAnimator2.setDuration(500).start();
                            }
                        }
                    });
                    objectAnimator.setDuration(500).start();
                } else {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(bodyView, alphaOut);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bodyView != null) {
                                bodyView.setAlpha(1f);
                                bodyContent.removeView(bodyView);
                                // The male back body zooms in to the male back head.
                                View pageView = createPageView(MALE_BACK_HEAD);
                                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(pageView, scaleXIn, scaleYIn);
                                bodyContent.addView(pageView);
                                objectAnimator2.setDuration(500).start();
                            }
                        }
                    });
                    objectAnimator.setDuration(500).start();
                }
            } else {
                if (isHeadPage) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(bodyView, scaleXOut, scaleYOut);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bodyView != null) {
                                bodyView.setScaleX(1f);
                                bodyView.setScaleY(1f);
                                bodyContent.removeView(bodyView);
                                // The male front head returns to the male front body.
                                View pageView = createPageView(MALE_FRONT_BODY);
                                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(pageView, alphaIn);
                                bodyContent.addView(pageView);
                                objectAnimator2.setDuration(500).start();
                            }
                        }
                    });
                    objectAnimator.setDuration(500).start();
                } else {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(bodyView, alphaOut);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bodyView != null) {
                                bodyView.setAlpha(1f);
                                bodyContent.removeView(bodyView);
                                // The male front body zooms in to the male front head.
                                View pageView = createPageView(MALE_FRONT_HEAD);
                                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(pageView, scaleXIn, scaleYIn);
                                bodyContent.addView(pageView);
                                objectAnimator2.setDuration(500).start();
                            }
                        }
                    });
                    objectAnimator.setDuration(500).start();
                }
            }
        }


    }

    /**
     * Looks up the container and controls, builds the animation holders, wires the four controls
     * to onClick and shows the front body page for the stored gender. It runs from onCreateView
     * and again from onResume on the same rootView, so it removes the previous page before adding
     * the new one.
     */
    private void initViews(View rootView) {
        bodyContent = (RelativeLayout) rootView.findViewById(R.id.body_content);
        getActivity().getWindowManager();
        // Holders are rebuilt on each call, and every animator in playZoomAnimation reads these
        // fields, so zooming depends on initViews having run.
        scaleXIn = PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.0f);
        scaleYIn = PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.0f);
        scaleXOut = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f);
        scaleYOut = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0f);
        alphaIn = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f);
        alphaOut = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
        Button bodyButton = (Button) rootView.findViewById(R.id.btn_body);
        Button skinButton = (Button) rootView.findViewById(R.id.btn_skin);
        View whirlLayout = rootView.findViewById(R.id.layout_whirl);
        // Assigned before any createPageView call, because createPageView sets this view's
        // visibility.
        zoomLayout = rootView.findViewById(R.id.layout_zoom);
        bodyButton.setOnClickListener(this);
        skinButton.setOnClickListener(this);
        whirlLayout.setOnClickListener(this);
        zoomLayout.setOnClickListener(this);
        // On a rebuild this removes the page left from the earlier build; when bodyView is null
        // nothing is removed.
        if (bodyView != null) {
            bodyContent.removeView(bodyView);
        }
        // Example: gender "0" shows FEMALE_FRONT_BODY, while gender "1", empty or null shows
        // MALE_FRONT_BODY.
        if (!StringUtils.isEmpty(gender) && gender.equals("0")) {
            bodyContent.addView(createPageView(FEMALE_FRONT_BODY));
            pageType = FEMALE_FRONT_BODY;
        } else {
            bodyContent.addView(createPageView(MALE_FRONT_BODY));
            pageType = MALE_FRONT_BODY;
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each tapped control or region to an action. The two buttons and most regions open
        // the diagnosis screen with a fixed region label plus the stored gender, channelId and
        // keyword. The whirl control flips sides, and the zoom control or a head region runs the
        // zoom animation.
        switch (view.getId()) {
            case R.id.btn_body:
                // Whole-body and skin symptoms open the same way whichever page is shown.
                ActivityLauncher.openDiagnosis(getActivity(), "全身症状", gender, channelId, keyword, true);
                break;

            case R.id.btn_skin:
                ActivityLauncher.openDiagnosis(getActivity(), "皮肤症状", gender, channelId, keyword, true);
                break;

            case R.id.layout_whirl:
                switchBodyView();
                break;

            case R.id.layout_zoom:
                // Clickable only while a head page is shown, since the zoom control is GONE on
                // body pages, so this zooms back out to the body.
                playZoomAnimation();
                break;

            // These head ids belong to the body pages; tapping one zooms in to the head page
            // instead of opening a screen.
            case R.id.item_male_back_head://头部
            case R.id.item_male_front_head:
            case R.id.item_female_back_head:
            case R.id.item_female_front_head:
                playZoomAnimation();
                break;

            // Back and hip regions exist only on the back body pages, so these labels are reached
            // only from there.
            case R.id.item_male_back_back://背部
            case R.id.item_female_back_back:
                ActivityLauncher.openDiagnosis(getActivity(), "背部", gender, channelId, keyword, true);
                break;

            case R.id.item_male_back_legs://下肢
            case R.id.item_male_front_legs:
            case R.id.item_female_back_legs:
            case R.id.item_female_front_legs:
                ActivityLauncher.openDiagnosis(getActivity(), "下肢", gender, channelId, keyword, true);
                break;

            case R.id.item_male_back_hip://臀部
            case R.id.item_female_back_hip:
                ActivityLauncher.openDiagnosis(getActivity(), "臀部", gender, channelId, keyword, true);
                break;

            case R.id.item_male_back_upperlimb://上肢
            case R.id.item_male_front_upperlimb:
            case R.id.item_female_back_upperlimb:
            case R.id.item_female_front_upperlimb:
                ActivityLauncher.openDiagnosis(getActivity(), "上肢", gender, channelId, keyword, true);
                break;

            // Back neck regions from the body and head pages share one label, distinct from the
            // front neck label.
            case R.id.item_male_back_neck:
            case R.id.item_female_back_neck:
            case R.id.item_head_man_back_neck:
            case R.id.item_head_woman_back_neck:
                ActivityLauncher.openDiagnosis(getActivity(), "后颈", gender, channelId, keyword, true);
                break;

            case R.id.item_male_front_chest://胸部
            case R.id.item_female_front_chest:
                ActivityLauncher.openDiagnosis(getActivity(), "胸部", gender, channelId, keyword, true);
                break;

            case R.id.item_male_front_abdomen://腹部
            case R.id.item_female_front_abdomen:
                ActivityLauncher.openDiagnosis(getActivity(), "腹部", gender, channelId, keyword, true);
                break;

            // Front neck regions on the body and head pages map to the same label, so tapping the
            // neck gives the same result before and after zooming.
            case R.id.item_male_front_neck://颈部
            case R.id.item_female_front_neck:
            case R.id.item_head_man_front_neck:
            case R.id.item_head_woman_front_neck:
                ActivityLauncher.openDiagnosis(getActivity(), "前颈", gender, channelId, keyword, true);
                break;

            case R.id.item_male_front_genital:
            case R.id.item_female_front_genital:
                ActivityLauncher.openDiagnosis(getActivity(), "生殖器", gender, channelId, keyword, true);
                break;

            case R.id.item_male_front_pelvis:
            case R.id.item_female_front_pelvis:
                ActivityLauncher.openDiagnosis(getActivity(), "骨盆", gender, channelId, keyword, true);
                break;

            // Scalp regions from all four head pages, front and back, share one label.
            case R.id.item_head_man_back_scalp:
            case R.id.item_head_man_front_scalp:
            case R.id.item_head_woman_back_scalp:
            case R.id.item_head_woman_front_scalp:
                ActivityLauncher.openDiagnosis(getActivity(), "头皮", gender, channelId, keyword, true);
                break;

            case R.id.item_head_man_front_face://面部
            case R.id.item_head_woman_front_face:
                ActivityLauncher.openDiagnosis(getActivity(), "面部", gender, channelId, keyword, true);
                break;

            case R.id.item_head_man_front_eye://眼部
            case R.id.item_head_woman_front_eye:
                ActivityLauncher.openDiagnosis(getActivity(), "眼部", gender, channelId, keyword, true);
                break;

            case R.id.item_head_man_front_ear://耳朵
            case R.id.item_head_woman_front_ear:
                ActivityLauncher.openDiagnosis(getActivity(), "耳朵", gender, channelId, keyword, true);
                break;

            case R.id.item_head_man_front_nose: //鼻子
            case R.id.item_head_woman_front_nose:
                ActivityLauncher.openDiagnosis(getActivity(), "鼻子", gender, channelId, keyword, true);
                break;

            case R.id.item_head_man_front_mouth: //口腔
            case R.id.item_head_woman_front_mouth:
                ActivityLauncher.openDiagnosis(getActivity(), "口腔", gender, channelId, keyword, true);
                break;
        }
    }

}
