/*
 * Shows a selectable list of device templates and passes the chosen one to the device details
 * screen. onCreate injects the presenter, binds views, attaches the presenter and calls setUp,
 * which builds the list and asks the presenter for templates when a network is available. The
 * presenter answers through onTemplatesRetrieved, which fills the adapter and hides the progress
 * indicator. Row clicks come back from the adapter through onListItemClick and store the
 * selection. The Next button adds that template to the extras this screen was started with and
 * opens the details screen, with a shared-element transition on API 21 and above.
 */
package com.garvavel.screens.device_template_sp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.models.SeDeviceTemplate;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpActivity;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * Acts as the view for the presenter (receiving results) and as the adapter's callback (receiving
 * row clicks and the empty-list signal).
 */
public class DeviceTemplateSpActivity extends MenuActivity implements DeviceTemplateSpMvpView, DeviceTemplateSpAdapter.AdapterCallback {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.data_loading_indicator)
    ProgressBar vProgress;

    /**
     * Stays null until a row is clicked, so the Next button falls back to the first item, which is
     * also the row the adapter shows as checked by default.
     */
    private SeDeviceTemplate selectedTemplate;
    private DeviceTemplateSpAdapter deviceAdapter;

    @Inject
    DeviceTemplateSpMvpPresenter<DeviceTemplateSpMvpView> presenter;

    /**
     * Every extra of the given intent is carried over, and onNextButtonClick relies on them:
     * without extras the screen just finishes.
     */
    public static Intent getStartIntent(Context context, Intent extras) {
        return new Intent(context, DeviceTemplateSpActivity.class).putExtras(extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_template_sp);

        // Injection must come first, because the presenter field is used a few lines below.
        getActivityComponent().inject(this);

        // Binding must happen before setUp, which uses recyclerView; the returned unbinder is
        // handed to the base class.
        setUnbinder(ButterKnife.bind(this));

        // The view is attached before setUp, which may call loadTemplates, so a result that arrives
        // can reach this view.
        presenter.onAttach(this);

        setUp();
    }

    @Override
    protected void onDestroy() {
        // Detaching first means a late network result finds no attached view; the presenter also
        // drops its client here, so loadTemplates must not run after this.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
        currentAction = "watch template choosing";
        deviceAdapter = new DeviceTemplateSpAdapter(this, this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        CustomDividerItemDecoration dividerItemDecoration =
                new CustomDividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                        ContextCompat.getDrawable(this, R.drawable.list_item_divider_sp_inversed));
        dividerItemDecoration.setStartMargin(0);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(deviceAdapter);
        // When offline nothing is requested and the list stays empty; nothing in this class
        // retries later.
        if (isNetworkConnected()) {
            presenter.loadTemplates();
        }
    }

    @OnClick(R.id.btn_next)
    public void onNextButtonClick() {
        // With no selection, position 0 is used; getItem returns null only for an empty list, and
        // then the click does nothing.
        if (selectedTemplate == null)
            if ((selectedTemplate = deviceAdapter.getItem(0)) == null) return;
        // If the screen was started without extras there is nothing to forward, so it closes
        // instead of opening the details screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // The template goes in beside every incoming extra, so the details screen gets the earlier
        // data plus this choice.
        bundle.putParcelable("_watch_template_key", selectedTemplate);

        Intent dataIntent = new Intent();
        dataIntent.putExtras(bundle);

        Intent intent = DeviceDetailsSpActivity.getStartIntent(this, dataIntent);
        // Scene transitions exist only from API 21; the logo is the shared element when the base
        // class supplies one, otherwise only window transitions play.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ivLogo != null ?
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            Pair.create(ivLogo, ivLogo.getTransitionName())) :
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this);

            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onTemplatesRetrieved(SeDeviceTemplate[] templates) {
        hideLoading();
        // The array is wrapped in a new mutable list; if it is empty, setItems calls onListEmpty,
        // which calls hideLoading a second time without harm.
        deviceAdapter.setItems(new ArrayList<>(Arrays.asList(templates)));

        //hide progress
        if (!isFinishing()) {
            // Skipped while the activity is finishing, so a result that arrives during close does
            // not touch the view.
            vProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListItemClick(View view) {
        // Turns the clicked row view into its adapter position. The adapter has already moved its
        // checked mark before calling here.
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        selectedTemplate = deviceAdapter.getItem(position);
        menuDialog.closeMenu();
    }

    @Override
    public void onListEmpty() {
        hideLoading();
    }

    /**
     * On API 21+ the enter transition slides content in while the title, both toolbars and the
     * logo stay out of the slide; the title fades instead.
     */
    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Transition slide = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_to_start_sp);
            Transition fade = TransitionInflater.from(this)
                    .inflateTransition(R.transition.fade_in_out_sp);

            slide.excludeTarget(R.id.title_view, true);
            slide.excludeTarget(R.id.toolbar, true);
            slide.excludeTarget(R.id.toolbar_bottom, true);
            slide.excludeTarget(R.id.logo_view, true);
            fade.addTarget(R.id.title_view);
            TransitionSet transitionSet = new TransitionSet().addTransition(slide).addTransition(fade);
            getWindow().setEnterTransition(transitionSet);

            // The return transition uses a different slide with the same exclusions but reuses the
            // same fade instance, so the title fades in both directions.
            slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);

            slide.excludeTarget(R.id.title_view, true);
            slide.excludeTarget(R.id.toolbar, true);
            slide.excludeTarget(R.id.toolbar_bottom, true);
            slide.excludeTarget(R.id.logo_view, true);
            transitionSet = new TransitionSet().addTransition(slide).addTransition(fade);
            getWindow().setReturnTransition(transitionSet);
        }
    }
}
