/*
 * Turns the "registrazione" clauses of the one-shot start response into statement views and keeps
 * the continue button in step with them. buildView records a status in the view model for each
 * clause as it goes: fixed texts and clauses from other groups count as accepted, checkboxes start
 * unchecked and choice groups start on the false answer. Each checkbox or radio change, and each
 * onResume, runs checkSectionStatus. That method pushes the state of each tracked view to the view
 * model and enables continuing only when all required statements are accepted.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;

import java.util.ArrayList;
import java.util.List;

import sdk.top.com.toplibrary.api.oneshot.response.OneShotStartResponse;

public class RegistrationStatementsFragment extends RegistrationBaseFragment
        implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.statementsContainer)
    LinearLayout statementsContainer;
    /**
     * Read from the view model's current start response when the view is created.
     */
    private List<OneShotStartResponse.Clause> clauses;
    private Unbinder unbinder;
    /**
     * Holds only checkboxes and choice radio groups; fixed texts are never re-evaluated.
     */
    private List<View> clausesView = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oneshot_statements_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        clauses = registrationViewModel.getOneShotStartResponse().getClauses();
        buildView();
        return view;
    }


    private void buildView() {
        // Called before any refreshStatementsStatus call of this pass.
        registrationViewModel.initStatmentsMap();
        for (OneShotStartResponse.Clause clause : clauses) {
            if (clause.getGroup().equals("registrazione")) {
                View clauseView = null;
                // Mode "FIXED" gives plain text, "CHOICE" gives a two-answer radio group, and a
                // null or "CHECK" mode gives a checkbox.
                if (clause.getMode() != null && clause.getMode().equals("FIXED")) {
                    TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.statement_text_layout, statementsContainer, false);
                    clauseView = view;
                    CharSequence text = Html.fromHtml(clause.getText()).toString();
                    view.setText(text);
                    registrationViewModel.refreshStatementsStatus(clause.getId(), true);
                } else if (clause.getMode() != null && !clause.getMode().equals("CHECK")) {
                    if (clause.getMode() != null && clause.getMode().equals("CHOICE")) {
                        // A choice clause without choice info is skipped entirely: no view is
                        // added and no status is recorded.
                        if (clause.getChoiceInfo() == null) continue;
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.statement_combo_layout, statementsContainer, false);
                        clauseView = layout;
                        TextView textView = layout.findViewById(R.id.statementText);
                        RadioGroup radioGroup = layout.findViewById(R.id.radioGroup);
                        radioGroup.setOnCheckedChangeListener(this);
                        CharSequence text = Html.fromHtml(clause.getText()).toString();
                        textView.setText(text);
                        RadioButton trueButton = radioGroup.findViewById(R.id.trueRadioButton);
                        RadioButton falseButton = radioGroup.findViewById(R.id.falseRadioButton);
                        trueButton.setText(clause.getChoiceInfo().getTrueLabel());
                        falseButton.setText(clause.getChoiceInfo().getFalseLabel());
                        // The group's listener is already set, so this default selection runs
                        // checkSectionStatus before this group joins clausesView.
                        radioGroup.check(R.id.falseRadioButton);
                        clausesView.add(radioGroup);
                        // The status tag holds the clause's optional flag; checkSectionStatus
                        // treats a null flag as false, that is, required.
                        radioGroup.setTag(R.id.top_registration_statement_status, clause.getOptional());
                        radioGroup.setTag(R.id.top_registration_statement_id, clause.getId());
                        registrationViewModel.refreshStatementsStatus(clause.getId(), false);
                    }
                } else {
                    CharSequence text;
                    AppCompatCheckBox checkBox = (AppCompatCheckBox) LayoutInflater.from(getContext()).inflate(R.layout.statement_checkbox_layout, statementsContainer, false);
                    clauseView = checkBox;
                    text = Html.fromHtml(clause.getText()).toString();
                    checkBox.setText(text);
                    // checkSectionStatus never reads this unkeyed tag; it uses the keyed tags set
                    // below.
                    checkBox.setTag(clause.getId());
                    checkBox.setOnCheckedChangeListener(this);
                    // Checkboxes carry false here; checkSectionStatus requires every checkbox to
                    // be checked regardless of this tag.
                    checkBox.setTag(R.id.top_registration_statement_status, false);
                    checkBox.setTag(R.id.top_registration_statement_id, clause.getId());
                    clausesView.add(checkBox);
                    registrationViewModel.refreshStatementsStatus(clause.getId(), false);
                }

                statementsContainer.addView(clauseView);
            } else {
                // Clauses of other groups are not shown, so they are recorded as accepted.
                registrationViewModel.refreshStatementsStatus(clause.getId(), true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes whenever the screen resumes, so the continue button matches the controls'
        // current states.
        checkSectionStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied with the view, so that a rebuilt view tracks only its new controls.
        clausesView.clear();
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkSectionStatus();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        checkSectionStatus();
    }

    /**
     * A checkbox passes only when checked; a choice group passes when its true button is selected
     * or it is optional. Example: one checked box plus one required group left on false gives
     * false, and marking that group optional gives true. With nothing tracked the result is true.
     * Either way, the view model receives each control's own state.
     */
    private void checkSectionStatus() {
        boolean areAllAccepted = true;
        for (View view : clausesView) {
            String statementId;
            // A missing tag counts as not optional.
            boolean statementOption = view.getTag(R.id.top_registration_statement_status) != null ? (boolean)view.getTag(R.id.top_registration_statement_status) : false;
            statementId = (String) view.getTag(R.id.top_registration_statement_id);
            if(view instanceof CompoundButton) {
                boolean isChecked = ((CompoundButton) view).isChecked();
                registrationViewModel.refreshStatementsStatus(statementId, isChecked);
                areAllAccepted = !isChecked ? false : areAllAccepted;
            } else if(view instanceof RadioGroup) {

                boolean isTrueState = ((RadioGroup) view).getCheckedRadioButtonId() == R.id.trueRadioButton;
                registrationViewModel.refreshStatementsStatus(statementId, isTrueState);
                areAllAccepted = !isTrueState && !statementOption ? false : areAllAccepted;
            }
        }
        registrationViewModel.getContinueButtonState().setValue(areAllAccepted);
    }


    @Override
    protected boolean hasMenu() {
        return true;
    }
}
