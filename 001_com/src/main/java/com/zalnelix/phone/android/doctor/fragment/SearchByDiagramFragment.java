/*
 * Shows a body diagram made of ten tappable images; any tap asks the host's PageSwitchListener to
 * switch to page 1. onCreateView inflates the layout, then binds one shared listener to all ten
 * images. Which image was tapped does not change the result. The listener is optional and is only
 * set through the one-argument constructor.
 */
package com.zalnelix.phone.android.doctor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnelix.phone.android.doctor.listener.PageSwitchListener;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.R;

public class SearchByDiagramFragment extends BaseFragment {
    private View rootView;
    /**
     * Stays null when the empty constructor is used, and the framework uses that constructor when
     * it recreates a fragment. Taps then do nothing.
     */
    PageSwitchListener bodyDiagram = null;

    public SearchByDiagramFragment() {

    }

    public SearchByDiagramFragment(PageSwitchListener listener) {
        bodyDiagram = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate( R.layout.search_by_diagram_layout, null );

        setupViews();

        return rootView;
    }

    private void setupViews() {

        bindDiagramClicks();
    }

    /**
     * Each lookup expects its id in search_by_diagram_layout. A missing id yields null, and the
     * matching setOnClickListener call below would throw.
     */
    private void bindDiagramClicks() {
        ImageView imgTL = (ImageView) rootView.findViewById(R.id.body_diagram_img_for_tl);
        ImageView imgL = (ImageView) rootView.findViewById(R.id.body_diagram_img_for_l);
        ImageView imgBL = (ImageView) rootView.findViewById(R.id.body_diagram_img_for_bl);
        ImageView imgBR = (ImageView) rootView.findViewById(R.id.body_diagram_img_for_br);
        ImageView imgHL = (ImageView) rootView.findViewById(R.id.head_diagram_img_for_l);
        ImageView imgAL = (ImageView) rootView.findViewById(R.id.arm_diagram_img_for_l);
        ImageView imgFL = (ImageView) rootView.findViewById(R.id.foot_diagram_img_for_l);
        ImageView imgTR = (ImageView) rootView.findViewById(R.id.body_diagram_img_for_tr);
        ImageView imgAR = (ImageView) rootView.findViewById(R.id.arm_diagram_img_for_r);
        ImageView imgER = (ImageView) rootView.findViewById(R.id.ear_diagram_img_for_r);

        // All ten regions share one listener, so they behave the same.
        imgTL.setOnClickListener(clickListener);
        imgL.setOnClickListener(clickListener);
        imgBL.setOnClickListener(clickListener);
        imgBR.setOnClickListener(clickListener);
        imgHL.setOnClickListener(clickListener);
        imgAL.setOnClickListener(clickListener);
        imgFL.setOnClickListener(clickListener);
        imgTR.setOnClickListener(clickListener);
        imgAR.setOnClickListener(clickListener);
        imgER.setOnClickListener(clickListener);

    }

    /**
     * This field initializer runs during construction, so the listener already exists when
     * onCreateView binds it.
     */
    private View.OnClickListener clickListener = new DiagramClickListener(this);

	/** A region of the body diagram leads to the body-part page (page 1 of the host). */
	static class DiagramClickListener implements View.OnClickListener {
		private final SearchByDiagramFragment fragment;

		DiagramClickListener(SearchByDiagramFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// This null check covers fragments built with the empty constructor.
			if (fragment.bodyDiagram != null) {
				fragment.bodyDiagram.setCurrentPage(1);
			}
		}
	}
}
