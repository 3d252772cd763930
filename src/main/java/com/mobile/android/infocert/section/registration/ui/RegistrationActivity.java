/*
 * Hosts the registration flow as a single screen whose content fragment is swapped each time
 * RegistrationViewModel emits a Node step. It hands the token from its launching intent to the
 * view model, then observes progress, step label, errors, step changes and a busy flag. The
 * observers are registered and the initial state is requested only when AuthenticationManager
 * reports a logged-in user. Up and back navigation both go to the view model's previousStep, and a
 * null step closes the activity.
 */
package com.mobile.android.infocert.section.registration.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobile.android.infocert.network.response.TopErrorResponse;
import com.mobile.android.infocert.section.base.ui.BaseStateActivity;
import com.mobile.android.infocert.section.registration.Node;
import com.mobile.android.infocert.section.registration.viewmodel.RegistrationViewModel;
import com.mobile.android.infocert.util.AlertUtils;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.CommonUtil;

import it.soltaria.myinfocert.phoenix.R;

public class RegistrationActivity extends BaseStateActivity {
    /**
     * Intent extra key read in onCreate; the launching intent must carry extras or getExtras
     * returns null.
     */
    public static final String KEY_TOKEN = "token";
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressBar)
    ProgressBar progressStepBar;

    @BindView(com.mobile.android.infocert.R.id.step)
    TextView step;

    @BindView(com.mobile.android.infocert.R.id.progressView)
    protected View progressView;

    private RegistrationViewModel registrationViewModel;

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.mobile.android.infocert.R.layout.registration_home_activity_layout);

        // Binding has to follow setContentView so the annotated views exist in the layout.
        unbinder = ButterKnife.bind(this);

        registrationViewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);

        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        String token = getIntent().getExtras().getString(KEY_TOKEN);
        // The token is set before setupInitialState so the first step can use it.
        registrationViewModel.setMasterToken(token);

        // With no logged-in user, nothing is observed and no step fragment is ever shown.
        if (AuthenticationManager.getInstance().isLogged()) {
            observeData();
            registrationViewModel.setupInitialState();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch that starts outside the focused EditText, focus is cleared and the keyboard
        // is hidden; the event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                // The visible rect is in screen coordinates, matching getRawX and getRawY.
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void observeData() {

        registrationViewModel.getProgress().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer progress) {
                if (progress != null) {
                    progressStepBar.setProgress(progress);
                }
            }
        });

        registrationViewModel.getStepInfo().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String stepInfo) {
                if (step != null) {
                    step.setText(stepInfo);
                }
            }
        });

        registrationViewModel.getErrorMessage().observe(this, new Observer<TopErrorResponse>() {
            @Override
            public void onChanged(@Nullable TopErrorResponse errorResponse) {
                // Business errors show their message, or their key when the message is null; other
                // errors show their description.
                String msg = null;
                if (errorResponse.isBusinessError()) {
                    if (errorResponse.getErrorMessage() != null) {
                        msg = errorResponse.getErrorMessage();
                    } else {
                        msg = errorResponse.getErrorKey();
                    }
                } else {
                    msg = errorResponse.getDescription();
                }

                AlertUtils.showErrorDialog(RegistrationActivity.this, getString(com.mobile.android.infocert.R.string.soltariaAppName), msg, null);
            }
        });

        registrationViewModel.getRegistrationStepMutableLiveData().observe(this, new Observer<Node>() {
            @Override
            public void onChanged(@Nullable Node node) {
                if (node != null) {
                    // Clearing the back stack before navigating makes the new step the root, so
                    // back cannot return to earlier steps.
                    if (node.isClearHistory()) {
                        if (getSupportFragmentManager().getBackStackEntryCount() != 0)
                            CommonUtil.clearStack(getSupportFragmentManager());
                    }
                    goTo(node.getView(), node.isAddToHistory(), node.getTag());
                    // Runs after goTo so the up arrow reflects the step just shown.
                    syncBack(node);
                } else {
                    // A null step means the flow has ended.
                    finish();
                }
            }
        });

        registrationViewModel.getProcessRunning().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean processRunning) {
                progressView.setVisibility(processRunning ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void syncBack(Node node) {
        try {
            // The final result step hides the up arrow; any exception, such as one from a null
            // tag, is ignored and leaves the arrow unchanged.
            if (node.getTag().equals("process_result") && getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes back one registration step instead of closing the screen.
                registrationViewModel.previousStep();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // An open "pdf" fragment is closed first, and only otherwise does back move to the
        // previous step.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("pdf");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else {
            registrationViewModel.previousStep();
        }
    }

    private void goTo(Class<? extends Fragment> classFragment, boolean addToHistory, String tag) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // newInstance needs a public no-argument constructor; the tag lets the fragment be
            // found later by name.
            fragmentTransaction.replace(com.mobile.android.infocert.R.id.content, classFragment.newInstance(), tag);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // Only steps marked addToHistory can be popped from the back stack.
            if (addToHistory) {
                fragmentTransaction.addToBackStack(tag);
            }

            fragmentTransaction.commit();
            // Runs the commit at once instead of queueing it, so the new fragment is in place when
            // syncBack runs.
            fragmentManager.executePendingTransactions();
        } catch (InstantiationException | IllegalAccessException e) {
            // A reflection failure is only logged, and the current fragment stays on screen.
            e.printStackTrace();
        }
    }

    /**
     * Nothing is written to outState and the base method is not called, so the activity itself
     * saves no state.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        unbinder.unbind();
    }
}
